/*
 * Stand-in for Google Mobile Ads' AdListener: the callbacks that InterstitialAd reports to.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
