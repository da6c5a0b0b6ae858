/*
 * Helpers for view visibility and backgrounds that resolve colors and drawables through
 * support-library compat calls.
 */
package com.galvetor.sdcardcleaner.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class ViewUtils {

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            // Hidden views use GONE, so they also give up their layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static Drawable getBackgroundDrawable(Context context, int drawableResId) {
        // A null theme resolves the drawable without theme attributes.
        return android.support.v4.content.res.ResourcesCompat.getDrawable(context.getResources(), drawableResId, null);
    }

    public static void setBackgroundColor(Context context, View view, int colorResId) {
        int color = android.support.v4.content.ContextCompat.getColor(context, colorResId);
        view.setBackgroundColor(color);
    }

    public static void setBackground(Context context, View view, int backgroundResId) {
        Drawable bg = getBackgroundDrawable(context, backgroundResId);
        // A missing drawable or view is logged as an error instead of being applied.
        if (bg != null && view != null) {
            ViewCompat.setBackground(view, bg);
        } else {
            timber.log.Timber.e(new Throwable("setBackground() null"), "setBackground() null");
        }
    }

}
