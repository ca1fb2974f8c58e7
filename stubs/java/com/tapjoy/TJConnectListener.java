/*
 * Stand-in for Tapjoy's TJConnectListener: what Tapjoy.connect reports to.
 */
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
