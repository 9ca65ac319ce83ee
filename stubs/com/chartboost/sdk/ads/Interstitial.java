// Stand-in for the Chartboost SDK (an ad service, not served here).
package com.chartboost.sdk.ads;

import com.chartboost.sdk.callbacks.InterstitialCallback;

public class Interstitial extends Ad
{
    public Interstitial(String location, InterstitialCallback callback, Object mediation)
    {
        // Location and mediation are ignored here, unlike the real SDK.
        super(callback);
    }
}
