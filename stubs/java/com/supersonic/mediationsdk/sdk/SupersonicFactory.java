/*
 * Stand-in for Supersonic's SDK factory: it gives the one Supersonic agent.
 */
package com.supersonic.mediationsdk.sdk;

public final class SupersonicFactory {
    private static final Supersonic sInstance = new Supersonic();

    public static Supersonic getInstance() {
        return sInstance;
    }
}
