/*
 * Stand-in for Ogury's Presage SDK. No network is reached. Its frequency cap allows one
 * interstitial per start of the SDK: the first adToServe after start() finds an ad, shows it and
 * reports it closed; later ones report that no ad was found.
 */
package io.presage;

import android.util.Log;

public final class Presage {
    private static final Presage sInstance = new Presage();

    private int mAdsLeft = 0;

    public static Presage getInstance() {
        return sInstance;
    }

    public void start() {
        mAdsLeft = 1;
    }

    public void adToServe(String type, IADHandler handler) {
        if (mAdsLeft <= 0) {
            handler.onAdNotFound();
            return;
        }
        mAdsLeft--;
        handler.onAdFound();
        Log.i("Ads", "Ogury " + type + " shown");
        handler.onAdClosed();
    }
}
