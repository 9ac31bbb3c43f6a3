// Stand-in for the Amazon Publisher Services SDK's mediation network info.
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    private final DTBAdNetwork adNetwork;

    public DTBAdNetworkInfo(DTBAdNetwork adNetwork) { this.adNetwork = adNetwork; }

    DTBAdNetwork getAdNetwork() { return adNetwork; }
}
