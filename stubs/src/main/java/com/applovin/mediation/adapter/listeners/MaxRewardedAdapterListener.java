// Stand-in for the AppLovin MAX SDK's rewarded adapter listener.
package com.applovin.mediation.adapter.listeners;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapterError;

public interface MaxRewardedAdapterListener {
    void onRewardedAdLoaded();
    void onRewardedAdLoadFailed(MaxAdapterError error);
    void onRewardedAdDisplayed();
    void onRewardedAdDisplayFailed(MaxAdapterError error);
    void onRewardedAdClicked();
    void onRewardedAdVideoStarted();
    void onRewardedAdVideoCompleted();
    void onUserRewarded(MaxReward reward);
    void onRewardedAdHidden();
}
