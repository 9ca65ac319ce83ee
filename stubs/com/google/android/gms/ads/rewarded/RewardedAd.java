// Stand-in for Google Mobile Ads (an ad service, not served here).
// A load succeeds for a non-empty ad unit id; show runs the content callback through shown and
// dismissed, earning the reward in between, and fails without an activity to show in.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd
{
    private FullScreenContentCallback callback = new FullScreenContentCallback() {};

    public static void load(Context context, String adUnitId, AdRequest request,
                            RewardedAdLoadCallback loadCallback)
    {
        if (adUnitId == null || adUnitId.isEmpty())
        {
            loadCallback.onAdFailedToLoad(new LoadAdError());
            return;
        }
        loadCallback.onAdLoaded(new RewardedAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback)
    {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener)
    {
        if (activity == null)
        {
            callback.onAdFailedToShowFullScreenContent(new AdError());
            return;
        }
        callback.onAdShowedFullScreenContent();
        rewardListener.onUserEarnedReward(new RewardItem());
        // The ad is dismissed at once and the reward always earned here, unlike the real ad, which
        // waits on the user.
        callback.onAdDismissedFullScreenContent();
    }
}
