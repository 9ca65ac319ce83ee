// Stand-in for the ad-consent service behind ConsentManager (not served here).
// The error that the consent listeners are given.
package d2;

public class e_2
{
}
