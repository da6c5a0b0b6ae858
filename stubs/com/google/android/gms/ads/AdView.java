// Stand-in for Google Mobile Ads' AdView: an empty view in which an ad never loads, so the
// listener's onAdLoaded is never called.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        // No ad is ever shown, so no size is needed.
    }

    public void setAdUnitId(String adUnitId) {
        // No ad is ever requested, so no unit is needed.
    }

    public void setAdListener(AdListener adListener) {
        // No ad ever loads, so the listener is never called.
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
        // Nothing runs, so there is nothing to release.
    }
}
