/*
 * Robolectric tests that launch the game and drive its helper singletons through taps, dialogs,
 * broadcasts and simulated process restarts. They then check ShadowLog lines by tag, shared
 * preferences and singleton fields. Each test runs with New York as the JVM default zone, set
 * before and restored after. The static helpers are shared by the tests below: logged matches log
 * lines, newProcess rebuilds the process and activity, playStore holds the offered version, and
 * devMode opens the hidden menu. State that outlives newProcess must come from what the app saved,
 * so several tests restart and compare against values read before.
 */
package com.elvenor.freecellSolitaireGP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvenor.helpers.TOSAdHelper;
import com.elvenor.helpers.TOSAnalytics;
import com.elvenor.helpers.TOSApplication;
import com.elvenor.helpers.TOSDebug;
import com.elvenor.helpers.TOSInAppUpdater;
import com.elvenor.helpers.TOSInAppUserMessage;
import com.elvenor.helpers.TOSLegal;
import com.elvenor.helpers.TOSNotifications;
import com.elvenor.helpers.TOSUniques;
import com.elvenor.helpers.TOSUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** Jobs 17, 18, 21-24: rating, in-app update, analytics, remote config, notification, dev mode. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HelperLayerTest {
    /**
     * The default zone in force before the test, kept so restoreZone can put it back and the
     * change does not leak into later test classes.
     */
    private TimeZone zone;

    @Before
    public void outsideCalifornia() { // no terms dialog in the way
        // Captured before the overwrite below; reading it afterwards would save New York instead
        // of the real default.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void restoreZone() {
        // Runs after every test, including failed ones, so the JVM-wide default never stays on New
        // York.
        TimeZone.setDefault(zone);
    }

    static boolean logged(String tag, String text) {
        // Matches by prefix, so a longer message that starts with text also counts. Logs build up
        // until ShadowLog.clear, so a match may come from anything logged earlier in the same
        // test.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(text));
    }

    /** The process ends after the game is closed; Android starts it again and then the game. */
    static ActivityController<MainActivity> newProcess(ActivityController<MainActivity> controller) {
        // The old activity is taken down in lifecycle order, so its pause and stop handlers run
        // before the restart, as when the player closes the game.
        controller.pause().stop().destroy();
        // Lets callbacks posted during teardown run before the process is reset, so they cannot
        // act on the new process.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        StartTest.newProcess();
        // The application's onCreate runs again only after StartTest.newProcess, and before any
        // activity exists, as at a real cold start.
        RuntimeEnvironment.getApplication().onCreate();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Three seconds of main-looper time let the work posted at start-up finish before the
        // caller asserts.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Callers that keep testing must use this new controller; the one passed in now holds a
        // destroyed activity.
        return controller;
    }

    static SharedPreferences playStore() {
        // Tests write availableVersionCode into this private file to set which version is on
        // offer; the update test sees flexibleUpdateAvailable turn true after writing 18.
        return RuntimeEnvironment.getApplication().getSharedPreferences("playStoreStandIn", Context.MODE_PRIVATE);
    }

    /** Dev mode as a player opens it: Sound ten times, then Card Animations; then an item. */
    static void devMode(MainActivity activity, int item) {
        // The ten taps on the sound label must come before the single tap on the animations label;
        // that order is what brings up the Dev Mode list.
        for (int tap = 0; tap < 10; tap++) activity.settingsLblIsSoundOn.performClick();
        activity.settingsLblIsAnimations.performClick();
        assertEquals("Dev Mode", ConsentAndLegalTest.title(ConsentAndLegalTest.latest()));
        // Items are picked by list position, so every item number passed to devMode depends on the
        // order of that list.
        shadowOf(ConsentAndLegalTest.latest()).clickOnItem(item);
    }

    @Test
    public void ratingPrePromptThenInAppReview() {
        StartTest.launch();
        // Only the pre-prompt dialog appears here; the system review must wait for the player's
        // answer.
        TOSInAppUserMessage.requestAppRateFromPerson();
        androidx.appcompat.app.AlertDialog prompt = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Enjoying FreeCell Solitaire?", String.valueOf(((TextView) prompt.findViewById(androidx.appcompat.R.id.alertTitle)).getText()));
        assertFalse(logged("PlayReviewStandIn", "review flow launched"));
        ConsentAndLegalTest.press(prompt, DialogInterface.BUTTON_POSITIVE);
        // Pressing the positive button is the step that launches the review flow, as the false
        // check before it shows.
        assertTrue(logged("PlayReviewStandIn", "review flow launched"));
        // The flag is kept in the app's shared preferences, so the system review is recorded as
        // asked across versions.
        assertTrue(TOSApplication.getSharedPrefs().getBoolean("SystemRateRequestedInAnyVersion", false));
    }

    @Test
    public void inAppUpdateFlexibleThenRestartAndImmediateResumed() throws Exception {
        ActivityController<MainActivity> controller = StartTest.launch();
        MainActivity activity = controller.get();
        assertFalse(TOSInAppUpdater.getInstance().flexibleUpdateAvailable());
        // Offers version 18; the update check reads it only on the next start, hence the
        // startAgain.
        playStore().edit().putInt("availableVersionCode", 18).commit();
        ConsentAndLegalTest.startAgain(controller); // checked on each start
        assertTrue(TOSInAppUpdater.getInstance().flexibleUpdateAvailable());

        TOSInAppUpdater.getInstance().startFlexibleUpdate(); // as a house ad's update button does
        // One second lets the download finish and the snackbar with its restart action appear.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView restart = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Update download complete", String.valueOf(((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText()));
        assertEquals("RESTART", String.valueOf(restart.getText()));
        // The restart action installs the downloaded update, so after the next start nothing newer
        // is on offer.
        restart.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ConsentAndLegalTest.startAgain(controller);
        assertFalse(TOSInAppUpdater.getInstance().flexibleUpdateAvailable()); // installed

        // Offers version 19, newer than the one just installed, so an immediate update becomes
        // possible.
        playStore().edit().putInt("availableVersionCode", 19).commit();
        ConsentAndLegalTest.startAgain(controller);
        TOSInAppUpdater.getInstance().startImmediateUpdate();
        ShadowLooper.idleMainLooper();
        // The process is recreated while the immediate flow is open, as happens when the player
        // leaves mid-update.
        newProcess(controller);
        // mRequestCode is private, so it is read by reflection; the check below takes -1 to mean
        // no flow in progress.
        Field requestCode = TOSInAppUpdater.class.getDeclaredField("mRequestCode");
        requestCode.setAccessible(true);
        assertNotEquals(-1, requestCode.get(TOSInAppUpdater.getInstance())); // the update flow was started again
    }

    @Test
    public void remoteConfigDefaultsFromTheGroupsDecideTheMediator() {
        ActivityController<MainActivity> controller = StartTest.launch();
        // An array so the anonymous receiver can increment it.
        int[] fetched = {0};
        LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Counts only broadcasts on this action whose message extra marks a finished fetch
                // and activate.
                if ("RemoteConfigFetchAndActivateComplete".equals(intent.getStringExtra("message"))) fetched[0]++;
            }
        }, new IntentFilter("tos-custom-notification"));
        // Each pair is a tosGroup and tosGroupSub. Traced: {2, 6} expects ADMOB and no app-open
        // ad; {3, 5} expects APPLOVIN and app-open ads.
        int[][] groups = {{2, 6}, {3, 5}};
        for (int[] group : groups) {
            TOSAnalytics.getInstance().tosGroup = group[0];
            TOSAnalytics.getInstance().tosGroupSub = group[1];
            // The groups are saved before the restart, since the new process reads them back from
            // storage rather than keeping the fields.
            TOSAnalytics.getInstance().saveState();
            controller = newProcess(controller);
            // Groups up to 2 map to ADMOB and higher ones to APPLOVIN in the remote config
            // defaults; the ad helper must agree with that value.
            String mediator = group[0] <= 2 ? "ADMOB" : "APPLOVIN";
            assertEquals(mediator, com.elvenor.helpers.TOSRemoteConfig.getInstance().mFirebaseRemoteConfig.getString("ads_mediator"));
            assertEquals(mediator, TOSAdHelper.getInstance().mediator);
            assertEquals(group[1] <= 5, TOSAdHelper.getInstance().useAppOpen);
        }
        // One completed fetch per restart, so two in all for the two groups.
        assertEquals(2, fetched[0]);
    }

    @Test
    public void analyticsIdsGroupsAttributionAndEventsKeptAcrossRestarts() {
        // Clearing first means every log check below sees only this launch.
        ShadowLog.clear();
        ActivityController<MainActivity> controller = StartTest.launch();
        TOSAnalytics analytics = TOSAnalytics.getInstance();
        String id = analytics.tosId;
        // The three group fields joined with bars, to compare them in one assertion after the
        // restart.
        String groups = analytics.tosGroup + "|" + analytics.tosGroupSub + "|" + analytics.tosGroupSubSub;
        assertTrue(analytics.tosGroup >= 1 && analytics.tosGroup <= 10);
        assertTrue(logged("FirebaseAnalytics", "user property TOS_ID = " + id));
        assertTrue(logged("FirebaseAnalytics", "user property TOS_GROUP = " + analytics.tosGroup));
        assertTrue(logged("FirebaseAnalytics", "event cSessionStart"));
        assertTrue(logged("AppsFlyerStandIn", "event cColdLaunch"));
        // With no campaign data, the stored attribution media source is Organic.
        assertEquals("Organic", TOSApplication.getSharedPrefs().getString("AF_Attr-mediaSource", ""));
        assertTrue(logged("FirebaseAnalytics", "event cAFAttributionData"));
        assertEquals(1, (int) analytics.cLTSeshCount);

        newProcess(controller);
        analytics = TOSAnalytics.getInstance();
        assertEquals(id, analytics.tosId);
        assertEquals(groups, analytics.tosGroup + "|" + analytics.tosGroupSub + "|" + analytics.tosGroupSubSub);
        assertEquals(1, (int) analytics.cLTSeshCount); // back within 30 minutes: the same session
        // Active time must have been banked in either the lifetime or the session counter by the
        // time the process ended.
        assertTrue(analytics.lifetimeSecondsActiveBank.signum() > 0 || analytics.seshSecondsActiveBank.signum() > 0);
        // The analytics singleton is saved as JSON under this key; tosId must be in it.
        String saved = TOSApplication.getSharedPrefs().getString("TOSAnalytics-sSoleInstance-Object", "");
        assertTrue(saved.contains("\"tosId\":\"" + id + "\""));
        // The Firebase handle and the preferences editor are runtime objects and must stay out of
        // the saved JSON.
        assertFalse(saved.contains("mFirebaseAnalytics") || saved.contains("editor"));
    }

    @Test
    public void aNewSessionAfterThirtyMinutesAway() {
        ActivityController<MainActivity> controller = StartTest.launch();
        TOSAnalytics analytics = TOSAnalytics.getInstance();
        int[] minutesAway = {29, 31};
        int[] sessions = {1, 2};
        for (int i = 0; i < 2; i++) {
            controller.pause().stop();
            // The stop timestamp is in microseconds, so 29 minutes is 29 × 60 × 1,000,000 =
            // 1,740,000,000 subtracted, computed as a long. 29 minutes keeps session 1; 31 minutes
            // starts session 2.
            analytics.latestMainActivityOnStopTimestamp -= minutesAway[i] * 60 * 1000000L;
            controller.restart().resume();
            assertEquals(sessions[i], (int) analytics.cLTSeshCount);
        }
    }

    static long micros(String newYorkTime) {
        // The local time is placed in New York explicitly, so the result does not depend on the
        // default zone; epoch milliseconds times 1000 give microseconds.
        return java.time.LocalDateTime.parse(newYorkTime).atZone(java.time.ZoneId.of("America/New_York")).toInstant().toEpochMilli() * 1000;
    }

    @Test
    public void daysSinceCountCalendarDaysAcrossClockChanges() { // as cDaysSincePreviousSesh counts them
        assertEquals(1, TOSUtilities.calendarDayDiff(micros("2026-11-01T00:30"), micros("2026-11-02T12:00"))); // a 25-hour day
        assertEquals(1, TOSUtilities.calendarDayDiff(micros("2026-03-07T23:30"), micros("2026-03-08T12:00"))); // before a 23-hour day
    }

    @Test
    public void undosOfAnUnfinishedGameCountOnce() {
        MainActivity activity = StartTest.launch().get();
        Card top = null;
        // Picks the card with the highest cardPosition among those at location 11, the only one a
        // tap can move there.
        for (Card card : activity.deckOfCards) if (card.cardLocation == 11 && (top == null || card.cardPosition > top.cardPosition)) top = card;
        int[] at = new int[2];
        top.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the same point, 5 pixels inside the card, make a
        // tap rather than a drag.
        top.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        // Two seconds let the move animation end before undo is pressed.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        activity.btnUndo.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        activity.btnNewGame.performClick();
        // Choosing the first item in the new-game dialog leaves the unfinished game, which is when
        // its undos are added up.
        shadowOf(ConsentAndLegalTest.latest()).clickOnItem(0);
        assertEquals(1, (int) TOSUniques.getInstance().historicalUndos);
    }

    @Test
    public void notificationBroadcastPostsItAndOpeningItLogsNotifOpen() throws Exception {
        StartTest.newProcess(); // the broadcast starts the app's process, no game on screen
        // Sets up the process lifecycle provider without an activity, so the app can tell that no
        // game is on screen.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.elvenor.freecellSolitaireGP.lifecycle-process");
        Context app = RuntimeEnvironment.getApplication();
        // The channel must exist before the broadcast, since the notification is posted on it by
        // id.
        TOSNotifications.createNotificationChannel(app, "reminders", "Reminders", "Come back", NotificationManager.IMPORTANCE_DEFAULT);
        app.sendBroadcast(new Intent(app, TOSNotifications.class).putExtra("tos_notif_title", "Come back!")
                .putExtra("tos_notif_content", "A new deal").putExtra("tos_notif_id", 7).putExtra("tos_channel_id", "reminders"));
        ShadowLooper.idleMainLooper();
        // The notification is looked up by the id 7 sent in the broadcast extras.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(7);
        assertEquals("reminders", notification.getChannelId());
        assertEquals("Come back!", notification.extras.getString(Notification.EXTRA_TITLE));

        ShadowLog.clear();
        // Sending the content intent starts the activity; the started intent is captured below and
        // used to build the game, as a tap on the notification would.
        notification.contentIntent.send();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, open).setup();
        assertTrue(logged("FirebaseAnalytics", "event cNotifOpen"));
        // Cleared so the next check can only pass on a fresh cNotifOpen.
        ShadowLog.clear();
        controller.newIntent(open); // opened again while the game is on screen
        assertTrue(logged("FirebaseAnalytics", "event cNotifOpen"));
    }

    @Test
    public void devModeFromTheSettingsAndItsItems() {
        ActivityController<MainActivity> controller = StartTest.launch();
        MainActivity activity = controller.get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Settings are opened once; each devMode call repeats the tap sequence on the same
        // settings labels.
        activity.btnSettings.performClick();
        devMode(activity, 9);
        assertTrue(TOSDebug.SHOW_DEBUG_LOGS());
        devMode(activity, 11);
        assertTrue(String.valueOf(((TextView) shadowOf(ConsentAndLegalTest.latest()).getView()).getText()).contains("TOS_ID: " + TOSAnalytics.getInstance().tosId));
        devMode(activity, 12);
        // Item 4 of the group list sets tosGroup to 4, and the change is saved at once.
        shadowOf(ConsentAndLegalTest.latest()).clickOnItem(4);
        assertTrue(TOSApplication.getSharedPrefs().getString("TOSAnalytics-sSoleInstance-Object", "").contains("\"tosGroup\":4"));
        devMode(activity, 17);
        shadowOf(ConsentAndLegalTest.latest()).clickOnItem(3);
        assertEquals(TOSDebug.AdsMode.FORCE_ON, TOSDebug.ADS_MODE());
        // With ads forced on, the ad gate counts as met.
        assertTrue(TOSUniques.getInstance().adGateSatisfied());
        devMode(activity, 18);
        assertEquals("Consent and Privacy Info", ConsentAndLegalTest.title(ConsentAndLegalTest.latest()));
        devMode(activity, 20);
        assertTrue(logged("AppLovinStandIn", "mediation debugger requested"));
        devMode(activity, 21);
        ConsentAndLegalTest.type("qa-build");
        assertEquals("qa-build", TOSAnalytics.getInstance().tosTestTag);
        devMode(activity, 19);
        shadowOf(ConsentAndLegalTest.latest()).clickOnItem(3); // debug geography EEA
        // Restarting makes the app evaluate consent again with the debug geography just chosen.
        newProcess(controller);
        assertEquals("YES", TOSLegal.getInstance().cGDPRAppliesString);
        assertEquals(com.google.android.ump.ConsentInformation.ConsentStatus.REQUIRED, TOSLegal.getInstance().consentInformation.getConsentStatus());
    }
}
