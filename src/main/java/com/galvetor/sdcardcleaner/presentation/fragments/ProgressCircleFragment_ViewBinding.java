/*
 * Looks up six required views for the scan display (text section, folder and percentage labels,
 * analyzing text, image and circular progress bar) and stores each in the matching fragment field.
 * Lookup fails if a view is missing or has another type. unbind sets all six fields back to null.
 */
package com.galvetor.sdcardcleaner.presentation.fragments;

import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvetor.sdcardcleaner.R;

public class ProgressCircleFragment_ViewBinding implements Unbinder {
  private ProgressCircleFragment target;

  public ProgressCircleFragment_ViewBinding(ProgressCircleFragment target, View source) {
    this.target = target;

    // All six lookups run in the constructor, so a layout without any one of these ids fails when
    // binding, not later.
    target.m_scanningTextSection = Utils.findRequiredViewAsType(source, R.id.scanning_text_section, "field 'm_scanningTextSection'", ViewGroup.class);
    target.m_currentFolderText = Utils.findRequiredViewAsType(source, R.id.current_folder, "field 'm_currentFolderText'", TextView.class);
    target.m_currentPercentage = Utils.findRequiredViewAsType(source, R.id.current_percentage, "field 'm_currentPercentage'", TextView.class);
    target.m_analyzingText = Utils.findRequiredViewAsType(source, R.id.analyzing, "field 'm_analyzingText'", TextView.class);
    target.m_scanImage = Utils.findRequiredViewAsType(source, R.id.scan_image, "field 'm_scanImage'", ImageView.class);
    target.m_circularProgressBar = Utils.findRequiredViewAsType(source, R.id.circular_progress, "field 'm_circularProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgressCircleFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_scanningTextSection = null;
    target.m_currentFolderText = null;
    target.m_currentPercentage = null;
    target.m_analyzingText = null;
    target.m_scanImage = null;
    target.m_circularProgressBar = null;
  }
}
