// Stand-in for the User Messaging Platform, the ad-consent service behind ConsentManager (not served
// here).
// The parameters of a consent information request: debug settings or none.
package com.google.android.ump;

public class ConsentRequestParameters
{
    final ConsentDebugSettings debugSettings;

    ConsentRequestParameters(ConsentDebugSettings debugSettings)
    {
        this.debugSettings = debugSettings;
    }

    public static class Builder
    {
        private ConsentDebugSettings debugSettings;

        public Builder setConsentDebugSettings(ConsentDebugSettings debugSettings)
        {
            this.debugSettings = debugSettings;
            return this;
        }

        public ConsentRequestParameters build()
        {
            return new ConsentRequestParameters(debugSettings);
        }
    }
}
