/*
 * Checks that the main screen builds one card per mounted storage and that tapping the cards
 * drives the scan button. The shadow storage, a removable SD volume, a bound ScanService and the
 * welcome flag are all set before MainActivity is built, because the activity reads them during
 * setup. The cards load in the background, so the test waits for them before checking each card's
 * name, percentage, bar, colour band and space texts. The taps then show the button staying
 * enabled while one card is still checked, turning off once both are unchecked, and returning when
 * a card is checked again.
 */
package com.galvetor.sdcardcleaner.presentation.activities;

import static com.galvetor.sdcardcleaner.JobHost.await;
import static com.galvetor.sdcardcleaner.JobHost.bindService;
import static com.galvetor.sdcardcleaner.JobHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.LayerDrawable;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvetor.sdcardcleaner.JobHost;
import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.backend.interactors.ScanService;
import com.galvetor.sdcardcleaner.backend.prefs.PrefKeys;
import com.galvetor.sdcardcleaner.preference.PreferenceStore;
import com.galvetor.sdcardcleaner.util.FileSizeFormatter;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

/** One card per mounted storage (internal first); taps toggle cards and the scan button follows. */
@RunWith(RobolectricTestRunner.class)
public class StorageCardsJobTest {

    /**
     * Holds the roots of the two storages; JUnit removes it after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void cardsShowEachStorageAndTapsDriveScanButton() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File internal = tmp.newFolder("internal");
        File sdCard = tmp.newFolder("sdcard");
        // The host's part: a mounted primary storage and an SD-card volume.
        ShadowEnvironment.setExternalStorageDirectory(internal.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers a mounted, removable volume for the current user; it becomes the second card,
        // named card_external.
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "sd", sdCard, "SD card", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
        bindService(ScanService.class);
        // Marks the welcome screen as already shown, which is the flag MainActivity reads when it
        // starts.
        new PreferenceStore(app).putBoolean(PrefKeys.welcomeScreenShown, true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup cards = main.findViewById(R.id.card_boxes);
        TextView scan = main.findViewById(R.id.scan_button);
        // The storages are read in the background; wait (bounded) until both cards are shown.
        await(10000, () -> cards.getChildCount() >= 2);
        assertEquals(2, cards.getChildCount());
        assertTrue(scan.isEnabled());

        String[] names = {app.getString(R.string.card_internal), app.getString(R.string.card_external)};
        File[] roots = {internal, sdCard};
        for (int i = 0; i < 2; i++) {
            ViewGroup card = (ViewGroup) cards.getChildAt(i);
            assertEquals(names[i].toUpperCase(), text(card, R.id.card_name));
            TextView percentView = card.findViewById(R.id.card_used_percentage);
            // The label reads like "37%"; stripping the sign gives the int that the bar's progress
            // must match.
            int percent = Integer.parseInt(percentView.getText().toString().replace("%", ""));
            ProgressBar bar = card.findViewById(R.id.progress);
            assertEquals(percent, bar.getProgress());
            // The bar's fill is drawn to the same percent.
            assertEquals(percent * 100, ((LayerDrawable) bar.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress).getLevel());
            // The colour band is green below 80, yellow from 80 to 89 and red from 90 up; for
            // example, 85 gives yellow.
            int band = percent < 80 ? R.color.green : percent < 90 ? R.color.yellow : R.color.red;
            assertEquals(ContextCompat.getColor(app, band), percentView.getCurrentTextColor());
            // The used-space text must end with the folder's file-system total, formatted the same
            // way by FileSizeFormatter.
            assertTrue(text(card, R.id.card_used_space_info).endsWith(" / " + FileSizeFormatter.format(roots[i].getTotalSpace())));
            assertTrue(text(card, R.id.card_free_space_info).startsWith(app.getString(R.string.card_box_free) + " "));
            // Every card starts checked.
            assertTrue(((CheckBox) card.findViewById(R.id.checkBox)).isChecked());
        }

        // Unchecking the SD card leaves internal checked, so the scan stays possible.
        tap(cards, 1);
        assertFalse(((CheckBox) cards.getChildAt(1).findViewById(R.id.checkBox)).isChecked());
        assertTrue(scan.isEnabled());
        tap(cards, 0);
        // With both cards unchecked, nothing is left to scan.
        assertFalse(scan.isEnabled());
        tap(cards, 0);
        assertTrue(scan.isEnabled());
    }

    /**
     * Taps the inner card_box view rather than the card's root, because the tap handling sits on
     * card_box.
     */
    private static void tap(ViewGroup cards, int index) {
        JobHost.tap(cards.getChildAt(index).findViewById(R.id.card_box));
    }
}
