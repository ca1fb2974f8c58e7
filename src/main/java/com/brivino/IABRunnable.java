package com.brivino;

/**
 * The Runnable that InAppBilling posts to the UI thread; it carries the product id in mParam.
 */
public abstract class IABRunnable extends CldRunnable {
}
