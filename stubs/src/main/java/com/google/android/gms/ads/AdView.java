// Stand-in for the AdMob SDK's banner view: a plain grey View; loadAd fills it with a blank ad, then impression and a zero paid event once it is on screen.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

/**
 * A plain grey View, where the real AdView is a ViewGroup that hosts the ad's content.
 */
public class AdView extends View {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private OnPaidEventListener paidListener;
    private boolean loaded;
    private boolean impressionReported;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdSize(AdSize size) {
        setMinimumWidth(dp(size.widthDp));
        setMinimumHeight(dp(size.heightDp));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return loaded ? new ResponseInfo() : null;
    }

    public void loadAd(AdRequest request) {
        Log.d("AdMobStandIn", "banner " + adUnitId + " " + request);
        loaded = false;
        impressionReported = false;
        // Every request fills on the next main-thread turn, while the real SDK fetches an ad and
        // can fail with onAdFailedToLoad.
        main.post(() -> {
            if (destroyed) return;
            loaded = true;
            if (listener != null) listener.onAdLoaded();
            reportImpressionIfShown();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportImpressionIfShown();
    }

    private void reportImpressionIfShown() {
        if (!loaded || impressionReported || destroyed || !isAttachedToWindow()) return;
        impressionReported = true;
        main.post(() -> {
            if (destroyed) return;
            if (listener != null) listener.onAdImpression();
            if (paidListener != null) paidListener.onPaidEvent(new AdValue());
        });
    }

    public void destroy() {
        destroyed = true;
        main.removeCallbacksAndMessages(null);
    }
}
