/*
 * Base for overlay views that fade in and out. The shown flag changes as soon as show or hide is
 * called. Visibility changes only in the animation end callback. Clicks on the root view or on the
 * subclass's trigger view hide the overlay.
 */
package com.galvetor.sdcardcleaner.presentation.controllers;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.presentation.animation.AnimationHelper;
import com.galvetor.sdcardcleaner.presentation.animation.AnimationListenerAdapter;

public abstract class AnimatedViewController {

    private ViewGroup rootView;

    private boolean shown = false;


    /**
     * The constructor calls getTriggerViewId before any subclass field is assigned, so
     * implementations must return a value that needs no instance state. The id must resolve inside
     * rootView, or the listener call on the null result throws.
     */
    public AnimatedViewController(ViewGroup rootView) {
        this.rootView = rootView;
        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimatedViewController.this.hide();
            }
        });
        this.rootView.findViewById(getTriggerViewId()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimatedViewController.this.hide();
            }
        });
    }

    protected View getView() {
        return rootView;
    }

    public boolean hideIfShowing() {
        // Returns the state from before the call, so a back handler knows whether this press only
        // closed the overlay.
        boolean wasShowing = shown;
        if (shown) {
            hide();
        }
        return wasShowing;
    }

    public void show() {
        shown = true;
        AnimationHelper.animateView(getView(), R.anim.fade_in, new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                getView().setVisibility(View.VISIBLE);
            }
        });

    }

    protected void hide() {
        shown = false;
        AnimationHelper.animateView(getView(), R.anim.fade_out, new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                getView().setVisibility(View.GONE);
            }
        });
    }

    protected abstract int getTriggerViewId();

}
