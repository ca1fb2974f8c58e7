/*
 * Stand-in for Ogury's Presage SDK: what adToServe reports to.
 */
package io.presage;

public interface IADHandler {
    void onAdFound();

    void onAdNotFound();

    void onAdClosed();
}
