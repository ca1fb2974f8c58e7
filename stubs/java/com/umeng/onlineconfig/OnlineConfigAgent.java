/*
 * Stand-in for Umeng's online config. No server is reached: the params live in the
 * SharedPreferences file "umeng_online_config", where an update from the server would store them.
 * A key with no param answers "".
 */
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {
    private static final String PREFS_NAME = "umeng_online_config";
    private static final OnlineConfigAgent sInstance = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return sInstance;
    }

    public void updateOnlineConfig(Context context) {
        // No server to update from: the stored params stand as they are.
    }

    public String getConfigParams(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
