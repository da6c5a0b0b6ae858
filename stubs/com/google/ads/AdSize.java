// Stand-in for the legacy AdMob SDK's AdSize (com.google.ads): only the size the project uses.
package com.google.ads;

public class AdSize {

    // Full width, automatic height.
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
