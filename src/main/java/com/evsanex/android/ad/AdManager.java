/*
 * Routes the game's ad requests to an AdmobAdapter and a ChartboostAdapter, and relays reward
 * outcomes back through DeviceManager. The constructor publishes the instance for Share().
 * InitParamater then collects string settings one by one, and SetupAdNetwork builds both adapters
 * from them, so it must run before any call that reaches an adapter. InitialAdManager creates the
 * random generator, so it must run before ShowFullScreenAd. The adapters report rewarded-ad
 * results through getReward, incompleteReward and noReward, which become named DeviceManager
 * callbacks with data "0".
 */
package com.evsanex.android.ad;

import android.app.Activity;

import com.evsanex.android.device.DebugLog;
import com.evsanex.android.device.DeviceManager;
import com.unity3d.player.UnityPlayer;

import java.util.Random;

public class AdManager
{
    private final DeviceManager callBackDevice;
    /**
     * SetupAdNetwork reads slots 0 and 1 for the AdmobAdapter and slots 2 and 3 for the
     * ChartboostAdapter, so settings must be pushed in that order; an eleventh push throws
     * ArrayIndexOutOfBoundsException.
     */
    private final String[] parameterData;
    private int dataCount;
    private Random randomNumber;

    private AdmobAdapter admob;
    private ChartboostAdapter chartboost;
    private static AdManager _share;
    public static boolean testAdEnable = false;
    public static boolean noCPIAd = false;


    private final boolean[] canShowFullscreenAd = {false, false};

    public AdManager(DeviceManager device)
    {
        DebugLog.print("AdManager Created");
        callBackDevice = device;
        parameterData = new String[10];
        dataCount = 0;
        _share = this;
    }

    public static AdManager Share()
    {
        return _share;
    }

    void CallBackFunction(String name, String data)
    {
        callBackDevice.CallBackFunction(name, data);
    }

    public void ChangePrivacy()
    {
        chartboost.UpdatePrivacy();
    }

    public void HiddenBannerAd(int index)
    {
        admob.hiddenBanner();
    }

    public void ShowBannerAd(int index)
    {
        admob.showBanner();
    }

    public void InitialAdManager()
    {
        DebugLog.print("AdManager initial");
        randomNumber = new Random();
        randomNumber.setSeed(System.currentTimeMillis());
    }

    public void SetupAdNetwork()
    {
        DebugLog.print("Setup Ad Network");
        // Banner position 1 is the same code AdmobAdapter.configBannerOnBottom sets.
        admob = new AdmobAdapter(this, parameterData[0], parameterData[1], null, testAdEnable);
        admob.configBannerPosition(1);
        chartboost = new ChartboostAdapter(this, parameterData[2], parameterData[3]);
    }

    public void InitParamater(String message)
    {
        parameterData[dataCount] = message;
        dataCount++;
    }

    public boolean IsFullScreenAdAvailable(int code)
    {
        return admob.isFullScreenAdAvailable() || chartboost.isFullScreenAdAvailable();
    }

    public void LoadFullScreenAd(int code)
    {
        admob.loadFullScreenAd();
        chartboost.loadFullScreenAd();
    }

    public void PrintLog(String str)
    {
        callBackDevice.PrintLog(str);
    }

    /**
     * Each try draws 0–99: below 80 (about 80% of tries) it tries the AdmobAdapter, otherwise the
     * ChartboostAdapter. A draw that lands on a network with no cached ad costs a try, and after
     * 30 tries with nothing shown it returns quietly. For example, a draw of 85 with no Chartboost
     * ad followed by a draw of 12 with an AdMob ad ready shows AdMob on the second try.
     */
    public void ShowFullScreenAd(int code)
    {
        int count = 0;
        while (true)
        {
            int random = randomNumber.nextInt(100);

            if (random < 80)
            {
                if (admob.isFullScreenAdAvailable())
                {
                    admob.showFullScreenAd();
                    break;
                }
            }
            else
            {
                if (chartboost.isFullScreenAdAvailable())
                {
                    chartboost.showFullScreenAd();
                    break;
                }
            }
            count++;

            if (count >= 30)
            {
                break;
            }
        }
    }

    Activity currentActivity()
    {
        return UnityPlayer.currentActivity;
    }

    public void getReward()
    {
        CallBackFunction("CompletedViewAd", "0");
    }

    public void incompleteReward()
    {
        CallBackFunction("FailToCompletedViewAd", "0");
    }

    public void noReward()
    {
        CallBackFunction("NoRewardAdCanPlay", "0");
    }
}
