// Stand-in for the AppLovin SDK's privacy settings: stores and logs the consent it is given.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {
    private static boolean hasUserConsent;

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
        Log.d("AppLovinStandIn", "has user consent: " + consent);
    }
}
