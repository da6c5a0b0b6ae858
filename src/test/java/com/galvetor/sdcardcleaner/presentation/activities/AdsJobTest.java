/*
 * Builds each of the three screens in turn with a bound ScanService and the welcome flag set. It
 * checks that the bottom ad box holds a single AdView and is hidden. It then runs the screen
 * through pause, resume, pause, stop and destroy, and checks the box is still hidden.
 */
package com.galvetor.sdcardcleaner.presentation.activities;

import static com.galvetor.sdcardcleaner.JobHost.bindService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.backend.interactors.ScanService;
import com.galvetor.sdcardcleaner.backend.prefs.PrefKeys;
import com.galvetor.sdcardcleaner.preference.PreferenceStore;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Each screen's ad fragment loads, shows, hides and destroys its AdView; the ad box stays hidden. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobTest {

    @Test
    public void adBoxesStayHiddenThroughEachScreensLifecycle() {
        Application app = RuntimeEnvironment.getApplication();
        // The host's part: the bound ScanService MainActivity binds to.
        bindService(ScanService.class);
        // Set before any screen is built, so MainActivity is created with the welcome screen
        // already marked as shown.
        new PreferenceStore(app).putBoolean(PrefKeys.welcomeScreenShown, true);

        for (Class<? extends Activity> screen : new Class[] {MainActivity.class, ResultsActivity.class, CategoryActivity.class}) {
            // setup() takes the activity through create, start and resume, so the ad fragment is
            // in place before the box is read.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            ViewGroup box = controller.get().findViewById(R.id.bottom_ad_view_box);
            // Exactly one child, and it must be the AdView.
            assertEquals(1, box.getChildCount());
            assertTrue(box.getChildAt(0) instanceof AdView);
            assertEquals(View.GONE, box.getVisibility());
            // The lifecycle steps run in this order. The test only checks that none of them makes
            // the box visible.
            controller.pause().resume().pause().stop().destroy();
            assertEquals(View.GONE, box.getVisibility());
        }
    }
}
