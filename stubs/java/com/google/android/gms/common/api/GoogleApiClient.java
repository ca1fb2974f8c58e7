/*
 * Stand-in for Google Play services' GoogleApiClient: connecting, as the signed-in player,
 * succeeds at once; no server is reached.
 */
package com.google.android.gms.common.api;

public class GoogleApiClient {
    private boolean mConnected = false;

    public void connect() {
        mConnected = true;
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }
}
