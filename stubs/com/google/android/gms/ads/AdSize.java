// Stand-in for Google Mobile Ads (an ad service, not served here).
// Sizes are held in dp and turn to pixels by the screen density.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize
{
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);

    private final int width;
    private final int height;

    private AdSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    /**
     * The full width given, 90 dp high on screens as wide as a leaderboard and 50 dp elsewhere.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width)
    {
        // The height follows a fixed rule here, unlike the real SDK, which picks it for the
        // device.
        return new AdSize(width, width >= 728 ? 90 : 50);
    }

    public int getHeightInPixels(Context context)
    {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    public int getWidthInPixels(Context context)
    {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }
}
