/*
 * Opens the system share chooser for plain text, optionally limited to one social app by package
 * name. The constructor stores the instance in a static field, and the static entry points all go
 * through it. shareComm records the share type, sets the text extras and starts the chooser for a
 * result. The host activity has to forward onActivityResult here so that the recorded type reaches
 * the native callback.
 */
package com.brivino;

import android.app.Activity;
import android.content.Intent;

import com.brivino.baccarat.kingdom.R;

public class CldShare {
    static final String SEND_PACK_ALL = null;
    static final String SEND_PACK_FACEBOOK = "com.facebook.katana";
    static final String SEND_PACK_TWITTER = "com.twitter.android";
    static final String SEND_PACK_WEIBO = "com.sina.weibo";
    
    /**
     * Each tag selects a case in shareComm. TAG_SEND_PACK_ALL matches no case, so no package is
     * set and the chooser lists every app that accepts text/plain.
     */
    static final int TAG_SEND_PACK_ALL = 0;
    static final int TAG_SEND_PACK_FACEBOOK = 1;
    static final int TAG_SEND_PACK_TWITTER = 2;
    static final int TAG_SEND_PACK_WEIBO = 3;
    
    static final int REQ_CODE_SEND = 78658;
    /**
     * Set by the constructor. Every static share method dereferences it, so calling one before an
     * instance exists throws NullPointerException.
     */
    private static CldShare mCldShare = null;
    private int mLastSendPack = 0;
    
    private Activity mActivity = null;
    private Activity getActivity() {return mActivity;}

    public CldShare(Activity activity) {
        mActivity = activity;
        mCldShare = this;
    }
    
    public static void shareAll() {
        mCldShare.shareComm(TAG_SEND_PACK_ALL, "");
    }
    
    public static void shareFacebook(String msgInfo) {
        mCldShare.shareComm(TAG_SEND_PACK_FACEBOOK, msgInfo);
    }
    
    public static void shareTwitter() {
        // The two metadata values are joined with one space, giving "content url" as the tweet
        // text.
        String msgInfo = CldComm.getMetaDataByName("shareinfo_content");
        String url = CldComm.getMetaDataByName("shareinfo_url");
        mCldShare.shareComm(TAG_SEND_PACK_TWITTER,
                msgInfo + " " + url);
    }
    
    public void shareComm(int shareType, String msgInfo) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        switch(shareType) {
        case TAG_SEND_PACK_FACEBOOK:
            intent.setPackage(SEND_PACK_FACEBOOK);
            break;
            
        case TAG_SEND_PACK_TWITTER:
            intent.setPackage(SEND_PACK_TWITTER);
            break;
            
        case TAG_SEND_PACK_WEIBO:
            intent.setPackage(SEND_PACK_WEIBO);
            break;
        }
        
        // Stored so that onActivityResult can tell the native side which target was chosen. The
        // next share overwrites it.
        mLastSendPack = shareType;
        setShareInfo(intent, msgInfo);
        
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivityForResult(
                Intent.createChooser(intent, "Select app to share"),
                REQ_CODE_SEND);
    }
    
    public void setShareInfo(Intent intent, String msgInfo) {
        intent.setType("text/plain"); 
        // The app name is used for both the subject and the title extras. The message goes only
        // into EXTRA_TEXT.
        intent.putExtra(Intent.EXTRA_SUBJECT, 
            mActivity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, msgInfo);
        intent.putExtra(Intent.EXTRA_TITLE,
            mActivity.getString(R.string.app_name));
    }
    
    // native callback with the share result
    public static native void shareResultCallback(int type, boolean ret);

    // system call back
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code that arrives with this request code reports true, so a dismissed chooser
        // also reports success.
        if (requestCode == REQ_CODE_SEND) {
            shareResultCallback(mLastSendPack, true);
        }
    }
}
