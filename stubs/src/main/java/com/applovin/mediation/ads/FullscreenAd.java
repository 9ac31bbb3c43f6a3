// Stand-in for what the AppLovin MAX SDK's full-screen ads share: a blank fill that loads, then on show reports displayed, revenue 0 and hidden.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

abstract class FullscreenAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    final MaxAd ad;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        ad = new MaxAd(adUnitId, format);
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) { this.revenueListener = revenueListener; }

    // The stand-in network takes no bids or extras.
    public void setLocalExtraParameter(String key, Object value) {}

    public boolean isReady() { return ready; }

    /**
     * Every load succeeds on a main-loop post; the real SDK can fail to fill.
     */
    public void loadAd() {
        handler.post(() -> {
            ready = true;
            if (listener != null) listener.onAdLoaded(ad);
        });
    }

    public void showAd() {
        if (!ready) {
            handler.post(() -> {
                if (listener != null) listener.onAdDisplayFailed(ad, new MaxError(-1, "Ad not ready"));
            });
            return;
        }
        ready = false;
        Log.d("MaxStandIn", "showing blank " + ad.getFormat().getLabel() + " for " + ad.getAdUnitId());
        // No ad is drawn here: hidden follows displayed at once, not after the user closes the ad.
        handler.post(() -> {
            if (listener != null) listener.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        });
        handler.post(() -> {
            if (listener != null) listener.onAdHidden(ad);
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        ready = false;
        listener = null;
        revenueListener = null;
    }
}
