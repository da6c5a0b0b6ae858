/*
 * Looks up the required categories section in the source view and stores it in the fragment's
 * field, failing if it is missing or of another type; unbind clears it.
 */
package com.galvetor.sdcardcleaner.presentation.fragments;

import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvetor.sdcardcleaner.R;

public class CategorySectionFragment_ViewBinding implements Unbinder {
  private CategorySectionFragment target;

  public CategorySectionFragment_ViewBinding(CategorySectionFragment target, View source) {
    this.target = target;

    target.m_section = Utils.findRequiredViewAsType(source, R.id.categories_section, "field 'm_section'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategorySectionFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_section = null;
  }
}
