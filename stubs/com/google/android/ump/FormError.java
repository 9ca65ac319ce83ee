// Stand-in for the User Messaging Platform, the ad-consent service behind ConsentManager (not served
// here).
// The error that the consent listeners are given.
package com.google.android.ump;

public class FormError
{
}
