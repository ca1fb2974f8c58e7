/*
 * Stand-in for Tapjoy's TJGetCurrencyBalanceListener: what a balance query reports to.
 */
package com.tapjoy;

public interface TJGetCurrencyBalanceListener {
    void onGetCurrencyBalanceResponse(String currencyName, int balance);

    void onGetCurrencyBalanceResponseFailure(String error);
}
