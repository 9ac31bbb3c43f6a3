package com.elvenor.freecellSolitaireGP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elvenor.helpers.TOSAdHelper;
import com.elvenor.helpers.TOSAdalytics;
import com.elvenor.helpers.TOSAnalytics;
import com.elvenor.helpers.TOSApplication;
import com.elvenor.helpers.TOSUniques;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Ads (PLAN job 19) through the mediator that remote config picks by A/B group, on the ad SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AdsTest {
    // TOSUniques.initRemoteControl: group <= 2 mediates with AdMob, else AppLovin MAX; sub group <= 5 uses app-open ads.
    static final int ADMOB = 1, APPLOVIN = 10, APP_OPEN = 1, INTERSTITIAL = 10;
    static final int APP_DEFAULT = 0, FORCE_OFF = 1, FORCE_ON = 2; // TOSDebug.AdsMode
    ActivityController<MainActivity> controller;
    MainActivity activity;

    /** A new install whose A/B groups were drawn as given, in the given ads mode. */
    void start(int group, int subGroup, int adsMode) {
        controller = StartTest.launch(() -> {
            TOSAnalytics.getInstance().tosGroup = group;
            TOSAnalytics.getInstance().tosGroupSub = subGroup;
            adsMode(adsMode);
        });
        activity = controller.get();
    }

    static void adsMode(int mode) {
        TOSApplication.getSharedPrefs().edit().putInt("tosAdsMode", mode).commit();
    }

    static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    void newGame() {
        activity.btnNewGame.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle(1);
    }

    void win() {
        activity.gameWon(); // what the last card reaching a foundation calls
        idle(1);
    }

    /** Leaves the app and comes back, minutesAway later by the app's session clock. */
    void leaveAndReturn(int minutesAway) {
        controller.pause().stop();
        idle(1);
        TOSAnalytics.getInstance().latestMainActivityOnStopTimestamp -= minutesAway * 60_000_000L;
        controller.restart().resume();
        idle(3);
    }

    /** TOSAdalytics' session count of an ad event ("req", "load", "imp") for an ad type ("banner", "full"). */
    static int count(String type, String event) {
        Map<String, Object> events = TOSAdalytics.getInstance().adSessionGeneralData.get(type);
        return events == null || events.get(event) == null ? 0 : (Integer) events.get(event);
    }

    static int timesShown(String adUnitId) {
        Map<String, Object> state = TOSAdalytics.getInstance().adPlacementStateData.get(adUnitId);
        return state == null ? 0 : (Integer) state.get("cLTAdDidShow");
    }

    static boolean logged(String event, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("event " + event + " ") && item.msg.contains(text)) return true;
        }
        return false;
    }

    String id(int admobId, int appLovinId) {
        return activity.getString(TOSAdHelper.getInstance().mediator.equals("ADMOB") ? admobId : appLovinId);
    }

    View banner() {
        ViewGroup layout = activity.findViewById(R.id.mainLayout);
        View banner = TOSAdHelper.getInstance().mediator.equals("ADMOB") ? TOSAdHelper.getInstance().amBannerForUnitId(TOSUniques.ADMOB_BANNER_ID)
                : TOSAdHelper.getInstance().alBannerForUnitId(TOSUniques.APPLOVIN_BANNER_ID);
        return banner != null && banner.getParent() == layout ? banner : null;
    }

    @Test
    public void noAdsBeforeTheFirstWinUnlessTheAdsModeForcesThem() {
        start(ADMOB, INTERSTITIAL, APP_DEFAULT);
        newGame();
        newGame();
        assertEquals(0, count("banner", "req") + count("full", "req"));
        assertNull(banner());

        adsMode(FORCE_OFF);
        win();
        newGame();
        assertEquals(0, count("banner", "req") + count("full", "req"));

        adsMode(APP_DEFAULT); // the win opened the gate
        newGame();
        assertNotNull(banner());
        assertEquals(1, count("full", "req")); // the new-game interstitial asked for is fetched
        // FORCE_ON before any win: every other test of this class starts so
    }

    void bannerIsPlacedRefreshedAndDestroyed(int group) {
        start(group, APP_OPEN, FORCE_ON); // the mediator's start-up restarts banners after 2.5 s
        View first = banner();
        assertNotNull(first);
        assertEquals((int) activity.bannerYOffset, ((RelativeLayout.LayoutParams) first.getLayoutParams()).topMargin);

        idle(31); // the banner timer (30.5 s) fetches a new one, which replaces the old view
        View second = banner();
        assertNotNull(second);
        assertNotSame(first, second);
        assertNull(first.getParent());

        int loads = count("banner", "load");
        TOSAdHelper.getInstance().restartBanners(true); // a restart while the banner asked for still loads
        TOSAdHelper.getInstance().restartBanners(true);
        idle(1);
        assertEquals(loads + 1, count("banner", "load")); // the view left behind was destroyed
        assertNotNull(banner());

        controller.pause().stop().destroy();
        int requests = count("banner", "req");
        idle(61);
        assertNull(banner());
        assertEquals(requests, count("banner", "req"));
    }

    @Test
    public void admobBanner() {
        bannerIsPlacedRefreshedAndDestroyed(ADMOB);
    }

    @Test
    public void appLovinBanner() {
        bannerIsPlacedRefreshedAndDestroyed(APPLOVIN);
    }

    void newGameAndGameWonInterstitials(int group) {
        start(group, APP_OPEN, FORCE_ON); // fulls are prefetched once the mediator has started
        String newGameAd = id(R.string.kFreeCellAdMobFullNewGame, R.string.kFreeCellAppLovinFullNewGame);
        String gameWonAd = id(R.string.kFreeCellAdMobFullGameWon, R.string.kFreeCellAppLovinFullGameWon);
        newGame();
        assertEquals(1, timesShown(newGameAd));
        assertFalse(TOSAdHelper.getInstance().fullPresenting);

        win(); // the first win asks for a rating instead
        newGame();
        assertEquals(0, timesShown(gameWonAd));
        assertEquals(2, timesShown(newGameAd));

        for (Card card : activity.deckOfCards) assertEquals(View.INVISIBLE, card.imgCardBack.getVisibility());
        win(); // a later win shows the game-won ad; its dismissal runs the win animation
        assertEquals(1, timesShown(gameWonAd));
        for (Card card : activity.deckOfCards) assertEquals(View.VISIBLE, card.imgCardBack.getVisibility());

        newGame(); // no new-game ad right after a game-won ad
        assertEquals(2, timesShown(newGameAd));
        assertEquals(52, activity.deckOfCards.size());
    }

    @Test
    public void admobInterstitials() {
        newGameAndGameWonInterstitials(ADMOB);
    }

    @Test
    public void appLovinInterstitials() {
        newGameAndGameWonInterstitials(APPLOVIN);
    }

    void onResumeAdShowsOnReturn(int group, int subGroup, int admobId, int appLovinId) {
        start(group, subGroup, FORCE_ON);
        leaveAndReturn(31); // a new session
        assertEquals(1, timesShown(id(admobId, appLovinId)));
        assertTrue(logged("cOnResumeShown", ""));
    }

    @Test
    public void admobAppOpenAd() {
        onResumeAdShowsOnReturn(ADMOB, APP_OPEN, R.string.kFreeCellAdMobAppOpenOnResume, 0);
    }

    @Test
    public void admobOnResumeInterstitial() {
        onResumeAdShowsOnReturn(ADMOB, INTERSTITIAL, R.string.kFreeCellAdMobFullOnResume, 0);
    }

    @Test
    public void appLovinAppOpenAd() {
        onResumeAdShowsOnReturn(APPLOVIN, APP_OPEN, 0, R.string.kFreeCellAppLovinAppOpenOnResume);
    }

    @Test
    public void appLovinOnResumeInterstitial() {
        onResumeAdShowsOnReturn(APPLOVIN, INTERSTITIAL, 0, R.string.kFreeCellAppLovinFullOnResume);
    }

    @Test
    public void onResumeAdNotInTheFirstSessionNorBeforeTheGateNorTwiceInTenMinutes() {
        start(ADMOB, INTERSTITIAL, FORCE_ON);
        String onResumeAd = id(R.string.kFreeCellAdMobFullOnResume, 0);
        leaveAndReturn(1);
        assertEquals(0, timesShown(onResumeAd));

        adsMode(APP_DEFAULT); // no win yet
        leaveAndReturn(31);
        assertEquals(0, timesShown(onResumeAd));

        adsMode(FORCE_ON);
        leaveAndReturn(31);
        assertEquals(1, timesShown(onResumeAd)); // and not again when its replacement loads at once
        leaveAndReturn(31);
        assertEquals(1, timesShown(onResumeAd));
    }

    void adEventsAreCountedAndPaidEventsReachAdalytics2(int group) {
        start(group, APP_OPEN, FORCE_ON);
        // prefetched: the app-open, new-game and game-won ads; and the banner
        assertEquals(3, count("full", "req"));
        assertEquals(3, count("full", "load"));
        assertEquals(0, count("full", "imp"));
        assertEquals(1, count("banner", "req"));
        assertEquals(1, count("banner", "load"));
        assertEquals(1, count("banner", "imp"));

        String newGameAd = id(R.string.kFreeCellAdMobFullNewGame, R.string.kFreeCellAppLovinFullNewGame);
        TOSAdalytics.getInstance().sendAdStateEvent("cAdClosed", newGameAd); // no counters yet for it
        assertTrue(logged("cAdClosed", "cSeshAdShouldShow=0"));
        newGame();
        assertEquals(4, count("full", "req")); // the shown ad is replaced
        assertEquals(1, count("full", "imp"));
        assertTrue(logged("cAdInterstitialImpressionFirst", ""));
        // the stand-in networks pay 0, which is still reported
        assertTrue(logged("cAdalytics2Imp", "adUnitId=" + newGameAd));
        assertTrue(logged("cAdalytics2Imp", "adUnitId=" + id(R.string.kFreeCellAdMobBanner, R.string.kFreeCellAppLovinBanner)));
    }

    @Test
    public void admobAdAnalytics() {
        adEventsAreCountedAndPaidEventsReachAdalytics2(ADMOB);
    }

    @Test
    public void appLovinAdAnalytics() {
        adEventsAreCountedAndPaidEventsReachAdalytics2(APPLOVIN);
    }
}
