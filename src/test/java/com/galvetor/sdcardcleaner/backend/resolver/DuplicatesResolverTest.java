/*
 * Feeds three files with the same content but different modification times to a
 * DuplicatesResolver. It checks that the resolver lets every file pass on and keeps only the later
 * copies as removable items.
 */
package com.galvetor.sdcardcleaner.backend.resolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvetor.sdcardcleaner.JobHost;
import com.galvetor.sdcardcleaner.backend.storage.FileEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

/** A group of three copies offers every copy but the oldest. */
public class DuplicatesResolverTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void threeCopiesOfferAllButTheOldest() throws IOException {
        // Modification times rise from original to copy2, so original is the oldest of the group.
        File original = write("original.txt", "abcd", 1000000L);
        File copy = write("copy.txt", "abcd", 2000000L);
        File copy2 = write("copy2.txt", "abcd", 3000000L);

        DuplicatesResolver duplicates = new DuplicatesResolver(new ResolverTip(0, 0));
        // The oldest file arrives second, so the choice follows modification time rather than the
        // order the files are offered.
        for (File file : new File[] {copy, original, copy2}) {
            // Never claims a file, so the file still reaches its category.
            assertFalse(duplicates.accept(new FileEntry(file, true), null));
        }

        // Only the two later copies count.
        assertEquals(2, duplicates.getItemCount());
        // Two copies of the four-byte content abcd: 2 × 4 = 8.
        assertEquals(8, duplicates.getTotalSize());
        // A TreeSet sorts the names, so the check does not depend on the order the resolver keeps.
        Set<String> offered = new TreeSet<>();
        for (FileEntry entry : duplicates.getItems()) {
            offered.add(entry.getFile().getName());
        }
        assertEquals("[copy.txt, copy2.txt]", offered.toString());
    }

    private File write(String name, String content, long modified) throws IOException {
        File file = JobHost.write(tmp.newFile(name), content);
        // Asserted so that a file system refusing the timestamp fails here rather than in the
        // group checks.
        assertTrue(file.setLastModified(modified));
        return file;
    }
}
