/*
 * Drives the results screen end to end with real files in a temporary folder: building it from a
 * result list, one row's contents, opening, deleting, keeping the scroll position, and a new
 * intent. The list field is shared with choose, which taps a row and picks Open or Delete in its
 * dialog. Each step idles the main looper so that posted work finishes before the asserts run.
 */
package com.galvetor.sdcardcleaner;

import static com.galvetor.sdcardcleaner.JobHost.assertServedByFileProvider;
import static com.galvetor.sdcardcleaner.JobHost.idle;
import static com.galvetor.sdcardcleaner.JobHost.text;
import static com.galvetor.sdcardcleaner.JobHost.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galvetor.sdcardcleaner.helpers.NotificationsHelper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The older results screen lists the biggest files and opens or deletes them. */
@RunWith(RobolectricTestRunner.class)
public class BiggestFilesResultsJobTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private ListView list;

    @Test
    public void resultsListTheFilesAndOpenOrDeleteThem() throws Exception {
        File dir = tmp.newFolder("Movies");
        // Sizes of 1000, 900 and 10 bytes put movie at row 0, song at row 1 and README at row 2,
        // ahead of the 5-byte clips.
        File movie = write(dir, "movie.mp4", 1000, 0);
        File song = write(dir, "song.mp3", 900, 0);
        File readme = write(dir, "README", 10, 0);
        ArrayList<File> found = new ArrayList<>(Arrays.asList(movie, song, readme));
        // Twenty more rows bring the count to 23 and let position 12 become the first visible row
        // in the scroll check.
        for (int i = 0; i < 20; i++) {
            found.add(write(dir, "clip" + i + ".3gp", 5, 0));
        }
        // The finished notification is posted first, so the check below shows that opening the
        // screen removes it.
        new NotificationsHelper(app).createAndShowSearchFinishedNotificationWithIntent(found);
        ActivityController<ResultsActivity> controller = Robolectric.buildActivity(ResultsActivity.class,
                new Intent(app, ResultsActivity.class).putExtra(ResultsActivity.RESULT_KEY, found)).setup();
        ResultsActivity results = controller.get();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        for (int id : new int[] {R.id.scroll_layout, R.id.tips_section, R.id.categories_section,
                R.id.empty_layout, R.id.bottom_ad_view_box}) {
            assertFalse(results.findViewById(id).isShown());
        }
        LinearLayout adBox = results.findViewById(R.id.adView);
        // The ad box gets an AdView added at runtime as its first child.
        assertTrue(adBox.getChildAt(0) instanceof com.google.ads.AdView);

        list = results.findViewById(R.id.list_results);
        View row = list.getChildAt(0);
        assertEquals("movie.mp4", text(row, R.id.text_file_name));
        // The path column shows the parent folder with a trailing slash, not the file's own path.
        assertEquals(dir.getAbsolutePath() + "/", text(row, R.id.text_full_path));
        // 1000 bytes is still shown in bytes, with no larger unit.
        assertEquals("1000 B", text(row, R.id.text_file_size));
        assertEquals("video file", text(row, R.id.text_tag));
        assertEquals(R.drawable.ic_video, shadowOf(((ImageView) row.findViewById(R.id.image_file_icon))
                .getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.bg_tag_purple, shadowOf(row.findViewById(R.id.layout_bg_tag)
                .getBackground()).getCreatedFromResId());

        // Open: a VIEW intent for the file's FileProvider content URI, readable by the viewer, by
        // the extension's MIME type, or "no application" without one.
        choose(0, 0);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertServedByFileProvider(open, "movie.mp4", 1000);
        assertEquals("video/mp4", open.getType());
        // Row 2 is README, whose name has no extension, so no MIME type is found and an alert
        // reports it.
        choose(2, 0);
        assertEquals("No application can open this file.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Delete: asks, deletes the file and slides its row out; a file already gone can't be.
        choose(1, 1);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete this file?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // One second of looper time lets the row's slide-out end before the adapter count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(song.exists());
        // 23 rows minus the song leaves 22, and README moves up to position 1.
        assertEquals(22, list.getAdapter().getCount());
        assertEquals("README", text(list.getChildAt(1), R.id.text_file_name));
        // README is deleted outside the screen, so the next delete on row 1 hits a file that is
        // already gone.
        assertTrue(readme.delete());
        choose(1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("The file cannot be deleted.", ShadowToast.getTextOfLatestToast());
        // A failed delete leaves the row in the list.
        assertEquals(22, list.getAdapter().getCount());

        // The scroll position survives leaving and coming back.
        list.setSelection(12);
        // The selection is applied first, then the full pause, stop, restart cycle saves and
        // restores it; idling afterwards lets the restore take effect.
        idle();
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals(12, list.getFirstVisiblePosition());

        // A later scan's results, handed to the open screen, replace the list.
        controller.newIntent(new Intent(app, ResultsActivity.class)
                .putExtra(ResultsActivity.RESULT_KEY, new ArrayList<>(Arrays.asList(movie))));
        // The new intent carries a one-file list, so the count drops from 22 to 1.
        idle();
        assertEquals(1, list.getAdapter().getCount());
    }

    /** Taps a row, then an item of the Open/Delete dialog titled with its file name. */
    private void choose(int position, int action) {
        // The tap goes through the list's item click listener, which is what opens the Open/Delete
        // dialog.
        shadowOf(list).performItemClick(position);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The adapter item at that position is the File whose name the dialog must show as its
        // title.
        File file = (File) list.getAdapter().getItem(position);
        assertEquals(file.getName(), shadowOf(dialog).getTitle().toString());
        // Open must be item 0 and Delete item 1, matching the action argument.
        assertArrayEquals(new CharSequence[] {"Open", "Delete"}, shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(action);
        idle();
    }
}
