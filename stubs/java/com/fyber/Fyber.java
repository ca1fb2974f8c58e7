/*
 * Stand-in for Fyber's SDK: starting it for an app id and security token opens a session; no
 * network is reached.
 */
package com.fyber;

import android.app.Activity;
import android.util.Log;

public final class Fyber {
    private final String mAppId;

    private Fyber(String appId) {
        mAppId = appId;
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber(appId);
    }

    public Fyber withSecurityToken(String securityToken) {
        // The token only signs requests to Fyber's server, which the stand-in never reaches.
        return this;
    }

    public void start() {
        Log.i("Ads", "Fyber session started for " + mAppId);
    }
}
