package com.galvetor.sdcardcleaner.app.util;

import android.app.Activity;

import com.galvetor.sdcardcleaner.R;

public class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Sets the app's theme (the one the manifest gives the application) on the activity.
     */
    public static void applyTheme(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }
}
