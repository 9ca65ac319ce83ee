// Stand-in for the Chartboost SDK (an ad service, not served here).
package com.chartboost.sdk.privacy.model;

public class COPPA extends DataUseConsent
{
    /**
     * @param isChildDirected Whether the app is directed at children.
     */
    public COPPA(boolean isChildDirected)
    {
        super("COPPA", isChildDirected);
    }
}
