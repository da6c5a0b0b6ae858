package com.galvetor.sdcardcleaner.logging.core;

import timber.log.Timber;

/**
 * Static logging front for the results screen; every call is handed on to Timber.
 */
public final class AppLogger {

    private AppLogger() {
    }

    public static void log(String message) {
        Timber.i(message);
    }

    public static void logException(Throwable throwable, String message) {
        Timber.e(throwable, message);
    }
}
