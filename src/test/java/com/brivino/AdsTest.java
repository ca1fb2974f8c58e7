/*
 * Robolectric tests of Ads.showAds and the order list it reads from the AdsOrder string in the
 * umeng_online_config preferences. Each call requests Ogury first. If Ogury has no ad, the listed
 * networks are tried. A malformed or empty order falls back to built-in lists, which are shown in
 * a debug toast.
 */
package com.brivino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brivino.solitaire.Solitaire;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Uses commit, so the order is already stored when Game.start or new Ads reads it.
     */
    private static void storeAdsOrder(String order) {
        RuntimeEnvironment.getApplication().getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE)
                .edit().putString("AdsOrder", order).commit();
    }

    @Test
    public void showAdsShowsOguryThenWalksTheOnlineConfigOrder() throws Exception {
        storeAdsOrder("4,2,5,3");
        Game.start();

        Ads.showAds();
        assertEquals(Arrays.asList("eventAds(Ogury request)", "eventAds(Ogury show)", "adsSuccessCallback(0)"),
                Game.nativeCalls());

        // Clears the log so that nativeCalls holds only the next call's events.
        ShadowLog.clear();
        // Ogury has no ad this time, so the order list is walked. Admob is shown with the first
        // interstitial id, and the Facebook not show event is logged after the success callback.
        Ads.showAds();
        assertEquals(Arrays.asList("eventAds(Ogury request)", "eventAds(Facebook request)", "eventAds(Admob request)",
                "eventAds(Admob show)", "adsSuccessCallback(0)", "eventAds(Facebook not show)"), Game.nativeCalls());
        assertEquals(Arrays.asList("AdMob interstitial shown: YOUR_ADMOB_INTERSTITIAL_ID_1"), Game.logOf("Ads"));
    }

    @Test
    public void waterfallPassesNetworksNotReadyAndEndsAfterTheLastId() throws Exception {
        storeAdsOrder("5,4");
        ActivityController<Solitaire> game = Game.start();
        Ads.showAds();

        ShadowLog.clear();
        // Facebook is requested but not shown, because the Ads start-up thread creates it only
        // after about 5 s. awaitAdsThread waits for that, and the third call then shows it.
        Ads.showAds();
        assertEquals(Arrays.asList("eventAds(Ogury request)", "eventAds(Facebook request)",
                "eventAds(Facebook not show)"), Game.nativeCalls());

        Game.awaitAdsThread();
        ShadowLog.clear();
        Ads.showAds();
        assertEquals(Arrays.asList("eventAds(Ogury request)", "eventAds(Facebook request)", "eventAds(Facebook show)",
                "adsSuccessCallback(0)"), Game.nativeCalls());

        // Destroying the activity must destroy the Facebook interstitial, as its log line shows.
        game.pause().stop().destroy();
        assertTrue(Game.logOf("Ads").contains("Facebook interstitial destroyed: YOUR_PLACEMENT_ID"));
    }

    @Test
    public void orderFallsBackWhenTheOnlineConfigIsMalformedOrEmpty() throws Exception {
        Solitaire game = Game.start().get();
        // debugToast only shows in debug mode. The finally block turns it off again so later tests
        // start without it.
        CldComm.enableDebugMode(true);
        try {
            // 3,x can't be parsed, so the toast shows a longer fallback order. An empty string
            // gives the shorter one.
            storeAdsOrder("3,x");
            new Ads(game);
            assertTrue(ShadowToast.showedToast("xxxx:  [3, 6, 7, 8, 5, 1, 4] | [1, 2]"));

            storeAdsOrder("");
            new Ads(game);
            assertTrue(ShadowToast.showedToast("xxxx:  [3, 5, 1, 4] | [1, 2]"));
        } finally {
            CldComm.enableDebugMode(false);
        }
    }
}
