package com.galvetor.sdcardcleaner.backend.storage;

import com.galvetor.sdcardcleaner.presentation.ui.ResultItemState;
import com.galvetor.sdcardcleaner.util.FileUtils;
import com.galvetor.sdcardcleaner.util.StringUtils;

import java.io.File;

/**
 * Equality and hash use only the file and the size read at construction. Name, category and
 * selection can change without moving an entry in a hash set.
 */
public class FileEntry {
    private File file;
    private String name;
    private ResultItemState category;
    private long size;
    private boolean directory;
    private boolean selected;

    public FileEntry(File file, boolean isDirectory) {
        this.file = file;
        // Read once; later changes to the file on disk are not seen. File.length() gives 0 for a
        // missing file.
        this.size = file.length();
        this.selected = false;
        this.directory = isDirectory;
    }

    public File getFile() {
        return file;
    }

    public ResultItemState getCategory() {
        return category;
    }

    public void setCategory(ResultItemState category) {
        this.category = category;
    }

    public long getSize() {
        return size;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDirectory() {
        return directory;
    }


    /**
     * True only after getName has computed and stored the hash; this does not compute it.
     */
    public boolean hasName() {
        return !StringUtils.isEmpty(name);
    }

    public String getName() {
        // Computed lazily on first request.
        if (StringUtils.isEmpty(name)) {
            name = FileUtils.computeMd5(file);
        }
        return name;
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
