/*
 * Drives the terms-and-privacy dialog, the consent form and the Settings legal menu through clicks
 * on a launched MainActivity, then checks TOSLegal's fields, stored preferences, opened links and
 * logs. Before each test the default time zone is set to New York, and it is put back after,
 * because the consent assessment reads the zone to tell California apart. The helpers press dialog
 * buttons, type into the latest dialog and leave and return to the app, and each one idles the
 * main looper so click handlers have finished before the asserts run.
 */
package com.elvenor.freecellSolitaireGP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.elvenor.helpers.TOSAdHelper;
import com.elvenor.helpers.TOSApplication;
import com.elvenor.helpers.TOSLegal;
import com.elvenor.helpers.TOSLifecycle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** Jobs 14-16: terms and privacy dialog, GDPR consent form, legal menu; and the consent rules. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ConsentAndLegalTest {
    /**
     * Holds the JVM default zone seen before the test so that restoreZone can put it back;
     * TimeZone.setDefault is process-wide and would leak into later tests.
     */
    private TimeZone zone;

    @Before
    public void outsideCalifornia() {
        zone = TimeZone.getDefault();
        // With an en-US device this zone needs no terms acceptance (see
        // consentRequirementsPerCountry), so tests without a locale qualifier start with no terms
        // dialog.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void restoreZone() {
        // Runs even when a test fails, so the zone changes made by assess do not outlive their
        // test either.
        TimeZone.setDefault(zone);
    }

    /**
     * Only platform AlertDialogs are found here; the appcompat terms dialog is reached through
     * ShadowDialog.getLatestDialog instead.
     */
    static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String title(AlertDialog dialog) {
        // String.valueOf turns a missing title into "null" rather than throwing, so a wrong dialog
        // makes the comparison fail instead of crashing.
        return String.valueOf(shadowOf(dialog).getTitle());
    }

    /** Presses a button of an appcompat or a platform dialog and lets its handler run. */
    static void press(Dialog dialog, int which) {
        // The androidx and platform AlertDialog classes are unrelated, so each needs its own cast
        // before getButton can be called.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        else ((AlertDialog) dialog).getButton(which).performClick();
        // Click handlers may post work to the main looper; idling runs that work so the next
        // dialog or field change exists when the caller looks.
        ShadowLooper.idleMainLooper();
    }

    static void type(String text) {
        ((EditText) shadowOf(latest()).getView()).setText(text);
        press(latest(), DialogInterface.BUTTON_POSITIVE);
    }

    static String openedUrl(MainActivity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the link opened
        // by the press just before it.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    /** The player leaves the game and comes back to it. */
    static void startAgain(ActivityController<MainActivity> controller) {
        // The same activity instance is paused, stopped, restarted and resumed rather than
        // rebuilt; the tests rely on the terms dialog showing again while the terms are still
        // unaccepted.
        controller.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        controller.restart().resume();
        ShadowLooper.idleMainLooper();
    }

    /** Settings > Legal, then an item of the legal menu. */
    static void legal(MainActivity activity, int item) {
        // Legal menu items as these tests use them: 0 and 2 open links, 1 opens Data.
        activity.settingsBtnPP.performClick();
        shadowOf(latest()).clickOnItem(item);
    }

    /** Legal > Data (a Californian zip code), then an item of the data menu. */
    static void data(MainActivity activity, int item) {
        // On this path Data first asks for a zip code, and a Californian one opens the data menu.
        // When GDPR applies, Data opens at once, so this helper only fits the non-GDPR case.
        legal(activity, 1);
        type("94103");
        // Data menu items as used here: 0 requests data, 1 deletes it, 2 shows the do-not-sell
        // status.
        shadowOf(latest()).clickOnItem(item);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void termsDialogInGermanyOpensLinksAndContinueStartsTheAdSdks() {
        // Under the de-rDE qualifier the terms dialog is already up at start, and ad SDK
        // initialisation waits for it.
        ActivityController<MainActivity> controller = StartTest.launch();
        MainActivity activity = controller.get();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        assertEquals("Terms and Privacy", String.valueOf(((TextView) terms.findViewById(androidx.appcompat.R.id.alertTitle)).getText()));
        assertFalse(TOSLifecycle.getInstance().initAdSDKsForAppExecuted);

        // Neutral opens the terms link and negative opens the privacy link. Neither one accepts,
        // so after each return the dialog is shown again, until positive accepts.
        press(terms, DialogInterface.BUTTON_NEUTRAL);
        assertEquals("https://www.publisher-one.example/terms-of-use", openedUrl(activity));
        startAgain(controller);
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("https://www.publisher-one.example/privacy", openedUrl(activity));
        assertFalse(TOSLegal.getInstance().cTermsAndPrivacyAccepted);

        startAgain(controller);
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(TOSLegal.getInstance().cTermsAndPrivacyAccepted);
        // Acceptance is kept as the Gson JSON of the TOSLegal singleton under this key, which is
        // how the flag survives a restart.
        assertTrue(TOSApplication.getSharedPrefs().getString("TOSLegal-sSoleInstance-Object", "").contains("\"cTermsAndPrivacyAccepted\":true"));
        // Only accepting starts ad SDK initialisation and gives TOSAdHelper a mediator.
        assertTrue(TOSLifecycle.getInstance().initAdSDKsForAppExecuted);
        assertNotNull(TOSAdHelper.getInstance().mediator);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void gdprFormAfterTheTermsStoresTheChoiceForTheConsentChecks() {
        MainActivity activity = StartTest.launch().get();
        // Until the consent form is answered, the ads consent check is false.
        assertFalse(TOSLegal.getInstance().gdprNotApplicableOrConsentGrantedForAds());
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE); // terms: Continue
        // The consent form comes after the terms dialog as a platform AlertDialog, which is why
        // latest() finds it.
        AlertDialog form = latest();
        assertTrue(form.isShowing());
        assertEquals("FreeCell Solitaire", title(form));

        // Consenting writes the IAB TCF keys into default shared preferences, and the consent
        // checks read them back from there.
        press(form, DialogInterface.BUTTON_POSITIVE); // Consent
        assertEquals("1111111111", PreferenceManager.getDefaultSharedPreferences(activity).getString("IABTCF_PurposeConsents", ""));
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("IABTCF_gdprApplies", -1));
        assertTrue(TOSLegal.getInstance().cGDPRResponseRecorded);
        assertTrue(TOSLegal.getInstance().gdprNotApplicableOrConsentGrantedForAds());
        assertTrue(TOSLegal.getInstance().gdprNotApplicableOrConsentGrantedForAttrAndAnalytics());

        // With GDPR applying, Data skips the zip-code prompt that data() types into, so item 2 is
        // clicked directly and reports the recorded consent.
        legal(activity, 1); // GDPR applies: Data opens at once
        shadowOf(latest()).clickOnItem(2);
        assertEquals("Consent granted: yes", String.valueOf(shadowOf(latest()).getMessage()));
    }

    @Test
    public void legalMenuLinksDataRequestDeletionAndDoNotSell() {
        ActivityController<MainActivity> controller = StartTest.launch();
        MainActivity activity = controller.get();
        // Robolectric's default locale with the New York zone is a US device outside California,
        // so no dialog appears and the ad SDKs start at once.
        assertNull(ShadowDialog.getLatestDialog()); // no terms dialog in the US outside California
        assertTrue(TOSLifecycle.getInstance().initAdSDKsForAppExecuted);
        // Item 0 deals anew; the game it replaces is the row in game_history that the deletion
        // later moves to the archive.
        activity.btnNewGame.performClick(); // the unfinished game goes to game_history
        shadowOf(latest()).clickOnItem(0);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        activity.btnSettings.performClick();

        legal(activity, 0);
        assertEquals("https://www.studio-one.example/privacy", openedUrl(activity));
        legal(activity, 2);
        assertEquals("https://www.studio-one.example/terms-of-use", openedUrl(activity));

        // A request needs a confirming press and then the exact phrase; a wrong phrase brings back
        // the same request dialog.
        data(activity, 0);
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        type("RETRIEVE DAT"); // a typo asks again
        assertEquals("Request My Data", title(latest()));
        type("RETRIEVE DATA");
        assertEquals("Sending Data Request...", title(latest()));
        // The id is read after sending; the reminder shown for a later request ends with it.
        String id = TOSLegal.getInstance().cDataRequestId;
        assertEquals(8, id.length());
        // Asking again right away only reports that a request was sent.
        data(activity, 0);
        assertEquals("Data Request Sent", title(latest()));
        // dataRequestedDate counts microseconds, so 8 * 86400 * 1000000 moves the request eight
        // days back; the next Data request then sees an older request and answers with its id.
        TOSLegal.getInstance().dataRequestedDate -= 8L * 86400 * 1000000; // eight days later
        startAgain(controller);
        data(activity, 0);
        assertTrue(String.valueOf(shadowOf(latest()).getMessage()).endsWith("REQUEST MY DATA ID " + id));

        data(activity, 1);
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        // The exact deletion phrase deletes the data. game_history rows move to
        // game_history_archive, and the app asks to be force closed.
        type("DATA WILL BE LOST");
        assertEquals("Force Close App", title(latest()));
        // The database is opened by its resource name so that rows can be counted directly, and it
        // is closed again after the counts.
        SQLiteDatabase db = activity.openOrCreateDatabase(activity.getString(R.string.kDatabaseName), Context.MODE_PRIVATE, null);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "game_history_archive"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "game_history"));
        db.close();
        assertFalse(TOSLegal.getInstance().retryDeleteDataRequest);

        // Logs are cleared so the checks that follow see only what the do-not-sell toggle logs.
        ShadowLog.clear();
        data(activity, 2);
        assertEquals("Do Not Sell My Data Status: Disabled", String.valueOf(shadowOf(latest()).getMessage()));
        // Positive turns do-not-sell on. It is then stored in the TOSLegal JSON, the AppsFlyer log
        // shows a sharing filter for all partners, and Firebase Analytics gets
        // allow_personalized_ads false with no true logged.
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(TOSLegal.getInstance().doNotSell);
        assertTrue(TOSApplication.getSharedPrefs().getString("TOSLegal-sSoleInstance-Object", "").contains("\"doNotSell\":true"));
        assertTrue(ShadowLog.getLogsForTag("AppsFlyerStandIn").stream().anyMatch(item -> item.msg.equals("sharing filter for partners: [all]")));
        assertTrue(HelperLayerTest.logged("FirebaseAnalytics", "user property allow_personalized_ads = false"));
        assertFalse(HelperLayerTest.logged("FirebaseAnalytics", "user property allow_personalized_ads = true"));
        // Cleared again so the turn-off step is judged only on its own logs.
        ShadowLog.clear();
        data(activity, 2);
        // Negative turns do-not-sell off, and allow_personalized_ads is logged as true only.
        press(latest(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(TOSLegal.getInstance().doNotSell);
        assertTrue(HelperLayerTest.logged("FirebaseAnalytics", "user property allow_personalized_ads = true"));
        assertFalse(HelperLayerTest.logged("FirebaseAnalytics", "user property allow_personalized_ads = false"));
    }

    /** Where the device is: the network's country first, else the locale's; California by time zone. */
    static String assess(String qualifiers, String networkCountry, String zone) {
        // Each step changes global state: the qualifiers set the locale, the telephony shadow sets
        // the network country (empty means none), and the default zone is replaced. restoreZone
        // resets the zone after the test.
        RuntimeEnvironment.setQualifiers(qualifiers);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(networkCountry);
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        TOSLegal legal = TOSLegal.getInstance();
        // assessConsentRequirements works on the singleton, so resetting its three results to
        // first-start values keeps each call independent of the one before.
        legal.cDeviceGeoForConsent = "UNKNOWN"; // as on a first start
        legal.cGDPRAppliesString = "UNKNOWN";
        legal.cTermsAndPrivacyAcceptanceRequired = true;
        legal.assessConsentRequirements();
        // The result reads as country, GDPR string and terms-required, for example "DE YES true".
        return legal.cDeviceGeoForConsent + " " + legal.cGDPRAppliesString + " " + legal.cTermsAndPrivacyAcceptanceRequired;
    }

    @Test
    public void consentRequirementsPerCountry() {
        StartTest.launch();
        // Germany and Brazil get YES. Japan gets NO but still needs terms, New York needs nothing,
        // and Los Angeles counts as California by its zone. A French network country wins over an
        // en-US locale.
        assertEquals("DE YES true", assess("de-rDE", "", "Europe/Berlin"));
        assertEquals("BR YES true", assess("pt-rBR", "", "America/Sao_Paulo"));
        assertEquals("JP NO true", assess("ja-rJP", "", "Asia/Tokyo"));
        assertEquals("US NO false", assess("en-rUS", "", "America/New_York"));
        assertEquals("US NO true", assess("en-rUS", "", "America/Los_Angeles"));
        assertEquals("FR YES true", assess("en-rUS", "fr", "America/New_York"));
    }

    @Test
    public void consentChecksReadTheStoredPurposes() {
        // The launch is needed only for the app context and the TOSLegal singleton.
        StartTest.launch();
        TOSLegal legal = TOSLegal.getInstance();
        // "NO" passes the ads check without reading any stored purposes.
        legal.cGDPRAppliesString = "NO";
        assertTrue(legal.gdprNotApplicableOrConsentGrantedForAds());
        // "UNKNOWN", the value before any assessment, fails the check.
        legal.cGDPRAppliesString = "UNKNOWN";
        assertFalse(legal.gdprNotApplicableOrConsentGrantedForAttrAndAnalytics());
        legal.cGDPRAppliesString = "YES";
        // Under YES the checks read IABTCF_PurposeConsents and IABTCF_PurposeLegitimateInterests
        // from default shared preferences; under the IAB TCF format, character n stands for
        // purpose n.
        PreferenceManager.getDefaultSharedPreferences(TOSApplication.getAppContext()).edit()
                .putString("IABTCF_PurposeConsents", "1").putString("IABTCF_PurposeLegitimateInterests", "0").commit();
        // Purpose 1 alone is granted here, and that is enough for attribution and analytics.
        assertTrue(legal.gdprNotApplicableOrConsentGrantedForAttrAndAnalytics());
        assertFalse(legal.gdprNotApplicableOrConsentGrantedForAds()); // purpose 4 past the end of the string
        PreferenceManager.getDefaultSharedPreferences(TOSApplication.getAppContext()).edit()
                .putString("IABTCF_PurposeLegitimateInterests", "0001").commit();
        assertTrue(legal.gdprNotApplicableOrConsentGrantedForAds()); // legitimate interest counts
    }
}
