package com.evsanex.android.ad;

import android.content.res.Resources;
import android.view.Gravity;

/**
 * Helpers for placing the Admob banner.
 */
public class PluginUtils
{
    /**
     * 0 top, 1 bottom, 2 top-left, 3 top-right. Any other code, such as -1 for offsets, is placed
     * from the top-left.
     */
    public static int getLayoutGravityForPositionCode(int positionCode)
    {
        // Code 2 (top-left) and every unlisted code both take the default branch.
        switch (positionCode)
        {
            case 0:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case 1:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            case 3:
                return Gravity.TOP | Gravity.RIGHT;
            default:
                return Gravity.TOP | Gravity.LEFT;
        }
    }

    public static float convertDpToPixel(float dp)
    {
        // Uses the system display density. At density 2.0, 10 dp gives 20 pixels.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
