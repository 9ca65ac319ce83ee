// Stand-in for the ad-consent service behind ConsentManager (not served here).
// The consent form: showing it records the user's choice, then it is dismissed.
package d2;

import android.app.Activity;

public class b_2
{
    public interface a_2
    {
        /**
         * @param error Null when the form closed normally.
         */
        void onConsentFormDismissed(e_2 error);
    }

    private final c_2 consentInformation;

    b_2(c_2 consentInformation)
    {
        this.consentInformation = consentInformation;
    }

    public void show(Activity activity, a_2 onDismissed)
    {
        consentInformation.recordChoice();
        onDismissed.onConsentFormDismissed(null);
    }
}
