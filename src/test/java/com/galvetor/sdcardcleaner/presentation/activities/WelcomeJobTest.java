package com.galvetor.sdcardcleaner.presentation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.backend.interactors.ScanService;
import com.galvetor.sdcardcleaner.core.ComponentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J2: the welcome screen's Start stores the flag MainActivity reads; the terms link opens a VIEW intent. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeJobTest {

    @Test
    public void startStoresFlagAndOpensMainWhichStays() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        // Registered in the component registry while alive.
        assertNotNull(ComponentProvider.getActivityComponent(welcome));

        welcome.findViewById(R.id.eula_link).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent terms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertTrue(terms.getDataString().startsWith("http"));

        welcome.findViewById(R.id.start_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        controller.pause().stop().destroy();
        assertNull(ComponentProvider.getActivityComponent(welcome));

        // The host's part: the bound ScanService MainActivity binds to.
        ScanService service = Robolectric.buildService(ScanService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ScanService.class), service.onBind(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertFalse(main.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
