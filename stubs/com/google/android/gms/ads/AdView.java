// Stand-in for Google Mobile Ads (an ad service, not served here).
// A banner view: loading it reports to its listener, and a loaded banner has response info.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View
{
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener = new AdListener() {};
    private ResponseInfo responseInfo;

    public AdView(Context context)
    {
        super(context);
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize)
    {
        this.adSize = adSize;
    }

    public AdSize getAdSize()
    {
        return adSize;
    }

    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    public ResponseInfo getResponseInfo()
    {
        return responseInfo;
    }

    public void loadAd(AdRequest request)
    {
        if (adUnitId == null || adUnitId.isEmpty())
        {
            adListener.onAdFailedToLoad(new LoadAdError());
            return;
        }
        responseInfo = new ResponseInfo();
        // The result is reported at once here, unlike the real SDK, which reports it after a
        // network request.
        adListener.onAdLoaded();
    }

    /**
     * A banner here never refreshes, so pausing and resuming it have nothing to stop or restart.
     */
    public void pause()
    {
    }

    public void resume()
    {
    }

    public void destroy()
    {
        responseInfo = null;
    }
}
