/*
 * Tests the home screen's scan toggle over shadowed storage roots made of temporary folders.
 * startScan acts for Android: it creates and binds ScanFoldersService, taps the toggle, starts the
 * service and steps the looper until the service reports that it is scanning. The scan runs as
 * AsyncTasks on the shared pool, so awaitTasks waits for the pool's completed count to pass the
 * baseline taken in startScan. Progress and results are then delivered by stepping the main looper
 * one task at a time.
 */
package com.galvetor.sdcardcleaner;

import static com.galvetor.sdcardcleaner.JobHost.bindService;
import static com.galvetor.sdcardcleaner.JobHost.idle;
import static com.galvetor.sdcardcleaner.JobHost.tap;
import static com.galvetor.sdcardcleaner.JobHost.text;
import static com.galvetor.sdcardcleaner.JobHost.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.NumberPicker;
import android.widget.ProgressBar;

import com.galvetor.sdcardcleaner.HomeJobTest.ShadowStorages;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

/** The toggle on the older home screen scans the storage roots for their biggest files. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStorages.class)
public class BiggestFilesScanJobTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    /**
     * Its completed-task count shows when the background scan tasks are over.
     */
    private final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
    private ServiceController<ScanFoldersService> service;
    private HomeActivity home;
    private long tasksDone;

    @Test
    public void toggleScansBothRootsAndOpensTheLargestFiles() throws Exception {
        File internal = tmp.newFolder("internal");
        File external = tmp.newFolder("external");
        // Across both roots the sizes are 600 (b2), 500 (a1), 400 (b1), 300, 100 and 50, so the
        // top three are b2, a1, b1 in that order; they mix the two roots and a nested folder.
        File a1 = write(internal, "a1.mp4", 500, 0);
        write(internal, "a2.txt", 100, 0);
        write(internal, "a3.zip", 300, 0);
        File b1 = write(new File(external, "Music"), "b1.mp3", 400, 0);
        write(new File(external, "Music"), "b3.txt", 50, 0);
        File b2 = write(external, "b2.avi", 600, 0);
        // A folder linked into the other root is skipped, and its share of the progress still counts.
        Files.createSymbolicLink(new File(external, "link").toPath(), internal.toPath());
        // Set before the activity is built, because the screen reads the volumes during setup.
        ShadowStorages.volumes = new File[] {internal, external};
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home.findViewById(R.id.btn_number_of_files));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) shadowOf(picker).getView()).setValue(3);
        // Choosing 3 here makes the scan keep only three files.
        tap(picker.getButton(AlertDialog.BUTTON_POSITIVE));

        startScan();
        // The wake lock is held while the scan runs and must be released by the end.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The service runs in the foreground under id 97612, the same id the progress and finished
        // notifications use later.
        assertEquals(97612, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals("Scanning your storage", title(shadowOf(service.get()).getLastForegroundNotification()));
        assertEquals("channel_scan", shadowOf(service.get()).getLastForegroundNotification().getChannelId());
        assertTrue(home.findViewById(R.id.layout_progress_bar_box).isShown());

        // One task per root runs in the background; progress and results reach the main looper.
        awaitTasks();
        // Stays -1 until an ongoing notification is seen; afterwards it keeps the last progress
        // value seen before scanning ends.
        int notified = -1;
        // Running one main-looper task per pass lets each intermediate notification be sampled;
        // the limit of 1000 stops the loop if the flag never clears.
        for (int i = 0; i < 1000 && ScanFoldersService.IS_SCANNING; i++) {
            Notification ongoing = notifications.getNotification(97612);
            notified = ongoing == null ? notified : ongoing.extras.getInt(Notification.EXTRA_PROGRESS);
            looper.runOneTask();
        }
        assertFalse(ScanFoldersService.IS_SCANNING);
        // Progress still ends at exactly 100 even though the linked folder is skipped.
        assertEquals(100, notified);
        assertEquals(100, ((ProgressBar) home.findViewById(R.id.pg_bar_search_progress)).getProgress());
        assertEquals("100%", text(home, R.id.tv_percents_search_progress));
        // The finished message reuses id 97612 and is still there after the service leaves the
        // foreground.
        assertEquals("Scan finished", title(notifications.getNotification(97612)));
        assertEquals("channel_scan", notifications.getNotification(97612).getChannelId());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        Intent results = shadowOf(app).getNextStartedActivity();
        assertEquals(ResultsActivity.class.getName(), results.getComponent().getClassName());
        // The extra is the list of Files in descending size, cut to the three chosen.
        assertEquals(Arrays.asList(b2, a1, b1), results.getSerializableExtra(ResultsActivity.RESULT_KEY));
    }

    @Test
    public void toggleDuringTheScanStopsTheServiceAndCancelsTheTasks() throws Exception {
        File internal = tmp.newFolder("internal");
        write(internal, "big.mp4", 500, 0);
        ShadowStorages.volumes = new File[] {internal};
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        startScan();

        // A second tap on the same toggle stops the scan.
        home.findViewById(R.id.btn_search).performClick();
        // The activity drops its one connection and stops the service.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertEquals(ScanFoldersService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(home.findViewById(R.id.layout_progress_bar_box).isShown());
        assertTrue(home.findViewById(R.id.btn_number_of_files).isShown());
        service.destroy(); // the host's part: a stopped, unbound service is destroyed
        assertFalse(ScanFoldersService.IS_SCANNING);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // Cancelled tasks still leave the pool. Once they have and the looper is idle, no results
        // screen has started and no finished message has been posted.
        awaitTasks();
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        Notification last = notifications.getNotification(97612);
        // The notification may be gone or may still be the ongoing one; either way it is not the
        // finished one.
        assertTrue(last == null || !"Scan finished".equals(title(last)));
    }

    /** Taps the toggle and does the host's part: creates, starts and binds ScanFoldersService. */
    private void startScan() {
        // The service exists and is bindable before the tap, so the activity's bind finds it.
        service = bindService(ScanFoldersService.class);
        // Baseline taken before the tap, so only tasks started by this scan count.
        tasksDone = pool.getCompletedTaskCount();
        home.findViewById(R.id.btn_search).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ScanFoldersService.class.getName(), started.getComponent().getClassName());
        service.get().onStartCommand(started, 0, 1); // directly: the controller would idle the looper
        // Bounded, so a scan that never starts fails the assert below instead of looping forever.
        for (int i = 0; i < 100 && !ScanFoldersService.IS_SCANNING; i++) {
            looper.runOneTask(); // delivers the connection, which starts the scan
        }
        assertTrue(ScanFoldersService.IS_SCANNING);
    }

    /** Waits (bounded) until one task per root has left the AsyncTask pool. */
    private void awaitTasks() throws InterruptedException {
        // One task per root: two roots after a baseline of 7 completed tasks wait for 9.
        long expected = tasksDone + ShadowStorages.volumes.length;
        // At most 1000 sleeps of 5 ms, about five seconds.
        for (int i = 0; i < 1000 && pool.getCompletedTaskCount() < expected; i++) {
            Thread.sleep(5);
        }
        // An exact match also fails if more tasks than roots have completed.
        assertEquals(expected, pool.getCompletedTaskCount());
    }

    /**
     * A notification's title is kept in its extras bundle under EXTRA_TITLE.
     */
    private static String title(Notification notification) {
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }
}
