/*
 * Works out, through Google's User Messaging Platform, whether the user counts as EU and whether
 * personalized ads are allowed, then starts or refreshes the ad networks through AdManager.
 * RequestAdPrivacy fetches consent information, then loads and if needed shows the form. Each path
 * ends by setting isUserEU and isPersonalizedAd and calling FinishedSetup, ObtainedConsentState or
 * NetworkError. Results that pass through FinishedSetup are saved under AdConsentState, so a
 * failed request can fall back to the last saved outcome. isInitialized separates the first
 * outcome, which calls SetupAdNetwork, from later ones, which call ChangePrivacy.
 */
package com.evsanex.android.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.evsanex.android.device.DebugLog;
import com.unity3d.player.UnityPlayer;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentManager {
	private static ConsentManager _share;
	/**
	 * Both stay false until some consent path sets them; ChartboostAdapter reads them through
	 * IsUserEU and IsPersonalizedAd.
	 */
	private boolean isUserEU;
	private boolean isPersonalizedAd;
	private boolean isInitialized;
	
	/**
	 * Set only by ConsentDebugIsEU; when true, RequestAdPrivacy adds debug geography settings to
	 * the request.
	 */
	private boolean debugEnable;
	private boolean debugAsEU;
	private ConsentForm form;
	private ConsentRequestParameters params;
	private ConsentInformation consentInformation;
	/**
	 * Public and static so ConsentPlugin.SetupTestDeviceID can replace it before a debug request
	 * builds its settings.
	 */
	public static String testDeviceID = "YOUR_TEST_DEVICE_HASHED_ID";

	/**
	 * Hands out the single shared instance, creating it on the first call.
	 */
	public static ConsentManager Share()
	{
		if(_share == null)
		{
			_share = new ConsentManager();
		}

		return _share;
	}

	/**
	 * Values are saved before the networks start, so a later NetworkError fallback can reuse this
	 * outcome. Once the networks run, only their privacy is refreshed.
	 */
	void FinishedSetup()
	{
		SaveCurrentVaule();
		if(isInitialized)
			AdManager.Share().ChangePrivacy();
		else
			AdManager.Share().SetupAdNetwork();
		// Set after the branch, so only the first call reaches SetupAdNetwork and every later one
		// reaches ChangePrivacy.
		isInitialized = true;
	}

	private Activity currentActivity()
	{
		return UnityPlayer.currentActivity;
	}

	// use for debug only
	public void ConsentDebugIsEU(boolean isEU)
	{
		// Takes effect only on the next RequestAdPrivacy, which builds its parameters from these
		// two fields.
		debugEnable = true;
		debugAsEU = isEU;
	}
	// debug geography: 1 = inside EU, 2 = outside EU
	ConsentDebugSettings DebugGeographyIsEU(boolean isEU) {
		ConsentDebugSettings debugSettings;
		if(isEU){
			DebugLog.print("Debug as EU Location");
			debugSettings = new ConsentDebugSettings.Builder(currentActivity()).setDebugGeography(1).addTestDeviceHashedId(testDeviceID).build();					
		}
		else
		{
			DebugLog.print("Debug as NOT EU Location");
			debugSettings = new ConsentDebugSettings.Builder(currentActivity()).setDebugGeography(2).addTestDeviceHashedId(testDeviceID).build();					
		}
		return debugSettings;	
	}

	public void ChangePrivacy()
	{
		DebugLog.print("Reset Privacy");
		// Requires an earlier RequestAdPrivacy to have set consentInformation; reset clears the
		// stored consent so the new request can ask again.
		consentInformation.reset();

		RequestAdPrivacy();
	}
	
	public void RequestAdPrivacy()
	{		
		// step 1 -> Check GDPR
		// step 2 -> use stored value if network error
		// step 3 -> check IAB String for user consent
		if(debugEnable){
			params = new ConsentRequestParameters.Builder()
			.setConsentDebugSettings(DebugGeographyIsEU(debugAsEU))				
			.build();  
		}
		else
		{
			params = new ConsentRequestParameters.Builder()
					.build();
		}

		// Kept in a field because the form-load and dismiss callbacks later read getConsentStatus
		// from it.
		consentInformation = UserMessagingPlatform.getConsentInformation(currentActivity());
		consentInformation.requestConsentInfoUpdate(currentActivity(), params,
				new ConsentInformation.OnConsentInfoUpdateSuccessListener() {  
					@Override
					public void onConsentInfoUpdateSuccess() {  
						// The consent information state was updated. 
						if(consentInformation.isConsentFormAvailable()) {
							{
								DebugLog.print("Load Consent From");
								LoadForm();
							}
						}
						else
						{
							NotRequiredToGetConsent();
						}
					}  
				},
				new ConsentInformation.OnConsentInfoUpdateFailureListener() {
					@Override
					public void onConsentInfoUpdateFailure(FormError errorDescription) {
						// The consent information state update was unsuccessful.
						FailToReceiveConsentInformation();
					}  
				});

	}

	void FailToReceiveConsentInformation()
	{
		DebugLog.print("Fail to receive consent information");
		NetworkError();
	}

	void LoadForm()
	{
		UserMessagingPlatform.loadConsentForm(
				currentActivity(),
				new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
					@Override
					public void onConsentFormLoadSuccess(ConsentForm consentForm) {                
						form = consentForm;
						int consentStatus = consentInformation.getConsentStatus();
						switch (consentStatus) {
						case 1: // consent not required
							NotRequiredToGetConsent();
							break;

						case 0: // unknown status
							DebugLog.print("UnkownConsentStatus");

							// An unknown status is handled as an EU user with non-personalized
							// ads.
							isUserEU = true;
							isPersonalizedAd = false;
							DebugLog.print("Use NonPersonal Ad");


							FinishedSetup();
							break;

						case 2: // consent required
							DebugLog.print("Open Consent From");	


							// form.show runs on the UI thread, and any exception it throws is
							// printed rather than propagated.
							runSafelyOnUiThread(new Runnable() {
								public void run() {										
									form.show(currentActivity(),
											new ConsentForm.OnConsentFormDismissedListener() {                          
										@Override
										public void onConsentFormDismissed(FormError consentError) {
											// The status is read again after dismissal because the
											// user's choice may change it; any result other than
											// obtained falls back to non-personalized.
											int consentStatus = consentInformation.getConsentStatus();
											if(consentStatus == 3)
											{
												// close ad form
												ObtainedConsentState();
											}
											else
											{
												isUserEU = true;
												isPersonalizedAd = false;
												DebugLog.print("Use NonPersonal Ad");

											
												FinishedSetup();

											}													
										}
									});
								}
							});

							break;

						case 3: // consent obtained
							ObtainedConsentState();
							break;
						}
					}
				},
				new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
					@Override
					public void onConsentFormLoadFailure(FormError consentError) {
						NetworkError();
					}
				}
				);
	}

	void ObtainedConsentState()
	{
		isUserEU = true;


		// Android's default shared-preferences file for the package, where the IAB TCF keys are
		// read from.
		String sharedPreferenceKey = String.format("%s_preferences", currentActivity().getPackageName());			
		SharedPreferences prefs = currentActivity().getSharedPreferences(sharedPreferenceKey, Context.MODE_PRIVATE);

		String vendor = prefs.getString("IABTCF_VendorConsents", "0");

		// Consent counts as given for personalized ads when any vendor's bit is set; a missing key
		// reads as "0".
		isPersonalizedAd = vendor.contains("1");

		if (isPersonalizedAd)
			DebugLog.print("EA user ObtainedConsentState : Use Personal Ad");
		else
			DebugLog.print("EA user ObtainedConsentState : Use NonPersonal Ad");

		// When already initialized, this path calls ChangePrivacy directly without FinishedSetup,
		// so the new values are not saved to AdConsentState.
		if(isInitialized)
		{				
			AdManager.Share().ChangePrivacy();	
		}						
		else
		{
			FinishedSetup();
		}
	}

	/**
	 * Saves nothing and reuses the values stored by the last FinishedSetup.
	 */
	void NetworkError()
	{
		LoadSavedValue();
		DebugLog.print("Use saved constent value");
		DebugLog.print(String.format("%s,%s", 
				isUserEU ? "isEU" : "NotEU", isPersonalizedAd ? "Personal Ad" : "non-Personal Ad"));

		if(isInitialized)
			AdManager.Share().ChangePrivacy();
		else
			AdManager.Share().SetupAdNetwork();
		isInitialized = true;
	}
	
	void NotRequiredToGetConsent()
	{
		DebugLog.print("Not EU user NotRequireConsent");
		isUserEU = false;
		isPersonalizedAd = true;

		FinishedSetup();
	}



	/**
	 * With nothing saved yet, the defaults give a non-EU user with personalized ads, the same
	 * outcome as NotRequiredToGetConsent.
	 */
	void LoadSavedValue()
	{
		SharedPreferences prefs = currentActivity().getSharedPreferences("AdConsentState", Context.MODE_PRIVATE);
		isUserEU = prefs.getBoolean("isUserEU", false);
		isPersonalizedAd = prefs.getBoolean("isPersonalizedAd", true);
	}

	void SaveCurrentVaule()
	{
		SharedPreferences.Editor prefs = currentActivity().getSharedPreferences("AdConsentState", Context.MODE_PRIVATE).edit();
		prefs.putBoolean("isUserEU", isUserEU);
		prefs.putBoolean("isPersonalizedAd", isPersonalizedAd);

		// apply updates the in-memory preferences at once and writes to disk in the background.
		prefs.apply();
	}

	public boolean IsUserEU()
	{
		return isUserEU;
	}
	public boolean IsPersonalizedAd()
	{
		return isPersonalizedAd;
	}
	public boolean IsInitialized()
	{
		return isInitialized;
	}

	/**
	 * Posts the work to the UI thread and prints any exception instead of letting it reach the
	 * looper.
	 */
	protected void runSafelyOnUiThread(Runnable runnerFunc) {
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
