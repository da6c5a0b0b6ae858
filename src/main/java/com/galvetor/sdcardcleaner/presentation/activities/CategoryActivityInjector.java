/*
 * Writes a CategoryController into the package-private presenter field of a CategoryActivity,
 * without using reflection.
 */
package com.galvetor.sdcardcleaner.presentation.activities;

import com.galvetor.sdcardcleaner.presentation.controllers.CategoryController;

/**
 * Being in the same package is what lets this class write the activity's non-public field.
 */
public final class CategoryActivityInjector {

    public static void injectPresenter(CategoryActivity activity, CategoryController presenter) {
        activity.presenter = presenter;
    }

}
