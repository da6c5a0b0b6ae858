package com.galvetor.sdcardcleaner.backend.storage;

import com.galvetor.sdcardcleaner.presentation.ui.ResultItemState;
import com.galvetor.sdcardcleaner.util.FileUtils;
import com.galvetor.sdcardcleaner.util.StringUtils;

import java.io.File;

/**
 * Equality and hash use only the file and the size read at construction. Hash, item state and
 * deleted flag can change without moving an entry in a hash set.
 */
public class FileEntry {
    private File file;
    private String hash;
    private ResultItemState itemState;
    private long size;
    private boolean internal;
    private boolean deleted;

    public FileEntry(File file, boolean internal) {
        this.file = file;
        // Read once; later changes to the file on disk are not seen. File.length() gives 0 for a
        // missing file.
        this.size = file.length();
        this.deleted = false;
        this.internal = internal;
    }

    public File getFile() {
        return file;
    }

    public ResultItemState getItemState() {
        return itemState;
    }

    public void setItemState(ResultItemState itemState) {
        this.itemState = itemState;
    }

    public long getSize() {
        return size;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isInternal() {
        return internal;
    }


    /**
     * True only after getHash has computed and stored the hash; this does not compute it.
     */
    public boolean hasHash() {
        return !StringUtils.isEmpty(hash);
    }

    public String getHash() {
        // Computed lazily on first request.
        if (StringUtils.isEmpty(hash)) {
            hash = FileUtils.computeMd5(file);
        }
        return hash;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        FileEntry fileEntry = (FileEntry) o;

        if (size != fileEntry.size) {
            return false;
        }
        return file.equals(fileEntry.file);
    }

    @Override
    public int hashCode() {
        int result = file.hashCode();
        // Folds the 64-bit size into 32 bits by XOR of its halves, as Long.hashCode does.
        result = 31 * result + (int) (size ^ (size >>> 32));
        return result;
    }
}
