// Stand-in for the Unity engine's player (not rebuilt here): the activity Unity runs in, and
// messages to Unity objects, which are written to the Android log.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{
    public static Activity currentActivity;

    public static void UnitySendMessage(String object, String method, String message)
    {
        // The message is only logged here, unlike the real player, which delivers it to the Unity
        // object.
        Log.i("Unity", object + "." + method + "(\"" + message + "\")");
    }
}
