// Stand-in for Facebook Audience Network's AdSettings: no ad ever fills.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String hash) {
        // No effect: ads are never requested.
    }
}
