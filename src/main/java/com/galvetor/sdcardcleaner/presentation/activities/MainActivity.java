/*
 * Runs the main screen as a BaseActivity. onCreate sets the layout and injects a
 * MainScreenController through the activity component. It then attaches the controller, which
 * starts it, and after that calls ActivityUtils.applyTheme. The other overrides report create,
 * start and resume timestamps to AppStartTrace before calling super, and onDestroy clears the
 * subclass field.
 */
package com.galvetor.sdcardcleaner.presentation.activities;

import android.os.Bundle;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.core.ComponentProvider;
import com.galvetor.sdcardcleaner.app.util.ActivityUtils;
import com.galvetor.sdcardcleaner.presentation.controllers.MainScreenController;

public class MainActivity extends BaseActivity {

    MainScreenController presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.galvetor.sdcardcleaner.presentation.activities.MainActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Relies on BaseActivity.onCreate having already registered this activity's component.
        ComponentProvider.getActivityComponent(this).injectMainActivity(this);
        attachPresenter(presenter);
        // Runs after the controller's onCreate, because attachPresenter starts the controller
        // before returning.
        ActivityUtils.applyTheme(this);
    }

    @Override
    protected void onDestroy() {
        // BaseActivity still holds its own reference, so the controller is still stopped in
        // super.onDestroy.
        presenter = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnResumeTime("com.galvetor.sdcardcleaner.presentation.activities.MainActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnStartTime("com.galvetor.sdcardcleaner.presentation.activities.MainActivity");
        super.onStart();
    }
}
