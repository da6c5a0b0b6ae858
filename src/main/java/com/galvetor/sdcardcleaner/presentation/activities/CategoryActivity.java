/*
 * Runs the category screen as a BaseActivity. onCreate inflates the layout, has the activity
 * component fill the presenter field, then passes that controller to attachPresenter. From then on
 * BaseActivity forwards all lifecycle events to it. The start, resume and create overrides report
 * timestamps to AppStartTrace before calling super.
 */
package com.galvetor.sdcardcleaner.presentation.activities;

import android.os.Bundle;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.core.ComponentProvider;
import com.galvetor.sdcardcleaner.presentation.controllers.CategoryController;

public class CategoryActivity extends BaseActivity {

    /**
     * Package-private so that CategoryActivityInjector can assign it. This field is separate from
     * BaseActivity's private presenter, which receives the same object through attachPresenter.
     */
    CategoryController presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnCreateTime("com.galvetor.sdcardcleaner.presentation.activities.CategoryActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // Must come after super.onCreate, which registers the component this lookup returns, and
        // before attachPresenter, which needs the injected controller.
        ComponentProvider.getActivityComponent(this).injectCategoryActivity(this);
        attachPresenter(presenter);
    }

    @Override
    protected void onDestroy() {
        // Clears only this subclass's copy. BaseActivity's own reference is still set and is used
        // by super.onDestroy to stop the controller.
        presenter = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnResumeTime("com.galvetor.sdcardcleaner.presentation.activities.CategoryActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnStartTime("com.galvetor.sdcardcleaner.presentation.activities.CategoryActivity");
        super.onStart();
    }
}
