// Stand-in for the Amazon Publisher Services SDK's registration: logs what it is given.
package com.amazon.device.ads;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class AdRegistration {
    private static final String TAG = "APSStandIn";
    private static AdRegistration instance;

    /**
     * The real SDK initializes with this key and context; here the key is only logged.
     */
    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (instance == null) instance = new AdRegistration();
        Log.d(TAG, "registered app key " + appKey);
        return instance;
    }

    public static void setMRAIDSupportedVersions(String[] versions) { Log.d(TAG, "MRAID versions " + Arrays.toString(versions)); }
    public static void setAdNetworkInfo(DTBAdNetworkInfo info) { Log.d(TAG, "ad network " + info.getAdNetwork()); }
    /**
     * These settings are dropped here, unlike the real SDK.
     */
    public static void setMRAIDPolicy(MRAIDPolicy policy) {}
    public static void enableLogging(boolean enable) {}
    public static void enableLogging(boolean enable, DTBLogLevel level) {}
    public static void enableTesting(boolean enable) {}
}
