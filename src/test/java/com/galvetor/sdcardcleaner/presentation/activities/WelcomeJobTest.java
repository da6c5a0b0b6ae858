/*
 * Walks through the welcome screen: its terms link, its Start button and the handoff to
 * MainActivity. The activity's entry in ComponentProvider is checked while it is alive and again
 * after it is destroyed. MainActivity is then built from the intent that Start sent, with
 * ScanService bound, to show that it stays open and starts no further screen.
 */
package com.galvetor.sdcardcleaner.presentation.activities;

import static com.galvetor.sdcardcleaner.JobHost.bindService;
import static com.galvetor.sdcardcleaner.JobHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.backend.interactors.ScanService;
import com.galvetor.sdcardcleaner.core.ComponentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The welcome screen's Start stores the flag MainActivity reads; the terms link opens a VIEW intent. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeJobTest {

    @Test
    public void startStoresFlagAndOpensMainWhichStays() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        // Registered in the component registry while alive.
        assertNotNull(ComponentProvider.getActivityComponent(welcome));

        tap(welcome.findViewById(R.id.eula_link));
        Intent terms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        // Only the action and an http scheme are checked, not the exact address.
        assertTrue(terms.getDataString().startsWith("http"));

        tap(welcome.findViewById(R.id.start_button));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // Drives the lifecycle to its end so that destroy removes the registry entry.
        controller.pause().stop().destroy();
        assertNull(ComponentProvider.getActivityComponent(welcome));

        // The host's part: the bound ScanService MainActivity binds to.
        bindService(ScanService.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertFalse(main.isFinishing());
        // The started-activity queue is empty, so the main screen did not move on to any other
        // screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
