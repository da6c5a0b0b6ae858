/*
 * Describes one storage volume by its root directory and caches its space figures, which stay zero
 * until refreshSpace reads them; the internal flag starts false and, like the figures, is ignored
 * by equality.
 */
package com.galvetor.sdcardcleaner.backend.storage;

import java.io.File;
import java.io.Serializable;

/**
 * Equality and hash depend on root only; the internal flag and space figures are ignored.
 */
public class StorageVolume2 implements Serializable {
    private File root;
    private boolean internal;
    private long totalSpace, freeSpace, usedSpace;
    private int usedPercent;

    public StorageVolume2(File root) {
        this.root = root;
        this.internal = false;
    }

    /**
     * Used space is total minus free, and the percent is rounded in float: 64 GB total with 16 GB
     * free gives 48 GB used and 75; a total of 0 makes the division NaN, which Math.round turns
     * into 0.
     */
    public void refreshSpace() {
        this.totalSpace = root.getTotalSpace();
        this.freeSpace = root.getFreeSpace();
        this.usedSpace = (totalSpace - freeSpace);
        this.usedPercent = Math.round((usedSpace * 100f) / totalSpace);
    }

    public File getRoot() {
        return root;
    }

    public long getTotalSpace() {
        return totalSpace;
    }

    public long getFreeSpace() {
        return freeSpace;
    }

    public long getUsedSpace() {
        return usedSpace;
    }

    public int getUsedPercent() {
        return usedPercent;
    }

    public boolean isInternal() {
        return internal;
    }

    public void setInternal(boolean internal) {
        this.internal = internal;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        StorageVolume2 that = (StorageVolume2) o;

        return root.equals(that.root);
    }

    @Override
    public int hashCode() {
        return root.hashCode();
    }
}
