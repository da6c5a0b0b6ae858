package com.galvetor.sdcardcleaner.presentation.activities;

import com.galvetor.sdcardcleaner.presentation.controllers.MainScreenController;

/**
 * Assigns a MainScreenController to MainActivity's package-private presenter field.
 */
public final class MainActivityInjector {

	public static void injectPresenter(MainActivity activity, MainScreenController presenter) {
		activity.presenter = presenter;
	}

}
