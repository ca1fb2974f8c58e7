/*
 * Stand-in for basegameutils' GameHelper over Google Play services: signing in succeeds and is
 * reported to the listener; signing out ends it. No server is reached.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
    private static final String TAG = "GameHelper";

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    /** Why a sign-in failed; the stand-in's sign-ins do not fail. */
    public static class SignInFailureReason {
    }

    private final Activity mActivity;
    private final GoogleApiClient mGoogleApiClient = new GoogleApiClient();
    private GameHelperListener mListener;
    private boolean mConnectOnStart = true;
    private boolean mDebugLog = false;

    public GameHelper(Activity activity, int clientsToUse) {
        mActivity = activity;
    }

    public void enableDebugLog(boolean enabled) {
        mDebugLog = enabled;
    }

    public void setup(GameHelperListener listener) {
        mListener = listener;
    }

    public void setConnectOnStart(boolean connectOnStart) {
        mConnectOnStart = connectOnStart;
    }

    public void onStart(Activity activity) {
        if (mConnectOnStart && !mGoogleApiClient.isConnected()) {
            connect();
        }
    }

    public void onStop() {
        mGoogleApiClient.disconnect();
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // Sign-in never waits for a resolution activity here, so no result is awaited.
    }

    public GoogleApiClient getApiClient() {
        return mGoogleApiClient;
    }

    public boolean isSignedIn() {
        return mGoogleApiClient.isConnected();
    }

    public void beginUserInitiatedSignIn() {
        if (!mGoogleApiClient.isConnected()) {
            connect();
        }
    }

    public void signOut() {
        mGoogleApiClient.disconnect();
    }

    public Dialog makeSimpleDialog(String text) {
        return new AlertDialog.Builder(mActivity).setMessage(text)
                .setNeutralButton(android.R.string.ok, null).create();
    }

    public Dialog makeSimpleDialog(String title, String text) {
        return new AlertDialog.Builder(mActivity).setTitle(title).setMessage(text)
                .setNeutralButton(android.R.string.ok, null).create();
    }

    public String getInvitationId() {
        // No invitation arrives with the stand-in's sign-in.
        return null;
    }

    public void reconnectClient() {
        mGoogleApiClient.disconnect();
        connect();
    }

    public boolean hasSignInError() {
        return false;
    }

    public SignInFailureReason getSignInError() {
        return null;
    }

    /**
     * The listener hears of success before onStart or beginUserInitiatedSignIn returns, where the
     * real helper reports it later, once Play services connects.
     */
    private void connect() {
        mGoogleApiClient.connect();
        if (mDebugLog) {
            Log.d(TAG, "Signed in");
        }
        // With no setup call before, mListener is null and this throws NullPointerException; the
        // real helper checks and throws IllegalStateException.
        mListener.onSignInSucceeded();
    }
}
