// Stand-in for the AppsFlyer ad revenue SDK's mediation networks.
package com.appsflyer.adrevenue.adnetworks.generic;

public enum MediationNetwork { applovinmax, googleadmob }
