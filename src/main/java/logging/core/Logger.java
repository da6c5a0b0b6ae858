package logging.core;

import timber.log.Timber;

/**
 * Static logging front for the controllers; every call is handed on to Timber.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String message) {
        Timber.d(message);
    }

    public static void error(Throwable throwable) {
        Timber.e(throwable);
    }

    public static void error(Throwable throwable, String message) {
        Timber.e(throwable, message);
    }
}
