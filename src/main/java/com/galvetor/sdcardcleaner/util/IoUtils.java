package com.galvetor.sdcardcleaner.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * Closes the given stream, ignoring null and any IOException from close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
