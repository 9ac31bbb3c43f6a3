// Stand-in for the AppsFlyer SDK: logs events, reports the install as organic on start, and makes a UID once and keeps it.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerStandIn";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AppsFlyerConversionListener conversionListener;
    private String uid;

    public static AppsFlyerLib getInstance() { return instance; }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("appsflyer_standin", Context.MODE_PRIVATE);
    }

    /**
     * Ignored here, while the real SDK turns on its debug logging.
     */
    public void setDebugLog(boolean debugLog) {}

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.conversionListener = conversionListener;
        Log.d(TAG, "init with dev key " + devKey);
        return this;
    }

    public void anonymizeUser(boolean anonymize) {
        Log.d(TAG, "anonymize user: " + anonymize);
    }

    // No campaign brought the install: it is reported as organic, first launch only the first time.
    public void start(Context context) {
        SharedPreferences prefs = prefs(context);
        boolean firstLaunch = !prefs.getBoolean("launched", false);
        prefs.edit().putBoolean("launched", true).apply();
        Log.d(TAG, "start: organic install, first launch " + firstLaunch);
        // Always reports an organic install and sends nothing, whereas the real SDK gets the
        // conversion data from its servers.
        if (conversionListener == null) return;
        Map<String, Object> data = new HashMap<>();
        data.put("af_status", "Organic");
        data.put("is_first_launch", firstLaunch);
        AppsFlyerConversionListener listener = conversionListener;
        handler.post(() -> listener.onConversionDataSuccess(data));
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        logEvent(context, eventName, eventValues, null);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerRequestListener listener) {
        Log.d(TAG, "event " + eventName + " " + eventValues);
        // Reports success without sending the event anywhere, unlike the real SDK, whose listener
        // reflects the server's answer.
        if (listener != null) handler.post(listener::onSuccess);
    }

    public void setCustomerUserId(String customerUserId) {
        Log.d(TAG, "customer user id: " + customerUserId);
    }

    public void setSharingFilterForPartners(String... partners) {
        Log.d(TAG, "sharing filter for partners: " + Arrays.toString(partners));
    }

    public synchronized String getAppsFlyerUID(Context context) {
        if (uid == null) {
            SharedPreferences prefs = prefs(context);
            uid = prefs.getString("uid", null);
            if (uid == null) {
                uid = UUID.randomUUID().toString();
                prefs.edit().putString("uid", uid).apply();
            }
        }
        return uid;
    }
}
