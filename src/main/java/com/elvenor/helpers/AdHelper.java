/*
 * Keeps one process-wide instance that creates, caches and refreshes MoPub banner and interstitial
 * ads. The ad unit ids come from string resources and are chosen by device class, tablet or phone.
 * prefetchAllMPAds builds the maps and requests one banner and three interstitials. The instance
 * is the listener for every ad it creates, so load, failure, show and dismiss callbacks update
 * shared per-unit state: load times, failure counts and the on-resume and game-won flags. Failed
 * interstitials get a limited number of delayed retries, dismissed ones are refetched at once, and
 * refreshStaleInterstitialsSkipCheck re-requests missing, hour-old or unready units. setActivity
 * must run before any fetch, and each request carries a comma-separated keyword string built by
 * getKeyWords.
 */
package com.elvenor.helpers;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.elvenor.freecellSolitaireGP.MainApplication;
import com.elvenor.freecellSolitaireGP.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Implements both listener interfaces, so the single instance receives the callbacks of every
 * banner and interstitial it creates. Serializable works together with readResolve, so
 * deserialising hands back the shared instance instead of a second one.
 */
public class AdHelper implements Serializable, MoPubView.BannerAdListener, MoPubInterstitial.InterstitialAdListener {
    /**
     * Shared preferences file name, used both by fetchMPBanner when it writes and by getKeyWords
     * when it reads.
     */
    private static String prefName = "storedData";
    /**
     * Host activity passed to each new MoPubView and MoPubInterstitial. It stays null until
     * setActivity is called.
     */
    private Activity mActivity;
    /**
     * Banner views keyed by ad unit id. prefetchAllMPAds replaces this map and
     * mainActivityOnDestroy sets it to null, so every lookup checks for null first.
     */
    private Map<String, MoPubView> adViews;
    /**
     * Holds at most one controller per ad unit id, because fetchMPInterstitial destroys the
     * previous controller when it replaces it.
     */
    private Map<String, MoPubInterstitial> interstitialControllers;
    /**
     * Starts false in getInstance. In this class it is only ever set to true, by
     * onInterstitialShown for the game-won unit.
     */
    public boolean gameWonInterstitialJustShown;
    /**
     * Once true, checkAndShowOnResume stops showing the on-resume interstitial. It is set in
     * onInterstitialShown and never cleared in this class.
     */
    public boolean onResumeShowedInSession;
    /**
     * Time of the last on-resume show, taken from Common.NOW_MICROS(). It starts at 0 rather than
     * null.
     */
    public Long lastOnResumeShowTimestamp;
    /**
     * Last successful load time per interstitial unit, in Common.NOW_MICROS() units. An entry is
     * removed on failure, so the refresh check then treats that unit as never loaded.
     */
    private Map<String, Long> mpInterstitialLoadTimes;
    /**
     * Consecutive load failures per interstitial unit. A successful load resets the count to 0,
     * and the count decides whether onInterstitialFailed schedules a retry.
     */
    private Map<String, Integer> adLoadFailCount;
    /**
     * Null until prefetchAllMPAds runs with ads enabled. Until then
     * refreshStaleInterstitialsSkipCheck does nothing; afterwards it uses this value to limit
     * checks to one every 30 seconds.
     */
    private Long lastMPInterstitialRefreshCheck;
    /**
     * Set by onBannerLoaded and never cleared in this class.
     */
    public boolean anyBannerLoadedInSession = false;

    //make private constructor
    private AdHelper() {

        // Prevent form the reflection api.
        if (sSoleInstance != null) {
            // Any construction after the instance exists, for example through reflection, throws
            // here instead of creating a second instance.
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

    }

    // Static variable single_instance
    private static volatile AdHelper sSoleInstance;

    //static method to create instance of AdHelper
    public static AdHelper getInstance() {
        // The first null check runs without the lock, so calls after creation never synchronise.
        // Because sSoleInstance is volatile, the write made inside the lock is visible to other
        // threads.
        if (sSoleInstance == null) {
            // Double check locking pattern
            synchronized (AdHelper.class) { //Check for the second time.
                //if there is no instance available... create new one

                if (sSoleInstance == null) {
                    // Only the first thread to get the lock creates the instance. A thread that
                    // was waiting on the lock then finds it non-null and skips this block.
                    sSoleInstance = new AdHelper();
                    sSoleInstance.gameWonInterstitialJustShown = false;
                    // The timestamp starts at 0 rather than null, so code that reads it before any
                    // on-resume show gets a number.
                    sSoleInstance.lastOnResumeShowTimestamp = Long.valueOf(0);
                }
            }
        }

        return sSoleInstance;
    }

    //Make singleton from serialize and deserialize operation.
    protected AdHelper readResolve() {
        // Java serialization calls readResolve after deserialising. Returning getInstance() throws
        // away the deserialised copy, so no field values read from the stream are kept.
        Log.d("DEVELOPER","AdHelper - readResolve()");
        return getInstance();
    }

    /**
     * Stores the activity on the shared instance. Every later fetch creates its ad with this
     * activity, so it must be set before prefetchAllMPAds or any refetch.
     */
    public void setActivity(Activity activity) {
        sSoleInstance.mActivity = activity;
    }

    public void prefetchAllMPAds() {

        // With ads disabled no maps are created. lastMPInterstitialRefreshCheck then stays null,
        // so refreshStaleInterstitialsSkipCheck also returns early.
        if (!Common.SHOW_ADS) {
            return;
        }

        Log.d("DEVELOPER","AdHelper - prefetchAllMPAds");

        // New maps clear every per-unit load time and failure count. Each unit therefore starts as
        // never loaded, with zero failures.
        sSoleInstance.adViews = new HashMap<String, MoPubView>();
        sSoleInstance.interstitialControllers = new HashMap<String, MoPubInterstitial>();
        sSoleInstance.adLoadFailCount = new HashMap<String, Integer>();
        sSoleInstance.mpInterstitialLoadTimes = new HashMap<String, Long>();

        ArrayList<String> mpBanners = new ArrayList<>();
        ArrayList<String> mpInterstitials = new ArrayList<>();

        // Each branch picks one banner unit and three interstitial units (on-resume, new-game,
        // game-won) for its device class. refreshStaleInterstitialsSkipCheck and the callbacks
        // repeat the same choice.
        if (Common.IS_TABLET()) {
            mpBanners.add(MainApplication.getAppContext().getString(R.string.kFreeCellMoPub728x90));

            mpInterstitials.add(MainApplication.getAppContext().getString(R.string.kFreeCellMoPubOnResume768x1024));
            mpInterstitials.add(MainApplication.getAppContext().getString(R.string.kFreeCellMoPubNewGame768x1024));
            mpInterstitials.add(MainApplication.getAppContext().getString(R.string.kFreeCellMoPubGameWon768x1024));
        }
        else {
            mpBanners.add(MainApplication.getAppContext().getString(R.string.kFreeCellMoPub320x50));

            mpInterstitials.add(MainApplication.getAppContext().getString(R.string.kFreeCellMoPubOnResume320x480));
            mpInterstitials.add(MainApplication.getAppContext().getString(R.string.kFreeCellMoPubNewGame320x480));
            mpInterstitials.add(MainApplication.getAppContext().getString(R.string.kFreeCellMoPubGameWon320x480));
        }

        // Banners are requested before the interstitial refresh timestamp is set and before any
        // interstitial is requested.
        for (String adUnitId:mpBanners) {
            fetchMPBanner(adUnitId);
        }

        //Record the refresh check time and prefetch the interstitials
        sSoleInstance.lastMPInterstitialRefreshCheck = Common.NOW_MICROS();
        // Setting lastMPInterstitialRefreshCheck just above starts the 30-second throttle. A
        // refresh check made right after prefetch is skipped unless skipInterval is true.
        for (String adUnitId:mpInterstitials) {
            fetchMPInterstitial(adUnitId);
        }
    }

    /**
     * Creates, configures, caches and loads one banner for the given unit, then announces it with
     * a local broadcast.
     */
    private void fetchMPBanner(String bannerAdUnitId) {

        if (!Common.SHOW_ADS) {
            return;
        }

        //Save which adunitid we have for a banner for later on banner lookup
        SharedPreferences mySharedPreferences =
                MainApplication.getAppContext().getSharedPreferences(prefName, Activity.MODE_PRIVATE);
        // The unit id is stored under mpBannerPlacementId before the view is created. apply()
        // writes the preference asynchronously.
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("mpBannerPlacementId", bannerAdUnitId);
        editor.apply();

        // Instantiate a MoPubView
        MoPubView bannerView = new MoPubView(mActivity);

        //Assign the AdUnit ID
        bannerView.setAdUnitId(bannerAdUnitId);

        // The listener is attached before loadAd, so onBannerLoaded or onBannerFailed reaches this
        // instance for this view.
        bannerView.setBannerAdListener(this);

        // The keywords are rebuilt for every request, so they reflect the current preferences and
        // Analytics counters.
        String keywords = getKeyWords();

        bannerView.setKeywords(keywords);

        // Set the Ad size
        if (Common.IS_TABLET()) {
            // The banner height follows the same tablet check that chose the unit id.
            bannerView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_90);
        } else {
            bannerView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
        }

        // adViews is null after mainActivityOnDestroy, or when prefetch never ran. It is recreated
        // here so the new banner can still be stored.
        if (sSoleInstance.adViews == null) {
            sSoleInstance.adViews = new HashMap<String, MoPubView>();
        }

        //Store away adView with the AdUnitID
        sSoleInstance.adViews.put(bannerAdUnitId, bannerView);

        // The debug log records the keyword string and its length.
        if (Common.SHOW_DEBUG_LOGS()) {
            Log.d("DEVELOPER", "AdHelper: MoPub fetchMPBanner for " + bannerAdUnitId + " with Keywords (" + keywords.length() + ") - " + keywords);
        }

        // The view is cached before loading starts, so mpBannerForUnitId can return it while the
        // load is still running.
        bannerView.loadAd();

        // A request is logged on every fetch, whatever the outcome. The load, impression and
        // failure events are logged by the banner callbacks.
        Analytics.getInstance().logGeneralAdDataEvent("req", "banner");

        // This broadcast is sent once loadAd has been called, not once the banner has loaded. Its
        // message extra tells it apart from the interstitial-dismissed messages sent on the same
        // action.
        Intent intent = new Intent("tos-custom-notification");
        intent.putExtra("message", "AdHelperBannerCreated");
        LocalBroadcastManager.getInstance(MainApplication.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Returns the cached view for the unit. It returns null when no map exists or the unit was
     * never fetched.
     */
    public MoPubView mpBannerForUnitId(String mpAdUnitId) {

        if (sSoleInstance.adViews == null) {
            return null;
        }

        return sSoleInstance.adViews.get(mpAdUnitId);
    }

    /**
     * Swaps the banner for the current device class for a newly fetched one.
     */
    public void manuallyRefreshBanner() {

        //Grab the banner placement ID for this device type
        String bannerAdUnitId;

        // Uses the same unit selection as prefetchAllMPAds, so it replaces the banner stored
        // there.
        if (Common.IS_TABLET()) {
            bannerAdUnitId = MainApplication.getAppContext().getString(R.string.kFreeCellMoPub728x90);

        } else { //phone
            bannerAdUnitId = MainApplication.getAppContext().getString(R.string.kFreeCellMoPub320x50);
        }

        //Remove and destroy old one
        if (sSoleInstance.adViews != null && sSoleInstance.adViews.get(bannerAdUnitId) != null) {
            // remove returns the old view, which is destroyed. The get check just before makes
            // sure remove never returns null here.
            sSoleInstance.adViews.remove(bannerAdUnitId).destroy();
        }

        // The fetch runs even when no old banner was cached, and it recreates adViews if that map
        // was null.
        fetchMPBanner(bannerAdUnitId);
    }

    /**
     * Creates a new controller for the unit, stores it in place of any earlier one and starts
     * loading. Prefetch, retries, dismissals and refresh checks all call this.
     */
    public void fetchMPInterstitial(String interstitialAdUnitId) {

        if (!Common.SHOW_ADS) {
            return;
        }

        // Instantiate an interstitial controller
        MoPubInterstitial interstitial = new MoPubInterstitial(mActivity, interstitialAdUnitId);

        //Set delegates
        interstitial.setInterstitialAdListener(this);

        // The keywords are rebuilt for each controller, like in fetchMPBanner.
        String keywords = getKeyWords();

        interstitial.setKeywords(keywords);

        //Store unit id so we can look up later
        Map<String, Object> localExtras = new HashMap<>();
        // The callbacks receive only the controller, so each one reads the unit id back from this
        // mp_ad_unit_id extra.
        localExtras.put("mp_ad_unit_id", interstitialAdUnitId);
        interstitial.setLocalExtras(localExtras);

        // Recreated when null, so a retry or refresh after mainActivityOnDestroy can still store
        // its controller.
        if (sSoleInstance.interstitialControllers == null) {
            sSoleInstance.interstitialControllers = new HashMap<String, MoPubInterstitial>();
        }

        // A controller fetched earlier for this unit is destroyed as it is replaced.
        MoPubInterstitial oldInterstitial = sSoleInstance.interstitialControllers.put(interstitialAdUnitId, interstitial);
        // put returns null the first time a unit is fetched, so nothing is destroyed on that first
        // fetch.
        if (oldInterstitial != null) {
            oldInterstitial.destroy();
        }

        // The debug log records the unit id and the keyword string with its length.
        if (Common.SHOW_DEBUG_LOGS()) {
            Log.d("DEVELOPER", "AdHelper: MoPub fetchMPInterstitial for " + interstitialAdUnitId + " with Keywords (" + keywords.length() + ") - " + keywords);
        }

        //Load it straight away.
        interstitial.load();

        // Logged as a full request each time, including retries and refreshes.
        Analytics.getInstance().logGeneralAdDataEvent("req", "full");
    }

    /**
     * Returns null when no map exists or the unit has no controller.
     */
    public MoPubInterstitial mpInterstitialForUnitId(String mpAdUnitId) {

        if (sSoleInstance.interstitialControllers == null) {
            return null;
        }

        return sSoleInstance.interstitialControllers.get(mpAdUnitId);
    }

    /**
     * Destroys every cached banner and interstitial and sets both maps to null. Load times,
     * failure counts and the refresh timestamp are left unchanged.
     */
    public void mainActivityOnDestroy() {

        //Destroy adViews and Interstitials.
        if (sSoleInstance.adViews != null) {
            for (MoPubView anAdView : sSoleInstance.adViews.values()) {
                // Values are checked for null before destroy is called on them.
                if (anAdView != null) {
                    anAdView.destroy();
                }
            }
        }

        // After this, mpBannerForUnitId returns null until a fetch recreates the map.
        sSoleInstance.adViews = null;

        if (sSoleInstance.interstitialControllers != null) {
            for (MoPubInterstitial anInterstitialController : sSoleInstance.interstitialControllers.values()) {
                if (anInterstitialController != null) {
                    anInterstitialController.destroy();
                }
            }
        }

        sSoleInstance.interstitialControllers = null;
    }

    /**
     * A successful load is logged as both a load and an impression, and it sets
     * anyBannerLoadedInSession.
     */
    @Override
    public void onBannerLoaded(MoPubView bannerView) {
        if (Common.SHOW_DEBUG_LOGS()) {
            Log.d("DEVELOPER", "AdHelper MoPub Banners - onBannerLoaded for MPID: " + bannerView.getAdUnitId());
        }

        Analytics.getInstance().logGeneralAdDataEvent("load", "banner");
        Analytics.getInstance().logGeneralAdDataEvent("imp", "banner");

        sSoleInstance.anyBannerLoadedInSession = true;
    }

    /**
     * A banner failure is only logged. Unlike interstitials, banners get no failure count and no
     * retry.
     */
    @Override
    public void onBannerFailed(MoPubView bannerView, MoPubErrorCode errorCode) {
        if (Common.SHOW_DEBUG_LOGS()) {
            Log.d("DEVELOPER", "AdHelper MoPub Banners - onBannerFailed for MPID: " + bannerView.getAdUnitId() + " with error: " + errorCode);
        }

        Analytics.getInstance().logGeneralAdDataEvent("fail", "banner");
    }

    /**
     * A banner click is only logged.
     */
    @Override
    public void onBannerClicked(MoPubView bannerView) {
        if (Common.SHOW_DEBUG_LOGS()) {
            Log.d("DEVELOPER", "AdHelper MoPub Banners - onBannerClicked for MPID: " + bannerView.getAdUnitId());
        }

        Analytics.getInstance().logGeneralAdDataEvent("click", "banner");
    }

    /**
     * Required by the listener interface. Expand events are ignored.
     */
    @Override
    public void onBannerExpanded(MoPubView banner) {

    }

    /**
     * Required by the listener interface. Collapse events are ignored.
     */
    @Override
    public void onBannerCollapsed(MoPubView banner) {

    }

    /**
     * Reads the unit id from the extra set in fetchMPInterstitial.
     */
    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        Map<String, Object> localExtras = interstitial.getLocalExtras();
        final String adUnitId = (String) localExtras.get("mp_ad_unit_id");

        if (Common.SHOW_DEBUG_LOGS()) {
            Log.d("DEVELOPER", "AdHelper MoPub Interstitials - onInterstitialLoaded for MPID: " + adUnitId);
        }

        // A success resets the failure count, so a later run of failures gets two fresh retries.
        sSoleInstance.adLoadFailCount.put(adUnitId, 0);
        // Records the load time for the one-hour staleness test. The next call may then show the
        // on-resume unit at once.
        sSoleInstance.mpInterstitialLoadTimes.put(adUnitId, Common.NOW_MICROS());

        //See if this is the OnResume and we need to show right away ...
        checkAndShowOnResume(adUnitId);

        // A load is logged for every unit, whether or not it was shown immediately.
        Analytics.getInstance().logGeneralAdDataEvent("load", "full");
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

        Map<String, Object> localExtras = interstitial.getLocalExtras();
        // Reads the unit id from the extra set in fetchMPInterstitial.
        final String adUnitId = (String) localExtras.get("mp_ad_unit_id");

        if (Common.SHOW_DEBUG_LOGS()) {
            Log.d("DEVELOPER", "AdHelper MoPub Interstitials - interstitialDidFailToLoadAd for MPID: " + adUnitId + " with error: " + errorCode.toString());
        }

        // Removing the load time makes refreshStaleInterstitialsSkipCheck treat the unit as
        // unloaded, so its next pass refetches it.
        if (sSoleInstance.mpInterstitialLoadTimes.get(adUnitId) != null) {
            sSoleInstance.mpInterstitialLoadTimes.remove(adUnitId);
        }

        // A missing entry counts as zero earlier failures.
        int adLoadFailures = 0;
        if (sSoleInstance.adLoadFailCount.get(adUnitId) != null) {
            adLoadFailures = sSoleInstance.adLoadFailCount.get(adUnitId);
        }

        adLoadFailures++;

        sSoleInstance.adLoadFailCount.put(adUnitId, adLoadFailures);

        // Example: the first failure gives a count of 1 and the second a count of 2, and each
        // schedules a retry 11 seconds later. The third gives 3 and schedules nothing. After that
        // only a dismissal or a refresh check requests the unit again.
        if (adLoadFailures <= 2) { //If this widget is not working .. dont keep requesting ..
            final int delayMs = 11000;
            // new Handler() binds to the looper of the thread running this callback, so the
            // delayed retry runs on that same thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (Common.SHOW_DEBUG_LOGS()) {
                        Log.d("DEVELOPER", "AdHelper MoPub Interstitials - Attempting to reload interstitial for MPID: " + adUnitId);
                    }

                    //try to reload interstitial after the delay
                    fetchMPInterstitial(adUnitId);
                }
            }, delayMs);
        }

        // A failure is logged every time, whether or not a retry was scheduled.
        Analytics.getInstance().logGeneralAdDataEvent("fail", "full");
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {

        Map<String, Object> localExtras = interstitial.getLocalExtras();
        // Reads the unit id from the extra set in fetchMPInterstitial.
        final String adUnitId = (String) localExtras.get("mp_ad_unit_id");

        if (Common.SHOW_DEBUG_LOGS()) {
            Log.d("DEVELOPER", "AdHelper MoPub Interstitials - onInterstitialShown for MPID: " + adUnitId);
        }

        // The on-resume id is resolved for the current device class, the same way
        // checkAndShowOnResume does it.
        String interstitialOnResumePID;
        if (Common.IS_TABLET()) {
            interstitialOnResumePID = MainApplication.getAppContext().getString(R.string.kFreeCellMoPubOnResume768x1024);
        } else {
            interstitialOnResumePID = MainApplication.getAppContext().getString(R.string.kFreeCellMoPubOnResume320x480);
        }

        // The resource string is the receiver of equals, so a null adUnitId simply gives false.
        if (interstitialOnResumePID.equals(adUnitId)) {
            // Marks the on-resume ad as used for this session, which stops checkAndShowOnResume
            // from showing it again. The timestamp is in Common.NOW_MICROS() units.
            sSoleInstance.onResumeShowedInSession = true;
            sSoleInstance.lastOnResumeShowTimestamp = Common.NOW_MICROS();
        }

        String interstitialGameWonPID;
        if (Common.IS_TABLET()) {
            interstitialGameWonPID = MainApplication.getAppContext().getString(R.string.kFreeCellMoPubGameWon768x1024);
        } else {
            interstitialGameWonPID = MainApplication.getAppContext().getString(R.string.kFreeCellMoPubGameWon320x480);
        }

        // Only the game-won unit for the current device class sets this flag.
        if (interstitialGameWonPID.equals(adUnitId)) {
            sSoleInstance.gameWonInterstitialJustShown = true;
        }

        // Every show is logged as a full impression, whichever unit it came from.
        Analytics.getInstance().logGeneralAdDataEvent("imp", "full");
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

        Map<String, Object> localExtras = interstitial.getLocalExtras();
        final String adUnitId = (String) localExtras.get("mp_ad_unit_id");

        if (Common.SHOW_DEBUG_LOGS()) {
            Log.d("DEVELOPER", "AdHelper MoPub Interstitials - onInterstitialClicked for MPID: " + adUnitId);
        }

        Analytics.getInstance().logGeneralAdDataEvent("click", "full");
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {

        Map<String, Object> localExtras = interstitial.getLocalExtras();
        // Reads the unit id from the extra set in fetchMPInterstitial.
        final String adUnitId = (String) localExtras.get("mp_ad_unit_id");

        if (Common.SHOW_DEBUG_LOGS()) {
            Log.d("DEVELOPER", "AdHelper MoPub Interstitials - onInterstitialDismissed for MPID: " + adUnitId);
        }

        //Straight away
        fetchMPInterstitial(adUnitId);

        //Broadcast when a New Game interstitial is dismissed
        ArrayList<String> interstitialNewGamePIDs = new ArrayList<>();
        // Both the tablet and the phone ids are listed, so the match here does not depend on the
        // current device class. The dismissed unit has already been refetched before either
        // broadcast below is sent.
        interstitialNewGamePIDs.add(MainApplication.getAppContext().getString(R.string.kFreeCellMoPubNewGame768x1024));
        interstitialNewGamePIDs.add(MainApplication.getAppContext().getString(R.string.kFreeCellMoPubNewGame320x480));

        ArrayList<String> interstitialGameWonPIDs =  new ArrayList<>();
        //Broadcast when a Game Won interstitial is dismissed
        interstitialGameWonPIDs.add(MainApplication.getAppContext().getString(R.string.kFreeCellMoPubGameWon768x1024));
        interstitialGameWonPIDs.add(MainApplication.getAppContext().getString(R.string.kFreeCellMoPubGameWon320x480));

        // The new-game and game-won messages use the same tos-custom-notification action as the
        // banner-created message.
        if (interstitialNewGamePIDs.contains(adUnitId)) {
            Intent intent = new Intent("tos-custom-notification");
            intent.putExtra("message", "AdHelperInterstitialNewGameDidDisappear");
            LocalBroadcastManager.getInstance(MainApplication.getAppContext()).sendBroadcast(intent);
        }

        // Dismissing the on-resume unit sends no broadcast. It is only refetched.
        if (interstitialGameWonPIDs.contains(adUnitId)) {
            Intent intent = new Intent("tos-custom-notification");
            intent.putExtra("message", "AdHelperInterstitialGameWonDidDisappear");
            LocalBroadcastManager.getInstance(MainApplication.getAppContext()).sendBroadcast(intent);
        }
    }

    /**
     * Shows the on-resume interstitial right after it loads, but only early in a session and at
     * most once per session. onInterstitialLoaded calls this for every unit.
     */
    private void checkAndShowOnResume(String adUnitId) {

        String interstitialOnResumePID;
        if (Common.IS_TABLET()) {
            interstitialOnResumePID = MainApplication.getAppContext().getString(R.string.kFreeCellMoPubOnResume768x1024);
        } else {
            interstitialOnResumePID = MainApplication.getAppContext().getString(R.string.kFreeCellMoPubOnResume320x480);
        }

        // Any other unit just stays cached until the caller shows it.
        if (!interstitialOnResumePID.equals(adUnitId)) { //Not the one were interested in
            return;
        }

        // This debug log uses the tag Developer instead of DEVELOPER, so a DEVELOPER log filter
        // will not catch it.
        String cCurrentSeshTime = Analytics.getInstance().cCurrentSeshTime().toString();
        Log.d("Developer", "AdHelper Interstitials - On Resume Load time: " + cCurrentSeshTime);

        // Example: a load that finishes when cCurrentSeshTime is 2.4 goes on to the checks below.
        // A value of exactly 2.5, or anything higher, returns without showing, because the test is
        // greater-than-or-equal.
        if (Analytics.getInstance().cCurrentSeshTime() >= (float) (2.5)) { //More than 2.5 seconds - too late to show ..
            return;
        }

        if (sSoleInstance.onResumeShowedInSession) { //already shown in this session
            return;
        }

        //Straight away if we are ready
        MoPubInterstitial interstitial = mpInterstitialForUnitId(adUnitId);
        // If the controller is missing or not ready, nothing is shown and this method schedules
        // nothing further.
        if (interstitial != null) {
            if (interstitial.isReady()) {
                interstitial.show();
            }
        }
    }

    /**
     * Re-requests interstitials that were never loaded, failed, are over an hour old or are not
     * ready. Passing skipInterval as true bypasses the 30-second throttle.
     */
    public void refreshStaleInterstitialsSkipCheck(boolean skipInterval) {

        if (!Common.SHOW_ADS) {
            return;
        }

        if (sSoleInstance.lastMPInterstitialRefreshCheck == null) { //Dont do anything if init was not done
            return;
        }

        Long now = Common.NOW_MICROS();

        // Example: if the last check was 20,000,000 microseconds ago, integer division gives 20,
        // which is below 30, so the method returns. At 31,000,000 it gives 31 and the check goes
        // ahead.
        if (!skipInterval && (now - sSoleInstance.lastMPInterstitialRefreshCheck) / 1000000 < (30)) { //30 seconds
            return; //last check didnt happen over 30 seconds ago
        }

        // From here the check counts as done. The timestamp set below is updated even if no unit
        // needs refetching.
        Log.d("DEVELOPER", "AdHelper - refreshStaleInterstitials");

        //Update last check number
        sSoleInstance.lastMPInterstitialRefreshCheck = now;

        // Builds the same three unit ids as prefetchAllMPAds for the current device class.
        ArrayList<String> mpInterstitials = new ArrayList<>();

        if (Common.IS_TABLET()) {
            mpInterstitials.add(MainApplication.getAppContext().getString(R.string.kFreeCellMoPubOnResume768x1024));
            mpInterstitials.add(MainApplication.getAppContext().getString(R.string.kFreeCellMoPubNewGame768x1024));
            mpInterstitials.add(MainApplication.getAppContext().getString(R.string.kFreeCellMoPubGameWon768x1024));
        }
        else {
            mpInterstitials.add(MainApplication.getAppContext().getString(R.string.kFreeCellMoPubOnResume320x480));
            mpInterstitials.add(MainApplication.getAppContext().getString(R.string.kFreeCellMoPubNewGame320x480));
            mpInterstitials.add(MainApplication.getAppContext().getString(R.string.kFreeCellMoPubGameWon320x480));
        }

        for (String adUnitID:mpInterstitials) {
            // No load time means the unit never loaded or its last load failed, so it is requested
            // again. This can also create a controller for a unit that is missing from
            // interstitialControllers.
            if (sSoleInstance.mpInterstitialLoadTimes.get(adUnitID) == null) {
                fetchMPInterstitial(adUnitID);
            } else { //Load time is available ...

                MoPubInterstitial interstitial = null;
                // interstitial stays null when the map or the entry is missing, for example after
                // mainActivityOnDestroy.
                if (sSoleInstance.interstitialControllers != null && sSoleInstance.interstitialControllers.get(adUnitID) != null) {
                    interstitial = sSoleInstance.interstitialControllers.get(adUnitID);
                }

                Long advertLoadTime = sSoleInstance.mpInterstitialLoadTimes.get(adUnitID);
                // Example: a load 3,700,000,000 microseconds ago gives 3700 seconds, which is
                // above 3600, so the unit is refetched. At exactly 3600 seconds it is not
                // refetched, and only the readiness check below applies.
                if ((now - advertLoadTime) / 1000000 > (1 * 60 * 60)) {  //older than 1 hour = refresh

                    fetchMPInterstitial(adUnitID);

                } else if (interstitial != null) {
                    //Not an hour old yet .. but not ready to show
                    if (!interstitial.isReady()) {
                        // A controller younger than an hour that is not ready is refetched, and
                        // fetchMPInterstitial destroys it when it replaces it.
                        fetchMPInterstitial(adUnitID);
                    }
                }
            }
        }
    }

    /**
     * Builds a comma-separated list of key:value pairs, read fresh on every call. The values come
     * from fixed version values, shared preferences, Build, the default Locale and Analytics
     * counters.
     */
    private String getKeyWords() {

        //Collect up all the keywords ..
        SharedPreferences sharedPreferences = MainApplication.getAppContext().getSharedPreferences(prefName, Activity.MODE_PRIVATE);

        // These values are fixed. appVersionCode is parsed back to an int below for the rate
        // comparisons.
        String appVersionName = "1.11";
        String appVersionCode = String.valueOf(3);

        StringBuilder sb = new StringBuilder();

        String appVersionNameKCode = "appVersion:" + appVersionName;
        sb.append(appVersionNameKCode);

        String appVersionCodeKCode = "versionCode:" + appVersionCode;
        sb.append("," + appVersionCodeKCode);

        // A missing preference puts the literal text ERROR into the keyword.
        String firstInstalledVersionCode = sharedPreferences.getString("firstInstallVersionCode", "ERROR");
        String firstInstalledVersionCodeKCode = "firstInstallVersionCode:" + firstInstalledVersionCode;
        sb.append("," + firstInstalledVersionCodeKCode);

        String firstInstalledVersionName = sharedPreferences.getString("firstInstallVersion", "ERROR");
        String firstInstalledVersionNameKCode = "firstInstallVersion:" + firstInstalledVersionName;
        sb.append("," + firstInstalledVersionNameKCode);

        // Both NO_KEY defaults are always overwritten by the two comparisons below.
        String rateShown = "NO_KEY";
        String rateClicked = "NO_KEY";

        String VersionCodeLastReviewControllerShownIn = sharedPreferences.getString("VersionLastReviewControllerShownIn", "0");
        String VersionCodeLastRateControllerClickedIn = sharedPreferences.getString("VersionLastRateControllerClickedIn", "0");

        String VersionCodeLastReviewShown = sharedPreferences.getString("VersionCodeLastReviewControllerShownIn", "0");
        String VersionCodeLastRateClicked = sharedPreferences.getString("VersionCodeLastRateWidgetClickedIn", "0");

        // Example: with appVersionCode 3 and the stored default of 0, 3 > 0 gives NO, while a
        // stored 3 or higher gives YES. Integer.parseInt throws NumberFormatException if the
        // stored string is not an integer.
        if (Integer.parseInt(appVersionCode) > Integer.parseInt(VersionCodeLastReviewShown)) {
            rateShown = "NO";
        } else {
            rateShown = "YES";
        }

        // Same comparison, applied to the stored rate-click version code.
        if (Integer.parseInt(appVersionCode) > Integer.parseInt(VersionCodeLastRateClicked)) {
            rateClicked = "NO";
        } else {
            rateClicked = "YES";
        }

        String rateShownLatestVersion = "rateShownLatestVersion:" + rateShown;
        sb.append("," + rateShownLatestVersion);

        String rateClickedLatestVersion = "rateClickedLatestVersion:" + rateClicked;
        sb.append("," + rateClickedLatestVersion);

        // Build.VERSION.RELEASE is the user-visible release string, and SDK_INT below is the
        // numeric API level.
        String osVersionName = Build.VERSION.RELEASE;
        String osVersionNameKCode = "osVersion:" + osVersionName;
        sb.append("," + osVersionNameKCode);

        String osVersionInt = String.valueOf(Build.VERSION.SDK_INT);
        String osVersionIntCode = "osVersionInt:" + osVersionInt;
        sb.append("," + osVersionIntCode);

        // These boolean preferences default to false, so a missing key gives NO.
        String rateShownAnyVersion = "rateShownAnyVersion:" + (sharedPreferences.getBoolean("rateShownAnyVersion", false) ? "YES" : "NO");
        sb.append("," + rateShownAnyVersion);

        String rateClickedAnyVersion = "rateClickedAnyVersion:" + (sharedPreferences.getBoolean("rateClickedAnyVersion", false) ? "YES" : "NO");
        sb.append("," + rateClickedAnyVersion);

        String isDevMode = "isDevMode:" + (sharedPreferences.getBoolean("isDevModeEnabled", false) ? "YES" : "NO");
        sb.append("," + isDevMode);

        // Locale.toString gives language plus country, such as en_US, while getISO3Language gives
        // a three-letter code such as eng.
        String languageWithCountry = "languageWithCountry:" + Locale.getDefault().toString();
        sb.append("," + languageWithCountry);

        String language = "language:" + Locale.getDefault().getISO3Language();
        sb.append("," + language);

        String isDeveloper = "isDeveloper:" + (Common.IS_DEVELOPER ? "YES" : "NO");
        sb.append("," + isDeveloper);

        // Both this entry and the next read the same preference with default true. When it is
        // absent, isLimited is YES and adIdAvailableAndUsable is NO, and the two values are always
        // opposite.
        String isLimited = "isLimited:" + (sharedPreferences.getBoolean("limitAdTrackingSetting", true) ? "YES" : "NO");
        sb.append("," + isLimited);

        String adIdAvailableAndUsable = "adIdAvailableAndUsable:" + (sharedPreferences.getBoolean("limitAdTrackingSetting", true) ? "NO" : "YES");
        sb.append("," + adIdAvailableAndUsable);

        // Defaults to not_set. isOrganic below is YES only for the exact, case-sensitive value
        // Organic.
        String afMediaSource = sharedPreferences.getString("AF_Attr-mediaSource", "not_set");

        String afMediaSourceCode = "afMediaSource:" + afMediaSource;
        sb.append("," + afMediaSourceCode);

        String isOrganic = "isOrganic:" + (afMediaSource.equals("Organic") ? "YES" : "NO");
        sb.append("," + isOrganic);

        String afCampaign = sharedPreferences.getString("AF_Attr-campaign", "not_set");
        String afCampaignCode = "afCampaign:" + afCampaign;
        sb.append("," + afCampaignCode);

        String afSiteId = sharedPreferences.getString("AF_Attr-siteId", "not_set");
        String afSiteIdCode = "afSiteId:" + afSiteId;
        sb.append("," + afSiteIdCode);

        String sgGroup = "sg_group_number";
        // The int preferences read here and in the next entries default to 0 when absent.
        String sgGroupValue = "sgGroup:" + sharedPreferences.getInt(sgGroup, 0);
        sb.append("," + sgGroupValue);

        String DialogDoSomething = "DialogDoSomething:" + sharedPreferences.getInt("intDialogDoSomething", 0);
        sb.append("," + DialogDoSomething);

        String DialogDoNothing = "DialogDoNothing:" + sharedPreferences.getInt("intDialogDoNothing", 0);
        sb.append("," + DialogDoNothing);

        String DialogRate = "DialogRate:" + sharedPreferences.getInt("intDialogRate", 0);
        sb.append("," + DialogRate);

        String DialogUrl = "DialogUrl:" + sharedPreferences.getInt("intDialogUrl", 0);
        sb.append("," + DialogUrl);

        String IAPUrl = "intIAPUrl:" + sharedPreferences.getInt("intIAPUrl", 0);
        sb.append("," + IAPUrl);

        // Each counter group adds the raw value, then YES/NO flags that use strict greater-than.
        // Example: cDaysSinceInstall of 7 gives GreaterThan2:YES but GreaterThan7:NO.
        sb.append(",cDaysSinceInstall:" + Analytics.getInstance().cDaysSinceInstall());
        sb.append(",cDaysSinceInstallGreaterThan0:" + (Analytics.getInstance().cDaysSinceInstall() > 0 ? "YES":"NO"));
        sb.append(",cDaysSinceInstallGreaterThan1:" + (Analytics.getInstance().cDaysSinceInstall() > 1 ? "YES":"NO"));
        sb.append(",cDaysSinceInstallGreaterThan2:" + (Analytics.getInstance().cDaysSinceInstall() > 2 ? "YES":"NO"));

        sb.append(",cDaysSinceInstallGreaterThan7:" + (Analytics.getInstance().cDaysSinceInstall() > 7 ? "YES":"NO"));
        sb.append(",cDaysSinceInstallGreaterThan14:" + (Analytics.getInstance().cDaysSinceInstall() > 14 ? "YES":"NO"));
        sb.append(",cDaysSinceInstallGreaterThan30:" + (Analytics.getInstance().cDaysSinceInstall() > 30 ? "YES":"NO"));
        sb.append(",cDaysSinceInstallGreaterThan60:" + (Analytics.getInstance().cDaysSinceInstall() > 60 ? "YES":"NO"));
        sb.append(",cDaysSinceInstallGreaterThan180:" + (Analytics.getInstance().cDaysSinceInstall() > 180 ? "YES":"NO"));
        sb.append(",cDaysSinceInstallGreaterThan365:" + (Analytics.getInstance().cDaysSinceInstall() > 365 ? "YES":"NO"));

        // Same pattern as above, with thresholds 0, 1, 2, 7, 14, 30, 60, 180 and 365.
        sb.append(",cDaysSincePreviousSesh:" + Analytics.getInstance().cDaysSincePreviousSesh());
        sb.append(",cDaysSincePreviousSeshGreaterThan0:" + (Analytics.getInstance().cDaysSincePreviousSesh() > 0 ? "YES":"NO"));
        sb.append(",cDaysSincePreviousSeshGreaterThan1:" + (Analytics.getInstance().cDaysSincePreviousSesh() > 1 ? "YES":"NO"));
        sb.append(",cDaysSincePreviousSeshGreaterThan2:" + (Analytics.getInstance().cDaysSincePreviousSesh() > 2 ? "YES":"NO"));
        sb.append(",cDaysSincePreviousSeshGreaterThan7:" + (Analytics.getInstance().cDaysSincePreviousSesh() > 7 ? "YES":"NO"));
        sb.append(",cDaysSincePreviousSeshGreaterThan14:" + (Analytics.getInstance().cDaysSincePreviousSesh() > 14 ? "YES":"NO"));
        sb.append(",cDaysSincePreviousSeshGreaterThan30:" + (Analytics.getInstance().cDaysSincePreviousSesh() > 30 ? "YES":"NO"));
        sb.append(",cDaysSincePreviousSeshGreaterThan60:" + (Analytics.getInstance().cDaysSincePreviousSesh() > 60 ? "YES":"NO"));
        sb.append(",cDaysSincePreviousSeshGreaterThan180:" + (Analytics.getInstance().cDaysSincePreviousSesh() > 180 ? "YES":"NO"));
        sb.append(",cDaysSincePreviousSeshGreaterThan365:" + (Analytics.getInstance().cDaysSincePreviousSesh() > 365 ? "YES":"NO"));

        // cLTSeshCount is read as a field, not a method. Its thresholds start at 1, so a count of
        // 1 gives NO for every flag.
        sb.append(",cLTSeshCount:" + Analytics.getInstance().cLTSeshCount);
        sb.append(",cLTSeshCountGreaterThan1:" + (Analytics.getInstance().cLTSeshCount > 1 ? "YES":"NO"));
        sb.append(",cLTSeshCountGreaterThan3:" + (Analytics.getInstance().cLTSeshCount > 3 ? "YES":"NO"));
        sb.append(",cLTSeshCountGreaterThan5:" + (Analytics.getInstance().cLTSeshCount > 5 ? "YES":"NO"));
        sb.append(",cLTSeshCountGreaterThan10:" + (Analytics.getInstance().cLTSeshCount > 10 ? "YES":"NO"));

        // Only threshold flags are added here, with no raw cCurrentSeshTime value.
        // checkAndShowOnResume compares the same value against 2.5.
        sb.append(",cCurrentSeshTimeGreaterThan30:" + (Analytics.getInstance().cCurrentSeshTime() > 30 ? "YES":"NO"));
        sb.append(",cCurrentSeshTimeGreaterThan60:" + (Analytics.getInstance().cCurrentSeshTime() > 60 ? "YES":"NO"));
        sb.append(",cCurrentSeshTimeGreaterThan120:" + (Analytics.getInstance().cCurrentSeshTime() > 120 ? "YES":"NO"));
        sb.append(",cCurrentSeshTimeGreaterThan300:" + (Analytics.getInstance().cCurrentSeshTime() > 300 ? "YES":"NO"));
        sb.append(",cCurrentSeshTimeGreaterThan600:" + (Analytics.getInstance().cCurrentSeshTime() > 600 ? "YES":"NO"));
        sb.append(",cCurrentSeshTimeGreaterThan1800:" + (Analytics.getInstance().cCurrentSeshTime() > 1800 ? "YES":"NO"));
        sb.append(",cCurrentSeshTimeGreaterThan3600:" + (Analytics.getInstance().cCurrentSeshTime() > 3600 ? "YES":"NO"));

        // Only flags are added, with no raw value. The thresholds run from 30 up to 86400.
        sb.append(",cLTSeshTimeGreaterThan30:" + (Analytics.getInstance().cLTSeshTime() > 30 ? "YES":"NO"));
        sb.append(",cLTSeshTimeGreaterThan60:" + (Analytics.getInstance().cLTSeshTime() > 60 ? "YES":"NO"));
        sb.append(",cLTSeshTimeGreaterThan300:" + (Analytics.getInstance().cLTSeshTime() > 300 ? "YES":"NO"));
        sb.append(",cLTSeshTimeGreaterThan600:" + (Analytics.getInstance().cLTSeshTime() > 600 ? "YES":"NO"));
        sb.append(",cLTSeshTimeGreaterThan1800:" + (Analytics.getInstance().cLTSeshTime() > 1800 ? "YES":"NO"));
        sb.append(",cLTSeshTimeGreaterThan3600:" + (Analytics.getInstance().cLTSeshTime() > 3600 ? "YES":"NO"));
        sb.append(",cLTSeshTimeGreaterThan21600:" + (Analytics.getInstance().cLTSeshTime() > 21600 ? "YES":"NO"));
        sb.append(",cLTSeshTimeGreaterThan86400:" + (Analytics.getInstance().cLTSeshTime() > 86400 ? "YES":"NO"));

        // cDaysActive and the counters below are read as fields, each followed by its threshold
        // flags.
        sb.append(",cDaysActive:" + Analytics.getInstance().cDaysActive);
        sb.append(",cDaysActiveGreaterThan0:" + (Analytics.getInstance().cDaysActive > 0 ? "YES":"NO"));
        sb.append(",cDaysActiveGreaterThan1:" + (Analytics.getInstance().cDaysActive > 1 ? "YES":"NO"));
        sb.append(",cDaysActiveGreaterThan3:" + (Analytics.getInstance().cDaysActive > 3 ? "YES":"NO"));
        sb.append(",cDaysActiveGreaterThan7:" + (Analytics.getInstance().cDaysActive > 7 ? "YES":"NO"));
        sb.append(",cDaysActiveGreaterThan30:" + (Analytics.getInstance().cDaysActive > 30 ? "YES":"NO"));
        sb.append(",cDaysActiveGreaterThan90:" + (Analytics.getInstance().cDaysActive > 90 ? "YES":"NO"));
        sb.append(",cDaysActiveGreaterThan365:" + (Analytics.getInstance().cDaysActive > 365 ? "YES":"NO"));

        sb.append(",cDaysActiveWins:" + Analytics.getInstance().cDaysActiveWins);
        sb.append(",cDaysActiveWinsGreaterThan0:" + (Analytics.getInstance().cDaysActiveWins > 0 ? "YES":"NO"));
        sb.append(",cDaysActiveWinsGreaterThan1:" + (Analytics.getInstance().cDaysActiveWins > 1 ? "YES":"NO"));
        sb.append(",cDaysActiveWinsGreaterThan3:" + (Analytics.getInstance().cDaysActiveWins > 3 ? "YES":"NO"));
        sb.append(",cDaysActiveWinsGreaterThan7:" + (Analytics.getInstance().cDaysActiveWins > 7 ? "YES":"NO"));
        sb.append(",cDaysActiveWinsGreaterThan30:" + (Analytics.getInstance().cDaysActiveWins > 30 ? "YES":"NO"));
        sb.append(",cDaysActiveWinsGreaterThan90:" + (Analytics.getInstance().cDaysActiveWins > 90 ? "YES":"NO"));
        sb.append(",cDaysActiveWinsGreaterThan365:" + (Analytics.getInstance().cDaysActiveWins > 365 ? "YES":"NO"));

        // The games-started and games-won groups share the thresholds 0, 1, 3, 5, 10, 50 and 100.
        sb.append(",cLTGamesStarted:" + Analytics.getInstance().cLTGamesStarted);
        sb.append(",cLTGamesStartedGreaterThan0:" + (Analytics.getInstance().cLTGamesStarted > 0 ? "YES":"NO"));
        sb.append(",cLTGamesStartedGreaterThan1:" + (Analytics.getInstance().cLTGamesStarted > 1 ? "YES":"NO"));
        sb.append(",cLTGamesStartedGreaterThan3:" + (Analytics.getInstance().cLTGamesStarted > 3 ? "YES":"NO"));
        sb.append(",cLTGamesStartedGreaterThan5:" + (Analytics.getInstance().cLTGamesStarted > 5 ? "YES":"NO"));
        sb.append(",cLTGamesStartedGreaterThan10:" + (Analytics.getInstance().cLTGamesStarted > 10 ? "YES":"NO"));
        sb.append(",cLTGamesStartedGreaterThan50:" + (Analytics.getInstance().cLTGamesStarted > 50 ? "YES":"NO"));
        sb.append(",cLTGamesStartedGreaterThan100:" + (Analytics.getInstance().cLTGamesStarted > 100 ? "YES":"NO"));

        sb.append(",cLTGamesWon:" + Analytics.getInstance().cLTGamesWon);
        sb.append(",cLTGamesWonGreaterThan0:" + (Analytics.getInstance().cLTGamesWon > 0 ? "YES":"NO"));
        sb.append(",cLTGamesWonGreaterThan1:" + (Analytics.getInstance().cLTGamesWon > 1 ? "YES":"NO"));
        sb.append(",cLTGamesWonGreaterThan3:" + (Analytics.getInstance().cLTGamesWon > 3 ? "YES":"NO"));
        sb.append(",cLTGamesWonGreaterThan5:" + (Analytics.getInstance().cLTGamesWon > 5 ? "YES":"NO"));
        sb.append(",cLTGamesWonGreaterThan10:" + (Analytics.getInstance().cLTGamesWon > 10 ? "YES":"NO"));
        sb.append(",cLTGamesWonGreaterThan50:" + (Analytics.getInstance().cLTGamesWon > 50 ? "YES":"NO"));
        sb.append(",cLTGamesWonGreaterThan100:" + (Analytics.getInstance().cLTGamesWon > 100 ? "YES":"NO"));

        // Same thresholds as above, applied to the counters the Analytics field names tie to the
        // current version.
        sb.append(",cGamesStartedCurrentVersion:" + Analytics.getInstance().cGamesStartedCurrentVersion);
        sb.append(",cGamesStartedCurrentVersionGreaterThan0:" + (Analytics.getInstance().cGamesStartedCurrentVersion > 0 ? "YES":"NO"));
        sb.append(",cGamesStartedCurrentVersionGreaterThan1:" + (Analytics.getInstance().cGamesStartedCurrentVersion > 1 ? "YES":"NO"));
        sb.append(",cGamesStartedCurrentVersionGreaterThan3:" + (Analytics.getInstance().cGamesStartedCurrentVersion > 3 ? "YES":"NO"));
        sb.append(",cGamesStartedCurrentVersionGreaterThan5:" + (Analytics.getInstance().cGamesStartedCurrentVersion > 5 ? "YES":"NO"));
        sb.append(",cGamesStartedCurrentVersionGreaterThan10:" + (Analytics.getInstance().cGamesStartedCurrentVersion > 10 ? "YES":"NO"));
        sb.append(",cGamesStartedCurrentVersionGreaterThan50:" + (Analytics.getInstance().cGamesStartedCurrentVersion > 50 ? "YES":"NO"));
        sb.append(",cGamesStartedCurrentVersionGreaterThan100:" + (Analytics.getInstance().cGamesStartedCurrentVersion > 100 ? "YES":"NO"));

        sb.append(",cGamesWonCurrentVersion:" + Analytics.getInstance().cGamesWonCurrentVersion);
        sb.append(",cGamesWonCurrentVersionGreaterThan0:" + (Analytics.getInstance().cGamesWonCurrentVersion > 0 ? "YES":"NO"));
        sb.append(",cGamesWonCurrentVersionGreaterThan1:" + (Analytics.getInstance().cGamesWonCurrentVersion > 1 ? "YES":"NO"));
        sb.append(",cGamesWonCurrentVersionGreaterThan3:" + (Analytics.getInstance().cGamesWonCurrentVersion > 3 ? "YES":"NO"));
        sb.append(",cGamesWonCurrentVersionGreaterThan5:" + (Analytics.getInstance().cGamesWonCurrentVersion > 5 ? "YES":"NO"));
        sb.append(",cGamesWonCurrentVersionGreaterThan10:" + (Analytics.getInstance().cGamesWonCurrentVersion > 10 ? "YES":"NO"));
        sb.append(",cGamesWonCurrentVersionGreaterThan50:" + (Analytics.getInstance().cGamesWonCurrentVersion > 50 ? "YES":"NO"));
        sb.append(",cGamesWonCurrentVersionGreaterThan100:" + (Analytics.getInstance().cGamesWonCurrentVersion > 100 ? "YES":"NO"));

        sb.append(",endofKeywords:YES"); //Marks the end of the keyword data.

        // The result starts with appVersion:1.11,versionCode:3 and ends with endofKeywords:YES,
        // with no trailing comma.
        return sb.toString();
    }
}
