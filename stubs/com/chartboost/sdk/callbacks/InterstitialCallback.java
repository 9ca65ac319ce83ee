// Stand-in for the Chartboost SDK (an ad service, not served here).
package com.chartboost.sdk.callbacks;

public interface InterstitialCallback extends AdCallback
{
}
