// Stand-in helper shared by the AdMob SDK's full-screen ads: show reports shown, impression, a zero paid event, what the ad adds, then dismissed (posted); a second show fails.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAdStandIn {
    private final String adUnitId;
    private final ResponseInfo responseInfo = new ResponseInfo();
    private FullScreenContentCallback callback;
    private OnPaidEventListener paidListener;
    private boolean shown;

    protected FullScreenAdStandIn(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    protected void present(Runnable whileShown) {
        Handler main = new Handler(Looper.getMainLooper());
        if (shown) {
            main.post(() -> {
                if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError(1, "This ad was already shown", "AdMobStandIn"));
            });
            return;
        }
        shown = true;
        main.post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (paidListener != null) paidListener.onPaidEvent(new AdValue());
            whileShown.run();
        });
        // Dismissal follows at once with nothing displayed, whereas a real full-screen ad stays up
        // until the user closes it.
        main.post(() -> {
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
