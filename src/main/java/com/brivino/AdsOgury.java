package com.brivino;

import android.app.Activity;

import io.presage.IADHandler;
import io.presage.Presage;

/**
 * Ogury is asked first on every Ads.showAds. When it has no ad, the Ads order list is tried.
 */
public class AdsOgury {
    private Ads mAds = null;

    public AdsOgury(Activity activity, Ads ads) {
        mAds = ads;
        Presage.getInstance().start();
    }

    public void showAds() {
        Presage.getInstance().adToServe("interstitial", new IADHandler() {
            @Override
            public void onAdFound() {
                Ads.eventAds("Ogury show");
                Ads.adsSuccessCallback(0);
            }

            @Override
            public void onAdNotFound() {
                mAds.playADS();
            }

            @Override
            public void onAdClosed() {
                CldComm.debugToast("Ogury ad closed");
            }
        });
    }
}
