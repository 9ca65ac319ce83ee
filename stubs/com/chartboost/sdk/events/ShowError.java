// Stand-in for the Chartboost SDK (an ad service, not served here).
package com.chartboost.sdk.events;

public class ShowError
{
}
