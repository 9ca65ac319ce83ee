// Stand-in for the Chartboost SDK (an ad service, not served here).
// Start succeeds given an app id and a signature, else reports a StartError, after which caching
// fails. The data use consent it is given is written to the Android log.
package com.chartboost.sdk;

import android.content.Context;
import android.util.Log;

import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.events.StartError;
import com.chartboost.sdk.privacy.model.DataUseConsent;

public class Chartboost
{
    private static boolean started;

    public static void startWithAppId(Context context, String appId, String appSignature, StartCallback callback)
    {
        // Only emptiness is checked here, unlike the real SDK, which validates the credentials
        // with its server.
        started = appId != null && !appId.isEmpty() && appSignature != null && !appSignature.isEmpty();
        Log.i("Chartboost", started ? "started" : "start failed");
        callback.onStartCompleted(started ? null : new StartError());
    }

    public static boolean isSdkStarted()
    {
        return started;
    }

    public static void addDataUseConsent(Context context, DataUseConsent dataUseConsent)
    {
        // Consent is only logged here, unlike the real SDK, which keeps it and applies it.
        Log.i("Chartboost", "data use consent " + dataUseConsent);
    }
}
