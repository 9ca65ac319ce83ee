/*
 * Covers ChartboostAdapter on its own and AdManager's choice between networks. It checks that a
 * cached ad becomes available, is shown and used up, and that a failed start caches nothing.
 * Rewarded outcomes are checked in the Unity log. setUp leaves ids and SetupAdNetwork to each
 * test, so a test can leave out one network's id with an empty string.
 */
package com.evsanex.android.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evsanex.android.device.DeviceManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ChartboostAdapterTest
{
    private AdManager ads;

    @Before
    public void setUp()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        ads = new AdManager(new DeviceManager("AdReceiver"));
        ads.InitialAdManager();
    }

    private static boolean unitySent(String method)
    {
        return ShadowLog.getLogsForTag("Unity").stream()
                .anyMatch(item -> item.msg.equals("AdReceiver." + method + "(\"0\")"));
    }

    @Test
    public void cachedFullScreenAdShowsAndIsUsedUp()
    {
        // The app id and signature are plain strings here, and setUp gives no ids to AdManager for
        // this adapter.
        ChartboostAdapter chartboost = new ChartboostAdapter(ads, "app", "signature");
        assertFalse(chartboost.isFullScreenAdAvailable());
        chartboost.loadFullScreenAd();
        assertTrue(chartboost.isFullScreenAdAvailable());
        chartboost.showFullScreenAd();
        assertFalse(chartboost.isFullScreenAdAvailable());
    }

    @Test
    public void afterAFailedStartNothingBecomesAvailable()
    {
        // A null signature makes the start fail, so later loads leave both ad kinds unavailable.
        ChartboostAdapter chartboost = new ChartboostAdapter(ads, "app", null);
        chartboost.loadFullScreenAd();
        chartboost.loadRewardAd();
        assertFalse(chartboost.isFullScreenAdAvailable());
        assertFalse(chartboost.isRewardAdAvailable());
    }

    @Test
    public void rewardedVideoSendsItsOutcomeToUnity()
    {
        ChartboostAdapter chartboost = new ChartboostAdapter(ads, "app", "signature");
        // Playing before any load reports NoRewardAdCanPlay and must not report a completed view.
        chartboost.playRewardVideo();
        assertTrue(unitySent("NoRewardAdCanPlay"));
        assertFalse(unitySent("CompletedViewAd"));

        chartboost.loadRewardAd();
        chartboost.playRewardVideo();
        assertTrue(unitySent("CompletedViewAd"));
        assertFalse(chartboost.isRewardAdAvailable());
    }

    @Test
    public void showFullScreenAdShowsTheOnlyNetworkWithAnAd()
    {
        // Admob has no interstitial unit id, so only Chartboost loads.
        for (String id : new String[] {"banner", "", "app", "signature"})
        {
            ads.InitParamater(id);
        }
        ads.SetupAdNetwork();
        ads.LoadFullScreenAd(0);
        assertTrue(ads.IsFullScreenAdAvailable(0));
        // Each call picks Chartboost in one try of five and gives up after 30 tries.
        for (int call = 0; call < 3 && ads.IsFullScreenAdAvailable(0); call++)
        {
            ads.ShowFullScreenAd(0);
        }
        assertFalse(ads.IsFullScreenAdAvailable(0));

        // Chartboost has no signature, so only Admob loads.
        AdManager admobOnly = new AdManager(new DeviceManager("AdReceiver"));
        admobOnly.InitialAdManager();
        // Here the empty fourth id is the signature, so Chartboost fails to start and a single
        // show is expected to use up Admob's ad.
        for (String id : new String[] {"banner", "interstitial", "app", ""})
        {
            admobOnly.InitParamater(id);
        }
        admobOnly.SetupAdNetwork();
        admobOnly.LoadFullScreenAd(0);
        admobOnly.ShowFullScreenAd(0);
        assertFalse(admobOnly.IsFullScreenAdAvailable(0));
    }
}
