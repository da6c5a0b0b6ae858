/*
 * Looks up the required delete button, stores it in the fragment's field and routes its clicks to
 * onButtonClicked; unbind undoes both. The raw view is kept in its own field so the click listener
 * can still be removed after the fragment's field is cleared.
 */
package com.galvetor.sdcardcleaner.presentation.fragments;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvetor.sdcardcleaner.R;

public class DeleteButtonFragment_ViewBinding implements Unbinder {
  private DeleteButtonFragment target;

  private View deleteButtonView;

  public DeleteButtonFragment_ViewBinding(final DeleteButtonFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.delete_button, "field 'm_button' and method 'onButtonClicked'");
    target.m_button = Utils.castView(view, R.id.delete_button, "field 'm_button'", Button.class);
    deleteButtonView = view;
    // The debouncing listener ignores clicks that follow too quickly, so a rapid double tap calls
    // onButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeleteButtonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_button = null;

    // Removing the click listener keeps later clicks from reaching a fragment whose bindings are
    // already cleared.
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
  }
}
