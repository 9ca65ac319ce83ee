// Stand-in for the Chartboost SDK (an ad service, not served here).
// A rewarded ad earns its reward before it is dismissed.
package com.chartboost.sdk.ads;

import com.chartboost.sdk.callbacks.RewardedCallback;
import com.chartboost.sdk.events.RewardEvent;

public class Rewarded extends Ad
{
    private final RewardedCallback callback;

    public Rewarded(String location, RewardedCallback callback, Object mediation)
    {
        // Location and mediation are ignored here, unlike the real SDK.
        super(callback);
        this.callback = callback;
    }

    @Override
    void shown()
    {
        callback.onRewardEarned(new RewardEvent());
    }
}
