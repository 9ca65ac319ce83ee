// Stand-in for the Chartboost SDK (an ad service, not served here).
package com.chartboost.sdk.callbacks;

import com.chartboost.sdk.events.StartError;

public interface StartCallback
{
    /**
     * @param startError Null when the SDK started.
     */
    void onStartCompleted(StartError startError);
}
