/*
 * Runs the results screen as a BaseActivity. onCreate inflates the results layout, injects a
 * ResultsActivityController through the activity component and attaches it so that BaseActivity
 * forwards every lifecycle event. Create, start and resume timestamps go to AppStartTrace before
 * super is called.
 */
package com.galvetor.sdcardcleaner.presentation.activities;

import android.os.Bundle;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.core.ComponentProvider;
import com.galvetor.sdcardcleaner.presentation.controllers.ResultsActivityController;

public class ResultsActivity extends BaseActivity {

	ResultsActivityController presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnCreateTime("com.galvetor.sdcardcleaner.presentation.activities.ResultsActivity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_results);
		// Injection depends on the component that super.onCreate registered, and attachPresenter
		// depends on the field this call fills.
		ComponentProvider.getActivityComponent(this).injectResultsActivity(this);
		attachPresenter(presenter);
	}

	@Override
	protected void onDestroy() {
		// Only this field is cleared here. BaseActivity's reference stays set until its own
		// onDestroy uses it.
		presenter = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnResumeTime("com.galvetor.sdcardcleaner.presentation.activities.ResultsActivity");
		super.onResume();
	}

	@Override
	protected void onStart() {
		com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnStartTime("com.galvetor.sdcardcleaner.presentation.activities.ResultsActivity");
		super.onStart();
	}
}
