// Stand-in for the AdMob SDK's mediation request handed to custom events (the app reads nothing from it).
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
