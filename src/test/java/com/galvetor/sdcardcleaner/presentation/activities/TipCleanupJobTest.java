/*
 * Deletes a tip's files through the results screen's trash icon and its confirm dialog, on files
 * written to a temporary folder. One scan feeds both passes, and they share the same activity and
 * rows, so their order matters. The first pass answers Yes on the duplicates tip, then checks the
 * toast, which files remain, the closed progress dialog and the refreshed tip and category rows.
 * The second pass writes a file into the empty folder so the delete fails and the incomplete
 * dialog shows instead.
 */
package com.galvetor.sdcardcleaner.presentation.activities;

import static com.galvetor.sdcardcleaner.JobHost.await;
import static com.galvetor.sdcardcleaner.JobHost.click;
import static com.galvetor.sdcardcleaner.JobHost.confirm;
import static com.galvetor.sdcardcleaner.JobHost.dialogTitle;
import static com.galvetor.sdcardcleaner.JobHost.rows;
import static com.galvetor.sdcardcleaner.JobHost.scan;
import static com.galvetor.sdcardcleaner.JobHost.text;
import static com.galvetor.sdcardcleaner.JobHost.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvetor.sdcardcleaner.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/** A tip's trash icon, the confirm dialog and the delete of its files (internal storage). */
@RunWith(RobolectricTestRunner.class)
public class TipCleanupJobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void yesDeletesTheTipsFilesOrShowsIncompleteDialog() throws Exception {
        File card = tmp.newFolder("card");
        File pic = write(card, "pic.jpg", 300, 1), copy = write(card, "copy/pic.jpg", 300, 1);
        // Makes pic one minute older than its copy, so keeping the oldest means copy/pic.jpg is
        // the file deleted.
        assertTrue(pic.setLastModified(copy.lastModified() - 60000));
        File empty = new File(card, "empty");
        assertTrue(empty.mkdir());
        scan(card, true);
        ResultsActivity activity = Robolectric.buildActivity(ResultsActivity.class).setup().get();
        View tips = activity.findViewById(R.id.tips_section);
        ViewGroup tipRows = tips.findViewById(R.id.section_items);
        ViewGroup categoryRows = activity.findViewById(R.id.categories_section).findViewById(R.id.section_items);

        // Duplicates: trash, confirm, Yes: the newer copy is deleted, the oldest kept.
        yes(tipRows.getChildAt(0));
        // The delete finishes in the background, and the toast is the signal that it is done.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Files deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(pic.exists());
        assertFalse(copy.exists());
        int progressDialogs = 0;
        // Among all dialogs shown so far, exactly one has a progress bar, and it must already be
        // closed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (((MaterialDialog) dialog).getProgressBar() != null) {
                progressDialogs++;
                assertFalse(dialog.isShowing());
            }
        }
        assertEquals(1, progressDialogs);
        // The tip leaves the list; ScanResults dropped the file from its category too.
        assertEquals("TIPS (1)", text(tips, R.id.text_left1));
        // Only the empty-folders tip is left, so it is now row 0, the row the second pass taps.
        assertEquals(Collections.singletonList("Delete empty folders|Items: 1|-|" + R.drawable.ic_tip_delete_empty_folders_24dp), rows(tipRows));
        // The Images category drops from 600 B to the 300 B of the kept picture.
        assertEquals(Arrays.asList("Images|300 B (<1%)|" + R.drawable.ic_category_image_files_24dp), rows(categoryRows));

        // Nothing could be deleted (the folder got a file after the scan): the incomplete dialog, the tip stays.
        write(empty, "late.txt", 10, 3);
        // Clears earlier toasts so that the zero count below applies to this pass alone.
        ShadowToast.reset();
        yes(tipRows.getChildAt(0));
        await(() -> "Not all files were deleted".equals(dialogTitle()));
        assertTrue(empty.exists());
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(1, tipRows.getChildCount());
    }

    /**
     * Opens the row's confirm dialog from its trash icon, checks the dialog's title, then answers
     * Yes through JobHost.confirm.
     */
    private static void yes(View tipRow) {
        click(tipRow.findViewById(R.id.icon_trash));
        assertEquals("Delete files", dialogTitle());
        confirm();
    }
}
