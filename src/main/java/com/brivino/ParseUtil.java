package com.brivino;

import android.content.Context;
import android.content.pm.PackageManager;

import com.parse.Parse;

/**
 * Sets up Parse for the app. The application id and client key are read by Parse itself from the
 * manifest's meta-data; the server URL is read here from meta-data com.parse.SERVER_URL. Parse is
 * set up once a process, so a game activity created again leaves it as it is.
 */
public class ParseUtil {
    private static ParseUtil sParseUtil = null;
    private boolean mInitialized = false;

    public static ParseUtil share() {
        if (sParseUtil == null) {
            sParseUtil = new ParseUtil();
        }
        return sParseUtil;
    }

    public void initParseUtil(Context context) throws PackageManager.NameNotFoundException {
        if (mInitialized) {
            return;
        }
        String server = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.parse.SERVER_URL");
        Parse.initialize(new Parse.Configuration.Builder(context).server(server).build());
        mInitialized = true;
    }
}
