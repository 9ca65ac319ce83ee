// Stand-in for the Chartboost SDK (an ad service, not served here).
package com.chartboost.sdk.privacy.model;

public class GDPR extends DataUseConsent
{
    public enum GDPR_CONSENT
    {
        NON_BEHAVIORAL, BEHAVIORAL
    }

    public GDPR(GDPR_CONSENT consent)
    {
        super("GDPR", consent);
    }
}
