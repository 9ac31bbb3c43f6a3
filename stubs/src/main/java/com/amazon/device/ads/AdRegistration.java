// Stand-in for the Amazon Publisher Services SDK's registration: keeps what it is given.
package com.amazon.device.ads;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class AdRegistration {
    private static final String TAG = "APSStandIn";
    private static AdRegistration instance;
    private static String appKey;
    private static Context context;
    private static String[] mraidVersions;
    private static DTBAdNetworkInfo adNetworkInfo;
    private static MRAIDPolicy mraidPolicy;
    private static boolean logging;
    private static DTBLogLevel logLevel;
    private static boolean testing;

    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        AdRegistration.appKey = appKey;
        AdRegistration.context = context != null ? context.getApplicationContext() : null;
        if (instance == null) instance = new AdRegistration();
        Log.d(TAG, "registered app key " + appKey);
        return instance;
    }

    public static void setMRAIDSupportedVersions(String[] versions) { mraidVersions = versions; Log.d(TAG, "MRAID versions " + Arrays.toString(versions)); }
    public static void setAdNetworkInfo(DTBAdNetworkInfo info) { adNetworkInfo = info; Log.d(TAG, "ad network " + info.getAdNetwork()); }
    public static void setMRAIDPolicy(MRAIDPolicy policy) { mraidPolicy = policy; }
    public static void enableLogging(boolean enable) { logging = enable; }
    public static void enableLogging(boolean enable, DTBLogLevel level) { logging = enable; logLevel = level; }
    public static void enableTesting(boolean enable) { testing = enable; }
}
