/*
 * Stand-in for Facebook Audience Network's AdSettings: the test devices registered with it.
 */
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    private static final Set<String> sTestDevices = new HashSet<String>();

    public static void addTestDevice(String deviceIdHash) {
        sTestDevices.add(deviceIdHash);
    }
}
