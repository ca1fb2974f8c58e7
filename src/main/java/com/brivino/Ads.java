/*
 * Picks which interstitial ad network to show by walking a priority list of provider ids, and
 * passes lifecycle and offer-wall calls on to the provider wrappers. The constructor stores itself
 * in a static field that every static entry point uses, so it must run before any of them. The
 * order comes from online-config keys, with built-in lists as a fallback. Each show starts with
 * Ogury, which receives this instance, and playADS then tries each listed provider on the UI
 * thread until one is ready. The Tapjoy and Facebook wrappers appear only after a background
 * thread sleeps five seconds, so callers check them for null.
 */
package com.brivino;

import android.app.Activity;
import android.os.Looper;

import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.Vector;

public class Ads {
	/**
	 * Provider ids as they appear in the AdsOrder list; an id with no case in playADS, such as 2
	 * or 4, falls to the default branch and is skipped.
	 */
	private final int AdsTypeApplovin = 1;
	private final int AdsTypeAdBuddiz = 2;
	private final int AdsTypeAdmob = 3;
	private final int AdsTypeTapjoy = 4;
	private final int AdsTypeFacebook = 5;
	private final int AdsTypeAdmob2 = 6;
	private final int AdsTypeAdmob3 = 7;
	private final int AdsTypeAdmob4 = 8;

	private final int VideoTypeApplovin = 1;
	private final int VideoTypeAdcolony = 2;

	private AdsApplovin mApplovin = null;
	private AdsAdmob mAdmob = null;
	/**
	 * Volatile because these two are assigned on the delay thread started by the constructor and
	 * read from the UI thread.
	 */
	private volatile AdsTapjoy mAdsTapjoy = null;
	private AdsOgury mOgury = null;
	private volatile AdsFacebook mAdsFacebook = null;
	private AdsFyber mAdsFyber = null;
	private AdsSupersonic mAdsSupersonic = null;

	private Activity mActivity = null;

	private static Ads sAds = null;

	private Vector<Integer> mAdList = null;
	private Vector<Integer> mVideoAdList = null;
	private int mAdCurIdx = 0;
	private int mVideoCurIdx = 0;

	/**
	 * Splits on commas and strips spaces before parsing, so "3, 6" yields [3, 6]. An empty or
	 * non-numeric item, as in "3,,5", throws NumberFormatException to the caller.
	 */
	private Vector<Integer> parserListStr(String listStr) {
		Vector<Integer> vtor = new Vector<Integer>();
		String[] strList = listStr.split(",");
		for (int i = 0; i < strList.length; i++) {
			Integer val = new Integer(strList[i].replaceAll(" ", ""));
			vtor.add(val);
		}
		return vtor;
	}

	public Ads(Activity activity) {
		mActivity = activity;
		sAds = this;

		// Built-in lists are set before initAds so that usable lists remain if the remote values
		// fail to parse.
		mAdList = parserListStr("3,6,7,8,5,1,4");
		mVideoAdList = parserListStr("1,2");

		initAds();

		mAdsFyber = new AdsFyber(activity);
		mAdsSupersonic = new AdsSupersonic(activity);

		mApplovin = new AdsApplovin(activity);
		mAdmob = new AdsAdmob(activity);
		mOgury = new AdsOgury(activity, this);

		// Looper.prepare lets code on this thread create Handlers. The Tapjoy and Facebook
		// wrappers are built here after a five-second sleep, and an interrupt only ends the wait
		// early.
		CldRunnable runnable = new CldRunnable() {
			public void run() {
				Looper.prepare();
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mAdsTapjoy = new AdsTapjoy(mActivity);
				mAdsFacebook = new AdsFacebook(mActivity);
			}
		};
		Thread t = new Thread(runnable); // 生成1个线程
		t.start();
	}

	/**
	 * An empty remote value falls back to a default. A parse failure is caught, and because the
	 * video list is parsed after the ad list, a bad RewardAdsOrder keeps the new ad list but the
	 * old video list.
	 */
	public void initAds() {
		// 云配置
		OnlineConfigAgent.getInstance().updateOnlineConfig(this.mActivity);
		String adListStr = OnlineConfigAgent.getInstance().getConfigParams(this.mActivity, "AdsOrder");
		if (adListStr.length() <= 0)
			adListStr = "3,5,1,4";

		String videoListStr = OnlineConfigAgent.getInstance().getConfigParams(this.mActivity, "RewardAdsOrder");
		if (videoListStr.length() <= 0)
			videoListStr = "1,2";

		try {
			mAdList = parserListStr(adListStr);
			mVideoAdList = parserListStr(videoListStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		CldComm.debugToast("xxxx:  " + mAdList.toString() + " | " + mVideoAdList.toString());
	}

	public static void prepareAds() {
		sAds.prepareAds_();
	}

	/**
	 * Facebook is skipped while its wrapper is still null during the start-up delay, and each
	 * Admob slot loads only if it is not already loaded.
	 */
	public void prepareAds_() {
		CldRunnable runnable = new CldRunnable() {
			public void run() {
				if(mAdsFacebook != null) {
					mAdsFacebook.prepareAds();
				}

				mAdmob.prepareAds();
				mAdmob.prepareAds2();
				mAdmob.prepareAds3();
				mAdmob.prepareAds4();
			}
		};
		this.mActivity.runOnUiThread(runnable);
	}

	public static void showAds() {
		sAds.adsShow_();
	}

	/**
	 * Resets the cursor to -1 so the next playADS step starts at the first list entry, then asks
	 * Ogury first.
	 */
	public void adsShow_() {
		mAdCurIdx = -1;
		eventAds("Ogury request");
		sAds.mOgury.showAds();
	}

	/**
	 * Each step moves the cursor one entry and shows that provider if it is ready; otherwise it
	 * calls playADS again. This runnable already runs on the UI thread, so the nested
	 * runOnUiThread runs at once and the fallback recurses. With "3,6,7,8,5,1,4" and only Applovin
	 * ready, indexes 0 to 4 fail and index 5 shows Applovin. Once the cursor reaches the list
	 * size, nothing is shown.
	 */
	public void playADS() {
		CldRunnable runnable = new CldRunnable() {
			public void run() {
				mAdCurIdx++;
				int listSize = mAdList.size();

				CldComm.debugToast("mAdList:" + String.valueOf(mAdList));

				if (mAdCurIdx >= 0 && mAdCurIdx < listSize) {
					int adsId = mAdList.get(mAdCurIdx);
					switch (adsId) {
						case AdsTypeApplovin: {
							eventAds("Applovin request");
							CldComm.debugToast("check applovin ad");
							if (mApplovin.isAdReady()) {
								mApplovin.showAds();
								eventAds("Applovin show");
								// Every provider reports 0 here, whichever one was shown.
								adsSuccessCallback(0);
							} else {
								eventAds("Applovin not show");
								playADS();
							}
							break;
						}
						case AdsTypeAdmob: {
							eventAds("Admob request");
							CldComm.debugToast("check admob ad");
							if (mAdmob.isAdReady()) {
								mAdmob.showAds();
								eventAds("Admob show");
								adsSuccessCallback(0);
							} else {
								playADS();
								eventAds("Admob not show");
							}
							break;
						}
						case AdsTypeFacebook: {
							eventAds("Facebook request");
							CldComm.debugToast("check facebook ad");
							// Facebook may still be null during the start-up delay, and it is then
							// treated as not ready.
							if (mAdsFacebook != null && mAdsFacebook.isAdReady()) {
								mAdsFacebook.showAds();
								eventAds("Facebook show");
								adsSuccessCallback(0);
							} else {
								playADS();
								eventAds("Facebook not show");
							}
							break;
						}
						case AdsTypeAdmob2: {
							eventAds("Admob2 request");
							CldComm.debugToast("check admob2 ad");
							if (mAdmob.isAdReady2()) {
								mAdmob.showAds2();
								eventAds("Admob2 show");
								adsSuccessCallback(0);
							} else {
								eventAds("Admob2 not show");
								playADS();
							}
							break;
						}
						case AdsTypeAdmob3: {
							eventAds("Admob3 request");
							CldComm.debugToast("check admob3 ad");
							if (mAdmob.isAdReady3()) {
								mAdmob.showAds3();
								eventAds("Admob3 show");
								adsSuccessCallback(0);
							} else {
								eventAds("Admob3 not show");
								playADS();
							}
							break;
						}
						case AdsTypeAdmob4: {
							eventAds("Admob4 request");
							CldComm.debugToast("check admob4 ad");
							if (mAdmob.isAdReady4()) {
								mAdmob.showAds4();
								eventAds("Admob4 show");
								adsSuccessCallback(0);
							} else {
								eventAds("Admob4 not show");
								playADS();
							}
							break;
						}
						default:
							playADS();
							break;
					}
				}
			}
		};
		this.mActivity.runOnUiThread(runnable);

	}


	/**
	 * Implemented in native code; receives each request, show and skip event.
	 */
	static public native void eventAds(String uid);

	static public native void adsSuccessCallback(int adsType);

	public void houseAds() {


	}

	public static void showRewardAds() {
		sAds.playRewardVideoAds();
	}

	public void playRewardVideoAds() {
		mVideoCurIdx = -1;
		playVideoAds();
	}


	public void playVideoAds() {

	}

	public static void showKiipAds() {


	}

	/**
	 * These Tapjoy calls do nothing until the delay thread has created the wrapper.
	 */
	public static void offerWallTapjoy() {
		if (sAds.mAdsTapjoy != null)
			sAds.mAdsTapjoy.showOfferWall();
	}


	public static void tapjoyVideoAds() {
		if (sAds.mAdsTapjoy != null)
			sAds.mAdsTapjoy.showFullScreenAd();
	}

	// 查询和消耗奖励积分
	public static void queryAndSpendAward() {
		if (sAds.mAdsTapjoy != null)
			sAds.mAdsTapjoy.queryAndSpendAward();
	}

	/**
	 * Releases the Facebook interstitial only if the delay thread has created it.
	 */
	public void onDestroy() {
		if(mAdsFacebook != null) {
			mAdsFacebook.onDestroy();
		}
	}

	public void onStart() {

	}

	public void onStop() {
	}

	/**
	 * Pause and resume are passed on to the Supersonic wrapper only.
	 */
	public void onPause() {
		mAdsSupersonic.onPause();
	}

	public void onResume() {
		mAdsSupersonic.onResume();
	}
}
