/*
 * Injects a WelcomeActivityController into WelcomeActivity by writing its package-private
 * presenter field from inside the same package.
 */
package com.galvetor.sdcardcleaner.presentation.activities;

import com.galvetor.sdcardcleaner.presentation.controllers.WelcomeActivityController;

public final class WelcomeActivityInjector {

	public static void injectPresenter(WelcomeActivity activity, WelcomeActivityController presenter) {
		activity.presenter = presenter;
	}

}
