/*
 * Runs the results screen end to end over a real scan of a temporary folder, using the JobHost
 * helpers to write files, run the scan, tap views and read rows. The single test is one ordered
 * story whose steps share state. The scan feeds the tips and categories lists. The trash icon's
 * dialog is answered No, so the same rows are still there for the category tap. The back press
 * comes before the screen is rebuilt, and the rebuilt screen shows the empty state. A last scan of
 * an empty folder checks that it yields no tips.
 */
package com.galvetor.sdcardcleaner.presentation.activities;

import static com.galvetor.sdcardcleaner.JobHost.click;
import static com.galvetor.sdcardcleaner.JobHost.dialogTitle;
import static com.galvetor.sdcardcleaner.JobHost.latestDialog;
import static com.galvetor.sdcardcleaner.JobHost.rows;
import static com.galvetor.sdcardcleaner.JobHost.scan;
import static com.galvetor.sdcardcleaner.JobHost.text;
import static com.galvetor.sdcardcleaner.JobHost.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galvetor.sdcardcleaner.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

/** The results screen after a real scan of a temp folder. */
@RunWith(RobolectricTestRunner.class)
public class ResultsJobTest {

    /**
     * A new folder tree for each test, removed afterwards, so a scan never sees files left by
     * another run.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listsTipsAndCategoriesOpensCategoryAndBackClearsResults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File card = tmp.newFolder("card");
        // Two files with the same name and size in different folders make up the one duplicate
        // pair; pic and copy are kept so the No answer can later be checked to delete neither.
        File pic = write(card, "pic.jpg", 300, 1), copy = write(card, "copy/pic.jpg", 300, 1);
        write(card, "notes.txt", 100, 2);
        // A folder with nothing in it, which becomes the single item of the empty-folders tip.
        assertTrue(new File(card, "empty").mkdir());
        scan(card, true);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The finished scan leaves exactly one notification, which opening the results screen is
        // expected to clear.
        assertEquals(1, shadowOf(notifications).size());

        ResultsActivity activity = Robolectric.buildActivity(ResultsActivity.class).setup().get();
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());

        // Tips with a count (the Downloads tip has none): duplicates with a size, empty folders without.
        View tips = activity.findViewById(R.id.tips_section);
        // Only tips that have items are counted in the header, which gives 2 here.
        assertEquals("TIPS (2)", text(tips, R.id.text_left1));
        ViewGroup tipRows = tips.findViewById(R.id.section_items);
        // Each row is read as its fields joined by "|" with the icon's drawable id last; the
        // duplicates tip shows 300 B, the size of one copy rather than both, while the
        // empty-folders tip shows "-".
        assertEquals(Arrays.asList(
                "Delete duplicate files|Items: 1|300 B|" + R.drawable.ic_tip_delete_duplicates_24dp,
                "Delete empty folders|Items: 1|-|" + R.drawable.ic_tip_delete_empty_folders_24dp), rows(tipRows));

        // Categories with files, largest first, their size and share of the storage.
        View categories = activity.findViewById(R.id.categories_section);
        assertEquals("CATEGORIES", text(categories, R.id.text_left1));
        ViewGroup categoryRows = categories.findViewById(R.id.section_items);
        // Images holds both 300-byte pictures (600 B) and comes before Documents with 100 B; sizes
        // this small show as "<1%" of the volume.
        assertEquals(Arrays.asList(
                "Images|600 B (<1%)|" + R.drawable.ic_category_image_files_24dp,
                "Documents|100 B (<1%)|" + R.drawable.ic_category_documents_24dp), rows(categoryRows));

        // A tip's trash icon reaches the controller: its confirm dialog; No keeps the files.
        click(tipRows.getChildAt(0).findViewById(R.id.icon_trash));
        MaterialDialog confirm = latestDialog();
        assertEquals("Delete files", dialogTitle());
        // The negative button closes the dialog without deleting, so both files and both tip rows
        // are still there for the next steps.
        click(confirm.getActionButton(DialogAction.NEGATIVE));
        assertTrue(pic.exists() && copy.exists());
        assertEquals(2, tipRows.getChildCount());

        // A category row opens the category screen for it.
        click(categoryRows.getChildAt(0));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), open.getComponent().getClassName());
        // The extra carries the tapped Images row's category as an int; the -1 default makes a
        // missing extra fail the check.
        assertEquals(4, open.getIntExtra("CATEGORY", -1));

        // Back clears the results: the screen opened again shows the empty state.
        activity.onBackPressed();
        // Back finishes the screen and clears the stored results, so a new ResultsActivity built
        // afterwards has nothing to show.
        assertTrue(activity.isFinishing());
        ResultsActivity again = Robolectric.buildActivity(ResultsActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.scroll_layout).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.tips_section).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.categories_section).getVisibility());

        // A scan of an empty volume finds nothing either: its own folder is no empty-folder tip.
        scan(tmp.newFolder("none"), true);
        ResultsActivity none = Robolectric.buildActivity(ResultsActivity.class).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.tips_section).getVisibility());
    }
}
