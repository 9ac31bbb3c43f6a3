// Stand-in for the Facebook SDK's privacy setters: logs the values it is given.
package com.facebook;

import android.util.Log;

import java.util.Arrays;

public class FacebookSdk {
    private static final String TAG = "FacebookStandIn";

    /**
     * These setters only log, while the real SDK applies each setting.
     */
    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        Log.d(TAG, "advertiser ID collection enabled: " + enabled);
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        Log.d(TAG, "auto log app events enabled: " + enabled);
    }

    public static void setDataProcessingOptions(String[] options) {
        setDataProcessingOptions(options, 0, 0);
    }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        Log.d(TAG, "data processing options " + Arrays.toString(options) + " country " + country + " state " + state);
    }
}
