/*
 * Fills CategorySectionFragment, inside a results screen's content view, with five category
 * resolvers and a 1000-byte total, then reads the size text of every row it added. Each
 * helper-built resolver has accepted one temp file of a chosen size, so its share is that size
 * over 1000. The fifth resolver holds no file, and the expected list has no fifth row.
 */
package com.galvetor.sdcardcleaner.presentation.fragments;

import static com.galvetor.sdcardcleaner.JobHost.text;
import static com.galvetor.sdcardcleaner.JobHost.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.backend.filetype.FileTypeIcons;
import com.galvetor.sdcardcleaner.backend.resolver.CategoryResolver;
import com.galvetor.sdcardcleaner.backend.resolver.ResolverTip;
import com.galvetor.sdcardcleaner.backend.storage.FileEntry;
import com.galvetor.sdcardcleaner.presentation.activities.ResultsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** CategorySectionFragment's shares: rounded, below 1 % shown as such, never over 100 % in all,
 * no row for an empty category. */
@RunWith(RobolectricTestRunner.class)
public class CategorySharesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sharesRoundShowBelowOnePercentAndStayWithin100() throws Exception {
        Activity activity = Robolectric.buildActivity(ResultsActivity.class).setup().get();
        ViewGroup root = activity.findViewById(android.R.id.content);
        CategorySectionFragment section = new CategorySectionFragment(root, activity.getLayoutInflater());

        // 33.5 % + 33.5 % + 33 % round to 101 %: the third share becomes 32 %; 0.1 % reads as below 1 %.
        List<CategoryResolver> resolvers = Arrays.asList(category(4, "a.jpg", 335), category(3, "b.mp3", 335),
                category(5, "c.txt", 330), category(2, "d.mp4", 1), new CategoryResolver(6, null));
        // Shares use the 1000 passed in, not the sizes' sum of 1001, so 335 bytes is 33.5 % and 1
        // byte is 0.1 %.
        assertFalse(section.populate(resolvers, 1000));

        // Rows are read in order from the section's item container.
        ViewGroup rows = root.findViewById(R.id.categories_section).findViewById(R.id.section_items);
        List<String> sizes = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            sizes.add(text(rows.getChildAt(i), R.id.size));
        }
        // 34 + 34 + 32 = 100, and the 1-byte row reads <1% instead of 0%.
        assertEquals(Arrays.asList("335 B (34%)", "335 B (34%)", "330 B (32%)", "1 B (<1%)"), sizes);
    }

    /**
     * Writes a file of the given size and feeds it to a resolver with the given category number
     * and a shared tip. Asserting accept here makes a rejected file fail at this point instead of
     * showing up as a missing row.
     */
    private CategoryResolver category(int category, String name, int size) throws Exception {
        File file = write(tmp.getRoot(), name, size, 0);
        CategoryResolver resolver = new CategoryResolver(category, new ResolverTip(R.string.results_category_other, R.drawable.ic_category_more_24dp));
        assertTrue(resolver.accept(new FileEntry(file, true), FileTypeIcons.createFileInfo(file)));
        return resolver;
    }
}
