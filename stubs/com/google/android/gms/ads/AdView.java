// Stand-in for Google Mobile Ads' AdView: an empty view in which an ad never loads, so the
// listener's onAdLoaded is never called.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // No ad is ever fetched; the listener is not called.
    }

    public void resume() {
        // Nothing runs, so there is nothing to resume.
    }

    public void pause() {
        // Nothing runs, so there is nothing to pause.
    }

    public void destroy() {
        this.adListener = null;
    }
}
