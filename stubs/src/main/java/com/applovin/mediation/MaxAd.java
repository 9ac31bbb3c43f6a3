// Stand-in for the AppLovin MAX SDK's loaded ad: the app's ad unit id and format, served by the stand-in network, which earns nothing.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() { return adUnitId; }
    public MaxAdFormat getFormat() { return format; }
    public String getNetworkName() { return "StandIn"; }
    // The stand-in network has no placements of its own; it serves the app's ad unit.
    public String getNetworkPlacement() { return adUnitId; }
    // The app sets no custom placement name.
    public String getPlacement() { return null; }
    public double getRevenue() { return 0; }
    public String getRevenuePrecision() { return "exact"; }
}
