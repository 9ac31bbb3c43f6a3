// Stand-in for the AppLovin MAX SDK's mediation adapter base class.
package com.applovin.mediation.adapters;

import android.content.Context;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.sdk.AppLovinSdk;

public abstract class MediationAdapterBase implements MaxAdapter {
    private final AppLovinSdk sdk;

    public MediationAdapterBase(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    protected Context getApplicationContext() { return sdk.getApplicationContext(); }

    // No reward is configured for the ad unit here: an empty label and amount 0.
    protected MaxReward getReward() { return new MaxReward("", 0); }
}
