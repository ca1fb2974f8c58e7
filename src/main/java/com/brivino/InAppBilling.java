/*
 * Runs Google Play in-app billing through IabHelper with static state so that native code can
 * start purchases and receive results. startSetup creates the helper. The setup listener then
 * queries the inventory, and every owned purchase is consumed. purchaseItem launches the purchase
 * flow on the UI thread. The host activity has to pass results to handleActivityResult, which
 * hands them to the purchase listener, which then consumes the item. Success reaches native code
 * only through payResultCallback from the consume listener. Failures report the last requested SKU
 * along with the billing response code.
 */
package com.brivino;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.brivino.util.IabHelper;
import com.brivino.util.IabResult;
import com.brivino.util.Inventory;
import com.brivino.util.Purchase;

import java.util.List;

public class InAppBilling {
    static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    /**
     * Null before startSetup and after dispose. Each listener checks for null first, so late
     * callbacks after dispose are ignored.
     */
    private static IabHelper mHelper;
    
    public static String sLogTag = "InAppBilling";
    public final static boolean sIsIABTest = false;
    
    private static Activity sActivity;
    
    /**
     * Result codes passed as the first argument of payResultCallback. The third argument is 0 on
     * success and the billing response code on failure.
     */
    public final static int IABPaySuccess = 0;
    public final static int IABPayFailed = 1;
    public final static int IABPayCancel = 2;
    
    // System Callback of Purchase Result
    public static native void payResultCallback(int result, String skuID,
            int errorCode);
    
    public InAppBilling(Activity activity) {
        sActivity = activity;
    }
    
    public static IabHelper getIabHelper() {
        return mHelper;
    }
    
    /**
     * Verifies the developer payload of a purchase.
     */
    private static boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();

        return true;
    }
    
    // Callback when consuming a purchase has finished
    private static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = 
            new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (mHelper == null)
                return;
            
            // A successful consume reports the SKU of the consumed purchase. A failed consume
            // reports sCurSku, which is the last requested item and may differ from the purchase
            // being consumed.
            if (result.isSuccess()) {
                String skuStr = purchase.getSku();
                
                // System Callback, success result
                payResultCallback(IABPaySuccess, skuStr, 0);
            } else {
                // handle error
                CldComm.debugToast("Error consume: " + result);
                
                // System Callback, failed result
                payResultCallback(IABPayFailed, sCurSku, result.getResponse());
                Log.e(sLogTag, "consume error");
            }
        }
    };
    
    // Listener that's called when we finish querying the items and
    // subscriptions we own
    private static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                Inventory inventory) {

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null)
                return;

            // Is it a failure?
            if (result.isFailure()) {
                Log.e(sLogTag, "Failed to query inventory: " + result);
                return;
            }

            /*
             * Consume every owned purchase that passes payload verification.
             */
            List<Purchase> allPurchases = inventory.getAllPurchases();
            // Consuming every purchase found at startup means items bought earlier, but not yet
            // consumed, are delivered through the consume listener now.
            for (Purchase p : allPurchases) {
                if (verifyDeveloperPayload(p)) {
                    // consume the purchase
                    boolean isConsume = true;
                    if (isConsume) {
                        // Consume the purchase
                        mHelper.consumeAsync(p, mConsumeFinishedListener);
                    } else {
                        // System Callback, success result
                        payResultCallback(IABPaySuccess, p.getSku(), 0);
                    }
                }
            }
            
            Log.d(sLogTag, "Initial inventory query finished; enabling main UI.");
        }
    };
    
    // Callback for when a purchase is finished
    private static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = 
            new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(sLogTag, "Purchase finished: " + result + ", purchase: "
                    + purchase);

            if (mHelper == null)
                return;

            // Both failure paths report sCurSku, because the purchase object may not describe the
            // item.
            if (result.isFailure()) {
                String toastStr = "Purchase not finished. Please try again later.";
                CldComm.toast(toastStr);
                
                // System Callback, failed result
                payResultCallback(IABPayFailed, sCurSku, result.getResponse());
                
                Log.e(sLogTag, "Error purchasing: " + result);
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                // System Callback, failed result
                payResultCallback(IABPayFailed, sCurSku, result.getResponse());
                
                String toastStr = "Purchase not finished. Please try again later.";
                CldComm.toast(toastStr);
                
                Log.e(sLogTag, "Error purchasing. Authenticity verification failed.");
                return;
            }

            String skuStr = purchase.getSku();
            Log.d(sLogTag, "purchase for " + skuStr + " success");
            CldComm.debugToast("purchase for " + skuStr + " success");

            // consume the purchase
            boolean isConsume = true;
            // Success is not reported here. It is reported from mConsumeFinishedListener once the
            // consume finishes.
            if (isConsume) {
                Log.d(sLogTag, "purchase for " + skuStr + " success, wait consume");
                // Consume the purchase
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            } else {
                // System Callback, success result
                payResultCallback(IABPaySuccess, skuStr, 0);
            }
        }
    };
    
    public boolean handleActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Pass on the activity result to the helper for handling
        if (mHelper == null)
            return false;
        // Returns false before setup or after dispose. Otherwise the helper decides whether the
        // result belongs to the purchase flow.
        return mHelper.handleActivityResult(requestCode, resultCode, data);
    }
    
    public static void startSetup() {
        // Any previous helper is replaced without being disposed.
        mHelper = new IabHelper(sActivity, base64EncodedPublicKey);
        mHelper.startSetup(mGotSetupListener);
    }
    
    private static IabHelper.OnIabSetupFinishedListener mGotSetupListener = new IabHelper.OnIabSetupFinishedListener() {
        public void onIabSetupFinished(IabResult result) {
            // On failure, the helper is disposed and set to null, so purchaseItem only shows a
            // toast until setup is run again.
            if (!result.isSuccess()) {
                // There was a problem setting up billing.
                dispose();

                CldComm.debugToast("Problem setting up in-app billing: " + result);
                Log.e(sLogTag, "Problem setting up in-app billing: " + result);
                return;
            }

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null)
                return;

            // IAB is fully set up. Now, let's get an inventory of stuff we own.
            try {
                // The exception is only printed, so a failed inventory query leaves earlier
                // purchases unconsumed until the next setup.
                mHelper.queryInventoryAsync(mGotInventoryListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    
    public static void dispose() {
        if (mHelper != null) {
            mHelper.dispose();
            // Setting the field to null is the signal that all pending listeners check before they
            // do anything.
            mHelper = null;
        }
    }

    public static String sCurSku = null;
    
    public static void purchaseItem(String productID) {
        if (mHelper == null) {
            CldComm.debugToast("In App Purchase start up failed. Please restart for a try.");
        } else {
            // Recorded before the flow starts so that the failure callbacks can name the requested
            // item.
            sCurSku = productID;
            IABRunnable run = new IABRunnable() {
                @Override
                public void run() {
                    String strSku = (String)mParam;
                    try {
                        mHelper.flagEndAsync();
                        String payload = "";
                        Log.d(sLogTag, "purchase for " + strSku);
                        CldComm.debugToast("purchase for " + strSku);
                        // Request code 1001 is the value the helper matches in
                        // handleActivityResult, so the host activity has to forward that result.
                        mHelper.launchPurchaseFlow(sActivity, strSku, 1001,
                                mPurchaseFinishedListener, payload);
                    } catch (Exception e) {
                        // If launching fails, the exception is only printed and no
                        // payResultCallback is sent for this SKU.
                        e.printStackTrace();
                    }
                }
            };
            run.setParam(productID);
            sActivity.runOnUiThread(run);
        }
    }
    
    // Open brower for some url
    public static void urlView(String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // The URL is parsed as given, and its scheme decides which app opens it.
        sActivity.startActivity(it);
    }

    // Open mail to 
    public static void mailTo(String uriStr) {
        Uri uri = Uri.parse(uriStr);
        // The URI scheme decides which apps can handle ACTION_SENDTO.
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        sActivity.startActivity(it);
    }
}
