// Stand-in for the AppsFlyer ad revenue SDK: logs the revenue it is given.
package com.appsflyer.adrevenue;

import android.app.Application;
import android.util.Log;

import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;

import java.util.Currency;
import java.util.Map;

public class AppsFlyerAdRevenue {
    public static class Builder {
        public Builder(Application application) {}

        public AppsFlyerAdRevenue build() { return new AppsFlyerAdRevenue(); }
    }

    public static void initialize(AppsFlyerAdRevenue adRevenue) {
        Log.d("AppsFlyerStandIn", "ad revenue initialized");
    }

    public static void logAdRevenue(String monetizationNetwork, MediationNetwork mediationNetwork, Currency currency, Double revenue, Map<String, String> parameters) {
        // Only logs here, while the real SDK sends this revenue to AppsFlyer.
        Log.d("AppsFlyerStandIn", "ad revenue " + revenue + " " + currency + " from " + monetizationNetwork + " via " + mediationNetwork + " " + parameters);
    }
}
