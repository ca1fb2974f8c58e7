/*
 * Wraps a single Audience Network interstitial. The constructor registers a listener, adds a test
 * device, creates the ad and starts loading it. Dismissing a shown ad starts the next load, while
 * errors are only shown as a toast. Ads creates this on a delayed background thread and checks it
 * for null before each use.
 */
package com.brivino;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class AdsFacebook {

    private Activity mActivity = null;
    private InterstitialAd mInterstitialAd = null;

    private InterstitialAdListener mAdListener;

    public AdsFacebook(Activity activity) {
        mActivity = activity;

        mAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback: load the next one
                mInterstitialAd.loadAd();
            }

            // Nothing retries here; a failed load is tried again only when Ads calls prepareAds.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                CldComm.debugToast("Facebook Ad error");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                CldComm.debugToast("Facebook Ad loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                CldComm.debugToast("Facebook Ad clicked");
            }
        };

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        // Instantiate an InterstitialAd object.
        mInterstitialAd = new InterstitialAd(
                mActivity, "YOUR_PLACEMENT_ID");

        // Set the listener to use the callbacks above.
        mInterstitialAd.setAdListener(mAdListener);
        mInterstitialAd.loadAd();
    }

    public boolean isAdReady() {
        return mInterstitialAd.isAdLoaded();
    }

    /**
     * Load exceptions are printed rather than thrown, so Ads.prepareAds_ still goes on to the
     * Admob loads.
     */
    public void prepareAds() {
        if (!isAdReady()){
            try {
                mInterstitialAd.loadAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Show runs on the UI thread, and any exception is printed rather than passed back to Ads.
     */
    public void showAds() {
        CldRunnable runnable = new CldRunnable() {
            public void run() {
                try {
                    mInterstitialAd.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        this.mActivity.runOnUiThread(runnable);
    }

    /**
     * Called from Ads.onDestroy to release the ad through destroy.
     */
    public void onDestroy() {
        if (mInterstitialAd != null)
            mInterstitialAd.destroy();
    }
}
