/*
 * Stand-in for Supersonic's mediation agent: it is initialised for interstitials and told of the
 * activity's pause and resume, which it logs; no network is reached.
 */
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.util.Log;

public class Supersonic {
    private static final String TAG = "Ads";

    private String mAppKey;

    Supersonic() {
    }

    public void initInterstitial(Activity activity, String appKey, String userId) {
        mAppKey = appKey;
        Log.i(TAG, "Supersonic interstitials initialised for " + appKey + ", user " + userId);
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "Supersonic paused: " + mAppKey);
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "Supersonic resumed: " + mAppKey);
    }
}
