// Stand-in for the AppLovin SDK: keeps its settings and initialises at once (posted) with the device's country.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Locale;

public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;

    private final Context context;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration(Locale.getDefault().getCountry());

    private AppLovinSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk(context);
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        AppLovinSdk sdk = getInstance(context);
        // Calls back on the next main-thread turn without contacting any server, while the real
        // SDK first fetches its configuration.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onSdkInitialized(sdk.configuration);
        });
    }

    public AppLovinSdkSettings getSettings() { return settings; }

    public AppLovinSdkConfiguration getConfiguration() { return configuration; }

    public Context getApplicationContext() { return context; }

    public void setMediationProvider(String provider) {
        Log.d("AppLovinStandIn", "mediation provider: " + provider);
    }

    /**
     * Only logs here, while the real SDK opens its Mediation Debugger screen.
     */
    public void showMediationDebugger() {
        Log.d("AppLovinStandIn", "mediation debugger requested (the stand-in has none)");
    }
}
