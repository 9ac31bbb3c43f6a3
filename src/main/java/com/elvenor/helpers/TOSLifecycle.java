/*
 * Tracks app launches, sessions and active time, and sets up the analytics, attribution and ad
 * SDKs in a fixed order. The application and main activity are expected to call its lifecycle
 * methods. mainApplicationOnCreate decides the first-launch flags, migrates old saved helper state
 * and starts attribution. mainActivityOnCreate then sets up the non-ad SDKs, which hand off to
 * initAdSDKsForApp, and may open a session. mainActivityOnStart and mainActivityOnStop bracket
 * active time: start runs a one-second timer that fires usage events, and stop adds the elapsed
 * seconds to the session bank. State is shared with the TOSAnalytics, TOSLegal, TOSUniques,
 * TOSAdHelper and TOSAdalytics singletons and with shared preferences.
 */
package com.elvenor.helpers;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBLogLevel;
import com.amazon.device.ads.MRAIDPolicy;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.elvenor.freecellSolitaireGP.R;
import com.elvenor.freecellSolitaireGP.BuildConfig;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Lazily created singleton. It is passed to AppsFlyerLib.init as the conversion listener, so the
 * attribution callbacks below arrive on this same instance.
 */
public class TOSLifecycle implements AppsFlyerConversionListener {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    private static volatile TOSLifecycle sSoleInstance;
    /**
     * True on the run where the "alreadyHadFirstSession" preference was still unset. That covers
     * brand-new installs and also existing users running this lifecycle code for the first time.
     */
    public boolean isFirstTOSSDKLaunch;
    /**
     * True only when the preference was unset and TOSUniques reports a first open. False while
     * isFirstTOSSDKLaunch is true marks an existing user whose old helper state must be migrated.
     */
    public boolean isFirstLaunch;
    /**
     * Starts true for the process and turns false at the first lifecycleOnStop.
     */
    public boolean coldLaunchSession;
    /**
     * Counts mainActivityOnStart calls in this process. Count 1 is the start that follows
     * mainActivityOnCreate, which has already run the session check, so only later starts repeat
     * it.
     */
    public Integer postLaunchLifecycleOnStartCount;
    /**
     * Microsecond time when active time last began; cSecSinceActive measures from it. It is set in
     * mainApplicationOnCreate so it is non-null before the first mainActivityOnStop.
     */
    public Long cActivityOnStartTimestamp;
    public Long latestLifecycleOnStopTimestamp;
    @TOSExcludeFromGson
    private SharedPreferences prefs;
    @TOSExcludeFromGson
    private SharedPreferences.Editor editor;
    @TOSExcludeFromGson
    private Handler delegateTimerHandler;
    @TOSExcludeFromGson
    public boolean initAdSDKsForAppExecuted;
    /**
     * Refuses a second construction once the singleton already exists.
     */
    private TOSLifecycle() {
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        coldLaunchSession = true;
        postLaunchLifecycleOnStartCount = 0;
        // TOSApplication must be able to supply shared preferences before getInstance is first
        // called.
        prefs = TOSApplication.getSharedPrefs();
        editor = prefs.edit();
    }
    /**
     * Double-checked locking: the unsynchronized null test keeps later calls lock-free, and the
     * test inside the lock stops two racing threads from both constructing.
     */
    public static TOSLifecycle getInstance() {
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (TOSLifecycle.class) {
                if (sSoleInstance == null) sSoleInstance = new TOSLifecycle();
            }
        }
        return sSoleInstance;
    }
    public void mainApplicationOnCreate(Application application){
        TOSDebug.logC("mainApplicationOnCreate()");
        // Gives cSecSinceActive a start point even if the activity stops before any
        // mainActivityOnStart has reset it.
        cActivityOnStartTimestamp = TOSUtilities.NOW_MICROS();

        //set isFirstLaunch / isFirstTOSSDKLaunch
        if( prefs.getBoolean("alreadyHadFirstSession", false) ){
            isFirstLaunch = false;
            isFirstTOSSDKLaunch = false;
        }else{
            // Reached only when the preference is unset. TOSUniques decides whether this is a
            // genuinely new user rather than an older install that never wrote the preference.
            if(TOSUniques.isFirstOpenOnlyUseInTOSLifecycleMainApplicationOnCreateMethod()){
                isFirstLaunch = true;
            }else {
                isFirstLaunch = false;
            }

            // Written immediately, so every later process takes the branch above with both flags
            // false.
            editor.putBoolean("alreadyHadFirstSession", true);
            editor.apply();
            isFirstTOSSDKLaunch = true;
        }

        // Must follow the flag setup, because the migration inside only runs when isFirstLaunch is
        // false and isFirstTOSSDKLaunch is true.
        initHelpersAndMigrateIfNeeded();//requires isFirst stuff set

        //new user setup
        if(isFirstLaunch){
            TOSDebug.logC("first launch!");
            //handles analytics stuff that will only run in the first launch
            TOSAnalytics.getInstance().installTimestamp = TOSUtilities.NOW_MICROS();
            TOSAnalytics.getInstance().previousSeshEndTimestamp = TOSUtilities.NOW_MICROS();

            TOSAnalytics.getInstance().firstInstallVersionCode = BuildConfig.VERSION_CODE;
            TOSAnalytics.getInstance().firstInstallVersion = BuildConfig.VERSION_NAME;
            // Persists the seeded install data at once instead of waiting for a later save.
            TOSAnalytics.getInstance().saveState();
        }

        // Consent must be assessed before the anonymize choice and the Firebase collection flag
        // below, since both read the consent result.
        TOSLegal.getInstance().assessConsentRequirements();

        TOSAnalytics.getInstance().makeAndSetIdsAndGroups();

        //IMPORTANT: AFTER TOSAnalytics.getInstance().makeAndSetIdsAndGroups();!!!! tos id!
        //this handles attribution stuff for app OnCreate
        if(TOSDebug.SHOW_DEBUG_LOGS()) AppsFlyerLib.getInstance().setDebugLog(true);
        // Registers this object as the conversion listener. The dev key comes from string
        // resources.
        AppsFlyerLib.getInstance().init(TOSApplication.getAppContext().getString(R.string.af_dev_key), this, TOSApplication.getAppContext());
        //consent stuff
        if (TOSLegal.getInstance().gdprNotApplicableOrConsentGrantedForAttrAndAnalytics()) {
            AppsFlyerLib.getInstance().anonymizeUser(false);
        }else{
            AppsFlyerLib.getInstance().anonymizeUser(true);
        }
        //the conversion callback below may come before any activity (e.g. a process started for a notification)
        TOSAnalytics.getInstance().mFirebaseAnalytics = FirebaseAnalytics.getInstance(application);
        // Collection follows the same consent test as the AppsFlyer anonymize setting.
        TOSAnalytics.getInstance().mFirebaseAnalytics.setAnalyticsCollectionEnabled(TOSLegal.getInstance().gdprNotApplicableOrConsentGrantedForAttrAndAnalytics());
        // start is called after init and after the anonymize choice, so tracking begins with the
        // consent setting already applied.
        AppsFlyerLib.getInstance().start(TOSApplication.getAppContext());

        // Revenue
        AppsFlyerAdRevenue.initialize(new AppsFlyerAdRevenue.Builder(application).build());
    }
    /**
     * Runs the cold-launch work: it logs a notification open if there is one, sets up the SDKs,
     * fires the first-session hooks, may open a session, and records version-change events.
     */
    public void mainActivityOnCreate(Intent intent){
        TOSDebug.logC("mainActivityOnCreate() intent: " + intent + "\naction: " + intent.getAction() + "\nuriData: " + intent.getData());

        TOSUtilities.logBundle(intent.getExtras(), "intent.getExtras()");

        //used for local/push notifications
        if(intent.getExtras() != null){
            boolean notifTitleExists = intent.getStringExtra("tos_notif_title") != null && !intent.getStringExtra("tos_notif_title").equalsIgnoreCase("null");
            boolean notifContentExists = intent.getStringExtra("tos_notif_content") != null && !intent.getStringExtra("tos_notif_content").equalsIgnoreCase("null");
            if(notifTitleExists && notifContentExists){
                // The notification fields are put in last, so they override any same-named keys
                // from the base parameter maps.
                Map<String, Object> params = new HashMap<>();
                Map<String, Object> analyticsBaseEventParams = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
                params.putAll(TOSUniques.getInstance().uniqueAdalytics2EventParams());
                params.putAll(analyticsBaseEventParams);
                params.put("cNotifTitle", intent.getStringExtra("tos_notif_title"));
                params.put("cNotifContent", intent.getStringExtra("tos_notif_content"));
                FirebaseAnalytics.getInstance(TOSApplication.getAppContext()).logEvent("cNotifOpen", TOSUtilities.analyticsMapToBundle(params));
                TOSAnalytics.getInstance().sendAfEvent("cNotifOpen", params);
            }
        }

        // Clears the ad-session data before the ad SDKs start when the last stop was over 30
        // minutes ago or there was none. startNewSessionIfAppropriate only clears it again on
        // later starts.
        if(shouldStartNewSession()) {
            TOSAdalytics.getInstance().adSessionGeneralData = new HashMap<>();
        }

        // Also starts initAdSDKsForApp at its end, so both SDK groups are set up before the
        // first-session hooks below.
        initNonAdSDKsForApp();

        TOSLegal.getInstance().updateConsentStatusAndFormsIfApplicable();

        TOSAnalytics.getInstance().setTosIdAndGroupsProperties();

        // The first-session hook runs before the first-TOS-SDK-session hook; the existing note
        // requires that order.
        if(isFirstLaunch){
            TOSUniques.getInstance().firstSeshSDKsInitialized();
        }

        //IMPORTANT: AFTER firstSeshSDKsInitialized

        if(isFirstTOSSDKLaunch){
            TOSUniques.getInstance().firstTOSSDKSeshSDKsInitialized();
        }

        // Must run before lastLaunchVersion is overwritten below, because it reads that same
        // preference to decide whether to reset the current-version time bank.
        startNewSessionIfAppropriate();

        // Example: stored "2.3", running "2.4", not a first launch, so cAppUpdated fires. A
        // migrating user with no stored value reads "not_set", which also differs and fires the
        // event.
        if( !prefs.getString("lastLaunchVersion", "not_set").equals(BuildConfig.VERSION_NAME) && !isFirstLaunch ){
            TOSAnalytics.getInstance().sendEvent("cAppUpdated");
        }

        // Recorded after both version comparisons so the next launch compares against this
        // version.
        editor.putString("lastLaunchVersion", BuildConfig.VERSION_NAME);
        editor.apply();

        TOSAnalytics.getInstance().sendEvent("cColdLaunch");
        TOSDebug.logC("OS: "+Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + ")");
        TOSDebug.logC("Package name: " + TOSApplication.getAppContext().getPackageName());
        TOSDebug.logC("App Version: 2.4");
        TOSDebug.logC("App Version Code/Build: 17");
        TOSDebug.logC("TOS-SDK Version: 2.4.5");

        TOSDebug.logC("tosGroup: " + TOSAnalytics.getInstance().tosGroup);
        TOSDebug.logC("tosGroupSub: " + TOSAnalytics.getInstance().tosGroupSub);
        TOSDebug.logC("tosGroupSubSub: " + TOSAnalytics.getInstance().tosGroupSubSub);
        TOSDebug.logC("tosTestTag: " + TOSAnalytics.getInstance().tosTestTag);

        TOSDebug.logC("isDevModeEnabled: " + prefs.getBoolean("isDevModeEnabled", false));

        TOSDebug.logC("AFID: " + AppsFlyerLib.getInstance().getAppsFlyerUID(TOSApplication.getAppContext()));
        TOSDebug.logC("TOSID: " + TOSAnalytics.getInstance().tosId);
        TOSDebug.logC("AdID: " + TOSLegal.getInstance().adID);
    }
    /**
     * Opens a session only if shouldStartNewSession agrees. It rolls the last session's active
     * seconds into the lifetime and version banks, and updates day counters and return-gap events.
     * It then stamps the new start time and notifies TOSUniques.
     */
    private void startNewSessionIfAppropriate(){
        long nowInMicros = TOSUtilities.NOW_MICROS();

        if(shouldStartNewSession()) {
            TOSDebug.logC("starting new session");
            //on session start

            TOSAnalytics.getInstance().cLTSeshCount++;
            //add the previous sesh time to the lifetime bank
            TOSAnalytics.getInstance().lifetimeSecondsActiveBank = TOSAnalytics.getInstance().lifetimeSecondsActiveBank.add(TOSAnalytics.getInstance().seshSecondsActiveBank);

            //if version changed, do not add old version sesh time to the current version bank (lifetime bank already has it)
            if( !prefs.getString("lastLaunchVersion", "not_set").equals(BuildConfig.VERSION_NAME) && !isFirstLaunch){
                // Example: stored version "2.3", running "2.4", so the version bank restarts at
                // zero. The previous session's seconds were already added to the lifetime bank
                // above. A first launch or an unchanged version adds them to the version bank
                // instead.
                TOSAnalytics.getInstance().currentVersionSecondsActiveBank = BigDecimal.ZERO;
            }else{
                TOSAnalytics.getInstance().currentVersionSecondsActiveBank = TOSAnalytics.getInstance().currentVersionSecondsActiveBank.add(TOSAnalytics.getInstance().seshSecondsActiveBank);
            }

            // Uses the single nowInMicros read at method entry, so every timestamp and comparison
            // in this pass agrees.
            TOSAnalytics.getInstance().cSeshStartTimestamp = nowInMicros;
            //reset after storing in the banks above.
            TOSAnalytics.getInstance().seshSecondsActiveBank = BigDecimal.ZERO;


            // Ad-session data is cleared here only for starts after the first. On a cold launch
            // mainActivityOnCreate has already cleared it.
            if(postLaunchLifecycleOnStartCount > 1) {
                TOSAdalytics.getInstance().adSessionGeneralData = new HashMap<>();
            }

            // Timestamps are in microseconds, and Date expects milliseconds, hence the division by
            // 1000.
            Date nowDate = new Date(nowInMicros/1000);//long micros to Date requires millis.
            Date prevSeshStartDate = new Date(TOSAnalytics.getInstance().previousSeshStartTimestamp/1000);
            // Only the yyyy-MM-dd form is compared, so two times on the same calendar day format
            // equal regardless of hour.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

            simpleDateFormat.setTimeZone(TimeZone.getDefault());//DEFAULT
            String prevSeshStartDateStrDefaultTimeZone = simpleDateFormat.format(prevSeshStartDate);
            // "Yesterday" is now minus one calendar day in the default-time-zone calendar. The
            // same instant is reused below for the UTC check.
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date(nowInMicros/1000));
            cal.add(Calendar.DATE, -1);
            Date yesterday = cal.getTime();

            // A new local calendar day since the previous session start counts one more active
            // day. If the previous start fell on the day before, it also counts as a
            // consecutive-day open.
            if( !prevSeshStartDateStrDefaultTimeZone.equals(simpleDateFormat.format(nowDate))  ) {
                TOSAnalytics.getInstance().cDaysActive++;
                TOSAnalytics.getInstance().sendEvent("cDailyOpen");

                if(prevSeshStartDateStrDefaultTimeZone.equals(simpleDateFormat.format(yesterday))){
                    TOSAnalytics.getInstance().sendEvent("cDailyOpenTodayAndYest");
                }
            }

            //UTC
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            // The same day checks are repeated in UTC, because the local and UTC day boundaries
            // can differ for the same two instants.
            String nowDateStrUTC = simpleDateFormat.format(nowDate);
            String prevSeshStartDateStrUTC = simpleDateFormat.format(prevSeshStartDate);
            if( !nowDateStrUTC.equals(prevSeshStartDateStrUTC) ) {
                TOSAnalytics.getInstance().cDaysActiveUTC++;
                TOSAnalytics.getInstance().sendEvent("cDailyOpenUTC");
                if(prevSeshStartDateStrUTC.equals(simpleDateFormat.format(yesterday))){
                    TOSAnalytics.getInstance().sendEvent("cDailyOpenTodayAndYestUTC");
                }

            }

            // Milestones are checked against the UTC day count. Example: cDaysActiveUTC reaching 7
            // sends "cLTDaysActive7" once through sendEventOnce; a count of 8 is not in the list
            // and sends nothing.
            ArrayList<Integer> desiredDaysActive = new ArrayList<>(Arrays.asList(new Integer[]{1,2,3,5,7,14,30,60,75,90,120,180,365,730}));
            if ( desiredDaysActive.contains(TOSAnalytics.getInstance().cDaysActiveUTC) ){
                final String cLTDaysActiveEvent = "cLTDaysActive" + TOSAnalytics.getInstance().cDaysActiveUTC;
                TOSAnalytics.getInstance().sendEventOnce(cLTDaysActiveEvent);
            }

            // Gap since the previous session start, in whole seconds, truncated by integer
            // division.
            long secSincePrevSeshStart = (nowInMicros - TOSAnalytics.getInstance().previousSeshStartTimestamp) / 1000000;
            // Skipped on the first lifetime session, which has no previous session to measure
            // from.
            if(TOSAnalytics.getInstance().cLTSeshCount>1) {
                //possible definitive times: 24, 48, 72, 168, 336, 720
                if(secSincePrevSeshStart > 86400) {
                    TOSAnalytics.getInstance().sendEvent("cReturned24");
                }
                if(secSincePrevSeshStart > 86400*2) {
                    TOSAnalytics.getInstance().sendEvent("cReturned48");
                }
                if(secSincePrevSeshStart > 86400*3) {
                    TOSAnalytics.getInstance().sendEvent("cReturned72");
                }
                if(secSincePrevSeshStart > 86400*7) {
                    TOSAnalytics.getInstance().sendEvent("cReturned168");
                }
                if(secSincePrevSeshStart > 86400*14) {
                    TOSAnalytics.getInstance().sendEvent("cReturned336");
                }
                if(secSincePrevSeshStart > 86400*30) {
                    TOSAnalytics.getInstance().sendEvent("cReturned720");
                }
            }

            //fallback if these timestamps were never set
            if(TOSAnalytics.getInstance().installTimestamp==null){
                // Fallback when the first-launch seeding never ran, for example for migrated
                // users, so the subtraction below has a non-null base.
                TOSAnalytics.getInstance().installTimestamp = nowInMicros;
            }
            if(TOSAnalytics.getInstance().previousSeshEndTimestamp==null){
                TOSAnalytics.getInstance().previousSeshEndTimestamp = nowInMicros;
            }
            // Overwritten only after the gap and day comparisons above have used the old value.
            TOSAnalytics.getInstance().previousSeshStartTimestamp = nowInMicros;

            // Example: 259200 s (3 days) since install gives cOpenAfter24 and
            // cOpenBetween24And168. It does not give the 24-to-48 or 144-to-168 events.
            long secSinceInstall = ( nowInMicros - TOSAnalytics.getInstance().installTimestamp) / 1000000;
            if(TOSAnalytics.getInstance().cLTSeshCount>1) {
                if(secSinceInstall <= 86400) {
                    TOSAnalytics.getInstance().sendEventOnce("cOpenWithin24");
                }else {
                    TOSAnalytics.getInstance().sendEventOnce("cOpenAfter24");
                }
                if(secSinceInstall > 86400 && secSinceInstall <= 86400*2) {
                    TOSAnalytics.getInstance().sendEventOnce("cOpenBetween24And48");
                }
                if(secSinceInstall > 86400 && secSinceInstall <= 86400*7) {
                    TOSAnalytics.getInstance().sendEventOnce("cOpenBetween24And168");
                }
                if(secSinceInstall > 86400*6 && secSinceInstall <= 86400*7) {
                    TOSAnalytics.getInstance().sendEventOnce("cOpenBetween144And168");
                }
                if(secSinceInstall > 86400*7) {
                    TOSAnalytics.getInstance().sendEventOnce("cOpenAfter168");
                    // Only when the second lifetime session is also the first one more than 7 days
                    // after install.
                    if(TOSAnalytics.getInstance().cLTSeshCount ==2) {
                        TOSAnalytics.getInstance().sendEventOnce("cOpen2ndAfter168");
                    }
                }
            }

            TOSAnalytics.getInstance().sendEvent("cSessionStart");

            // Runs after all the session counters above are updated, so the TOSUniques hook sees
            // this session's values.
            TOSUniques.getInstance().handleStartOfSession();
        }
    }
    public void lifecycleOnStart(){
        TOSDebug.logC("lifecycleOnStart()");
    }
    /**
     * Runs on every foreground start. It restarts active-time tracking and the usage timer, and
     * from the second start onward re-checks whether a new session is due.
     */
    public void mainActivityOnStart(){
        TOSDebug.logC("mainActivityOnStart()");
        postLaunchLifecycleOnStartCount++;

        TOSAnalytics.getInstance().setTosIdAndGroupsProperties();
        TOSLegal.getInstance().onStartFromTOSLifecycle();

        // Restarts the active-time window that mainActivityOnStop will measure.
        cActivityOnStartTimestamp = TOSUtilities.NOW_MICROS();

        if(postLaunchLifecycleOnStartCount > 1) {
            startNewSessionIfAppropriate();
        }

        TOSAdHelper.getInstance().handleMainActivityOnStart();

        TOSUniques.getInstance().handleMainActivityOnStart();

        TOSInAppUpdater.getInstance().handleMainActivityOnStart();

        // Any earlier timer chain is cancelled before a new handler is made, so only one chain of
        // runnables is ever pending.
        if(delegateTimerHandler != null)
            delegateTimerHandler.removeCallbacksAndMessages(null);
        delegateTimerHandler = new Handler();
        // The first repeat comes after one second; the direct call below handles the current
        // second immediately.
        delegateTimerHandler.postDelayed(delegateTimerRunnable, 1000);
        delegateTimerRunMethod();

        // The zero-second usage events and cFirstOpen are sent once, through their once-only
        // senders.
        TOSAnalytics.getInstance().sendEventOnce("cUsage0Seconds");
        TOSAnalytics.getInstance().sendEventOncePerVC("cFOVUsage0Seconds");

        TOSAnalytics.getInstance().sendEventOnce("cFirstOpen");
    }
    public void mainActivityOnResume(){
        TOSDebug.logC("mainActivityOnResume()");
    }
    /**
     * Only repeats the notification-open logging from mainActivityOnCreate. No session or SDK work
     * happens here.
     */
    public void mainActivityOnNewIntent(Intent intent){
        TOSDebug.logC("mainActivityOnNewIntent() intent: " + intent + "\naction: " + intent.getAction() + "\nuriData: " + intent.getData());

        TOSUtilities.logBundle(intent.getExtras(), "intent.getExtras()");

        //used for local/push notifications
        if(intent.getExtras() != null){
            boolean notifTitleExists = intent.getStringExtra("tos_notif_title") != null && !intent.getStringExtra("tos_notif_title").equalsIgnoreCase("null");
            boolean notifContentExists = intent.getStringExtra("tos_notif_content") != null && !intent.getStringExtra("tos_notif_content").equalsIgnoreCase("null");
            if(notifTitleExists && notifContentExists){
                Map<String, Object> params = new HashMap<>();
                Map<String, Object> analyticsBaseEventParams = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
                params.putAll(TOSUniques.getInstance().uniqueAdalytics2EventParams());
                params.putAll(analyticsBaseEventParams);
                params.put("cNotifTitle", intent.getStringExtra("tos_notif_title"));
                params.put("cNotifContent", intent.getStringExtra("tos_notif_content"));
                FirebaseAnalytics.getInstance(TOSApplication.getAppContext()).logEvent("cNotifOpen", TOSUtilities.analyticsMapToBundle(params));
                TOSAnalytics.getInstance().sendAfEvent("cNotifOpen", params);
            }
        }
    }
    /**
     * Passes the result straight to TOSInAppUpdater, which owns the request codes it checks.
     */
    public void mainActivityOnActivityResult(int requestCode, int resultCode, Intent data){
        TOSDebug.logC("mainActivityOnActivityResult requestCode: " + requestCode + " resultCode: " + resultCode + " data: " + data);
        TOSInAppUpdater.getInstance().mainActivityOnActivityResult(requestCode, resultCode, data);
    }
    public void mainActivityOnPause(){
        TOSDebug.logC("mainActivityOnPause()");
    }
    /**
     * Ends the active-time window that mainActivityOnStart opened.
     */
    public void mainActivityOnStop(){
        TOSDebug.logC("mainActivityOnStop()");

        // The timer is cancelled and nulled, so the runnable cannot touch it after the stop.
        if(delegateTimerHandler != null){
            delegateTimerHandler.removeCallbacksAndMessages(null);
            delegateTimerHandler = null;
        }
        // Example: started at t and stopped at t + 12.5 s, so 12.5 is added.
        // startNewSessionIfAppropriate later moves this bank into the lifetime bank.
        TOSAnalytics.getInstance().seshSecondsActiveBank = TOSAnalytics.getInstance().seshSecondsActiveBank.add( cSecSinceActive() );
        // This timestamp is what shouldStartNewSession measures the 30-minute gap from.
        TOSAnalytics.getInstance().latestMainActivityOnStopTimestamp = TOSUtilities.NOW_MICROS();
    }
    /**
     * Forwards the stop to every helper and then clears the cold-launch flag, so later starts in
     * the same process are warm.
     */
    public void lifecycleOnStop(){
        TOSDebug.logC("lifecycleOnStop()");
        TOSUniques.getInstance().handleLifecycleOnStop();
        TOSAdHelper.getInstance().handleLifecycleOnStop();
        TOSAdalytics.getInstance().handleLifecycleOnStop();
        TOSLegal.getInstance().handleLifecycleOnStop();

        TOSAnalytics.getInstance().handleLifecycleOnStop();

        coldLaunchSession = false;
        latestLifecycleOnStopTimestamp = TOSUtilities.NOW_MICROS();
    }
    public void mainActivityOnDestroy(){
        TOSDebug.logC("mainActivityOnDestroy()");
        TOSAdHelper.getInstance().handleMainActivityOnDestroy();
    }
    //new session after more than 30 minutes since the main activity stopped
    private boolean shouldStartNewSession() {
        // Example: a stop 1801 s ago returns true; exactly 1800 s returns false. A null stop time,
        // meaning there has never been a stop, also returns true.
        return TOSAnalytics.getInstance().latestMainActivityOnStopTimestamp == null ||
                (TOSUtilities.NOW_MICROS() - TOSAnalytics.getInstance().latestMainActivityOnStopTimestamp)/1000000 > 1800;
    }
    /**
     * Creates the helper singletons. For an existing user on the first TOS-SDK launch, it first
     * moves their old saved state aside and then hands it to TOSUniques.migrateToTosSdk.
     */
    public void initHelpersAndMigrateIfNeeded(){//requires isFirst stuff set
        // These stay empty unless the migration branch below reads the old values.
        String analyticsStr = "";
        String uniquesStr = "";
        String legalStr = "";

        //handle migration from the pre-tos-sdk helpers
        if( !isFirstLaunch && isFirstTOSSDKLaunch){
            // Not a new user but the first run of this code means saved data from the old helpers
            // may exist. Each missing key reads as an empty string.
            TOSDebug.logC("Migrating old helpers to tos-sdk");
            analyticsStr = prefs.getString("Analytics-sSoleInstance-Object", "");
            uniquesStr = prefs.getString("TOSUniques-sSoleInstance-Object", "");
            legalStr = prefs.getString("TOSLegal-sSoleInstance-Object", "");

            //keep a copy of the old shared pref values
            editor.putString( "preTosSdkAnalytics" + "-" + "sSoleInstance" + "-" + "Object", analyticsStr);
            // A backup under new key names. The old keys are blanked below.
            editor.putString( "preTosSdkUniques" + "-" + "sSoleInstance" + "-" + "Object", uniquesStr);
            editor.putString( "preTosSdkLegal" + "-" + "sSoleInstance" + "-" + "Object", legalStr);

            //replace the old with fresh
            editor.putString("Analytics-sSoleInstance-Object", "");
            // The old keys are reset to empty strings rather than removed.
            editor.putString("TOSUniques-sSoleInstance-Object", "");
            editor.putString("TOSLegal-sSoleInstance-Object", "");

            // commit writes synchronously, unlike the apply calls elsewhere. The blanked keys are
            // therefore stored before the helper singletons below are created.
            editor.commit();
        }

        // Creates the helpers in a fixed order before any migration call uses them.
        TOSUniques.getInstance();//even though not used, including for clarity
        TOSLegal.getInstance();
        TOSAnalytics.getInstance();

        TOSAdalytics.getInstance();
        if(!isFirstLaunch && isFirstTOSSDKLaunch) {
            // Receives the raw strings read above, which are empty when the old keys were absent.
            TOSUniques.getInstance().migrateToTosSdk(analyticsStr,uniquesStr,legalStr);
        }
    }
    /**
     * Sets up Firebase, remote control, Facebook consent flags and deep-link logging, all timed by
     * a performance trace. It ends by calling initAdSDKsForApp.
     */
    private void initNonAdSDKsForApp(){
        TOSDebug.logC("initNonAdSDKsForApp()");

        TOSDebug.logC("gdprNotApplicableOrConsentGrantedForAttrAndAnalytics: " + TOSLegal.getInstance().gdprNotApplicableOrConsentGrantedForAttrAndAnalytics());

        // The trace covers only the work up to stop, before the ad SDK setup starts.
        Trace initNonAdSDKsForAppTrace= FirebasePerformance.getInstance().newTrace("initNonAdSDKsForApp");
        initNonAdSDKsForAppTrace.start();

        // The do-not-sell state is applied before remote control is set up, and applied again
        // after it.
        if(TOSLegal.getInstance().doNotSell) {
            TOSUniques.getInstance().enableDoNotSell();
        }else{
            TOSUniques.getInstance().disableDoNotSell();
        }

        //firebase init
        TOSAnalytics.getInstance().mFirebaseAnalytics = FirebaseAnalytics.getInstance(TOSApplication.getActivityContext());
        //analytics collection depends on consent
        if(TOSLegal.getInstance().gdprNotApplicableOrConsentGrantedForAttrAndAnalytics()) {
            // Collection is enabled or disabled with the same consent test used in
            // mainApplicationOnCreate.
            TOSAnalytics.getInstance().mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        }else{
            TOSAnalytics.getInstance().mFirebaseAnalytics.setAnalyticsCollectionEnabled(false);
        }
        // Reads the AppsFlyer UID, which depends on AppsFlyer having been set up in
        // mainApplicationOnCreate.
        TOSAnalytics.getInstance().mFirebaseAnalytics.setUserProperty("AF_ID", AppsFlyerLib.getInstance().getAppsFlyerUID(TOSApplication.getAppContext()));

        TOSUniques.getInstance().initRemoteControl();

        //re-update based on latest remote control.
        if(TOSLegal.getInstance().doNotSell) {
            TOSUniques.getInstance().enableDoNotSell();
        }else{
            TOSUniques.getInstance().disableDoNotSell();
        }

        //consent mode
        if(TOSLegal.getInstance().gdprNotApplicableOrConsentGrantedForAttrAndAnalytics()) {
            // Facebook's advertiser ID collection and automatic event logging follow the same
            // consent test.
            FacebookSdk.setAdvertiserIDCollectionEnabled(true);
            FacebookSdk.setAutoLogAppEventsEnabled(true);
        }else{
            FacebookSdk.setAdvertiserIDCollectionEnabled(false);
            FacebookSdk.setAutoLogAppEventsEnabled(false);
        }

        // Reads the data URI of the intent that launched the current activity. A launch without
        // one logs nothing.
        String intentDataString = TOSApplication.getActivityContext().getIntent().getDataString();
        if(intentDataString != null) {
            Map<String, Object> params = new HashMap<>();
            Map<String, Object> analyticsBaseEventParams = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
            params.putAll(TOSUniques.getInstance().uniqueAdalytics2EventParams());
            params.putAll(analyticsBaseEventParams);
            // Only the first 100 characters of the URI are kept, via limitStrTo100.
            params.put("cIntentDataString", TOSUtilities.limitStrTo100(intentDataString));
            TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cDeepLinkLaunch", TOSUtilities.analyticsMapToBundle(params));

            TOSAnalytics.getInstance().sendAfEvent("cDeepLinkLaunch", params);
        }

        TOSUniques.getInstance().initUniqueNonAdSDKs();

        initNonAdSDKsForAppTrace.stop();

        TOSAnalytics.getInstance().sendEvent("cInitNonAdSDKsForApp");

        // The ad SDKs are always set up after the non-ad ones, so consent, remote control and IDs
        // are ready first.
        initAdSDKsForApp();
    }
    /**
     * Returns early while required terms acceptance is missing, leaving the executed flag false so
     * a later call can still proceed. Otherwise it runs once, picks the mediator from remote
     * config and sets up the APS, AppLovin or AdMob SDKs.
     */
    public void initAdSDKsForApp(){
//skip if terms and privacy acceptance is required but missing, or if already run
        if(TOSLegal.getInstance().cTermsAndPrivacyAcceptanceRequired && !TOSLegal.getInstance().cTermsAndPrivacyAccepted) {
            return;
        }
        if(initAdSDKsForAppExecuted) {
            return;
        }
        // Set before any work, so a repeat call during setup returns at the check above.
        initAdSDKsForAppExecuted = true;

        TOSDebug.logC("initAdSDKsForApp()");

        TOSDebug.logC("gdprNotApplicableOrConsentGrantedForAds: " + TOSLegal.getInstance().gdprNotApplicableOrConsentGrantedForAds());

        Trace trace = FirebasePerformance.getInstance().newTrace("initAdSDKsForApp");

        trace.start();

        //"ADMOB" or "APPLOVIN"
        String mediatorStr = TOSRemoteConfig.getInstance().mFirebaseRemoteConfig.getString("ads_mediator");

        // Any remote value other than "APPLOVIN", matched case-insensitively and including an
        // empty value, selects ADMOB.
        if(mediatorStr.equalsIgnoreCase("APPLOVIN")) {
            TOSAdHelper.getInstance().mediator = "APPLOVIN";
        }else {//for "ADMOB" or any typo
            TOSAdHelper.getInstance().mediator = "ADMOB";
        }

        TOSAdHelper.getInstance().useAppOpen = TOSRemoteConfig.getInstance().mFirebaseRemoteConfig.getBoolean("ads_use_appopen");

        //IMPORTANT: AFTER tosId and/or tos group assignment
        TOSAnalytics.getInstance().setTosIdAndGroupsProperties();

        TOSUniques.getInstance().initUniqueAdSDKs();

        // Amazon APS registration uses the app ID from string resources for either mediator.
        AdRegistration.getInstance(TOSApplication.getAppContext().getString(R.string.aps_app_id), TOSApplication.getActivityContext());
        // With AppLovin, MRAID support is declared as versions 1.0 and 2.0 under the MAX network.
        // With AdMob, versions 1.0 through 3.0 are declared under the ADMOB network.
        if(TOSAdHelper.getInstance().mediator.equals("APPLOVIN")) {
            String[] mraidVersions = { "1.0", "2.0" };
            AdRegistration.setMRAIDSupportedVersions(mraidVersions);
             DTBAdNetworkInfo dtbAdNetworkInfo = new DTBAdNetworkInfo(DTBAdNetwork.MAX);
            AdRegistration.setAdNetworkInfo(dtbAdNetworkInfo);
        }else {
            String[] mraidVersions = {"1.0", "2.0", "3.0"};
            AdRegistration.setMRAIDSupportedVersions(mraidVersions);

            DTBAdNetworkInfo dtbAdNetworkInfo = new DTBAdNetworkInfo(DTBAdNetwork.ADMOB);
            AdRegistration.setAdNetworkInfo(dtbAdNetworkInfo);
        }

        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);

        // Logging is turned off first and turned back on at Info level only when debug logs are
        // shown.
        AdRegistration.enableLogging(false);
        if(TOSDebug.SHOW_DEBUG_LOGS()) {
            AdRegistration.enableLogging(true, DTBLogLevel.Info);
        }

        AdRegistration.enableTesting(false);

        // Personalization must be set before the mediator starts, because the mediator start can
        // lead to ad requests.
        TOSLegal.getInstance().setFirebaseAllowAdsPersonalization();//just before any ad request.

        if(TOSAdHelper.getInstance().mediator.equals("APPLOVIN")) {
            //com.applovin relevant stuff
            AppLovinSdk.getInstance( TOSApplication.getActivityContext() ).getSettings().setVerboseLogging( TOSDebug.SHOW_DEBUG_LOGS() );
            AppLovinSdk.getInstance( TOSApplication.getActivityContext() ).setMediationProvider("max");
            
            // Initialization is asynchronous. The callback applies consent and do-not-sell, and
            // only then calls finishMediatorInitAndStartup.
            AppLovinSdk.initializeSdk( TOSApplication.getActivityContext(), new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
                {
                    TOSDebug.logC("AppLovin SDK: onSdkInitialized");

                    // User consent is passed to AppLovin only when GDPR applies ("YES"). Otherwise
                    // no consent value is set.
                    if(TOSLegal.getInstance().cGDPRAppliesString.equals("YES")) {
                        if(TOSLegal.getInstance().gdprNotApplicableOrConsentGrantedForAds()) {
                            AppLovinPrivacySettings.setHasUserConsent(true, TOSApplication.getActivityContext());
                        }else {
                            AppLovinPrivacySettings.setHasUserConsent(false, TOSApplication.getActivityContext());
                        }
                    }

                    // The do-not-sell state is applied again once the SDK is ready, before ad
                    // startup continues.
                    if(TOSLegal.getInstance().doNotSell) {
                        TOSUniques.getInstance().enableDoNotSell();
                    }else{
                        TOSUniques.getInstance().disableDoNotSell();
                    }

                    TOSAdHelper.getInstance().finishMediatorInitAndStartup();
                }
            } );
        }else {
            // The AdMob path: it logs each adapter's status, applies do-not-sell, and then
            // continues ad startup.
            MobileAds.initialize(TOSApplication.getActivityContext(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    TOSDebug.logC("AdMob SDK: onInitializationComplete");

                    Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();

                    // One debug line per mediation adapter, with its description and latency.
                    for (String adapterClass : statusMap.keySet()) {
                        AdapterStatus status = statusMap.get(adapterClass);
                        TOSDebug.logC(String.format("AdMob SDK: Adapter name: %s, Description: %s, Latency: %d",
                                adapterClass, status.getDescription(), status.getLatency()));
                    }

                    if(TOSLegal.getInstance().doNotSell) {
                        TOSUniques.getInstance().enableDoNotSell();
                    }else{
                        TOSUniques.getInstance().disableDoNotSell();
                    }

                    TOSAdHelper.getInstance().finishMediatorInitAndStartup();
                }
            });
        }

        // Stops as soon as the init calls return; the completion callbacks above may run later.
        trace.stop();

        TOSAnalytics.getInstance().sendEvent("cInitAdSDKsForApp");
    }
    /**
     * Runs about once per second while the activity is started. It fires usage events keyed on the
     * lifetime and per-version session seconds.
     */
    private void delegateTimerRunMethod(){
        long latestcLTSeshTimeFiredFor = prefs.getLong("latestcLTSeshTimeFiredFor", -1);
        long cLTSeshTimeNow = TOSAnalytics.getInstance().cLTSeshTime().longValue();
        // The last processed second is stored in preferences. If two ticks see the same
        // whole-second value, only the first fires events, even across restarts.
        if(latestcLTSeshTimeFiredFor == cLTSeshTimeNow){
            return;
        }else{
            editor.putLong("latestcLTSeshTimeFiredFor", cLTSeshTimeNow);
            editor.apply();
        }

        // Fires at every multiple of 600 lifetime seconds. A value of 0 also passes this test.
        if(cLTSeshTimeNow % (60*10) == 0) {
            TOSAnalytics.getInstance().sendEvent("cUsageInterval10m");//runs every 10 minutes
        }

        //lifetime usage milestones
        if(cLTSeshTimeNow > 10) {
            // Strictly greater-than tests, sent once each. Example: jumping from 25 to 65 s fires
            // the 30 and 60 events on that tick.
            TOSAnalytics.getInstance().sendEventOnce("cUsage10Seconds");
        }
        if(cLTSeshTimeNow > 20) {
            TOSAnalytics.getInstance().sendEventOnce("cUsage20Seconds");
        }
        if(cLTSeshTimeNow > 30) {
            TOSAnalytics.getInstance().sendEventOnce("cUsage30Seconds");
        }
        if(cLTSeshTimeNow > 60) {
            TOSAnalytics.getInstance().sendEventOnce("cUsage60Seconds");
        }
        if(cLTSeshTimeNow > 120) {
            TOSAnalytics.getInstance().sendEventOnce("cUsage120Seconds");
        }
        if(cLTSeshTimeNow > 300) {
            TOSAnalytics.getInstance().sendEventOnce("cUsage300Seconds");
        }
        if(cLTSeshTimeNow > 600) {
            TOSAnalytics.getInstance().sendEventOnce("cUsage600Seconds");
        }
        if(cLTSeshTimeNow > 1800) {
            TOSAnalytics.getInstance().sendEventOnce("cUsage1800Seconds");
        }
        if(cLTSeshTimeNow > 3600) {
            TOSAnalytics.getInstance().sendEventOnce("cUsage3600Seconds");
        }
        if(cLTSeshTimeNow > 36000) {
            TOSAnalytics.getInstance().sendEventOnce("cUsage36000Seconds");
        }
        // Needs an exact match. Example: a version time of 30 sends "cFOVUsage30Seconds" once for
        // this version code.
        long cCurrentVersionSeshTimeNow = TOSAnalytics.getInstance().cCurrentVersionSeshTime().longValue();
        if (Arrays.asList(10L, 20L, 30L, 60L, 120L, 300L, 600L).contains(cCurrentVersionSeshTimeNow)) {
            TOSAnalytics.getInstance().sendEventOncePerVC("cFOVUsage"+ cCurrentVersionSeshTimeNow +"Seconds");
        }

        // Every 1800 lifetime seconds it asks TOSAdHelper to refresh stale full-screen ads. Zero
        // is excluded here.
        if(cLTSeshTimeNow > 0 && cLTSeshTimeNow % (60*30) == 0) {
            TOSAdHelper.getInstance().refreshStaleFullsSkipCheck(false);
        }
    }
    /**
     * Caches the attribution fields in preferences and sets Firebase user properties. It sends the
     * full attribution event at most once ever and logs the attribution load time only when
     * AppsFlyer marks a first launch.
     */
    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        for (String attrName : conversionData.keySet())
            TOSDebug.logC("AppsFlyer onInstallConversionDataLoaded: attribute: " + attrName + " = " + conversionData.get(attrName));

        // A missing key becomes the string "null" through String.valueOf, which leaves the value
        // at -1.
        String is_first_launch_str = String.valueOf(conversionData.get("is_first_launch"));
        int is_first_launch = -1;//value with null
        // Only "true" or "false", matched case-insensitively, map to 1 or 0.
        if(is_first_launch_str.equalsIgnoreCase("true") || is_first_launch_str.equalsIgnoreCase("false") ){
            is_first_launch = Boolean.valueOf(is_first_launch_str) ? 1 : 0;
        }

        String af_status = String.valueOf(conversionData.get("af_status"));
        // Any af_status other than "Non-organic" or "Organic" skips both branches and stores
        // nothing.
        if(af_status.equals("Non-organic")) {

            String media_source = String.valueOf(conversionData.get("media_source"));
            String campaign = String.valueOf(conversionData.get("campaign"));
            String af_siteid = String.valueOf(conversionData.get("af_siteid"));
            String af_sub1 = String.valueOf(conversionData.get("af_sub1"));
            String af_sub2 = String.valueOf(conversionData.get("af_sub2"));
            String af_sub3 = String.valueOf(conversionData.get("af_sub3"));
            String af_sub4 = String.valueOf(conversionData.get("af_sub4"));
            String af_sub5 = String.valueOf(conversionData.get("af_sub5"));

            editor.putString("AF_Attr-mediaSource", media_source);
            editor.putString("AF_Attr-campaign", campaign);
            // Keeps the first non-organic campaign ever seen. The plain campaign key above is
            // overwritten on every callback.
            if (prefs.getString("AF_Attr-campaign-only-set-once", "not_set").equals("not_set")) {
                editor.putString("AF_Attr-campaign-only-set-once", campaign);
            }
            editor.putString("AF_Attr-siteId", af_siteid);
            editor.putString("AF_Attr-sub1", af_sub1);
            editor.putString("AF_Attr-sub2", af_sub2);
            editor.putString("AF_Attr-sub3", af_sub3);
            editor.putString("AF_Attr-sub4", af_sub4);
            editor.putString("AF_Attr-sub5", af_sub5);

            TOSDebug.logC("AppsFlyer: This is a non organic install. Media source: " + media_source + " Campaign: " + campaign);

            //shorten the campaign name for the user property
            String campaign_firebase = campaign.replace("Campaign", "C");
            campaign_firebase = campaign_firebase.replace("Solitaire GP", "2");

            TOSAnalytics.getInstance().mFirebaseAnalytics.setUserProperty("AF_MEDIA_SOURCE", media_source);
            TOSAnalytics.getInstance().mFirebaseAnalytics.setUserProperty("AF_CAMPAIGN", campaign_firebase);
            TOSAnalytics.getInstance().mFirebaseAnalytics.setUserProperty("AF_SITE_ID", af_siteid);
            // The full attribution event is sent once ever per install, whichever branch first
            // reaches it.
            if (!prefs.getBoolean("Analytics_cAppsFlyerLoadedAttrDataSent", false)) {
                Map<String, Object> params = new HashMap<>();

                params.put("cAFMediaSource", TOSUtilities.limitStrTo100(media_source));
                params.put("cAFCampaign", TOSUtilities.limitStrTo100(campaign));
                params.put("cAFClickId", TOSUtilities.limitStrTo100(String.valueOf(conversionData.get("clickid"))));
                params.put("cAFSiteId", TOSUtilities.limitStrTo100(af_siteid));
                params.put("cAFSub1", TOSUtilities.limitStrTo100(af_sub1));
                params.put("cAFSub2", TOSUtilities.limitStrTo100(af_sub2));
                params.put("cAFSub3", TOSUtilities.limitStrTo100(af_sub3));
                params.put("cAFSub4", TOSUtilities.limitStrTo100(af_sub4));
                params.put("cAFSub5", TOSUtilities.limitStrTo100(af_sub5));
                params.put("cAFKeywords", TOSUtilities.limitStrTo100(String.valueOf(conversionData.get("af_keywords"))));
                params.put("cAFClickTime", TOSUtilities.limitStrTo100(String.valueOf(conversionData.get("click_time"))));
                params.put("cAFInstallTime", TOSUtilities.limitStrTo100(String.valueOf(conversionData.get("install_time"))));
                params.put("cAFAgency", TOSUtilities.limitStrTo100(String.valueOf(conversionData.get("agency"))));
                params.put("cAFIsFB", TOSUtilities.limitStrTo100(String.valueOf(conversionData.get("is_fb"))));
                params.put("cAFFBAdId", TOSUtilities.limitStrTo100(String.valueOf(conversionData.get("ad_id"))));
                params.put("cAFFBCampaignId", TOSUtilities.limitStrTo100(String.valueOf(conversionData.get("campaign_id"))));
                params.put("cAFFBAdSet", TOSUtilities.limitStrTo100(String.valueOf(conversionData.get("adset"))));
                params.put("cAFFBAdSetId", TOSUtilities.limitStrTo100(String.valueOf(conversionData.get("adset_id"))));
                params.put("cAFOrigCost", TOSUtilities.limitStrTo100(String.valueOf(conversionData.get("orig_cost"))));
                params.put("cAFCostCentsUSD", TOSUtilities.limitStrTo100(String.valueOf(conversionData.get("cost_cents_USD"))));
                // Carries the parsed -1, 0 or 1 value, not the raw string.
                params.put("cAFIsFirstLaunch", is_first_launch);
                
                params.put("TOS_ID", TOSAnalytics.getInstance().tosId);
                
                TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cAFAttributionData", TOSUtilities.analyticsMapToBundle(params));
                
                TOSAnalytics.getInstance().sendAfEvent("cAFAttributionData", params);
                editor.putBoolean("Analytics_cAppsFlyerLoadedAttrDataSent", true);
            }

        }else if(af_status.equals("Organic")) {
            // Organic installs store only the media source. The other AF_Attr keys keep any
            // earlier values.
            editor.putString("AF_Attr-mediaSource", "Organic");
            TOSDebug.logC("AppsFlyer: This is an organic install.");
            TOSAnalytics.getInstance().mFirebaseAnalytics.setUserProperty("AF_MEDIA_SOURCE", "Organic");
            TOSAnalytics.getInstance().mFirebaseAnalytics.setUserProperty("AF_CAMPAIGN", "tos_null");
            TOSAnalytics.getInstance().mFirebaseAnalytics.setUserProperty("AF_SITE_ID", "tos_null");
            if (!prefs.getBoolean("Analytics_cAppsFlyerLoadedAttrDataSent", false)) {

                Map<String, Object> params = new HashMap<>();
                params.put("cAFMediaSource", "Organic");
                params.put("cAFCampaign", "Organic");
                params.put("cAFClickId", "Organic");
                params.put("cAFSiteId", "Organic");
                params.put("cAFSub1", "Organic");
                params.put("cAFSub2", "Organic");
                params.put("cAFSub3", "Organic");
                params.put("cAFSub4", "Organic");
                params.put("cAFSub5", "Organic");
                params.put("cAFKeywords", "Organic");
                params.put("cAFClickTime", "Organic");
                params.put("cAFInstallTime", "Organic");
                params.put("cAFAgency", "Organic");
                params.put("cAFIsFB", "Organic");
                params.put("cAFFBAdId", "Organic");
                params.put("cAFFBCampaignId", "Organic");
                params.put("cAFFBAdSet", "Organic");
                params.put("cAFFBAdSetId", "Organic");
                params.put("cAFOrigCost", "Organic");
                params.put("cAFCostCentsUSD", "Organic");
                params.put("cAFIsFirstLaunch", is_first_launch);

                params.put("TOS_ID", TOSAnalytics.getInstance().tosId);

                TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cAFAttributionData", TOSUtilities.analyticsMapToBundle(params));

                TOSAnalytics.getInstance().sendAfEvent("cAFAttributionData", params);
                editor.putBoolean("Analytics_cAppsFlyerLoadedAttrDataSent", true);
            }
        }

        // The load time is logged only on AppsFlyer's first launch. Any other value sets the
        // logged flag, so no later callback logs a load time.
        if(is_first_launch == 1){
            if (!prefs.getBoolean("Analytics_cAppsFlyerAttrDataTimeLogged", false)) {
                Map<String, Object> params = new HashMap<>();
                params.put("cSecondsToLoad", TOSAnalytics.getInstance().cCurrentSeshTime() );
                TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cAppsFlyerLoadedAttrData", TOSUtilities.analyticsMapToBundle(params));
                editor.putBoolean("Analytics_cAppsFlyerAttrDataTimeLogged", true);
            }

        }else{
            //load time is only logged for the first launch
            editor.putBoolean("Analytics_cAppsFlyerAttrDataTimeLogged", true);
        }

        // A single apply stores all the edits made above.
        editor.apply();
    }
    @Override
    public void onAttributionFailure(String errorMessage) {
    }
    /**
     * Uses the same once-only flag as the success path, so at most one load-time or failure event
     * is ever logged.
     */
    @Override
    public void onConversionDataFail(String errorMessage) {
        TOSDebug.logC("AppsFlyer onInstallConversionDataLoaded:"
                + "error getting conversion data: " + errorMessage);
        if (!prefs.getBoolean("Analytics_cAppsFlyerAttrDataTimeLogged", false)) {
            Map<String, Object> params = new HashMap<>();
            params.put("cSecondsToLoad", TOSAnalytics.getInstance().cCurrentSeshTime() );
            params.put("errorMessage", TOSUtilities.limitStrTo100(errorMessage) );
            TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cAppsFlyerLoadedAttrDataFail", TOSUtilities.analyticsMapToBundle(params));
            editor.putBoolean("Analytics_cAppsFlyerAttrDataTimeLogged", true);
            editor.apply();
        }
    }
    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData) {
        for (String attrName : attributionData.keySet()) {
        }
    }
    /**
     * Example: started 2,500,000 µs ago returns 2.5. The value is divided as a double, so
     * fractions of a second count.
     */
    public BigDecimal cSecSinceActive(){
        return BigDecimal.valueOf( (TOSUtilities.NOW_MICROS() - this.cActivityOnStartTimestamp)/(double)1000000);
    }
    /**
     * Reschedules itself before doing any work, giving a steady one-second chain until
     * mainActivityOnStop removes all pending callbacks.
     */
    private Runnable delegateTimerRunnable = new Runnable() {
        @Override
        public void run() {
            delegateTimerHandler.postDelayed(this, 1000);
            delegateTimerRunMethod();
        }
    };
}
