// Stand-in for Google Mobile Ads (an ad service, not served here).
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only test device ids, without the getters Google's class offers.
 */
public class RequestConfiguration
{
    final List<String> testDeviceIds;

    RequestConfiguration(List<String> testDeviceIds)
    {
        this.testDeviceIds = testDeviceIds;
    }

    public static class Builder
    {
        private List<String> testDeviceIds = new ArrayList<>();

        public Builder setTestDeviceIds(List<String> testDeviceIds)
        {
            this.testDeviceIds = testDeviceIds;
            return this;
        }

        public RequestConfiguration build()
        {
            return new RequestConfiguration(testDeviceIds);
        }
    }
}
