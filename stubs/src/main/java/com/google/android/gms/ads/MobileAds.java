// Stand-in for the AdMob SDK's entry point: initialisation completes (posted) with the stand-in adapter ready.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        final long startedAt = SystemClock.elapsedRealtime();
        new Handler(Looper.getMainLooper()).post(() -> {
            final int latency = (int) (SystemClock.elapsedRealtime() - startedAt);
            AdapterStatus ready = new AdapterStatus() {
                public String getDescription() {
                    return "Ready";
                }

                public int getLatency() {
                    return latency;
                }
            };
            // Only one adapter is listed, as Ready, where the real SDK reports a status for each
            // adapter it initialises.
            Map<String, AdapterStatus> map = Collections.singletonMap(AdMobAdapter.class.getName(), ready);
            listener.onInitializationComplete(() -> map);
        });
    }
}
