/*
 * Wraps one Activity and derives from it the objects the activity-scoped factories hand out: the
 * activity, its AppCompat cast, a LayoutInflater, the root view and the ContentResolver. Each
 * getter computes its value on every call and does not cache it.
 */
package com.galvetor.sdcardcleaner.core.di.module;

import android.app.Activity;
import android.content.ContentResolver;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

public class ActivityModule
{
    private Activity activity;
    
    public ActivityModule(final Activity activity) {
        this.activity = activity;
    }
    
    Activity getActivity() {
        return this.activity;
    }
    
    /**
     * Throws ClassCastException if the activity is not an android.support.v7.app.AppCompatActivity.
     */
    android.support.v7.app.AppCompatActivity getAppCompatActivity() {
        return (android.support.v7.app.AppCompatActivity)this.activity;
    }
    
    LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(this.activity);
    }
    
    View getRootView() {
        // Needs the window to contain the android.R.id.content view at call time; if findById
        // returns null, the getRootView call throws NullPointerException.
        return ButterKnife.findById(this.activity, android.R.id.content).getRootView();
    }
    
    ContentResolver getContentResolver() {
        return this.activity.getContentResolver();
    }
}
