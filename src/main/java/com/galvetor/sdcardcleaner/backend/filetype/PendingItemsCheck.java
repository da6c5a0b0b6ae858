package com.galvetor.sdcardcleaner.backend.filetype;

import com.galvetor.sdcardcleaner.backend.storage.FileEntry;

import java.util.List;

/**
 * Checks whether a list contains at least one item that is not on internal storage.
 */
public class PendingItemsCheck {
    /**
     * An empty list yields false; a null list or a null entry throws NullPointerException.
     */
    public static boolean hasExternalItems(List<FileEntry> items) {
        for (FileEntry file : items) {
            if (!file.isInternal()) {
                return true;
            }
        }
        return false;
    }
}
