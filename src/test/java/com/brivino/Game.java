package com.brivino;

import com.brivino.solitaire.Solitaire;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Test helpers: the game started as the user starts it, and what it reported to the native game. */
final class Game {

    static ActivityController<Solitaire> start() throws Exception {
        @SuppressWarnings("unchecked")
        ActivityController<Solitaire> game = (ActivityController<Solitaire>) Launch.next(Launch.launcher().get());
        return game;
    }

    /** The calls that reached the native game stand-in, oldest first. */
    static List<String> nativeCalls() {
        return logOf("libsolitaire");
    }

    static List<String> logOf(String tag) {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** Waits for the Ads start-up thread to make Tapjoy and Facebook, which it does after 5 s. */
    static void awaitAdsThread() throws Exception {
        Field facebook = Ads.class.getDeclaredField("mAdsFacebook");
        facebook.setAccessible(true);
        for (int wait = 0; facebook.get(Solitaire.sAds) == null && wait < 200; wait++) {
            Thread.sleep(100);
        }
    }
}
