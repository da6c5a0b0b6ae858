/*
 * Scans the chosen storage volumes as a background task, feeding every file and directory into the
 * shared ScanResults and publishing progress as a percent plus the current path. setStorages,
 * reached through checkParams, stores the volumes and splits 98 progress points among them by used
 * space. scan first resets the results. It runs a downloads pass worth 2 points when an internal
 * volume is present, then walks each volume with scanRecursive. Finally it sorts the results and
 * marks them finished, unless the task was cancelled. scanRecursive divides a folder's points
 * evenly among its subfolders and adds them to processedWeight only at folders that have no
 * subfolders.
 */
package com.galvetor.sdcardcleaner.backend.interactors;

import timber.log.Timber;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.galvetor.sdcardcleaner.backend.resolver.ResolverFactory;
import com.galvetor.sdcardcleaner.backend.scanner.ScanResults;
import com.galvetor.sdcardcleaner.backend.scanner.StorageLocator;
import com.galvetor.sdcardcleaner.backend.storage.ScanProgress;
import com.galvetor.sdcardcleaner.backend.storage.StorageVolume2;
import com.galvetor.sdcardcleaner.backend.storage.StorageVolumeList;
import com.galvetor.sdcardcleaner.task.AbstractTask;
import com.galvetor.sdcardcleaner.util.FileUtils;

import java.io.File;
import java.io.FileFilter;

public class ScanFolderInteractor extends AbstractTask<StorageVolumeList, ScanProgress, Void> {
    private StorageLocator storageLocator;

    /**
     * Time of the last published update; reportProgress compares the current time against it to
     * throttle updates.
     */
    private long lastPublishTime;
    private ScanResults scanResults;
    private StorageVolume2[] storages;
    private Integer[] storageWeights;
    /**
     * A single ScanProgress object is updated in place and published each time, rather than a new
     * one per update.
     */
    private ScanProgress currentProgress;
    /**
     * Running total of points from folders that have no subfolders; reportProgress publishes it,
     * rounded, as the percent.
     */
    private float processedWeight;

    /**
     * listFiles with these filters returns null when the path is not a directory or cannot be
     * read, and scanRecursive checks each array for that separately.
     */
    private FileFilter directoryFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return file.isDirectory();
        }
    };

    private FileFilter fileFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return !file.isDirectory();
        }
    };

    @Override
    protected boolean checkParams(StorageVolumeList[] param) {
        return setStorages(param);
    }

    public ScanFolderInteractor(StorageLocator storageLocator, ScanResults scanResults) {
        this.scanResults = scanResults;
        this.storageLocator = storageLocator;

        currentProgress = new ScanProgress("/root", 0);
        processedWeight = 0;
        lastPublishTime = 0;
    }

    /**
     * Accepts only a single StorageVolumeList holding at least one volume. When it returns false,
     * storages and storageWeights keep their earlier values.
     */
    protected boolean setStorages(StorageVolumeList... params) {
        if (params != null && params.length == 1) {
            Timber.i("scan params" + params[0].toString());
            if (params[0].getVolumes().length > 0) {
                storages = params[0].getVolumes();
                storageWeights = computeWeights(params[0].getVolumes());
                return true;
            }
        } else {
            Timber.i("wrong scan params" + params);
        }
        return false;
    }

    /**
     * Gives each volume a share of 98 points in proportion to its used space, then rounds it.
     * Example: used spaces of 70 and 30 give 70*98/100 = 68.6, rounded to 69, and 30*98/100 =
     * 29.4, rounded to 29. Multiplying by the float 98f keeps the division from truncating to
     * whole numbers. If every volume reports zero used space, 0/0 in float is NaN, and Math.round
     * turns it into 0 for each weight.
     */
    private Integer[] computeWeights(StorageVolume2[] volumes) {
        Integer[] weights = new Integer[volumes.length];
        long totalSpace = 0;
        for (StorageVolume2 sto : volumes) {
            totalSpace += sto.getUsedSpace();
        }

        for (int i = 0; i < volumes.length; i++) {
            weights[i] = Math.round((volumes[i].getUsedSpace() * 98f) / totalSpace);
        }
        return weights;
    }

    @Override
    protected Void runTask() {
        return scan();
    }

    protected Void scan() {
        Timber.i("scan started");

        // The results are cleared and given the total capacity and the category resolvers before
        // any file is offered to them.
        scanResults.reset();
        scanResults.setTotalBytes(sumTotalSpace(storages));
        scanResults.registerCategories(ResolverFactory.getAllResolvers());
        scanResults.setDefaultCategory(ResolverFactory.getDownloadsResolver());

        // The downloads pass, worth 2 points, runs only when the internal volume is scanned.
        if (hasDownloadsStorage()) {
            Timber.i("scan downloads folder");
            scanDownloads();
        }
        scanStorages();
        // Returning here on cancel skips the sort, so a cancelled scan leaves the results unsorted
        // and not marked finished.
        if (isCancelled()) {
            return null;
        }

        scanResults.sortResults();
        scanResults.setFinished(true);
        Timber.i("scan finished");
        return null;
    }

    private long sumTotalSpace(StorageVolume2[] volumes) {
        long sum = 0;
        for (StorageVolume2 vol : volumes) {
            sum += vol.getTotalSpace();
        }
        return sum;
    }

    /**
     * Files and subfolders under the downloads folder go to categorizeFile with true. The folder
     * itself is not reported, because scanRecursive is started with its reporting flag off.
     */
    private void scanDownloads() {
        File downloads = storageLocator.getDownloadsDirectory();
        if (FileUtils.fileExists(downloads)) {
            scanRecursive(downloads, 2.0F, new FileVisitor() {
                @Override
                public void visitFile(File file) {
                    scanResults.categorizeFile(file, true);
                }

                @Override public void visitDirectory(File d, File[] dirs, File[] files) {
                    scanResults.categorizeFile(d, true);
                }
            }, false);
        }
    }

    private void scanStorages() {
        // The trace times the whole pass over all volumes and counts each volume it scans.
        Trace scanTrace = FirebasePerformance.getInstance().newTrace("SCAN");
        scanTrace.start();
        for (int i = 0; i < storages.length; i++) {
            Timber.i("scan next storage");
            // Every file and directory under this volume carries the volume's internal flag.
            final boolean internal = storages[i].isInternal();
            scanTrace.incrementCounter("storages");
            // The root is passed with reporting off, so a volume root never reaches
            // offerDirectory; only the folders below it do.
            scanRecursive(storages[i].getRoot(), storageWeights[i], new FileVisitor() {
                @Override
                public void visitFile(File f) {
                    scanResults.offerFile(f, internal);
                }

                @Override
                public void visitDirectory(File d, File[] dirs, File[] files) {
                    scanResults.offerDirectory(d, dirs, files, internal);
                }
            }, false);
        }
        scanTrace.stop();
    }

    /**
     * Walks the folder tree and reports the found directories and files to the visitor.
     * Symbolic links are skipped.
     *
     * @param f   file to scan
     * @param pw  progress weight of this folder
     * @param vis callback for directories and files
     * @param r   should report directory item
     */
    private void scanRecursive(File f, float pw, FileVisitor vis, boolean r) {
        // Checked only on entry. After a cancel, each pending subfolder returns at once, while
        // folders already entered still report their own directory and files.
        if (isCancelled()) {
            return;
        }

        boolean symLink = false;
        try {
            symLink = FileUtils.isSymlink(f);
        } catch (Exception e) {
            Timber.e(e);
        }

        // A symbolic link is neither descended into nor reported, and it adds no points.
        if (!symLink) {
            final File[] dirs = f.listFiles(directoryFilter);
            final File[] files = f.listFiles(fileFilter);

            if (dirs != null) {
                for (File d : dirs) {
                    // Each subfolder gets an equal share of this folder's points whatever its
                    // size: 10 points over 4 subfolders gives 2.5 each.
                    scanRecursive(d, pw / dirs.length, vis, true);
                }
                // Subfolders are walked and reported before their parent, so the visitor sees a
                // directory only after everything beneath it.
                if (r) {
                    vis.visitDirectory(f, dirs, files);
                }
            }

            // Publishes the points completed so far, before this folder's own files are visited
            // and before its leaf points are added.
            reportProgress(f.getAbsolutePath(), processedWeight);

            if (files != null) {
                for (File i : files) {
                    vis.visitFile(i);
                }
            }

            // Only folders without subfolders add their points, because a parent's points are
            // already passed on to its children. A folder that cannot be listed also counts as a
            // leaf.
            if (dirs == null || dirs.length == 0) {
                processedWeight += pw;
            }
        }
    }

    /**
     * Publishes the scan progress, at most once every 10 ms.
     */
    private void reportProgress(String current, float percentage) {
        long time = System.currentTimeMillis();
        if (time - lastPublishTime > 10) {
            lastPublishTime = time;
            currentProgress.setCurrentPath(current);
            currentProgress.setPercent(Math.round(percentage));
            publishProgress(currentProgress);
        }
    }

    /**
     * True when one of the volumes is the internal one, which holds the downloads folder.
     */
    private boolean hasDownloadsStorage() {
        // The loop stops at the first internal volume it finds.
        boolean exists = false;
        for (StorageVolume2 sto : storages) {
            if (sto.isInternal()) {
                exists = true;
                break;
            }
        }
        return exists;
    }

    @Override
    public String getName() {
        return "ScanFolderInteractor";
    }

    /**
     * Lets scanRecursive serve both passes: the downloads pass categorizes entries, while the
     * volume pass offers them together with the volume's internal flag.
     */
    interface FileVisitor {
        void visitFile(File f);

        void visitDirectory(File d, File[] dirs, File[] files);
    }
}
