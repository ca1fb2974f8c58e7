/*
 * Wraps a GameHelper so that native code can sign in to Google Play Games, show leaderboards,
 * submit scores, share through Google+, show a +1 button and open a follow page. A single instance
 * and its activity are kept in static fields, and the static entry points all call into them.
 * Sign-in runs through the helper and reports back through the listener methods. Those methods
 * call the native loginResultCallback, resume a leaderboard request that was waiting on sign-in,
 * and save an auto-login preference that autoStart reads on the next launch. Both score submission
 * and the +1 view switch to the UI thread through CldRunnable, passing their arguments in its
 * param fields.
 */
package com.brivino;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.brivino.baccarat.kingdom.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.PlusOneButton;
import com.google.android.gms.plus.PlusShare;
import com.google.example.games.basegameutils.GameHelper;

public class GoogleInterface implements GameHelper.GameHelperListener {
    
    /**
     * Bit flags that are combined with OR. The default request is CLIENT_GAMES | CLIENT_PLUS = 3,
     * and CLIENT_ALL = 15 sets the four low bits.
     */
    public static final int CLIENT_GAMES = 1;
    public static final int CLIENT_PLUS = 2;
    public static final int CLIENT_APPSTATE = 4;
    public static final int CLIENT_ALL = 15;
    
    // Request codes we use when invoking an external activity
    private static final int RC_RESOLVE = 5000;
    private static final int RC_UNUSED = 5001;
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_SHARE = 8001;
    private static final int RC_PLUS = 8002;
    private static final int RC_FOLLOW = 8003;
    
    // Activity
    private static Activity sActivity = null;
    
    // Interface management
    private static GoogleInterface sGoogleInterface = null;
    
    // Pref key
    private static final String PK_SCORE = "PKGgScore";
    private static final String PK_SCORE_TIME = "PKGgScoreTime";
    private static final String PK_SCORE_DISABLE = "PKGgIsScoreDisable";
    private static final String PK_AUTO_LOGIN = "PKGgIsLogin";
    
    // The game helper object. This class is mainly a wrapper around this object.
    protected GameHelper mHelper = null;
    
    /**
     * Read only by getGameHelper when it creates the helper. The constructor creates that helper,
     * so calling setRequestedClients afterwards does not change it.
     */
    protected int mRequestedClients = CLIENT_GAMES | CLIENT_PLUS;
    
    protected boolean mDebugLog = false;
    
    /**
     * Once this is true, commitScore returns immediately. It is also saved under PK_SCORE_DISABLE,
     * so the block carries over to later runs.
     */
    private boolean mIsScoreDisable = false;
    
    private PlusOneButton mPlusOneButton = null;
    private PlusOneButton.OnPlusOneClickListener mOnPlusOneClickListener = null;
    private View mPlusView = null;

    // native result callbacks
    public static native void shareResultCallback(boolean ret);
    public static native void followResultCallback(boolean ret);
    public static native void plusResultCallback(boolean ret);
    public static native void loginResultCallback(boolean ret);
    
    private int mRank = -1;
    
    public GoogleInterface(Activity activity) {
        sActivity = activity;
        sGoogleInterface = this;
        
        mIsScoreDisable = CldComm.sharedPrefs().getBoolean(
                PK_SCORE_DISABLE, false);
        
        // mHelper is always null at this point in the constructor, so the helper is created here
        // with the current client flags. setup then registers this object as its sign-in listener.
        if (mHelper == null) {
            getGameHelper();
        }
        
        mHelper.setup(this);
    }
    
    /**
     * Marks a leaderboard request that is waiting for sign-in. onSignInSucceeded clears it and
     * opens the leaderboards.
     */
    public static boolean sIsToRank = false;
    public static void goolgeSignIn() {
        sGoogleInterface.signIn();
    }
    
    public static void goolgeSignOut() {
        sGoogleInterface.signOut();
    }
    
    public static void googleRank() {
        sGoogleInterface.googleRank_();
    }
    
    /**
     * When the player is signed out, this starts sign-in instead of showing anything, and the flag
     * makes the leaderboards open once sign-in succeeds.
     */
    public void googleRank_() {
        if (isSignedIn()) {
            showAllLeaderBoards();
        } else {
            sIsToRank = true;
            signIn();
        }
    }
    
    public static void showLeaderBoard(String lbIds) {
        sGoogleInterface.leaderBoard(lbIds);
    }

    public static void showTopScoreLeaderBoard() {
        String id = sActivity.getString(R.string.google_masonry_id);
        sGoogleInterface.leaderBoard(id);
    }

    public static void showAllLeaderBoards() {
        sGoogleInterface.leaderBoard(null);
    }
    
    /**
     * A null id opens the list of all leaderboards, and any other value opens that one board. When
     * signed out it only starts sign-in, and the request is not repeated afterwards.
     */
    public void leaderBoard(String lbIds) {
        if (isSignedIn()) {
            if (lbIds == null) {
                sActivity.startActivityForResult(
                        Games.Leaderboards.getAllLeaderboardsIntent(
                                mHelper.getApiClient()), RC_UNUSED);
            } else {
                sActivity.startActivityForResult(
                        Games.Leaderboards.getLeaderboardIntent(
                                mHelper.getApiClient(), lbIds), RC_UNUSED);
            }
        } else {
            signIn();
        }
    }
    public static void googleCommitScore(int score) {
        String id = sActivity.getString(R.string.google_rank_id);
        sGoogleInterface.commitScore(id, score);
    }
    public static void googleCommitMasonry(int score) {
        String id = sActivity.getString(R.string.google_masonry_id);
        sGoogleInterface.commitScore(id, score);
    }

    public static void googleCommitSuffer(int score) {
        String id = sActivity.getString(R.string.google_suffer_id);
        sGoogleInterface.commitScore(id, score);
    }
    
    /**
     * The result is false only when the last stored submission is within 60 time units and the new
     * score is at least 1000000 above the stored one. Example: stored time 1000, now 1050, stored
     * score 200, new score 1000300. Then 200 + 1000000 = 1000200, which is not greater than
     * 1000300, so the result is false. A new score of 500 passes. With no stored score (-1) or a
     * stored time older than 60 units, the result is true.
     */
    public boolean checkScore(int score) {
        boolean ret = true;
        long curTime = CldComm.getTimeValue();
        long preTime = CldComm.sharedPrefs().getLong(PK_SCORE_TIME, 0);
        if( curTime > (preTime + 60)) {
            ret = true;
        } else {
            int preScore = CldComm.sharedPrefs().getInt(PK_SCORE, -1);
            if(preScore == -1) {
                ret = true;
            } else if ((preScore+1000000) > score) {
                ret = true;
            } else {
                ret = false;
            }
        }
        
        return ret;
    }
    
    public void commitScore(String id, int score) {
        if( mIsScoreDisable )
            return;
        
        // A failed check disables score submission permanently, both in memory and in preferences,
        // and this score is dropped.
        if(!checkScore(score)) {
            CldComm.sharedPrefsEditor().putBoolean(PK_SCORE_DISABLE,
                        true).commit();
            mIsScoreDisable = true;
            return;
        }
        
        // Nothing is submitted or stored while signed out. Sign-in is checked again on the UI
        // thread because the state can change before the runnable runs.
        if( isSignedIn() ) {
            CldRunnable run = new CldRunnable() {
                @Override
                public void run() {
                    String id = (String)mParam;
                    int score = (Integer)mParam2;
                    if( isSignedIn( )){
                        CldComm.debugLog("Submit score " + score + " to " + id);
                        CldComm.debugToast("Submit score " + score + " to " + id);
                        Games.Leaderboards.submitScore(getApiClient(), id, score);
                        SharedPreferences.Editor editor = CldComm.sharedPrefsEditor( );
                        // The submit time and score are saved only after a submission, and they
                        // are the values checkScore compares against next time.
                        editor.putLong(PK_SCORE_TIME, CldComm.getTimeValue());
                        editor.putInt(PK_SCORE, score);
                        editor.commit();
                    }
                }
            };
            run.setParam(id);
            run.setParam2(score);
            sActivity.runOnUiThread(run);
        }
    }
    
    public static void googleShare() {
        String text = CldComm.getMetaDataByName("shareinfo_content");
        sGoogleInterface.share(text);
    }
    
    public static void googleShare2(String text) {
        sGoogleInterface.share(text);
    }
    
    /**
     * The share text goes through mParam. The content URL is read from the shareinfo_url metadata
     * when the runnable runs.
     */
    public void share(final String text) {
        CldRunnable run = new CldRunnable() {
            @Override
            public void run() {
                String text = (String)mParam;
                Intent shareIntent = new PlusShare.Builder(sActivity)
                    .setType("text/plain")
                    .setText(text)
                    .setContentUrl(
                            Uri.parse(CldComm.getMetaDataByName("shareinfo_url")))
                    .getIntent();
                sActivity.startActivityForResult(shareIntent, RC_SHARE);
            }
        };
        run.setParam(text);
        sActivity.runOnUiThread(run);
    }
    
    public static void googlePlus() {
        sGoogleInterface.plus("");
    }
    
    public static void googlePlus2(String url) {
        sGoogleInterface.plus(url);
    }
    
    public static void googleShowPlus() {
        sGoogleInterface.showPlus(true);
    }

    public static void googleHidePlus() {
        sGoogleInterface.showPlus(false);
    }
    
    /**
     * The flag is passed as 1 or 0 and decoded in the runnable. mPlusView is set only by plus(),
     * so this throws NullPointerException if plus() has not run first.
     */
    public void showPlus(boolean isShow) {
        CldRunnable run = new CldRunnable() {
            @Override
            public void run() {
                boolean isShow = (Integer)mParam == 1;
                mPlusView.setVisibility(
                        isShow ? View.VISIBLE : View.INVISIBLE );
            }
        };
        
        run.setParam(isShow ? 1 : 0);
        sActivity.runOnUiThread(run);
    }

    /**
     * Each call inflates the googleplus layout and adds another view on top of the activity
     * content. The view starts invisible, and showPlus reveals it later.
     */
    public void plus(final String url) {
        CldRunnable run = new CldRunnable() {
            @Override
            public void run() {
                LayoutInflater infoPageInflater = 
                        (LayoutInflater) sActivity.getSystemService(
                                sActivity.LAYOUT_INFLATER_SERVICE);
                View infoPageView =
                        infoPageInflater.inflate(R.layout.googleplus, null);
                
                RelativeLayout.LayoutParams relLayoutParams =
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.FILL_PARENT,
                                RelativeLayout.LayoutParams.FILL_PARENT );

                sActivity.addContentView(infoPageView, relLayoutParams);
                infoPageView.setVisibility(View.INVISIBLE);
                mPlusView = infoPageView;
                
                mPlusOneButton = (PlusOneButton)infoPageView.findViewById(
                        R.id.plus_one_button);
                mOnPlusOneClickListener = 
                    new PlusOneButton.OnPlusOneClickListener() {
                        @Override
                        public void onPlusOneClick(Intent intent) {
                            // Sign in first if needed, otherwise run the +1 intent
                            if (!isSignedIn()) {
                                signIn();
                            } else {
                                sActivity.startActivityForResult(intent, RC_PLUS);
                            }
                        }
                    };

                String plusObject = sActivity.getString(R.string.google_plus_object);
                mPlusOneButton.initialize(plusObject, mOnPlusOneClickListener);
            }
        };
        run.setParam(url);
        sActivity.runOnUiThread(run);
    }
    
    /**
     * Opens the follow URL from resources in whatever app handles ACTION_VIEW. The result comes
     * back to onActivityResult under RC_FOLLOW.
     */
    public static void googleFollow() {
        String url = sActivity.getResources().getString(
                R.string.google_follow_url);
        
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        sActivity.startActivityForResult(it, RC_FOLLOW);
    }
    
    protected void setRequestedClients(int requestedClients) {
        mRequestedClients = requestedClients;
    }
    
    /**
     * Returns a GameHelper object instance, creating it on first use.
     */
    public GameHelper getGameHelper() {
        if (mHelper == null) {
            mHelper = new GameHelper(sActivity, mRequestedClients);
            mHelper.enableDebugLog(mDebugLog);
        }
        return mHelper;
    }
    
    public static void autoStart() {
        boolean autoLogin = CldComm.sharedPrefs().getBoolean(PK_AUTO_LOGIN,
                false);
        // Signs in without user action only when an earlier sign-in succeeded and the player has
        // not signed out since, because onSignInSucceeded and signOut keep PK_AUTO_LOGIN up to
        // date.
        if( autoLogin && !sGoogleInterface.isSignedIn() ) {
            sGoogleInterface.signIn();
        }
    }
    
    /** Starts a sign in flow. */
    protected void signIn() {
        // Sign-in is started by allowing the helper to connect on start and then calling its
        // onStart directly.
        mHelper.setConnectOnStart(true);
        mHelper.onStart(sActivity);
    }

    protected void onStop() {
        mHelper.onStop();
    }

    // in activity result
    public void onActivityResult(int requestCode, int responseCode,
            Intent intent) {
        // The helper gets every result first, so its own sign-in resolution requests are handled
        // no matter which branch follows.
        mHelper.onActivityResult(requestCode, responseCode, intent);
        if(requestCode == GoogleInterface.RC_SHARE){
            CldComm.debugToast("Google Share ret:" + responseCode);
        } else if(requestCode == GoogleInterface.RC_PLUS){
            CldComm.debugToast("Google+1 ret:" + responseCode);
        } else if(requestCode == GoogleInterface.RC_FOLLOW){
            CldComm.debugToast("Google follow ret:" + responseCode);
            // The follow result is reported as true for any response code. Share and +1 results
            // only produce debug toasts.
            followResultCallback(true);
        }
    }

    protected GoogleApiClient getApiClient() {
        return mHelper.getApiClient();
    }

    protected boolean isSignedIn() {
        return mHelper.isSignedIn();
    }

    protected void beginUserInitiatedSignIn() {
        mHelper.beginUserInitiatedSignIn();
    }
    
    protected void signOut() {
        mHelper.signOut();
        // Clearing the flag stops autoStart from signing in again on the next launch.
        CldComm.sharedPrefsEditor().putBoolean(PK_AUTO_LOGIN,
                false).commit();
    }
    
    protected void showAlert(String message) {
        mHelper.makeSimpleDialog(message).show();
    }

    protected void showAlert(String title, String message) {
        mHelper.makeSimpleDialog(title, message).show();
    }

    protected void enableDebugLog(boolean enabled) {
        mDebugLog = enabled;
        if (mHelper != null) {
            mHelper.enableDebugLog(enabled);
        }
    }

    protected String getInvitationId() {
        return mHelper.getInvitationId();
    }

    protected void reconnectClient() {
        mHelper.reconnectClient();
    }

    protected boolean hasSignInError() {
        return mHelper.hasSignInError();
    }

    protected GameHelper.SignInFailureReason getSignInError() {
        return mHelper.getSignInError();
    }

    @Override
    public void onSignInFailed() {
        loginResultCallback(false);
        CldComm.debugToast("Google login failed");
    }

    @Override
    public void onSignInSucceeded() {
        loginResultCallback(true);
        CldComm.debugToast("Google login success");
        
        // A leaderboard request made while signed out is resumed here, once.
        if ( sIsToRank ) {
            sIsToRank = false;
            googleRank_();
        }
        
        CldComm.sharedPrefsEditor().putBoolean(PK_AUTO_LOGIN,
                true).commit();
    }
}
