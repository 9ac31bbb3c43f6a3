// Stand-in for the AppLovin SDK's privacy settings: logs the consent it is given.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {
    public static void setHasUserConsent(boolean consent, Context context) {
        Log.d("AppLovinStandIn", "has user consent: " + consent);
    }
}
