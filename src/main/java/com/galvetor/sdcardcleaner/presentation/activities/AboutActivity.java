/*
 * Shows the about screen. onCreate inflates the layout, applies the app typeface to the whole view
 * tree, writes a fixed version string and wires two text links, each of which hands a web address
 * to the system through a view intent. It extends AppCompatActivity directly rather than
 * BaseActivity, so it has no controller and no activity component. Each lifecycle override first
 * reports its timestamp to AppStartTrace under this class's name and then calls super.
 */
package com.galvetor.sdcardcleaner.presentation.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.util.FontUtils;

public class AboutActivity extends AppCompatActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The start-trace timestamp is taken before super.onCreate, so the recorded time includes
		// the framework's own create work.
		com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnCreateTime("com.galvetor.sdcardcleaner.presentation.activities.AboutActivity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		// Runs after setContentView, because the root view only exists once the layout is
		// inflated.
		FontUtils.applyTypeface(findViewById(R.id.root));
		
		setVersionText();
		
		setupLinkListeners();
	}
	
	private void setVersionText() {
		TextView version = findViewById(R.id.text_version);
		// The version shown is a literal string, so it has to be changed here by hand when the app
		// version changes.
		version.setText("3.1.1");
	}
	
	private void setupLinkListeners() {
		findViewById(R.id.text_privacy_policy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openUrl("http://www.sample-apps.example/privacy-policy-cleaner.html");
			}
		});
		
		findViewById(R.id.text_terms_of_use).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openUrl("http://www.sample-apps.example/terms-of-use-cleaner.html");
			}
		});
	}
	
	/**
	 * Hands the parsed address to startActivity with ACTION_VIEW, so whichever installed app
	 * handles that URI scheme opens it.
	 */
	private void openUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnResumeTime("com.galvetor.sdcardcleaner.presentation.activities.AboutActivity");
		super.onResume();
	}

	@Override
	protected void onStart() {
		com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnStartTime("com.galvetor.sdcardcleaner.presentation.activities.AboutActivity");
		super.onStart();
	}
}
