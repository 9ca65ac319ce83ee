/*
 * Drives AdmobAdapter, both directly and through AdManager, under Robolectric at xhdpi density. It
 * checks where banners sit in the activity's content view, their pixel size and visibility, how
 * full-screen and rewarded ads are used up, and what reaches Unity. Each test needs the setup
 * order of activity, currentActivity, AdManager, the four ids and then SetupAdNetwork. Unity
 * messages are read back from the log under the tag "Unity".
 */
package com.evsanex.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evsanex.android.device.DeviceManager;
import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * xhdpi gives a density of 2, so every dp value in these tests doubles in pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class AdmobAdapterTest
{
    private Activity activity;
    private AdManager ads;

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        ads = new AdManager(new DeviceManager("AdReceiver"));
        ads.InitialAdManager();
        for (String id : new String[] {"banner", "interstitial", "app", "signature"})
        {
            ads.InitParamater(id);
        }
        // Runs after all four InitParamater calls, because the ids are told apart only by their
        // order.
        ads.SetupAdNetwork();
    }

    /**
     * Returns the first AdView directly under the content view, or null once the banner has been
     * taken out of the layout.
     */
    private AdView banner()
    {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++)
        {
            if (content.getChildAt(i) instanceof AdView)
            {
                return (AdView) content.getChildAt(i);
            }
        }
        return null;
    }

    private static FrameLayout.LayoutParams placement(AdView view)
    {
        return (FrameLayout.LayoutParams) view.getLayoutParams();
    }

    private static boolean unitySent(String method)
    {
        // A callback counts only when logged exactly as AdReceiver.Method("0"), the object name
        // given to DeviceManager in setUp.
        return ShadowLog.getLogsForTag("Unity").stream()
                .anyMatch(item -> item.msg.equals("AdReceiver." + method + "(\"0\")"));
    }

    @Test
    public void bannerIsShownAtTheBottomAndGoneWhenHidden() throws Exception
    {
        ads.ShowBannerAd(0);
        AdView view = banner();
        assertNotNull(view);
        assertEquals(View.VISIBLE, view.getVisibility());
        // Bottom-centred matches PluginUtils' gravity for position code 1, so ShowBannerAd places
        // the banner at the bottom.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, placement(view).gravity);

        ads.HiddenBannerAd(0);
        // HiddenBannerAd takes the view out of the layout altogether, unlike hide(), which only
        // marks it GONE.
        assertEquals(null, banner());

        // Unity calls from its own thread; the banner is then made and loaded on the UI thread.
        FutureTask<Void> fromGame = new FutureTask<>(() -> ads.ShowBannerAd(0), null);
        new Thread(fromGame).start();
        fromGame.get();
        // The show is posted to the main looper, so the banner has no load result until the looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(banner().getResponseInfo());
    }

    @Test
    public void bannerCallsPlaceSizeHideAndShowIt()
    {
        AdmobAdapter admob = new AdmobAdapter(ads, "banner", "interstitial", "reward", false);
        admob.configBannerOnTop();
        admob.configStandardBannerSize();
        admob.showBanner();
        AdView view = banner();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, placement(view).gravity);
        // A standard banner of 320 by 50 dp becomes 640 by 100 px at density 2.
        assertEquals(640f, admob.getWidthInPixels(), 0f);
        assertEquals(100f, admob.getHeightInPixels(), 0f);
        assertNotNull(admob.getResponseInfo());

        // Code 3 maps to top-right in PluginUtils, and the same view is moved rather than
        // replaced.
        admob.setPosition(3);
        assertEquals(Gravity.TOP | Gravity.RIGHT, placement(view).gravity);
        // An offset in dp switches to top-left gravity with margins in pixels: 10 dp becomes a
        // left margin of 20 and 20 dp a top margin of 40.
        admob.setPosition(10, 20);
        assertEquals(Gravity.TOP | Gravity.LEFT, placement(view).gravity);
        assertEquals(20, placement(view).leftMargin);
        assertEquals(40, placement(view).topMargin);

        admob.hide();
        assertEquals(View.GONE, view.getVisibility());
        admob.show();
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void fullScreenAdLoadsShowsAndIsUsedUp()
    {
        AdmobAdapter admob = new AdmobAdapter(ads, "banner", "interstitial", null, false);
        admob.loadFullScreenAd();
        assertTrue(admob.isFullScreenAdAvailable());
        admob.showFullScreenAd();
        assertFalse(admob.isFullScreenAdAvailable());

        // With a null interstitial unit, loading does nothing and no ad becomes available.
        AdmobAdapter noUnit = new AdmobAdapter(ads, "banner", null, null, false);
        noUnit.loadFullScreenAd();
        assertFalse(noUnit.isFullScreenAdAvailable());
    }

    @Test
    public void rewardedVideoSendsItsOutcomeToUnity()
    {
        AdmobAdapter admob = new AdmobAdapter(ads, "banner", "interstitial", "reward", false);
        admob.loadRewardAd();
        assertTrue(admob.isRewardAdAvailable());
        admob.playRewardVideo();
        // A watched video sends CompletedViewAd to Unity and uses up the loaded ad.
        assertTrue(unitySent("CompletedViewAd"));
        assertFalse(admob.isRewardAdAvailable());

        // AdManager's own Admob adapter has no reward unit id, so nothing loads.
        AdmobAdapter noUnit = new AdmobAdapter(ads, "banner", "interstitial", null, false);
        noUnit.loadRewardAd();
        noUnit.playRewardVideo();
        // Playing with nothing loaded sends NoRewardAdCanPlay instead.
        assertTrue(unitySent("NoRewardAdCanPlay"));
    }
}
