// Stand-in for the AdMob SDK's response info: every ad is filled by the stand-in's own adapter (AdMobAdapter).
package com.google.android.gms.ads;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.Collections;
import java.util.List;

public final class ResponseInfo {
    private final String adapterClassName = AdMobAdapter.class.getName();

    public ResponseInfo() {
    }

    public String getMediationAdapterClassName() {
        return adapterClassName;
    }

    public List<AdapterResponseInfo> getAdapterResponses() {
        return Collections.singletonList(new AdapterResponseInfo(adapterClassName));
    }
}
