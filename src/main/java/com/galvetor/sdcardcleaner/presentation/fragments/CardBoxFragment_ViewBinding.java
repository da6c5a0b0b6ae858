/*
 * Looks up the required card box container in the source view and stores it in the fragment's
 * field, failing if it is missing or of another type; unbind clears it.
 */
package com.galvetor.sdcardcleaner.presentation.fragments;

import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvetor.sdcardcleaner.R;

public class CardBoxFragment_ViewBinding implements Unbinder {
  private CardBoxFragment target;

  public CardBoxFragment_ViewBinding(CardBoxFragment target, View source) {
    this.target = target;

    target.m_cardBoxLayout = Utils.findRequiredViewAsType(source, R.id.card_boxes, "field 'm_cardBoxLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardBoxFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_cardBoxLayout = null;
  }
}
