package com.evsanex.android.device;

import android.util.Log;

/**
 * The plugin's own log lines, written to the Android log.
 */
public class DebugLog
{
    /**
     * Every plugin line goes under this one tag. The consent tests filter the log on it.
     */
    private static final String TAG = "DebugLog";

    public static void print(String message)
    {
        Log.d(TAG, message);
    }
}
