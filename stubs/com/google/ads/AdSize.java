// Stand-in for the legacy AdMob SDK's AdSize (com.google.ads): only the size the project uses.
package com.google.ads;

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
