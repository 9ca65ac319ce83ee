// Stand-in for the ad-consent service behind ConsentManager (not served here).
// Debug settings: the geography to act as (1 inside the EU, 2 outside) for the test devices.
package d2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class a_2
{
    final int geography;
    final List<String> testDeviceIds;

    a_2(int geography, List<String> testDeviceIds)
    {
        this.geography = geography;
        this.testDeviceIds = testDeviceIds;
    }

    public static class a_3
    {
        private int geography;
        private final List<String> testDeviceIds = new ArrayList<>();

        public a_3(Context context)
        {
        }

        public a_3 c(int geography)
        {
            this.geography = geography;
            return this;
        }

        public a_3 a(String testDeviceId)
        {
            testDeviceIds.add(testDeviceId);
            return this;
        }

        public a_2 b()
        {
            return new a_2(geography, testDeviceIds);
        }
    }
}
