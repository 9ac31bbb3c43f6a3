/*
 * Runs the app's ad lifecycle as a singleton over either the AppLovin MAX SDK or the Google Mobile
 * Ads SDK, chosen by the mediator string, for banners, interstitials, app-open ads and rewarded
 * ads. Fetch methods record each request in adPlacementStates and create or load SDK objects that
 * are kept in per-format maps. SDK callbacks then update that state, report to TOSAdalytics and
 * broadcast "tos-custom-notification" intents. A foreground start may show an on-resume ad,
 * refresh stale full ads and restart the 30.5-second banner timer, while a stop cancels the
 * timers. finishMediatorInitAndStartup must run after mediator is set, because the Google load
 * callbacks rely on maps it creates.
 */
package com.elvenor.helpers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazon.admob_adapter.APSAdMobCustomBannerSingleEvent;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdUtil;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AdSDKNotificationListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.safedk.android.internal.special.SpecialsBridge;
import com.elvenor.freecellSolitaireGP.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class TOSAdHelper implements AdSDKNotificationListener, MaxAdViewAdListener, MaxAdListener, MaxRewardedAdListener, MaxAdRevenueListener {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Written once, under the class lock in getInstance. volatile makes the unlocked
     * double-checked read in getInstance see a fully constructed instance from any thread.
     */
    private static volatile TOSAdHelper sSoleInstance;

    /**
     * Per-placement status, keyed by ad unit id. Every fetcher and callback calls get(unitId) on
     * it and then a put or a cast with no null check, so any unit id that reaches this class must
     * be a key made by TOSUniques.createAdPlacementStatesSkeleton. Values have mixed types:
     * strings for cState, cNotes, cReqOrigin and cNetworkAdUnitId, an Integer attempt count, Long
     * microsecond times and Boolean flags.
     */
    public Map<String, HashMap<String, Object>> adPlacementStates;

    /**
     * Set true by either mediator's banner load callback and cleared at each counted foreground
     * start. restartBanners(false) refetches only while it is false.
     */
    public boolean anyBannerLoadedInSession;
    /**
     * Holds "APPLOVIN" or "ADMOB" once a mediator is chosen. Every SDK-specific branch compares
     * against those two strings, so while it is still "NOT_SET" the prefetch, banner, show and
     * on-resume paths match neither branch and request no ads.
     */
    public String mediator;
    /**
     * True from a full or rewarded ad's shown/displayed callback until its dismissed/hidden
     * callback. allowThisOnResumeToShow refuses while it is set, so an on-resume ad is not put on
     * top of another full-screen ad. A show failure leaves it false, because it is set only on a
     * successful show.
     */
    public boolean fullPresenting;
    /**
     * Chooses which unit fills the on-resume slot. When true, only the app-open fetchers proceed
     * and the on-resume interstitial fetchers return early; when false it is the reverse. So for a
     * given setting at most one of the two on-resume units is loaded.
     */
    public boolean useAppOpen;

    /**
     * Banner views keyed by unit id, one map per SDK. Each fetch puts a new view in place of the
     * old one, and the HUD reads views through amBannerForUnitId and alBannerForUnitId.
     * handleMainActivityOnDestroy destroys both maps' views and nulls the maps, and the next fetch
     * recreates them.
     */
    private Map<String, AdView> amAdViews;
    private Map<String, MaxAdView> alMaxAdViews;

    /**
     * Holds only Google interstitials that have loaded and not yet shown. Entries are added in
     * onAdLoaded and removed in onAdShowedFullScreenContent or by the stale refresh, so a non-null
     * lookup means the ad can be presented.
     */
    private Map<String, InterstitialAd> amInterstitialAds;
    /**
     * MAX interstitial objects are stored the moment fetchALInterstitial creates them, before they
     * load. A non-null entry can therefore still be loading, so readers pair the lookup with
     * isReady().
     */
    private Map<String, MaxInterstitialAd> alMaxInterstitialAds;

    /**
     * Follows the same rule as the Google interstitial map: it holds only loaded rewarded ads and
     * drops each one once it shows.
     */
    private Map<String, RewardedAd> amRewardedAds;
    /**
     * MAX rewarded objects, stored at fetch time like the MAX interstitials and checked with
     * isReady() before use.
     */
    private Map<String, MaxRewardedAd> alMaxRewardedAds;

    /**
     * Microsecond time of the latest on-resume impression from either SDK. allowThisOnResumeToShow
     * blocks another on-resume ad until 10 whole minutes have passed. It stays null until the
     * first on-resume ad shows, which lets that first one through.
     */
    private Long lastOnResumeImpTimestamp;

    /**
     * Consecutive load failures per unit id, set to 0 on each successful load. Every failure
     * callback increments it and schedules a retry only while the new count is 2 or less.
     */
    private Map<String, Integer> fullLoadFailCount;
    /**
     * Microsecond time at which each full ad last loaded. An entry is removed when a Google
     * interstitial or rewarded ad shows, when a load fails, or when the unit is refetched as
     * stale. refreshStaleFullsSkipCheck looks only at units that have an entry.
     */
    private Map<String, Long> fullLoadTimes;
    /**
     * Time of the last stale-ad check. It stays null until prefetchAllFulls stamps it, and
     * refreshStaleFullsSkipCheck returns early while it is null, so no stale refresh happens
     * before the startup prefetch.
     */
    private Long lastFullRefreshCheck;

    /**
     * Time of the previous banner click, shared by both SDKs. A click is counted in general ad
     * data only if it comes more than 5 seconds after the one before.
     */
    private Long lastBannerTappedAt;
    /**
     * Owns the self-reposting banner refresh runnable. resetBannerTimer replaces it, and
     * stopAndKillBannerTimer clears and nulls it.
     */
    private Handler bannerTimerHandler;
    /**
     * These two handlers carry the pending "cAdDidShow2Sec" event, one for banners and one for
     * full ads. Each impression callback cancels the old event and posts a new one 2 seconds out.
     * New requests, dismissals and the lifecycle stop cancel and null the handlers, so the event
     * fires only for an ad whose 2 seconds pass without any of those.
     */
    public Handler delayedImpEventHandlerBanner;
    public Handler delayedImpEventHandlerFull;

    /**
     * Milliseconds, as passed to Handler.postDelayed: the timer refetches banners every 30,500 ms,
     * which is 30.5 seconds.
     */
    private static final long BANNER_WAIT_TIME = 30500L;

    /**
     * The newest loaded Google app-open ad. It is set in its onAdLoaded and nulled on dismissal,
     * so non-null means an ad has loaded; that is why the on-start and just-loaded paths check it
     * without a readiness call.
     */
    private AppOpenAd amAppOpenAd;
    /**
     * The single MAX app-open object. It exists from the moment fetchALAppOpen creates it, loaded
     * or not, so it is always paired with isReady(). Each fetch destroys the previous object
     * first.
     */
    private MaxAppOpenAd alMaxAppOpenAd;

    /**
     * The MaxAd from the last load of the on-resume interstitial unit, cleared when that unit is
     * fetched again. allowThisOnResumeToShow lets the on-resume interstitial skip the ad-gate,
     * remote-config and 10-minute checks when this ad's network is "TOSCustomAds".
     */
    private MaxAd mMaxOnResumeAd;

    /**
     * The constructor is private so that instances come only from getInstance, and the guard
     * throws if another construction is tried after the singleton exists. The placement loop seeds
     * every key that the fetchers later cast, so their Boolean and Integer casts always find a
     * value for skeleton placements.
     */
    private TOSAdHelper() {
        if(sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

        // TOSApplication.getSharedPrefs() must already return preferences when the singleton is
        // first built, because edit() is called on the result immediately.
        this.prefs = TOSApplication.getSharedPrefs();
        this.editor = this.prefs.edit();

        this.anyBannerLoadedInSession = false;
        this.mediator = "NOT_SET";
        this.fullPresenting = false;

        // adPlacementStates SETUP
        this.adPlacementStates = TOSUniques.createAdPlacementStatesSkeleton();
        // Both _justRegistered flags start true, so the first fetch of each placement opens a new
        // cycle: it stamps the first-attempt times, sets the attempt count to 1 and clears the
        // flags.
        for(String key : this.adPlacementStates.keySet()) {
            this.adPlacementStates.get(key).put("cState", "never_requested");
            this.adPlacementStates.get(key).put("cNotes", "none");
            this.adPlacementStates.get(key).put("cReqOrigin", "never_requested");
            this.adPlacementStates.get(key).put("cNetworkAdUnitId", "none");
            // -1 marks a placement that has never been requested. The first fetch replaces it with
            // 1 because the impression flag starts true, so the increment branch never adds to -1.
            this.adPlacementStates.get(key).put("cReqAttemptSinceLastImp", -1);
            this.adPlacementStates.get(key).put("_lastPostImpFirstAttemptMicros", null); // NULL FOR AN UNATTEMPTED SIMULATED REQUEST! ONLY SET ONCE PER DISPLAY CYCLE!
            this.adPlacementStates.get(key).put("_lastPostShouldShowFirstAttemptMicros", null); // NULL FOR AN UNATTEMPTED SIMULATED SHOULD SHOW EVENT! ONLY SET ONCE PER SHOW EVENT!
            this.adPlacementStates.get(key).put("_lastReqMicros", null); // ACTUAL REQUEST MICROS, RESET ON EVERY REQUEST.
            this.adPlacementStates.get(key).put("_lastImpStartMicros", null);
            this.adPlacementStates.get(key).put("_justRegisteredImpression", new Boolean(true)); // INITIALIZE
            this.adPlacementStates.get(key).put("_justRegisteredShouldShow", new Boolean(true)); // INITIALIZE
        }
    }

    /**
     * Double-checked locking. The unlocked check keeps the common path free of synchronization.
     * The second check inside the lock stops two threads that both saw null from building two
     * instances, which the constructor guard would otherwise turn into an exception.
     */
    public static TOSAdHelper getInstance() {
        if(sSoleInstance == null) {
            synchronized (TOSAdHelper.class) {
                if(sSoleInstance == null) {
                    sSoleInstance = new TOSAdHelper();
                }
            }
        }
        return sSoleInstance;
    }

    /**
     * Reposts itself before fetching, so the 30.5-second cycle keeps going whatever the fetch
     * does. A cycle ends only when stopAndKillBannerTimer removes the handler's callbacks and
     * nulls it, or when resetBannerTimer replaces the handler.
     */
    private Runnable bannerTimerRunnable = new Runnable() {
        @Override
        public void run() {
            bannerTimerHandler.postDelayed(bannerTimerRunnable, BANNER_WAIT_TIME);
            if (mediator.equals("APPLOVIN")) {
                TOSAdHelper.this.fetchBanner(TOSUniques.APPLOVIN_BANNER_ID, "timer");
            } else if (mediator.equals("ADMOB")) {
                TOSAdHelper.this.fetchBanner(TOSUniques.ADMOB_BANNER_ID, "timer");
            }
        }
    };

    /**
     * Runs the foreground-return sequence. First it shows the ready on-resume ad for the active
     * mediator and useAppOpen setting, or fetches one if none is ready. Then it runs the throttled
     * stale check (not on a first launch), and finally it forces a banner refetch and a timer
     * restart. Nothing runs until both stop timestamps exist, so a start before any recorded stop
     * is ignored here.
     */
    public void handleMainActivityOnStart() {

        // Proceeds only when the lifecycle stop is at or after the activity's latest stop.
        // Example: a lifecycle stop at 100 with an activity stop at 120 returns early, while a
        // lifecycle stop at 130 with an activity stop at 120 continues.
        if (TOSLifecycle.getInstance().latestLifecycleOnStopTimestamp != null && TOSAnalytics.getInstance().latestMainActivityOnStopTimestamp != null) {
            if (TOSLifecycle.getInstance().latestLifecycleOnStopTimestamp < TOSAnalytics.getInstance().latestMainActivityOnStopTimestamp) {
                return;
            }
            TOSDebug.logC("handleMainActivityOnStart()");
            // Clearing this records that no banner has loaded in this foreground session. The
            // forced restart at the end fetches a new banner either way.
            this.anyBannerLoadedInSession = false;

            if (this.mediator.equals("APPLOVIN")) {
                if (this.useAppOpen == true) {
                    String key = TOSUniques.APPLOVIN_APPOPEN_ONRESUME;
                    // isReady() is required because the MAX object exists before it loads. An
                    // absent or unready ad leads to a fetch instead, and fetchALAppOpen then
                    // destroys and recreates the object.
                    if (this.alMaxAppOpenAd != null && this.alMaxAppOpenAd.isReady()) {
                        if (allowThisOnResumeToShow(null, null, null, this.alMaxAppOpenAd)) {
                            // Before showing, three steps run: send the should-show event; set
                            // _justRegisteredShouldShow so the unit's next fetch starts a new
                            // should-show cycle; and cancel any pending 2-second event left by an
                            // earlier ad, so it cannot be attributed after this show. The same
                            // three steps come before every show in the branches below.
                            TOSAdalytics.getInstance().sendAdStateEvent("cAdShouldShow", key);
                            TOSAdHelper.this.adPlacementStates.get(key).put("_justRegisteredShouldShow", new Boolean(true));
                            if (TOSAdHelper.this.delayedImpEventHandlerFull != null) {
                                TOSAdHelper.this.delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
                                TOSAdHelper.this.delayedImpEventHandlerFull = null;
                            }
                            this.alMaxAppOpenAd.showAd();
                        }
                    } else {
                        // Ad unloaded
                        fetchALAppOpen(key, "on_start");
                    }
                } else {
                    String key = TOSUniques.APPLOVIN_INTERSTITIAL_ONRESUME;
                    MaxInterstitialAd interstitialObj = alInterstitialForUnitId(key); // Get the ad object for this "ad unit id" , if it has one. If it doesn't, null is returned.

                    // For the MAX on-resume interstitial the lookup can return an object that is
                    // still loading, hence the isReady() check. Only a ready ad goes on to
                    // allowThisOnResumeToShow.
                    if (interstitialObj != null && interstitialObj.isReady()) {
                        if (allowThisOnResumeToShow(null, interstitialObj, null, null)) {
                            TOSAdalytics.getInstance().sendAdStateEvent("cAdShouldShow", key);

                            TOSAdHelper.this.adPlacementStates.get(key).put("_justRegisteredShouldShow", new Boolean(true));

                            if (TOSAdHelper.this.delayedImpEventHandlerFull != null) {
                                TOSAdHelper.this.delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
                                TOSAdHelper.this.delayedImpEventHandlerFull = null;
                            }
                            interstitialObj.showAd();
                        }
                    } else {
                        // Ad unloaded.
                        fetchALInterstitial(key, "on_start");
                    }
                }
            } else if (this.mediator.equals("ADMOB")) {
                if (this.useAppOpen == true) {
                    String key = TOSUniques.ADMOB_APPOPEN_ONRESUME;

                    // A non-null Google app-open ad has already loaded and has not been dismissed,
                    // so no readiness call is needed before the gates.
                    if (this.amAppOpenAd != null) {
                        if (allowThisOnResumeToShow(null, null, this.amAppOpenAd, null)) {
                            TOSAdalytics.getInstance().sendAdStateEvent("cAdShouldShow", key);

                            TOSAdHelper.this.adPlacementStates.get(key).put("_justRegisteredShouldShow", new Boolean(true));

                            if (TOSAdHelper.this.delayedImpEventHandlerFull != null) {
                                TOSAdHelper.this.delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
                                TOSAdHelper.this.delayedImpEventHandlerFull = null;
                            }
                            // AppOpenAd.show gets the current activity from TOSApplication. The
                            // callbacks wired in fetchAMAppOpen then set fullPresenting and the
                            // on-resume timestamp.
                            this.amAppOpenAd.show(TOSApplication.getActivityContext());
                        }
                    } else {
                        // Ad unloaded.
                        fetchAMAppOpen(key, "on_start");
                    }
                } else {
                    String key = TOSUniques.ADMOB_INTERSTITIAL_ONRESUME;
                    InterstitialAd interstitialObj = amInterstitialForUnitId(key);

                    // amInterstitialForUnitId returns null when the map does not exist yet or
                    // holds no loaded ad for the unit. Both cases lead to a fetch.
                    if (interstitialObj != null) {
                        if (allowThisOnResumeToShow(interstitialObj, null, null, null)) {
                            TOSAdalytics.getInstance().sendAdStateEvent("cAdShouldShow", key);

                            TOSAdHelper.this.adPlacementStates.get(key).put("_justRegisteredShouldShow", new Boolean(true));

                            if (TOSAdHelper.this.delayedImpEventHandlerFull != null) {
                                TOSAdHelper.this.delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
                                TOSAdHelper.this.delayedImpEventHandlerFull = null;
                            }
                            // Google interstitials are presented through
                            // SpecialsBridge.interstitialAdShow with the current activity, as in
                            // showFull and onResumeJustLoadedCheckAndShow.
                            SpecialsBridge.interstitialAdShow(interstitialObj, TOSApplication.getActivityContext());
                        }
                    } else {
                        // Ad unloaded.
                        fetchAMInterstitial(key, "on_start");
                    }
                }
            }

            // Check for stale fulls that need refresh.
            if (TOSLifecycle.getInstance().isFirstLaunch == false) {
                // Passes false so that the 30-second throttle in refreshStaleFullsSkipCheck still
                // applies when the app flips quickly between background and foreground.
                this.refreshStaleFullsSkipCheck(false);
            }

            // Always restart banners and their timer.
            this.restartBanners(true);
        }
    }

    /**
     * Stops the banner refresh cycle, cancels both pending 2-second events and nulls their
     * handlers. The 11-second load retries are posted on their own handlers and are not cancelled
     * here.
     */
    public void handleLifecycleOnStop() {
        TOSDebug.logC("handleLifecycleOnStop()");

        this.stopAndKillBannerTimer();

        if (this.delayedImpEventHandlerFull != null) {
            this.delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
            this.delayedImpEventHandlerFull = null;
        }
        if (this.delayedImpEventHandlerBanner != null) {
            this.delayedImpEventHandlerBanner.removeCallbacksAndMessages(null);
            this.delayedImpEventHandlerBanner = null;
        }
    }

    /**
     * Destroys every banner view held by either map and then nulls both maps. Until the next fetch
     * recreates them, the banner lookups return null.
     */
    public void handleMainActivityOnDestroy() {
        TOSDebug.logC("handleMainActivityOnDestroy()");
        if (this.amAdViews != null) {
            for (AdView ad : this.amAdViews.values()) {
                if (ad != null) {
                    ad.destroy();
                }
            }
        }
        if (this.alMaxAdViews != null) {
            for (MaxAdView ad : this.alMaxAdViews.values()) {
                if (ad != null) {
                    ad.destroy();
                }
            }
        }
        this.amAdViews = null;
        this.alMaxAdViews = null;
    }

    // PREFETCH ALL FULLSCREEN ADS
    public void prefetchAllFulls(){

        // Prefetches the active mediator's full ads at startup: the app-open unit when one is
        // configured, then each interstitial and rewarded id that is not in
        // adIdsToSkipForCachingAndRefresh. The list checks here only log, when a list's runtime
        // class name lacks "Unmodifiable" as Collections.unmodifiableList wrappers have it.
        // Prefetching continues either way, and the checks run even when ads are forced off.
        if( ! TOSUniques.allALInterstitialAdIds.getClass().getName().contains("Unmodifiable")) {
            TOSUtilities.bigScreamingLog("TOSUniques Ad ID Lists MUST be unmodifiable!");
        }
        if( ! TOSUniques.allAMInterstitialAdIds.getClass().getName().contains("Unmodifiable")) {
            TOSUtilities.bigScreamingLog("TOSUniques Ad ID Lists MUST be unmodifiable!");
        }

        if (TOSDebug.ADS_MODE() == TOSDebug.AdsMode.FORCE_OFF) {
            return;
        }

        TOSDebug.logC("prefetchAllFulls()");

        // The app-open fetch is attempted whatever useAppOpen says. fetchALAppOpen returns when
        // useAppOpen is off, and fetchALInterstitial skips the on-resume interstitial when it is
        // on, so at most one on-resume unit loads.
        if (this.mediator.equals("APPLOVIN") && TOSUniques.APPLOVIN_APPOPEN_ONRESUME != null) {
            fetchALAppOpen(TOSUniques.APPLOVIN_APPOPEN_ONRESUME, "cold_launch_prefetch");
        }

        if (this.mediator.equals("ADMOB") && TOSUniques.ADMOB_APPOPEN_ONRESUME != null) {
            fetchAMAppOpen(TOSUniques.ADMOB_APPOPEN_ONRESUME, "cold_launch_prefetch");
        }

        // The empty defaults make both loops do nothing when mediator matches neither name.
        // Otherwise the TOSUniques lists replace them and are only iterated here.
        List<String> allInterstitialAdIds = new ArrayList<>();
        List<String> allRewardedAdIds = new ArrayList<>();

        if (this.mediator.equals("APPLOVIN")) {
            allInterstitialAdIds = TOSUniques.allALInterstitialAdIds;
            allRewardedAdIds = TOSUniques.allALRewardedAdIds;
        } else if (this.mediator.equals("ADMOB")) {
            allInterstitialAdIds = TOSUniques.allAMInterstitialAdIds;
            allRewardedAdIds = TOSUniques.allAMRewardedAdIds;
        }

        // Stamped before the loops, so that refreshStaleFullsSkipCheck, which returns while this
        // is null, can start running 30 seconds later.
        this.lastFullRefreshCheck = TOSUtilities.NOW_MICROS();

        for (String adId : allInterstitialAdIds) {
            if (TOSUniques.getInstance().adIdsToSkipForCachingAndRefresh.contains(adId) == false) {
                if (this.mediator.equals("APPLOVIN")) {
                    fetchALInterstitial(adId, "cold_launch_prefetch");
                } else if (this.mediator.equals("ADMOB")) {
                    fetchAMInterstitial(adId, "cold_launch_prefetch");
                }
            }
        }

        for (String adId : allRewardedAdIds) {
            if (TOSUniques.getInstance().adIdsToSkipForCachingAndRefresh.contains(adId) == false) {
                if (this.mediator.equals("APPLOVIN")) {
                    fetchALRewarded(adId, "cold_launch_prefetch");
                } else if (this.mediator.equals("ADMOB")) {
                    fetchAMRewarded(adId, "cold_launch_prefetch");
                }
            }
        }

    }

    // FULLSCREEN AD FETCHERS

    // APPLOVIN INTERSTITIAL
    public void fetchALInterstitial(final String alAdUnitId, final String origin){

        // Builds a new MaxInterstitialAd with this class as listener and revenue listener, stores
        // it at once, records the request, and loads it. When the unit has an APS id, a 320x480
        // Amazon APS video bid comes first. Results come back through onAdLoaded or
        // onAdLoadFailed. The method returns before touching any state when ads are forced off,
        // the ad gate is unmet, or the unit is the on-resume interstitial while useAppOpen is set.
        if (TOSDebug.ADS_MODE() == TOSDebug.AdsMode.FORCE_OFF) {
            return;
        }

        if (TOSUniques.getInstance().adGateSatisfied() == false) {
            return;
        }

        if (alAdUnitId.equals(TOSUniques.APPLOVIN_INTERSTITIAL_ONRESUME) && this.useAppOpen == true) {
            return;
        }

        TOSDebug.logC("AppLovin fetchALInterstitial for "+alAdUnitId);

        // Clearing mMaxOnResumeAd stops allowThisOnResumeToShow from judging the new load by the
        // previous ad's network. onAdLoaded sets it again for this unit.
        if (alAdUnitId.equals(TOSUniques.APPLOVIN_INTERSTITIAL_ONRESUME)) {
            this.mMaxOnResumeAd = null;
        }

        // cReqOrigin and cState describe the latest request, and _lastReqMicros is stamped on
        // every request. The first-attempt times below are stamped once per cycle, as the flags
        // decide.
        this.adPlacementStates.get(alAdUnitId).put("cReqOrigin", origin);
        this.adPlacementStates.get(alAdUnitId).put("cState", "requested");
        this.adPlacementStates.get(alAdUnitId).put("_lastReqMicros", TOSUtilities.NOW_MICROS()); // set this regardless

        // Counts attempts since the last impression. When a display callback has set
        // _justRegisteredImpression, the count restarts at 1 with a new cycle start time;
        // otherwise it goes up by one. Example: an ad shows, the dismissal fetch makes 1, and two
        // failed-load retries make 2 and 3.
        if ((Boolean)this.adPlacementStates.get(alAdUnitId).get("_justRegisteredImpression")) {
            this.adPlacementStates.get(alAdUnitId).put("_lastPostImpFirstAttemptMicros", TOSUtilities.NOW_MICROS());
            this.adPlacementStates.get(alAdUnitId).put("cReqAttemptSinceLastImp", new Integer(1));
            this.adPlacementStates.get(alAdUnitId).put("_justRegisteredImpression", new Boolean(false));
        } else {
            Integer currentAttempts = (Integer)this.adPlacementStates.get(alAdUnitId).get("cReqAttemptSinceLastImp");
            Integer newAttempts = new Integer(currentAttempts+1);
            this.adPlacementStates.get(alAdUnitId).put("cReqAttemptSinceLastImp", newAttempts);
        }

        // The should-show flag works the same way. showFull, the on-resume paths and the banner
        // fetchers set it, and the next fetch stamps _lastPostShouldShowFirstAttemptMicros once
        // and clears it.
        if ((Boolean)this.adPlacementStates.get(alAdUnitId).get("_justRegisteredShouldShow")) {
            this.adPlacementStates.get(alAdUnitId).put("_lastPostShouldShowFirstAttemptMicros", TOSUtilities.NOW_MICROS());
            this.adPlacementStates.get(alAdUnitId).put("_justRegisteredShouldShow", new Boolean(false));
        }

        // A new full-ad request cancels any pending 2-second event, whichever full ad posted it,
        // and nulls the handler.
        if (this.delayedImpEventHandlerFull != null) {
            this.delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
            this.delayedImpEventHandlerFull = null;
        }

        // Each call makes a new object that replaces this unit's map entry, so later isReady()
        // checks and showFull use the object from the latest request.
        final MaxInterstitialAd interstitialObj = new MaxInterstitialAd(alAdUnitId, TOSApplication.getActivityContext());
        interstitialObj.setListener(this);
        interstitialObj.setRevenueListener(this);

        // Save the ad object and ad load state.
        if (this.alMaxInterstitialAds == null) {
            this.alMaxInterstitialAds = new HashMap<>();
        }
        this.alMaxInterstitialAds.put(alAdUnitId, interstitialObj);

        // Created here if absent, because onAdLoaded and onAdLoadFailed write into both maps
        // without null checks.
        if (this.fullLoadFailCount == null) {
            this.fullLoadFailCount = new HashMap<>();
        }
        if (this.fullLoadTimes == null) {
            this.fullLoadTimes = new HashMap<>();
        }

        // apsIdFromALId maps a MAX unit to its Amazon APS placement. A unit without one loads
        // directly, with no bid.
        String apsPlacement = TOSUniques.apsIdFromALId.get(alAdUnitId);

        if (apsPlacement != null) {
            DTBAdRequest loader = new DTBAdRequest();
            // loadAd runs next whether the APS bid succeeds or fails. The bid response or the
            // error is handed over through a local extra parameter, under the amazon_ad_response
            // or amazon_ad_error key, for the MAX Amazon adapter.
            loader.setSizes(new DTBAdSize.DTBVideo(320, 480, apsPlacement));
            loader.loadAd(new DTBAdCallback() {

                @Override
                public void onSuccess(final DTBAdResponse dtbAdResponse) {
                    TOSDebug.logC("AppLovin Interstitial APS onSuccess for "+alAdUnitId);
                    interstitialObj.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                    interstitialObj.loadAd();
                }

                @Override
                public void onFailure(final AdError adError) {
                    TOSDebug.logC("AppLovin Interstitial APS onFailure for "+alAdUnitId+" with message: "+adError.getMessage());
                    interstitialObj.setLocalExtraParameter("amazon_ad_error", adError);
                    interstitialObj.loadAd();
                }
            });
        } else {
            interstitialObj.loadAd();
        }

        // The request is counted immediately, even when loadAd will be called only after the APS
        // bid returns.
        TOSAdalytics.getInstance().logGeneralAdDataEvent("req", "full");
    }

    /**
     * Returns null before the map exists or for a unit that was never fetched. A non-null object
     * may still be loading.
     */
    private MaxInterstitialAd alInterstitialForUnitId(String adId) {
        if(this.alMaxInterstitialAds == null) {
            return null;
        }
        return this.alMaxInterstitialAds.get(adId);
    }

    // APPLOVIN APP OPEN AD
    public void fetchALAppOpen(final String alAdUnitId, final String origin){

        // Replaces the single MAX app-open object: it destroys the old one, creates a new one with
        // this class as listener, and runs loadAd with no APS bid. It returns early when ads are
        // forced off, the ad gate is unmet, no app-open id is configured, or useAppOpen is off.
        // Load results arrive in onAdLoaded or onAdLoadFailed, which group the app-open id with
        // the interstitials.
        if (TOSDebug.ADS_MODE() == TOSDebug.AdsMode.FORCE_OFF) {
            return;
        }

        if (TOSUniques.getInstance().adGateSatisfied() == false) {
            return;
        }

        if (TOSUniques.APPLOVIN_APPOPEN_ONRESUME == null || this.useAppOpen == false) {
            return;
        }

        TOSDebug.logC("AppLovin fetchALAppOpen for "+alAdUnitId);

        // Applies the same request bookkeeping and attempt counting as fetchALInterstitial to the
        // unit id passed in.
        this.adPlacementStates.get(alAdUnitId).put("cReqOrigin", origin);
        this.adPlacementStates.get(alAdUnitId).put("cState", "requested");
        this.adPlacementStates.get(alAdUnitId).put("_lastReqMicros", TOSUtilities.NOW_MICROS()); // set this regardless

        if ((Boolean)this.adPlacementStates.get(alAdUnitId).get("_justRegisteredImpression")) {
            this.adPlacementStates.get(alAdUnitId).put("_lastPostImpFirstAttemptMicros", TOSUtilities.NOW_MICROS());
            this.adPlacementStates.get(alAdUnitId).put("cReqAttemptSinceLastImp", new Integer(1));
            this.adPlacementStates.get(alAdUnitId).put("_justRegisteredImpression", new Boolean(false));
        } else {
            Integer currentAttempts = (Integer)this.adPlacementStates.get(alAdUnitId).get("cReqAttemptSinceLastImp");
            Integer newAttempts = new Integer(currentAttempts+1);
            this.adPlacementStates.get(alAdUnitId).put("cReqAttemptSinceLastImp", newAttempts);
        }

        if ((Boolean)this.adPlacementStates.get(alAdUnitId).get("_justRegisteredShouldShow")) {
            this.adPlacementStates.get(alAdUnitId).put("_lastPostShouldShowFirstAttemptMicros", TOSUtilities.NOW_MICROS());
            this.adPlacementStates.get(alAdUnitId).put("_justRegisteredShouldShow", new Boolean(false));
        }

        if (this.delayedImpEventHandlerFull != null) {
            this.delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
            this.delayedImpEventHandlerFull = null;
        }

        // Destroying the old object before replacing it keeps one MAX app-open object alive at a
        // time. Any reference to the old object cannot be used afterwards.
        if (this.alMaxAppOpenAd != null) {
            this.alMaxAppOpenAd.destroy();
            this.alMaxAppOpenAd = null;
        }

        this.alMaxAppOpenAd = new MaxAppOpenAd(alAdUnitId, TOSApplication.getActivityContext());
        this.alMaxAppOpenAd.setListener(this);
        this.alMaxAppOpenAd.setRevenueListener(this);

        // Created if absent, because the MAX load callbacks write the load time and failure count
        // for this unit without null checks.
        if (this.fullLoadFailCount == null) {
            this.fullLoadFailCount = new HashMap<>();
        }
        if (this.fullLoadTimes == null) {
            this.fullLoadTimes = new HashMap<>();
        }

        this.alMaxAppOpenAd.loadAd();

        TOSAdalytics.getInstance().logGeneralAdDataEvent("req", "full");
    }

    // ADMOB INTERSTITIAL
    public void fetchAMInterstitial(final String amAdUnitId, final String origin){

        // Loads a Google interstitial through InterstitialAd.load. Nothing is stored until
        // onAdLoaded, which attaches the full-screen, paid-event and HUD wiring and puts the ad in
        // amInterstitialAds. onAdFailedToLoad counts the failure and may retry. Both callbacks
        // write fullLoadTimes and fullLoadFailCount without creating them, so
        // finishMediatorInitAndStartup must have created those maps first.
        if (TOSDebug.ADS_MODE() == TOSDebug.AdsMode.FORCE_OFF) {
            return;
        }

        if (TOSUniques.getInstance().adGateSatisfied() == false) {
            return;
        }

        if (amAdUnitId.equals(TOSUniques.ADMOB_INTERSTITIAL_ONRESUME) && this.useAppOpen == true) {
            return;
        }

        TOSDebug.logC("AdMob fetchAMInterstitial for "+amAdUnitId);

        // Uses the same request bookkeeping as the MAX fetchers. A repeated request for a unit
        // whose ad is already held does not remove that ad; the new ad replaces it in onAdLoaded.
        this.adPlacementStates.get(amAdUnitId).put("cReqOrigin", origin);
        this.adPlacementStates.get(amAdUnitId).put("cState", "requested");
        this.adPlacementStates.get(amAdUnitId).put("_lastReqMicros", TOSUtilities.NOW_MICROS()); // set this regardless

        if ((Boolean)this.adPlacementStates.get(amAdUnitId).get("_justRegisteredImpression")) {
            this.adPlacementStates.get(amAdUnitId).put("_lastPostImpFirstAttemptMicros", TOSUtilities.NOW_MICROS());
            this.adPlacementStates.get(amAdUnitId).put("cReqAttemptSinceLastImp", new Integer(1));
            this.adPlacementStates.get(amAdUnitId).put("_justRegisteredImpression", new Boolean(false));
        } else {
            Integer currentAttempts = (Integer)this.adPlacementStates.get(amAdUnitId).get("cReqAttemptSinceLastImp");
            Integer newAttempts = new Integer(currentAttempts+1);
            this.adPlacementStates.get(amAdUnitId).put("cReqAttemptSinceLastImp", newAttempts);
        }

        if ((Boolean)this.adPlacementStates.get(amAdUnitId).get("_justRegisteredShouldShow")) {
            this.adPlacementStates.get(amAdUnitId).put("_lastPostShouldShowFirstAttemptMicros", TOSUtilities.NOW_MICROS());
            this.adPlacementStates.get(amAdUnitId).put("_justRegisteredShouldShow", new Boolean(false));
        }

        if (this.delayedImpEventHandlerFull != null) {
            this.delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
            this.delayedImpEventHandlerFull = null;
        }

        // Consent is sent as adapter network extras. "npa" = "1" is added when GDPR applies and
        // ads consent is not granted, and "rdp" = 1 is added when doNotSell is set. The app-open,
        // rewarded and banner requests build the same block.
        AdRequest.Builder builder = new AdRequest.Builder();
        if (TOSLegal.getInstance().gdprNotApplicableOrConsentGrantedForAds() == false) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        if (TOSLegal.getInstance().doNotSell == true) {
            Bundle extras = new Bundle();
            extras.putInt("rdp", 1);
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        AdRequest adRequest = builder.build();

        InterstitialAd.load(TOSApplication.getActivityContext(),
                amAdUnitId,
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(final InterstitialAd interstitialAd) {

                        if (TOSAdHelper.this.amInterstitialAds == null) {
                            TOSAdHelper.this.amInterstitialAds = new HashMap<>();
                        }

                        // getMediationAdapterClassName names the adapter that filled the ad.
                        // networkAdUnitIdFromGADResponseInfo turns it into the network-side id
                        // used for revenue reports, cNetworkAdUnitId and the HUD blocker check.
                        ResponseInfo adInfo = interstitialAd.getResponseInfo();
                        final String loadedAdapterName = adInfo.getMediationAdapterClassName();
                        final String finalNetworkAdUnitId = networkAdUnitIdFromGADResponseInfo(adInfo, amAdUnitId);
                        TOSDebug.logC("AdMob Interstitials/App Open - onAdLoaded for AMID: " + interstitialAd.getAdUnitId() + " Adapter: " + loadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);
                        TOSDebug.logC("AdMob Interstitials/App Open - Full Mediation Response: " + adInfo.getAdapterResponses());

                        TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("cState", "load_success");
                        TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("cNetworkAdUnitId", finalNetworkAdUnitId);

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                // On a show failure the ad stays in amInterstitialAds, because it
                                // is removed only on a successful show, and fullPresenting stays
                                // false. The state becomes failed_to_show, with the error in
                                // cNotes. hideSplashScreen is reached by casting the current
                                // activity context to MainActivity, so the on-resume paths need
                                // that activity to be current.
                                TOSDebug.logC("AdMob Interstitials/App Open - onAdFailedToShowFullScreenContent for AMID: " + amAdUnitId + " with error: "+adError.toString()+" Adapter: " + loadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);
                                if (amAdUnitId.equals(TOSUniques.ADMOB_INTERSTITIAL_ONRESUME)) {
                                    ((MainActivity) TOSApplication.getActivityContext()).hideSplashScreen();
                                }

                                // cNotes holds the error code, a '|', and the message passed
                                // through limitStrToNChar with 15. Every failure callback here
                                // uses this format.
                                TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("cNotes", String.valueOf(adError.getCode()) + '|' + TOSUtilities.limitStrToNChar(adError.getMessage(),15));
                                TOSAdalytics.getInstance().sendAdStateEvent("cAdFailedToShow", amAdUnitId);
                                TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("cState", "failed_to_show");
                                TOSAdalytics.getInstance().sendAdStateFailEvent("cAdErrorShow", amAdUnitId, adError.toString());
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                TOSDebug.logC("AdMob Interstitials/App Open - onAdShowedFullScreenContent for AMID: " + amAdUnitId+" Adapter: "+loadedAdapterName+" Network Ad Unit ID: "+finalNetworkAdUnitId);

                                // Removed as soon as it shows, so it cannot be presented twice and
                                // the stale refresh ignores it. The replacement is requested on
                                // dismissal.
                                TOSAdHelper.this.amInterstitialAds.remove(amAdUnitId);
                                TOSAdHelper.this.fullLoadTimes.remove(amAdUnitId);

                                TOSAdHelper.this.fullPresenting = true;

                                // Only the on-resume unit stamps lastOnResumeImpTimestamp, which
                                // starts the 10-minute spacing in allowThisOnResumeToShow.
                                if (amAdUnitId.equals(TOSUniques.ADMOB_INTERSTITIAL_ONRESUME)) {
                                    TOSAdHelper.this.lastOnResumeImpTimestamp = TOSUtilities.NOW_MICROS();
                                    TOSAnalytics.getInstance().sendEvent("cOnResumeShown");
                                }

                                // LOGGING (REVENUE AND OTHER IS IN onPaidEvent)
                                TOSAdalytics.getInstance().logGeneralAdDataEvent("imp", "full");
                                TOSAdalytics.getInstance().lastFullImpTimestamp = TOSUtilities.NOW_MICROS();

                                if (amAdUnitId.equals(TOSUniques.ADMOB_INTERSTITIAL_ONRESUME)) {
                                    ((MainActivity) TOSApplication.getActivityContext()).hideSplashScreen();
                                }

                                // An ad whose network id equals that literal gets no loaded, shown
                                // or dismissed broadcast, while the analytics and state updates
                                // still run.
                                if (finalNetworkAdUnitId.equals("TOSAdMobCustomInterstitial-blocker") == false) {
                                    Intent hudIntent = new Intent("tos-custom-notification");
                                    hudIntent.putExtra("message", "onFullShown");
                                    hudIntent.putExtra("adUnitId", amAdUnitId);
                                    LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(hudIntent);
                                }

                                TOSAdalytics.getInstance().sendAdStateEvent("cAdDidShow", amAdUnitId);
                                TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("_lastImpStartMicros", TOSUtilities.NOW_MICROS());
                                TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("cState", "showing");
                                // Setting _justRegisteredImpression makes the next fetch of this
                                // unit restart the attempt count at 1.
                                TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("_justRegisteredImpression", true);

                                if (TOSAdHelper.this.delayedImpEventHandlerFull != null) {
                                    TOSAdHelper.this.delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
                                }
                                // new Handler() binds to the calling thread's Looper. Cancelling
                                // the previous handler first means only this ad's 2-second event
                                // stays pending.
                                TOSAdHelper.this.delayedImpEventHandlerFull = new Handler();
                                TOSAdHelper.this.delayedImpEventHandlerFull.postDelayed(new Runnable() {
                                    public void run() {
                                        TOSAdalytics.getInstance().sendAdStateEvent("cAdDidShow2Sec", amAdUnitId);
                                    }
                                }, 2000);
                            }

                            @Override
                            public void onAdImpression() {
                                TOSDebug.logC("AdMob Interstitials/App Open - onAdImpression for AMID: " + amAdUnitId+" Adapter: "+loadedAdapterName+" Network Ad Unit ID: "+finalNetworkAdUnitId);
                            }

                            @Override
                            public void onAdClicked() {
                                TOSDebug.logC("AdMob Interstitials/App Open - onAdClicked for AMID: " + amAdUnitId + " Adapter: " + loadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);
                                TOSAdalytics.getInstance().logGeneralAdDataEvent("click", "full");
                                TOSAdalytics.getInstance().sendAdStateEvent("cAdClicked", amAdUnitId);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                TOSDebug.logC("AdMob Interstitials/App Open - onAdDismissedFullScreenContent for AMID: " + amAdUnitId + " Adapter: " + loadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);

                                // fullPresenting is cleared first, so that on-resume checks can
                                // pass again. The refetch below also covers the on-resume unit,
                                // which fetchAMInterstitial skips while useAppOpen is set.
                                TOSAdHelper.this.fullPresenting = false;

                                // Always request a new ad immediately
                                fetchAMInterstitial(amAdUnitId, "ad_dismissed");

                                if (amAdUnitId.equals(TOSUniques.ADMOB_INTERSTITIAL_ONRESUME)) {
                                    ((MainActivity) TOSApplication.getActivityContext()).hideSplashScreen();
                                }

                                if (finalNetworkAdUnitId.equals("TOSAdMobCustomInterstitial-blocker") == false) {
                                    Intent hudIntent = new Intent("tos-custom-notification");
                                    hudIntent.putExtra("message", "onFullDismissed");
                                    hudIntent.putExtra("adUnitId", amAdUnitId);
                                    LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(hudIntent);
                                }

                                TOSAdalytics.getInstance().sendAdStateEvent("cAdClosed", amAdUnitId);
                                // Dismissal cancels any pending 2-second event, so an ad closed
                                // within 2 seconds never reports cAdDidShow2Sec.
                                if (TOSAdHelper.this.delayedImpEventHandlerFull != null) {
                                    TOSAdHelper.this.delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
                                    TOSAdHelper.this.delayedImpEventHandlerFull = null;
                                }
                            }
                        });

                        interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                // Maps the SDK precision constant to a label; "admob_err" remains
                                // only if the value matches none of the four cases. Revenue
                                // arrives in micros, so 1,500 micros is reported as 0.0015 in the
                                // currency from getCurrencyCode.
                                String mPrecision = "admob_err";
                                switch (adValue.getPrecisionType()) {
                                    case AdValue.PrecisionType.ESTIMATED:
                                        mPrecision = "admob_estimated";
                                        break;

                                    case AdValue.PrecisionType.PUBLISHER_PROVIDED:
                                        mPrecision = "admob_publisher_provided";
                                        break;

                                    case AdValue.PrecisionType.PRECISE:
                                        mPrecision = "admob_precise";
                                        break;

                                    case AdValue.PrecisionType.UNKNOWN:
                                        mPrecision = "admob_unknown";
                                        break;
                                }

                                TOSAdalytics.getInstance().adalytics2Imp(finalNetworkAdUnitId, adValue.getValueMicros() * 0.000001, mPrecision, adValue.getCurrencyCode());
                            }
                        });

                        // Keyed by the loaded ad's own unit id, which is how showFull and the
                        // on-start path look it up.
                        TOSAdHelper.this.amInterstitialAds.put(interstitialAd.getAdUnitId(), interstitialAd);

                        // A successful load zeroes the failure count, so a later run of failures
                        // again gets two retries. It also stamps the time that the stale refresh
                        // compares against.
                        TOSAdHelper.this.fullLoadFailCount.put(interstitialAd.getAdUnitId(), 0);
                        TOSAdHelper.this.fullLoadTimes.put(interstitialAd.getAdUnitId(), TOSUtilities.NOW_MICROS());

                        // A just-loaded on-resume interstitial may be shown at once if the app
                        // became active moments ago. onResumeJustLoadedCheckAndShow makes that
                        // decision.
                        if (interstitialAd.getAdUnitId().equals(TOSUniques.ADMOB_INTERSTITIAL_ONRESUME)) {
                            TOSAdHelper.this.onResumeJustLoadedCheckAndShow();
                        }

                        TOSAdalytics.getInstance().logGeneralAdDataEvent("load", "full");

                        if (finalNetworkAdUnitId.equals("TOSAdMobCustomInterstitial-blocker") == false) {
                            Intent hudIntent = new Intent("tos-custom-notification");
                            hudIntent.putExtra("message", "onFullLoaded");
                            hudIntent.putExtra("adUnitId", amAdUnitId);
                            LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(hudIntent);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        TOSDebug.logC("AdMob Interstitials/App Open - onAdFailedToLoad for AMID: " + amAdUnitId+" with error: "+loadAdError.toString());

                        // Dropping the load time stops the stale refresh from refetching a unit
                        // that holds no fresh load. The failure count starts from 0 when absent
                        // and is then incremented.
                        if (TOSAdHelper.this.fullLoadTimes.get(amAdUnitId) != null) {
                            TOSAdHelper.this.fullLoadTimes.remove(amAdUnitId);
                        }

                        int currentFails = 0;
                        if (TOSAdHelper.this.fullLoadFailCount.get(amAdUnitId) != null) {
                            currentFails = TOSAdHelper.this.fullLoadFailCount.get(amAdUnitId);
                        }
                        currentFails++;

                        TOSAdHelper.this.fullLoadFailCount.put(amAdUnitId, currentFails);

                        if (amAdUnitId.equals(TOSUniques.ADMOB_INTERSTITIAL_ONRESUME)) {
                            ((MainActivity) TOSApplication.getActivityContext()).hideSplashScreen();
                        }

                        // Only the first two consecutive failures retry, each after 11 seconds.
                        // Example: a failure gives 1 and retries, the next gives 2 and retries,
                        // the next gives 3 and stops. The count stays at 3 until a load succeeds,
                        // so a later fetch that fails gives 4 and still does not retry.
                        if (currentFails <= 2) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TOSDebug.logC("AdMob Interstitials/App Open - Attempting to reload interstitial for AMID: " + amAdUnitId);
                                    fetchAMInterstitial(amAdUnitId, "failed_to_load");
                                }
                            }, 11000);
                        }

                        TOSAdalytics.getInstance().logGeneralAdDataEvent("fail", "full");
                        TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("cState", "load_fail");
                        TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("cNotes", String.valueOf(loadAdError.getCode()) + '|' + TOSUtilities.limitStrToNChar(loadAdError.getMessage(),15));
                        TOSAdalytics.getInstance().sendAdStateFailEvent("cAdErrorLoad", amAdUnitId, loadAdError.toString());
                    }
                });

        TOSAdalytics.getInstance().logGeneralAdDataEvent("req", "full");
    }

    /**
     * Non-null only for a loaded ad that has not shown yet, because entries are added in
     * onAdLoaded and removed on show or by the stale refresh.
     */
    private InterstitialAd amInterstitialForUnitId(String adId) {
        if(this.amInterstitialAds == null) {
            return null;
        }
        return this.amInterstitialAds.get(adId);
    }

    // ADMOB APP OPEN AD - DIFFERS FROM THE OTHER INTERSTITIALS DUE TO A REQUIREMENT TO SPECIFY TOSUtilities.IS_PORTRAIT()
    public void fetchAMAppOpen(final String amAdUnitId, final String origin){

        // Loads a Google app-open ad for the current orientation. amAppOpenAd holds only the
        // newest loaded ad; it stays there while showing and is dropped on dismissal. Only the
        // configured on-resume app-open id refetches on dismissal or retries after a failure. The
        // early returns match those of fetchALAppOpen.
        if (TOSDebug.ADS_MODE() == TOSDebug.AdsMode.FORCE_OFF) {
            return;
        }

        if (TOSUniques.getInstance().adGateSatisfied() == false) {
            return;
        }

        if (TOSUniques.ADMOB_APPOPEN_ONRESUME == null || this.useAppOpen == false) {
            return;
        }

        TOSDebug.logC("AdMob fetchAMAppOpen for "+amAdUnitId);

        this.adPlacementStates.get(amAdUnitId).put("cReqOrigin", origin);
        this.adPlacementStates.get(amAdUnitId).put("cState", "requested");
        this.adPlacementStates.get(amAdUnitId).put("_lastReqMicros", TOSUtilities.NOW_MICROS()); // set this regardless

        if ((Boolean)this.adPlacementStates.get(amAdUnitId).get("_justRegisteredImpression")) {
            this.adPlacementStates.get(amAdUnitId).put("_lastPostImpFirstAttemptMicros", TOSUtilities.NOW_MICROS());
            this.adPlacementStates.get(amAdUnitId).put("cReqAttemptSinceLastImp", new Integer(1));
            this.adPlacementStates.get(amAdUnitId).put("_justRegisteredImpression", new Boolean(false));
        } else {
            Integer currentAttempts = (Integer)this.adPlacementStates.get(amAdUnitId).get("cReqAttemptSinceLastImp");
            Integer newAttempts = new Integer(currentAttempts+1);
            this.adPlacementStates.get(amAdUnitId).put("cReqAttemptSinceLastImp", newAttempts);
        }

        if ((Boolean)this.adPlacementStates.get(amAdUnitId).get("_justRegisteredShouldShow")) {
            this.adPlacementStates.get(amAdUnitId).put("_lastPostShouldShowFirstAttemptMicros", TOSUtilities.NOW_MICROS());
            this.adPlacementStates.get(amAdUnitId).put("_justRegisteredShouldShow", new Boolean(false));
        }

        if (this.delayedImpEventHandlerFull != null) {
            this.delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
            this.delayedImpEventHandlerFull = null;
        }

        AdRequest.Builder builder = new AdRequest.Builder();
        if (TOSLegal.getInstance().gdprNotApplicableOrConsentGrantedForAds() == false) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        if (TOSLegal.getInstance().doNotSell == true) {
            Bundle extras = new Bundle();
            extras.putInt("rdp", 1);
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        AdRequest adRequest = builder.build();
        // The orientation is read once from TOSUtilities.IS_PORTRAIT() when the request is built,
        // and passed to AppOpenAd.load.
        int orientation = TOSUtilities.IS_PORTRAIT() ? AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT : AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE;

        AppOpenAd.load(TOSApplication.getActivityContext(),
                amAdUnitId,
                adRequest,
                orientation,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(final AppOpenAd appOpenAd) {

                        ResponseInfo adInfo = appOpenAd.getResponseInfo();
                        final String loadedAdapterName = adInfo.getMediationAdapterClassName();
                        final String finalNetworkAdUnitId = networkAdUnitIdFromGADResponseInfo(adInfo, amAdUnitId);

                        TOSDebug.logC("AdMob Interstitials/App Open - onAdLoaded for AMID: " + appOpenAd.getAdUnitId() + " Adapter: " + loadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);
                        TOSDebug.logC("AdMob Interstitials/App Open - Full Mediation Response: " + adInfo.getAdapterResponses());

                        TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("cState", "load_success");
                        TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("cNetworkAdUnitId", finalNetworkAdUnitId);

                        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                TOSDebug.logC("AdMob Interstitials/App Open - onAdFailedToShowFullScreenContent for AMID: " + amAdUnitId + " with error: " + adError.toString() + " Adapter: " + loadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);

                                // The splash is hidden only for the configured on-resume app-open
                                // id. The error is stored the same way as for interstitials.
                                if (amAdUnitId.equals(TOSUniques.ADMOB_APPOPEN_ONRESUME)) {
                                    ((MainActivity) TOSApplication.getActivityContext()).hideSplashScreen();
                                }

                                TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("cNotes", String.valueOf(adError.getCode()) + '|' + TOSUtilities.limitStrToNChar(adError.getMessage(), 15));
                                TOSAdalytics.getInstance().sendAdStateEvent("cAdFailedToShow", amAdUnitId);
                                TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("cState", "failed_to_show");
                                TOSAdalytics.getInstance().sendAdStateFailEvent("cAdErrorShow", amAdUnitId, adError.toString());
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                TOSDebug.logC("AdMob Interstitials/App Open - onAdShowedFullScreenContent for AMID: " + amAdUnitId + " Adapter: " + loadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);

                                // The shown app-open ad stays referenced in amAppOpenAd until
                                // dismissal. Meanwhile fullPresenting is true, which stops the
                                // on-resume paths from showing it again.
                                TOSAdHelper.this.fullPresenting = true;

                                if (amAdUnitId.equals(TOSUniques.ADMOB_APPOPEN_ONRESUME)) {
                                    TOSAdHelper.this.lastOnResumeImpTimestamp = TOSUtilities.NOW_MICROS();
                                    TOSAnalytics.getInstance().sendEvent("cOnResumeShown");
                                }

                                // LOGGING (REVENUE AND OTHER IS IN onPaidEvent)
                                TOSAdalytics.getInstance().logGeneralAdDataEvent("imp", "full");
                                TOSAdalytics.getInstance().lastFullImpTimestamp = TOSUtilities.NOW_MICROS();

                                if (amAdUnitId.equals(TOSUniques.ADMOB_APPOPEN_ONRESUME)) {
                                    ((MainActivity) TOSApplication.getActivityContext()).hideSplashScreen();
                                }

                                if (finalNetworkAdUnitId.equals("TOSAdMobCustomInterstitial-blocker") == false) {
                                    Intent hudIntent = new Intent("tos-custom-notification");
                                    hudIntent.putExtra("message", "onFullShown");
                                    hudIntent.putExtra("adUnitId", amAdUnitId);
                                    LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(hudIntent);
                                }

                                TOSAdalytics.getInstance().sendAdStateEvent("cAdDidShow", amAdUnitId);
                                TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("_lastImpStartMicros", TOSUtilities.NOW_MICROS());
                                TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("cState", "showing");
                                TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("_justRegisteredImpression", true);

                                if (TOSAdHelper.this.delayedImpEventHandlerFull != null) {
                                    TOSAdHelper.this.delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
                                }
                                TOSAdHelper.this.delayedImpEventHandlerFull = new Handler();
                                TOSAdHelper.this.delayedImpEventHandlerFull.postDelayed(new Runnable() {
                                    public void run() {
                                        TOSAdalytics.getInstance().sendAdStateEvent("cAdDidShow2Sec", amAdUnitId);
                                    }
                                }, 2000);
                            }

                            @Override
                            public void onAdImpression() {
                                TOSDebug.logC("AdMob Interstitials/App Open - onAdImpression for AMID: " + amAdUnitId + " Adapter: " + loadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);
                            }

                            @Override
                            public void onAdClicked() {
                                TOSDebug.logC("AdMob Interstitials/App Open - onAdClicked for AMID: " + amAdUnitId + " Adapter: " + loadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);
                                TOSAdalytics.getInstance().logGeneralAdDataEvent("click", "full");
                                TOSAdalytics.getInstance().sendAdStateEvent("cAdClicked", amAdUnitId);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                TOSDebug.logC("AdMob Interstitials/App Open - onAdDismissedFullScreenContent for AMID: " + amAdUnitId + " Adapter: " + loadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);

                                TOSAdHelper.this.fullPresenting = false;

                                // Nulling it before the refetch means the on-start and just-loaded
                                // paths find no ad until the new one loads.
                                TOSAdHelper.this.amAppOpenAd = null; // ALWAYS BURN THIS ONE!

                                if (amAdUnitId.equals(TOSUniques.ADMOB_APPOPEN_ONRESUME)) {
                                    // Completely new ad.
                                    fetchAMAppOpen(amAdUnitId, "ad_dismissed");

                                    ((MainActivity) TOSApplication.getActivityContext()).hideSplashScreen();
                                }

                                if (finalNetworkAdUnitId.equals("TOSAdMobCustomInterstitial-blocker") == false) {
                                    Intent hudIntent = new Intent("tos-custom-notification");
                                    hudIntent.putExtra("message", "onFullDismissed");
                                    hudIntent.putExtra("adUnitId", amAdUnitId);
                                    LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(hudIntent);
                                }

                                TOSAdalytics.getInstance().sendAdStateEvent("cAdClosed", amAdUnitId);
                                if (TOSAdHelper.this.delayedImpEventHandlerFull != null) {
                                    TOSAdHelper.this.delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
                                    TOSAdHelper.this.delayedImpEventHandlerFull = null;
                                }
                            }
                        });

                        appOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                String mPrecision = "admob_err";
                                switch (adValue.getPrecisionType()) {
                                    case AdValue.PrecisionType.ESTIMATED:
                                        mPrecision = "admob_estimated";
                                        break;

                                    case AdValue.PrecisionType.PUBLISHER_PROVIDED:
                                        mPrecision = "admob_publisher_provided";
                                        break;

                                    case AdValue.PrecisionType.PRECISE:
                                        mPrecision = "admob_precise";
                                        break;

                                    case AdValue.PrecisionType.UNKNOWN:
                                        mPrecision = "admob_unknown";
                                        break;
                                }

                                TOSAdalytics.getInstance().adalytics2Imp(finalNetworkAdUnitId, adValue.getValueMicros() * 0.000001, mPrecision, adValue.getCurrencyCode());
                            }
                        });

                        TOSAdHelper.this.amAppOpenAd = appOpenAd; // ONLY HOLD THE LATEST LOADED AMID!

                        // The failure count and load time are keyed by the stored ad's unit id,
                        // which the stale refresh compares with ADMOB_APPOPEN_ONRESUME.
                        TOSAdHelper.this.fullLoadFailCount.put(TOSAdHelper.this.amAppOpenAd.getAdUnitId(), 0);
                        TOSAdHelper.this.fullLoadTimes.put(TOSAdHelper.this.amAppOpenAd.getAdUnitId(), TOSUtilities.NOW_MICROS());

                        if (TOSAdHelper.this.amAppOpenAd.getAdUnitId().equals(TOSUniques.ADMOB_APPOPEN_ONRESUME)) {
                            TOSAdHelper.this.onResumeJustLoadedCheckAndShow();
                        }

                        TOSAdalytics.getInstance().logGeneralAdDataEvent("load", "full");

                        if (finalNetworkAdUnitId.equals("TOSAdMobCustomInterstitial-blocker") == false) {
                            Intent hudIntent = new Intent("tos-custom-notification");
                            hudIntent.putExtra("message", "onFullLoaded");
                            hudIntent.putExtra("adUnitId", amAdUnitId);
                            LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(hudIntent);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        TOSDebug.logC("AdMob Interstitials/App Open - onAdFailedToLoad for AMID: " + amAdUnitId + " with error: " + loadAdError.toString());

                        if (TOSAdHelper.this.fullLoadTimes.get(amAdUnitId) != null) {
                            TOSAdHelper.this.fullLoadTimes.remove(amAdUnitId);
                        }

                        int currentFails = 0;
                        if (TOSAdHelper.this.fullLoadFailCount.get(amAdUnitId) != null) {
                            currentFails = TOSAdHelper.this.fullLoadFailCount.get(amAdUnitId);
                        }
                        currentFails++;

                        TOSAdHelper.this.fullLoadFailCount.put(amAdUnitId, currentFails);

                        if (amAdUnitId.equals(TOSUniques.ADMOB_APPOPEN_ONRESUME)) {
                            ((MainActivity) TOSApplication.getActivityContext()).hideSplashScreen();
                        }

                        // Uses the same two-retry rule as interstitials, but the retry refetches
                        // only for the configured on-resume app-open id. Other ids just record the
                        // failure.
                        if (currentFails <= 2) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TOSDebug.logC("AdMob Interstitials/App Open - Attempting to reload interstitial for AMID: " + amAdUnitId);
                                    if (amAdUnitId.equals(TOSUniques.ADMOB_APPOPEN_ONRESUME)) {
                                        fetchAMAppOpen(amAdUnitId, "failed_to_load");
                                    }
                                }
                            }, 11000);
                        }

                        TOSAdalytics.getInstance().logGeneralAdDataEvent("fail", "full");

                        TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("cState", "load_fail");
                        TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("cNotes", String.valueOf(loadAdError.getCode()) + '|' + TOSUtilities.limitStrToNChar(loadAdError.getMessage(), 15));
                        TOSAdalytics.getInstance().sendAdStateFailEvent("cAdErrorLoad", amAdUnitId, loadAdError.toString());
                    }
                }
        );

        TOSAdalytics.getInstance().logGeneralAdDataEvent("req", "full");
    }

    // APPLOVIN REWARDED
    public void fetchALRewarded(final String alAdUnitId, final String origin){

        // MAX rewarded counterpart of fetchALInterstitial, using MaxRewardedAd.getInstance. Only
        // FORCE_OFF stops the request; there is no ad-gate or useAppOpen check. Results go through
        // the shared MAX callbacks, which treat any unit other than the banner, an interstitial or
        // the app-open id as rewarded.
        if (TOSDebug.ADS_MODE() == TOSDebug.AdsMode.FORCE_OFF) {
            return;
        }

        TOSDebug.logC("AppLovin fetchALRewarded for "+alAdUnitId);

        this.adPlacementStates.get(alAdUnitId).put("cReqOrigin", origin);
        this.adPlacementStates.get(alAdUnitId).put("cState", "requested");
        this.adPlacementStates.get(alAdUnitId).put("_lastReqMicros", TOSUtilities.NOW_MICROS()); // set this regardless

        if ((Boolean)this.adPlacementStates.get(alAdUnitId).get("_justRegisteredImpression")) {
            this.adPlacementStates.get(alAdUnitId).put("_lastPostImpFirstAttemptMicros", TOSUtilities.NOW_MICROS());
            this.adPlacementStates.get(alAdUnitId).put("cReqAttemptSinceLastImp", new Integer(1));
            this.adPlacementStates.get(alAdUnitId).put("_justRegisteredImpression", new Boolean(false));
        } else {
            Integer currentAttempts = (Integer)this.adPlacementStates.get(alAdUnitId).get("cReqAttemptSinceLastImp");
            Integer newAttempts = new Integer(currentAttempts+1);
            this.adPlacementStates.get(alAdUnitId).put("cReqAttemptSinceLastImp", newAttempts);
        }

        if ((Boolean)this.adPlacementStates.get(alAdUnitId).get("_justRegisteredShouldShow")) {
            this.adPlacementStates.get(alAdUnitId).put("_lastPostShouldShowFirstAttemptMicros", TOSUtilities.NOW_MICROS());
            this.adPlacementStates.get(alAdUnitId).put("_justRegisteredShouldShow", new Boolean(false));
        }

        if (this.delayedImpEventHandlerFull != null) {
            this.delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
            this.delayedImpEventHandlerFull = null;
        }

        // Obtained from getInstance rather than a constructor. The object is stored so that
        // isRewardedReady and showFull can call isReady() on it.
        final MaxRewardedAd rewardedObj = MaxRewardedAd.getInstance(alAdUnitId, TOSApplication.getActivityContext());
        rewardedObj.setListener(this);
        rewardedObj.setRevenueListener(this);

        // Save the ad object and ad load state.
        if (this.alMaxRewardedAds == null) {
            this.alMaxRewardedAds = new HashMap<>();
        }
        this.alMaxRewardedAds.put(alAdUnitId, rewardedObj);

        if (this.fullLoadFailCount == null) {
            this.fullLoadFailCount = new HashMap<>();
        }
        if (this.fullLoadTimes == null) {
            this.fullLoadTimes = new HashMap<>();
        }

        // Uses the same APS video bid as interstitials when the unit has an APS id; success and
        // failure both go on to loadAd.
        String apsPlacement = TOSUniques.apsIdFromALId.get(alAdUnitId);

        if (apsPlacement != null) {
            DTBAdRequest loader = new DTBAdRequest();
            loader.setSizes(new DTBAdSize.DTBVideo(320, 480, apsPlacement));
            loader.loadAd(new DTBAdCallback() {

                @Override
                public void onSuccess(final DTBAdResponse dtbAdResponse) {
                    TOSDebug.logC("AppLovin Rewarded APS onSuccess for "+alAdUnitId);
                    rewardedObj.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                    rewardedObj.loadAd();
                }

                @Override
                public void onFailure(final AdError adError) {
                    TOSDebug.logC("AppLovin Rewarded APS onFailure for "+alAdUnitId+" with message: "+adError.getMessage());
                    rewardedObj.setLocalExtraParameter("amazon_ad_error", adError);
                    rewardedObj.loadAd();
                }
            });
        } else {
            rewardedObj.loadAd();
        }

        TOSAdalytics.getInstance().logGeneralAdDataEvent("req", "rewarded");
    }

    /**
     * Returns null before the map exists or for a unit that was never fetched. Callers call
     * isReady() on a non-null result.
     */
    private MaxRewardedAd alRewardedForUnitId(String adId) {
        if(this.alMaxRewardedAds == null) {
            return null;
        }
        return this.alMaxRewardedAds.get(adId);
    }

    // ADMOB REWARDED
    public void fetchAMRewarded(final String amAdUnitId, final String origin){

        // Google rewarded counterpart of fetchAMInterstitial, with the same consent extras,
        // bookkeeping and two-retry rule. It has no ad-gate check, splash handling or blocker
        // filter, so the HUD hears of every load, show and dismissal. The reward listener is not
        // set here; showFull attaches it when presenting.
        if (TOSDebug.ADS_MODE() == TOSDebug.AdsMode.FORCE_OFF) {
            return;
        }

        TOSDebug.logC("AdMob fetchAMRewarded for "+amAdUnitId);

        this.adPlacementStates.get(amAdUnitId).put("cReqOrigin", origin);
        this.adPlacementStates.get(amAdUnitId).put("cState", "requested");
        this.adPlacementStates.get(amAdUnitId).put("_lastReqMicros", TOSUtilities.NOW_MICROS()); // set this regardless

        if ((Boolean)this.adPlacementStates.get(amAdUnitId).get("_justRegisteredImpression")) {
            this.adPlacementStates.get(amAdUnitId).put("_lastPostImpFirstAttemptMicros", TOSUtilities.NOW_MICROS());
            this.adPlacementStates.get(amAdUnitId).put("cReqAttemptSinceLastImp", new Integer(1));
            this.adPlacementStates.get(amAdUnitId).put("_justRegisteredImpression", new Boolean(false));
        } else {
            Integer currentAttempts = (Integer)this.adPlacementStates.get(amAdUnitId).get("cReqAttemptSinceLastImp");
            Integer newAttempts = new Integer(currentAttempts+1);
            this.adPlacementStates.get(amAdUnitId).put("cReqAttemptSinceLastImp", newAttempts);
        }

        if ((Boolean)this.adPlacementStates.get(amAdUnitId).get("_justRegisteredShouldShow")) {
            this.adPlacementStates.get(amAdUnitId).put("_lastPostShouldShowFirstAttemptMicros", TOSUtilities.NOW_MICROS());
            this.adPlacementStates.get(amAdUnitId).put("_justRegisteredShouldShow", new Boolean(false));
        }

        if (this.delayedImpEventHandlerFull != null) {
            this.delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
            this.delayedImpEventHandlerFull = null;
        }

        AdRequest.Builder builder = new AdRequest.Builder();
        if (TOSLegal.getInstance().gdprNotApplicableOrConsentGrantedForAds() == false) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        if (TOSLegal.getInstance().doNotSell == true) {
            Bundle extras = new Bundle();
            extras.putInt("rdp", 1);
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        AdRequest adRequest = builder.build();

        RewardedAd.load(TOSApplication.getActivityContext(),
                amAdUnitId,
                adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(final RewardedAd rewardedAd) {
                        if (TOSAdHelper.this.amRewardedAds == null) {
                            TOSAdHelper.this.amRewardedAds = new HashMap<>();
                        }

                        ResponseInfo adInfo = rewardedAd.getResponseInfo();
                        final String loadedAdapterName = adInfo.getMediationAdapterClassName();
                        final String finalNetworkAdUnitId = networkAdUnitIdFromGADResponseInfo(adInfo, amAdUnitId);
                        TOSDebug.logC("AdMob Rewarded - onAdLoaded for AMID: " + rewardedAd.getAdUnitId() + " Adapter: " + loadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);
                        TOSDebug.logC("AdMob Rewarded - Full Mediation Response: " + adInfo.getAdapterResponses());

                        TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("cState", "load_success");
                        TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("cNetworkAdUnitId", finalNetworkAdUnitId);

                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                TOSDebug.logC("AdMob Rewarded - onAdFailedToShowFullScreenContent for AMID: " + amAdUnitId + " with error: "+adError.toString()+" Adapter: " + loadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);
                                TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("cNotes", String.valueOf(adError.getCode()) + '|' + TOSUtilities.limitStrToNChar(adError.getMessage(),15));
                                TOSAdalytics.getInstance().sendAdStateEvent("cAdFailedToShow", amAdUnitId);
                                TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("cState", "failed_to_show");
                                TOSAdalytics.getInstance().sendAdStateFailEvent("cAdErrorShow", amAdUnitId, adError.toString());
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                TOSDebug.logC("AdMob Rewarded - onAdShowedFullScreenContent for AMID: "+amAdUnitId+" Adapter: "+loadedAdapterName+" Network Ad Unit ID: "+finalNetworkAdUnitId);

                                // Removed from the maps on show, like interstitials, so
                                // isRewardedReady returns false until the dismissal refetch loads.
                                TOSAdHelper.this.amRewardedAds.remove(amAdUnitId);
                                TOSAdHelper.this.fullLoadTimes.remove(amAdUnitId);

                                TOSAdHelper.this.fullPresenting = true;

                                // LOGGING (REVENUE AND OTHER IS IN onPaidEvent)
                                TOSAdalytics.getInstance().logGeneralAdDataEvent("imp", "rewarded");

                                Intent hudIntent = new Intent("tos-custom-notification");
                                hudIntent.putExtra("message", "onFullShown");
                                hudIntent.putExtra("adUnitId", amAdUnitId);
                                LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(hudIntent);

                                TOSAdalytics.getInstance().sendAdStateEvent("cAdDidShow", amAdUnitId);
                                TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("_lastImpStartMicros", TOSUtilities.NOW_MICROS());
                                TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("cState", "showing");
                                TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("_justRegisteredImpression", true);

                                if (TOSAdHelper.this.delayedImpEventHandlerFull != null) {
                                    TOSAdHelper.this.delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
                                }
                                TOSAdHelper.this.delayedImpEventHandlerFull = new Handler();
                                TOSAdHelper.this.delayedImpEventHandlerFull.postDelayed(new Runnable() {
                                    public void run() {
                                        TOSAdalytics.getInstance().sendAdStateEvent("cAdDidShow2Sec", amAdUnitId);
                                    }
                                }, 2000);
                            }

                            @Override
                            public void onAdImpression() {
                                TOSDebug.logC("AdMob Rewarded - onAdImpression for AMID: "+amAdUnitId+" Adapter: "+loadedAdapterName+" Network Ad Unit ID: "+finalNetworkAdUnitId);
                            }

                            @Override
                            public void onAdClicked() {
                                TOSDebug.logC("AdMob Rewarded - onAdClicked for AMID: "+amAdUnitId+" Adapter: "+loadedAdapterName+" Network Ad Unit ID: "+finalNetworkAdUnitId);
                                TOSAdalytics.getInstance().logGeneralAdDataEvent("click", "rewarded");
                                TOSAdalytics.getInstance().sendAdStateEvent("cAdClicked", amAdUnitId);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                TOSDebug.logC("AdMob Rewarded - onAdDismissedFullScreenContent for AMID: "+amAdUnitId+" Adapter: "+loadedAdapterName+" Network Ad Unit ID: "+finalNetworkAdUnitId);

                                // The dismissal refetch starts a new attempt cycle, because
                                // onAdShowedFullScreenContent set _justRegisteredImpression.
                                TOSAdHelper.this.fullPresenting = false;

                                // Always request a new ad immediately
                                fetchAMRewarded(amAdUnitId, "ad_dismissed");

                                Intent hudIntent = new Intent("tos-custom-notification");
                                hudIntent.putExtra("message", "onFullDismissed");
                                hudIntent.putExtra("adUnitId", amAdUnitId);
                                LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(hudIntent);

                                TOSAdalytics.getInstance().sendAdStateEvent("cAdClosed", amAdUnitId);
                                if (TOSAdHelper.this.delayedImpEventHandlerFull != null) {
                                    TOSAdHelper.this.delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
                                    TOSAdHelper.this.delayedImpEventHandlerFull = null;
                                }
                            }
                        });

                        rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                String mPrecision = "admob_err";
                                switch (adValue.getPrecisionType()) {
                                    case AdValue.PrecisionType.ESTIMATED:
                                        mPrecision = "admob_estimated";
                                        break;

                                    case AdValue.PrecisionType.PUBLISHER_PROVIDED:
                                        mPrecision = "admob_publisher_provided";
                                        break;

                                    case AdValue.PrecisionType.PRECISE:
                                        mPrecision = "admob_precise";
                                        break;

                                    case AdValue.PrecisionType.UNKNOWN:
                                        mPrecision = "admob_unknown";
                                        break;
                                }

                                TOSAdalytics.getInstance().adalytics2Imp(finalNetworkAdUnitId, adValue.getValueMicros() * 0.000001, mPrecision, adValue.getCurrencyCode());
                            }
                        });

                        TOSAdHelper.this.amRewardedAds.put(rewardedAd.getAdUnitId(), rewardedAd);

                        TOSAdHelper.this.fullLoadFailCount.put(rewardedAd.getAdUnitId(), 0);
                        TOSAdHelper.this.fullLoadTimes.put(rewardedAd.getAdUnitId(), TOSUtilities.NOW_MICROS());

                        TOSAdalytics.getInstance().logGeneralAdDataEvent("load", "rewarded");

                        Intent hudIntent = new Intent("tos-custom-notification");
                        hudIntent.putExtra("message", "onFullLoaded");
                        hudIntent.putExtra("adUnitId", amAdUnitId);
                        LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(hudIntent);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        TOSDebug.logC("AdMob Rewarded - onAdFailedToLoad for AMID: " + amAdUnitId+" with error: "+loadAdError.toString());

                        if (TOSAdHelper.this.fullLoadTimes.get(amAdUnitId) != null) {
                            TOSAdHelper.this.fullLoadTimes.remove(amAdUnitId);
                        }

                        int currentFails = 0;
                        if (TOSAdHelper.this.fullLoadFailCount.get(amAdUnitId) != null) {
                            currentFails = TOSAdHelper.this.fullLoadFailCount.get(amAdUnitId);
                        }
                        currentFails++;

                        TOSAdHelper.this.fullLoadFailCount.put(amAdUnitId, currentFails);

                        // Counts 1 and 2 retry after 11 seconds. From 3 on, only a successful load
                        // resets the count.
                        if (currentFails <= 2) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TOSDebug.logC("AdMob Rewarded - Attempting to reload interstitial for AMID: " + amAdUnitId);
                                    fetchAMRewarded(amAdUnitId, "failed_to_load");
                                }
                            }, 11000);
                        }

                        TOSAdalytics.getInstance().logGeneralAdDataEvent("fail", "rewarded");
                        TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("cState", "load_fail");
                        TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("cNotes", String.valueOf(loadAdError.getCode()) + '|' + TOSUtilities.limitStrToNChar(loadAdError.getMessage(),15));
                        TOSAdalytics.getInstance().sendAdStateFailEvent("cAdErrorLoad", amAdUnitId, loadAdError.toString());
                    }
                });

        TOSAdalytics.getInstance().logGeneralAdDataEvent("req", "rewarded");
    }

    /**
     * Non-null only for a loaded rewarded ad that has not yet shown.
     */
    private RewardedAd amRewardedForUnitId(String adId) {
        if(this.amRewardedAds == null) {
            return null;
        }
        return this.amRewardedAds.get(adId);
    }

    // AD READY CHECKER
    public boolean isRewardedReady(final String adId) {

        // Chooses the SDK from the id. Ids containing "ca-app-pub" are treated as Google ids and
        // need the ADMOB mediator; all others are treated as MAX ids and need APPLOVIN; a mismatch
        // returns false. A Google ad counts as ready when it is in the map, while a MAX ad must
        // also report isReady(). Unlike showFull, this starts no fetch.
        TOSDebug.logC("isRewardedReady(adId: " + adId + ")");

        if (adId.contains("ca-app-pub")) {
            if( ! this.mediator.equals("ADMOB")) {
                TOSDebug.logC("AdMob ID specified but mediator is not AdMob!");
                return false;
            }
            if (adId == null) {
                TOSDebug.logC("AdMob Rewarded ID is null!");
                return false;
            }

            RewardedAd rewardedObj = amRewardedForUnitId(adId);
            if(rewardedObj == null) {
                return false;
            }
        } else {
            if (!this.mediator.equals("APPLOVIN")) {
                TOSDebug.logC("Applovin ID specified but mediator is not Applovin!");
                return false;
            }

            if (adId == null) {
                TOSDebug.logC("Applovin Rewarded ID is null!");
                return false;
            }

            MaxRewardedAd rewardedObj = alRewardedForUnitId(adId);
            if (rewardedObj == null || rewardedObj.isReady() == false) {
                return false;
            }
        }

        return true;
    }

    // SHOW FULL IF READY

    public boolean showFull(final String adId, boolean shouldShow) {

        // Shows a ready full ad and returns true only when a show call was made. With shouldShow
        // false it acts as a probe: a null or unready ad is still fetched, and the result is false
        // either way. Ids in the mediator's interstitial list take the interstitial path, and any
        // other id of that SDK family is treated as rewarded.
        TOSDebug.logC("showFull(adId: " + adId + ", allowShow: " + shouldShow + ")");

        // The should-show event and flag are recorded before readiness is known, so a request with
        // no ad to show still counts, and the next fetch opens a new should-show cycle. The
        // pending 2-second event is cancelled as well.
        if (shouldShow == true) {
            TOSAdalytics.getInstance().sendAdStateEvent("cAdShouldShow", adId);
            TOSAdHelper.getInstance().adPlacementStates.get(adId).put("_justRegisteredShouldShow", new Boolean(true));

            if (TOSAdHelper.getInstance().delayedImpEventHandlerFull != null) {
                TOSAdHelper.getInstance().delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
                TOSAdHelper.getInstance().delayedImpEventHandlerFull = null;
            }
        }

        if (adId.contains("ca-app-pub")) {
            if (!this.mediator.equals("ADMOB")) {
                TOSDebug.logC("AdMob ID specified but mediator is not AdMob!");
                return false;
            }

            if (adId == null) {
                TOSDebug.logC("AdMob full ID is null!");
                return false;
            }

            if (TOSUniques.allAMInterstitialAdIds.contains(adId)) {
                final InterstitialAd interstitialObj = amInterstitialForUnitId(adId);

                // Null means nothing has loaded or the ad has already shown. A fetch starts and
                // this call returns false.
                if (interstitialObj == null) {
                    fetchAMInterstitial(adId, "should_show_was_null");
                    return false;
                }

                if (shouldShow) {
                    SpecialsBridge.interstitialAdShow(interstitialObj, TOSApplication.getActivityContext());
                    return true;
                }
            } else {
                final RewardedAd rewardedObj = amRewardedForUnitId(adId);
                if(rewardedObj == null) {
                    fetchAMRewarded(adId, "should_show_was_null");
                    return false;
                }

                if (shouldShow) {
                    // The reward callback is attached at show time. It reads the shown ad's
                    // response info to find the network unit id, broadcasts "onReward" with the
                    // reward type and amount, and sets cState to "rew".
                    SpecialsBridge.rewardedAdShow(rewardedObj, TOSApplication.getActivityContext(), new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            ResponseInfo adInfo = rewardedObj.getResponseInfo();
                            final String loadedAdapterName = adInfo.getMediationAdapterClassName();
                            final String finalNetworkAdUnitId = networkAdUnitIdFromGADResponseInfo(adInfo, adId);
                            TOSDebug.logC("AdMob Rewarded - onUserEarnedReward for AMID: " + adId + " Adapter: " + loadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId + " Reward: " + rewardItem.getAmount() + " " + rewardItem.getType());
                            TOSAdalytics.getInstance().logGeneralAdDataEvent("rew", "rewarded");

                            Intent hudIntent = new Intent("tos-custom-notification");
                            hudIntent.putExtra("message", "onReward");
                            hudIntent.putExtra("adUnitId", adId);
                            hudIntent.putExtra("rewardKind", rewardItem.getType());
                            hudIntent.putExtra("rewardAmount", rewardItem.getAmount());
                            LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(hudIntent);

                            TOSAdHelper.this.adPlacementStates.get(adId).put("cState", "rew");
                            TOSAdHelper.this.adPlacementStates.get(adId).put("cNetworkAdUnitId", finalNetworkAdUnitId);
                        }
                    });
                    return true;
                }
            }
        } else {
            if (!this.mediator.equals("APPLOVIN")) {
                TOSDebug.logC("Applovin ID specified but mediator is not Applovin!");
                return false;
            }

            if (adId == null) {
                TOSDebug.logC("Applovin full ID is null!");
                return false;
            }

            if (TOSUniques.allALInterstitialAdIds.contains(adId)) {
                final MaxInterstitialAd interstitialObj = alInterstitialForUnitId(adId);

                // A MAX object can be present but still loading, so both null and not-ready
                // trigger a refetch; for interstitials that puts a new object in the map.
                if (interstitialObj == null || ! interstitialObj.isReady()) {
                    fetchALInterstitial(adId, "should_show_was_null_or_not_ready");
                    return false;
                }

                if (shouldShow) {
                    interstitialObj.showAd();
                    return true;
                }
            } else {
                final MaxRewardedAd rewardedObj = alRewardedForUnitId(adId);
                if(rewardedObj == null || rewardedObj.isReady() == false) {
                    fetchALRewarded(adId, "should_show_was_null_or_not_ready");
                    return false;
                }

                if (shouldShow) {
                    rewardedObj.showAd();
                    return true;
                }
            }
        }

        // Reached only when the ad was ready but shouldShow was false.
        return false;
    }

    // BANNERS
    public void restartBanners(boolean force) {

        // Refetches the mediator's banner and restarts the timer when no banner has loaded this
        // session or force is true; the origin records the flag, for example "restart_force_true".
        // With force false and a banner already loaded, neither the banner nor the running timer
        // is touched.
        if (this.anyBannerLoadedInSession == false || force == true) {
            if (this.mediator.equals("APPLOVIN")) {
                this.fetchBanner(TOSUniques.APPLOVIN_BANNER_ID, "restart_force_"+force);
            } else if (this.mediator.equals("ADMOB")) {
                this.fetchBanner(TOSUniques.ADMOB_BANNER_ID, "restart_force_"+force);
            }
            this.resetBannerTimer();
        }

    }

    /**
     * Stops any current cycle before starting a new one, so this handler never holds two pending
     * refresh runnables. The same gates as fetchBanner keep the timer off while banners are
     * disabled or ads are forced off.
     */
    private void resetBannerTimer() {

        if (TOSDebug.ADS_MODE() == TOSDebug.AdsMode.FORCE_OFF) {
            return;
        }

        if ((TOSUniques.getInstance().adGateSatisfied() && TOSUniques.getInstance().bannerEnabled()) == false) {
            return;
        }

        this.stopAndKillBannerTimer();

        this.bannerTimerHandler = new Handler();
        this.bannerTimerHandler.postDelayed(this.bannerTimerRunnable, BANNER_WAIT_TIME);
    }

    /**
     * Removing all callbacks and nulling the handler ends the self-reposting cycle.
     * resetBannerTimer builds a fresh handler next time.
     */
    private void stopAndKillBannerTimer() {
        if (this.bannerTimerHandler != null) {
            this.bannerTimerHandler.removeCallbacksAndMessages(null);
            this.bannerTimerHandler = null;
        }
    }

    /**
     * The single gate for banner requests: forced-off ads, an unmet ad gate or disabled banners
     * stop here, and the mediator picks the SDK. fetchALBanner and fetchAMBanner have no such
     * checks of their own.
     */
    public void fetchBanner(String adId, final String origin) {

        if (TOSDebug.ADS_MODE() == TOSDebug.AdsMode.FORCE_OFF) {
            return;
        }

        if ((TOSUniques.getInstance().adGateSatisfied() && TOSUniques.getInstance().bannerEnabled()) == false) {
            return;
        }

        TOSDebug.logC("fetchBanner for "+adId);

        if (this.mediator.equals("APPLOVIN")) {
            fetchALBanner(adId, origin);
        } else if (this.mediator.equals("ADMOB")) {
            fetchAMBanner(adId, origin);
        }
    }

    public void fetchALBanner(final String alAdUnitId, final String origin) {

        // Builds a new MaxAdView, swaps it into alMaxAdViews, requests a 320x50 APS bid, and loads
        // the view however the bid ends. A banner fetch counts as a should-show itself, so the
        // event is sent and its flag set here, unlike in the full-ad fetchers. The HUD gets
        // "AdHelperBannerCreated" at once, before loading finishes, and results come through the
        // shared MAX callbacks.
        TOSDebug.logC("AppLovin fetchALBanner for "+alAdUnitId);

        this.adPlacementStates.get(alAdUnitId).put("cReqOrigin", origin);
        this.adPlacementStates.get(alAdUnitId).put("cState", "requested");
        this.adPlacementStates.get(alAdUnitId).put("_lastReqMicros", TOSUtilities.NOW_MICROS()); // set this regardless

        if ((Boolean)this.adPlacementStates.get(alAdUnitId).get("_justRegisteredImpression")) {
            this.adPlacementStates.get(alAdUnitId).put("_lastPostImpFirstAttemptMicros", TOSUtilities.NOW_MICROS());
            this.adPlacementStates.get(alAdUnitId).put("cReqAttemptSinceLastImp", new Integer(1));
            this.adPlacementStates.get(alAdUnitId).put("_justRegisteredImpression", new Boolean(false));
        } else {
            Integer currentAttempts = (Integer)this.adPlacementStates.get(alAdUnitId).get("cReqAttemptSinceLastImp");
            Integer newAttempts = new Integer(currentAttempts+1);
            this.adPlacementStates.get(alAdUnitId).put("cReqAttemptSinceLastImp", newAttempts);
        }

        TOSAdalytics.getInstance().sendAdStateEvent("cAdShouldShow", alAdUnitId);
        this.adPlacementStates.get(alAdUnitId).put("_justRegisteredShouldShow", new Boolean(true));

        // A new banner request cancels the pending banner 2-second event from the previous view.
        if (this.delayedImpEventHandlerBanner != null) {
            this.delayedImpEventHandlerBanner.removeCallbacksAndMessages(null);
            this.delayedImpEventHandlerBanner = null;
        }

        final MaxAdView adObj = new MaxAdView(alAdUnitId, TOSApplication.getActivityContext());

        adObj.setListener(this);
        adObj.setRevenueListener(this);

        // Refresh is driven by the 30.5-second timer creating new views, so the view's own
        // auto-refresh is stopped. The extra parameter lets that pause take effect immediately.
        adObj.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        adObj.stopAutoRefresh();

        if (this.alMaxAdViews == null) {
            this.alMaxAdViews = new HashMap<>();
        }
        // The new banner view replaces the old one in the map. The HUD is told a banner was
        // created and fetches the view by id. An old view that never reached the screen is
        // destroyed here; the one on screen is destroyed by MainActivity when the next one loads.
        MaxAdView oldAdObj = this.alMaxAdViews.put(alAdUnitId, adObj);
        if (oldAdObj != null && oldAdObj.getParent() == null) oldAdObj.destroy();

        String apsPlacement = TOSUniques.apsIdFromALId.get(TOSUniques.APPLOVIN_BANNER_ID);

        MaxAdFormat.BANNER.getSize();
        DTBAdSize adSize = new DTBAdSize(320, 50, apsPlacement); // BANNER ONLY FOR NOW!!!

        DTBAdRequest loader = new DTBAdRequest();
        loader.setSizes(adSize);
        loader.loadAd(new DTBAdCallback() {

            @Override
            public void onSuccess(final DTBAdResponse dtbAdResponse) {
                TOSDebug.logC("AppLovin Banner APS onSuccess for "+alAdUnitId);
                adObj.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                adObj.loadAd();
            }

            @Override
            public void onFailure(final AdError adError) {
                TOSDebug.logC("AppLovin Banner APS onFailure for "+alAdUnitId+" with message: "+adError.getMessage());
                adObj.setLocalExtraParameter("amazon_ad_error", adError);
                adObj.loadAd();
            }
        });

        TOSAdalytics.getInstance().logGeneralAdDataEvent("req", "banner");

        Intent hudIntent = new Intent("tos-custom-notification");
        hudIntent.putExtra("message", "AdHelperBannerCreated");
        LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(hudIntent);
    }

    /**
     * Returns the newest view for the id, which the HUD fetches after "AdHelperBannerCreated".
     * Returns null before the first fetch or after onDestroy.
     */
    public MaxAdView alBannerForUnitId(String adId) {
        if(this.alMaxAdViews == null) {
            return null;
        }
        return this.alMaxAdViews.get(adId);
    }

    public void fetchAMBanner(final String amAdUnitId, final String origin) {

        // Google banner counterpart of fetchALBanner. A new AdView of size BANNER replaces the
        // stored one, and the request carries the consent extras plus an APS custom-event bundle
        // for a 320x50 slot. Listener callbacks record load, failure, click and impression. A
        // failed banner load is not retried here; the next timer tick or restart fetches again.
        TOSDebug.logC("AdMob fetchBanner for "+amAdUnitId);

        this.adPlacementStates.get(amAdUnitId).put("cReqOrigin", origin);
        this.adPlacementStates.get(amAdUnitId).put("cState", "requested");
        this.adPlacementStates.get(amAdUnitId).put("_lastReqMicros", TOSUtilities.NOW_MICROS()); // set this regardless

        if ((Boolean)this.adPlacementStates.get(amAdUnitId).get("_justRegisteredImpression")) {
            this.adPlacementStates.get(amAdUnitId).put("_lastPostImpFirstAttemptMicros", TOSUtilities.NOW_MICROS());
            this.adPlacementStates.get(amAdUnitId).put("cReqAttemptSinceLastImp", new Integer(1));
            this.adPlacementStates.get(amAdUnitId).put("_justRegisteredImpression", new Boolean(false));
        } else {
            Integer currentAttempts = (Integer)this.adPlacementStates.get(amAdUnitId).get("cReqAttemptSinceLastImp");
            Integer newAttempts = new Integer(currentAttempts+1);
            this.adPlacementStates.get(amAdUnitId).put("cReqAttemptSinceLastImp", newAttempts);
        }

        TOSAdalytics.getInstance().sendAdStateEvent("cAdShouldShow", amAdUnitId);
        this.adPlacementStates.get(amAdUnitId).put("_justRegisteredShouldShow", new Boolean(true));

        if (this.delayedImpEventHandlerBanner != null) {
            this.delayedImpEventHandlerBanner.removeCallbacksAndMessages(null);
            this.delayedImpEventHandlerBanner = null;
        }

        final AdView adView = new AdView(TOSApplication.getActivityContext());

        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(amAdUnitId);

        if(this.amAdViews == null) {
            this.amAdViews = new HashMap<>();
        }
        AdView oldAdView = this.amAdViews.put(amAdUnitId, adView);
        // As for AppLovin: only an old view that never reached the screen is destroyed here.
        if (oldAdView != null && oldAdView.getParent() == null) oldAdView.destroy();

        AdRequest.Builder builder = new AdRequest.Builder();
        if (TOSLegal.getInstance().gdprNotApplicableOrConsentGrantedForAds() == false) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        if (TOSLegal.getInstance().doNotSell == true) {
            Bundle extras = new Bundle();
            extras.putInt("rdp", 1);
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        // DTBAdUtil builds the extras that the APS banner custom event reads, and
        // addCustomEventExtrasBundle keys them to APSAdMobCustomBannerSingleEvent so that event
        // receives them.
        Bundle customBundle = DTBAdUtil.createAdMobBannerRequestBundle(TOSUniques.apsIdFromAmId.get(TOSUniques.ADMOB_BANNER_ID), 320, 50);
        builder.addCustomEventExtrasBundle(APSAdMobCustomBannerSingleEvent.class, customBundle);

        final AdRequest adRequest = builder.build();

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A load counts as both a load and an impression in general ad data, while the
                // placement's showing state waits for onAdImpression.
                ResponseInfo adInfo = adView.getResponseInfo();
                final String loadedAdapterName = adInfo.getMediationAdapterClassName();
                final String finalNetworkAdUnitId = networkAdUnitIdFromGADResponseInfo(adInfo, amAdUnitId);
                TOSDebug.logC("AdMob Banners - onAdLoaded for AMID: " + amAdUnitId + " Adapter: " + loadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);
                TOSDebug.logC("UMP AdMob Banners - Full Mediation Response: " + adInfo.getAdapterResponses());

                TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("cState", "load_success");
                TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("cNetworkAdUnitId", finalNetworkAdUnitId);

                adView.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        String mPrecision = "admob_err";
                        switch (adValue.getPrecisionType()) {
                            case AdValue.PrecisionType.ESTIMATED:
                                mPrecision = "admob_estimated";
                                break;

                            case AdValue.PrecisionType.PUBLISHER_PROVIDED:
                                mPrecision = "admob_publisher_provided";
                                break;

                            case AdValue.PrecisionType.PRECISE:
                                mPrecision = "admob_precise";
                                break;

                            case AdValue.PrecisionType.UNKNOWN:
                                mPrecision = "admob_unknown";
                                break;
                        }

                        TOSAdalytics.getInstance().adalytics2Imp(finalNetworkAdUnitId, adValue.getValueMicros() * 0.000001, mPrecision, adValue.getCurrencyCode());
                    }
                });

                TOSAdalytics.getInstance().logGeneralAdDataEvent("load", "banner");
                TOSAdalytics.getInstance().logGeneralAdDataEvent("imp", "banner");

                // Lets restartBanners(false) skip refetching until the next counted start clears
                // the flag.
                TOSAdHelper.this.anyBannerLoadedInSession = true;

                Intent hudIntent = new Intent("tos-custom-notification");
                hudIntent.putExtra("message", "AdHelperBannerLoaded");
                LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(hudIntent);
            }

            @Override
            public void onAdClosed() {
                // DO NOTHING!!!
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                TOSDebug.logC("AdMob Banners - onAdFailedToLoad for AMID: " + amAdUnitId + " with error: " + adError.toString());

                TOSAdalytics.getInstance().logGeneralAdDataEvent("fail", "banner");
                TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("cState", "load_fail");
                TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("cNotes", String.valueOf(adError.getCode()) + '|' + TOSUtilities.limitStrToNChar(adError.getMessage(),15));
                TOSAdalytics.getInstance().sendAdStateFailEvent("cAdErrorLoad", amAdUnitId, adError.toString());
            }

            @Override
            public void onAdClicked() {
                TOSDebug.logC("AdMob Banners - onAdClicked for AMID: " + amAdUnitId);
                // Clicks are counted at most once per 5-second window, and the tap time updates on
                // every click, so rapid taps keep extending the window. Example: of taps at 0 s, 3
                // s and 9 s, the first and third count, since 3 - 0 is not over 5 but 9 - 3 is.
                // cAdClicked is sent for every tap regardless.
                if (TOSAdHelper.this.lastBannerTappedAt != null) {
                    if ((double)(TOSUtilities.NOW_MICROS() - TOSAdHelper.this.lastBannerTappedAt) / 1000000.0 > 5.0) {
                        TOSAdalytics.getInstance().logGeneralAdDataEvent("click", "banner");
                    }
                } else {
                    TOSAdalytics.getInstance().logGeneralAdDataEvent("click", "banner");
                }
                TOSAdHelper.this.lastBannerTappedAt = TOSUtilities.NOW_MICROS();
                TOSAdalytics.getInstance().sendAdStateEvent("cAdClicked", amAdUnitId);
            }

            @Override
            public void onAdOpened() {
                // DO NOTHING!!!
            }

            @Override
            public void onAdImpression() {
                // For Google banners it is the impression callback, not the load, that sets the
                // showing state and starts the 2-second banner event.
                TOSDebug.logC("AdMob Banners - onAdImpression for AMID: "+amAdUnitId);

                TOSAdalytics.getInstance().sendAdStateEvent("cAdDidShow", amAdUnitId);
                TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("_lastImpStartMicros", TOSUtilities.NOW_MICROS());
                TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("cState", "showing");
                TOSAdHelper.this.adPlacementStates.get(amAdUnitId).put("_justRegisteredImpression", true);

                if (TOSAdHelper.this.delayedImpEventHandlerBanner != null) {
                    TOSAdHelper.this.delayedImpEventHandlerBanner.removeCallbacksAndMessages(null);
                }
                TOSAdHelper.this.delayedImpEventHandlerBanner = new Handler();
                TOSAdHelper.this.delayedImpEventHandlerBanner.postDelayed(new Runnable() {
                    public void run() {
                        TOSAdalytics.getInstance().sendAdStateEvent("cAdDidShow2Sec", amAdUnitId);
                    }
                }, 2000);

            }
        });

        adView.loadAd(adRequest);

        TOSAdalytics.getInstance().logGeneralAdDataEvent("req", "banner");

        Intent hudIntent = new Intent("tos-custom-notification");
        hudIntent.putExtra("message", "AdHelperBannerCreated");
        LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(hudIntent);
    }

    public AdView amBannerForUnitId(String adId) {
        if (this.amAdViews == null) {
            return null;
        }
        return this.amAdViews.get(adId);
    }

    // AppLovin

    @Override
    public void onAdLoaded(final MaxAd ad) {

        // One MAX listener serves every format, so each callback classifies by unit id: the banner
        // id first, then the interstitial list or the app-open id, and anything else counts as
        // rewarded. For full ads a load zeroes the failure count and stamps the load time, and
        // on-resume units may be shown at once. All branches end by storing load_success and the
        // network unit id.
        if (ad.getAdUnitId().equals(TOSUniques.APPLOVIN_BANNER_ID)) {
            TOSDebug.logC("AppLovin Banners - onAdLoaded for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + this.networkAdUnitIdFromMaxAd(ad));

            TOSAdalytics.getInstance().logGeneralAdDataEvent("load", "banner");
            TOSAdalytics.getInstance().logGeneralAdDataEvent("imp", "banner");
            this.anyBannerLoadedInSession = true;

            Intent hudIntent = new Intent("tos-custom-notification");
            hudIntent.putExtra("message", "AdHelperBannerLoaded");
            LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(hudIntent);
        } else if (TOSUniques.allALInterstitialAdIds.contains(ad.getAdUnitId()) || ad.getAdUnitId().equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME)) {
            TOSDebug.logC("AppLovin Interstitials/App Open - onAdLoaded for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + this.networkAdUnitIdFromMaxAd(ad));

            // Written without null checks; the MAX fetchers and finishMediatorInitAndStartup
            // create these maps first.
            this.fullLoadFailCount.put(ad.getAdUnitId(), 0);
            this.fullLoadTimes.put(ad.getAdUnitId(), TOSUtilities.NOW_MICROS());

            if (ad.getAdUnitId().equals(TOSUniques.APPLOVIN_INTERSTITIAL_ONRESUME)) {
                // Kept so that allowThisOnResumeToShow can check whether this on-resume ad came
                // from TOSCustomAds.
                this.mMaxOnResumeAd = ad;
                this.onResumeJustLoadedCheckAndShow();
            } else if (ad.getAdUnitId().equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME)) {
                this.onResumeJustLoadedCheckAndShow();
            }

            // The load is logged for every full ad. The HUD broadcast after it is skipped when the
            // network unit id contains both "TOSAppLovinCustomAd" and, in any case, "blocker";
            // networkAdUnitIdFromMaxAd gives that prefix to TOSCustomAds ads.
            TOSAdalytics.getInstance().logGeneralAdDataEvent("load", "full");

            // Catch the non-display all-inclusive blocker.
            boolean shouldNotShowHUD = (this.networkAdUnitIdFromMaxAd(ad).contains("TOSAppLovinCustomAd") && this.networkAdUnitIdFromMaxAd(ad).toLowerCase().contains("blocker"));

            // Do notify HUD
            if (!shouldNotShowHUD) {
                Intent hudIntent = new Intent("tos-custom-notification");
                hudIntent.putExtra("message", "onFullLoaded");
                hudIntent.putExtra("adUnitId", ad.getAdUnitId());
                LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(hudIntent);
            }
        } else {
            TOSDebug.logC("AppLovin Rewarded - onAdLoaded for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + this.networkAdUnitIdFromMaxAd(ad));

            this.fullLoadFailCount.put(ad.getAdUnitId(), 0);
            this.fullLoadTimes.put(ad.getAdUnitId(), TOSUtilities.NOW_MICROS());

            TOSAdalytics.getInstance().logGeneralAdDataEvent("load", "rewarded");

            Intent hudIntent = new Intent("tos-custom-notification");
            hudIntent.putExtra("message", "onFullLoaded");
            hudIntent.putExtra("adUnitId", ad.getAdUnitId());
            LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(hudIntent);
        }

        // Runs for banners too, after the format-specific work.
        this.adPlacementStates.get(ad.getAdUnitId()).put("cState", "load_success");
        this.adPlacementStates.get(ad.getAdUnitId()).put("cNetworkAdUnitId", this.networkAdUnitIdFromMaxAd(ad));
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {

        // Banner failures are only logged and counted, and the banner timer drives the next
        // attempt. Full ads follow the same two-retry, 11-second rule as the Google path: app-open
        // retries through fetchALAppOpen and other full ids through fetchALInterstitial. Rewarded
        // ids retry through fetchALRewarded.
        if (adUnitId.equals(TOSUniques.APPLOVIN_BANNER_ID)) {
            TOSDebug.logC("AppLovin Banners - onAdLoadFailed for ALID: " + adUnitId + " with error: " + error.toString());
            TOSAdalytics.getInstance().logGeneralAdDataEvent("fail", "banner");
        } else if (TOSUniques.allALInterstitialAdIds.contains(adUnitId) || adUnitId.equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME)) {
            TOSDebug.logC("AppLovin Interstitials/App Open - onAdLoadFailed for ALID: " + adUnitId + " with error: " + error.toString());

            if (this.fullLoadTimes.get(adUnitId) != null) {
                this.fullLoadTimes.remove(adUnitId);
            }

            int currentFails = 0;
            if (this.fullLoadFailCount.get(adUnitId) != null) {
                currentFails = this.fullLoadFailCount.get(adUnitId);
            }
            currentFails++;

            this.fullLoadFailCount.put(adUnitId, currentFails);

            // A failure of either on-resume unit hides the splash, as a show or a dismissal would.
            if (adUnitId.equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME) || adUnitId.equals(TOSUniques.APPLOVIN_INTERSTITIAL_ONRESUME)) {
                ((MainActivity) TOSApplication.getActivityContext()).hideSplashScreen();
            }

            if (currentFails <= 2) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TOSDebug.logC("AppLovin Interstitials/App Open - Attempting to reload interstitial for ALID: " + adUnitId);
                        if (adUnitId.equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME)) {
                            fetchALAppOpen(adUnitId, "failed_to_load");
                        } else {
                            fetchALInterstitial(adUnitId, "failed_to_load");
                        }
                    }
                }, 11000);
            }

            TOSAdalytics.getInstance().logGeneralAdDataEvent("fail", "full");
        } else {
            TOSDebug.logC("AppLovin Rewarded - onAdLoadFailed for ALID: " + adUnitId + " with error: " + error.toString());

            if (this.fullLoadTimes.get(adUnitId) != null) {
                this.fullLoadTimes.remove(adUnitId);
            }

            int currentFails = 0;
            if (this.fullLoadFailCount.get(adUnitId) != null) {
                currentFails = this.fullLoadFailCount.get(adUnitId);
            }
            currentFails++;

            this.fullLoadFailCount.put(adUnitId, currentFails);

            if (currentFails <= 2) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TOSDebug.logC("AppLovin Rewarded - Attempting to reload rewarded for ALID: " + adUnitId);
                        fetchALRewarded(adUnitId, "failed_to_load");
                    }
                }, 11000);
            }

            TOSAdalytics.getInstance().logGeneralAdDataEvent("fail", "rewarded");
        }

        // The state and error notes are written for every failed unit, banners included, using the
        // shared cNotes format.
        this.adPlacementStates.get(adUnitId).put("cState", "load_fail");
        this.adPlacementStates.get(adUnitId).put("cNotes", String.valueOf(error.getCode()) + '|' + TOSUtilities.limitStrToNChar(error.getMessage(),15));
        TOSAdalytics.getInstance().sendAdStateFailEvent("cAdErrorLoad", adUnitId, error.toString());
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {

        // MAX banners treat the display callback as the impression. It sets the showing state,
        // posts the 2-second banner event and returns, so the full-ad bookkeeping below never runs
        // for banners.
        if (ad.getAdUnitId().equals(TOSUniques.APPLOVIN_BANNER_ID)) {
            TOSDebug.logC("AppLovin Banners - onAdDisplayed for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + this.networkAdUnitIdFromMaxAd(ad));

            TOSAdalytics.getInstance().sendAdStateEvent("cAdDidShow", ad.getAdUnitId());
            TOSAdHelper.this.adPlacementStates.get(ad.getAdUnitId()).put("_lastImpStartMicros", TOSUtilities.NOW_MICROS());
            TOSAdHelper.this.adPlacementStates.get(ad.getAdUnitId()).put("cState", "showing");
            TOSAdHelper.this.adPlacementStates.get(ad.getAdUnitId()).put("_justRegisteredImpression", true);

            if (this.delayedImpEventHandlerBanner != null) {
                this.delayedImpEventHandlerBanner.removeCallbacksAndMessages(null);
            }
            this.delayedImpEventHandlerBanner = new Handler();
            delayedImpEventHandlerBanner.postDelayed(new Runnable() {
                public void run() {
                    TOSAdalytics.getInstance().sendAdStateEvent("cAdDidShow2Sec", ad.getAdUnitId());
                }
            }, 2000);
            return;
        } else if (TOSUniques.allALInterstitialAdIds.contains(ad.getAdUnitId()) || ad.getAdUnitId().equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME)) {
            TOSDebug.logC("AppLovin Interstitials/App Open - onAdDisplayed for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + this.networkAdUnitIdFromMaxAd(ad));

            // Set on every MAX full display; onAdHidden clears it.
            this.fullPresenting = true;

            // Both on-resume units stamp the spacing timestamp and send cOnResumeShown.
            if (ad.getAdUnitId().equals(TOSUniques.APPLOVIN_INTERSTITIAL_ONRESUME) || ad.getAdUnitId().equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME)) {
                this.lastOnResumeImpTimestamp = TOSUtilities.NOW_MICROS();
                TOSAnalytics.getInstance().sendEvent("cOnResumeShown");
            }

            // Always hide the splash for an on-resume ad.
            if (ad.getAdUnitId().equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME) || ad.getAdUnitId().equals(TOSUniques.APPLOVIN_INTERSTITIAL_ONRESUME)) {
                ((MainActivity) TOSApplication.getActivityContext()).hideSplashScreen();
            }

            // LOGGING (REVENUE AND OTHER IS IN onAdRevenuePaid)
            TOSAdalytics.getInstance().logGeneralAdDataEvent("imp", "full");
            TOSAdalytics.getInstance().lastFullImpTimestamp = TOSUtilities.NOW_MICROS();

            // Catch the non-display all-inclusive blocker.
            boolean shouldNotShowHUD = (this.networkAdUnitIdFromMaxAd(ad).contains("TOSAppLovinCustomAd") && this.networkAdUnitIdFromMaxAd(ad).toLowerCase().contains("blocker"));

            // Do notify HUD
            if (!shouldNotShowHUD) {
                Intent hudIntent = new Intent("tos-custom-notification");
                hudIntent.putExtra("message", "onFullShown");
                hudIntent.putExtra("adUnitId", ad.getAdUnitId());
                LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(hudIntent);
            }
        } else {
            TOSDebug.logC("AppLovin Rewarded - onAdDisplayed for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + this.networkAdUnitIdFromMaxAd(ad));

            this.fullPresenting = true;

            // LOGGING (REVENUE AND OTHER IS IN onAdRevenuePaid)
            TOSAdalytics.getInstance().logGeneralAdDataEvent("imp", "rewarded");
            // Rewarded displays also update lastFullImpTimestamp, as full displays do.
            TOSAdalytics.getInstance().lastFullImpTimestamp = TOSUtilities.NOW_MICROS();

            Intent hudIntent = new Intent("tos-custom-notification");
            hudIntent.putExtra("message", "onFullShown");
            hudIntent.putExtra("adUnitId", ad.getAdUnitId());
            LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(hudIntent);
        }

        // Shared impression bookkeeping for full and rewarded ads: the showing state, the
        // impression flag that restarts the next fetch's attempt count, and a fresh 2-second event
        // on the full-ad handler.
        TOSAdalytics.getInstance().sendAdStateEvent("cAdDidShow", ad.getAdUnitId());
        TOSAdHelper.this.adPlacementStates.get(ad.getAdUnitId()).put("_lastImpStartMicros", TOSUtilities.NOW_MICROS());
        TOSAdHelper.this.adPlacementStates.get(ad.getAdUnitId()).put("cState", "showing");
        TOSAdHelper.this.adPlacementStates.get(ad.getAdUnitId()).put("_justRegisteredImpression", true);

        if (this.delayedImpEventHandlerFull != null) {
            this.delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
        }
        this.delayedImpEventHandlerFull = new Handler();
        delayedImpEventHandlerFull.postDelayed(new Runnable() {
            public void run() {
                TOSAdalytics.getInstance().sendAdStateEvent("cAdDidShow2Sec", ad.getAdUnitId());
            }
        }, 2000);
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {

        // Records the failure for every format before the format-specific logging, and on-resume
        // units also hide the splash. No refetch starts here. fullPresenting is untouched, since
        // it is set only on a successful display.
        this.adPlacementStates.get(ad.getAdUnitId()).put("cNotes", String.valueOf(error.getCode()) + '|' + TOSUtilities.limitStrToNChar(error.getMessage(),15));
        TOSAdalytics.getInstance().sendAdStateEvent("cAdFailedToShow", ad.getAdUnitId());
        this.adPlacementStates.get(ad.getAdUnitId()).put("cState", "failed_to_show");
        TOSAdalytics.getInstance().sendAdStateFailEvent("cAdErrorShow", ad.getAdUnitId(), error.toString());

        if (ad.getAdUnitId().equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME) || ad.getAdUnitId().equals(TOSUniques.APPLOVIN_INTERSTITIAL_ONRESUME)) {
            ((MainActivity) TOSApplication.getActivityContext()).hideSplashScreen();
        }

        if (ad.getAdUnitId().equals(TOSUniques.APPLOVIN_BANNER_ID)) {
            TOSDebug.logC("AppLovin Banners - onAdDisplayFailed for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + this.networkAdUnitIdFromMaxAd(ad));
        } else if (TOSUniques.allALInterstitialAdIds.contains(ad.getAdUnitId()) || ad.getAdUnitId().equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME)) {
            TOSDebug.logC("AppLovin Interstitials/App Open - onAdDisplayFailed for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + this.networkAdUnitIdFromMaxAd(ad));
        } else {
            TOSDebug.logC("AppLovin Rewarded - onAdDisplayFailed for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + this.networkAdUnitIdFromMaxAd(ad));
        }
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        // Banner clicks share lastBannerTappedAt and the 5-second window with the Google banner
        // path, while full and rewarded clicks are always counted. cAdClicked is sent for every
        // click.
        if(ad.getAdUnitId().equals(TOSUniques.APPLOVIN_BANNER_ID)) {
            TOSDebug.logC("AppLovin Banners - onAdClicked for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + this.networkAdUnitIdFromMaxAd(ad));
            if (this.lastBannerTappedAt != null) {
                if ((double)(TOSUtilities.NOW_MICROS() - this.lastBannerTappedAt) / 1000000.0 > 5.0) {
                    TOSAdalytics.getInstance().logGeneralAdDataEvent("click", "banner");
                }
            } else {
                TOSAdalytics.getInstance().logGeneralAdDataEvent("click", "banner");
            }
            this.lastBannerTappedAt = TOSUtilities.NOW_MICROS();
        } else if (TOSUniques.allALInterstitialAdIds.contains(ad.getAdUnitId()) || ad.getAdUnitId().equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME)) {
            TOSDebug.logC("AppLovin Interstitials/App Open - onAdClicked for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + this.networkAdUnitIdFromMaxAd(ad));
            TOSAdalytics.getInstance().logGeneralAdDataEvent("click", "full");
        } else {
            TOSDebug.logC("AppLovin Rewarded - onAdClicked for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + this.networkAdUnitIdFromMaxAd(ad));
            TOSAdalytics.getInstance().logGeneralAdDataEvent("click", "rewarded");
        }

        TOSAdalytics.getInstance().sendAdStateEvent("cAdClicked", ad.getAdUnitId());
    }

    @Override
    public void onAdExpanded(final MaxAd ad) {
        // Expansion and collapse are only logged, labelled by the same unit-id classification as
        // the other callbacks.
        if (ad.getAdUnitId().equals(TOSUniques.APPLOVIN_BANNER_ID)) {
            TOSDebug.logC("AppLovin Banners - onAdExpanded for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + this.networkAdUnitIdFromMaxAd(ad));
        } else if (TOSUniques.allALInterstitialAdIds.contains(ad.getAdUnitId()) || ad.getAdUnitId().equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME)) {
            TOSDebug.logC("AppLovin Interstitials/App Open - onAdExpanded for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + this.networkAdUnitIdFromMaxAd(ad));
        } else {
            TOSDebug.logC("AppLovin Rewarded - onAdExpanded for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + this.networkAdUnitIdFromMaxAd(ad));
        }
    }

    @Override
    public void onAdCollapsed(final MaxAd ad) {
        if (ad.getAdUnitId().equals(TOSUniques.APPLOVIN_BANNER_ID)) {
            TOSDebug.logC("AppLovin Banners - onAdCollapsed for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + this.networkAdUnitIdFromMaxAd(ad));
        } else if (TOSUniques.allALInterstitialAdIds.contains(ad.getAdUnitId()) || ad.getAdUnitId().equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME)) {
            TOSDebug.logC("AppLovin Interstitials/App Open - onAdCollapsed for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + this.networkAdUnitIdFromMaxAd(ad));
        } else {
            TOSDebug.logC("AppLovin Rewarded - onAdCollapsed for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + this.networkAdUnitIdFromMaxAd(ad));
        }
    }

    @Override
    public void onAdHidden(final MaxAd ad) {

        // A banner hide is only logged and returns, skipping the close event below. For full ads,
        // fullPresenting is cleared, a replacement is fetched, on-resume units hide the splash,
        // and the HUD is told unless the ad is the blocker. Every non-banner hide then sends
        // cAdClosed and cancels the pending 2-second event.
        if (ad.getAdUnitId().equals(TOSUniques.APPLOVIN_BANNER_ID)) {
            TOSDebug.logC("AppLovin Banners - onAdHidden for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + this.networkAdUnitIdFromMaxAd(ad));
            return;
        } else if (TOSUniques.allALInterstitialAdIds.contains(ad.getAdUnitId()) || ad.getAdUnitId().equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME)) {
            TOSDebug.logC("AppLovin Interstitials/App Open - onAdHidden for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + this.networkAdUnitIdFromMaxAd(ad));

            this.fullPresenting = false;

            // Always request a new ad immediately
            if (ad.getAdUnitId().equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME)) {
                // The app-open id must go through fetchALAppOpen, which destroys and recreates the
                // single app-open object. Other full ids use fetchALInterstitial, which builds a
                // new interstitial object.
                this.fetchALAppOpen(ad.getAdUnitId(), "ad_dismissed");
            } else {
                this.fetchALInterstitial(ad.getAdUnitId(), "ad_dismissed");
            }

            if (ad.getAdUnitId().equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME) || ad.getAdUnitId().equals(TOSUniques.APPLOVIN_INTERSTITIAL_ONRESUME)) {
                ((MainActivity) TOSApplication.getActivityContext()).hideSplashScreen();
            }

            // Catch the non-display all-inclusive blocker.
            boolean shouldNotShowHUD = (this.networkAdUnitIdFromMaxAd(ad).contains("TOSAppLovinCustomAd") && this.networkAdUnitIdFromMaxAd(ad).toLowerCase().contains("blocker"));

            // Do notify HUD
            if (!shouldNotShowHUD) {
                Intent hudIntent = new Intent("tos-custom-notification");
                hudIntent.putExtra("message", "onFullDismissed");
                hudIntent.putExtra("adUnitId", ad.getAdUnitId());
                LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(hudIntent);
            }
        } else {
            TOSDebug.logC("AppLovin Rewarded - onAdHidden for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + this.networkAdUnitIdFromMaxAd(ad));

            this.fullPresenting = false;

            // Always request a new ad immediately
            this.fetchALRewarded(ad.getAdUnitId(), "ad_dismissed");

            Intent hudIntent = new Intent("tos-custom-notification");
            hudIntent.putExtra("message", "onFullDismissed");
            hudIntent.putExtra("adUnitId", ad.getAdUnitId());
            LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(hudIntent);
        }

        TOSAdalytics.getInstance().sendAdStateEvent("cAdClosed", ad.getAdUnitId());
        if (this.delayedImpEventHandlerFull != null) {
            this.delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
            this.delayedImpEventHandlerFull = null;
        }
    }

    /**
     * Video start and completion are not tracked; the reward itself is handled in onUserRewarded.
     */
    @Override
    public void onRewardedVideoStarted(final MaxAd ad) {
        // DO NOTHING!
    }

    @Override
    public void onRewardedVideoCompleted(final MaxAd ad) {
        // DO NOTHING!
    }

    @Override
    public void onUserRewarded(final MaxAd ad, final MaxReward maxReward) {
        // Mirrors the Google reward callback in showFull. It logs the reward, broadcasts
        // "onReward" with the MAX reward label and amount, and sets cState to "rew" until the next
        // request or display.
        TOSDebug.logC("AppLovin Rewarded - onUserRewarded for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + this.networkAdUnitIdFromMaxAd(ad) + " Reward: " + maxReward.getAmount() + " " + maxReward.getLabel());
        TOSAdalytics.getInstance().logGeneralAdDataEvent("rew", "rewarded");

        Intent hudIntent = new Intent("tos-custom-notification");
        hudIntent.putExtra("message", "onReward");
        hudIntent.putExtra("adUnitId", ad.getAdUnitId());
        hudIntent.putExtra("rewardKind", maxReward.getLabel());
        hudIntent.putExtra("rewardAmount", maxReward.getAmount());
        LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(hudIntent);

        this.adPlacementStates.get(ad.getAdUnitId()).put("cState", "rew");
        this.adPlacementStates.get(ad.getAdUnitId()).put("cNetworkAdUnitId", this.networkAdUnitIdFromMaxAd(ad));
    }

    /**
     * Derives the network-side id used for revenue and HUD decisions. Amazon marketplace ads map
     * back to the APS placement for the MAX unit. TOSCustomAds ads become "TOSAppLovinCustomAd-",
     * then the format label, "-" and the network placement. Any other network returns its
     * placement unchanged.
     */
    private String networkAdUnitIdFromMaxAd(MaxAd ad) {
        if (ad.getNetworkName().toLowerCase().contains("amazon_marketplace")) {
            return TOSUniques.apsIdFromALId.get(ad.getAdUnitId());
        } else if (ad.getNetworkName().contains("TOSCustomAds")) {
            return "TOSAppLovinCustomAd-"+ad.getFormat().getLabel()+"-"+ad.getNetworkPlacement();
        }
        return ad.getNetworkPlacement();
    }

    /**
     * Finds the network-side unit that filled a Google-mediated ad. If the winning adapter is the
     * Google network adapter, the Google unit id is returned. Otherwise the adapter responses are
     * scanned for the error-free entry of the winning class, and zoneId, placement_id or zone_id
     * is read depending on the network. Custom-event entries instead give a prefixed id from their
     * "parameter" credential, or the APS id for the APS banner event. "tos_error" is returned when
     * no entry yields an id.
     */
    private String networkAdUnitIdFromGADResponseInfo(ResponseInfo respInfo, String amAdUnitId) {
        String adapterName = respInfo.getMediationAdapterClassName();
        if (adapterName.contains("admob.AdMobAdapter")) {
            return amAdUnitId;
        } else {
            String adAdUnitKey = "tos_error";
            List<AdapterResponseInfo> adapterResponses = respInfo.getAdapterResponses();
            for (final AdapterResponseInfo adapterResponse : adapterResponses) {
                if (adapterResponse.getAdapterClassName().equals(adapterName)) {
                    if (adapterResponse.getAdError() == null) {
                        Bundle credentials = adapterResponse.getCredentials();
                        if (adapterName.contains("unity.")) {
                            adAdUnitKey = credentials.getString("zoneId");
                        } else if (adapterName.contains("facebook.")) {
                            adAdUnitKey = credentials.getString("placement_id");
                        } else if (adapterName.contains("applovin.")) {
                            adAdUnitKey = credentials.getString("zone_id");
                        }
                        // Returns on the first error-free match, even for a network that none of
                        // the three names covers; in that case the value is still "tos_error".
                        return adAdUnitKey;
                    }
                } else if (adapterResponse.getAdapterClassName().equals("com.google.ads.mediation.customevent.CustomEventAdapter")) {
                    if (adapterResponse.getAdError() == null) {
                        if (adapterName.contains("TOSAdMobCustomInterstitial")) {
                            String codedString = adapterResponse.getCredentials().getString("parameter");
                            // TextUtils.split treats its second argument as a regex, so the bar is
                            // quoted, and index 5 is the sixth field. Example: "a|b|c|d|e|X"
                            // yields "TOSAdMobCustomInterstitial-X".
                            String[] parsedStrings = TextUtils.split(codedString, Pattern.quote("|"));
                            return "TOSAdMobCustomInterstitial-"+parsedStrings[5];
                        } else if (adapterName.contains("TOSAdMobCustomBanner")) {
                            String codedString = adapterResponse.getCredentials().getString("parameter");
                            String[] parsedStrings = TextUtils.split(codedString, Pattern.quote("|"));
                            return "TOSAdMobCustomBanner-"+parsedStrings[5];
                        } else if (adapterName.contains("APSAdMobCustomBannerSingleEvent")) {
                            return TOSUniques.apsIdFromAmId.get(amAdUnitId);
                        }
                    }
                }
            }
            return adAdUnitKey;
        }
    }

    @Override
    public void onAdRevenuePaid(final MaxAd ad) {

        // Reports MAX revenue per impression to adalytics2Imp in USD. Ads whose network name
        // contains "admob" return without reporting, and for names containing "applovin" the MAX
        // unit id replaces the network unit id. Any exception is caught and sent as
        // cALILRDException, with its text cut by limitStrTo100, so nothing escapes the SDK
        // callback.
        TOSDebug.logC("AppLovin - onAdRevenuePaid for ad: "+ad);
        try {
            double revenue = ad.getRevenue();

            String countryCode = AppLovinSdk.getInstance(TOSApplication.getAppContext()).getConfiguration().getCountryCode();

            String networkName = ad.getNetworkName();
            String adUnitId = ad.getAdUnitId();
            MaxAdFormat format = ad.getFormat();
            String placement = ad.getPlacement();
            String RevenuePrecision = ad.getRevenuePrecision();
            String networkAdUnitId = this.networkAdUnitIdFromMaxAd(ad);

            boolean nameAdmob = networkName.toLowerCase().contains("admob");
            boolean nameAppLovin = networkName.toLowerCase().contains("applovin");
            String finalALIdForALILRD = networkAdUnitId;

            if (nameAdmob) {
                return;
            } else {
                if (nameAppLovin) {
                    finalALIdForALILRD = adUnitId;
                }

                TOSAdalytics.getInstance().adalytics2Imp(finalALIdForALILRD, revenue, RevenuePrecision, "USD");
            }
        } catch (Exception e) {
            Map<String, Object> analyticsEventParams = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
            Map<String, Object> adalytics2EventParams = TOSUniques.getInstance().uniqueAdalytics2EventParams();
            // The analytics params are put after the adalytics2 params, so on a shared key the
            // TOSAnalyticsEventParams value wins. The merged map goes to Firebase Analytics as a
            // Bundle and to sendAfEvent unchanged.
            Map<String, Object> eventParamsMap = new HashMap<>();
            eventParamsMap.putAll(adalytics2EventParams);
            eventParamsMap.putAll(analyticsEventParams);
            eventParamsMap.put("cDetails", TOSUtilities.limitStrTo100(e.toString()));

            TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cALILRDException", TOSUtilities.analyticsMapToBundle(eventParamsMap));
            TOSAnalytics.getInstance().sendAfEvent("cALILRDException", eventParamsMap);
        }
    }

    // FAN NOTIFICATION LISTENER CALLBACK

    @Override
    public void onAdEvent(String eventName, Bundle eventBundle) {
        // Handles the Facebook Audience Network notification callback. An "impression" event that
        // carries "encrypted_cpm" is forwarded unchanged as cFANILRDEvent, merged with the usual
        // analytics params. Other event names are ignored, and exceptions are reported as
        // cFANILRDException.
        switch (eventName) {
            case "impression":
                try {
                    String impData = eventBundle.getString("encrypted_cpm");
                    if (impData != null) {
                        Map<String, Object> analyticsEventParams = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
                        Map<String, Object> adalytics2EventParams = TOSUniques.getInstance().uniqueAdalytics2EventParams();
                        Map<String, Object> eventParamsMap = new HashMap<>();
                        eventParamsMap.putAll(adalytics2EventParams);
                        eventParamsMap.putAll(analyticsEventParams);
                        eventParamsMap.put("cEncryptedCPM", impData);

                        TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cFANILRDEvent", TOSUtilities.analyticsMapToBundle(eventParamsMap));
                        TOSAnalytics.getInstance().sendAfEvent("cFANILRDEvent", eventParamsMap);
                    }
                } catch (Exception e) {
                    Map<String, Object> analyticsEventParams = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
                    Map<String, Object> adalytics2EventParams = TOSUniques.getInstance().uniqueAdalytics2EventParams();
                    Map<String, Object> eventParamsMap = new HashMap<>();
                    eventParamsMap.putAll(adalytics2EventParams);
                    eventParamsMap.putAll(analyticsEventParams);
                    eventParamsMap.put("cDetails", TOSUtilities.limitStrTo100(e.toString()));

                    TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cFANILRDException", TOSUtilities.analyticsMapToBundle(eventParamsMap));
                    TOSAnalytics.getInstance().sendAfEvent("cFANILRDException", eventParamsMap);
                }
                break;

            default:
                break;
        }
    }

    public void finishMediatorInitAndStartup() {
        // Must run once mediator is set. It creates that mediator's ad-object maps, plus fresh
        // failure-count and load-time maps that the Google load callbacks use without creating. It
        // then prefetches the full ads and tells TOSUniques that startup is finished.
        if (this.mediator.equals("APPLOVIN")) {
            this.alMaxAdViews = new HashMap<>();
            this.alMaxInterstitialAds = new HashMap<>();
            this.alMaxRewardedAds = new HashMap<>();
        } else if (this.mediator.equals("ADMOB")) {
            this.amAdViews = new HashMap<>();
            this.amInterstitialAds = new HashMap<>();
            this.amRewardedAds = new HashMap<>();
        }

        this.fullLoadFailCount = new HashMap<>();
        this.fullLoadTimes = new HashMap<>();

        this.prefetchAllFulls();

        TOSUniques.getInstance().mediatorInitAndStartupFinished();
    }

    public boolean allowThisOnResumeToShow(InterstitialAd amIntstl, MaxInterstitialAd alIntstl, AppOpenAd amAppOpenAd, MaxAppOpenAd alAppOpenAd) {

        // Runs the on-resume gates in order and returns false at the first that fails: forced off,
        // no ad of the active kind, first session, a full ad presenting, terms or consent pending,
        // the ad gate, remote config via showThisOnResumeFull, and the 10-minute spacing. Custom
        // on-resume ads return true before the last three gates.
        if (TOSDebug.ADS_MODE() == TOSDebug.AdsMode.FORCE_OFF) {
            return false;
        }

        // REQUIRES ONE OF THESE TO BE NON-NULL
        if (this.useAppOpen == true && amAppOpenAd == null && alAppOpenAd == null) {
            return false;
        }
        if (this.useAppOpen == false && amIntstl == null && alIntstl == null) {
            return false;
        }

        // NEVER ALLOW ON FIRST SESSION
        if (TOSAnalytics.getInstance().cLTSeshCount <= 1) {
            // Reached when cLTSeshCount is 0 or 1, so the earliest an on-resume ad can show is in
            // the second session.
            return false;
        }

        // NEVER IF ANY ADS ARE PRESENTING
        if (this.fullPresenting) {
            return false;
        }

        // DO NOT SHOW IF A TERMS SCREEN IS NEEDED OR BEING SHOWN
        if (TOSLegal.getInstance().cTermsAndPrivacyAcceptanceRequired == true && TOSLegal.getInstance().cTermsAndPrivacyAccepted == false) {
            return false;
        }
        if (TOSLegal.getInstance().allowConsentFormToShow() == true) {
            return false;
        }

        // ALWAYS ALLOW SPECIAL AlOnResume MESSAGE ADS
        if (this.mediator.equals("APPLOVIN")) {
            // For MAX, the custom-ad exemption reads mMaxOnResumeAd, the last loaded on-resume
            // MaxAd, and applies only when an interstitial was passed. For Google, it reads the
            // passed interstitial's adapter class name.
            if (alIntstl != null && TOSAdHelper.getInstance().mMaxOnResumeAd != null && TOSAdHelper.getInstance().mMaxOnResumeAd.getNetworkName().equals("TOSCustomAds")) {
                return true;
            }
        } else if (this.mediator.equals("ADMOB")) {
            if(amIntstl != null) {
                ResponseInfo adInfo = amIntstl.getResponseInfo();
                if (adInfo != null) {
                    String amLoadedAdapterName = adInfo.getMediationAdapterClassName();
                    if (amLoadedAdapterName != null && amLoadedAdapterName.contains("TOSAdMobCustomInterstitial")) {
                        return true;
                    }
                }
            }
        }

        if (TOSUniques.getInstance().adGateSatisfied() == false) {
            return false;
        }

        // IF REMOTE CONFIG TURNED OFF ON RESUME, DO NOT ALLOW
        if (this.mediator.equals("APPLOVIN")) {
            if (alIntstl != null && alIntstl.isReady()) {
                if (TOSUniques.getInstance().showThisOnResumeFull(null, alIntstl, null, null) == false) {
                    return false;
                }
            }
            // This app-open check reads the stored alMaxAppOpenAd rather than the argument, and
            // only when that object is ready.
            if (TOSAdHelper.getInstance().alMaxAppOpenAd != null && TOSAdHelper.getInstance().alMaxAppOpenAd.isReady()) {
                if (TOSUniques.getInstance().showThisOnResumeFull(null, null, null, TOSAdHelper.getInstance().alMaxAppOpenAd) == false) {
                    return false;
                }
            }
        } else if (this.mediator.equals("ADMOB")) {
            if (amIntstl != null) {
                if (TOSUniques.getInstance().showThisOnResumeFull(amIntstl, null, null, null) == false) {
                    return false;
                }
            }
            if (amAppOpenAd != null) {
                if (TOSUniques.getInstance().showThisOnResumeFull(null, null, amAppOpenAd, null) == false) {
                    return false;
                }
            }
        }

        // WITHIN THE LAST 10 MINUTES, DO NOT ALLOW
        if (this.lastOnResumeImpTimestamp != null) {
            // Integer division cuts the gap to whole minutes: 599 seconds gives 9 and blocks,
            // while 600 seconds gives 10 and passes.
            Long deltaSinceLast = TOSUtilities.NOW_MICROS() - TOSAdHelper.getInstance().lastOnResumeImpTimestamp;
            deltaSinceLast = deltaSinceLast / 1000000;
            deltaSinceLast = deltaSinceLast / 60;
            if (deltaSinceLast < 10) {
                return false;
            }
        }

        return true;
    }

    public void onResumeJustLoadedCheckAndShow() {
        // Called from the on-resume load callbacks. It shows the just-loaded ad only if the app
        // became active less than MAX_ONRESUME_LOAD_TIME seconds ago and allowThisOnResumeToShow
        // agrees, using the same pre-show steps as handleMainActivityOnStart. Unlike that method,
        // it never fetches when no ad is ready.
        TOSDebug.logC("Interstitials - onResumeJustLoadedCheckAndShow Load time: " + TOSLifecycle.getInstance().cSecSinceActive());

        // Only show when the ad finished loading within 2.5 seconds of becoming active.
        if (TOSLifecycle.getInstance().cSecSinceActive().floatValue() >= TOSUniques.MAX_ONRESUME_LOAD_TIME) {
            return;
        }

        if (this.mediator.equals("APPLOVIN")) {

            if (this.useAppOpen == true) {
                if (this.alMaxAppOpenAd != null && this.alMaxAppOpenAd.isReady()) {
                    if (allowThisOnResumeToShow(null, null, null, this.alMaxAppOpenAd)) {
                        TOSAdalytics.getInstance().sendAdStateEvent("cAdShouldShow", TOSUniques.APPLOVIN_APPOPEN_ONRESUME);
                        TOSAdHelper.this.adPlacementStates.get(TOSUniques.APPLOVIN_APPOPEN_ONRESUME).put("_justRegisteredShouldShow", new Boolean(true));
                        if (TOSAdHelper.this.delayedImpEventHandlerFull != null) {
                            TOSAdHelper.this.delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
                            TOSAdHelper.this.delayedImpEventHandlerFull = null;
                        }
                        this.alMaxAppOpenAd.showAd();
                    }
                }
            } else {
                MaxInterstitialAd interstitialObj = alInterstitialForUnitId(TOSUniques.APPLOVIN_INTERSTITIAL_ONRESUME); // Get the ad object for this "ad unit id"
                if (interstitialObj != null && interstitialObj.isReady()) {
                    if (allowThisOnResumeToShow(null, interstitialObj, null, null)) {
                        TOSAdalytics.getInstance().sendAdStateEvent("cAdShouldShow", TOSUniques.APPLOVIN_INTERSTITIAL_ONRESUME);
                        TOSAdHelper.this.adPlacementStates.get(TOSUniques.APPLOVIN_INTERSTITIAL_ONRESUME).put("_justRegisteredShouldShow", new Boolean(true));
                        if (TOSAdHelper.this.delayedImpEventHandlerFull != null) {
                            TOSAdHelper.this.delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
                            TOSAdHelper.this.delayedImpEventHandlerFull = null;
                        }
                        interstitialObj.showAd();
                    }
                }
            }

        } else if (this.mediator.equals("ADMOB")) {
            if (this.useAppOpen == true) {
                if (this.amAppOpenAd != null) {
                    if (allowThisOnResumeToShow(null, null, this.amAppOpenAd, null)) {
                        TOSAdalytics.getInstance().sendAdStateEvent("cAdShouldShow", TOSUniques.ADMOB_APPOPEN_ONRESUME);
                        TOSAdHelper.this.adPlacementStates.get(TOSUniques.ADMOB_APPOPEN_ONRESUME).put("_justRegisteredShouldShow", new Boolean(true));
                        if (TOSAdHelper.this.delayedImpEventHandlerFull != null) {
                            TOSAdHelper.this.delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
                            TOSAdHelper.this.delayedImpEventHandlerFull = null;
                        }
                        this.amAppOpenAd.show(TOSApplication.getActivityContext());
                    }
                }
            } else {
                InterstitialAd interstitialObj = amInterstitialForUnitId(TOSUniques.ADMOB_INTERSTITIAL_ONRESUME);

                if (interstitialObj != null) {
                    if (allowThisOnResumeToShow(interstitialObj, null, null, null)) {
                        TOSAdalytics.getInstance().sendAdStateEvent("cAdShouldShow", TOSUniques.ADMOB_INTERSTITIAL_ONRESUME);
                        TOSAdHelper.this.adPlacementStates.get(TOSUniques.ADMOB_INTERSTITIAL_ONRESUME).put("_justRegisteredShouldShow", new Boolean(true));
                        if (TOSAdHelper.this.delayedImpEventHandlerFull != null) {
                            TOSAdHelper.this.delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
                            TOSAdHelper.this.delayedImpEventHandlerFull = null;
                        }
                        SpecialsBridge.interstitialAdShow(interstitialObj, TOSApplication.getActivityContext());
                    }
                }
            }
        }
    }

    public void refreshStaleFullsSkipCheck(boolean forceSkip) {

        // Refetches full ads whose last load is too old. Unless forceSkip is true, it runs at most
        // once per 30 seconds. It walks the mediator's interstitial ids, app-open id and rewarded
        // ids, and refetches each unit that has a load time, is not in the skip list, and is older
        // than 3,600 seconds, or 14,400 seconds for the on-resume units.
        TOSDebug.logC("refreshStaleFullsSkipCheck("+forceSkip+")");

        if (TOSDebug.ADS_MODE() == TOSDebug.AdsMode.FORCE_OFF) {
            return;
        }

        if (TOSUniques.getInstance().adGateSatisfied() == false) {
            return;
        }

        if (this.lastFullRefreshCheck == null) {
            return;
        }

        Long now = TOSUtilities.NOW_MICROS();

        if (forceSkip == false) {
            // Integer division gives whole seconds since the last check: 29.9 seconds gives 29 and
            // returns, while 30 seconds proceeds. The check time is updated only when the walk
            // runs.
            if ((now - this.lastFullRefreshCheck) / 1000000 < 30) {
                return;
            }
        }

        this.lastFullRefreshCheck = now;

        if (this.mediator.equals("APPLOVIN")) {

            // A copy is made because the TOSUniques lists are meant to be unmodifiable and the
            // app-open id and rewarded ids are appended.
            List<String> allInterstitialAdIds = new ArrayList(TOSUniques.allALInterstitialAdIds);
            allInterstitialAdIds.add(TOSUniques.APPLOVIN_APPOPEN_ONRESUME);
            allInterstitialAdIds.addAll(TOSUniques.allALRewardedAdIds);

            for (String adId : allInterstitialAdIds) {
                // Units without a load time are skipped, such as one whose last load failed or a
                // Google ad that has already shown.
                if (TOSUniques.getInstance().adIdsToSkipForCachingAndRefresh.contains(adId) == false && this.fullLoadTimes.get(adId) != null) {
                    Long fullLoadTime = this.fullLoadTimes.get(adId);
                    int staleSeconds = 3600; // 1 hour

                    if (adId.equals(TOSUniques.APPLOVIN_INTERSTITIAL_ONRESUME) || adId.equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME)) {
                        staleSeconds = 14400; // 4 hours
                    }

                    // The test is strictly greater: with staleSeconds at 3,600, an ad loaded 3,601
                    // seconds ago is refetched, and one loaded exactly 3,600 seconds ago is not.
                    // The load time is removed first, so a failed refetch is not picked up again.
                    if ((now - fullLoadTime) / 1000000 > staleSeconds) {
                        this.fullLoadTimes.remove(adId);

                        if (adId.equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME)) {
                            fetchALAppOpen(adId, "refresh_stale");
                        } else if (TOSUniques.allALInterstitialAdIds.contains(adId)) {
                            // The stale object is dropped from the map, and the fetch stores a new
                            // one in its place. The app-open path relies on fetchALAppOpen
                            // destroying its old object instead.
                            this.alMaxInterstitialAds.remove(adId);
                            fetchALInterstitial(adId, "refresh_stale");
                        } else {
                            this.alMaxRewardedAds.remove(adId);
                            fetchALRewarded(adId, "refresh_stale");
                        }
                    }
                }
            }

        } else if (this.mediator.equals("ADMOB")) {

            List<String> allInterstitialAdIds = new ArrayList(TOSUniques.allAMInterstitialAdIds);
            allInterstitialAdIds.add(TOSUniques.ADMOB_APPOPEN_ONRESUME);
            allInterstitialAdIds.addAll(TOSUniques.allAMRewardedAdIds);

            for (String adId : allInterstitialAdIds) {
                if (TOSUniques.getInstance().adIdsToSkipForCachingAndRefresh.contains(adId) == false && this.fullLoadTimes.get(adId) != null) {
                    Long fullLoadTime = this.fullLoadTimes.get(adId);
                    int staleSeconds = 3600; // 1 hour

                    if (adId.equals(TOSUniques.ADMOB_INTERSTITIAL_ONRESUME) || adId.equals(TOSUniques.ADMOB_APPOPEN_ONRESUME)) {
                        staleSeconds = 14400; // 4 hours
                    }

                    if ((now - fullLoadTime) / 1000000 > staleSeconds) {
                        this.fullLoadTimes.remove(adId);

                        if (adId.equals(TOSUniques.ADMOB_APPOPEN_ONRESUME)) {
                            fetchAMAppOpen(adId, "refresh_stale");
                        }else if (TOSUniques.allAMInterstitialAdIds.contains(adId)) {
                            // For Google ads the fetch stores nothing until the new ad loads.
                            // After this removal, showFull finds null and fetches rather than
                            // showing the old ad.
                            this.amInterstitialAds.remove(adId);
                            fetchAMInterstitial(adId, "refresh_stale");
                        } else {
                            this.amRewardedAds.remove(adId);
                            fetchAMRewarded(adId, "refresh_stale");
                        }
                    }
                }
            }
        }
    }

}
