/*
 * Stand-in for Tapjoy's TJPlacement. No network is reached: a request succeeds and makes the
 * content ready; showing it shows it once and reports it shown, then dismissed, as a user closing
 * it would. A show with no content ready shows nothing.
 */
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TJPlacement {
    private final String mName;
    private final TJPlacementListener mListener;
    private boolean mContentReady = false;

    public TJPlacement(Context context, String name, TJPlacementListener listener) {
        mName = name;
        mListener = listener;
    }

    public String getName() {
        return mName;
    }

    public void requestContent() {
        mContentReady = true;
        mListener.onRequestSuccess(this);
        mListener.onContentReady(this);
    }

    public boolean isContentAvailable() {
        return mContentReady;
    }

    public boolean isContentReady() {
        return mContentReady;
    }

    public void showContent() {
        if (!mContentReady) {
            return;
        }
        mContentReady = false;
        Log.i("Tapjoy", "Placement shown: " + mName);
        mListener.onContentShow(this);
        mListener.onContentDismiss(this);
    }
}
