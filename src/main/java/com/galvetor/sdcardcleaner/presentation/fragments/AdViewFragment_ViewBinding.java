/*
 * Looks up the required bottom ad box in the source view and stores it in the fragment's field,
 * failing if the view is missing or has another type. unbind clears the field again.
 */
package com.galvetor.sdcardcleaner.presentation.fragments;

import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvetor.sdcardcleaner.R;

public class AdViewFragment_ViewBinding implements Unbinder {
  private AdViewFragment target;

  public AdViewFragment_ViewBinding(AdViewFragment target, View source) {
    this.target = target;

    target.m_adViewBox = Utils.findRequiredViewAsType(source, R.id.bottom_ad_view_box, "field 'm_adViewBox'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdViewFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_adViewBox = null;
  }
}
