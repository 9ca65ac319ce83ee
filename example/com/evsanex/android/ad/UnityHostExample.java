/*
 * Acts as a Unity game driving the ad plugin in one Robolectric test. It publishes an activity
 * through UnityPlayer.currentActivity, gives AdManager its four ids, and starts consent. It then
 * makes banner, full-screen and rewarded calls and prints each answer.
 */
package com.evsanex.android.ad;

import android.app.Activity;

import com.evsanex.android.device.DeviceManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the Unity game's part: the activity the plugin runs in, and the calls that the game's C#
 * makes. The ids and the consent debug setting come from system properties:
 * -Dconsent=eu|noteu|none, -DadmobBanner, -DadmobFullscreen, -DchartboostAppId and
 * -DchartboostSignature.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
    @Test
    public void run()
    {
        // Routes Android log lines to the console, so the plugin's DebugLog output shows beside
        // the printed answers.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before AdManager is built, in the same order the tests use.
        UnityPlayer.currentActivity = activity;

        DeviceManager device = new DeviceManager("AdReceiver");
        AdManager ads = new AdManager(device);
        ads.InitialAdManager();
        // The ids carry no labels, so only their order tells them apart: banner, full-screen unit,
        // Chartboost app id, then signature.
        ads.InitParamater(System.getProperty("admobBanner", "admob-banner-unit"));
        ads.InitParamater(System.getProperty("admobFullscreen", "admob-interstitial-unit"));
        ads.InitParamater(System.getProperty("chartboostAppId", "chartboost-app-id"));
        ads.InitParamater(System.getProperty("chartboostSignature", "chartboost-app-signature"));

        String consent = System.getProperty("consent", "eu");
        // With none, the debug region is never set, which ConsentPluginTest treats as consent
        // information that cannot be reached, so saved or default flags apply.
        if (!consent.equals("none"))
        {
            ConsentPlugin.ConsentDebugIsEU(consent.equals("eu"));
        }
        // ConsentPluginTest loads ads right after this call without calling SetupAdNetwork, so the
        // ad calls below stay after it.
        ConsentPlugin.StartRequestAdNetworkConsent();
        System.out.println("IsInitialized: " + ConsentPlugin.IsInitialized());
        System.out.println("IsUserEU: " + ConsentPlugin.IsUserEU());

        ads.ShowBannerAd(0);
        ads.LoadFullScreenAd(0);
        System.out.println("IsFullScreenAdAvailable: " + ads.IsFullScreenAdAvailable(0));
        ads.ShowFullScreenAd(0);
        // A show uses up one network's ad or may pick none, so with two networks loaded this need
        // not print false.
        System.out.println("IsFullScreenAdAvailable after the show: " + ads.IsFullScreenAdAvailable(0));
        ads.HiddenBannerAd(0);

        // AdManager's own Admob adapter has no reward unit, so rewarded video goes through a
        // separate Chartboost adapter built from the same ids.
        ChartboostAdapter rewarded = new ChartboostAdapter(ads,
                System.getProperty("chartboostAppId", "chartboost-app-id"),
                System.getProperty("chartboostSignature", "chartboost-app-signature"));
        rewarded.loadRewardAd();
        System.out.println("isRewardAdAvailable: " + rewarded.isRewardAdAvailable());
        rewarded.playRewardVideo();

        ads.PrintLog("Unity says goodbye");
    }
}
