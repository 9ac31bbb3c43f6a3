// Stand-in for the AdMob SDK's per-adapter response: the stand-in's own adapter, which filled without error.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdapterResponseInfo {
    private final String adapterClassName;

    AdapterResponseInfo(String adapterClassName) {
        this.adapterClassName = adapterClassName;
    }

    public String getAdapterClassName() {
        return adapterClassName;
    }

    public AdError getAdError() {
        return null;
    }

    public Bundle getCredentials() {
        return new Bundle();
    }

    @Override
    public String toString() {
        return "AdapterResponseInfo{adapter=" + adapterClassName + ", error=null}";
    }
}
