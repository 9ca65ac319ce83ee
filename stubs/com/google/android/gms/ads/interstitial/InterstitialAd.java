// Stand-in for Google Mobile Ads (an ad service, not served here).
// A load succeeds for a non-empty ad unit id; show runs the content callback through shown and
// dismissed, and fails without an activity to show in.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd
{
    private FullScreenContentCallback callback = new FullScreenContentCallback() {};

    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback loadCallback)
    {
        if (adUnitId == null || adUnitId.isEmpty())
        {
            loadCallback.onAdFailedToLoad(new LoadAdError());
            return;
        }
        loadCallback.onAdLoaded(new InterstitialAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback)
    {
        this.callback = callback;
    }

    public void show(Activity activity)
    {
        if (activity == null)
        {
            callback.onAdFailedToShowFullScreenContent(new AdError());
            return;
        }
        callback.onAdShowedFullScreenContent();
        // The ad is dismissed at once here, unlike the real ad, which waits until the user closes
        // it.
        callback.onAdDismissedFullScreenContent();
    }
}
