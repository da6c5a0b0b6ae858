/*
 * Timber tree that sends INFO and WARN messages to the Crashlytics log and reports ERROR entries
 * as non-fatal exceptions; other priorities, such as DEBUG and VERBOSE, are dropped.
 */
package com.galvetor.sdcardcleaner.crash;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

public class CrashlyticsLogTree extends Timber.Tree {

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        switch (priority) {
            case Log.INFO:
            case Log.WARN:
                logToCrashlytics(priority, tag, message);
                break;
            case Log.ERROR:
                // Without a throwable, the message is wrapped in a new Exception so the error is
                // still reported.
                if (t != null) {
                    Crashlytics.logException(t);
                } else {
                    Crashlytics.logException(new Exception(message));
                }
                break;
        }
    }

    private void logToCrashlytics(int priority, String tag, String message) {
        Crashlytics.log(priority, tag, message);
    }
}
