/*
 * Manages four separate Google Mobile Ads interstitial slots, each bound to its own ad unit id
 * from string resources and matching provider ids 3, 6, 7 and 8 in Ads. The constructor sets each
 * slot's unit id and listener, then starts its first load. When a shown ad is closed, the slot
 * loads again so it becomes ready for the next round. Ads checks isAdReadyN before calling
 * showAdsN, and calls prepareAds to prepareAds4 to refill slots that are not loaded.
 */
package com.brivino;

import android.app.Activity;

import com.brivino.baccarat.kingdom.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdsAdmob {
    private Activity mActivity = null;
    private InterstitialAd mAdmobAd = null;
    private InterstitialAd mAdmobAd2 = null;
    private InterstitialAd mAdmobAd3 = null;
    private InterstitialAd mAdmobAd4 = null;

    public AdsAdmob(Activity activity) {
        mActivity = activity;
        mAdmobAd = new InterstitialAd(activity);
        mAdmobAd.setAdUnitId(mActivity.getResources().getString(R.string.admob_adsid_full1));
        // Reloading in onAdClosed is what refills slot 1 after each show. onAdLoaded only shows a
        // debug toast.
        mAdmobAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                CldComm.debugToast("Admob ready.");
            }
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdmobAd.loadAd(adRequest);
            }
        });
        // Called only after setAdUnitId and setAdListener, because the SDK needs the unit id
        // before loadAd, and the listener then sees the first load.
        prepareAds();

        mAdmobAd2 = new InterstitialAd(activity);
        mAdmobAd2.setAdUnitId(mActivity.getResources().getString(R.string.admob_adsid_full2));
        mAdmobAd2.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                CldComm.debugToast("Admob2 ready.");
            }
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdmobAd2.loadAd(adRequest);
            }
        });
        prepareAds2();

        mAdmobAd3 = new InterstitialAd(activity);
        mAdmobAd3.setAdUnitId(mActivity.getResources().getString(R.string.admob_adsid_full3));
        mAdmobAd3.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                CldComm.debugToast("Admob3 ready.");
            }
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdmobAd3.loadAd(adRequest);
            }
        });
        prepareAds3();

        mAdmobAd4 = new InterstitialAd(activity);
        mAdmobAd4.setAdUnitId(mActivity.getResources().getString(R.string.admob_adsid_full4));
        mAdmobAd4.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                CldComm.debugToast("Admob4 ready.");
            }
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdmobAd4.loadAd(adRequest);
            }
        });
        prepareAds4();
    }

    /**
     * Reports the state of slot 1's latest load; Ads reads it inside its UI-thread runnable before
     * choosing to show.
     */
    public boolean isAdReady() {
        return mAdmobAd.isLoaded();
    }

    /**
     * The show call is posted to the UI thread, so callers on any thread can use it.
     */
    public void showAds() {
        CldRunnable runnable = new CldRunnable() {
            public void run() {
                mAdmobAd.show();
            }
        };
        this.mActivity.runOnUiThread(runnable);
    }

    /**
     * Requests a new ad only when the slot is not loaded, so the repeated prepare calls from
     * Ads.prepareAds_ do not replace a ready ad.
     */
    public void prepareAds() {
        if (!isAdReady()){
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Begin loading your interstitial.
            mAdmobAd.loadAd(adRequest);
        }
    }

    /**
     * Slots 2 to 4 repeat slot 1's pattern, each with its own InterstitialAd instance and
     * listener.
     */
    public boolean isAdReady2() {
        return mAdmobAd2.isLoaded();
    }

    public void showAds2() {
        CldRunnable runnable = new CldRunnable() {
            public void run() {
                mAdmobAd2.show();
            }
        };
        this.mActivity.runOnUiThread(runnable);
    }

    public void prepareAds2() {
        if (!isAdReady2()){
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Begin loading your interstitial.
            mAdmobAd2.loadAd(adRequest);
        }
    }

    public boolean isAdReady3() {
        return mAdmobAd3.isLoaded();
    }

    public void showAds3() {
        CldRunnable runnable = new CldRunnable() {
            public void run() {
                mAdmobAd3.show();
            }
        };
        this.mActivity.runOnUiThread(runnable);
    }

    public void prepareAds3() {
        if (!isAdReady3()){
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Begin loading your interstitial.
            mAdmobAd3.loadAd(adRequest);
        }
    }

    public boolean isAdReady4() {
        return mAdmobAd4.isLoaded();
    }

    public void showAds4() {
        CldRunnable runnable = new CldRunnable() {
            public void run() {
                mAdmobAd4.show();
            }
        };
        this.mActivity.runOnUiThread(runnable);
    }

    public void prepareAds4() {
        if (!isAdReady4()){
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Begin loading your interstitial.
            mAdmobAd4.loadAd(adRequest);
        }
    }
}
