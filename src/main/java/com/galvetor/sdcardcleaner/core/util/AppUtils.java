package com.galvetor.sdcardcleaner.core.util;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context, set once from App.onCreate.
 */
public final class AppUtils
{
    private static Context appContext;
    
    private AppUtils() {
    }
    
    public static void init(final Application application) {
        AppUtils.appContext = application.getApplicationContext();
    }
}
