/*
 * Keeps one per-process record of install, session and timing counters, a random user id and three
 * test-group numbers. The record is saved as JSON in shared preferences, and the class sends
 * analytics events to Firebase Analytics and AppsFlyer. getInstance first restores the record
 * through loadState, then attaches the preferences and editor that Gson skips. Every save,
 * once-only flag and id write goes through that one editor. Each event carries parameters built
 * from the counters, from other helper singletons and from stored consent values, and AppsFlyer
 * events also get the id and groups. makeAndSetIdsAndGroups fills any missing id or group before
 * setTosIdAndGroupsProperties unboxes them and pushes them to the SDKs.
 */
package com.elvenor.helpers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elvenor.freecellSolitaireGP.BuildConfig;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

// Public-facing usage:
// TOSAnalytics.getInstance().blah();

public class TOSAnalytics implements Serializable {
	/**
	 * Holds the single instance, which is set either from the saved JSON in loadState or by the
	 * private constructor.
	 */
	private static volatile TOSAnalytics sSoleInstance;

	//User Specific Values for Tracking
	@TOSExcludeFromGson public FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * These fields, except those marked TOSExcludeFromGson, are what saveState writes as JSON and
	 * loadState reads back by field name, so renaming one loses its saved value after an update.
	 */
	public Long installTimestamp;
	public Long previousSeshEndTimestamp;
	public Integer cLTSeshCount;
	/**
	 * Banks hold active seconds as BigDecimal; cCurrentSeshTime adds the session bank to the live
	 * seconds, and the lifetime and current-version banks are added on top of that result.
	 */
	public BigDecimal seshSecondsActiveBank;
	public BigDecimal lifetimeSecondsActiveBank;
	public Long previousSeshStartTimestamp;
	public Long cSeshStartTimestamp;
	public Long latestMainActivityOnStopTimestamp;
	public BigDecimal currentVersionSecondsActiveBank;
	public Integer cDaysActive;
	public Integer cDaysActiveUTC;
	public Integer firstInstallVersionCode;
	public String firstInstallVersion;

	/**
	 * The id and the three groups stay null until makeAndSetIdsAndGroups fills them; while they
	 * are null, the AppsFlyer parameters report "tos_null" or -1 in their place.
	 */
	public String tosId;
	public Integer tosGroup;
	public Integer tosGroupSub;
	public Integer tosGroupSubSub;
	public String tosTestTag;

	/**
	 * Both are attached in getInstance after loading, because Gson skips them; the one editor is
	 * shared, so pending puts are written by whichever commit or apply comes next.
	 */
	@TOSExcludeFromGson private SharedPreferences prefs;
	@TOSExcludeFromGson private SharedPreferences.Editor editor;

	/**
	 * Throws if an instance already exists, so a second reflective construction fails; the
	 * defaults keep the counters and banks non-null for the arithmetic and the event parameters.
	 */
	private TOSAnalytics() {
		//Prevent form the reflection api.
		if (sSoleInstance != null) {
			throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
		} else {
			// Default values for a fresh instance
			cLTSeshCount = 0;
			seshSecondsActiveBank = BigDecimal.ZERO;
			lifetimeSecondsActiveBank = BigDecimal.ZERO;
			previousSeshStartTimestamp = 0L;
			currentVersionSecondsActiveBank = BigDecimal.ZERO;
			cDaysActive = 0;
			cDaysActiveUTC = 0;
			firstInstallVersionCode = 0;
			firstInstallVersion = "0";
		}
	}

	public static synchronized TOSAnalytics getInstance() {
		if (sSoleInstance == null) { //if there is no instance available... create new one
			synchronized (TOSAnalytics.class) {
				// Load the saved state first; create a new instance only if nothing was saved
				loadState();
				// loadState assigns sSoleInstance itself, so new is reached only when no saved
				// JSON exists; calling it after a load would hit the constructor's throw.
				if (sSoleInstance == null) sSoleInstance = new TOSAnalytics();
				// Set on both paths, since Gson never restores them; this needs TOSApplication's
				// context, so the first call must come after the application's onCreate.
				sSoleInstance.prefs = TOSApplication.getSharedPrefs();
				sSoleInstance.editor = sSoleInstance.prefs.edit();
			}
		}
		return sSoleInstance;
	}

	/**
	 * Java serialization calls this after reading an object, so a deserialized copy is swapped for
	 * the live singleton instead of becoming a second instance.
	 */
	protected TOSAnalytics readResolve() {
		TOSDebug.logC("readResolve()");
		return getInstance();
	}

	//////////////////////////////////////////////////////////
	// Save/Load

	public void saveState() {
		TOSDebug.logC("saveState()");
		GsonBuilder gsonBuilder = new GsonBuilder().setExclusionStrategies(new TOSGsonExclusionStrategy());
		Gson gson = gsonBuilder.create();

		String jsonString = gson.toJson(sSoleInstance);
		editor.putString("TOSAnalytics-sSoleInstance-Object", jsonString);
		// commit, not apply, so the JSON is on disk before returning; it also writes any other
		// puts pending on the shared editor.
		editor.commit();
	}

	public static void loadState()  {
		TOSDebug.logC("loadState()");
		GsonBuilder gsonBuilder = new GsonBuilder().setExclusionStrategies(new TOSGsonExclusionStrategy());
		Gson gson = gsonBuilder.create();

		String jsonString = TOSApplication.getSharedPrefs().getString("TOSAnalytics-sSoleInstance-Object", "");
		// The empty default means the key was never saved, which leaves sSoleInstance null so
		// getInstance falls through to new.
		if (!jsonString.equals("")) {
			TOSDebug.logC("loadState() loaded from saved state");
			sSoleInstance = gson.fromJson(jsonString, TOSAnalytics.class);
		}
	}

	//////////////////////////////////////////////////////////
	// Lifecycle
	public void handleLifecycleOnStop() {
		TOSDebug.logC("handleLifecycleOnStop()");
		// Stamps the session end before saving, so on the next launch cDaysSincePreviousSesh
		// measures from this stop.
		previousSeshEndTimestamp = TOSUtilities.NOW_MICROS();
		saveState();
	}

	//////////////////////////////////////////////////////////
	// Events

	public void sendEventOnce(String eventTag) {
		String uniqueKey = "AnalyticsOneTime_" + eventTag;

		// The flag is keyed per tag and never cleared here, so a second call with the same tag
		// returns without sending.
		boolean alreadySent = prefs.getBoolean(uniqueKey, false);

		if (!alreadySent) {
			sendEvent(eventTag);
			editor.putBoolean(uniqueKey, true);
			editor.apply();
		}
	}

	public void sendEventOncePerVC(String eventTag) {
		String uniqueKey = "Analytics_" + eventTag + "_lastSentInVC";

		// -1 is the default when the tag was never sent, so the first call sends; e.g. stored 41
		// with current code 42 sends and stores 42, and later calls under 42 are skipped.
		int lastSentInVC = prefs.getInt(uniqueKey, -1);
		int currentVC = BuildConfig.VERSION_CODE;

		if (lastSentInVC != currentVC) {
			sendEvent(eventTag);
			editor.putInt(uniqueKey, currentVC);
			editor.apply();
		}
	}

	public void sendEvent(String eventTag) {
		Map<String,Object> mapParams = new HashMap<>();

		Map<String,Object> tosAnalyticsEventParams = TOSAnalyticsEventParams();
		mapParams.putAll(TOSUniques.getInstance().uniqueAnalyticsEventParams());
		// Added after the unique params, so on a shared key the value from TOSAnalyticsEventParams
		// wins.
		mapParams.putAll(tosAnalyticsEventParams);

		TOSDebug.logC("Logging event " + eventTag + " with params " + mapParams);
		mFirebaseAnalytics.logEvent(eventTag, TOSUtilities.analyticsMapToBundle(mapParams));
		sendAfEvent(eventTag, mapParams);
	}

	public void sendAfEvent(String eventTag, Map<String,Object> mapParams) {
		// Same params as the Firebase event plus the user properties
		final Map<String, Object> myParams = new HashMap<>();
		myParams.putAll(mapParams);
		// Put last, so the id, group and install-version keys override any same-named key from the
		// event params.
		myParams.putAll(TOSUserPropertyParamsForAppsFlyer());

		AppsFlyerLib.getInstance().logEvent(TOSApplication.getAppContext(), eventTag, myParams);
	}

	public Map<String, Object> TOSAnalyticsEventParams() {
		Map<String, Object> mapParams = new HashMap<>();
		// Each method is called twice, once for the test and once for the value; a null becomes
		// the string "tos_null", so a parameter's type can switch between number and string.
		mapParams.put("cDaysSinceInstall", cDaysSinceInstall() != null ? cDaysSinceInstall() : "tos_null");
		mapParams.put("cDaysSincePreviousSesh", cDaysSincePreviousSesh() != null ? cDaysSincePreviousSesh() : "tos_null");
		mapParams.put("cDaysActive", cDaysActive != null ? cDaysActive: "tos_null");
		mapParams.put("cLTSeshTime", cLTSeshTime() != null ? cLTSeshTime() : "tos_null");
		mapParams.put("cLTSeshCount", cLTSeshCount != null ? cLTSeshCount : "tos_null");
		mapParams.put("cCurrentSeshTime", cCurrentSeshTime() != null ? cCurrentSeshTime() : "tos_null");
		// Lifetime ad stats from TOSAdalytics under "banner" and "full", each sent as a JSON
		// string.
		mapParams.put("cAdsLTBannerStats", TOSUtilities.jsonStringFromDict(TOSAdalytics.getInstance().adLTGeneralData.get("banner")));
		mapParams.put("cAdsLTFullStats", TOSUtilities.jsonStringFromDict(TOSAdalytics.getInstance().adLTGeneralData.get("full")));
		mapParams.put("cColdLaunchSesh", TOSLifecycle.getInstance().coldLaunchSession ? 1 : 0);

		String packageName = TOSApplication.getAppContext().getPackageManager().getInstallerPackageName(TOSApplication.getAppContext().getPackageName());
		// getInstallerPackageName gives null when no installer is recorded, such as a sideloaded
		// install.
		mapParams.put("cInstallerPackageName", packageName == null ? "tos_null" : packageName);

		// IABTCF keys live in the default shared preferences, a different file from the
		// "storedData" preferences this class saves to.
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(TOSApplication.getAppContext());

		// Pipe-separated summary of the legal/consent state and the IAB TCF values
		String consentString = "";
		// Ten fields in a fixed order, so readers parse by position; with no TCF values stored,
		// fields five to nine read "-1|tos_null|tos_null|tos_null|tos_null".
		consentString += TOSLegal.getInstance().cTermsAndPrivacyNoticeShown ? "1" : "0";
		consentString += "|";
		consentString += TOSLegal.getInstance().cTermsAndPrivacyAccepted ? "1" : "0";
		consentString += "|";
		consentString += TOSLegal.getInstance().cGDPRAppliesString;
		consentString += "|";
		consentString += TOSLegal.getInstance().cGDPRResponseRecorded ? "1" : "0";
		consentString += "|";
		consentString += sharedPreferences.getInt("IABTCF_gdprApplies", -1);
		consentString += "|";
		consentString += sharedPreferences.getString("IABTCF_PurposeConsents", "tos_null");
		consentString += "|";
		consentString += sharedPreferences.getString("IABTCF_PurposeLegitimateInterests", "tos_null");
		consentString += "|";
		consentString += sharedPreferences.getString("IABTCF_PublisherConsent", "tos_null");
		consentString += "|";
		consentString += sharedPreferences.getString("IABTCF_PublisherLegitimateInterests", "tos_null");
		consentString += "|";
		consentString += TOSLegal.getInstance().cDeviceGeoForConsent;
		mapParams.put("cConsentState", consentString);

		mapParams.put("cMediator", TOSAdHelper.getInstance().mediator);

		return mapParams;
	}

	public Map<String, Object> TOSUserPropertyParamsForAppsFlyer() {
		Map<String, Object> mapParams = new HashMap<>();
		// Missing values become "tos_null" for strings and -1 for numbers, so every key is
		// present.
		mapParams.put("tosId", tosId == null ? "tos_null" : tosId);
		mapParams.put("tosGroup", tosGroup != null ? tosGroup : -1);
		mapParams.put("tosGroupSub", tosGroupSub != null ? tosGroupSub : -1);
		mapParams.put("tosGroupSubSub", tosGroupSubSub != null ? tosGroupSubSub : -1);
		mapParams.put("tosSdkVersion", TOSSDKConstants.TOS_SDK_VERSION);
		mapParams.put("tosTestTag", tosTestTag != null ? tosTestTag : "tos_null");
		mapParams.put("installVC", firstInstallVersionCode != null ? firstInstallVersionCode : -1);
		mapParams.put("useAppOpen", TOSAdHelper.getInstance().useAppOpen ? 1 : 0);

		return mapParams;
	}

	////////////////////////////////////////////////////////////

	public void makeAndSetIdsAndGroups() {
		// Generate an id and groups if needed
		Boolean needsCommitAndSave = false;

		// Each value is made only when null, so repeat calls keep the existing id and groups;
		// needsCommitAndSave tracks whether anything changed.
		if (tosId == null) {
			tosId = UUID.randomUUID().toString();
			editor.putString("tos_id", tosId);
			needsCommitAndSave = true;
		}

		//Range is 1-10
		Random random = new Random();
		// Baseline group
		if (tosGroup == null) {
			// nextInt(10) gives 0 to 9, shifted up by one; each group is drawn on its own, so a
			// user could get, say, 4, 10 and 1.
			tosGroup = 1 + random.nextInt(10);
			editor.putInt("tos_group_number", tosGroup);
			needsCommitAndSave = true;
		}

		if (tosGroupSub == null) {
			tosGroupSub = 1 + random.nextInt(10);
			editor.putInt("tos_group_sub_number", tosGroupSub);
			needsCommitAndSave = true;
		}

		if (tosGroupSubSub == null) {
			tosGroupSubSub = 1 + random.nextInt(10);
			editor.putInt("tos_group_sub_sub_number", tosGroupSubSub);
			needsCommitAndSave = true;
		}

		// A true return from setTOSTestTag also triggers the save below.
		if (TOSUniques.getInstance().setTOSTestTag()) {
			needsCommitAndSave = true;
		}

		if (needsCommitAndSave) {
			// saveState commits the shared editor, which writes both the JSON and the tos_id and
			// group keys put above.
			saveState();
			editor.apply();
		}

		// Runs on every call, changed or not; it unboxes the groups, which is why they are filled
		// first.
		setTosIdAndGroupsProperties();
	}

	public void setTosIdAndGroupsProperties() {
		// CUID has tosid, baseline groups, sdk, mediator and test tag
		String cuid = Integer.toString(tosGroup) + "|" + tosId + "|" + Integer.toString(tosGroupSub) + "|" + Integer.toString(tosGroupSubSub) + "|" + TOSSDKConstants.TOS_SDK_VERSION + "||" + TOSAdHelper.getInstance().mediator + "|" + tosTestTag;
		AppsFlyerLib.getInstance().setCustomerUserId(cuid);

		// This can be called before isFirebaseInitialized(), because we don't care if it exists
		if (mFirebaseAnalytics != null) {
			mFirebaseAnalytics.setUserProperty("AF_ID", AppsFlyerLib.getInstance().getAppsFlyerUID(TOSApplication.getAppContext()));
		}

		// Everything past AF_ID, Crashlytics included, waits until a FirebaseApp exists;
		// Integer.toString unboxes the groups and firstInstallVersionCode, so they must be
		// non-null here.
		if (isFirebaseInitialized()) {
			if (mFirebaseAnalytics != null) {
				mFirebaseAnalytics.setUserProperty("TOS_ID", tosId);
				mFirebaseAnalytics.setUserId(tosId);
				mFirebaseAnalytics.setUserProperty("TOS_SDK_VERSION", TOSSDKConstants.TOS_SDK_VERSION);

				mFirebaseAnalytics.setUserProperty("TOS_GROUP", Integer.toString(tosGroup));
				mFirebaseAnalytics.setUserProperty("TOS_GROUP_SUB", Integer.toString(tosGroupSub));
				mFirebaseAnalytics.setUserProperty("TOS_GROUP_SUB_SUB", Integer.toString(tosGroupSubSub));
				mFirebaseAnalytics.setUserProperty("MEDIATOR", TOSAdHelper.getInstance().mediator);
				mFirebaseAnalytics.setUserProperty("TOS_TEST_TAG", tosTestTag);
				mFirebaseAnalytics.setUserProperty("INSTALL_VC", Integer.toString(firstInstallVersionCode));
				mFirebaseAnalytics.setUserProperty("USE_APPOPEN", TOSAdHelper.getInstance().useAppOpen ? "1" : "0");
			}

			FirebaseCrashlytics.getInstance().setCustomKey("TOS_ID", tosId);
			FirebaseCrashlytics.getInstance().setUserId(tosId);
			FirebaseCrashlytics.getInstance().setCustomKey("TOS_SDK_VERSION", TOSSDKConstants.TOS_SDK_VERSION);

			// Groups go to Crashlytics as ints while INSTALL_VC goes as a string, matching the
			// Analytics properties only in name.
			FirebaseCrashlytics.getInstance().setCustomKey("TOS_GROUP", tosGroup);
			FirebaseCrashlytics.getInstance().setCustomKey("TOS_GROUP_SUB", tosGroupSub);
			FirebaseCrashlytics.getInstance().setCustomKey("TOS_GROUP_SUB_SUB", tosGroupSubSub);
			FirebaseCrashlytics.getInstance().setCustomKey("MEDIATOR", TOSAdHelper.getInstance().mediator);
			FirebaseCrashlytics.getInstance().setCustomKey("TOS_TEST_TAG", tosTestTag);
			FirebaseCrashlytics.getInstance().setCustomKey("INSTALL_VC", Integer.toString(firstInstallVersionCode));
			FirebaseCrashlytics.getInstance().setCustomKey("USE_APPOPEN", TOSAdHelper.getInstance().useAppOpen ? "1" : "0");
		}
	}

	public boolean isFirebaseInitialized() {
		List<FirebaseApp> firebaseApps = FirebaseApp.getApps(TOSApplication.getAppContext());
		// True once any FirebaseApp has been created for the app context.
		return !firebaseApps.isEmpty();
	}

	public Integer cDaysSinceInstall() {
		if (installTimestamp == null) {
			// With no install timestamp the result is 0 rather than null, so the event parameter
			// shows 0, not "tos_null".
			return new Integer("0");
		} else {
			return TOSUtilities.calendarDayDiff(installTimestamp, TOSUtilities.NOW_MICROS());
		}
	}

	public Integer cDaysSincePreviousSesh() {
		if (previousSeshEndTimestamp == null) {
			return new Integer("0");
		} else {
			return TOSUtilities.calendarDayDiff(previousSeshEndTimestamp, TOSUtilities.NOW_MICROS());
		}
	}

	public BigDecimal cCurrentSeshTime() {
		if (cSeshStartTimestamp == null) {	// Session isn't started
			return new BigDecimal("0.0");
		} else {
			// Live seconds from TOSLifecycle plus seconds banked earlier in this session; e.g. 30
			// live plus a bank of 120.5 gives 150.5.
			return TOSLifecycle.getInstance().cSecSinceActive().add(seshSecondsActiveBank);
		}
	}

	public BigDecimal cLTSeshTime() {
		// With the numbers above and 1000 in the lifetime bank, this gives 1150.5.
		return cCurrentSeshTime().add(lifetimeSecondsActiveBank);
	}

	public BigDecimal cCurrentVersionSeshTime() {
		// Same sum as cLTSeshTime, but with the current-version bank.
		return cCurrentSeshTime().add(currentVersionSecondsActiveBank);
	}
}
