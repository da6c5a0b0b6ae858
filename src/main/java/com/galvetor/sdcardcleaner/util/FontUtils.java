/*
 * Holds one Typeface, loaded from app assets, in a static field and applies it across a view tree.
 * loadTypeface must run before applyTypeface, which uses whatever the field holds. applyTypeface
 * recurses into every ViewGroup and retypes each TextView it reaches.
 */
package com.galvetor.sdcardcleaner.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontUtils {

    private static Typeface typeface;

    public static void loadTypeface(Context context, String fontAssetPath) {
        typeface = Typeface.createFromAsset(context.getAssets(), fontAssetPath);
    }

    public static void applyTypeface(View rootView) {
        if (rootView instanceof ViewGroup) {
            ViewGroup rootViewGroup = (ViewGroup) rootView;
            for (int i = 0; i < rootViewGroup.getChildCount(); i++) {
                View childView = rootViewGroup.getChildAt(i);
                if (childView instanceof ViewGroup) {
                    applyTypeface(childView);
                } else if (childView != null && childView instanceof TextView) {
                    applyTypefaceToTextView((TextView) childView);
                }
            }
        } else if (rootView instanceof TextView) {
            applyTypefaceToTextView((TextView) rootView);
        }
    }

    public static void applyTypefaceToTextView(TextView textView) {
        if (textView.getTypeface() != null) {
            // Only boldness carries over: italic becomes NORMAL and bold-italic becomes BOLD in
            // the new face.
            textView.setTypeface(typeface, textView.getTypeface().isBold() ? Typeface.BOLD : Typeface.NORMAL);
        } else {
            textView.setTypeface(typeface);
        }
    }
}
