package com.galvetor.sdcardcleaner.backend.interactors;

import timber.log.Timber;

import com.galvetor.sdcardcleaner.backend.scanner.FileDeleter;
import com.galvetor.sdcardcleaner.backend.scanner.ScanResults;
import com.galvetor.sdcardcleaner.backend.storage.FileEntry;
import com.galvetor.sdcardcleaner.task.AbstractTask;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Deletes the given items and removes the deleted ones from the scan results.
 */
public class DeleteItemsInteractor extends AbstractTask<List<FileEntry>, Void, List<FileEntry>> {
    private FileDeleter fileDeleter;
    private ScanResults cacheCleaner;

    private List<FileEntry> items;

    public DeleteItemsInteractor(FileDeleter fileDeleter, ScanResults cacheCleaner) {
        this.fileDeleter = fileDeleter;
        this.cacheCleaner = cacheCleaner;
        // Starts empty, so running without items deletes nothing.
        items = Collections.emptyList();
    }


    @Override
    protected boolean checkParams(List<FileEntry>[] param) {
        return setItems(param);
    }

    /**
     * Takes exactly one list. Any other count returns false and keeps the previous items.
     */
    protected boolean setItems(List<FileEntry>... itemsParam) {
        boolean result;
        if (itemsParam.length == 1) {
            items = itemsParam[0];
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    protected List<FileEntry> runTask() {
        return removeFinishedCallbacks();
    }

    /**
     * Afterwards, isSelected gives each item's outcome: true if deleted, false if deletion failed.
     * Only deleted items go to applyFilters, but the whole input list is returned.
     */
    protected List<FileEntry> removeFinishedCallbacks() {
        List<FileEntry> cacheCleanup = new LinkedList<>();

        Timber.i("removing " + items.size() + " files");
        for (FileEntry file : items) {
            boolean deleted = fileDeleter.delete(file.getFile());
            file.setSelected(deleted);
            if (deleted) {
                cacheCleanup.add(file);
            }
        }

        Timber.i("clearing cache " + cacheCleanup.size() + " files");
        cacheCleaner.applyFilters(cacheCleanup);

        Timber.i("delete job finished");
        return items;
    }

    @Override
    public String getName() {
        return "DeleteItemsInteractor";
    }
}
