// Stand-in for the AdMob network adapter: the key for AdMob network extras, and the adapter that fills the stand-in's ads.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
