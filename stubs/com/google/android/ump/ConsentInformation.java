// Stand-in for the User Messaging Platform, the ad-consent service behind ConsentManager (not served
// here).
// Consent information. Without debug settings it cannot be had here, so the failure listener is
// called. Debug geography 1: a form, and consent required (2) until a choice is recorded, then
// obtained (3); any other geography: not required (1). Status 0 is unknown, before an update.
// The recorded choice is kept in the app's storage until reset() forgets it.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class ConsentInformation
{
    public interface OnConsentInfoUpdateSuccessListener
    {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener
    {
        void onConsentInfoUpdateFailure(FormError error);
    }

    private static final String CHOICE = "choiceRecorded";
    private final SharedPreferences store;
    private int geography;

    ConsentInformation(Context context)
    {
        store = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure)
    {
        // This stub always fails without debug settings, unlike the real one, which asks its
        // server.
        if (params.debugSettings == null)
        {
            onFailure.onConsentInfoUpdateFailure(new FormError());
            return;
        }
        geography = params.debugSettings.geography;
        Log.i("Consent", "debug geography " + geography + " for test devices " + params.debugSettings.testDeviceIds);
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public boolean isConsentFormAvailable()
    {
        return geography == 1;
    }

    public int getConsentStatus()
    {
        if (geography == 0)
        {
            return 0;
        }
        if (geography != 1)
        {
            return 1;
        }
        return store.getBoolean(CHOICE, false) ? 3 : 2;
    }

    public void reset()
    {
        geography = 0;
        store.edit().remove(CHOICE).apply();
    }

    void recordChoice()
    {
        store.edit().putBoolean(CHOICE, true).apply();
    }
}
