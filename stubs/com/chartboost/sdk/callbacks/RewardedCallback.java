// Stand-in for the Chartboost SDK (an ad service, not served here).
package com.chartboost.sdk.callbacks;

import com.chartboost.sdk.events.RewardEvent;

public interface RewardedCallback extends AdCallback
{
    void onRewardEarned(RewardEvent rewardEvent);
}
