/*
 * Keeps one persisted instance of ad analytics state. That state holds session and lifetime
 * counters per ad type and event, should-show and did-show counters per placement, a running total
 * of impression revenue, and two sampling flags. getInstance restores this state as JSON from
 * shared preferences through Gson, then fills in defaults and draws the sampling flags; saveState
 * writes it back, and handleLifecycleOnStop calls saveState. The logging methods update the
 * counters and build parameter maps. They merge those maps with shared parameters from
 * TOSAnalytics and TOSUniques, then send the result to Firebase Analytics, AppsFlyer or both.
 */
package com.elvenor.helpers;

import android.content.SharedPreferences;

import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.adrevenue.adnetworks.AppsFlyerAdNetworkEventType;
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Java serialization is routed back to the singleton through readResolve. Gson persistence skips
 * any field that TOSGsonExclusionStrategy excludes, such as the editor.
 */
public class TOSAdalytics implements Serializable {

    //Session counters per ad type and event
    public Map<String, HashMap<String, Object>> adSessionGeneralData = new HashMap<>();

    //Lifetime counters per ad type and event
    public Map<String, HashMap<String, Object>> adLTGeneralData = new HashMap<>();

    //Should show / did show counters per placement
    public Map<String, HashMap<String, Object>> adPlacementStateData = new HashMap<>();

    /**
     * Starts null. getInstance fills it once with a random draw, and a value loaded from saved
     * state is kept, so the draw repeats only while nothing has been saved. When debug logs are
     * on, getInstance sets it to true on every creation. adalytics2NonImpEvent reads it to decide
     * whether non-click events are sent.
     */
    public Boolean sendAllAdalytics2Events;
    /**
     * Sum of every positive rev passed to adalytics2Imp. BigDecimal.valueOf keeps each double's
     * decimal string form, so repeated additions do not pile up binary rounding error.
     */
    public BigDecimal cLTImpLevRev;
    public Long lastFullImpTimestamp;
    /**
     * Drawn like sendAllAdalytics2Events but with its own percentage. When false, sendAdStateEvent
     * and sendAdStateFailEvent return at once without sending anything.
     */
    public Boolean sendAdStateAnalytics;


    // private constructor suppresses
    private TOSAdalytics() {
        // prevent instantiation by reflection
        if (sSoleInstance != null) {
            // Gson's fromJson in loadState also builds the object through this no-argument
            // constructor, so loadState can only succeed while no instance has been stored yet.
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    //Singleton Pattern - thread safe
    private static volatile TOSAdalytics sSoleInstance;
    /**
     * loadState runs before construction, so saved JSON becomes the instance whenever it exists,
     * and the constructor runs only when nothing was saved. After either path the editor is
     * attached and null fields are defaulted, because Gson leaves any field absent from the JSON
     * as null.
     */
    public static synchronized TOSAdalytics getInstance() {
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (TOSAdalytics.class) {
                loadState();
                if (sSoleInstance == null) sSoleInstance = new TOSAdalytics();

                // The editor is excluded from Gson, so every loaded or new instance has to get it
                // here before saveState can be used.
                sSoleInstance.editor = TOSApplication.getSharedPrefs().edit();;


                if (sSoleInstance.sendAllAdalytics2Events == null) {
                    // nextInt(100) + 1 is uniform over 1..100, so a percentage P gives true for
                    // exactly P of the 100 outcomes. For example, with P = 10 the draws 1 through
                    // 10 give true and 11 through 100 give false.
                    if (new Random().nextInt(100) + 1 <= TOSUniques.ADALYTICS2_SAMPLE_PCNT) { //10% uniform distribution
                        sSoleInstance.sendAllAdalytics2Events = true;
                    } else {
                        sSoleInstance.sendAllAdalytics2Events = false;
                    }
                }

                // Runs after the draw and after any loaded value, so debug builds always send
                // every event whatever was stored.
                if (TOSDebug.SHOW_DEBUG_LOGS()) { sSoleInstance.sendAllAdalytics2Events = true; }

                if (sSoleInstance.cLTImpLevRev == null) sSoleInstance.cLTImpLevRev = BigDecimal.ZERO;
                if (sSoleInstance.lastFullImpTimestamp == null) sSoleInstance.lastFullImpTimestamp = 946688400000000L; //Start: January 1st, 2000 (microseconds)

                if (sSoleInstance.sendAdStateAnalytics == null) {
                    // Same 1..100 draw against AD_STATE_SAMPLE_PCNT; a value of 100 or more makes
                    // every draw true.
                    if (new Random().nextInt(100) + 1 <= TOSUniques.AD_STATE_SAMPLE_PCNT) { //100% uniform distribution
                        sSoleInstance.sendAdStateAnalytics = true;
                    } else {
                        sSoleInstance.sendAdStateAnalytics = false;
                    }
                }
                if (TOSDebug.SHOW_DEBUG_LOGS()) { sSoleInstance.sendAdStateAnalytics = true; }
            }
        }
        return sSoleInstance;
    }

    // this is called on deserialization and prevents creation of new instances
    protected TOSAdalytics readResolve() {
        // Java deserialization builds a separate object; returning getInstance() throws it away,
        // so only one live instance exists and its fields win.
        TOSDebug.logC("readResolve()");
        return getInstance();
    }

    /**
     * Excluded from the JSON because an editor cannot be meaningfully serialized; getInstance sets
     * it instead.
     */
    @TOSExcludeFromGson
    private SharedPreferences.Editor editor; //DONT DELETE
    public void saveState(){
        TOSDebug.logC("saveState()");

        Gson gson = new GsonBuilder()
                .setExclusionStrategies(new TOSGsonExclusionStrategy())
                .create();

        // Serializes the static instance rather than this; the two are the same object whenever
        // callers obtain it through getInstance.
        String json = gson.toJson(sSoleInstance);
        editor.putString("TOSAdalytics-sSoleInstance-Object", json);
        // commit writes synchronously on the calling thread, so the state is on disk when
        // saveState returns.
        editor.commit();
    }

    public static void loadState(){
        TOSDebug.logC("loadState()");

        Gson gson = new GsonBuilder()
                .setExclusionStrategies(new TOSGsonExclusionStrategy())
                .create();

        // An empty string means nothing has been saved yet, and then the instance is left for
        // getInstance to construct.
        String json = TOSApplication.getSharedPrefs().getString("TOSAdalytics-sSoleInstance-Object", "");

        if (!json.equals("")){
            TOSDebug.logC("loadState() loaded from saved state");

            // Gson reads JSON numbers held in Object-typed map values as Double, so a saved count
            // of 3 comes back as 3.0. The loops below turn each value back into Integer, because
            // the counting methods cast stored values to Integer and would throw on a Double.
            sSoleInstance = gson.fromJson(json, TOSAdalytics.class);

            //Loaded Doubles needs to converted to Integers at each dimension
            for (String adType: sSoleInstance.adSessionGeneralData.keySet()) {
                for (String adEvent: sSoleInstance.adSessionGeneralData.get(adType).keySet()) {
                    Integer value = ((Double) sSoleInstance.adSessionGeneralData.get(adType).get(adEvent)).intValue();
                    // Replacing the value of a key that already exists does not change the key
                    // set, so writing inside the keySet loop is allowed here.
                    sSoleInstance.adSessionGeneralData.get(adType).put(adEvent, value);
                }
            }
            for (String adType: sSoleInstance.adLTGeneralData.keySet()) {
                for (String adEvent: sSoleInstance.adLTGeneralData.get(adType).keySet()) {
                    Integer value = ((Double) sSoleInstance.adLTGeneralData.get(adType).get(adEvent)).intValue();
                    sSoleInstance.adLTGeneralData.get(adType).put(adEvent, value);
                }
            }
            for (String placementId: sSoleInstance.adPlacementStateData.keySet()) {
                for (String metric: sSoleInstance.adPlacementStateData.get(placementId).keySet()) {
                    Integer value = ((Double) sSoleInstance.adPlacementStateData.get(placementId).get(metric)).intValue();
                    sSoleInstance.adPlacementStateData.get(placementId).put(metric, value);
                }
            }

        }
    }

    /**
     * Saving when the app stops is what carries lifetime counters, revenue and sampling flags into
     * the next launch.
     */
    public void handleLifecycleOnStop(){
        TOSDebug.logC("handleLifecycleOnStop()");
        saveState();
    }

    /**
     * Only the six events and four ad types listed below are counted; any other value is logged
     * and ignored. Each accepted call adds one to the session counter and one to the lifetime
     * counter for that type and event.
     */
    public void logGeneralAdDataEvent(String adEvent, String adType){

        //Allowed adEvents:
        List<String> allowedEvents = Arrays.asList(new String[] {"req", "load", "fail", "imp", "click", "rew"});
        if(!allowedEvents.contains(adEvent)) {
            TOSDebug.logC("ERROR EXCEPTION: Attempting to log an unknown event to ad analytics. Fix this!");
            return;
        }

        //Allowed adTypes:
        List<String> allowedAdTypes = Arrays.asList(new String[] {"full", "banner", "native", "rewarded"});
        if(!allowedAdTypes.contains(adType)) {
            TOSDebug.logC("ERROR EXCEPTION: Attempting to log an unknown ad type to ad analytics. Fix this!");
            return;
        }

        ////////////////////////////////////////////////////////////////////////////////////////////
        //////////////////////////////////SESSION GENERAL DATA DATA/////////////////////////////////
        ////////////////////////////////////////////////////////////////////////////////////////////

        if(adSessionGeneralData == null) {
            // Maps may be null after a load when the saved JSON held null for them, so they are
            // created on demand.
            adSessionGeneralData = new HashMap<>();
        }
        if(adSessionGeneralData.get(adType) == null) {
            adSessionGeneralData.put(adType, new HashMap<>());
        }
        if(adSessionGeneralData.get(adType).get(adEvent) == null) {
            // The first occurrence stores 1; later ones read the Integer and store one more. For
            // example, a third "imp" for "full" turns 2 into 3.
            adSessionGeneralData.get(adType).put(adEvent, new Integer(1));
        } else {
            Integer currentCount = (Integer) adSessionGeneralData.get(adType).get(adEvent);
            Integer updatedCount = new Integer(currentCount + 1);
            adSessionGeneralData.get(adType).put(adEvent, updatedCount);
        }

        ////////////////////////////////////////////////////////////////////////////////////////////
        ///////////////////////////////////////LT GENERAL DATA//////////////////////////////////////
        ////////////////////////////////////////////////////////////////////////////////////////////

        if(adLTGeneralData == null) {
            adLTGeneralData = new HashMap<>();
        }
        if(adLTGeneralData.get(adType) == null) {
            adLTGeneralData.put(adType, new HashMap<>());
        }
        if(adLTGeneralData.get(adType).get(adEvent) == null) {
            // This branch runs only when no lifetime count exists yet for the type and event pair,
            // so the "first" events below fire on the first occurrence in the stored data. Native
            // ads send no per-VC event.
            adLTGeneralData.get(adType).put(adEvent, new Integer(1));

            //Track very first impressions and clicks:
            if(adType.equals("full")) {
                if(adEvent.equals("imp")) {
                    TOSAnalytics.getInstance().sendEventOnce("cAdInterstitialImpressionFirst");
                    TOSAnalytics.getInstance().sendEventOncePerVC("cFOVAdInterstitialImp");
                }
                if(adEvent.equals("click")) { TOSAnalytics.getInstance().sendEventOnce("cAdInterstitialClickedFirst"); }
            }
            if(adType.equals("rewarded")) {
                if(adEvent.equals("imp")) {
                    TOSAnalytics.getInstance().sendEventOnce("cAdRewardedImpressionFirst");
                    TOSAnalytics.getInstance().sendEventOncePerVC("cFOVAdRewardedImp");
                }
                if(adEvent.equals("click")) { TOSAnalytics.getInstance().sendEventOnce("cAdRewardedClickedFirst"); }
            }
            if(adType.equals("banner")) {
                if(adEvent.equals("imp")) {
                    TOSAnalytics.getInstance().sendEventOnce("cAdBannerImpressionFirst");
                    TOSAnalytics.getInstance().sendEventOncePerVC("cFOVAdBannerImp");
                }
                if(adEvent.equals("click")) { TOSAnalytics.getInstance().sendEventOnce("cAdBannerClickedFirst"); }
            }
            if(adType.equals("native")) {
                // sendEventOnce suggests TOSAnalytics itself tracks sending, on top of this
                // first-occurrence check.
                if(adEvent.equals("imp")) { TOSAnalytics.getInstance().sendEventOnce("cAdNativeImpressionFirst"); }
                if(adEvent.equals("click")) { TOSAnalytics.getInstance().sendEventOnce("cAdNativeClickedFirst"); }
            }

        } else {
            Integer currentCount = (Integer) adLTGeneralData.get(adType).get(adEvent);
            Integer updatedCount = new Integer(currentCount + 1);
            adLTGeneralData.get(adType).put(adEvent, updatedCount);
        }

        TOSDebug.logC("logged general ad event. adSessionGeneralData: " + adSessionGeneralData);
    }

    public void adalytics2Imp(String placementId, Double rev, String precision, String currency){

        // Only positive revenue changes the running total and is reported as ad revenue; the
        // cAdalytics2Imp event below is sent for every call, even when rev is null or zero.
        if (rev != null && rev > 0) {
            cLTImpLevRev = cLTImpLevRev.add(BigDecimal.valueOf(rev));
            ArrayList<String> allPlacementIds = new ArrayList<>(TOSAdHelper.getInstance().adPlacementStates.keySet());
            // Revenue is reported only for placements that TOSAdHelper knows about.
            if (allPlacementIds.contains(placementId)) {

                String network;
                // The network is chosen by the placement ID prefix. An ID starting with
                // "ca-app-pub" is counted as Google AdMob, and any other ID as AppLovin MAX.
                if (placementId.startsWith("ca-app-pub")) {
                    network = "googleadmob";
                } else {
                    network = "applovinmax";
                }

                // AdMob placements are always reported. AppLovin placements are reported only
                // while the mediator is "APPLOVIN"; under any other mediator, non-AdMob placements
                // are skipped.
                if (network.equals("googleadmob") || TOSAdHelper.getInstance().mediator.equals("APPLOVIN")) {

                    String adType;
                    // Interstitial is the default; it is replaced only when the ID is in the
                    // rewarded lists or equals a banner or app-open ID.
                    adType = AppsFlyerAdNetworkEventType.INTERSTITIAL.toString();
                    if (TOSUniques.allALRewardedAdIds.contains(placementId) || TOSUniques.allAMRewardedAdIds.contains(placementId)) adType = AppsFlyerAdNetworkEventType.REWARDED.toString();
                    else if (placementId.equals(TOSUniques.APPLOVIN_BANNER_ID) || placementId.equals(TOSUniques.ADMOB_BANNER_ID)) adType = AppsFlyerAdNetworkEventType.BANNER.toString();
                    else if (placementId.equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME) || placementId.equals(TOSUniques.ADMOB_APPOPEN_ONRESUME)) adType = AppsFlyerAdNetworkEventType.APP_OPEN.toString();

                    //Use the AppsFlyerAdRevenue.logAdRevenue function to measure ad revenue from a mediation network.
                    Map<String, String> parameters = new HashMap<String, String>();
                    parameters.put("country", TOSLegal.getInstance().cDeviceGeoForConsent);
                    parameters.put("ad_unit", placementId);
                    parameters.put("ad_type", adType);

                    //Report the revenue to AppsFlyer together with the mediation network the ad was shown through.
                    AppsFlyerAdRevenue.logAdRevenue(network, TOSAdHelper.getInstance().mediator.equals("APPLOVIN") ? MediationNetwork.applovinmax : MediationNetwork.googleadmob, Currency.getInstance(Locale.US), rev, parameters);
                }
            }
        }

        Map<String, Object> params = new HashMap<>();
        Map<String, Object> updatedTOSAnalyticsEventParams = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
        // The shared TOSAnalytics parameters are added second, so they overwrite any key they
        // share with the TOSUniques parameters. The per-event keys added after them overwrite
        // both.
        params.putAll(TOSUniques.getInstance().uniqueAdalytics2EventParams());
        params.putAll(updatedTOSAnalyticsEventParams);
        // A null placement is sent as "tos_null" so that the parameter is always present.
        params.put("adUnitId", placementId != null ? placementId : "tos_null");
        if (rev != null) params.put("rev", rev);
        if (precision != null) params.put("precision", precision);
        if (currency != null) params.put("currency", currency);

        //Firebase Analytics
        FirebaseAnalytics.getInstance(TOSApplication.getAppContext()).logEvent("cAdalytics2Imp", TOSUtilities.analyticsMapToBundle(params));

        //AppsFlyer
        TOSAnalytics.getInstance().sendAfEvent("cAdalytics2Imp", params);

        TOSDebug.logC("Adalytics 2.0 cAdalytics2Imp with ID: " + placementId + " params: " + params);
    }

    public void adalytics2NonImpEvent(String eventName, String placementId){

        // Installs that were not sampled still send clicks; every other name is dropped here, even
        // before validation, so an unknown name from an unsampled install is dropped without the
        // error log.
        if (!sendAllAdalytics2Events && !eventName.equals("click")) return;

        //Allowed adEvents:
        List<String> allowedEvents = Arrays.asList(new String[] {"req", "load", "fail", "comp", "click", "aps_req", "aps_bid", "aps_no_bid"});
        if(!allowedEvents.contains(eventName)) {
            TOSDebug.logC("ERROR EXCEPTION: Attempting to log an unknown event to ad analytics 2.0. Fix this!");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        Map<String, Object> updatedTOSAnalyticsEventParams = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
        params.putAll(TOSUniques.getInstance().uniqueAdalytics2EventParams());
        params.putAll(updatedTOSAnalyticsEventParams);
        params.put("adUnitId", placementId != null ? placementId : "tos_null");

        String adEventEvent;
        // Maps each accepted short name to its event name; the same name is then used for both
        // Firebase and AppsFlyer.
        if (eventName.equals("req")) { adEventEvent = "cAdalytics2Req"; }
        else if (eventName.equals("load")) { adEventEvent = "cAdalytics2Load"; }
        else if (eventName.equals("fail")) { adEventEvent = "cAdalytics2Fail"; }
        else if (eventName.equals("comp")) { adEventEvent = "cAdalytics2Comp"; }
        else if (eventName.equals("click")) { adEventEvent = "cAdalytics2Click"; }
        else if (eventName.equals("aps_req")) { adEventEvent = "cAdalytics2APSReq"; }
        else if (eventName.equals("aps_bid")) { adEventEvent = "cAdalytics2APSBid"; }
        else if (eventName.equals("aps_no_bid")) { adEventEvent = "cAdalytics2APSNoBid"; }
        else { adEventEvent = "cAdalytics2ERROR"; }

        //Firebase Analytics
        FirebaseAnalytics.getInstance(TOSApplication.getAppContext()).logEvent(adEventEvent, TOSUtilities.analyticsMapToBundle(params));

        //AppsFlyer
        TOSAnalytics.getInstance().sendAfEvent(adEventEvent, params);


        TOSDebug.logC("Adalytics 2.0 " + adEventEvent + " with ID: " + placementId + " params: " + params);
    }

    public void sendAdStateEvent(String eventName, String amPlacementId){

        if (!sendAdStateAnalytics) return;

        // A placement's first event of any name creates all four counters at 0, since every
        // event sends them. Only the two names below change them.
        if (adPlacementStateData == null) {
            adPlacementStateData = new HashMap<>();
        }
        if (adPlacementStateData.get(amPlacementId) == null) {
            adPlacementStateData.put(amPlacementId, new HashMap<>());

            adPlacementStateData.get(amPlacementId).put("cSeshAdShouldShow", new Integer(0));
            adPlacementStateData.get(amPlacementId).put("cSeshAdDidShow", new Integer(0));
            adPlacementStateData.get(amPlacementId).put("cLTAdShouldShow", new Integer(0));
            adPlacementStateData.get(amPlacementId).put("cLTAdDidShow", new Integer(0));
        }
        // For a placement's first "cAdShouldShow", the four counters are created at 0 and then the
        // should-show pair becomes 1 and 1. A later "cAdDidShow" moves only the did-show pair.
        if(Arrays.asList("cAdShouldShow", "cAdDidShow").contains(eventName)) {
            if (eventName.equals("cAdShouldShow")) {
                Integer currentCount = (Integer) adPlacementStateData.get(amPlacementId).get("cSeshAdShouldShow");
                Integer updatedCount = new Integer(currentCount + 1);
                adPlacementStateData.get(amPlacementId).put("cSeshAdShouldShow", updatedCount);

                currentCount = (Integer) adPlacementStateData.get(amPlacementId).get("cLTAdShouldShow");
                updatedCount = new Integer(currentCount + 1);
                adPlacementStateData.get(amPlacementId).put("cLTAdShouldShow", updatedCount);
            }
            else if (eventName.equals("cAdDidShow")) {
                Integer currentCount = (Integer) adPlacementStateData.get(amPlacementId).get("cSeshAdDidShow");
                Integer updatedCount = new Integer(currentCount + 1);
                adPlacementStateData.get(amPlacementId).put("cSeshAdDidShow", updatedCount);

                currentCount = (Integer) adPlacementStateData.get(amPlacementId).get("cLTAdDidShow");
                updatedCount = new Integer(currentCount + 1);
                adPlacementStateData.get(amPlacementId).put("cLTAdDidShow", updatedCount);
            }
        }

        // Built from the same merged shared parameters as the Adalytics 2.0 events, with the keys
        // listed below removed.
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> updatedTOSAnalyticsEventParams = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
        params.putAll(TOSUniques.getInstance().uniqueAdalytics2EventParams());
        params.putAll(updatedTOSAnalyticsEventParams);

        //Drop parameters not sent with ad state events:
        params.remove("cAdsLTFullStats");
        params.remove("cAdsLTBannerStats");
        params.remove("cPuzzleDifficulty");
        params.remove("cLTBestScore");
        params.remove("cCurrentCellsFilled");

        // The placement must have an entry in TOSAdHelper's adPlacementStates. Its public states
        // are copied into the event, while keys starting with "_" only feed the elapsed-time
        // values below.
        HashMap<String, Object> placementStates = TOSAdHelper.getInstance().adPlacementStates.get(amPlacementId);
        for (String currentState: placementStates.keySet()) {
            if (currentState.startsWith("_")) continue; //skip underscore-prefixed internal states
            params.put(currentState, placementStates.get(currentState));
        }

        params.put("cSeshAdShouldShow", adPlacementStateData.get(amPlacementId).get("cSeshAdShouldShow"));
        params.put("cLTAdShouldShow", adPlacementStateData.get(amPlacementId).get("cLTAdShouldShow"));
        params.put("cSeshAdDidShow", adPlacementStateData.get(amPlacementId).get("cSeshAdDidShow"));
        params.put("cLTAdDidShow", adPlacementStateData.get(amPlacementId).get("cLTAdDidShow"));
        if (placementStates.get("_lastPostImpFirstAttemptMicros") != null){
            // Elapsed seconds are the microsecond difference divided by 1,000,000.0. For example,
            // a timestamp 2,500,000 microseconds old gives 2.5. A missing timestamp is sent as -1.
            params.put("cSecSinceLastPostImpFirstAttempt", BigDecimal.valueOf((TOSUtilities.NOW_MICROS() - (Long) placementStates.get("_lastPostImpFirstAttemptMicros"))/1000000.0));
        } else {
            params.put("cSecSinceLastPostImpFirstAttempt", BigDecimal.valueOf(-1));
        }

        if (placementStates.get("_lastPostShouldShowFirstAttemptMicros") != null){
            params.put("cSecSinceLastPostShouldShowFirstAttempt", BigDecimal.valueOf((TOSUtilities.NOW_MICROS() - (Long) placementStates.get("_lastPostShouldShowFirstAttemptMicros"))/1000000.0));
        } else {
            params.put("cSecSinceLastPostShouldShowFirstAttempt", BigDecimal.valueOf(-1));
        }

        if (placementStates.get("_lastReqMicros") != null){
            params.put("cSecSinceLastReq", BigDecimal.valueOf((TOSUtilities.NOW_MICROS() - (Long) placementStates.get("_lastReqMicros"))/1000000.0));
        } else {
            params.put("cSecSinceLastReq", BigDecimal.valueOf(-1));
        }

        if (placementStates.get("_lastImpStartMicros") != null){
            params.put("cSecSinceLastImpStart", BigDecimal.valueOf((TOSUtilities.NOW_MICROS() - (Long) placementStates.get("_lastImpStartMicros"))/1000000.0));
        } else {
            params.put("cSecSinceLastImpStart", BigDecimal.valueOf(-1));
        }

        params.put("cAdGateSatisfied", TOSUniques.getInstance().adGateSatisfied());


        //AppsFlyer
        TOSAnalytics.getInstance().sendAfEvent(eventName, params);

        TOSDebug.logC("sendAdStateEvent: " + eventName + " params: " + params);
    }

    /**
     * Sends only the error code and the placement's cShortName, without the shared parameters. The
     * placement must have an entry in adPlacementStates.
     */
    public void sendAdStateFailEvent(String eventName, String amPlacementId, String errorCode){

        if (!sendAdStateAnalytics) return;

        Map<String, Object> params = new HashMap<>();
        params.put("cError", errorCode);
        params.put("cShortName", TOSAdHelper.getInstance().adPlacementStates.get(amPlacementId).get("cShortName"));

        //AppsFlyer
        TOSAnalytics.getInstance().sendAfEvent(eventName, params);

        TOSDebug.logC("sendAdStateFailEvent: " + eventName + " params: " + params);
    }


}
