/*
 * Binds ToolbarFragment's toolbar and title fields to the toolbar and toolbar_title views of a
 * layout, failing if either is missing or has the wrong type. unbind nulls both fields and the
 * target reference.
 */
package com.galvetor.sdcardcleaner.presentation.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvetor.sdcardcleaner.R;

public class ToolbarFragment_ViewBinding implements Unbinder
{
    private ToolbarFragment target;

    @UiThread
    public ToolbarFragment_ViewBinding(ToolbarFragment target, View source)
    {
        this.target = target;

        target.m_toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'm_toolbar'", Toolbar.class);
        target.m_toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'm_toolbarTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ToolbarFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields makes the null check above the guard, so a second
        // unbind throws instead of clearing again.
        this.target = null;

        target.m_toolbar = null;
        target.m_toolbarTitle = null;
    }
}
