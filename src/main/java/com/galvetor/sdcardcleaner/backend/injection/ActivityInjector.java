/*
 * Declares member injection for the four activities; the inner activity component of
 * AppComponentImpl implements it by setting a freshly built presenter on each activity passed in.
 */
package com.galvetor.sdcardcleaner.backend.injection;

import com.galvetor.sdcardcleaner.presentation.activities.CategoryActivity;
import com.galvetor.sdcardcleaner.presentation.activities.MainActivity;
import com.galvetor.sdcardcleaner.presentation.activities.ResultsActivity;
import com.galvetor.sdcardcleaner.presentation.activities.WelcomeActivity;

public interface ActivityInjector {
    void injectMainActivity(MainActivity activity);

    void injectWelcomeActivity(WelcomeActivity activity);

    void injectResultsActivity(ResultsActivity activity);

    void injectCategoryActivity(CategoryActivity activity);
}
