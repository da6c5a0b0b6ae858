// Stand-in for the legacy AdMob SDK's AdView (com.google.ads): an empty view in which an ad never
// loads.
package com.google.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
    }

    public void loadAd(AdRequest request) {
        // No ad is ever fetched.
    }
}
