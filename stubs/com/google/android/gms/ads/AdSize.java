// Stand-in for Google Mobile Ads' AdSize: only the size the project uses.
package com.google.android.gms.ads;

public class AdSize {

    // Full width, automatic height.
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
