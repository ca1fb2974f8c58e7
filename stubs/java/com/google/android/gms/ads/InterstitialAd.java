/*
 * Stand-in for Google Mobile Ads' InterstitialAd. No network is reached: a load fills the ad slot
 * and reports it loaded; a show displays the held ad once and reports it opened, then closed, as
 * a user closing it would. A show on an empty slot shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private static final String TAG = "Ads";

    private String mAdUnitId;
    private AdListener mAdListener = new AdListener() {};
    private boolean mLoaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void loadAd(AdRequest request) {
        mLoaded = true;
        mAdListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        Log.i(TAG, "AdMob interstitial shown: " + mAdUnitId);
        mAdListener.onAdOpened();
        mAdListener.onAdClosed();
    }
}
