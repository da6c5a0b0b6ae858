/*
 * Serves as the base screen that forwards each Android lifecycle and result callback to a
 * LifecycleController. A subclass injects its controller and passes it to attachPresenter in
 * onCreate; attachPresenter stores it and runs its onCreate at once. onStart, onResume, activity
 * results and permission results reach the controller after super. onPause, onStop and onDestroy
 * reach it before super. onCreate registers an activity component with the ComponentProvider
 * registry, and onDestroy removes it, so the component exists exactly while the activity does.
 */
package com.galvetor.sdcardcleaner.presentation.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galvetor.sdcardcleaner.core.ComponentProvider;
import com.galvetor.sdcardcleaner.presentation.controllers.LifecycleController;

public class BaseActivity extends AppCompatActivity {
	
	/**
	 * Null until attachPresenter runs and again after onDestroy. Every callback dereferences it,
	 * so a subclass must call attachPresenter in onCreate, before onStart.
	 */
	private LifecycleController presenter;

	public void attachPresenter(LifecycleController presenter) {
		this.presenter = presenter;
		this.presenter.onCreate();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering after super.onCreate lets subclasses call
		// ComponentProvider.getActivityComponent(this) right after their own super.onCreate to
		// inject the controller.
		ComponentProvider.getComponentRegistry().createActivityComponent(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		presenter.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		presenter.onResume();
	}
	
	@Override
	protected void onPause() {
		presenter.onPause();
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		presenter.onStop();
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// The controller decides: LifecycleController.onBackPressed leaves through navigateBack.
		presenter.onBackPressed();
	}

	/**
	 * Calls the framework's default back handling directly. Going through the overridden
	 * onBackPressed here would send control back to the controller again.
	 */
	public void navigateBack() {
		super.onBackPressed();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that a later getIntent() returns this newer one, not the
		// intent the activity was first started with.
		setIntent(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		presenter.handleActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		presenter.handlePermissionResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onDestroy() {
		// The controller is stopped first, then the reference is cleared, then the component is
		// unregistered, all before super.onDestroy.
		presenter.onDestroy();
		presenter = null;
		ComponentProvider.getComponentRegistry().destroyActivityComponent(this);
		super.onDestroy();
	}
}
