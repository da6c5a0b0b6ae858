/*
 * Shows toast messages from either a string resource id or ready text; the resource variant
 * resolves the text and delegates to the other.
 */
package com.galvetor.sdcardcleaner.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, int messageResId, int duration) {
        CharSequence message = context.getResources().getText(messageResId);
        showToast(context, message, duration);
    }

    public static void showToast(Context context, CharSequence message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

}
