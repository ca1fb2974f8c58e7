/*
 * Tests how Tapjoy coins become game rewards. After the Ads start-up thread has set up Tapjoy,
 * coins awarded are found through the balance, spent, and paid to the native game with
 * newRewardCallback. A video call with nothing to pay counts an unpaid view in the
 * tapjoyVideoHasReward preference. Each payout lowers that count by the coins paid, but not below
 * zero.
 */
package com.brivino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tapjoy.TJAwardCurrencyListener;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.Tapjoy;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TapjoyTest {
    private static final String VIDEO_HAS_REWARD = "tapjoyVideoHasReward";

    /**
     * Tapjoy is made by the Ads start-up thread, so each test waits for it before awarding coins.
     */
    @Before
    public void startGameAndTapjoy() throws Exception {
        Game.start();
        Game.awaitAdsThread();
    }

    /** Credits coins as Tapjoy's server does for a completed rewarded ad. */
    private static void award(int coins) {
        // The listener's callbacks are ignored; results are read afterwards through balance().
        Tapjoy.awardCurrency(coins, new TJAwardCurrencyListener() {
            public void onAwardCurrencyResponse(String currencyName, int balance) {
            }

            public void onAwardCurrencyResponseFailure(String error) {
            }
        });
    }

    private static int balance() {
        // A one-element array lets the anonymous listener store the amount. -1 is returned if the
        // callback has not run before getCurrencyBalance returns.
        final int[] balance = {-1};
        Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {
            public void onGetCurrencyBalanceResponse(String currencyName, int amount) {
                balance[0] = amount;
            }

            public void onGetCurrencyBalanceResponseFailure(String error) {
            }
        });
        return balance[0];
    }

    private static int unpaidViews() {
        return CldComm.sharedPrefs().getInt(VIDEO_HAS_REWARD, 0);
    }

    @Test
    public void videoViewsArePaidOutFromTheSpentBalance() {
        // 3 coins are waiting, so the video call pays them at once and leaves no unpaid view.
        award(3);
        Ads.tapjoyVideoAds();
        assertEquals(Arrays.asList("newRewardCallback(3)"), Game.nativeCalls());
        assertEquals(0, unpaidViews());
        assertEquals(0, balance());

        ShadowLog.clear();
        // With a zero balance, both views pay nothing and are counted as unpaid.
        Ads.tapjoyVideoAds();
        Ads.tapjoyVideoAds();
        assertEquals(2, unpaidViews());
        assertEquals(Collections.emptyList(), Game.nativeCalls());

        award(1);
        // The one coin is paid, and the count drops from 2 to 1.
        Ads.queryAndSpendAward();
        assertEquals(Arrays.asList("newRewardCallback(1)"), Game.nativeCalls());
        assertEquals(1, unpaidViews());

        ShadowLog.clear();
        award(2);
        // Showing the FreePanel offer wall also pays the 2 coins waiting and spends the balance to
        // zero.
        Ads.offerWallTapjoy();
        assertTrue(Game.logOf("Tapjoy").contains("Placement shown: FreePanel"));
        assertEquals(Arrays.asList("newRewardCallback(2)"), Game.nativeCalls());
        assertEquals(0, balance());

        ShadowLog.clear();
        // With nothing to spend there is no callback, even though one unpaid view remains.
        Ads.queryAndSpendAward();
        assertEquals(Collections.emptyList(), Game.nativeCalls());
    }

    @Test
    public void spentCurrencyIsPaidInFullAndCountsDownTheUnpaidViews() {
        // Each row is unpaid views, coins awarded, reward expected and views left. 3 views with 2
        // coins pays 2 and leaves 1, 2 with 2 leaves 0, and 0 with 3 pays 3 and stays at 0.
        int[][] viewsSpentRewardLeft = {{3, 2, 2, 1}, {2, 2, 2, 0}, {0, 3, 3, 0}};
        for (int[] c : viewsSpentRewardLeft) {
            ShadowLog.clear();
            CldComm.sharedPrefsEditor().putInt(VIDEO_HAS_REWARD, c[0]).commit();
            award(c[1]);
            Ads.queryAndSpendAward();
            assertEquals(Arrays.asList("newRewardCallback(" + c[2] + ")"), Game.nativeCalls());
            assertEquals(c[3], unpaidViews());
        }
    }
}
