// Stand-in for the Chartboost SDK (an ad service, not served here).
// An ad: cache() caches it once the SDK has started; show() runs shown and dismiss
// on a cached ad and uses it up.
package com.chartboost.sdk.ads;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.callbacks.AdCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

public abstract class Ad
{
    private final AdCallback callback;
    private boolean cached;

    Ad(AdCallback callback)
    {
        this.callback = callback;
    }

    public void cache()
    {
        cached = Chartboost.isSdkStarted();
        callback.onAdLoaded(new CacheEvent(), cached ? null : new CacheError());
    }

    public boolean isCached()
    {
        return cached;
    }

    public void show()
    {
        ShowEvent showEvent = new ShowEvent();
        callback.onAdRequestedToShow(showEvent);
        if (!cached)
        {
            callback.onAdShown(showEvent, new ShowError());
            return;
        }
        cached = false;
        callback.onAdShown(showEvent, null);
        callback.onImpressionRecorded(new ImpressionEvent());
        shown();
        // The ad is dismissed at once here, unlike the real SDK, which waits until the user closes
        // it.
        callback.onAdDismiss(new DismissEvent());
    }

    /**
     * Runs between an ad's impression and its dismissal.
     */
    void shown()
    {
    }
}
