// Stand-in for the Facebook SDK's privacy setters: stores and logs the values it is given.
package com.facebook;

import android.util.Log;

import java.util.Arrays;

public class FacebookSdk {
    private static final String TAG = "FacebookStandIn";
    private static boolean advertiserIDCollectionEnabled;
    private static boolean autoLogAppEventsEnabled;
    private static String[] dataProcessingOptions = new String[0];
    private static int dataProcessingCountry, dataProcessingState;

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        advertiserIDCollectionEnabled = enabled;
        Log.d(TAG, "advertiser ID collection enabled: " + enabled);
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
        Log.d(TAG, "auto log app events enabled: " + enabled);
    }

    public static void setDataProcessingOptions(String[] options) {
        setDataProcessingOptions(options, 0, 0);
    }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        dataProcessingOptions = options;
        dataProcessingCountry = country;
        dataProcessingState = state;
        Log.d(TAG, "data processing options " + Arrays.toString(options) + " country " + country + " state " + state);
    }
}
