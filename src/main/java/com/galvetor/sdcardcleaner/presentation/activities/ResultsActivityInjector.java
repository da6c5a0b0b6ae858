/*
 * Injects a ResultsActivityController into ResultsActivity by assigning the activity's
 * package-private presenter field directly.
 */
package com.galvetor.sdcardcleaner.presentation.activities;

import com.galvetor.sdcardcleaner.presentation.controllers.ResultsActivityController;

public final class ResultsActivityInjector {

	public static void injectPresenter(ResultsActivity activity, ResultsActivityController presenter) {
		activity.presenter = presenter;
	}

}
