/*
 * Stand-in for AppLovin's interstitial. No network is reached. Like the SDK, it keeps one ad
 * preloaded from its start and loads the next as a shown one closes, so a ready check finds one.
 */
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class AppLovinInterstitialAd {

    public static boolean isAdReadyToDisplay(Context context) {
        return true;
    }

    public static void show(Activity activity) {
        Log.i("Ads", "AppLovin interstitial shown");
    }
}
