/*
 * Builds a smart banner ad view in code, requests an ad for it and places it in the bound bottom
 * box, which is made visible only once an ad has loaded. The ad view's life follows the fragment
 * callbacks: created in onViewReady, resumed on show, paused on hide and destroyed with the view.
 */
package com.galvetor.sdcardcleaner.presentation.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.util.ViewUtils;

public class AdViewFragment extends BaseFragment
{
    @BindView(R.id.bottom_ad_view_box)
    ViewGroup m_adViewBox;

    private AdView adView;
    private Context context;

    private int adUnitRes;

    public AdViewFragment(View rootView, Context context)
    {
        super(rootView);
        this.context = context;
    }

    @Override
    public void onViewReady()
    {
        super.onViewReady();
        loadAd();
    }

    @Override
    public void onShow()
    {
        super.onShow();
        adView.resume();
    }

    @Override
    public void onHide()
    {
        adView.pause();
        super.onHide();
    }

    public void setAdUnitRes(int adUnitRes)
    {
        this.adUnitRes = adUnitRes;
    }

    private void loadAd()
    {
        //build the ad view
        adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        // The unit id is read from adUnitRes here, so setAdUnitRes must be called before
        // onViewReady; a later call has no effect on this ad view.
        adView.setAdUnitId(context.getString(adUnitRes));

        //create the ad request
        AdRequest request = new AdRequest.Builder().build();


        //load the ad
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
                // The box is revealed here rather than when the view is added, so no empty space
                // is shown while no ad has loaded.
                ViewUtils.setVisible(m_adViewBox, true);
            }
        });
        adView.loadAd(request);

        //plant the ad to actual view
        m_adViewBox.addView(adView);
    }

    @Override
    public void onDestroyView()
    {
        adView.destroy();
        super.onDestroyView();
    }
}
