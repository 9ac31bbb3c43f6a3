// Stand-in for Facebook Audience Network's SDK notification manager: keeps the listeners it is given (no ads are served, so no events).
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public class AdSDKNotificationManager {
    private static final List<AdSDKNotificationListener> listeners = new ArrayList<>();

    public static synchronized void addSDKNotificationListener(AdSDKNotificationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }
}
