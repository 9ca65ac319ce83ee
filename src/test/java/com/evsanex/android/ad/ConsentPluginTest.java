/*
 * Checks the consent flow under Robolectric. Each test resets the ConsentManager singleton,
 * prepares AdManager's ids and vendor consents, then starts consent in debug mode or unreachable.
 * It checks the EU and personalization flags, the flags saved in "AdConsentState", and that ads
 * load. It also checks that the last GDPR consent given to Chartboost matches. ChangePrivacy is
 * checked to re-ask without setting up the networks again.
 */
package com.evsanex.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evsanex.android.device.DeviceManager;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConsentPluginTest
{
    private Activity activity;
    private SharedPreferences saved;

    @Before
    public void setUp() throws Exception
    {
        // ConsentManager is a process-wide singleton; each test starts as a new process would.
        Field share = ConsentManager.class.getDeclaredField("_share");
        share.setAccessible(true);
        share.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        AdManager ads = new AdManager(new DeviceManager("AdReceiver"));
        ads.InitialAdManager();
        for (String id : new String[] {"banner", "interstitial", "app", "signature"})
        {
            ads.InitParamater(id);
        }
        // The flags the plugin saves are read back from this file; the tests write it directly to
        // simulate an earlier run.
        saved = activity.getSharedPreferences("AdConsentState", Context.MODE_PRIVATE);
    }

    private void storeVendorConsents(String vendorConsents)
    {
        // Written to the default shared preferences under the IAB TCF key. In these tests "1010"
        // leads to personalized ads, while "0000" and "0" do not.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("IABTCF_VendorConsents", vendorConsents).commit();
    }

    /** Checks the flags, that both networks run, and the GDPR consent last handed to Chartboost. */
    private void assertOutcome(boolean eu, boolean personalized)
    {
        assertTrue(ConsentPlugin.IsInitialized());
        assertEquals(eu, ConsentPlugin.IsUserEU());
        assertEquals(personalized, ConsentManager.Share().IsPersonalizedAd());
        AdManager.Share().LoadFullScreenAd(0);
        assertTrue(AdManager.Share().IsFullScreenAdAvailable(0));
        List<String> consents = messages("Chartboost");
        // Only the last GDPR line counts, since ChangePrivacy can hand Chartboost a new consent
        // after startup.
        consents.removeIf(message -> !message.contains("GDPR"));
        String gdpr = consents.get(consents.size() - 1);
        // The leading space keeps " BEHAVIORAL" from also matching a line that ends in
        // NON_BEHAVIORAL.
        assertTrue(gdpr, gdpr.endsWith(personalized ? " BEHAVIORAL" : "NON_BEHAVIORAL"));
    }

    private static List<String> messages(String tag)
    {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private void assertSaved(boolean eu, boolean personalized)
    {
        // The fallback is the opposite of the expected value, so a missing key fails the check
        // instead of passing by default.
        assertEquals(eu, saved.getBoolean("isUserEU", !eu));
        assertEquals(personalized, saved.getBoolean("isPersonalizedAd", !personalized));
    }

    @Test
    public void startUpInTheEuWithVendorConsentsUsesPersonalizedAds()
    {
        assertFalse(ConsentPlugin.IsInitialized());
        storeVendorConsents("1010");
        ConsentPlugin.SetupTestDeviceID("hashed-test-device");
        ConsentPlugin.ConsentDebugIsEU(true);
        ConsentPlugin.StartRequestAdNetworkConsent();

        assertOutcome(true, true);
        assertSaved(true, true);
        // The test device id is expected in the first line logged under the Consent tag.
        assertTrue(messages("Consent").get(0).contains("hashed-test-device"));
    }

    @Test
    public void changePrivacyAsksAgainAndOnlyRefreshesChartboost()
    {
        storeVendorConsents("1010");
        ConsentPlugin.ConsentDebugIsEU(true);
        ConsentPlugin.StartRequestAdNetworkConsent();
        AdManager running = AdManager.Share();

        storeVendorConsents("0");
        // Clearing the log first makes the checks below see only what ChangePrivacy logs.
        ShadowLog.clear();
        ConsentPlugin.ChangePrivacy();

        assertTrue(messages("DebugLog").contains("Open Consent From"));
        assertFalse(messages("DebugLog").contains("Setup Ad Network"));
        // Asking again must keep the same AdManager; the missing "Setup Ad Network" line shows the
        // networks were not set up again.
        assertEquals(running, AdManager.Share());
        assertOutcome(true, false);
        // The saved flags stay at their startup values even though the new answer is
        // non-personalized, so ChangePrivacy's result is not written back here.
        assertSaved(true, true);

        ShadowLog.clear();
        ConsentPlugin.ConsentDebugIsEU(false);
        ConsentPlugin.ChangePrivacy();

        assertFalse(messages("DebugLog").contains("Setup Ad Network"));
        assertEquals(running, AdManager.Share());
        assertOutcome(false, true);
    }

    @Test
    public void userOutsideTheEuNeedsNoConsent()
    {
        ConsentPlugin.ConsentDebugIsEU(false);
        ConsentPlugin.StartRequestAdNetworkConsent();

        assertOutcome(false, true);
        assertSaved(false, true);
    }

    @Test
    public void euUserWithoutVendorConsentsGetsNonPersonalizedAds()
    {
        storeVendorConsents("0000");
        ConsentPlugin.ConsentDebugIsEU(true);
        ConsentPlugin.StartRequestAdNetworkConsent();

        assertOutcome(true, false);
        assertSaved(true, false);
    }

    @Test
    public void unreachableConsentInformationUsesTheSavedFlags()
    {
        saved.edit().putBoolean("isUserEU", true).putBoolean("isPersonalizedAd", false).commit();
        // Without ConsentDebugIsEU the consent information is unreachable in this environment, so
        // the saved EU and non-personalized flags decide the outcome.
        ConsentPlugin.StartRequestAdNetworkConsent();

        assertOutcome(true, false);
    }

    @Test
    public void unreachableConsentInformationWithNothingSavedUsesTheDefaults()
    {
        ConsentPlugin.StartRequestAdNetworkConsent();

        // With nothing saved the defaults are non-EU and personalized, and nothing is written
        // back.
        assertOutcome(false, true);
        assertFalse(saved.contains("isUserEU"));
    }
}
