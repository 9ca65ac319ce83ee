// Stand-in for the User Messaging Platform, the ad-consent service behind ConsentManager (not served
// here).
// Debug settings: the geography to act as (1 inside the EU, 2 outside) for the test devices.
package com.google.android.ump;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ConsentDebugSettings
{
    final int geography;
    final List<String> testDeviceIds;

    ConsentDebugSettings(int geography, List<String> testDeviceIds)
    {
        this.geography = geography;
        this.testDeviceIds = testDeviceIds;
    }

    public static class Builder
    {
        private int geography;
        private final List<String> testDeviceIds = new ArrayList<>();

        public Builder(Context context)
        {
        }

        public Builder setDebugGeography(int geography)
        {
            this.geography = geography;
            return this;
        }

        public Builder addTestDeviceHashedId(String testDeviceId)
        {
            testDeviceIds.add(testDeviceId);
            return this;
        }

        public ConsentDebugSettings build()
        {
            return new ConsentDebugSettings(geography, testDeviceIds);
        }
    }
}
