/*
 * Registers every category resolver on one ScanResults, with the downloads resolver as default. It
 * offers a mix of files and two folders, then reads back the names each category and each tip
 * holds.
 */
package com.galvetor.sdcardcleaner.backend.scanner;

import static com.galvetor.sdcardcleaner.JobHost.write;
import static org.junit.Assert.assertEquals;

import com.galvetor.sdcardcleaner.backend.resolver.BaseResolver;
import com.galvetor.sdcardcleaner.backend.resolver.CategoryResolver;
import com.galvetor.sdcardcleaner.backend.resolver.ResolverFactory;
import com.galvetor.sdcardcleaner.backend.storage.FileEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Each scanned file lands in exactly one category; downloads and folders go to their own tips. */
@RunWith(RobolectricTestRunner.class)
public class ScanResultsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void filesGoToOneCategoryDownloadsAndFoldersToTheirTips() throws IOException {
        ScanResults results = new ScanResults();
        results.registerCategories(ResolverFactory.getAllResolvers());
        results.setDefaultCategory(ResolverFactory.getDownloadsResolver());

        for (String name : new String[] {"photo.JPG", "song.mp3", "clip.mp4", "notes.txt", "app.apk", "report.pdf", "README"}) {
            // Each file holds its own name as content, so no two files share content, and the
            // duplicates tip is expected to stay empty.
            results.offerFile(write(tmp.newFile(name), name), true);
        }
        // Sent through categorizeFile instead of offerFile. The expected result puts movie.mp4
        // under the downloads tip, not next to clip.mp4 in category 2.
        results.categorizeFile(write(tmp.newFile("movie.mp4"), "movie.mp4"), true);
        File empty = tmp.newFolder("empty");
        // A folder with no subfolders and no files, expected in the empty-folders tip.
        results.offerDirectory(empty, new File[0], new File[0], true);
        // The root is offered with empty as its subfolder and its full listing, which includes
        // files. Only empty is expected in that tip.
        results.offerDirectory(tmp.getRoot(), new File[] {empty}, tmp.getRoot().listFiles(), true);

        // 1 apk, 2 video, 3 audio, 4 images, 5 documents, 6 other (pdf has no category of its own).
        Map<Integer, List<String>> categories = new TreeMap<>();
        // Keying a TreeMap by category number, and the tips' map by resolver name, makes the
        // expected strings independent of the resolvers' own order.
        for (CategoryResolver category : results.getCategoryResolvers()) {
            categories.put(category.getCategory(), names(category));
        }
        // Within category 6 the names follow the order the files were offered, report.pdf before
        // README.
        assertEquals("{1=[app.apk], 2=[clip.mp4], 3=[song.mp3], 4=[photo.JPG], 5=[notes.txt], 6=[report.pdf, README]}",
                categories.toString());

        // The tips, in registration order: duplicates (none), empty folders, downloads.
        Map<String, List<String>> tips = new TreeMap<>();
        for (BaseResolver tip : results.getResults()) {
            tips.put(tip.getName(), names(tip));
        }
        assertEquals("{DownloadsResolver=[movie.mp4], DuplicatesResolver=[], EmptyFolderResolver=[empty]}", tips.toString());
    }

    private static List<String> names(BaseResolver resolver) {
        List<String> names = new ArrayList<>();
        for (FileEntry entry : resolver.getItems()) {
            names.add(entry.getFile().getName());
        }
        return names;
    }
}
