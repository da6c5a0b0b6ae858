/*
 * Deletes the files behind a list of entries as a task that takes exactly one list. checkParams
 * hands the list to setItems, and runTask then walks it through deleteItems. Each entry records
 * its own outcome through setDeleted. Only the entries that were actually deleted are removed from
 * the shared scan results. The full input list is returned, so callers can inspect every outcome.
 */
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
    private ScanResults scanResults;

    private List<FileEntry> items;

    public DeleteItemsInteractor(FileDeleter fileDeleter, ScanResults scanResults) {
        this.fileDeleter = fileDeleter;
        this.scanResults = scanResults;
        // Starting from an empty list means deleteItems deletes nothing if no list was ever
        // accepted.
        items = Collections.emptyList();
    }


    @Override
    protected boolean checkParams(List<FileEntry>[] param) {
        return setItems(param);
    }

    /**
     * Any count other than one, such as zero or two lists, returns false and leaves the current
     * items unchanged.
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
        return deleteItems();
    }

    /**
     * Afterwards, isDeleted gives each item's outcome: true if deleted, false if deletion failed.
     * Only deleted items go to removeItems, but the whole input list is returned.
     */
    protected List<FileEntry> deleteItems() {
        List<FileEntry> deletedItems = new LinkedList<>();

        Timber.i("removing " + items.size() + " files");
        for (FileEntry file : items) {
            boolean deleted = fileDeleter.delete(file.getFile());
            file.setDeleted(deleted);
            if (deleted) {
                deletedItems.add(file);
            }
        }

        Timber.i("clearing cache " + deletedItems.size() + " files");
        // Entries whose deletion failed stay in the scan results, so they still appear there after
        // the job.
        scanResults.removeItems(deletedItems);

        Timber.i("delete job finished");
        return items;
    }

    @Override
    public String getName() {
        return "DeleteItemsInteractor";
    }
}
