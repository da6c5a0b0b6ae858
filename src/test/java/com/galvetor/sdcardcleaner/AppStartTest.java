/*
 * Checks startup under Robolectric. The Application's own setup must already have created the scan
 * notification channel and the app component. On a first run the launcher activity starts the
 * welcome screen and finishes itself. The scan service is created and made bindable before the
 * activity is built, so that a bind made during setup finds it.
 */
package com.galvetor.sdcardcleaner;

import static com.galvetor.sdcardcleaner.JobHost.bindService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galvetor.sdcardcleaner.backend.interactors.ScanService;
import com.galvetor.sdcardcleaner.core.ComponentProvider;
import com.galvetor.sdcardcleaner.presentation.activities.MainActivity;
import com.galvetor.sdcardcleaner.presentation.activities.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts and, on first run, the launcher hands over to the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstRunOpensWelcomeAndFinishesMain() {
        App app = (App) RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // NotificationManager returns null for an unknown channel id, so this proves the channel
        // was registered at startup.
        assertNotNull(notifications.getNotificationChannel("channel_scan"));
        assertNotNull(ComponentProvider.getAppComponent());

        // The host's part: the bound ScanService that Android would create.
        bindService(ScanService.class);

        // setup() runs create, start and resume, so any redirect made in those steps has already
        // happened.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Takes the recorded start intent off the queue; a second call would return the next one
        // or null.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
