/*
 * Shows an AppLovin interstitial for the activity it was built with, and lets callers check first
 * whether one is ready to display.
 */
package com.brivino;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;

/**
 * Wraps AppLovin's interstitial, id 1 in the Ads order list.
 */
public class AdsApplovin {
    private Activity mActivity = null;

    public AdsApplovin(Activity activity) {
        mActivity = activity;
    }

    public boolean isAdReady() {
        return AppLovinInterstitialAd.isAdReadyToDisplay(mActivity);
    }

    public void showAds() {
        CldRunnable runnable = new CldRunnable() {
            public void run() {
                AppLovinInterstitialAd.show(mActivity);
            }
        };
        // The show call is posted through runOnUiThread, so showAds may be called from any thread.
        this.mActivity.runOnUiThread(runnable);
    }
}
