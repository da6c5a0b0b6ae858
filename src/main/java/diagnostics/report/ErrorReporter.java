package diagnostics.report;

import timber.log.Timber;

/**
 * Reports unexpected states found by the resolvers. The error goes to Timber, whose planted
 * CrashlyticsLogTree passes it on as a non-fatal exception.
 */
public final class ErrorReporter {

	private ErrorReporter() {
	}

	public static void report(Throwable throwable) {
		Timber.e(throwable);
	}
}
