/*
 * Binds TipsSectionFragment's one annotated field, m_section, to the tips_section view of a layout
 * and clears it on unbind. The lookup fails if the view is absent or is not a ViewGroup. A second
 * unbind throws IllegalStateException because the target has already been cleared.
 */
package com.galvetor.sdcardcleaner.presentation.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvetor.sdcardcleaner.R;

public class TipsSectionFragment_ViewBinding implements Unbinder
{
    private TipsSectionFragment target;

    @UiThread
    public TipsSectionFragment_ViewBinding(TipsSectionFragment target, View source)
    {
        this.target = target;

        target.m_section = Utils.findRequiredViewAsType(source, R.id.tips_section, "field 'm_section'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        TipsSectionFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.m_section = null;
    }
}
