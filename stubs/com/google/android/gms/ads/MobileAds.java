// Stand-in for Google Mobile Ads (an ad service, not served here).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Only logs, then calls the listener at once, unlike Google's asynchronous initialization.
 */
public class MobileAds
{
    public static void initialize(Context context, OnInitializationCompleteListener listener)
    {
        Log.i("MobileAds", "initialized");
        listener.onInitializationComplete(new InitializationStatus());
    }

    public static void setRequestConfiguration(RequestConfiguration configuration)
    {
        Log.i("MobileAds", "test devices " + configuration.testDeviceIds);
    }
}
