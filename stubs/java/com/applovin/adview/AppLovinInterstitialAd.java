/*
 * Stand-in for AppLovin's interstitial. No network is reached. Like the SDK, it preloads one ad
 * when it starts and the next one when a shown ad is closed, so a ready check finds the held ad.
 */
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class AppLovinInterstitialAd {
    private static boolean sAdLoaded = true;

    public static boolean isAdReadyToDisplay(Context context) {
        return sAdLoaded;
    }

    public static void show(Activity activity) {
        if (!sAdLoaded) {
            return;
        }
        sAdLoaded = false;
        Log.i("Ads", "AppLovin interstitial shown");
        // Closed: the next one is preloaded.
        sAdLoaded = true;
    }
}
