// Stand-in for Facebook Audience Network's SDK notification manager: no ads are served, so a listener it is given never hears of one.
package com.facebook.ads;

public class AdSDKNotificationManager {
    public static void addSDKNotificationListener(AdSDKNotificationListener listener) {}
}
