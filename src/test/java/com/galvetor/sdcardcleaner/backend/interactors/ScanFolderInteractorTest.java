package com.galvetor.sdcardcleaner.backend.interactors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.galvetor.sdcardcleaner.JobHost;
import com.galvetor.sdcardcleaner.backend.scanner.ScanResults;
import com.galvetor.sdcardcleaner.backend.scanner.StorageLocator;
import com.galvetor.sdcardcleaner.backend.storage.ScanProgress;
import com.galvetor.sdcardcleaner.backend.storage.StorageVolume2;
import com.galvetor.sdcardcleaner.backend.storage.StorageVolumeList;
import com.galvetor.sdcardcleaner.callback.ProgressCallback;
import com.galvetor.sdcardcleaner.preference.PreferenceStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** How the scan's percent advances over the Downloads folder, the volumes and their folders. */
@RunWith(RobolectricTestRunner.class)
public class ScanFolderInteractorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void downloadsWeighTwoVolumesShareTheRestAndFoldersSplitTheirShare() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStoragePublicDirectory(tmp.newFolder("pub").toPath());
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "d.bin").createNewFile());
        File a = tmp.newFolder("A");
        File b = tmp.newFolder("B");
        for (String name : new String[] {"A/x/1.txt", "A/y/2.txt", "A/a.txt", "B/b.txt"}) {
            File file = new File(tmp.getRoot(), name);
            file.getParentFile().mkdirs();
            assertTrue(file.createNewFile());
        }
        // Both folders lie on one file system, so both volumes have the same used space: 49 each.
        StorageVolume2 internal = new StorageVolume2(a);
        internal.setInternal(true);
        internal.refreshSpace();
        StorageVolume2 sdcard = new StorageVolume2(b);
        sdcard.refreshSpace();

        // Deliver each published progress while the walk is in the folder it names, and keep the
        // next folder's report out of the 10 ms throttle.
        ScanResults results = new ScanResults() {
            @Override
            public void offerFile(File file, boolean internal) {
                super.offerFile(file, internal);
                deliverProgress();
            }

            @Override
            public void categorizeFile(File file, boolean internal) {
                super.categorizeFile(file, internal);
                deliverProgress();
            }
        };
        final List<String> folders = new ArrayList<>();
        final List<Integer> percents = new ArrayList<>();
        ScanFolderInteractor interactor = new ScanFolderInteractor(new StorageLocator(app, new PreferenceStore(app)), results);
        interactor.addCallback(new ProgressCallback<ScanProgress, Void>() {
            @Override
            public void onProgress(ScanProgress... values) {
                folders.add(new File(values[0].getCurrentFolder()).getName());
                percents.add(values[0].getPercent());
            }

            @Override
            public void onResult(Void data) {
            }
        });

        // The task's background body, run on this thread.
        assertTrue(interactor.checkParams(new StorageVolumeList[] {new StorageVolumeList(internal, sdcard)}));
        interactor.runTask();

        // Download (2 points) first; A's 49 split over x and y (24.5 each), counted when a leaf
        // folder is done; A itself after its subfolders; then B.
        assertEquals(Arrays.asList(0, 2, 27, 51, 51), percents);
        assertEquals(Arrays.asList("Download", "A", "B"), Arrays.asList(folders.get(0), folders.get(3), folders.get(4)));
    }

    private static void deliverProgress() {
        JobHost.idle();
        try {
            Thread.sleep(12);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
