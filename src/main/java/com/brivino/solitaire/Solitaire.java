/*
 * Hosts the game's Cocos2d-x surface in an Android activity and loads the native "solitaire"
 * library when the class is first used. onCreate builds the platform helpers and keeps them in
 * static fields so that code elsewhere can reach them without an activity reference. Lifecycle
 * callbacks are forwarded to the ads helper, and activity results go to the Google, share and
 * billing helpers. onStop tells the native side to stop only when another package's task is on
 * top.
 */
package com.brivino.solitaire;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brivino.Ads;
import com.brivino.CldComm;
import com.brivino.CldShare;
import com.brivino.GoogleInterface;
import com.brivino.InAppBilling;
import com.brivino.ParseUtil;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Solitaire extends Cocos2dxActivity{

public static InAppBilling sInAppBilling = null;

public static GoogleInterface sGoogleInterface = null;
public static CldComm sCldComm = null;
public static Ads sAds = null;
public static CldShare sCldShare = null;
    
/**
 * Holds this activity once onCreate has run and is null before that.
 */
public static Context sContext = null;
    
    public static Context getContext() {
        return sContext;
    }
    
	static{
        // Runs once when the class loads, so that nativeOnStop is bound before any lifecycle call
        // can reach it.
        System.loadLibrary("solitaire");
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        // Set before any helper is built, so a helper that reads getContext during construction
        // sees this activity.
        sContext = this;
        
        // A failed Parse setup is only printed, so the remaining helpers are still created.
        try {
            ParseUtil.share().initParseUtil(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        
        sCldComm = new CldComm(this);
    	sCldComm.printHashKey(CldComm.getPackName());
        
        sGoogleInterface = new GoogleInterface(this);
        sInAppBilling = new InAppBilling(this);
        // Static setup call, made only after the InAppBilling instance exists.
        InAppBilling.startSetup();
        
        sAds = new Ads(this);

        sCldShare = new CldShare(this);

    }

	@Override
    public Cocos2dxGLSurfaceView onCreateView() {
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// Asks for 5/6/5 RGB colour with no alpha, a 16-bit depth buffer and an 8-bit stencil
    	// buffer.
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
    	return glSurfaceView;
    }
	
	@Override
    public void onStart() {
        super.onStart();
        sAds.onStart();

    }

	
	// True when the top task belongs to another package.
	public static boolean isApplicationBroughtToBackground(Context context) {
		boolean isInBackground = false;
	    ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
	    // Only the most recent task is requested, and an empty list leaves the result false.
	    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	    if (!tasks.isEmpty()) {
	        ComponentName topActivity = tasks.get(0).topActivity;
	        if (!topActivity.getPackageName().equals(context.getPackageName())) {
	        	
	        	isInBackground = true;
	        	
	        	
	        }
	    }
	    
	    return isInBackground;
	}
	
	@Override
    public void onStop() {
		// onStop also fires when another activity of this app covers this one, so the native stop
		// runs only when a different package is in front.
		if(isApplicationBroughtToBackground(this)) {
			CldComm.debugToast("In background...");
			nativeOnStop();
		}else {
			 CldComm.debugToast("Not in background...");
		}
        super.onStop();
        sAds.onStop();

    }
	
	
    
    @Override
    public void onResume() {
        super.onResume();
        sAds.onResume();
        
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Each result goes to all three helpers in turn, whatever its request code.
        sGoogleInterface.onActivityResult(requestCode, resultCode, data);
        
        sCldShare.onActivityResult(requestCode, resultCode, data);
        
        if (sInAppBilling.handleActivityResult(requestCode, resultCode, data)) {
        }
    }
	
    @Override
    public void onPause() {
        super.onPause();
        
        sAds.onPause();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        sAds.onDestroy();
    }
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    

    public static native void nativeOnStop();
}
