/*
 * Stand-in for Tapjoy's TJSpendCurrencyListener: what a spend reports to.
 */
package com.tapjoy;

public interface TJSpendCurrencyListener {
    void onSpendCurrencyResponse(String currencyName, int balance);

    void onSpendCurrencyResponseFailure(String error);
}
