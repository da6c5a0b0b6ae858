/*
 * Offers real files to a DuplicatesResolver and a CategoryResolver, marks some entries deleted,
 * and removes them. It then checks each resolver's item count and total size.
 */
package com.galvetor.sdcardcleaner.backend.resolver;

import static com.galvetor.sdcardcleaner.JobHost.write;
import static org.junit.Assert.assertEquals;

import com.galvetor.sdcardcleaner.backend.filetype.FileTypeIcons;
import com.galvetor.sdcardcleaner.backend.storage.FileEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/** Removing deleted files from the resolvers keeps their counts and sizes right. */
@RunWith(RobolectricTestRunner.class)
public class ResolverRemovalTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void duplicatesDropOnlyDeletedEntriesAndTwoEntryGroupsWhole() throws Exception {
        DuplicatesResolver duplicates = new DuplicatesResolver(null);
        // Group a is three 10-byte files written with fill 1, and group b is two 20-byte files
        // with fill 2. Each group offers all but one file: 2 + 1 = 3 items and 10 + 10 + 20 = 40
        // bytes.
        FileEntry a1 = offer(duplicates, "a1", 10, 1), a2 = offer(duplicates, "a2", 10, 1);
        offer(duplicates, "a3", 10, 1);
        FileEntry b1 = offer(duplicates, "b1", 20, 2);
        offer(duplicates, "b2", 20, 2);
        assertEquals(3, duplicates.getItemCount());
        assertEquals(40, duplicates.getTotalSize());

        // a1 was not deleted; a2 leaves a group of three; b1 ends its group of two.
        a2.setDeleted(true);
        b1.setDeleted(true);
        // a1 is passed but not deleted. Removing a2 leaves a1 and a3, so one 10-byte copy is still
        // offered. Removing b1 leaves b2 alone, so that group drops out: 1 item and 10 bytes.
        duplicates.removeItems(Arrays.asList(a1, a2, b1));

        assertEquals(1, duplicates.getItemCount());
        assertEquals(10, duplicates.getTotalSize());
        assertEquals(1, duplicates.getItems().size());
    }

    @Test
    public void categorySubtractsOnlyItemsItHolds() throws Exception {
        // Category 4 holds images here, so the two .jpg files are taken.
        CategoryResolver images = new CategoryResolver(4, null);
        FileEntry small = offer(images, "small.jpg", 10, 1);
        offer(images, "big.jpg", 20, 2);
        offer(images, "notes.txt", 40, 3); // another category: not taken
        // Written but never offered, so images never held it.
        FileEntry stranger = new FileEntry(write(tmp.getRoot(), "other.jpg", 30, 4), true);
        assertEquals(2, images.getItemCount());
        assertEquals(30, images.getTotalSize());

        // small is listed twice and stranger once. Only one 10-byte subtraction is expected: 1
        // item and 30 − 10 = 20 bytes.
        images.removeItems(Arrays.asList(small, stranger, small));

        assertEquals(1, images.getItemCount());
        assertEquals(20, images.getTotalSize());
    }

    /**
     * Writes a file of the given size and fill, wraps it as an entry, and offers it with
     * FileTypeIcons' file info. accept's result is ignored, so the entry is returned whether or
     * not the resolver took it.
     */
    private FileEntry offer(ScanResultResolver resolver, String name, int size, int fill) throws Exception {
        File file = write(tmp.getRoot(), name, size, fill);
        FileEntry entry = new FileEntry(file, true);
        resolver.accept(entry, FileTypeIcons.createFileInfo(file));
        return entry;
    }
}
