// Stand-in for the ad-consent service behind ConsentManager (not served here).
// The parameters of a consent information request: debug settings or none.
package d2;

public class d_2
{
    final d2.a_2 debugSettings;

    d_2(d2.a_2 debugSettings)
    {
        this.debugSettings = debugSettings;
    }

    public static class a_2
    {
        private d2.a_2 debugSettings;

        public a_2 b(d2.a_2 debugSettings)
        {
            this.debugSettings = debugSettings;
            return this;
        }

        public d_2 a()
        {
            return new d_2(debugSettings);
        }
    }
}
