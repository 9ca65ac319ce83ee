// Stand-in for Google Mobile Ads (an ad service, not served here).
// Given when an ad has no ad unit id to load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError
{
}
