/*
 * Starts Fabric with Crashlytics, then plants a Timber tree so later Timber log calls are
 * forwarded to crash reporting.
 */
package com.galvetor.sdcardcleaner.crash;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import timber.log.Timber;

public class CrashReporter {

    public void initCrashlytics(Context context) {
        Fabric.with(context, new Crashlytics());
        Timber.plant(new CrashlyticsLogTree());
    }

}
