/*
 * Tests house-ad plug-ins that each ad SDK creates by class name from the com.elvenor.helpers
 * package and feeds a pipe-separated config string. One listener, Calls, records the callbacks of
 * both SDKs under shared words, so the same checks serve the AdMob and AppLovin paths. loadAndShow
 * loads an interstitial and shows it only once it has loaded. The tests then check the dialog, the
 * button pressed, the callback order, and the URL opened or the event logged. Other tests cover
 * banners filling only for the blocker action, failures when no update is on offer, and impression
 * caps tracked in shared preferences.
 */
package com.elvenor.freecellSolitaireGP;

import static com.elvenor.freecellSolitaireGP.AdsTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;
import com.elvenor.helpers.TOSApplication;
import com.elvenor.helpers.TOSUniques;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * House ads (PLAN job 20): plug-ins that the AdMob and AppLovin MAX SDKs load by class name and hand
 * the config from their server. Config: title|message|buttons|confirm|dismiss|action|url or store|keywords[|id|lifetime cap|daily cap]
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HouseAdsTest {
    /**
     * Target of the url and force_url actions, and the data string expected on the activity they
     * start.
     */
    static final String URL = "https://example.com/more-games";
    /**
     * Set by start and used as the context for every plug-in call.
     */
    MainActivity activity;

    /** What the plug-in reported to its SDK. */
    static class Calls extends ArrayList<String> implements CustomEventInterstitialListener, CustomEventBannerListener,
            MaxInterstitialAdapterListener, MaxAdViewAdapterListener {
        public void onAdLoaded() { add("loaded"); }
        public void onAdLoaded(View view) { add("loaded"); }
        /**
         * The error's text is kept, so tests can match failure codes or compare the whole string.
         */
        public void onAdFailedToLoad(AdError error) { add("failed " + error); }
        public void onAdOpened() { add("shown"); }
        public void onAdClicked() { add("clicked"); }
        public void onAdClosed() { add("closed"); }
        public void onAdLeftApplication() { add("left"); }
        public void onInterstitialAdLoaded() { add("loaded"); }
        public void onInterstitialAdLoadFailed(MaxAdapterError error) { add("failed " + error); }
        public void onInterstitialAdDisplayed() { add("shown"); }
        public void onInterstitialAdDisplayFailed(MaxAdapterError error) { add("show failed " + error); }
        public void onInterstitialAdClicked() { add("clicked"); }
        public void onInterstitialAdHidden() { add("closed"); }
        public void onAdViewAdLoaded(View view) { add("loaded"); }
        public void onAdViewAdLoadFailed(MaxAdapterError error) { add("failed " + error); }
        public void onAdViewAdDisplayed() { add("shown"); }
        public void onAdViewAdDisplayFailed(MaxAdapterError error) { add("show failed " + error); }
    }

    void start(int availableVersionCode) {
        // The write goes into launch rather than after it. The value sets the offered version: 18
        // in the action tests, 0 where no update may be on offer.
        activity = StartTest.launch(() -> RuntimeEnvironment.getApplication().getSharedPreferences("playStoreStandIn", Context.MODE_PRIVATE)
                .edit().putInt("availableVersionCode", availableVersionCode).commit()).get();
    }

    static Object plugIn(String name) throws Exception {
        Class<?> type = Class.forName("com.elvenor.helpers." + name);
        // Classes with AppLovin in the name take the AppLovin SDK instance in their constructor;
        // the others have a no-argument one.
        return name.contains("AppLovin") ? type.getConstructor(AppLovinSdk.class).newInstance(AppLovinSdk.getInstance(RuntimeEnvironment.getApplication()))
                : type.getDeclaredConstructor().newInstance();
    }

    static MaxAdapterResponseParameters maxParameters(String config) {
        // The config is nested under tos_config inside custom_parameters of the server parameters,
        // where the MAX plug-in reads it.
        Bundle custom = new Bundle();
        custom.putString("tos_config", config);
        Bundle server = new Bundle();
        server.putBundle("custom_parameters", custom);
        return new MaxAdapterResponseParameters() {
            public String getAdUnitId() { return TOSUniques.APPLOVIN_INTERSTITIAL_ONRESUME; }
            public Bundle getServerParameters() { return server; }
        };
    }

    /** Loads the house interstitial with this config as its SDK does and, once loaded, shows it. */
    Calls loadAndShow(boolean max, String config) throws Exception {
        Calls calls = new Calls();
        if (max) {
            MaxInterstitialAdapter ad = (MaxInterstitialAdapter) plugIn("TOSAppLovinCustomAd");
            // Show is called only after a loaded callback; a failed load returns the calls with
            // the failure first.
            ad.loadInterstitialAd(maxParameters(config), activity, calls);
            if (calls.contains("loaded")) ad.showInterstitialAd(maxParameters(config), activity, calls);
        } else {
            CustomEventInterstitial ad = (CustomEventInterstitial) plugIn("TOSAdMobCustomInterstitial");
            // The config is passed as the server parameter string; the request and extras
            // arguments are left null.
            ad.requestInterstitialAd(activity, calls, config, null, null);
            if (calls.contains("loaded")) ad.showInterstitial();
        }
        // Lets posted callbacks and dialog work run before the calls are returned.
        ShadowLooper.idleMainLooper();
        return calls;
    }

    static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idles so the click's effects, such as starting an activity or logging an event, have
        // happened before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    void everyActionWorks(boolean max) throws Exception {
        start(18); // the Play Store offers version 18
        String[][] cases = { // config, button pressed (none: no dialog), what follows
                {"T|M|2|Go|No|url|" + URL + "|", "+", URL},
                {"T|M|2|Rate|No|url|store|", "+", "http://play.google.com/store/apps/details?id=com.elvenor.freecellSolitaireGP"},
                {"T|M|1||OK|force_url|" + URL + "|", "-", URL},
                {"T|M|2|OK|Close|msg||", "-", ""},
                {"T|M|2|Update|Later|iau_flex||", "+", "cIAUFlxStart"},
                {"T|M|1||Update|iau_imm||", "-", "cIAUImmStart"},
                {"|||||iau_flex_np||", "", "cIAUFlxStart"},
                {"|||||iau_imm_np||", "", "cIAUImmStart"},
                {"|||||blocker||", "", ""}};
        for (String[] c : cases) {
            ShadowLog.clear();
            // Reset so the latest dialog is null unless this case made one.
            ShadowAlertDialog.reset();
            Calls calls = loadAndShow(max, c[0]);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (c[1].isEmpty()) {
                // The config is the failure message, so a failing case names itself.
                assertNull(c[0], dialog);
            } else {
                assertEquals("T", shadowOf(dialog).getTitle().toString());
                // Traced for the force_url case: one button, OK is the negative one, and pressing
                // it must still open the URL.
                press(c[1].equals("+") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
            }
            assertEquals(c[0], "loaded", calls.get(0));
            assertTrue(c[0], calls.contains("shown") && calls.get(calls.size() - 1).equals("closed"));
            // Clicked is expected only when a button was pressed and something follows. The msg
            // case has no result and blocker has no button, so neither counts a click.
            assertEquals(c[0], !c[1].isEmpty() && !c[2].isEmpty(), calls.contains("clicked"));
            // The cCustDialogImp tag is expected for every case, whether a dialog appeared or not.
            assertTrue(c[0], logged("cCustDialogImp", ""));
            // Results starting with http are checked as the data of the next started activity.
            // Other non-empty results are tags of logged events, such as cIAUFlxStart.
            if (c[2].startsWith("http")) assertEquals(c[2], shadowOf(activity).getNextStartedActivity().getDataString());
            else if (!c[2].isEmpty()) assertTrue(c[0], logged(c[2], ""));
        }
    }

    @Test
    public void admobHouseInterstitialActions() throws Exception {
        everyActionWorks(false);
    }

    @Test
    public void appLovinHouseAdActions() throws Exception {
        everyActionWorks(true);
    }

    @Test
    public void houseBannersFillOnlyWithABlocker() throws Exception {
        // Nothing is on offer, so only the action decides whether a banner fills.
        start(0);
        for (String action : new String[]{"blocker", "msg"}) {
            // Only the action field is filled; title, message and buttons are empty.
            String config = "|||||" + action + "||";
            Calls admob = new Calls();
            ((CustomEventBanner) plugIn("TOSAdMobCustomBanner")).requestBannerAd(activity, admob, config, AdSize.BANNER, null, null);
            Calls max = new Calls();
            ((MaxAdViewAdapter) plugIn("TOSAppLovinCustomAd")).loadAdViewAd(maxParameters(config), MaxAdFormat.BANNER, activity, max);
            boolean fills = action.equals("blocker");
            // Both SDKs must report no fill with code 773 for any action but blocker. The full
            // error text is compared, including the domain on the AdMob side.
            assertEquals(fills ? "loaded" : "failed AdError{code=773, message=No Fill, domain=TOSAdMobCustomBanner}", admob.get(0));
            assertEquals(fills ? "[loaded, shown]" : "[failed MaxAdapterError{code=773, message=No Fill}]", max.toString());
        }
    }

    void capsAndUpdateChecks(boolean max) throws Exception {
        start(0); // no update on offer
        // With no update on offer, a flexible-update ad fails to load with code 767 and an
        // immediate-update ad with 766, so the player is never offered an update that does not
        // exist.
        assertTrue(loadAndShow(max, "T|M|2|Update|Later|iau_flex||").get(0).contains("code=767"));
        assertTrue(loadAndShow(max, "T|M|2|Update|Later|iau_imm||").get(0).contains("code=766"));

        String capped = "T|M|1||OK|msg|||promo|2|1"; // id promo: 2 impressions in all, 1 a day
        // Each SDK keeps its own daily counter key, ending with the ad id promo.
        String dailyCount = (max ? "ALCustomDialogAd" : "AMCustInterstitial") + "_dailyImpCount_promo";
        // The first load is within both caps, so it loads and the dismiss press closes it before
        // the next load.
        assertEquals("loaded", loadAndShow(max, capped).get(0));
        press(AlertDialog.BUTTON_NEGATIVE);
        // One impression today meets the daily cap of 1, so the load fails with 769.
        assertTrue(loadAndShow(max, capped).get(0).contains("code=769"));
        // Backdating the counter to a past day with one impression resets the daily count, so the
        // second impression is allowed.
        TOSApplication.getSharedPrefs().edit().putString(dailyCount, "2000-01-01,1").commit(); // a later day
        assertEquals("loaded", loadAndShow(max, capped).get(0));
        press(AlertDialog.BUTTON_NEGATIVE);
        TOSApplication.getSharedPrefs().edit().putString(dailyCount, "2000-01-01,1").commit();
        // Even on a fresh day, two impressions in all meet the lifetime cap of 2, so the load
        // fails with 769 again.
        assertTrue(loadAndShow(max, capped).get(0).contains("code=769"));
    }

    @Test
    public void admobHouseAdCapsAndUpdateChecks() throws Exception {
        capsAndUpdateChecks(false);
    }

    @Test
    public void appLovinHouseAdCapsAndUpdateChecks() throws Exception {
        capsAndUpdateChecks(true);
    }
}
