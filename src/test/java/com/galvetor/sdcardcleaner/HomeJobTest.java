/*
 * Tests the home screen against storage volumes faked by ShadowStorages, a ContextImpl shadow
 * registered for this class and also used by the scan test. Each test sets the static volumes
 * array before building HomeActivity, because the activity reads the volumes during setup. The
 * checks go through the real views and dialogs: each root's card with its used and free figures,
 * the number-of-files picker, and the rating prompt over many launches.
 */
package com.galvetor.sdcardcleaner;

import static com.galvetor.sdcardcleaner.JobHost.tap;
import static com.galvetor.sdcardcleaner.JobHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;

/** The older home screen shows the storage roots, picks the number of files, asks for a rating. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeJobTest.ShadowStorages.class)
public class HomeJobTest {

    /**
     * The host's part: the storage volumes Android reports through Context.getExternalFilesDirs,
     * here temp folders of the test (Robolectric itself reports a single one).
     */
    @Implements(className = "android.app.ContextImpl")
    public static class ShadowStorages extends ShadowContextImpl {
        /**
         * Static, so a test can set it before Robolectric builds the context. It keeps its value
         * between tests, so each test assigns it before building an activity.
         */
        static File[] volumes;

        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            // One entry per fake root, in order, so the first root fills the first card.
            File[] dirs = new File[volumes.length];
            for (int i = 0; i < dirs.length; i++) {
                // Each entry is the app's files folder below its root, as on a device; mkdirs
                // creates it the way Android does for these folders.
                dirs[i] = new File(volumes[i], "Android/data/com.galvetor.sdcardcleaner/files");
                dirs[i].mkdirs();
            }
            return dirs;
        }
    }

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void homeShowsTwoRootsAndTheChosenNumberOfFiles() throws Exception {
        File internal = tmp.newFolder("internal");
        File external = tmp.newFolder("external");
        ShadowStorages.volumes = new File[] {internal, external};
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // The first root is labelled as the internal card and the second as the external one.
        assertEquals("Internal SD Card", text(home, R.id.tv_label_first_sd_card));
        assertEquals("External SD Card", text(home, R.id.tv_label_second_sd_card));
        assertCard(home, internal, R.id.tv_percents_first_sd_card, R.id.pb_first_sd_card,
                R.id.tv_used_space_first_sd_card, R.id.tv_free_space_first_sd_card);
        assertCard(home, external, R.id.tv_percents_second_sd_card, R.id.pb_second_sd_card,
                R.id.tv_used_space_second_sd_card, R.id.tv_free_space_second_sd_card);
        // No dialog is shown when both roots are usable.
        assertNull(ShadowDialog.getLatestDialog());

        // 100 is the count before any choice is made.
        assertEquals("Find the 100 biggest files", text(home, R.id.btn_number_of_files));
        tap(home.findViewById(R.id.btn_number_of_files));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker numbers = (NumberPicker) shadowOf(picker).getView();
        assertEquals(100, numbers.getValue());
        // 250 lies inside the picker's range of 1 to 1000.
        numbers.setValue(250);
        tap(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        // The button text follows the chosen number.
        assertEquals("Find the 250 biggest files", text(home, R.id.btn_number_of_files));
    }

    @Test
    public void oneRootShowsOneCardAndAnUnwritableRootTheNoSdCardDialog() throws Exception {
        File only = tmp.newFolder("only");
        ShadowStorages.volumes = new File[] {only};
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(home.findViewById(R.id.layout_first_sd_card_box).isShown());
        // With one root the second card is GONE, not merely invisible.
        assertEquals(View.GONE, home.findViewById(R.id.layout_second_sd_card_box).getVisibility());
        assertEquals("Internal SD Card", text(home, R.id.tv_label_first_sd_card));
        assertNull(ShadowDialog.getLatestDialog());

        // DCIM is a plain file, so the root's DCIM folder cannot be made: not writable.
        File blocked = tmp.newFolder("blocked");
        assertTrue(new File(blocked, "DCIM").createNewFile());
        ShadowStorages.volumes = new File[] {blocked};
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // An unwritable only root hides the first card as well and shows a dialog that Back can't
        // close.
        assertEquals(View.GONE, home.findViewById(R.id.layout_first_sd_card_box).getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No SD card was found.", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void launchCountingAsksForRatingAndRemembersTheAnswer() throws Exception {
        ShadowStorages.volumes = new File[] {tmp.newFolder("internal")};
        Application app = RuntimeEnvironment.getApplication();
        // Launch 5 asks (later), 6-9 don't, 10 asks (rate now), 11-12 don't; with the app's data
        // cleared, 17 asks (no, thanks) and 18 doesn't.
        for (int launch = 1; launch <= 18; launch++) {
            // Clearing the file at launch 13 removes both the count and the flag that rate now set
            // at launch 10, so launches 13 to 17 count 1 to 5.
            if (launch == 13) {
                app.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit().clear().commit();
            }
            Dialog before = ShadowDialog.getLatestDialog();
            Robolectric.buildActivity(HomeActivity.class).setup();
            // A dialog counts as shown by this launch only if the latest dialog has changed.
            Dialog shown = ShadowDialog.getLatestDialog() == before ? null : ShadowDialog.getLatestDialog();
            boolean asks = launch == 5 || launch == 10 || launch == 17;
            assertEquals("launch " + launch, asks, shown != null);
            if (!asks) {
                continue;
            }
            MaterialDialog rating = (MaterialDialog) shown;
            assertEquals("Rate SD Card Cleaner", rating.getTitleView().getText().toString());
            // Launch 5 answers later, 10 rate now and 17 no thanks; no thanks sets the flag, so 18
            // stays quiet.
            DialogAction answer = launch == 5 ? DialogAction.NEUTRAL
                    : launch == 10 ? DialogAction.POSITIVE : DialogAction.NEGATIVE;
            tap(rating.getActionButton(answer));
            if (launch == 10) {
                // Only rate now opens the store page, built from this app's package name.
                Intent store = shadowOf(app).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, store.getAction());
                assertEquals(Uri.parse("market://details?id=com.galvetor.sdcardcleaner"), store.getData());
            }
        }
    }

    /**
     * Checks one card: the percent label matches the bar, the bar matches the used space of the
     * temp folder's disk within one point, and both size labels have one decimal and a unit.
     */
    private static void assertCard(HomeActivity home, File root, int percentId, int barId, int usedId, int freeId) {
        int percent = ((ProgressBar) home.findViewById(barId)).getProgress();
        assertEquals(percent + "%", text(home, percentId));
        long total = root.getTotalSpace();
        // Integer percent of used space: a total of 1000 with 250 free gives 75. The delta of 1
        // absorbs rounding and any change on the disk between the reads.
        assertEquals((total - root.getFreeSpace()) * 100 / total, percent, 1);
        // The decimal separator is a dot or a comma, depending on the locale.
        assertTrue(text(home, usedId), text(home, usedId).matches("Used: \\d+[.,]\\d [KMGTPE]B"));
        assertTrue(text(home, freeId), text(home, freeId).matches("Free: \\d+[.,]\\d [KMGTPE]B"));
    }
}
