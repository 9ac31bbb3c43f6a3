// Stand-in for the AppLovin MAX SDK's ad formats.
package com.applovin.mediation;

import android.util.Size;

public enum MaxAdFormat {
    BANNER("BANNER", 320, 50), INTERSTITIAL("INTER", 0, 0), APP_OPEN("APPOPEN", 0, 0), REWARDED("REWARDED", 0, 0);

    private final String label;
    private final int width, height;

    MaxAdFormat(String label, int width, int height) {
        this.label = label;
        this.width = width;
        this.height = height;
    }

    public String getLabel() { return label; }
    // Full-screen formats have no fixed size (0 x 0).
    public Size getSize() { return new Size(width, height); }
}
