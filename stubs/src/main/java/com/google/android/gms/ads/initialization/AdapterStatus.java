// Stand-in for the AdMob SDK's per-adapter initialisation status.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String getDescription();

    int getLatency();
}
