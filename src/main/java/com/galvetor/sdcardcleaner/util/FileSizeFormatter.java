/*
 * Formats byte counts with binary or SI prefixes and one decimal.
 */
package com.galvetor.sdcardcleaner.util;

public class FileSizeFormatter {

    public static String format(long bytes) {
        return format(bytes, false);
    }

    public static String format(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        // For 1536 bytes in binary mode, log(1536)/log(1024) is about 1.06, so exp is 1, the
        // prefix is K and 1536/1024 gives "1.5 KB".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = String.valueOf((si ? "kMGTPE" : "KMGTPE").charAt(exp - 1));
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

}
