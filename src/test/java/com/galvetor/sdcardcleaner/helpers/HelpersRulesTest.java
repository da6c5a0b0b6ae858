/*
 * Checks two static helpers. FilesHelper.isSubfolder works on slash-separated paths, and
 * FileTypeHelper maps a file name to a category label, an icon and a tag background.
 */
package com.galvetor.sdcardcleaner.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvetor.sdcardcleaner.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the older version's helpers: subfolder checks and the file-type lookup. */
@RunWith(RobolectricTestRunner.class)
public class HelpersRulesTest {

    @Test
    public void isSubfolderMatchesWholePathSegments() {
        assertTrue(FilesHelper.isSubfolder("/s/a", "/s/a"));
        assertTrue(FilesHelper.isSubfolder("/s/a", "/s/a/b"));
        // This path shares the characters /s/a but not a whole segment, so it is not a subfolder.
        assertFalse(FilesHelper.isSubfolder("/s/a", "/s/ab"));
        // With the arguments reversed, a parent is not a subfolder of its child.
        assertFalse(FilesHelper.isSubfolder("/s/a/b", "/s/a"));
    }

    @Test
    public void fileTypeFollowsTheLastExtensionIgnoringCase() {
        assertType("Photo.JPG", "picture file", R.drawable.ic_camera, R.drawable.bg_tag_green);
        // Only gz decides, so the double extension reads as a compressed file.
        assertType("backup.tar.gz", "compressed file", R.drawable.ic_archive_file, R.drawable.bg_tag_brown);
        assertType("README", "unknown file", R.drawable.ic_regular_file, R.drawable.bg_tag_gray);
    }

    private static void assertType(String name, String category, int icon, int background) {
        // Built from a bare name and never created on disk, so the lookup works from the name
        // alone.
        FileTypeHelper.FileTypeBundle bundle = FileTypeHelper.getFileTypeBundle(new File(name));
        assertEquals(category, bundle.categoryName);
        assertEquals(icon, bundle.iconDrawable);
        assertEquals(background, bundle.tagBackgroundDrawable);
    }
}
