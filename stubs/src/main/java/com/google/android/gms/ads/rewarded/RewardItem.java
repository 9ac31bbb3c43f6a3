// Stand-in for the AdMob SDK's reward item (amount and type of the reward earned).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
