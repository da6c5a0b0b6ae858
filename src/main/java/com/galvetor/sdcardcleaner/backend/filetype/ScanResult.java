package com.galvetor.sdcardcleaner.backend.filetype;

/**
 * What FileTypeIcons found out about a scanned file: its icon, type and category.
 */
public class ScanResult {
    private int iconRes;
    private int typeId;
    private int category;

    public ScanResult(int iconRes, int typeId, int category) {
        this.iconRes = iconRes;
        this.typeId = typeId;
        this.category = category;
    }

    public int getIconId() {
        return iconRes;
    }

    public int getCategory() {
        return category;
    }
}
