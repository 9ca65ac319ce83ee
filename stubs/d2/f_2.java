// Stand-in for the ad-consent service behind ConsentManager (not served here).
// Gives the consent information of an app and loads its consent form.
package d2;

import android.content.Context;

public class f_2
{
    public interface b_2
    {
        void onConsentFormLoadSuccess(d2.b_2 consentForm);
    }

    public interface a_2
    {
        void onConsentFormLoadFailure(e_2 error);
    }

    public static c_2 a(Context context)
    {
        return new c_2(context);
    }

    public static void b(Context context, b_2 onLoaded, a_2 onFailure)
    {
        onLoaded.onConsentFormLoadSuccess(new d2.b_2(a(context)));
    }
}
