/*
 * Tests the biggest-files scan in two ways. merge drives an AsyncTasksManager over two freshly
 * written root folders and reads back the merged list its finish callback delivers. The search
 * test runs one SearchForBigFilesAsyncTask over a folder that holds links into other folders.
 * folder() writes files with the listed lengths, and results are compared as lists of lengths, so
 * order matters and names do not.
 */
package com.galvetor.sdcardcleaner.asynctasks;

import static com.galvetor.sdcardcleaner.JobHost.idle;
import static com.galvetor.sdcardcleaner.JobHost.write;
import static org.junit.Assert.assertEquals;

import android.os.AsyncTask;

import com.galvetor.sdcardcleaner.data.ISelectableFolder;
import com.galvetor.sdcardcleaner.data.SelectableFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the biggest-files scan: the per-root search and the merge of the roots' results. */
@RunWith(RobolectricTestRunner.class)
public class AsyncTasksRulesTest {

    /**
     * Each merge call takes a fresh subfolder from this rule, so the roots of successive merges
     * never share files.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Created on the first merge call and reused by the later ones, so all three merges in the
     * first test go through one manager.
     */
    private AsyncTasksManager manager;
    /**
     * Set by the manager's finish callback and cleared before each run, so an earlier merge's list
     * cannot be read as the current result.
     */
    private List<File> merged;
    private int progress;

    @Test
    public void mergeOfTwoRootsKeepsTheLimitTiesAndUnequalLengths() throws Exception {
        // limit reached, the shorter list merged in: [9,1,1] + [7], 3 files
        assertEquals(Arrays.asList(9L, 7L, 1L), merge(3, new long[] {9, 1, 1}, new long[] {7}));
        // limit reached with a tie across the lists: both 5s stay
        assertEquals(Arrays.asList(9L, 7L, 5L, 5L), merge(4, new long[] {9, 5, 2, 1}, new long[] {7, 5, 3}));
        // below the limit, unequal lengths: everything, largest first
        assertEquals(Arrays.asList(6L, 5L, 4L, 2L), merge(10, new long[] {5}, new long[] {6, 4, 2}));
        // progress holds the last reported value, so this checks that the third run ended at 100.
        assertEquals(100, progress);
    }

    @Test
    public void searchKeepsTheNLargestAndSkipsSymlinksIntoSelectedFolders() throws Exception {
        // The canonical form resolves any links in the temporary root's own path, so the selected
        // folders' paths and the link targets are written the same way.
        File root = tmp.getRoot().getCanonicalFile();
        File a = folder(root, "a", 10, 40, 30);
        folder(a, "sub", 20);
        File b = folder(root, "b", 1000);
        File c = folder(root, "c", 500);
        Files.createSymbolicLink(new File(a, "toB").toPath(), b.toPath());
        Files.createSymbolicLink(new File(a, "toC").toPath(), c.toPath());
        List<ISelectableFolder> selected = Arrays.<ISelectableFolder>asList(
                new SelectableFolder("a", a.getPath(), true), new SelectableFolder("b", b.getPath(), true));

        // Limit 3. The task starts on folder a only, while the whole selection is passed so that
        // links into selected folders can be recognised.
        SearchForBigFilesAsyncTask task = new SearchForBigFilesAsyncTask(3, null, 0, 100f, selected);
        // Trace: a gives 10, 40 and 30, its subfolder gives 20, the link to c gives 500, and the
        // link to b is skipped. The three largest of these are 500, 40 and 30. get waits at most
        // 10 s.
        List<File> found = task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, selected.get(0))
                .get(10, TimeUnit.SECONDS);
        // b's file is reached only through the link into selected b: skipped; c is not selected.
        assertEquals(Arrays.asList(500L, 40L, 30L), lengths(found));
    }

    private List<Long> merge(int limit, long[] first, long[] second) throws Exception {
        File root = tmp.newFolder();
        List<ISelectableFolder> roots = Arrays.<ISelectableFolder>asList(
                new SelectableFolder("1", folder(root, "1", first).getPath(), true),
                new SelectableFolder("2", folder(root, "2", second).getPath(), true));
        // THREAD_POOL_EXECUTOR is declared as an Executor. The cast exposes the completed-task
        // count used to tell when both root searches have ended.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The baseline is taken before the run because the pool is shared and its count keeps
        // growing across merges.
        long done = pool.getCompletedTaskCount();
        merged = null;
        // One manager runs every search, as a new search must not keep the last one's files.
        if (manager == null) {
            manager = new AsyncTasksManager(new AsyncTasksManager.AsyncTaskManagerCallback() {
                @Override
                public void onAllTasksFinished(List<File> result) {
                    merged = result;
                }

                @Override
                public void onProgress(int value, int previous) {
                    progress = value;
                }
            }, 100);
        }
        manager.runAsyncTasks(roots, limit);
        // Waits for two more completed tasks, one per root, for at most 1000 rounds of 5 ms (about
        // 5 s). If the count never rises, the loop just ends and the result is read anyway.
        for (int i = 0; i < 1000 && pool.getCompletedTaskCount() < done + 2; i++) {
            Thread.sleep(5);
        }
        // Runs pending work through JobHost so the finish callback that fills merged can run
        // before it is read.
        idle();
        return lengths(merged);
    }

    /**
     * Creates parent/name and one file per size, named name plus its index (a0, a1, ...) and
     * written with fill 0. The assertions rely on each length matching its listed size.
     */
    private static File folder(File parent, String name, long... sizes) throws Exception {
        File dir = new File(parent, name);
        dir.mkdirs();
        for (int i = 0; i < sizes.length; i++) {
            write(dir, name + i, (int) sizes[i], 0);
        }
        return dir;
    }

    /**
     * Keeps list order, so the assertions check the order the scan returned as well as the sizes.
     */
    private static List<Long> lengths(List<File> files) {
        List<Long> lengths = new ArrayList<>();
        for (File file : files) {
            lengths.add(file.length());
        }
        return lengths;
    }
}
