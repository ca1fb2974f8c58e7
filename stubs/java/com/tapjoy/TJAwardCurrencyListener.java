/*
 * Stand-in for Tapjoy's TJAwardCurrencyListener: what an award reports to.
 */
package com.tapjoy;

public interface TJAwardCurrencyListener {
    void onAwardCurrencyResponse(String currencyName, int balance);

    void onAwardCurrencyResponseFailure(String error);
}
