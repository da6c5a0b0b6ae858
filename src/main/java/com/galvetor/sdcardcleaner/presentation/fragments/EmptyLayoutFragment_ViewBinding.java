/*
 * Looks up the required empty layout and scroll layout in the source view and stores them in the
 * fragment's fields, failing if either is missing or of another type. unbind clears both fields.
 */
package com.galvetor.sdcardcleaner.presentation.fragments;

import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvetor.sdcardcleaner.R;

public class EmptyLayoutFragment_ViewBinding implements Unbinder {
  private EmptyLayoutFragment target;

  public EmptyLayoutFragment_ViewBinding(EmptyLayoutFragment target, View source) {
    this.target = target;

    target.m_emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'm_emptyLayout'", ViewGroup.class);
    target.m_scrollLayout = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'm_scrollLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyLayoutFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_emptyLayout = null;
    target.m_scrollLayout = null;
  }
}
