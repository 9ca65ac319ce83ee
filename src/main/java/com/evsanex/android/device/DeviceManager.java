package com.evsanex.android.device;

import com.unity3d.player.UnityPlayer;

/**
 * Created by Unity with the name of the Unity object that receives the plugin's callbacks.
 */
public class DeviceManager
{
    /**
     * Fixed at construction. Every callback from this instance goes to that one Unity object.
     */
    private final String callBackObject;

    public DeviceManager(String unityObjectName)
    {
        callBackObject = unityObjectName;
    }

    /**
     * Calls the method name on the Unity object with data as its message.
     */
    public void CallBackFunction(String name, String data)
    {
        // Unity calls the method called name on that object, with data as its only argument.
        UnityPlayer.UnitySendMessage(callBackObject, name, data);
    }

    public void PrintLog(String str)
    {
        DebugLog.print(str);
    }
}
