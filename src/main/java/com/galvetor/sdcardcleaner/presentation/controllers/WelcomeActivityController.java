/*
 * Sets up the welcome screen in the constructor, so the activity's content view must already be
 * inflated when the controller is built. The root view gets the app typeface. The start button
 * saves the welcomeScreenShown flag and moves on to MainActivity. The terms link opens the terms
 * page in a browser.
 */
package com.galvetor.sdcardcleaner.presentation.controllers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.backend.prefs.PrefKeys;
import com.galvetor.sdcardcleaner.preference.PreferenceStore;
import com.galvetor.sdcardcleaner.util.FontUtils;
import com.galvetor.sdcardcleaner.presentation.activities.MainActivity;

public class WelcomeActivityController extends ObservingController {

    private PreferenceStore settings;

    public WelcomeActivityController(Activity activity, PreferenceStore settings) {
        super(activity);
        FontUtils.applyTypeface(activity.findViewById(R.id.root));
        this.settings = settings;

        activity.findViewById(R.id.start_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before navigating, so it is recorded even though this activity
                // finishes right after.
                settings.putBoolean(PrefKeys.welcomeScreenShown, true);
                activity.startActivity(new Intent(activity, MainActivity.class));
                // Finishing removes the welcome screen from the back stack, so back from
                // MainActivity does not return here.
                activity.finish();
            }
        });

        activity.findViewById(R.id.eula_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.cleaner-terms.example/terms-of-use-cleaner.html"));
                activity.startActivity(browserIntent);
            }
        });
    }
    @Override
    public String getName() {
        return "WelcomeActivityController";
    }
}
