/*
 * Stand-in for the Play billing helper and Google Play's billing service. No store is reached,
 * and it answers unpaid: setup succeeds, the inventory holds nothing, a purchase ends in failure
 * and consuming what is not owned fails. Each answer reaches its listener at once, so no
 * purchase flow waits for an activity result.
 *
 * Only code among the tests sets sPaid, to stand for a store that was paid: a purchase then
 * succeeds and is owned until it is consumed.
 */
package com.brivino.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    private static boolean sPaid = false;
    private static final List<Purchase> sOwned = new ArrayList<Purchase>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                new Inventory(sOwned));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        if (!sPaid) {
            listener.onIabPurchaseFinished(
                    new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not paid."), null);
            return;
        }
        Purchase purchase = new Purchase(sku, extraData);
        sOwned.add(purchase);
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        if (!sOwned.remove(purchase)) {
            listener.onConsumeFinished(purchase,
                    new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku()));
            return;
        }
        listener.onConsumeFinished(purchase,
                new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // No purchase flow is left waiting for a result.
        return false;
    }

    public void flagEndAsync() {
        // Every operation ends before its call returns, so none is left in progress.
    }

    public void dispose() {
        // Holds no connection to the store.
    }
}
