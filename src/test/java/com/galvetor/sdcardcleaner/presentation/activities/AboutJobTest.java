/*
 * Starts MainActivity with a bound ScanService and the welcome flag set, then drives the
 * three-dots popup by clicks and back presses, advancing the main looper so its fades finish. The
 * first test follows the About item into AboutActivity and checks the version text and the intents
 * its two links start. The second checks that back first hides an open popup and only the next
 * back finishes the activity.
 */
package com.galvetor.sdcardcleaner.presentation.activities;

import static com.galvetor.sdcardcleaner.JobHost.bindService;
import static com.galvetor.sdcardcleaner.JobHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.backend.interactors.ScanService;
import com.galvetor.sdcardcleaner.backend.prefs.PrefKeys;
import com.galvetor.sdcardcleaner.preference.PreferenceStore;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The three-dots popup, its About item, the About screen's links, and back closing the popup first. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {

    @Test
    public void popupOpensAboutWithVersionAndLinks() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = startMain(app);
        View popup = main.findViewById(R.id.box_about_pop_up);

        main.findViewById(R.id.btn_three_dots).performClick();
        // The click starts a fade on the popup. Its visibility is checked only after settle.
        assertTrue(popup.getAnimation() instanceof AlphaAnimation);
        settle();
        assertEquals(View.VISIBLE, popup.getVisibility());
        // Choosing About hides the popup and records an AboutActivity start.
        // getNextStartedActivity takes that intent off the shadow's queue.
        clickAndSettle(main.findViewById(R.id.about_item));
        assertEquals(View.GONE, popup.getVisibility());
        Intent about = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        // Built with the captured intent, so the screen gets whatever the popup put in it.
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // Digits separated by dots, with at least one dot, such as 1.2 or 1.2.3.
        assertTrue(text(screen, R.id.text_version).matches("\\d+(\\.\\d+)+"));
        for (int link : new int[] {R.id.text_privacy_policy, R.id.text_terms_of_use}) {
            clickAndSettle(screen.findViewById(link));
            Intent view = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertTrue(view.getDataString().startsWith("http"));
        }
    }

    @Test
    public void backClosesOpenPopupBeforeLeaving() {
        MainActivity main = startMain(RuntimeEnvironment.getApplication());
        View popup = main.findViewById(R.id.box_about_pop_up);
        clickAndSettle(main.findViewById(R.id.btn_three_dots));

        // With the popup open, the first back only hides it and leaves the activity running.
        main.onBackPressed();
        settle();
        assertEquals(View.GONE, popup.getVisibility());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static MainActivity startMain(Application app) {
        // The host's part: the bound ScanService MainActivity binds to.
        bindService(ScanService.class);
        // Marks the welcome screen as already shown before the activity is built.
        new PreferenceStore(app).putBoolean(PrefKeys.welcomeScreenShown, true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void clickAndSettle(View view) {
        view.performClick();
        settle();
    }

    /** Lets the fade animations run to their end. */
    private static void settle() {
        // Advances the main looper's clock by 2 s, running every message and animation frame due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
