/*
 * Constructing this object starts the Fyber SDK at once, bound to the given activity with an app
 * id and security token.
 */
package com.brivino;

import android.app.Activity;

import com.fyber.Fyber;

/**
 * Starts the Fyber SDK for the app.
 */
public class AdsFyber {
    private Activity mActivity = null;

    public AdsFyber(Activity activity) {
        mActivity = activity;
        Fyber.with("YOUR_FYBER_APP_ID", mActivity)
                .withSecurityToken("YOUR_FYBER_SECURITY_TOKEN")
                .start();
    }
}
