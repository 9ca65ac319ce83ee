/*
 * Wraps the Chartboost SDK for one interstitial placement and one rewarded placement, and reports
 * rewarded outcomes back to an AdManager. The constructor registers privacy signals from
 * ConsentManager before it starts the SDK. Each ad object is created on the first load call and
 * reused after that. Load calls only request caching, and the show methods act only when a cached
 * ad is ready. The isViewComplete flag is shared: playRewardVideo clears it, and the rewarded
 * callbacks set it on reward and read it on dismiss to choose getReward or incompleteReward.
 */
package com.evsanex.android.ad;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ads.Interstitial;
import com.chartboost.sdk.ads.Rewarded;
import com.chartboost.sdk.callbacks.InterstitialCallback;
import com.chartboost.sdk.callbacks.RewardedCallback;
import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.RewardEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;
import com.chartboost.sdk.events.StartError;
import com.chartboost.sdk.privacy.model.CCPA;
import com.chartboost.sdk.privacy.model.COPPA;
import com.chartboost.sdk.privacy.model.GDPR;
import com.evsanex.android.device.DebugLog;
import com.unity3d.player.UnityPlayer;

public class ChartboostAdapter
{

    Interstitial fullscreenAd;
    Rewarded rewardAd;
    public AdManager callBackDevice;
    /**
     * Cleared before each rewarded show and set by onRewardEarned, then read at dismissal, so it
     * only describes the viewing in progress.
     */
    private boolean isViewComplete = false;

    public ChartboostAdapter(AdManager device, String appId, String appSignature)
    {
        callBackDevice = device;
        // Privacy is registered before startWithAppId so the SDK starts with current consent
        // signals, taken from whatever ConsentManager holds at construction time.
        UpdatePrivacy();

        Chartboost.startWithAppId(currentActivity(), appId, appSignature, new StartCallback()
        {
            @Override
            public void onStartCompleted(StartError startError)
            {
                // A failed start is only logged; the adapter keeps no record of it, and later load
                // calls still go ahead.
                if (startError != null)
                {
                    DebugLog.print("Chartboost SDK start fail");
                }
            }
        });
    }
    
    /**
     * Maps ConsentManager's two flags onto GDPR, CCPA and COPPA signals, sending all three on
     * every call, so calling it again resends the full set; COPPA is sent as false in each branch.
     */
    public void UpdatePrivacy() {
    	if (ConsentManager.Share().IsUserEU()) {
	 		if (ConsentManager.Share().IsPersonalizedAd()) {
	 			DebugLog.print("Chartboost use personalized ad");
	 			Chartboost.addDataUseConsent(currentActivity(), new GDPR(GDPR.GDPR_CONSENT.BEHAVIORAL));
	 			Chartboost.addDataUseConsent(currentActivity(), new CCPA(CCPA.CCPA_CONSENT.OPT_IN_SALE));
	 			Chartboost.addDataUseConsent(currentActivity(), new COPPA(false));
	 		}
	 		else {
	 			DebugLog.print("Chartboost use non-personalized ad");
	 			Chartboost.addDataUseConsent(currentActivity(), new GDPR(GDPR.GDPR_CONSENT.NON_BEHAVIORAL));
	 			Chartboost.addDataUseConsent(currentActivity(), new CCPA(CCPA.CCPA_CONSENT.OPT_OUT_SALE));
	 			Chartboost.addDataUseConsent(currentActivity(), new COPPA(false));
	 		}
	 	}
	 	else { //supposed to no consent.
	 		// Outside the EU the same behavioral and opt-in-sale signals as the personalized EU
	 		// case are sent.
	 		Chartboost.addDataUseConsent(currentActivity(), new GDPR(GDPR.GDPR_CONSENT.BEHAVIORAL));
			Chartboost.addDataUseConsent(currentActivity(), new CCPA(CCPA.CCPA_CONSENT.OPT_IN_SALE));
			Chartboost.addDataUseConsent(currentActivity(), new COPPA(false));
	 	}
	 }
    
    
	
    Activity currentActivity()
    {
        return UnityPlayer.currentActivity;
    }

    /**
     * False until loadFullScreenAd has created the interstitial, then whatever the SDK reports
     * about its cache.
     */
    public boolean isFullScreenAdAvailable()
    {
        if (fullscreenAd == null)
            return false;
        return fullscreenAd.isCached();
    }

    public boolean isRewardAdAvailable()
    {
        if (rewardAd == null)
            return false;
        return rewardAd.isCached();
    }

    /**
     * Creates the interstitial once under the HOME_SCREEN location and reuses it, and each call
     * asks for a new cache; its callbacks only log, so AdManager hears nothing back about
     * interstitials.
     */
    public void loadFullScreenAd()
    {
        if (fullscreenAd == null)
        {
            fullscreenAd = new Interstitial("HOME_SCREEN", new InterstitialCallback()
            {
                @Override
                public void onAdLoaded(CacheEvent cacheEvent, CacheError cacheError)
                {
                    // Printed for every load result, because cacheError is not inspected here.
                    DebugLog.print("Chartboost fullscreen Ad available");
                }

                @Override
                public void onAdRequestedToShow(ShowEvent showEvent)
                {
                }

                @Override
                public void onAdShown(ShowEvent showEvent, ShowError showError)
                {
                }

                @Override
                public void onImpressionRecorded(ImpressionEvent impressionEvent)
                {
                }

                @Override
                public void onAdDismiss(DismissEvent dismissEvent)
                {
                }

                @Override
                public void onAdClicked(ClickEvent clickEvent, ClickError clickError)
                {
                }
            }, null);
        }

        fullscreenAd.cache();
    }

    /**
     * Same create-once-then-cache pattern as loadFullScreenAd, under the IAP_STORE location; these
     * callbacks decide the reward outcome.
     */
    public void loadRewardAd()
    {
        if (rewardAd == null)
        {
            rewardAd = new Rewarded("IAP_STORE", new RewardedCallback()
            {
                @Override
                public void onAdLoaded(CacheEvent cacheEvent, CacheError cacheError)
                {
                    DebugLog.print("Chartboost Reward Ad available");
                }

                @Override
                public void onAdRequestedToShow(ShowEvent showEvent)
                {
                }

                @Override
                public void onAdShown(ShowEvent showEvent, ShowError showError)
                {
                }

                @Override
                public void onImpressionRecorded(ImpressionEvent impressionEvent)
                {
                }

                @Override
                public void onRewardEarned(RewardEvent rewardEvent)
                {
                    isViewComplete = true;
                }

                @Override
                public void onAdDismiss(DismissEvent dismissEvent)
                {
                    // Example: show, then onRewardEarned, then onAdDismiss leads to getReward;
                    // show, then dismiss with no reward event leads to incompleteReward.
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
                public void onAdClicked(ClickEvent clickEvent, ClickError clickError)
                {
                }
            }, null);
        }
        rewardAd.cache();
    }

    /**
     * With no cached rewarded ad, including before loadRewardAd is first called, noReward is
     * reported at once and no ad callbacks follow.
     */
    public void playRewardVideo()
    {
        if (isRewardAdAvailable())
        {
            DebugLog.print("Chartboost RewardAd Show");
            // Reset before show so a reward from an earlier viewing cannot count at this viewing's
            // dismissal.
            isViewComplete = false;
            rewardAd.show();
        }
        else
        {
            callBackDevice.noReward();
        }
    }

    /**
     * Returns silently when the interstitial is not ready; the caller gets no signal.
     */
    public void showFullScreenAd()
    {
        if (isFullScreenAdAvailable())
        {
            DebugLog.print("Chartboost Ad Show");
            fullscreenAd.show();
        }
    }
}
