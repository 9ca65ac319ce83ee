// Stand-in for the User Messaging Platform, the ad-consent service behind ConsentManager (not served
// here).
// The consent form: showing it records the user's choice, then it is dismissed.
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm
{
    public interface OnConsentFormDismissedListener
    {
        /**
         * @param error Null when the form closed normally.
         */
        void onConsentFormDismissed(FormError error);
    }

    private final ConsentInformation consentInformation;

    ConsentForm(ConsentInformation consentInformation)
    {
        this.consentInformation = consentInformation;
    }

    public void show(Activity activity, OnConsentFormDismissedListener onDismissed)
    {
        // A choice is recorded without showing anything here, unlike the real form, which waits
        // for the user.
        consentInformation.recordChoice();
        onDismissed.onConsentFormDismissed(null);
    }
}
