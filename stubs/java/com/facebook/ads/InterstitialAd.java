/*
 * Stand-in for Facebook Audience Network's InterstitialAd. No network is reached: a load fills
 * the ad slot and reports it loaded; a show displays the held ad once and reports it displayed,
 * then dismissed, as a user closing it would. A show on an empty slot shows nothing; destroy
 * empties the slot.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {
    private static final String TAG = "Ads";

    private final String mPlacementId;
    private InterstitialAdListener mAdListener;
    private boolean mLoaded = false;

    public InterstitialAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        mAdListener = listener;
    }

    public void loadAd() {
        mLoaded = true;
        mAdListener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    public boolean show() {
        if (!mLoaded) {
            return false;
        }
        mLoaded = false;
        Log.i(TAG, "Facebook interstitial shown: " + mPlacementId);
        mAdListener.onInterstitialDisplayed(this);
        mAdListener.onInterstitialDismissed(this);
        return true;
    }

    public void destroy() {
        mLoaded = false;
        Log.i(TAG, "Facebook interstitial destroyed: " + mPlacementId);
    }
}
