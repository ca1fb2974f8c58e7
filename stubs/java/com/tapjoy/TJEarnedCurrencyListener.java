/*
 * Stand-in for Tapjoy's TJEarnedCurrencyListener.
 */
package com.tapjoy;

public interface TJEarnedCurrencyListener {
    void onEarnedCurrency(String currencyName, int amount);
}
