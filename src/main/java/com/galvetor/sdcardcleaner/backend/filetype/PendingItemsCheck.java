package com.galvetor.sdcardcleaner.backend.filetype;

import com.galvetor.sdcardcleaner.backend.storage.FileEntry;

import java.util.List;

/**
 * Checks whether a list contains at least one item that is not a directory.
 */
public class PendingItemsCheck {
    /**
     * An empty list yields false; a null list or a null entry throws NullPointerException.
     */
    public static boolean hasIncompleteItems(List<FileEntry> pendingFiles) {
        for (FileEntry file : pendingFiles) {
            if (!file.isDirectory()) {
                return true;
            }
        }
        return false;
    }
}
