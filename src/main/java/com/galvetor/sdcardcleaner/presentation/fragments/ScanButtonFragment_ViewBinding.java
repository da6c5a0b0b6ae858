/*
 * Looks up the required scan button, stores it in the fragment's field and routes its clicks to
 * onScanButtonClicked; unbind undoes both. The raw view is kept in its own field so the click
 * listener can still be removed after the fragment's field is cleared.
 */
package com.galvetor.sdcardcleaner.presentation.fragments;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvetor.sdcardcleaner.R;

public class ScanButtonFragment_ViewBinding implements Unbinder {
  private ScanButtonFragment target;

  private View scanButtonView;

  public ScanButtonFragment_ViewBinding(final ScanButtonFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.scan_button, "field 'm_scanButton' and method 'onScanButtonClicked'");
    target.m_scanButton = Utils.castView(view, R.id.scan_button, "field 'm_scanButton'", Button.class);
    scanButtonView = view;
    // The debouncing listener ignores clicks that follow too quickly, so a rapid double tap cannot
    // both start and cancel a scan.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScanButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanButtonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_scanButton = null;

    // Removing the click listener keeps later clicks from reaching a fragment whose bindings are
    // already cleared.
    scanButtonView.setOnClickListener(null);
    scanButtonView = null;
  }
}
