// Stand-in for the Chartboost SDK (an ad service, not served here).
package com.chartboost.sdk.privacy.model;

public abstract class DataUseConsent
{
    private final String privacyStandard;
    private final Object consent;

    DataUseConsent(String privacyStandard, Object consent)
    {
        this.privacyStandard = privacyStandard;
        this.consent = consent;
    }

    @Override
    public String toString()
    {
        return privacyStandard + " " + consent;
    }
}
