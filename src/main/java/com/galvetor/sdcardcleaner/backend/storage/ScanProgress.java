package com.galvetor.sdcardcleaner.backend.storage;

/**
 * Progress of a running scan: the folder being scanned and the percent done.
 */
public class ScanProgress {
    private String currentPath;
    private int percent;

    public ScanProgress(String currentPath, int percent) {
        this.currentPath = currentPath;
        this.percent = percent;
    }

    public String getCurrentFolder() {
        return currentPath;
    }

    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
