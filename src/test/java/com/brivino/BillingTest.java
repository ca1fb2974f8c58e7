/*
 * Tests the InAppBilling purchase flow. An unpaid purchase shows a retry toast and reports failure
 * to the native side, and a paid one reports success. After dispose, purchaseItem reaches nothing
 * and activity results are no longer handled.
 */
package com.brivino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.brivino.solitaire.Solitaire;
import com.brivino.util.IabHelper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    @Test
    public void unpaidPurchaseIsReportedAsFailed() throws Exception {
        Game.start();
        InAppBilling.purchaseItem("gems_100");
        assertEquals("Purchase not finished. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("payResultCallback(1, gems_100, 1)"), Game.nativeCalls());
    }

    @Test
    public void paidPurchaseIsConsumedAndADisposedHelperBuysNothing() throws Exception {
        Game.start();
        // The sPaid flag is set by reflection so the helper treats the purchase as paid. It is
        // reset in finally so later tests start unpaid.
        Field paid = IabHelper.class.getDeclaredField("sPaid");
        paid.setAccessible(true);
        paid.set(null, true);
        try {
            InAppBilling.purchaseItem("gems_100");
        } finally {
            paid.set(null, false);
        }
        assertEquals(Arrays.asList("payResultCallback(0, gems_100, 0)"), Game.nativeCalls());

        InAppBilling.dispose();
        ShadowLog.clear();
        InAppBilling.purchaseItem("gems_100");
        assertEquals(Collections.emptyList(), Game.nativeCalls());
        // handleActivityResult returns false once the helper is disposed, here for request code
        // 1001.
        assertFalse(Solitaire.sInAppBilling.handleActivityResult(1001, Activity.RESULT_OK, null));
    }
}
