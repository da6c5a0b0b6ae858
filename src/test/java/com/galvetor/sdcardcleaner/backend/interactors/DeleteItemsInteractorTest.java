package com.galvetor.sdcardcleaner.backend.interactors;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galvetor.sdcardcleaner.JobHost;
import com.galvetor.sdcardcleaner.backend.storage.FileEntry;
import com.galvetor.sdcardcleaner.core.ComponentProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** DeleteItemsInteractor's per-file outcome, read back through isSelected. */
@RunWith(RobolectricTestRunner.class)
public class DeleteItemsInteractorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void marksEachFileDeletedOrNotDeletable() throws Exception {
        File deletable = tmp.newFile("a.txt");
        File notDeletable = tmp.newFolder("full");
        assertTrue(new File(notDeletable, "b.txt").createNewFile());
        JobHost.scan(tmp.getRoot(), true); // deletes follow a scan, which sets up the results
        List<FileEntry> items = Arrays.asList(new FileEntry(deletable, true), new FileEntry(notDeletable, true));

        DeleteItemsInteractor interactor = ComponentProvider.getAppComponent().deleteInteractor();
        interactor.start(items);
        List<FileEntry> result = interactor.get(20, TimeUnit.SECONDS);

        assertSame(items, result);
        assertTrue(result.get(0).isSelected());
        assertFalse(deletable.exists());
        assertFalse(result.get(1).isSelected());
        assertTrue(notDeletable.exists());
    }
}
