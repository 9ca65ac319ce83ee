/*
 * Drives Google Mobile Ads from the Unity activity for three formats: a positioned banner, an
 * interstitial and a rewarded ad. showBanner builds the banner lazily: it captures the activity,
 * then posts view creation and the ad request to the UI thread. When the ad loads it is shown
 * unless hidden. Its layout params are recomputed from the position code, offsets and
 * display-cutout insets on show, on setPosition and whenever the root view's bounds change. The
 * two fullscreen formats share one pattern: a load stores the ad in a field, a non-null field
 * means an ad is ready, and showing attaches a callback that clears the field so the next load
 * fetches a new one. Rewarded outcomes go back to AdManager as getReward, incompleteReward or
 * noReward.
 */
package com.evsanex.android.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.evsanex.android.device.DebugLog;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class AdmobAdapter
{
    public boolean isTestMode;
    private String bannerID;
    private String fullscreenID;
    private String rewardID;
    /**
     * Position code recorded by the config methods; showBanner hands it to create, which copies it
     * into mPositionCode, so later config calls only affect the next banner built.
     */
    private int bannerPosition;
    /**
     * Null means showBanner asks getAdSize for an adaptive size matching the screen width;
     * configStandardBannerSize and configFullSizeBannerSize fix a size instead.
     */
    AdSize bannerSize;

    public AdManager callBackDevice;

    public AdmobAdapter(AdManager callBack, String bannerAdUnitID, String fullscreenAdUnitID,
                        String rewardAdUnitID, boolean isTesting)
    {
        callBackDevice = callBack;
        isTestMode = isTesting;
        bannerID = bannerAdUnitID;
        fullscreenID = fullscreenAdUnitID;
        rewardID = rewardAdUnitID;
        // Initialization starts with the current Unity activity; the test-device configuration is
        // applied only inside the completion callback, after initialization has finished.
        MobileAds.initialize(currentActivity(), new OnInitializationCompleteListener()
        {
            @Override
            public void onInitializationComplete(InitializationStatus status)
            {

                if (isTesting)
                {
                    DebugLog.print("Use Admob test device");
                    RequestConfiguration configuration = (new RequestConfiguration.Builder())
                            .setTestDeviceIds(Arrays.asList("YOUR_TEST_DEVICE_ID")).build();
                    MobileAds.setRequestConfiguration(configuration);
                }
            }
        });
    }

    /**
     * Runs on the UI thread via create. It builds the AdView as GONE and adds it over the Unity
     * content, so nothing appears until onAdLoaded calls show. It also registers the root-view
     * layout listener that destroy later removes.
     */
    private void createAdView(String adUnitId, AdSize adSize)
    {
        mAdView = new AdView(mUnityPlayerActivity);
        mAdView.setBackgroundColor(Color.TRANSPARENT);
        mAdView.setAdUnitId(adUnitId);
        mAdView.setAdSize(adSize);
        mAdView.setVisibility(View.GONE);

        // Add the view to the Unity Player
        mUnityPlayerActivity.addContentView(mAdView, getLayoutParams());

        // Show the banner once it has loaded, unless it is hidden
        mAdView.setAdListener(new AdListener()
        {
            @Override
            public void onAdFailedToLoad(LoadAdError adError)
            {
                DebugLog.print("Admob banner fail to load");
            }

            @Override
            public void onAdLoaded()
            {
                // hide sets mHidden, so a banner hidden before its ad arrives stays hidden once
                // loading completes.
                if (!mHidden)
                {
                    DebugLog.print("Admob banner show");
                    show();
                }

            }
        });

        // When there is a layout change to the view hierarchy, we need to make sure our banner is
        // still in the right position.
        mLayoutChangeListener = new View.OnLayoutChangeListener()
        {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                // Restore the banner position only if the view bounds has been changed.
                boolean layoutChanged = ((left != oldLeft) || (top != oldTop) || (right != oldRight) || (bottom != oldBottom));
                // Setting the banner's layout params requests another layout pass; this check
                // stops passes that leave the root bounds unchanged from reapplying them.
                if (!layoutChanged)
                {
                    return;
                }

                if (!mHidden)
                {
                    updatePosition();
                }
            }
        };
        // The listener sits on the window's root view rather than on the banner, so it fires when
        // the whole window's bounds change.
        mUnityPlayerActivity.getWindow().getDecorView().getRootView().addOnLayoutChangeListener(mLayoutChangeListener);
    }

    /**
     * Assigned only in showBanner; every banner method that posts to the UI thread needs
     * showBanner to have run first.
     */
    private Activity mUnityPlayerActivity;
    private AdView mAdView;
    /**
     * -1 means place by mHorizontalOffset and mVerticalOffset from the top-left; any other value
     * is turned into a gravity by PluginUtils.
     */
    private int mPositionCode;
    private int mHorizontalOffset;
    private int mVerticalOffset;
    /**
     * True after hide; keeps onAdLoaded and layout changes from showing or moving the banner until
     * show clears it.
     */
    private boolean mHidden;
    private View.OnLayoutChangeListener mLayoutChangeListener;

    private Activity currentActivity()
    {
        return UnityPlayer.currentActivity;
    }

    /**
     * Converts the screen width from pixels to dp and asks for an anchored adaptive banner of that
     * width in the current orientation. For example, 1080 px at density 2.75 gives 392 dp, with
     * the int cast dropping the fraction.
     */
    private AdSize getAdSize()
    {
        Display display = currentActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return AdSize
                .getCurrentOrientationAnchoredAdaptiveBannerAdSize(currentActivity(), adWidth);
    }

    /**
     * Builds wrap-content params with gravity from the position code, and margins that keep the
     * banner clear of display cutouts.
     */
    private FrameLayout.LayoutParams getLayoutParams()
    {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = PluginUtils.getLayoutGravityForPositionCode(mPositionCode);

        // Keep the banner inside the safe insets
        Insets insets = getSafeInsets();
        layoutParams.leftMargin = insets.left;
        layoutParams.bottomMargin = insets.bottom;
        layoutParams.rightMargin = insets.right;

        // For custom placement each margin is the larger of the converted offset and the inset. An
        // offset that converts to 20 px against an 80 px left inset still yields 80.
        if (mPositionCode == -1)
        {
            // Margins are offsets from the top-left
            layoutParams.leftMargin = Math.max((int) PluginUtils.convertDpToPixel(mHorizontalOffset), insets.left);
            layoutParams.topMargin = Math.max((int) PluginUtils.convertDpToPixel(mVerticalOffset), insets.top);
        }
        else if ((mPositionCode == 0)
                || (mPositionCode == 2)
                || (mPositionCode == 3))
        {
            // Only reposition the banner so that top is inside insets
            layoutParams.topMargin = insets.top;
        }

        return layoutParams;
    }

    /**
     * Returns all-zero insets whenever cutout data is unavailable: below API 28 where
     * DisplayCutout does not exist, with no window, before the decor view is attached (no root
     * insets), or when the display has no cutout.
     */
    private Insets getSafeInsets()
    {
        Insets insets = new Insets();
        // No safe insets before the introduction of DisplayCutout class.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
        {
            return insets;
        }

        Window unityWindow = mUnityPlayerActivity.getWindow();
        if (unityWindow == null)
        {
            return insets;
        }

        View decorView = unityWindow.getDecorView();

        WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
        if (rootWindowInsets == null)
        {
            return insets;
        }

        DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
        if (displayCutout == null)
        {
            return insets;
        }

        // All four sides of the notch / cut out, if any
        insets.top = displayCutout.getSafeInsetTop();
        insets.left = displayCutout.getSafeInsetLeft();
        insets.bottom = displayCutout.getSafeInsetBottom();
        insets.right = displayCutout.getSafeInsetRight();

        return insets;
    }

    /**
     * Holder for the four cutout inset sizes in pixels; zero means that side needs no margin.
     */
    private static class Insets
    {
        int top, bottom, left, right;

        Insets()
        {
            this.top = 0;
            this.bottom = 0;
            this.left = 0;
            this.right = 0;
        }
    }

    /**
     * Does nothing while hidden or before the AdView exists. When called on the UI thread, as from
     * show, setPosition and the layout listener, runOnUiThread runs the runnable at once.
     */
    private void updatePosition()
    {
        if (mAdView == null || mHidden)
        {
            return;
        }

        mUnityPlayerActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                FrameLayout.LayoutParams layoutParams = getLayoutParams();
                mAdView.setLayoutParams(layoutParams);
            }
        });
    }

    public void configBannerOnBottom()
    {
        configBannerPosition(1);
    }

    public void configBannerOnTop()
    {
        configBannerPosition(0);
    }

    /**
     * Only records the code for the next banner that showBanner creates.
     */
    public void configBannerPosition(int bannerPosition)
    {
        this.bannerPosition = bannerPosition;
    }

    public void configFullSizeBannerSize()
    {
        bannerSize = AdSize.FULL_BANNER;
    }

    public void configStandardBannerSize()
    {
        bannerSize = AdSize.BANNER;
    }

    /**
     * Posts creation to the UI thread. The position fields are written only after createAdView
     * returns, so its first params use the earlier values; the right position is applied when show
     * runs updatePosition.
     */
    public void create(String publisherId, AdSize adSize, final int positionCode)
    {
        mUnityPlayerActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Create the ad view
                createAdView(publisherId, adSize);
                // Once the AdView has been initialized, set the initial position of the banner
                mHorizontalOffset = 0;
                mVerticalOffset = 0;
                mPositionCode = positionCode;
                mHidden = false;
            }
        });
    }

    /**
     * Same as the position-code overload, but marks placement with code -1 and uses offsets x and
     * y from the top-left, converted by PluginUtils.convertDpToPixel.
     */
    public void create(String publisherId, AdSize adSize, final int x, final int y)
    {
        mUnityPlayerActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Create the ad view
                createAdView(publisherId, adSize);
                // Once the AdView has been initialized, set the initial position of the banner
                mPositionCode = -1;
                mHorizontalOffset = x;
                mVerticalOffset = y;
                mHidden = false;
            }
        });
    }

    /**
     * Tears the banner down on the UI thread and clears mAdView, so showBanner builds and loads a
     * fresh one next time. The layout listener is removed on the calling thread, outside the
     * posted runnable.
     */
    public void destroy()
    {
        mUnityPlayerActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("AdsUnity", "Calling destroy() on Android");
                if (mAdView != null)
                {
                    mAdView.destroy();
                    ViewParent parent = mAdView.getParent();
                    if (parent instanceof ViewGroup)
                    {
                        ((ViewGroup) parent).removeView(mAdView);
                    }
                    mAdView = null;
                }
            }
        });

        // Remove the layout change listener
        mUnityPlayerActivity.getWindow().getDecorView().getRootView().removeOnLayoutChangeListener(mLayoutChangeListener);
    }

    /**
     * Reads the size on the UI thread through a FutureTask and blocks the caller on get until it
     * has run; called from the UI thread itself, runOnUiThread runs the task at once, so get does
     * not wait. Returns -1 if interrupted or if the task throws, for example when no AdView exists
     * yet.
     */
    public float getHeightInPixels()
    {
        FutureTask<Integer> task = new FutureTask<Integer>(new Callable<Integer>()
        {
            @Override
            public Integer call()
            {
                return mAdView.getAdSize().getHeightInPixels(mUnityPlayerActivity);
            }
        });
        mUnityPlayerActivity.runOnUiThread(task);
        try
        {
            return task.get();
        }
        catch (InterruptedException ie)
        {
            String msg = String.format("Failed to get ad view height: %s",
                    ie.getLocalizedMessage());
            Log.e("AdsUnity", msg);
            return -1;
        }
        catch (ExecutionException ee)
        {
            String msg = String.format("Failed to get ad view height: %s",
                    ee.getLocalizedMessage());
            Log.e("AdsUnity", msg);
            return -1;
        }
    }

    /**
     * Same blocking UI-thread pattern as getHeightInPixels, returning null instead of -1 on
     * failure.
     */
    public ResponseInfo getResponseInfo()
    {
        FutureTask<ResponseInfo> task = new FutureTask<ResponseInfo>(new Callable<ResponseInfo>()
        {
            @Override
            public ResponseInfo call()
            {
                return mAdView.getResponseInfo();
            }
        });
        mUnityPlayerActivity.runOnUiThread(task);
        try
        {
            return task.get();
        }
        catch (InterruptedException ie)
        {
            String msg = String.format("Unable to check banner response info: %s", ie.getLocalizedMessage());
            Log.e("AdsUnity", msg);
            return null;
        }
        catch (ExecutionException ee)
        {
            String msg = String.format("Unable to check banner response info: %s", ee.getLocalizedMessage());
            Log.e("AdsUnity", msg);
            return null;
        }
    }

    /**
     * Mirrors getHeightInPixels for the width.
     */
    public float getWidthInPixels()
    {
        FutureTask<Integer> task = new FutureTask<Integer>(new Callable<Integer>()
        {
            @Override
            public Integer call()
            {
                return mAdView.getAdSize().getWidthInPixels(mUnityPlayerActivity);
            }
        });
        mUnityPlayerActivity.runOnUiThread(task);
        try
        {
            return task.get();
        }
        catch (InterruptedException ie)
        {
            String msg = String.format("Failed to get ad view width: %s",
                    ie.getLocalizedMessage());
            Log.e("AdsUnity", msg);
            return -1;
        }
        catch (ExecutionException ee)
        {
            String msg = String.format("Failed to get ad view width: %s",
                    ee.getLocalizedMessage());
            Log.e("AdsUnity", msg);
            return -1;
        }
    }

    /**
     * Destroys rather than hides the banner, so the next showBanner requests a new ad instead of
     * resuming this one; with no banner it does nothing.
     */
    public void hiddenBanner()
    {
        if (mAdView == null)
        {
            return;
        }
        destroy();
        DebugLog.print("Destroy Admob Banner");
    }

    /**
     * Pauses the AdView as well as hiding it; show resumes it.
     */
    public void hide()
    {
        mUnityPlayerActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("AdsUnity", "Calling hide() on Android");
                mHidden = true;
                mAdView.setVisibility(View.GONE);
                mAdView.pause();
            }
        });
    }

    /**
     * True only between a successful interstitial load and that ad's dismissal or failure to show,
     * both of which clear the field.
     */
    public boolean isFullScreenAdAvailable()
    {
        return mInterstitialAd != null;
    }

    public boolean isRewardAdAvailable()
    {
        return mRewardedVideoAd != null;
    }

    public void loadAd(final AdRequest request)
    {
        mUnityPlayerActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("AdsUnity", "Calling loadAd() on Android");
                mAdView.loadAd(request);
            }
        });
    }

    InterstitialAd mInterstitialAd;

    /**
     * Requests an ad only when none is cached. On success the ad is held in mInterstitialAd until
     * shown; a failed load leaves the field null, so a later call tries again.
     */
    public void loadFullScreenAd()
    {
        if (mInterstitialAd == null)
        {
            InterstitialAd.load(currentActivity(), fullscreenID, makeRequest(),
                    new InterstitialAdLoadCallback()
                    {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd)
                        {
                            DebugLog.print("Admob Fullscreen Loaded");
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            mInterstitialAd = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError)
                        {
                            DebugLog.print("Admob Fullscreen not load");
                            mInterstitialAd = null;
                        }
                    });
        }
    }

    RewardedAd mRewardedVideoAd;
    /**
     * Set by the earned-reward listener during a rewarded show, and read on dismissal to choose
     * between getReward and incompleteReward.
     */
    boolean isViewComplete;

    /**
     * Same caching rule as loadFullScreenAd, using rewardID.
     */
    public void loadRewardAd()
    {
        if (mRewardedVideoAd == null)
        {
            RewardedAd.load(currentActivity(), rewardID, makeRequest(), new RewardedAdLoadCallback()
            {
                @Override
                public void onAdFailedToLoad(LoadAdError loadError)
                {
                    DebugLog.print("Admob rewardAd fail to load");
                    mRewardedVideoAd = null;
                }

                @Override
                public void onAdLoaded(RewardedAd rewardedAd)
                {
                    DebugLog.print("Admob rewardAd Loaded");
                    mRewardedVideoAd = rewardedAd;
                }
            });
        }
    }

    /**
     * Every load uses a plain default request with no extras.
     */
    AdRequest makeRequest()
    {
        return new AdRequest.Builder().build();
    }

    /**
     * The content callback is attached before show so that dismissal and failure reach it. No
     * cached ad, or a failed show, gives noReward. Dismissal after the earned-reward listener
     * fired gives getReward, otherwise incompleteReward. Each path clears mRewardedVideoAd, so
     * loadRewardAd must run again before the next video.
     */
    public void playRewardVideo()
    {
        if (mRewardedVideoAd != null)
        {
            // Each video has to earn its own reward
            isViewComplete = false;
            mRewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback()
            {
                @Override
                public void onAdDismissedFullScreenContent()
                {
                    mRewardedVideoAd = null;
                    if (isViewComplete)
                    {
                        callBackDevice.getReward();
                    }
                    else
                    {
                        callBackDevice.incompleteReward();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError e)
                {
                    DebugLog.print("Fail to show Admob rewardAd");
                    mRewardedVideoAd = null;
                    callBackDevice.noReward();
                }

                @Override
                public void onAdShowedFullScreenContent()
                {
                    DebugLog.print("Showing Admob rewardAd");
                }
            });

            mRewardedVideoAd.show(currentActivity(), new OnUserEarnedRewardListener()
            {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem)
                {
                    isViewComplete = true;
                }
            });
        }
        else
        {
            callBackDevice.noReward();
        }
    }

    /**
     * Stores the code and reapplies the params; while hidden, updatePosition returns early and the
     * next show applies the stored code.
     */
    public void setPosition(final int positionCode)
    {
        mUnityPlayerActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mPositionCode = positionCode;
                updatePosition();
            }
        });
    }

    /**
     * Switches to custom placement (code -1) with new offsets, applied the same way as the code
     * overload.
     */
    public void setPosition(final int x, final int y)
    {
        mUnityPlayerActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mPositionCode = -1;
                mHorizontalOffset = x;
                mVerticalOffset = y;
                updatePosition();
            }
        });
    }

    /**
     * Clears mHidden before calling updatePosition, since updatePosition returns early while
     * hidden, then resumes the AdView that hide paused.
     */
    public void show()
    {
        mUnityPlayerActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("AdsUnity", "Calling show() on Android");
                mHidden = false;
                mAdView.setVisibility(View.VISIBLE);
                updatePosition();
                mAdView.resume();
            }
        });
    }

    /**
     * Builds a banner only when none exists, using the configured size (or an adaptive one if none
     * is set) and the configured position code. create and loadAd both post to the UI thread in
     * that order, so the AdView exists before loadAd's runnable uses it.
     */
    public void showBanner()
    {
        if (mAdView == null)
        {
            mUnityPlayerActivity = currentActivity();
            if (bannerSize == null)
            {
                create(bannerID, getAdSize(), bannerPosition);
            }
            else
            {
                create(bannerID, bannerSize, bannerPosition);
            }
            loadAd(makeRequest());
            DebugLog.print("Request to show Admob Banner");
        }
    }

    /**
     * Does nothing when no interstitial is cached. The callback clears the field on dismissal or
     * failure, so isFullScreenAdAvailable turns false and loadFullScreenAd will fetch another; no
     * result is reported to AdManager.
     */
    public void showFullScreenAd()
    {
        if (mInterstitialAd != null)
        {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
            {
                @Override
                public void onAdDismissedFullScreenContent()
                {
                    // Called when fullscreen content is dismissed.
                    mInterstitialAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError)
                {
                    // Called when fullscreen content failed to show.
                    DebugLog.print("Error to Admob fullscreen");
                    mInterstitialAd = null;
                }

                @Override
                public void onAdShowedFullScreenContent()
                {
                    // Called when fullscreen content is shown.
                    DebugLog.print("Show Admob fullscreen");
                }
            });
            mInterstitialAd.show(currentActivity());
        }
    }
}
