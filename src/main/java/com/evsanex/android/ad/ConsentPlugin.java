/*
 * Static entry points, called from Unity, that forward to the shared ConsentManager. Calls that
 * set the debug flag or start or change consent work are posted to the UI thread, so they run
 * later and in the order posted. The getters read on the calling thread and return false if
 * anything throws.
 */
package com.evsanex.android.ad;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class ConsentPlugin
{
	/**
	 * Not posted to the UI thread; call it before StartRequestAdNetworkConsent so the debug
	 * settings pick it up.
	 */
	static void SetupTestDeviceID(String deviceID)
	{
		ConsentManager.testDeviceID = deviceID;
	}

	static void ConsentDebugIsEU(boolean isEU)
	{
		runSafelyOnUiThread(new Runnable() {
			public void run()
			{					
				ConsentManager.Share().ConsentDebugIsEU(isEU);
			}});
	}

	static void StartRequestAdNetworkConsent()
	{
		runSafelyOnUiThread(new Runnable() {
			public void run()
			{					
				ConsentManager.Share().RequestAdPrivacy();
			}});

	}

	static void ChangePrivacy()
	{
		runSafelyOnUiThread(new Runnable() {
			public void run()
			{					
				ConsentManager.Share().ChangePrivacy();	
			}});

	}


	static boolean IsInitialized()		
	{

		boolean result = false;
		try {
			result = ConsentManager.Share().IsInitialized();
		} catch (Exception e) {
		}
		return result;
	}
	static boolean IsUserEU()
	{
		boolean result = false;
		try {
			result = ConsentManager.Share().IsUserEU();	
		} catch (Exception e) {
		}
		return result;

	}


	private static Activity currentActivity()
	{
		return UnityPlayer.currentActivity;
	}

	protected static void runSafelyOnUiThread(Runnable runnerFunc) {
		currentActivity().runOnUiThread(new Runnable() {
			public void run()
			{
				try {
					runnerFunc.run();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}});
	}
}
