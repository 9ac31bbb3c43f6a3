// Stand-in for the Amazon Publisher Services SDK's bid request: there is no bidder here, so every request fails with "no bid" (posted).
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;

public class DTBAdRequest {
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public void setSizes(DTBAdSize... sizes) { this.sizes = sizes; }

    public void loadAd(DTBAdCallback callback) {
        AdError error = new AdError("no bid for " + Arrays.toString(sizes));
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(error));
    }
}
