/*
 * Sets up Supersonic's interstitials when constructed, keyed by an app key and the device token
 * from CldComm, and passes pause and resume to the SDK instance it keeps.
 */
package com.brivino;

import android.app.Activity;

import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

/**
 * Initialises Supersonic's interstitials and passes the activity's pause and resume on to it.
 */
public class AdsSupersonic {
    private Activity mActivity = null;
    private Supersonic mSupersonic = null;

    public AdsSupersonic(Activity activity) {
        mActivity = activity;
        mSupersonic = SupersonicFactory.getInstance();
        mSupersonic.initInterstitial(mActivity, "YOUR_SUPERSONIC_APP_KEY", CldComm.getDeviceToken());
    }

    /**
     * Callers pair these with the activity's own onPause and onResume.
     */
    public void onPause() {
        mSupersonic.onPause(mActivity);
    }

    public void onResume() {
        mSupersonic.onResume(mActivity);
    }
}
