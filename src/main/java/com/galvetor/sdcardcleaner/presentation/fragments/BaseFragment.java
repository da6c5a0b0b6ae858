/*
 * Wraps an already-inflated view and serves as the base for the screen parts below. The
 * constructor binds the annotated view fields of the concrete subclass to children of that view
 * through ButterKnife, keeps the view as the source of the Context, and applies the app typeface.
 * Subclasses override the empty hooks, which callers fire when the view is ready, shown, hidden or
 * torn down.
 */
package com.galvetor.sdcardcleaner.presentation.fragments;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.galvetor.sdcardcleaner.util.FontUtils;

public class BaseFragment
{
    private LayoutInflater inflater;
    private View view;

    public BaseFragment(@NonNull View parent)
    {
        // ButterKnife resolves the binding class from the runtime subclass, so subclass fields are
        // already filled before a subclass constructor body runs.
        ButterKnife.bind(this, parent);
        this.view = parent;
        FontUtils.applyTypeface(view);
    }

    public BaseFragment(@NonNull View parent, LayoutInflater inflater)
    {
        this(parent);
        // Null when the one-argument constructor is used, so getInflater only works for parts
        // built with this constructor.
        this.inflater = inflater;
        FontUtils.applyTypeface(view);
    }

    public Context getContext()
    {
        return view.getContext();
    }

    public LayoutInflater getInflater()
    {
        return inflater;
    }

    //lifecycle hooks for subclasses, no-ops by default
    public void onViewReady()
    {/* NO-OP */}

    public void onShow()
    {/* NO-OP */}

    public void onHide()
    {/* NO-OP */}

    public void onDestroyView()
    {/* NO-OP */}
}
