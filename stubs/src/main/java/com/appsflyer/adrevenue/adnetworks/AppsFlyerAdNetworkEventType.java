// Stand-in for the AppsFlyer ad revenue SDK's ad types.
package com.appsflyer.adrevenue.adnetworks;

public enum AppsFlyerAdNetworkEventType { BANNER, INTERSTITIAL, REWARDED, APP_OPEN }
