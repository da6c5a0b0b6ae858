/*
 * Runs the welcome screen as a BaseActivity. onCreate sets the layout, has the activity component
 * inject a WelcomeActivityController and attaches it, which starts the controller at once. Create,
 * start and resume timestamps are sent to AppStartTrace before super runs.
 */
package com.galvetor.sdcardcleaner.presentation.activities;

import android.os.Bundle;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.core.ComponentProvider;
import com.galvetor.sdcardcleaner.presentation.controllers.WelcomeActivityController;

public class WelcomeActivity extends BaseActivity  {

	WelcomeActivityController presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnCreateTime("com.galvetor.sdcardcleaner.presentation.activities.WelcomeActivity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// Must follow super.onCreate, because that is where BaseActivity registers the component
		// this call looks up.
		ComponentProvider.getActivityComponent(this).injectWelcomeActivity(this);
		attachPresenter(presenter);
	}

	@Override
	protected void onDestroy() {
		// BaseActivity holds its own reference, which super.onDestroy still needs, so clearing
		// this field first is harmless.
		presenter = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnResumeTime("com.galvetor.sdcardcleaner.presentation.activities.WelcomeActivity");
		super.onResume();
	}

	@Override
	protected void onStart() {
		com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnStartTime("com.galvetor.sdcardcleaner.presentation.activities.WelcomeActivity");
		super.onStart();
	}
}
