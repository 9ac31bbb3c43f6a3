/*
 * Keeps one persisted object holding the app's legal and privacy state: whether GDPR applies, the
 * Google UMP consent flow, terms acceptance, the Do Not Sell choice, and the progress of data
 * access and deletion requests. getInstance restores the object from Gson JSON in the app's shared
 * preferences, and saveState writes it back; fields marked with the exclusion annotation are
 * runtime-only and are not stored. assessConsentRequirements derives the device country and the
 * GDPR flag. updateConsentStatusAndFormsIfApplicable uses that flag to fetch UMP consent info,
 * load the form, and show it once allowConsentFormToShow agrees. onStartFromTOSLifecycle gates ad
 * SDK start-up on terms acceptance, fetches the advertising ID off the main thread and resends
 * pending data requests; the rest reads IAB TCF strings and drives the chain of Legal menu
 * dialogs.
 */
package com.elvenor.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elvenor.freecellSolitaireGP.R;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Serializable, but readResolve swaps any Java-deserialized copy for the live singleton, so only
 * one instance holds the state; persistence itself goes through Gson, not Java serialization.
 */
public class TOSLegal implements Serializable{
    /**
     * Written by getInstance and replaced wholesale by loadState; volatile so a thread that sees
     * it non-null also sees the fully built object.
     */
    private static volatile TOSLegal                                                        sSoleInstance;
    /**
     * Holds "UNKNOWN" from the constructor until assessConsentRequirements sets "YES" or "NO".
     * Every reader compares against these exact strings, so another spelling would match none of
     * the branches.
     */
    public String cGDPRAppliesString;
    public boolean cGDPRResponseRecorded;
    /**
     * Microseconds from TOSUtilities.NOW_MICROS, set when the consent form is dismissed.
     */
    public Long cGDPRResponseRecordedTimestamp;
    public boolean doNotSell;
    public String cDataRequestId;
    /**
     * Microsecond timestamp of the last data request; onStartFromTOSLifecycle measures the days
     * elapsed since it.
     */
    public Long dataRequestedDate;
    /**
     * Either an upper-case country code, "UNKNOWN" (forces a fresh lookup in
     * assessConsentRequirements) or "UNAVAILABLE" when neither carrier nor locale gave a country.
     */
    public String cDeviceGeoForConsent;
    public boolean cGDPRFormShown;
    public boolean cTermsAndPrivacyNoticeShown;
    /**
     * Persisted, but getInstance resets it to true whenever it builds or reloads the instance;
     * only assessConsentRequirements can clear it again.
     */
    public boolean cTermsAndPrivacyAcceptanceRequired;
    public boolean cTermsAndPrivacyAccepted;
    public Long cTermsAndPrivacyAcceptedDate;
    /**
     * Moves NEVER_REQUESTED -> REQUESTING (user confirmed) -> REQUESTED (event accepted by
     * AppsFlyer) -> READY (preparation days passed); showDialogData picks a page from this value.
     */
    public TOSDataRequestStatus dataRequestStatus;
    /**
     * True while a delete request has not been confirmed by AppsFlyer. It is saved before sending,
     * so onStartFromTOSLifecycle resends it after a restart.
     */
    public boolean retryDeleteDataRequest;
    /**
     * Copied from the advertising ID info when it could be fetched; stays at its previous value
     * otherwise.
     */
    public boolean cLimitAdTrackingEnabled;

    /**
     * Upper-case country codes compared with cDeviceGeoForConsent to decide whether GDPR applies;
     * a geo absent from this list, including "UNAVAILABLE", yields "NO".
     */
    @TOSExcludeFromGson private static final ArrayList<String> consentRequiredGeos = new ArrayList<String>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI",
            "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU",
            "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "GB", "IS", "LI", "NO", "UK", "BR",
            //Overseas territories...
            "NC", "RE", "MQ"
    ));
    /**
     * Persisted with the rest of the object, so a pending request survives restarts and keeps
     * moving forward.
     */
    public enum TOSDataRequestStatus{
        TOS_DATA_REQUEST_STATUS_NEVER_REQUESTED,
        TOS_DATA_REQUEST_STATUS_REQUESTING,
        TOS_DATA_REQUEST_STATUS_REQUESTED,
        TOS_DATA_REQUEST_STATUS_READY
    }
    /**
     * Starts as a placeholder and is overwritten by the background lookup in
     * onStartFromTOSLifecycle; it becomes null if the lookup failed.
     */
    @TOSExcludeFromGson public String adID = "NotCollectedYet";
    /**
     * Counts loadConsentForm calls in this process; a failure retries only while this is 1, giving
     * at most one automatic retry.
     */
    @TOSExcludeFromGson private int consentFormLoadAttempts;
    /**
     * Counts consent info requests in this process; only the first failure triggers a retry.
     */
    @TOSExcludeFromGson private int consentInfoUpdateAttempts;
    /**
     * Excluded from JSON, so an instance rebuilt by loadState has no prefs or editor until
     * getInstance reattaches them; saveState needs the editor.
     */
    @TOSExcludeFromGson private SharedPreferences prefs;
    @TOSExcludeFromGson private SharedPreferences.Editor editor;

    //Debug var to be edited in debugger
    public int consentDebugGeo = -1; //-1 disables this variable
    /**
     * Set on each consent info request. While it is null, allowConsentFormToShow returns false and
     * logUMPConsentStatus logs nothing useful.
     */
    @TOSExcludeFromGson public ConsentInformation consentInformation;
    /**
     * Holds a loaded UMP form until it is shown; cleared at the start of each consent info request
     * so an outdated form is not reused.
     */
    @TOSExcludeFromGson public ConsentForm consentForm;
    /**
     * Set true on a successful UMP info update, reset before each new request.
     */
    @TOSExcludeFromGson private boolean consentInfoUpdated;

    //---------------------------------------------------------------------------------------------
    // Singleton Constructor
    //---------------------------------------------------------------------------------------------
    /**
     Default constructor
     */
    private TOSLegal(){
        //Prevent form the reflection api.
        if (sSoleInstance != null) {
            // Blocks a second construction, for example through reflection, once a singleton
            // exists.
            throw new RuntimeException(
                    "Use getInstance() method to get the single instance of this class.");
        }

        // Starts undecided, so the gdpr* checks return false until assessConsentRequirements
        // decides.
        cGDPRAppliesString = "UNKNOWN";
        // A fresh install starts with no data request.
        dataRequestStatus = TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_NEVER_REQUESTED;
    }

    /**
     Returns the single instance of the TOSLegal object.
     @return The single instance of the TOSLegal object.
     */
    public static synchronized TOSLegal getInstance() {
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (TOSLegal.class) {
                // May set sSoleInstance from stored JSON; the constructor below only runs when
                // nothing was stored.
                loadState();
                if (sSoleInstance == null) sSoleInstance = new TOSLegal();

                // Reattaches the preferences excluded from JSON; saveState fails without this
                // editor.
                sSoleInstance.prefs = TOSApplication.getSharedPrefs();
                sSoleInstance.editor = sSoleInstance.prefs.edit();

                // JSON saved before this field existed, or a saved null, would leave it null and
                // break the equals calls in assessConsentRequirements.
                if(sSoleInstance.cDeviceGeoForConsent == null){
                    sSoleInstance.cDeviceGeoForConsent = "UNKNOWN"; //force assessment on load
                }
                // Reset on every load; assessConsentRequirements clears it again for US devices
                // outside the Los Angeles time zone.
                sSoleInstance.cTermsAndPrivacyAcceptanceRequired = true; //Required for all
            }
        }

        return sSoleInstance;
    }

    /**
     * Called by Java deserialization; returning getInstance keeps a single shared instance.
     */
    protected TOSLegal readResolve() {
        TOSDebug.logC("readResolve()");
        return getInstance();
    }

    /**
     * Serializes the singleton, not necessarily this object, and skips excluded fields. commit
     * writes to disk synchronously before returning, so the state is stored by the time the method
     * ends.
     */
    public void saveState(){
        TOSDebug.logC("saveState()");

        Gson gson = new GsonBuilder().setExclusionStrategies(new TOSGsonExclusionStrategy()).create();
        String instanceObject = gson.toJson(sSoleInstance);
        editor.putString("TOSLegal-sSoleInstance-Object", instanceObject);
        editor.commit();
    }

    /**
     * Replaces the singleton with a new object built from the stored JSON. With no stored entry,
     * the empty default is returned, the check below fails, and the current instance is left
     * untouched.
     */
    public static void loadState(){
        TOSDebug.logC("loadState()");

        Gson gson = new GsonBuilder().setExclusionStrategies(new TOSGsonExclusionStrategy()).create();
        String objAsStr = TOSApplication.getSharedPrefs().getString("TOSLegal-sSoleInstance-Object", "");
        if (!objAsStr.equals("")) {
            TOSDebug.logC("loadState() loaded from saved state");
            sSoleInstance = gson.fromJson(objAsStr, TOSLegal.class);
        }
    }

    /**
     * Saves unconditionally, because several callbacks change fields such as dataRequestStatus
     * without saving.
     */
    public void handleLifecycleOnStop(){
        TOSDebug.logC("handleLifecycleOnStop()");

        saveState(); //save anyways in case anything has changed
    }

    /**
     * Runs the start-up checks in order: terms gate or ad SDK start, advertising ID fetch, resend
     * of pending data events, and promotion of a request to READY.
     */
    public void onStartFromTOSLifecycle(){
        //check what needs to be checked promptly
        if(!cTermsAndPrivacyAccepted && cTermsAndPrivacyAcceptanceRequired){
            // The ad SDKs are started only in the else branch, so a user who must still accept
            // terms sees the dialog first.
            TOSInAppUserMessage.showTermsAndPrivacyDialog();
        }else{
            TOSLifecycle.getInstance().initAdSDKsForApp();
        }
        // getAdvertisingIdInfo blocks and must not run on the main thread, hence the AsyncTask;
        // its result is stored as a side effect and onPostExecute does nothing.
        new AsyncTask<Void, Void, String>(){
            @Override
            protected String doInBackground(Void... params) {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(TOSApplication.getAppContext());
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                String id = null;
                try {
                    id = adInfo.getId();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Only updates the flag when Play services returned info, keeping the old value
                // otherwise.
                if(adInfo != null)
                    cLimitAdTrackingEnabled = adInfo.isLimitAdTrackingEnabled();

                // Written through getInstance, so it reaches the singleton even if this object is
                // an older copy.
                TOSLegal.getInstance().adID = id;
                TOSDebug.logC("AdID: " +TOSLegal.getInstance().adID);

                return id;
            }
            @Override
            protected void onPostExecute(String advertId) {
            }
        }.execute();

        // A request confirmed by the user whose event was not yet acknowledged is sent again with
        // the same cDataRequestId. Success moves it to REQUESTED in memory only; the next
        // saveState, for example on stop, stores that.
        if(dataRequestStatus == TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_REQUESTING){
            Map params = new HashMap<String, Object>();
            params.put("cDataRequestId", cDataRequestId);
            params.putAll(TOSAnalytics.getInstance().TOSUserPropertyParamsForAppsFlyer());
            AppsFlyerLib.getInstance().logEvent(TOSApplication.getAppContext(), "cDataRequest", params, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    dataRequestStatus = TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_REQUESTED;
                }

                @Override
                public void onError(int i, String s) {

                }
            });
            TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cDataRequest", TOSUtilities.analyticsMapToBundle(params));
        }
        // Resends the delete event until an AppsFlyer success clears the flag; the Firebase event
        // is logged on every resend.
        if(retryDeleteDataRequest){
            //Still needs to be sent
            AppsFlyerLib.getInstance().logEvent(TOSApplication.getAppContext(), "cDeleteDataRequest", TOSAnalytics.getInstance().TOSUserPropertyParamsForAppsFlyer(), new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    retryDeleteDataRequest = false;
                }

                @Override
                public void onError(int i, String s) {

                }
            });
            TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cDeleteDataRequest", null);
        }
        // Converts the elapsed microseconds to whole days with truncating division. For example
        // 2,678,400,000,000 µs is 2,678,400 s, which is 31 days, and becomes READY only if 31 is
        // strictly greater than DATA_REQUEST_PREP_TIME_DAYS; 29.9 days counts as 29.
        if(dataRequestedDate != null){
            if(dataRequestStatus == TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_REQUESTED){
                Long elapsedTimeMicros = TOSUtilities.NOW_MICROS() - dataRequestedDate;
                Long elapsedTimeSecs = elapsedTimeMicros / 1000000;
                Long elapsedTimeDays = elapsedTimeSecs / 86400;
                Integer elapsedTimeDaysInt = elapsedTimeDays.intValue();
                if(elapsedTimeDaysInt > TOSSDKConstants.DATA_REQUEST_PREP_TIME_DAYS){
                    dataRequestStatus = TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_READY;
                }
            }
        }
    }

    /**
     * Works out the device geo, the GDPR flag and the US terms rule, and saves only when one of
     * them changed. Geo and GDPR are decided once and then kept, while the US time-zone check runs
     * on every call.
     */
    public void assessConsentRequirements(){
        //update the GDPRApplicable (not dependent on consent requirements)
        //and set Geo codes (not dependent on consent requirements)
        TOSDebug.logC("assessConsentRequirements()");

        boolean needSave = false;

        // Carrier network country comes first, then the locale country. Both are upper-cased to
        // match the codes in consentRequiredGeos.
        if(cDeviceGeoForConsent.equals("UNKNOWN")){
            //Attempt to determine the phone's geo for deciding consent requirements
            //In device settings, whatever the SIM card is set to is where
            //apps think the phone is currently, so use this as first attempt
            TelephonyManager manager = (TelephonyManager) TOSApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Returns a lower-case ISO code such as "fr", or an empty string when there is no
            // network, which falls through to the locale.
            String carrierCountryCode = manager.getNetworkCountryIso();
            if (!TextUtils.isEmpty(carrierCountryCode)) {
                cDeviceGeoForConsent = carrierCountryCode.toUpperCase(); //match UMP format
                TOSDebug.logC("cDeviceGeoForConsent set from carrier: " + cDeviceGeoForConsent);
            } else {
                String localeCountryCode = TOSApplication.getAppContext().getResources().getConfiguration().locale.getCountry();
                if(!TextUtils.isEmpty(localeCountryCode)) {
                    cDeviceGeoForConsent = localeCountryCode.toUpperCase(); //match UMP format
                    TOSDebug.logC("cDeviceGeoForConsent set from locale: " + cDeviceGeoForConsent);
                }else{
                    // Not in consentRequiredGeos, so an unknown location results in GDPR "NO"
                    // below.
                    cDeviceGeoForConsent = "UNAVAILABLE";
                    TOSDebug.logC("cDeviceGeoForConsent UNAVAILABLE from carrier or locale");
                }
            }
            needSave = true;
        }
        // Decided once from the geo. For example "FR" gives "YES", while "US" or "UNAVAILABLE"
        // give "NO".
        if(cGDPRAppliesString.equals("UNKNOWN")){
            if (consentRequiredGeos.contains(cDeviceGeoForConsent)){
                cGDPRAppliesString = "YES";
            }else{
                cGDPRAppliesString = "NO";
            }
            TOSDebug.logC("GDPR applies set to: " + cGDPRAppliesString);
            needSave = true;
        }

        //Set if privacy is strictly only required in CA
        if(cDeviceGeoForConsent.equals("US")) { //only relevant for US, for now only CA is required
            //check phone timezone to determine
            String deviceTimeZone = TimeZone.getDefault().getID();
            // Any US time zone other than America/Los_Angeles clears the requirement. This branch
            // only clears it; getInstance is what sets it back to true.
            if (!deviceTimeZone.equals("America/Los_Angeles")) {
                //If not CA only, then Terms and Privacy acceptance not required
                cTermsAndPrivacyAcceptanceRequired = false;
                needSave = true;
            }
        }

        if(needSave){
            saveState();
        }
    }

    /**
     * Skipped entirely unless GDPR applies. On success, a form is loaded only when UMP reports
     * consent REQUIRED and a form is available, and loading it leads straight to the show attempt.
     */
    public void updateConsentStatusAndFormsIfApplicable(){
        if(!cGDPRAppliesString.equals("YES")) return;
        TOSDebug.logC("updateConsentStatusAndFormsIfApplicable()");

        TOSAnalytics.getInstance().sendEvent("cGDPRUpdateConsent");
        // Incremented before the request, so the failure listener can tell a first attempt (count
        // 1) from its retry.
        consentInfoUpdateAttempts++;

        // Drops a previously loaded form so only a form loaded for this request can be shown.
        if(consentForm != null) consentForm = null;

        //set false to force re-check, unused at the moment
        consentInfoUpdated = false;

        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        // The debug parameters replace the normal ones rather than adding to them; the hashed
        // device ID is upper-cased because the test-device list expects upper case.
        if(consentDebugGeo != -1) {
            //Below settings for testing region geography settings
            ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(TOSApplication.getActivityContext())
                    .setDebugGeography(consentDebugGeo)
                    .addTestDeviceHashedId(TOSUtilities.getAndroidIDMD5().toUpperCase()) //IDs must be upper case
                    .build();
            params = new ConsentRequestParameters
                    .Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .setConsentDebugSettings(debugSettings)
                    .build();
        }

        consentInformation = UserMessagingPlatform.getConsentInformation(TOSApplication.getActivityContext());
        consentInformation.requestConsentInfoUpdate(
                TOSApplication.getActivityContext(),
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        TOSDebug.logC("onConsentInfoUpdateSuccess()");
                        TOSAnalytics.getInstance().sendEvent("cGDPRUpdateConsSuccess");
                        consentInfoUpdated = true;
                        logUMPConsentStatus();
                        if (consentInformation.getConsentStatus() ==
                                ConsentInformation.ConsentStatus.REQUIRED) {
                            if (consentInformation.isConsentFormAvailable()) {
                                //load the form now so it's ready when we want to display it
                                loadConsentForm();
                            }
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        TOSDebug.logC("onConsentInfoUpdateFailure()");
                        TOSAnalytics.getInstance().sendEvent("cGDPRUpdateConsFail");
                        logUMPConsentStatus();
                        // Retries only after the first failure in this process; the retry raises
                        // the count to 2, so a second failure stops there.
                        if(consentInfoUpdateAttempts == 1) {
                            updateConsentStatusAndFormsIfApplicable();
                        }
                    }
                }
        );
    }

    /**
     * Loads the UMP form and tries to show it as soon as it arrives; if showing is not allowed
     * yet, the form stays in consentForm for a later call to
     * showConsentFormIfAvailableAndRequired.
     */
    private void loadConsentForm(){
        TOSDebug.logC("loadConsentForm()");
        TOSAnalytics.getInstance().sendEvent("cGDPRLoadForm");
        consentFormLoadAttempts++;
        UserMessagingPlatform.loadConsentForm(
                TOSApplication.getActivityContext(),
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm cForm) {
                        TOSDebug.logC("onConsentFormLoadSuccess()");
                        TOSAnalytics.getInstance().sendEvent("cGDPRLoadFormSuccess");
                        consentForm = cForm;
                        showConsentFormIfAvailableAndRequired();
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        TOSDebug.logC("onConsentFormLoadFailure()");
                        TOSAnalytics.getInstance().sendEvent("cGDPRLoadFormFail");
                        // Counter is 1 only for the first call in this process, so at most one
                        // automatic reload.
                        if(consentFormLoadAttempts == 1) { //Will only try loading GDPR form once more
                            loadConsentForm();
                        }
                    }
                }
        );
    }

    /**
     * Every precondition is checked in allowConsentFormToShow, which also guarantees consentForm
     * is non-null here. The response flags are set in memory on dismissal and are saved by a later
     * saveState.
     */
    public void showConsentFormIfAvailableAndRequired(){
        if(!allowConsentFormToShow()) return;
        TOSDebug.logC("showConsentFormIfAvailableAndRequired()");
        TOSAnalytics.getInstance().sendEvent("cGDPRFormShown");

        // Set before showing, so it records that display was attempted, not that the user
        // answered.
        cGDPRFormShown = true;

        consentForm.show(TOSApplication.getActivityContext(),
                new ConsentForm.OnConsentFormDismissedListener() {
                    @Override
                    public void onConsentFormDismissed(FormError formError) {
                        TOSDebug.logC("onConsentFormDismissed()");
                        TOSAnalytics.getInstance().sendEvent("cGDPRResponse");
                        // Any dismissal counts as a response, including one that comes with a
                        // FormError.
                        cGDPRResponseRecorded = true;
                        cGDPRResponseRecordedTimestamp = TOSUtilities.NOW_MICROS();
                        logUMPConsentStatus();
                    }
                }
        );
    }

    /**
     * True only when GDPR applies, UMP status is REQUIRED, a form is loaded, terms are accepted or
     * not required, and the app is in the foreground. This keeps the consent form from appearing
     * over a pending terms dialog or while the app is in the background.
     */
    public boolean allowConsentFormToShow(){
        if (cGDPRAppliesString.equals("YES")) {
            if (consentInformation == null || consentInformation.getConsentStatus() != ConsentInformation.ConsentStatus.REQUIRED){
                return false;
            }else if ( consentForm != null &&
                    (cTermsAndPrivacyAccepted || !cTermsAndPrivacyAcceptanceRequired) &&
                    TOSUtilities.appInForeground()
            ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Debug dump of the UMP status and the IAB TCF values the UMP SDK stores in default shared
     * preferences. Missing keys print -1, false or "tos_null".
     */
    public void logUMPConsentStatus(){
        SharedPreferences iabPrefs = PreferenceManager.getDefaultSharedPreferences(TOSApplication.getAppContext());
        // The preferences are fetched before this check, but nothing is logged unless debug logs
        // are enabled.
        if(!TOSDebug.SHOW_DEBUG_LOGS()) return;

        if(consentInformation == null){
            TOSDebug.logC("UMP ConsentStatus: consentInformation is null try again in a moment...");
            return;
        }
        if(consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.UNKNOWN){
            TOSDebug.logC("UMP ConsentStatus: UNKNOWN");
        }else if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
            TOSDebug.logC("UMP ConsentStatus: NOT_REQUIRED");
        }else if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            TOSDebug.logC("UMP ConsentStatus: REQUIRED");
        }else if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
            TOSDebug.logC("UMP ConsentStatus: OBTAINED");
        }else{
            TOSDebug.logC("UMP ConsentStatus: error, other");
        }
        TOSDebug.logC("UMP IAB SharedPref IABTCF_CmpSdkID: "+iabPrefs.getInt("IABTCF_CmpSdkID", -1));
        TOSDebug.logC("UMP IAB SharedPref IABTCF_CmpSdkVersion: "+iabPrefs.getInt("IABTCF_CmpSdkVersion", -1));
        TOSDebug.logC("UMP IAB SharedPref IABTCF_PolicyVersion: "+iabPrefs.getInt("IABTCF_PolicyVersion", -1));
        TOSDebug.logC("UMP IAB SharedPref IABTCF_gdprApplies: "+iabPrefs.getInt("IABTCF_gdprApplies", -1));
        TOSDebug.logC("UMP IAB SharedPref IABTCF_PublisherCC: "+iabPrefs.getString("IABTCF_PublisherCC", "tos_null"));
        TOSDebug.logC("UMP IAB SharedPref IABTCF_PurposeOneTreatment: "+iabPrefs.getInt("IABTCF_PurposeOneTreatment", -1));
        TOSDebug.logC("UMP IAB SharedPref IABTCF_UseNonStandardStacks: "+iabPrefs.getInt("IABTCF_UseNonStandardStacks", -1));
        TOSDebug.logC("UMP IAB SharedPref IABTCF_TCString: "+iabPrefs.getString("IABTCF_TCString", "tos_null"));
        TOSDebug.logC("UMP IAB SharedPref IABTCF_VendorConsents: "+iabPrefs.getString("IABTCF_VendorConsents", "tos_null"));
        TOSDebug.logC("UMP IAB SharedPref IABTCF_VendorLegitimateInterests: "+iabPrefs.getString("IABTCF_VendorLegitimateInterests", "tos_null"));
        TOSDebug.logC("UMP IAB SharedPref IABTCF_PurposeConsents: "+iabPrefs.getString("IABTCF_PurposeConsents", "tos_null"));
        TOSDebug.logC("UMP IAB SharedPref IABTCF_PurposeLegitimateInterests: "+iabPrefs.getString("IABTCF_PurposeLegitimateInterests", "tos_null"));
        TOSDebug.logC("UMP IAB SharedPref IABTCF_SpecialFeaturesOptIns: "+iabPrefs.getString("IABTCF_SpecialFeaturesOptIns", "tos_null"));
        TOSDebug.logC("UMP IAB SharedPref IABTCF_PublisherConsent: "+iabPrefs.getString("IABTCF_PublisherConsent", "tos_null"));
        TOSDebug.logC("UMP IAB SharedPref IABTCF_PublisherLegitimateInterests: "+iabPrefs.getString("IABTCF_PublisherLegitimateInterests", "tos_null"));
        TOSDebug.logC("UMP IAB SharedPref IABTCF_PublisherCustomPurposesConsents: "+iabPrefs.getString("IABTCF_PublisherCustomPurposesConsents", "tos_null"));
        TOSDebug.logC("UMP IAB SharedPref IABTCF_PublisherCustomPurposesLegitimateInterests: "+iabPrefs.getString("IABTCF_PublisherCustomPurposesLegitimateInterests", "tos_null"));
        TOSDebug.logC("UMP IAB SharedPref IABConsent_CMPPresent: "+iabPrefs.getBoolean("IABConsent_CMPPresent", false));
        TOSDebug.logC("UMP IAB SharedPref IABConsent_SubjectToGDPR: "+iabPrefs.getString("IABConsent_SubjectToGDPR", "tos_null"));
        TOSDebug.logC("UMP IAB SharedPref IABConsent_ConsentString: "+iabPrefs.getString("IABConsent_ConsentString", "tos_null"));
        TOSDebug.logC("UMP IAB SharedPref IABConsent_ParsedPurposeConsents: "+iabPrefs.getString("IABConsent_ParsedPurposeConsents", "tos_null"));
        TOSDebug.logC("UMP IAB SharedPref IABConsent_ParsedVendorConsents: "+iabPrefs.getString("IABConsent_ParsedVendorConsents", "tos_null"));
    }

    /**
     * Ads need purposes 1 and 4 under TCF, each granted by consent or legitimate interest. "NO"
     * passes outright, "UNKNOWN" fails, and "YES" defers to the stored TCF strings.
     */
    public boolean gdprNotApplicableOrConsentGrantedForAds(){
        //if GDPR is not applicable or consent or LI has been granted for P1 and P4
        if (cGDPRAppliesString.equals("NO")) return true;
        if (cGDPRAppliesString.equals("UNKNOWN")) return false;

        return consentOrLiGrantedForPurpose(1) && consentOrLiGrantedForPurpose(4);
    }

    /**
     * Same gate as the ads check, but only purpose 1 is required.
     */
    public boolean gdprNotApplicableOrConsentGrantedForAttrAndAnalytics(){
        if (cGDPRAppliesString.equals("NO")) return true;
        if (cGDPRAppliesString.equals("UNKNOWN")) return false;

        return consentOrLiGrantedForPurpose(1);
    }

    /**
     * Reads the TCF purpose strings, where character n-1 is '1' when purpose n is granted. For
     * example, with consents "1101", purpose 4 reads index 3 '1' and returns true; purpose 3 reads
     * '0' and then checks the legitimate-interest string. Callers pass 1-based purpose numbers.
     */
    public boolean consentOrLiGrantedForPurpose(int purposeNum){
        SharedPreferences iabPrefs = PreferenceManager.getDefaultSharedPreferences(TOSApplication.getAppContext());

        // With no stored string the default "0" is used. Purpose 1 then reads '0', and higher
        // purposes are too long for it and keep '0', so the result is false.
        String pc = iabPrefs.getString("IABTCF_PurposeConsents", "0");
        char pc1 = '0';
        if (pc.length()>purposeNum-1) pc1 = pc.charAt(purposeNum-1);

        String pli = iabPrefs.getString("IABTCF_PurposeLegitimateInterests", "0");
        char pli1 = '0';
        if (pli.length()>purposeNum-1) pli1 = pli.charAt(purposeNum-1);

        if(pc1 == '1' || pli1 == '1') return true;
        else return false;
    }

    /**
     * Personalization is allowed only when the ads consent check passes and Do Not Sell is off.
     * The call is skipped if Firebase Analytics is not initialised yet.
     */
    public void setFirebaseAllowAdsPersonalization(){
        if(TOSAnalytics.getInstance().mFirebaseAnalytics == null) return;
        if(gdprNotApplicableOrConsentGrantedForAds() && !doNotSell){
            TOSAnalytics.getInstance().mFirebaseAnalytics.setUserProperty("allow_personalized_ads", "true");
        }else{
            TOSAnalytics.getInstance().mFirebaseAnalytics.setUserProperty("allow_personalized_ads", "false");
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // Data Requests
    //------------------------------------------------------------------------------------------------------------------

    public void showLegalDialog() {
        // The base URL is chosen from the app's package name; privacy and terms links are built
        // from it.
        TOSAnalytics.getInstance().sendEventOnce("cLegalTapped");

        String baseUrl = "https://www.studio-two.example/";
        //Override with the alternate site for matching packages
        if (TOSApplication.getAppContext().getPackageName().toLowerCase().contains("elvenor")) {
            baseUrl = "https://www.studio-one.example/";
        }
        final String privacyURL = baseUrl + "privacy";
        final String termsURL = baseUrl + "terms-of-use";
        // The Data entry depends on the locale country, not on cDeviceGeoForConsent, plus the GDPR
        // flag.
        final String countryCode = TOSApplication.getAppContext().getResources().getConfiguration().locale.getCountry();
        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Legal");
        // We have a bunch of str items that allow us to display various
        // values inside the AlertDialog.

        List<CharSequence> list = new ArrayList<CharSequence>();
        list.add(TOSApplication.getAppContext().getString(R.string.privacy_policy));

        boolean showData = false;

        // Without this entry the list is privacy, terms, cancel; with it, privacy, data, terms,
        // cancel.
        if (countryCode.equals("US") || countryCode.equals("BR") || cGDPRAppliesString.equals("YES")) {
            list.add("Data");
            showData = true;
        }
        list.add(TOSApplication.getAppContext().getString(R.string.terms_of_use));
        list.add(TOSApplication.getAppContext().getString(R.string.Cancel));
        final boolean finalShowData = showData;
        builder.setItems(list.toArray(new CharSequence[list.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Maps taps back to the four-item layout when Data is hidden: terms at 1 becomes 2
                // and cancel at 2 becomes 3, which falls to default. Index 0 (privacy) is
                // unchanged.
                if(!finalShowData){
                    if(which > 0){
                        which++; //Account for removed data later in list
                    }
                }
                switch (which){
                    case 0:
                        TOSUtilities.goToUrl(privacyURL);
                        TOSAnalytics.getInstance().sendEventOnce("cLegalPrivacyTapped");
                        break;
                    case 1:
                        // BR and GDPR users go straight to the Data menu. US users first pass the
                        // zip code check, which opens the same menu only for a California range.
                        if (countryCode.equals("BR") || cGDPRAppliesString.equals("YES")) {
                            showDialogData();
                        }else if (countryCode.equals("US")) {
                            showDataZipCodeCheck();
                        }
                        break;
                    case 2:
                        TOSUtilities.goToUrl(termsURL);
                        TOSAnalytics.getInstance().sendEventOnce("cLegalTermsTapped");
                        break;
                    default:
                        break;
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
    /**
     * Items are indexed 0 request, 1 delete, 2 options, 3 close. Option 2 uses the same country
     * rules as showLegalDialog, so a US user reaching here through the zip check gets the Do Not
     * Sell dialog.
     */
    private void showDialogData(){
        final String countryCode = TOSApplication.getAppContext().getResources().getConfiguration().locale.getCountry();
        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Data");
        List<CharSequence> list = new ArrayList<CharSequence>();
        list.add("Request My Data");
        list.add("Delete My Data");
        list.add("Options");
        list.add("Close");

        builder.setItems(list.toArray(new CharSequence[list.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case 0:
                        // The page shown follows the request state, so a pending or finished
                        // request cannot be restarted from here.
                        switch(dataRequestStatus){
                            case TOS_DATA_REQUEST_STATUS_NEVER_REQUESTED:
                                showDialogRequestMyDataWarning();
                                break;
                            case TOS_DATA_REQUEST_STATUS_REQUESTING:
                                showDialogRequestMyDataSendingRequestPage();
                                break;
                            case TOS_DATA_REQUEST_STATUS_REQUESTED:
                                showDialogRequestMyDataRequestedPage();
                                break;
                            case TOS_DATA_REQUEST_STATUS_READY:
                                showDialogRequestMyDataReadyPage();
                                break;
                            default:
                                TOSDebug.logC("TOSError: Problem determining data request status.");
                        }
                        break;
                    case 1:
                        showDialogDeleteMyDataWarning();
                        break;
                    case 2:
                        if (countryCode.equals("BR") || cGDPRAppliesString.equals("YES")) {
                            showDialogGDPRConsentStatus();
                        }else if (countryCode.equals("US")) {
                            showDialogDoNotSellStatus();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        TOSAnalytics.getInstance().sendEventOnce("cLegalDataShown");
    }
    /**
     * Confirmation step before the typed-code dialog.
     */
    private void showDialogRequestMyDataWarning(){
        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Request My Data");
        builder.setMessage("Data Request can take up to 30 days to retrieve");
        // Add action buttons
        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                showDialogRequestMyData();
            }
        });
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        TOSAnalytics.getInstance().sendEventOnce("cLegalDataReqWarnShown");
    }
    /**
     * The user must type the phrase shown in the message exactly, including case and the single
     * space; anything else reopens this dialog.
     */
    private void showDialogRequestMyData(){
        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Request My Data");
        builder.setMessage("To Request your data enter the following code below: " +  "RETRIEVE" + " " + "DATA");
        final EditText input = new EditText(TOSApplication.getAppContext());
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setTextColor(Color.DKGRAY);
        builder.setView(input);
        // Add action buttons
        builder.setPositiveButton("Request My Data", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                String text = input.getText().toString();
                TOSDebug.logC("Text Entered " + text);
                // State is saved before the event is sent. If the send fails or the app stops,
                // onStartFromTOSLifecycle finds REQUESTING and resends with the same ID.
                if(text.equals("RETRIEVE DATA")){
                    TOSDebug.logC("Text Entered Matched");
                    dataRequestStatus =  TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_REQUESTING;
                    dataRequestedDate = TOSUtilities.NOW_MICROS();
                    cDataRequestId = TOSUtilities.randomStringWithLength(8);
                    saveState();
                    Map params = new HashMap<String, Object>();
                    params.put("cDataRequestId", cDataRequestId);
                    params.putAll(TOSAnalytics.getInstance().TOSUserPropertyParamsForAppsFlyer());
                    AppsFlyerLib.getInstance().logEvent(TOSApplication.getAppContext(), "cDataRequest", params, new AppsFlyerRequestListener() {
                        @Override
                        public void onSuccess() {
                            // This transition is in memory only until the next saveState.
                            dataRequestStatus = TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_REQUESTED;
                        }

                        @Override
                        public void onError(int i, String s) {

                        }
                    });
                    TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cDataRequest", TOSUtilities.analyticsMapToBundle(params));
                    // Shown right away, even though the AppsFlyer result may still be pending.
                    showDialogRequestMyDataSendingRequestPage();
                }else{
                    TOSDebug.logC("Didn't Match");
                    showDialogRequestMyData();
                }

            }
        });
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        TOSAnalytics.getInstance().sendEventOnce("cLegalDataRequestShown");
    }
    private void showDialogRequestMyDataSendingRequestPage(){
        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Sending Data Request...");
        builder.setMessage("Please close the app and check back in a few minutes.");
        // Add action buttons
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        TOSAnalytics.getInstance().sendEventOnce("cLegalDataRequestingShown");
    }
    /**
     * Shown while the preparation period counted in onStartFromTOSLifecycle has not yet passed.
     */
    private void showDialogRequestMyDataRequestedPage(){
        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Data Request Sent");
        builder.setMessage("Data request can take up to 30 days. Please check back here later to receive your data.");
        // Add action buttons
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        TOSAnalytics.getInstance().sendEventOnce("cLegalDataRequestedShown");
    }
    /**
     * The support address domain follows the same package-name rule as the legal URLs. The message
     * includes cDataRequestId so support can match the email to the logged event.
     */
    private void showDialogRequestMyDataReadyPage(){
        String emailDomain = "@studio-two.example";
        //Override default with the alternate domain for matching packages
        if (TOSApplication.getAppContext().getPackageName().toLowerCase().contains("elvenor")) {
            emailDomain = "@studio-one.example";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Data has been retrieved");
        builder.setMessage("To receive your data please email support" + emailDomain + " with subject \n\n " + "REQUEST MY DATA ID " + cDataRequestId);
        // Add action buttons
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        TOSAnalytics.getInstance().sendEventOnce("cLegalDataReadyShown");
    }
    /**
     * Confirmation step before the typed-code delete dialog.
     */
    private void showDialogDeleteMyDataWarning(){
        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Delete My Data");
        builder.setMessage("Warning: All stats and data will be deleted. Do you want to continue?");
        // Add action buttons
        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                showDialogDeleteMyData();
            }
        });
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        TOSAnalytics.getInstance().sendEventOnce("cLegalDeleteWarningShown");
    }
    /**
     * Requires the exact phrase from the message; a mismatch reopens the dialog.
     */
    private void showDialogDeleteMyData(){
        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Delete My Data");
        builder.setMessage("To delete your data enter the following code below: " + "DATA" + " " + "WILL BE LOST");
        final EditText input = new EditText(TOSApplication.getAppContext());
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setTextColor(Color.DKGRAY);
        builder.setView(input);
        // Add action buttons
        builder.setPositiveButton("Delete My Data", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                String text = input.getText().toString();
                TOSDebug.logC("Text Entered " + text);
                if(text.equals("DATA WILL BE LOST")){
                    TOSDebug.logC("Text Entered Matched");
                    // Saved as pending before sending, so a failed or interrupted send is retried
                    // on the next start. TOSUniques then carries out the local side of the
                    // deletion.
                    retryDeleteDataRequest = true;
                    saveState();
                    AppsFlyerLib.getInstance().logEvent(TOSApplication.getAppContext(), "cDeleteDataRequest", TOSAnalytics.getInstance().TOSUserPropertyParamsForAppsFlyer(), new AppsFlyerRequestListener() {
                        @Override
                        public void onSuccess() {
                            retryDeleteDataRequest = false;
                        }

                        @Override
                        public void onError(int i, String s) {

                        }
                    });
                    TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cDeleteDataRequest", null);
                    TOSUniques.getInstance().handleDeleteDataRequest();
                    showDialogDeleteMyDataConfirmPage();
                }else{
                    TOSDebug.logC("Didn't Match");
                    showDialogDeleteMyData();
                }

            }
        });
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        TOSAnalytics.getInstance().sendEventOnce("cLegalDeleteShown");
    }
    /**
     * Not cancelable and without buttons, so back presses and outside taps do not dismiss it; the
     * title asks the user to force-close the app.
     */
    private void showDialogDeleteMyDataConfirmPage(){
        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Force Close App");
        builder.setMessage("Your data will be deleted within 30 days.");
        builder.setCancelable(false);


        AlertDialog dialog = builder.create();
        dialog.show();
        TOSAnalytics.getInstance().sendEventOnce("cLegalDeleteConfirmShown");
    }
    /**
     * Lets only California zip codes reach the US data options; any other input leads to the
     * no-options dialog.
     */
    private void showDataZipCodeCheck() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Data Options");
        builder.setMessage("Please enter your zip code to see relevant data options.");
        final EditText input = new EditText(TOSApplication.getAppContext());
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setTextColor(Color.DKGRAY);
        builder.setView(input);
        // Add action buttons
        builder.setPositiveButton("Enter", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                String text = input.getText().toString();
                TOSDebug.logC("Text Entered " + text);

                // Five characters that are all digits, for example "94105"; "9410" or "9410a"
                // fail. Integer.parseInt below can therefore not throw.
                boolean validZipCode = text.matches("\\d+") && text.length() == 5; //positive 5 digit string
                if (validZipCode) {
                    // Inclusive range the code logs as California. "94105" opens the Data menu,
                    // while "10001" leads to the no-options dialog.
                    if (Integer.parseInt(text) >= 90000 && Integer.parseInt(text) <= 96199) {
                        TOSDebug.logC("Valid California zip code");
                        TOSAnalytics.getInstance().sendEvent("cLegalDataValidZip");
                        showDialogData();
                    }else{
                        TOSDebug.logC("Invalid Zip Code");
                        TOSAnalytics.getInstance().sendEvent("cLegalDataInvalidZip");
                        showDataOptionsNoOptionsForZip();
                    }
                }else{
                    TOSDebug.logC("Invalid Zip Code");
                    TOSAnalytics.getInstance().sendEvent("cLegalDataInvalidZip");
                    showDataOptionsNoOptionsForZip();
                }

            }
        });
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        TOSAnalytics.getInstance().sendEventOnce("cLegalZipCodeCheckShown");
    }
    /**
     * Reports the ads consent result, which needs purposes 1 and 4; "Consent granted: yes" also
     * appears when GDPR does not apply.
     */
    private void showDialogGDPRConsentStatus(){
        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("GDPR Consent Status");
        builder.setMessage("Consent granted: " + (getInstance().gdprNotApplicableOrConsentGrantedForAds() ? "yes" : "no"));
        // Add action buttons
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        TOSAnalytics.getInstance().sendEventOnce("cLegalGDPRConsentStatusShown");
    }
    /**
     * Each button sets the flag, informs TOSUniques and saves immediately, so the choice persists
     * even though nothing else on this path saves.
     */
    private void showDialogDoNotSellStatus(){
        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Do Not Sell");
        builder.setMessage("Do Not Sell My Data Status: " + (doNotSell ? "Enabled" : "Disabled"));
        // Add action buttons
        builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                doNotSell = true;
                TOSUniques.getInstance().enableDoNotSell();
                saveState();
                TOSAnalytics.getInstance().sendEventOnce("cLegalDoNotSellEnabled");
            }
        });
        builder.setNegativeButton("Disable", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                doNotSell = false;
                TOSUniques.getInstance().disableDoNotSell();
                saveState();
                TOSAnalytics.getInstance().sendEventOnce("cLegalDoNotSellDisabled");
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        TOSAnalytics.getInstance().sendEventOnce("cLegalDoNotSellShown");
    }
    /**
     * End of the US zip path when the entered code is invalid or outside the range.
     */
    private void showDataOptionsNoOptionsForZip(){
        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("No Options");
        builder.setMessage("There are currently no data options in your area.");
        // Add action buttons
        builder.setPositiveButton("Dismiss", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        TOSAnalytics.getInstance().sendEventOnce("cLegalNoOptionsForZipShown");
    }
}
