/*
 * Stand-in for Tapjoy's SDK and its server. No network is reached: connecting succeeds, and the
 * currency ledger starts at 0. awardCurrency raises it (what Tapjoy's server does for a completed
 * rewarded ad), spendCurrency lowers it and refuses more than the balance, getCurrencyBalance
 * reports it.
 */
package com.tapjoy;

import android.content.Context;

import java.util.Hashtable;

public final class Tapjoy {
    private static final String CURRENCY_NAME = "coins";

    private static int sBalance = 0;

    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags,
            TJConnectListener listener) {
        listener.onConnectSuccess();
        return true;
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        listener.onGetCurrencyBalanceResponse(CURRENCY_NAME, sBalance);
    }

    public static void spendCurrency(int amount, TJSpendCurrencyListener listener) {
        if (amount > sBalance) {
            listener.onSpendCurrencyResponseFailure("Balance too low to spend " + amount);
            return;
        }
        sBalance -= amount;
        listener.onSpendCurrencyResponse(CURRENCY_NAME, sBalance);
    }

    public static void awardCurrency(int amount, TJAwardCurrencyListener listener) {
        sBalance += amount;
        listener.onAwardCurrencyResponse(CURRENCY_NAME, sBalance);
    }

    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
        // Earnings reach the ledger only through awardCurrency, whose own listener is told.
    }

    public static void setVideoListener(TJVideoListener listener) {
        // The stand-in's placements play no video of their own.
    }
}
