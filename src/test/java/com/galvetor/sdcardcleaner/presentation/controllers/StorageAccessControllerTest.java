/*
 * Runs the denied outcomes of the card-access flow on the category screen, reusing
 * SdCardAccessJobTest's mounted card and its answer and grant helpers. One test makes two delete
 * attempts on the first row. In the first attempt both requests are answered with a subfolder
 * tree; in the second both are refused. Between steps it checks what sdCardTreeUri holds, and at
 * the end it checks that the file is still on the card and both rows remain.
 */
package com.galvetor.sdcardcleaner.presentation.controllers;

import static com.galvetor.sdcardcleaner.JobHost.await;
import static com.galvetor.sdcardcleaner.JobHost.click;
import static com.galvetor.sdcardcleaner.JobHost.confirm;
import static com.galvetor.sdcardcleaner.JobHost.deleteAndConfirm;
import static com.galvetor.sdcardcleaner.JobHost.dialogTitle;
import static com.galvetor.sdcardcleaner.JobHost.openCategory;
import static com.galvetor.sdcardcleaner.JobHost.row;
import static com.galvetor.sdcardcleaner.presentation.controllers.SdCardAccessJobTest.DOCS;
import static com.galvetor.sdcardcleaner.presentation.controllers.SdCardAccessJobTest.answer;
import static com.galvetor.sdcardcleaner.presentation.controllers.SdCardAccessJobTest.grant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.support.v7.widget.RecyclerView;

import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.backend.prefs.PrefKeys;
import com.galvetor.sdcardcleaner.preference.PreferenceStore;
import com.galvetor.sdcardcleaner.presentation.activities.CategoryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** StorageAccessController's result branches (the granted ones run in SdCardAccessJobTest). */
@RunWith(RobolectricTestRunner.class)
public class StorageAccessControllerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void wrongTreeAndRefusedPickerEndDenied() throws Exception {
        SdCardAccessJobTest.CardDocuments card = SdCardAccessJobTest.mountCard(tmp.getRoot(), "1234-ABCD");
        CategoryActivity activity = openCategory(3);
        RecyclerView list = activity.findViewById(R.id.recycler);
        PreferenceStore prefs = new PreferenceStore(activity);
        // 1234-ABCD:Music names the card's Music folder rather than its top, so the flow does not
        // take it as card access.
        Uri subfolder = DocumentsContract.buildTreeDocumentUri(DOCS, "1234-ABCD:Music");
        click(row(list, 0).checkBoxArea);

        // Volume request answered with a tree that is not the card's top: stored, then the picker is offered.
        deleteAndConfirm(activity);
        answer(activity, 24, Activity.RESULT_OK, grant(subfolder));
        // Even the wrong tree is saved after the volume request; it is cleared only once the
        // picker fails as well.
        assertEquals(subfolder, prefs.getUri(PrefKeys.sdCardTreeUri));
        assertEquals("SD card access needed", dialogTitle());

        // The picker answered with the wrong tree: denied, the tree is dropped and the delete fails.
        confirm();
        answer(activity, 21, Activity.RESULT_OK, grant(subfolder));
        // Cleared on denial, so the next delete starts again from the volume request, as the
        // second attempt shows with request 24.
        assertNull(prefs.getUri(PrefKeys.sdCardTreeUri));
        // The failure dialog comes only after the delete job ends, so the test polls for its
        // title.
        await(() -> "Not all files were deleted".equals(dialogTitle()));

        // Both requests refused: denied as well.
        deleteAndConfirm(activity);
        // Both requests are cancelled without data.
        answer(activity, 24, Activity.RESULT_CANCELED, null);
        confirm();
        answer(activity, 21, Activity.RESULT_CANCELED, null);
        assertNull(prefs.getUri(PrefKeys.sdCardTreeUri));
        await(() -> "Not all files were deleted".equals(dialogTitle()));

        assertTrue(new File(card.root, "Music/song.mp3").exists());
        // Neither attempt removed anything, so both rows are still listed.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
