package com.galvetor.sdcardcleaner.presentation.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galvetor.sdcardcleaner.core.common.Named;
import com.galvetor.sdcardcleaner.presentation.activities.BaseActivity;

import timber.log.Timber;

/**
 * Base for presentation controllers, such as activity controllers.
 * <p>
 * Contains some common methods like {@link #goBack()} and {@link #getContext()}.
 *
 */
public abstract class LifecycleController implements Named {
    /**
     * Cleared in onDestroy, so it is only usable between construction and destroy.
     */
    private Activity activity;

    public LifecycleController(Activity activity) {
        this.activity = activity;
    }

    public Context getContext() {
        return activity;
    }

    public void goBack() {
        activity.onBackPressed();
    }

    public Activity getActivity() {
        return activity;
    }

    public void onCreate() {
        Timber.d(getName() + " onCreate");
    }

    public void onStart() {
        Timber.d(getName() + " onStart");
    }

    public void onResume() {
        Timber.d(getName() + " onResume");
    }

    public void onPause() {
        Timber.d(getName() + " onPause");
    }

    public void onStop() {
        Timber.d(getName() + " onStop");
    }

    public void onDestroy() {
        Timber.d(getName() + " onDestroy");
        // After this, getContext and getActivity return null and goBack throws. Subclasses
        // therefore call super.onDestroy last.
        activity = null;
    }

    /**
     * Hooks for results and key events; subclasses override only those they handle. The result
     * hooks are empty, and back leaves the screen through navigateBack.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void handlePermissionResult(final int requestCode, final String[] permissions, final int[] grantResults) {
    }

    public void onBackPressed() {
        ((BaseActivity) activity).navigateBack();
    }
}
