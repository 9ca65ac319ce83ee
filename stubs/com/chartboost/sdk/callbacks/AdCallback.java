// Stand-in for the Chartboost SDK (an ad service, not served here).
// What every ad reports, from its caching to its dismissal.
package com.chartboost.sdk.callbacks;

import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

public interface AdCallback
{
    /**
     * @param cacheError Null when the ad was cached.
     */
    void onAdLoaded(CacheEvent cacheEvent, CacheError cacheError);

    void onAdRequestedToShow(ShowEvent showEvent);

    /**
     * @param showError Null when the ad was shown.
     */
    void onAdShown(ShowEvent showEvent, ShowError showError);

    void onImpressionRecorded(ImpressionEvent impressionEvent);

    void onAdDismiss(DismissEvent dismissEvent);

    void onAdClicked(ClickEvent clickEvent, ClickError clickError);
}
