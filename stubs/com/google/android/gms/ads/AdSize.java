// Stand-in for Google Mobile Ads' AdSize: only the size the project uses.
package com.google.android.gms.ads;

public class AdSize {

    // Full width, automatic height.
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
