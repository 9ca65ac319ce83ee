// Stand-in for the User Messaging Platform, the ad-consent service behind ConsentManager (not served
// here).
// Gives the consent information of an app and loads its consent form.
package com.google.android.ump;

import android.content.Context;

public class UserMessagingPlatform
{
    public interface OnConsentFormLoadSuccessListener
    {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener
    {
        void onConsentFormLoadFailure(FormError error);
    }

    public static ConsentInformation getConsentInformation(Context context)
    {
        // A new instance is made on each call here, unlike the real one, which returns a shared
        // instance.
        return new ConsentInformation(context);
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onLoaded,
            OnConsentFormLoadFailureListener onFailure)
    {
        onLoaded.onConsentFormLoadSuccess(new ConsentForm(getConsentInformation(context)));
    }
}
