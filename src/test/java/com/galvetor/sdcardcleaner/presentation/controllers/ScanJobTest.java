/*
 * Follows the main screen's scan button from the permission request, through the ScanService run,
 * to the results screen, plus two other endings: permanent denial and cancel. setUp builds the
 * shared scene that every test relies on. It sets up mounted internal storage with known files, a
 * removable SD volume, the welcome flag, a bound ScanService, and a MainActivity whose cards have
 * loaded. Robolectric's queues of started activities and services are consumed as each test goes,
 * so every getNext call depends on the ones before it. Permission results are delivered by calling
 * onRequestPermissionsResult directly, and the service's start command is run by hand.
 */
package com.galvetor.sdcardcleaner.presentation.controllers;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.galvetor.sdcardcleaner.JobHost.await;
import static com.galvetor.sdcardcleaner.JobHost.bindService;
import static com.galvetor.sdcardcleaner.JobHost.dialogTitle;
import static com.galvetor.sdcardcleaner.JobHost.latestDialog;
import static com.galvetor.sdcardcleaner.JobHost.tap;
import static com.galvetor.sdcardcleaner.JobHost.text;
import static com.galvetor.sdcardcleaner.JobHost.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.afollestad.materialdialogs.DialogAction;
import com.galvetor.sdcardcleaner.App;
import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.backend.interactors.ScanService;
import com.galvetor.sdcardcleaner.backend.prefs.PrefKeys;
import com.galvetor.sdcardcleaner.preference.PreferenceStore;
import com.galvetor.sdcardcleaner.presentation.activities.MainActivity;
import com.galvetor.sdcardcleaner.presentation.activities.ResultsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;

import timber.log.Timber;

/** The scan button on the main screen, from the permission request to the results screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanJobTest {

    /**
     * The order matters, because assertArrayEquals compares it element by element with the
     * permissions the activity requested.
     */
    private static final String[] PERMS = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * All fields are assigned anew in setUp before each test.
     */
    private App app;
    private File internal;
    private File sdcard;
    private ServiceController<ScanService> service;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        new PreferenceStore(app).putBoolean(PrefKeys.welcomeScreenShown, true);

        // The host's part: internal storage mounted over a temp folder (Downloads inside it) and
        // a removable SD card volume.
        internal = tmp.newFolder("internal");
        sdcard = tmp.newFolder("sdcard");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(internal.toPath());
        // The public directory is also the internal folder, so the Download folder lies inside the
        // tree that gets scanned.
        ShadowEnvironment.setExternalStoragePublicDirectory(internal.toPath());
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "sdcard", sdcard, "SD card", UserHandle.CURRENT, Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
        // a.jpg and b.jpg have equal content, which makes them one duplicate pair; c.mp3 has the
        // same 4-byte length but different content, so it is not a duplicate.
        write(new File(internal, "a.jpg"), "same");
        write(new File(internal, "Pictures/b.jpg"), "same");
        write(new File(internal, "Music/c.mp3"), "diff");
        assertTrue(new File(internal, "Empty").mkdir());
        write(new File(internal, "Download/file.apk"), "downloaded");
        write(new File(sdcard, "video.mp4"), "movie");

        // The host's part: the one ScanService that is bound at start and later started.
        service = bindService(ScanService.class);

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The button becomes enabled once both cards have loaded in the background.
        await(10000, () -> scanButton().isEnabled());
        assertEquals(2, cards().getChildCount());
        // Consumes the start recorded by binding, which carries no scan params, so later
        // getNextStartedService calls see only scan starts.
        assertFalse(shadowOf(app).getNextStartedService().hasExtra("SCAN_PARAMS")); // recorded by bindService
    }

    @Test
    public void scanAsksPermissionThenRunsServiceAndOpensResults() throws Exception {
        clickAndCheckPermissionRequest();
        // No service is started until the permission is granted.
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(app).grantPermissions(PERMS);
        // Delivers the grant by hand, the way the system would after its dialog.
        main.onRequestPermissionsResult(1, PERMS,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Intent started = shadowOf(app).getNextStartedService();
        // SCAN_PARAMS lists the canonical path of each checked volume, internal first, each
        // followed by a comma, giving "<internal>,<sdcard>,".
        assertEquals(internal.getCanonicalPath() + "," + sdcard.getCanonicalPath() + ",", // the selected volumes
                started.getSerializableExtra("SCAN_PARAMS").toString());
        // While the scan runs, the same button offers cancel.
        assertEquals(app.getString(R.string.scan_button_cancel), scanButton().getText().toString());

        // Running the start command puts the service in the foreground with id 1001 on
        // channel_scan.
        service.withIntent(started).startCommand(0, 1);
        assertEquals(1001, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals("channel_scan", shadowOf(service.get()).getLastForegroundNotification().getChannelId());

        // Peeking waits for the scan to open results without taking the intent off the queue; the
        // next line takes it.
        await(10000, () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent openResults = shadowOf(app).getNextStartedActivity();
        assertEquals(ResultsActivity.class.getName(), openResults.getComponent().getClassName());
        // The service stops itself once the scan is done.
        assertEquals(ScanService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The progress circle shows a scanned folder.
        String folder = text(main, R.id.current_folder);
        String prefix = app.getString(R.string.progress_scanning) + " ";
        // Both sides are compared as canonical paths, so a path given through a link still matches
        // the temporary root.
        assertTrue(folder, folder.startsWith(prefix)
                && new File(folder.substring(prefix.length())).getCanonicalPath().startsWith(tmp.getRoot().getCanonicalPath()));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The foreground notification 1001 is gone and 1002 reports that the scan has finished.
        assertNull(shadowOf(notifications).getNotification(1001));
        Notification finished = shadowOf(notifications).getNotification(1002);
        assertEquals(app.getString(R.string.notif_search_finished_title), shadowOf(finished).getContentTitle());

        // The results screen the scan opened shows the tips it found.
        ResultsActivity results = Robolectric.buildActivity(ResultsActivity.class, openResults).setup().get();
        // The rows read here are the tips, as the expected string below shows.
        ViewGroup tips = results.findViewById(R.id.section_items);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < tips.getChildCount(); i++) {
            shown.append(text(tips.getChildAt(i), R.id.title)).append(' ')
                    .append(text(tips.getChildAt(i), R.id.count)).append(';');
        }
        // Largest first: the download (10 bytes), one duplicate of "same" (4 bytes; "diff" has the
        // same size but other content), two empty folders ("Empty" and the app's own data folder).
        assertEquals(tip(R.string.results_tip_clean_downloads, 1) + tip(R.string.results_tip_delete_duplicates, 1)
                + tip(R.string.results_tip_delete_empty, 2), shown.toString());
    }

    @Test
    public void permanentDenialOffersAppSettings() {
        clickAndCheckPermissionRequest();
        main.onRequestPermissionsResult(1, PERMS,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        // Denying both permissions brings up the permission dialog, whose positive button leads to
        // the app's settings.
        assertEquals(app.getString(R.string.main_screen_permission_dialog_title), dialogTitle());
        tap(latestDialog().getActionButton(DialogAction.POSITIVE));

        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings screen is opened for this app's own package, and no scan service was
        // started.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void cancelStopsAndUnbindsServiceAndReloadsCards() throws Exception {
        // Granted beforehand so the tap starts the scan at once, without a request.
        shadowOf(app).grantPermissions(PERMS);
        // The walk waits at its start until the service's destroy interrupts it, so Cancel is
        // tapped while the scan runs.
        Timber.Tree holdWalk = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                // The tree sleeps on the thread that logs "scan started", which holds the walk at
                // its start.
                if ("scan started".equals(message)) {
                    try {
                        // Long enough for the Cancel tap and the destroy to come first; the
                        // interrupt cuts it short.
                        Thread.sleep(20000);
                    } catch (InterruptedException e) {
                        // cancelled: the walk goes on
                    }
                }
            }
        };
        Timber.plant(holdWalk);
        tap(scanButton());
        // The host delivers the start.
        service.get().onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        // The old card view is kept to prove later that the cards were rebuilt.
        View oldCard = cards().getChildAt(0);
        // The second tap, now on Cancel, stops and unbinds the service.
        scanButton().performClick();

        assertEquals(ScanService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Exactly one connection has been unbound.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        service.destroy(); // the host's part: a stopped, unbound service is destroyed
        // Waits until the interrupted task has ended, then uproots the tree so later logs don't
        // sleep.
        await(() -> service.get().getFolderInteractor().getStatus() == AsyncTask.Status.FINISHED);
        Timber.uproot(holdWalk);
        // With the scan cancelled, the button offers start again.
        assertEquals(app.getString(R.string.scan_button_start), scanButton().getText().toString());

        await(10000, () -> scanButton().isEnabled());
        assertEquals(2, cards().getChildCount());
        assertNotSame(oldCard, cards().getChildAt(0)); // the cards were loaded again
        // No results screen was opened.
        assertNull(shadowOf(app).getNextStartedActivity());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The cancelled scan leaves no notification behind.
        assertEquals(0, notifications.getActiveNotifications().length);

        // Launched again, the app stays on the main screen: the cancelled scan left no results.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Builds one expected tip entry; for example, a count of 2 gives the title, a space, the items
     * text for 2, then ";".
     */
    private String tip(int title, int count) {
        return app.getString(title) + " " + app.getString(R.string.results_tip_items_count, count) + ";";
    }

    private Button scanButton() {
        return main.findViewById(R.id.scan_button);
    }

    private ViewGroup cards() {
        return main.findViewById(R.id.card_boxes);
    }

    /**
     * Taps scan while permissions are not yet granted. It checks that the request asks for both
     * permissions in PERMS order. It also takes the system's request-permissions intent off the
     * queue.
     */
    private void clickAndCheckPermissionRequest() {
        tap(scanButton());
        assertArrayEquals(PERMS, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // Android's own permission screen is started for the request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
