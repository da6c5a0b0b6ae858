/*
 * Tells whether the device's API level is at least the given one.
 */
package com.galvetor.sdcardcleaner.util;

import android.os.Build;

public class SdkVersion {

    public static boolean isAtLeastSdk(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

}
