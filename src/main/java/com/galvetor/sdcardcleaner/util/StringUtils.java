/*
 * Treats null and zero-length character sequences alike as empty.
 */
package com.galvetor.sdcardcleaner.util;

public class StringUtils {

    public static boolean isEmpty(CharSequence chars) {
        return chars == null || chars.length() == 0;
    }
}
