/*
 * Looks up the required recycler view, section header and its left and right texts, and stores
 * each in the matching fragment field. Lookup fails if a view is missing or has another type.
 * unbind clears all four fields, leaving the views themselves unchanged.
 */
package com.galvetor.sdcardcleaner.presentation.fragments;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvetor.sdcardcleaner.R;

public class ResultsRecyclerFragment_ViewBinding implements Unbinder {
  private ResultsRecyclerFragment target;

  public ResultsRecyclerFragment_ViewBinding(ResultsRecyclerFragment target, View source) {
    this.target = target;

    target.m_recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'm_recyclerView'", RecyclerView.class);
    target.m_header = Utils.findRequiredViewAsType(source, R.id.section_header, "field 'm_header'", ViewGroup.class);
    target.m_textLeft = Utils.findRequiredViewAsType(source, R.id.text_left1, "field 'm_textLeft'", TextView.class);
    target.m_textRight = Utils.findRequiredViewAsType(source, R.id.text_right1, "field 'm_textRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultsRecyclerFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_recyclerView = null;
    target.m_header = null;
    target.m_textLeft = null;
    target.m_textRight = null;
  }
}
