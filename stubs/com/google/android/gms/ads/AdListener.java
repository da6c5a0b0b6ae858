// Stand-in for Google Mobile Ads' AdListener: the stand-in AdView never calls it, as no ad loads.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
        // Subclasses react to a loaded ad.
    }
}
