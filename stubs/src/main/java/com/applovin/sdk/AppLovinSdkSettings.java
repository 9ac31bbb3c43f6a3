// Stand-in for the AppLovin SDK's settings: keeps the verbose logging switch.
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private boolean verboseLogging;

    public void setVerboseLogging(boolean verboseLogging) { this.verboseLogging = verboseLogging; }
}
