/*
 * Runs a real scan over a temporary card folder, opens the category screen for category 6, and
 * drives its rows, selection header, Delete button and dialogs, checking files on disk after each
 * delete. The first test reaches the screen from the results screen's row and covers opening a
 * file, selecting, a successful delete and the back arrow. The second opens it directly and covers
 * a type with no viewer, a failed delete and the close once no file is left. Rows come largest
 * first.
 */
package com.galvetor.sdcardcleaner.presentation.activities;

import static com.galvetor.sdcardcleaner.JobHost.assertServedByFileProvider;
import static com.galvetor.sdcardcleaner.JobHost.await;
import static com.galvetor.sdcardcleaner.JobHost.click;
import static com.galvetor.sdcardcleaner.JobHost.confirm;
import static com.galvetor.sdcardcleaner.JobHost.deleteAndConfirm;
import static com.galvetor.sdcardcleaner.JobHost.dialogTitle;
import static com.galvetor.sdcardcleaner.JobHost.idle;
import static com.galvetor.sdcardcleaner.JobHost.openCategory;
import static com.galvetor.sdcardcleaner.JobHost.row;
import static com.galvetor.sdcardcleaner.JobHost.scan;
import static com.galvetor.sdcardcleaner.JobHost.text;
import static com.galvetor.sdcardcleaner.JobHost.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.presentation.ui.ResultsAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The category screen opened from a results-screen row, over a real scan of a temp folder. */
@RunWith(RobolectricTestRunner.class)
public class CategoryJobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listsSelectsDeletesOpensAndGoesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File card = tmp.newFolder("card");
        // Three files of 300, 200 and 100 bytes. All three land in category 6, so the screen lists
        // three rows totalling 600 bytes.
        File pdf = write(card, "big.pdf", 300, 0), zip = write(card, "mid.zip", 200, 0), odd = write(card, "odd.zzz", 100, 0);
        scan(card, true);

        // The results screen's "Other files" row (category 6) opens the category screen.
        ResultsActivity results = Robolectric.buildActivity(ResultsActivity.class).setup().get();
        // Each category row is tagged with its category number, and the one tagged 6 is clicked.
        ViewGroup rows = results.findViewById(R.id.categories_section).findViewById(R.id.section_items);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Integer.valueOf(6).equals(rows.getChildAt(i).getTag())) rows.getChildAt(i).performClick();
        }
        // The click only records the start. The intent is taken here and used to build the screen.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), open.getComponent().getClassName());
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, open).setup().get();
        // Lets queued work finish so the list is filled before it is read.
        idle();

        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The title shows in the layout's own title view, while the action bar's title is blank.
        assertEquals("Other files", text(activity, R.id.toolbar_title));
        assertEquals("", String.valueOf(activity.getSupportActionBar().getTitle()));
        RecyclerView list = activity.findViewById(R.id.recycler);
        // Row 0 holds the largest file, big.pdf.
        ResultsAdapter.ResultViewHolder first = row(list, 0);
        assertEquals("big.pdf", first.fileName.getText().toString());
        assertEquals("Internal: " + card.getPath(), first.folderName.getText().toString());
        assertEquals("300 B", first.sizeText.getText().toString());
        assertEquals(R.drawable.ic_pdf_file, shadowOf(first.icon.getDrawable()).getCreatedFromResId());
        assertEquals("Selected: 0", text(activity, R.id.text_left1));
        // Selected size over the total: 300 + 200 + 100 = 600 bytes.
        assertEquals("0 B/600 B", text(activity, R.id.text_right1));
        View delete = activity.findViewById(R.id.delete_button);
        // Nothing is selected yet, so Delete starts disabled.
        assertFalse(delete.isEnabled());

        // Tapping a file offers a chooser for its FileProvider content URI.
        click(first.root);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the view intent as EXTRA_INTENT. JobHost checks that it serves
        // big.pdf's 300 bytes through the FileProvider.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertServedByFileProvider(view, "big.pdf", 300);

        // The check box area toggles rows; the header and the Delete button follow.
        for (int i : new int[] {0, 1, 2, 2}) click(row(list, i).checkBoxArea);
        // Rows 0 and 1 are checked, and row 2 was toggled twice back off: 300 + 200 = 500 bytes
        // selected.
        assertTrue(row(list, 1).checkBox.isChecked());
        assertFalse(row(list, 2).checkBox.isChecked());
        assertEquals("Selected: 2", text(activity, R.id.text_left1));
        assertEquals("500 B/600 B", text(activity, R.id.text_right1));
        assertTrue(delete.isEnabled());

        // The delete reports by toast after confirmation, so the test waits for a toast instead of
        // checking at once.
        click(delete);
        assertEquals("Delete files", dialogTitle());
        confirm();
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("2 files deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(pdf.exists() || zip.exists());
        assertTrue(odd.exists());
        // Both the adapter and the RecyclerView's laid-out children shrink to the one remaining
        // row.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, list.getChildCount());
        assertEquals("odd.zzz", row(list, 0).fileName.getText().toString());
        assertEquals("Selected: 0", text(activity, R.id.text_left1));
        // The header resets to nothing selected, out of only odd.zzz's 100 bytes.
        assertEquals("0 B/100 B", text(activity, R.id.text_right1));
        assertFalse(delete.isEnabled());

        // The toolbar's back arrow closes the screen.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The navigation arrow is the toolbar's ImageButton child.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) click(toolbar.getChildAt(i));
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedDeleteUnopenableFileAndEmptyList() throws Exception {
        File card = tmp.newFolder("card");
        File pdf = write(card, "big.pdf", 300, 0);
        write(card, "odd.zzz", 100, 0);
        scan(card, true);
        // Opens the category screen for category 6 directly through JobHost.
        CategoryActivity activity = openCategory(6);
        RecyclerView list = activity.findViewById(R.id.recycler);

        // No MIME type is known for .zzz: the open-failed dialog instead of a chooser.
        click(row(list, 1).root);
        assertEquals("Cannot open the file", dialogTitle());
        // No chooser or other activity is started for it.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A file that cannot be deleted stays listed and the incomplete dialog shows.
        assertTrue(pdf.delete());
        click(row(list, 0).checkBoxArea);
        deleteAndConfirm(activity);
        await(() -> "Not all files were deleted".equals(dialogTitle()));
        // Both rows remain after the failed delete.
        assertEquals(2, list.getAdapter().getItemCount());

        // Once every file is gone the screen closes.
        write(card, "big.pdf", 300, 0);
        // Only odd.zzz is clicked now, yet both files must go for the card to end empty. So
        // big.pdf's row is expected to stay selected from before the failed delete.
        click(row(list, 1).checkBoxArea);
        deleteAndConfirm(activity);
        await(activity::isFinishing);
        // The folder is empty once both deletes succeed.
        assertEquals(0, card.list().length);
    }
}
