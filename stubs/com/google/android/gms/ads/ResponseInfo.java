// Stand-in for Google Mobile Ads (an ad service, not served here).
// Given for a banner once it has loaded.
package com.google.android.gms.ads;

public class ResponseInfo
{
}
