/*
 * Keeps the game's counters and SDK hooks in one shared object and saves that object in
 * SharedPreferences as Gson JSON. getInstance first restores saved fields through loadState, then
 * reattaches the preference handles, which the JSON leaves out; saveState writes the object back,
 * and handleLifecycleOnStop calls it. newGameStarted and gameWon read the finished game's values
 * from preferences, add a row to the game_history SQLite table, update lifetime counters and send
 * milestone events. Static fields resolve ad placement IDs from string resources when the class
 * loads, and migrateToTosSdk copies older JSON snapshots into this object and into the analytics,
 * ad and legal singletons.
 */
package com.elvenor.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdSDKNotificationManager;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elvenor.freecellSolitaireGP.R;
import com.unity3d.ads.metadata.MetaData;
import com.elvenor.freecellSolitaireGP.BuildConfig;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Serializable only so that readResolve can replace any deserialized copy with the shared
 * instance; state kept across launches goes through the Gson JSON that saveState writes.
 */
public class TOSUniques implements Serializable {

    /**
     * volatile, so a thread that reads a non-null reference also sees the fields written before it
     * was published. loadState also assigns this field directly when saved JSON exists.
     */
    private static volatile TOSUniques sSoleInstance;

    /**
     * Throws once an instance exists, so a second direct construction fails instead of splitting
     * the state between two objects.
     */
    private TOSUniques() {
        if (sSoleInstance != null) {
            throw new RuntimeException(
                    "Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Builds the instance lazily on the first call. It is restored from saved JSON when loadState
     * finds any, and otherwise constructed fresh with the field defaults below. Later calls return
     * the same object and do not touch preferences. The method is synchronized on the class, so
     * only one caller at a time runs the inner block.
     */
    public static synchronized TOSUniques getInstance() {
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (TOSUniques.class) {
                // Runs before the null check so that a saved snapshot takes the place of
                // construction. With no saved JSON, sSoleInstance stays null and the next line
                // builds a fresh instance.
                loadState();
                if (sSoleInstance == null) { sSoleInstance = new TOSUniques(); }
                // prefs and editor are left out of the JSON, so a restored instance has them null.
                // Both paths must set them here before any method that reads preferences runs.
                sSoleInstance.prefs   = TOSApplication.getSharedPrefs();
                sSoleInstance.editor  = sSoleInstance.prefs.edit();

                // set any runtime Boolean flags
                sSoleInstance.gameWonInterstitialJustShown = false;
            }
        }
        return sSoleInstance;
    }

 // 1. reload with getInstance() after reading from filesystem
    protected TOSUniques readResolve() {
        // Java serialization hook: the fields read from the stream are dropped, and the shared
        // instance from getInstance is returned instead, so only one live copy exists.
        TOSDebug.logC("readResolve()");
        return getInstance();
    }


 // 2. save state following game session
    @TOSExcludeFromGson
    private SharedPreferences prefs;

    /**
     * Preference handles used by every write in this class. Their annotation keeps Gson from
     * writing or reading them, and getInstance sets both each time the instance is created or
     * restored. Several methods stage puts on this editor and count on a later apply or commit to
     * write them.
     */
    @TOSExcludeFromGson
    private SharedPreferences.Editor editor;

    /**
     * Turns every field not marked for exclusion into JSON and stores it under the key that
     * loadState reads. A call mid-game saves the counters as they stand; anything changed
     * afterwards is lost unless saveState runs again.
     */
    public void saveState() {
        TOSDebug.logC("saveState()");
        Gson gson = new GsonBuilder()
                .setExclusionStrategies(new TOSGsonExclusionStrategy())
                .create();
        // Serializes the static instance rather than this. The two are the same object when the
        // caller got it from getInstance.
        String stateJson = gson.toJson(sSoleInstance);
        editor.putString("TOSUniques-sSoleInstance-Object", stateJson);
        // commit writes synchronously, so the snapshot is on disk before handleLifecycleOnStop
        // returns. It also writes any puts that other methods left staged on the shared editor.
        editor.commit();
    }


 // 3. load state for singleton instantiation
    public static void loadState() {
        // With no saved JSON the static field is left as it is, so a call after the instance
        // exists keeps that instance. With saved JSON the static field is replaced by a new object
        // that has no prefs or editor, because only getInstance sets those.
        TOSDebug.logC("loadState()");
        Gson gson = new GsonBuilder()
                .setExclusionStrategies(new TOSGsonExclusionStrategy())
                .create();
        String savedJson = TOSApplication.getSharedPrefs().getString("TOSUniques-sSoleInstance-Object", "");
        if(!savedJson.equals("")) {
            TOSDebug.logC("loadState() loaded from saved state");
            sSoleInstance = gson.fromJson(savedJson, TOSUniques.class);
        }
    }


 // 4. detect first open
    public static boolean isFirstOpenOnlyUseInTOSLifecycleMainApplicationOnCreateMethod(){
        // Returns true while the preference key Analytics-sSoleInstance-Object is missing or
        // empty; this class's own snapshot key is not checked. Once anything stores a non-empty
        // string under that key, every later call returns false.
        String savedAnalyticsJson = TOSApplication.getSharedPrefs().getString("Analytics-sSoleInstance-Object", "");
        if (savedAnalyticsJson.equals("")) { return true; }
        return false;
    }


 // 5. initialize new variables to avoid null pointer exception on first upgrade to tos-sdk migration
    public Integer cDaysActiveWins = 0;
    /**
     * Counts separate GMT calendar days with a win, alongside cDaysActiveWins, which uses the
     * device time zone. gameWon raises each one on its own day boundary.
     */
    public Integer cDaysActiveWinsUTC = 0;
    /**
     * Lifetime wins. adGateSatisfied allows ads once this reaches 1, and gameWon's milestone
     * events test its exact value after the increment.
     */
    public Integer cLTGamesWon = 0;
    /**
     * Lifetime starts. newGameStarted increments this before its milestone checks, so the first
     * start sees 1.
     */
    public Integer cLTGamesStarted = 0;
    /**
     * These start as the app's version name, which newGameStarted and gameWon compare against.
     * Any other stored value makes the next start or win reset the matching current-version counter.
     */
    public String latestStartVersion = BuildConfig.VERSION_NAME;
    public String latestWinVersion = BuildConfig.VERSION_NAME;
    /**
     * Set to 0 by the first win or start under a new version name, then raised by one for each
     * later win or start under that same name.
     */
    public Integer cGamesWonCurrentVersion = 0;
    public Integer cGamesStartedCurrentVersion = 0;
    /**
     * Microsecond timestamp of the latest win. Null means no win yet, and gameWon treats that as a
     * first winning day in both time zones.
     */
    public Long latestWinTimestamp;
    public Integer cLTMovesCount = 0;
    /**
     * handleStartOfSession raises this while the current game is unwon, and each newGameStarted
     * resets it to 1, so it counts the sessions spent on the current game.
     */
    public Integer cGameSessions = 0;
    /**
     * Per-session game counts; handleStartOfSession sets both back to zero.
     */
    public Integer cSeshGamesWon = 0;
    public Integer cSeshGamesStarted = 0;
    /**
     * In this class only migrateToTosSdk assigns this field.
     */
    public Integer cLTGameTime = 0;
    /**
     * Null until the first newGameStarted. After that it holds the finished game's intTime, or
     * -100 when that preference is missing.
     */
    public Integer cLastGameTime;
    /**
     * 1 when the game before the latest start was in win state 100, otherwise 0.
     */
    public Integer cLastGameWon;
    /**
     * Shortest win time, in the units of intTime. It starts null so that any first win time is
     * accepted.
     */
    public Integer cLTBestTime;
    /**
     * Win buckets by intTime, with inclusive upper bounds of 60, 120, 300, 600, 1200, 1800 and
     * 3600, plus one for longer games. A win at 150 lands in cLTGamesWon2To5Min.
     */
    public Integer cLTGamesWonWithin1Min = 0;
    public Integer cLTGamesWon1To2Min = 0;
    public Integer cLTGamesWon2To5Min = 0;
    public Integer cLTGamesWon5To10Min = 0;
    public Integer cLTGamesWon10To20Min = 0;
    public Integer cLTGamesWon20To30Min = 0;
    public Integer cLTGamesWon30To60Min = 0;
    public Integer cLTGamesWonOver60Min = 0;
    /**
     * Counts abandoned games whose intMoveCount was 0 at the next start. Each such game is also
     * counted in one of the time buckets below.
     */
    public Integer cLTGamesRestartNoValidMove = 0;
    /**
     * Restart buckets by intTime at the moment a game is abandoned, with inclusive upper bounds of
     * 10, 30, 60, 120, 300 and 600, plus one for longer games. A game left at 45 lands in
     * cLTGamesRestart30To60Sec.
     */
    public Integer cLTGamesRestartWithin10Sec = 0;
    public Integer cLTGamesRestart10To30Sec = 0;
    public Integer cLTGamesRestart30To60Sec = 0;
    public Integer cLTGamesRestart1To2Min = 0;
    public Integer cLTGamesRestart2To5Min = 0;
    public Integer cLTGamesRestart5To10Min = 0;
    public Integer cLTGamesRestartOver10Min = 0;
    /**
     * Moves and undos of the game before the latest start, or -100 when the preference is missing.
     */
    public Integer cLastGameMoves;
    public Integer cLastGameUndos;
    /**
     * Consecutive wins. It is zeroed when a new start replaces an unwon game, and each win
     * compares it with cLTBestWinStreak.
     */
    public Integer cWinStreak = 0;
    public Integer cLTBestWinStreak = 0;
    /**
     * Fewest moves and highest score over winning games. Both start null, so the first win sets
     * them.
     */
    public Integer cLTBestMoves;
    public Integer cLTBestScore;
    /**
     * Runtime-only flag: it is left out of the JSON and forced to false in getInstance, so it
     * never survives a restart.
     */
    @TOSExcludeFromGson
    public boolean gameWonInterstitialJustShown;
    /**
     * Undo total of earlier games; cLTUndos adds the current game's countUndo to it.
     */
    public Integer historicalUndos = 0;


 // session lifecycle
    public void handleStartOfSession() {
        // Zeroes the per-session game counts, then raises the session counters for the game in
        // progress. A missing intWinState reads as 0 here, so a fresh install counts as an unwon
        // game. The last step resets the per-session ad counters for placements that have both an
        // ad state and an adalytics data entry.
        cSeshGamesStarted = cSeshGamesWon = 0;
        // count a new game session only while the current game is not won
        if (prefs.getInt("intWinState", 0) == 0) {
            // Covers a null left by restored state; the first session then starts the count at 1,
            // and a value of 0 becomes 1.
            if (cGameSessions == null) {
                cGameSessions = 1;
            }
            else {
                cGameSessions = cGameSessions + 1;
            }
            // Copies the count into preferences so that saveGameToDatabaseWithDataSource stores it
            // in count_sessions. apply writes asynchronously.
            int countSessions = prefs.getInt("countSessions", 0) + 1;
            editor.putInt("countSessions", countSessions);
            editor.apply();
        }
        // reset per session ad counters for every known placement
        if (TOSAdalytics.getInstance().adPlacementStateData != null
                && TOSAdHelper.getInstance().adPlacementStates != null) {
            // Loops over placement IDs from the ad helper's state map and changes only entries
            // that adalytics already tracks, so placements it does not know are skipped rather
            // than created.
            for (String placementId : TOSAdHelper.getInstance().adPlacementStates.keySet()) {
                if (TOSAdalytics.getInstance().adPlacementStateData.get(placementId) != null) {
                    TOSAdalytics.getInstance().adPlacementStateData.get(placementId)
                            .put("cSeshAdShouldShow", Integer.valueOf(0));
                    TOSAdalytics.getInstance().adPlacementStateData.get(placementId)
                            .put("cSeshAdDidShow", Integer.valueOf(0));
                }
            }
        }
    }

    /**
     * Saves the instance each time the app stops, which is where counters changed during the
     * session reach storage.
     */
    public void handleLifecycleOnStop() {
        TOSDebug.logC("handleLifecycleOnStop()");
        saveState();
    }


 // 6.           callback function for migrating pre-tos-sdk data to tos-sdk format
    public void migrateToTosSdk(String strAnalyticsInstance,
                                String strUniquesInstance,
                                String strLegalInstance){
        // Runs only for a non-empty analytics snapshot that is not an empty JSON object. Each
        // field is copied only when its key is present and not JSON null, so absent keys leave
        // current values alone. Some keys change name on the way: installDate becomes
        // installTimestamp, cPreviousSeshEndDate becomes previousSeshEndTimestamp, and
        // lifetimeSecondsActive becomes lifetimeSecondsActiveBank.
        if(!strAnalyticsInstance.equals("") && (!strAnalyticsInstance.equals("{}"))) {
            TOSDebug.logC("Migrating Pre tos-sdk Analytics");
            JsonObject json = JsonParser.parseString(strAnalyticsInstance)
                    .getAsJsonObject();

            // migrate tosID
            if (!prefs.getString("tos_id", "not_set").equals("not_set")) {
                TOSAnalytics.getInstance().tosId = prefs.getString("tos_id", "not_set");
            }
            // migrate tos group number
            if (prefs.getInt("tos_group_number", -1) != -1) {
                TOSAnalytics.getInstance().tosGroup = prefs.getInt("tos_group_number", -1);
            } else if (prefs.getInt("sg_group_number", -1) != -1) {
                // Falls back to the older sg_group_number key and copies its value to
                // tos_group_number, so later reads find it under the current key. For both keys,
                // -1 marks the value as absent.
                TOSAnalytics.getInstance().tosGroup = prefs.getInt("sg_group_number", -1);
                editor.putInt("tos_group_number", TOSAnalytics.getInstance().tosGroup);
                editor.commit();
            }

            // tosGroup takes the JSON value only when preferences left it null, and the sub and
            // sub-sub groups below fill only null fields too. A group already set is never
            // overwritten.
            if (TOSAnalytics.getInstance().tosGroup == null) {
                TOSAnalytics.getInstance().tosGroup       = json.get("tosGroup")            != null
                                                         && !json.get("tosGroup").isJsonNull()
                        ? Integer.valueOf(json.get("tosGroup").getAsInt())
                        : null;
            }
            if (TOSAnalytics.getInstance().tosGroupSub == null) {
                TOSAnalytics.getInstance().tosGroupSub    = json.get("tosGroupSub")         != null
                                                         && !json.get("tosGroupSub").isJsonNull()
                        ? Integer.valueOf(json.get("tosGroupSub").getAsInt())
                        : null;
            }
            if (TOSAnalytics.getInstance().tosGroupSubSub == null) {
                TOSAnalytics.getInstance().tosGroupSubSub = json.get("tosGroupSubSub")      != null
                                                         && !json.get("tosGroupSubSub").isJsonNull()
                        ? Integer.valueOf(json.get("tosGroupSubSub").getAsInt())
                        : null;
            }
            if (json.get("installDate")             != null
                    && !json.get("installDate").isJsonNull()) {
                TOSAnalytics.getInstance().installTimestamp =
                        json.get("installDate").getAsLong();
            }
            if (json.get("cPreviousSeshEndDate")               != null
                    && !json.get("cPreviousSeshEndDate").isJsonNull()) {
                TOSAnalytics.getInstance().previousSeshEndTimestamp =
                        json.get("cPreviousSeshEndDate").getAsLong();
            }
            if (json.get("cSeshStartTimestamp")             != null
                    && !json.get("cSeshStartTimestamp").isJsonNull()) {
                TOSAnalytics.getInstance().cSeshStartTimestamp =
                        json.get("cSeshStartTimestamp").getAsLong();
            }
            if (json.get("cLTSeshCount")              != null
                    && !json.get("cLTSeshCount").isJsonNull()) {
                TOSAnalytics.getInstance().cLTSeshCount =
                        json.get("cLTSeshCount").getAsInt();
            }
            if (json.get("lifetimeSecondsActive")  != null
                    && !json.get("lifetimeSecondsActive").isJsonNull()) {
                // getAsBigDecimal keeps the lifetime seconds total exact instead of cutting it to
                // an int.
                TOSAnalytics.getInstance().lifetimeSecondsActiveBank =
                        json.get("lifetimeSecondsActive").getAsBigDecimal();
            }
            if (json.get("previousSeshStartDate")   != null
                    && !json.get("previousSeshStartDate").isJsonNull()) {
                TOSAnalytics.getInstance().previousSeshStartTimestamp =
                        json.get("previousSeshStartDate").getAsLong();
            }
            if (json.get("cDaysActive")             != null
                    && !json.get("cDaysActive").isJsonNull()) {
                TOSAnalytics.getInstance().cDaysActive =
                        json.get("cDaysActive").getAsInt();
            }
            // The two win-day counters are stored in this object, not in analytics.
            if (json.get("cDaysActiveWins")         != null
                    && !json.get("cDaysActiveWins").isJsonNull()) {
                cDaysActiveWins = json.get("cDaysActiveWins").getAsInt();
            }
            if (json.get("cDaysActiveUTC")          != null
                    && !json.get("cDaysActiveUTC").isJsonNull()) {
                TOSAnalytics.getInstance().cDaysActiveUTC =
                        json.get("cDaysActiveUTC").getAsInt();
            }
            if (json.get("cDaysActiveWinsUTC")      != null
                    && !json.get("cDaysActiveWinsUTC").isJsonNull()) {
                cDaysActiveWinsUTC =
                        json.get("cDaysActiveWinsUTC").getAsInt();
            }

            // Read from preferences, not from the JSON, on every analytics migration.
            // Integer.parseInt needs a decimal string: the fallback "0" parses to 0, but a stored
            // value that is not a number throws NumberFormatException and stops the rest of the
            // migration.
            TOSAnalytics.getInstance().firstInstallVersionCode =
                    Integer.parseInt(
                            prefs.getString("firstInstallVersionCode","0"));
            TOSAnalytics.getInstance().firstInstallVersion =
                    prefs.getString("firstInstallVersion","0");

            // From here on, this object's game counters are filled, again only for keys that are
            // present and not null.
            if (json.get("latestWinDate") != null
                    && !json.get("latestWinDate").isJsonNull()) {
                latestWinTimestamp = json.get("latestWinDate").getAsLong();
            }
            if (json.get("cLTGamesWon")               != null
                    && !json.get("cLTGamesWon").isJsonNull()) {
                cLTGamesWon = json.get("cLTGamesWon").getAsInt();
            }
            if (json.get("cLTGamesStarted")           != null
                    && !json.get("cLTGamesStarted").isJsonNull()) {
                cLTGamesStarted = json.get("cLTGamesStarted").getAsInt();
            }
            if (json.get("cGamesWonCurrentVersion")   != null
                    && !json.get("cGamesWonCurrentVersion").isJsonNull()) {
                cGamesWonCurrentVersion =
                        json.get("cGamesWonCurrentVersion").getAsInt();
            }
            if (json.get("cGamesStartedCurrentVersion") != null
                    && !json.get("cGamesStartedCurrentVersion").isJsonNull()) {
                cGamesStartedCurrentVersion =
                        json.get("cGamesStartedCurrentVersion").getAsInt();
            }
            if (json.get("cLTMovesCount")             != null
                    && !json.get("cLTMovesCount").isJsonNull()) {
                cLTMovesCount = json.get("cLTMovesCount").getAsInt();
            }
            if (json.get("cSeshGamesWon")             != null
                    && !json.get("cSeshGamesWon").isJsonNull()) {
                cSeshGamesWon = json.get("cSeshGamesWon").getAsInt();
            }
            if (json.get("cSeshGamesStarted")         != null
                    && !json.get("cSeshGamesStarted").isJsonNull()) {
                cSeshGamesStarted = json.get("cSeshGamesStarted").getAsInt();
            }
            if (json.get("cLastGameTime")             != null
                    && !json.get("cLastGameTime").isJsonNull()) {
                cLastGameTime = json.get("cLastGameTime").getAsInt();
            }
            if (json.get("cLastGameWon")              != null
                    && !json.get("cLastGameWon").isJsonNull()) {
                cLastGameWon = json.get("cLastGameWon").getAsInt();
            }
            if (json.get("cLTBestTime")               != null
                    && !json.get("cLTBestTime").isJsonNull()) {
                cLTBestTime = json.get("cLTBestTime").getAsInt();
            }
            if (json.get("cLTGameTime")               != null
                    && !json.get("cLTGameTime").isJsonNull()) {
                cLTGameTime = json.get("cLTGameTime").getAsInt();
            }
            if (json.get("cLTGamesWonWithin1Min")     != null
                    && !json.get("cLTGamesWonWithin1Min").isJsonNull()) {
                cLTGamesWonWithin1Min =
                        json.get("cLTGamesWonWithin1Min").getAsInt();
            }
            if (json.get("cLTGamesWon1To2Min")        != null
                    && !json.get("cLTGamesWon1To2Min").isJsonNull()) {
                cLTGamesWon1To2Min =
                        json.get("cLTGamesWon1To2Min").getAsInt();
            }
            if (json.get("cLTGamesWon2To5Min")        != null
                    && !json.get("cLTGamesWon2To5Min").isJsonNull()) {
                cLTGamesWon2To5Min =
                        json.get("cLTGamesWon2To5Min").getAsInt();
            }
            if (json.get("cLTGamesWon5To10Min")       != null
                    && !json.get("cLTGamesWon5To10Min").isJsonNull()) {
                cLTGamesWon5To10Min =
                        json.get("cLTGamesWon5To10Min").getAsInt();
            }
            if (json.get("cLTGamesWon10To20Min")      != null
                    && !json.get("cLTGamesWon10To20Min").isJsonNull()) {
                cLTGamesWon10To20Min =
                        json.get("cLTGamesWon10To20Min").getAsInt();
            }
            if (json.get("cLTGamesWon20To30Min")      != null
                    && !json.get("cLTGamesWon20To30Min").isJsonNull()) {
                cLTGamesWon20To30Min =
                        json.get("cLTGamesWon20To30Min").getAsInt();
            }
            if (json.get("cLTGamesWon30To60Min")      != null
                    && !json.get("cLTGamesWon30To60Min").isJsonNull()) {
                cLTGamesWon30To60Min =
                        json.get("cLTGamesWon30To60Min").getAsInt();
            }
            if (json.get("cLTGamesWonOver60Min")      != null
                    && !json.get("cLTGamesWonOver60Min").isJsonNull()) {
                cLTGamesWonOver60Min =
                        json.get("cLTGamesWonOver60Min").getAsInt();
            }
            if (json.get("cLTGamesRestartNoValidMove")!= null
                    && !json.get("cLTGamesRestartNoValidMove").isJsonNull()) {
                cLTGamesRestartNoValidMove =
                        json.get("cLTGamesRestartNoValidMove").getAsInt();
            }
            if (json.get("cLTGamesRestartWithin10Sec")!= null
                    && !json.get("cLTGamesRestartWithin10Sec").isJsonNull()) {
                cLTGamesRestartWithin10Sec =
                        json.get("cLTGamesRestartWithin10Sec").getAsInt();
            }
            if (json.get("cLTGamesRestart10To30Sec")  != null
                    && !json.get("cLTGamesRestart10To30Sec").isJsonNull()) {
                cLTGamesRestart10To30Sec =
                        json.get("cLTGamesRestart10To30Sec").getAsInt();
            }
            if (json.get("cLTGamesRestart30To60Sec")  != null
                    && !json.get("cLTGamesRestart30To60Sec").isJsonNull()) {
                cLTGamesRestart30To60Sec =
                        json.get("cLTGamesRestart30To60Sec").getAsInt();
            }
            if (json.get("cLTGamesRestart1To2Min")    != null
                    && !json.get("cLTGamesRestart1To2Min").isJsonNull()) {
                cLTGamesRestart1To2Min =
                        json.get("cLTGamesRestart1To2Min").getAsInt();
            }
            if (json.get("cLTGamesRestart2To5Min")    != null
                    && !json.get("cLTGamesRestart2To5Min").isJsonNull()) {
                cLTGamesRestart2To5Min =
                        json.get("cLTGamesRestart2To5Min").getAsInt();
            }
            if (json.get("cLTGamesRestart5To10Min")   != null
                    && !json.get("cLTGamesRestart5To10Min").isJsonNull()) {
                cLTGamesRestart5To10Min =
                        json.get("cLTGamesRestart5To10Min").getAsInt();
            }
            if (json.get("cLTGamesRestartOver10Min")  != null
                    && !json.get("cLTGamesRestartOver10Min").isJsonNull()) {
                cLTGamesRestartOver10Min =
                        json.get("cLTGamesRestartOver10Min").getAsInt();
            }
            if (json.get("cGameSessions")             != null
                    && !json.get("cGameSessions").isJsonNull()) {
                cGameSessions = json.get("cGameSessions").getAsInt();
            }
            if (json.get("cWinStreak")                != null
                    && !json.get("cWinStreak").isJsonNull()) {
                cWinStreak = json.get("cWinStreak").getAsInt();
            }
            if (json.get("cLTBestWinStreak")          != null
                    && !json.get("cLTBestWinStreak").isJsonNull()) {
                cLTBestWinStreak = json.get("cLTBestWinStreak").getAsInt();
            }
            if (json.get("cLTBestMoves")              != null
                    && !json.get("cLTBestMoves").isJsonNull()) {
                cLTBestMoves = json.get("cLTBestMoves").getAsInt();
            }
            if (json.get("cLTBestScore")              != null
                    && !json.get("cLTBestScore").isJsonNull()) {
                cLTBestScore = json.get("cLTBestScore").getAsInt();
            }
            if (json.get("cLastGameMoves")            != null
                    && !json.get("cLastGameMoves").isJsonNull()) {
                cLastGameMoves = json.get("cLastGameMoves").getAsInt();
            }
            if (json.get("cLastGameUndos")            != null
                    && !json.get("cLastGameUndos").isJsonNull()) {
                cLastGameUndos = json.get("cLastGameUndos").getAsInt();
            }
            if (json.get("historicalUndos")            != null
                    && !json.get("historicalUndos").isJsonNull()) {
                historicalUndos = json.get("historicalUndos").getAsInt();
            }
            // Merges the nested lifetime ad data, where each top-level key is an ad type group
            // holding integer properties. Missing maps are created at both levels, and properties
            // that already exist are overwritten by the migrated values.
            if (json.get("adLTGeneralData")         != null
                    && !json.get("adLTGeneralData").isJsonNull()) {
                if (TOSAdalytics.getInstance().adLTGeneralData == null) {
                    TOSAdalytics.getInstance().adLTGeneralData =
                            new HashMap<>();
                }
                JsonElement jsElGeneral =
                        json.get("adLTGeneralData").getAsJsonObject();
                for (Map.Entry<String, JsonElement> adTypeGroup :
                        jsElGeneral.getAsJsonObject().entrySet()) {
                    if (
                            TOSAdalytics.getInstance().adLTGeneralData
                                    .get(adTypeGroup.getKey())
                                    == null) {
                        TOSAdalytics.getInstance().adLTGeneralData
                                .put(adTypeGroup.getKey(), new HashMap<>());
                    }
                    for (Map.Entry<String, JsonElement> adTypeGroupProps :
                            adTypeGroup.getValue().getAsJsonObject()
                                    .entrySet()) {
                        // getAsInt needs each property to be numeric. A value that is not a number
                        // throws and ends the migration before any of the three saves below.
                        TOSAdalytics.getInstance().adLTGeneralData
                                .get(adTypeGroup.getKey())
                                .put(adTypeGroupProps.getKey(),
                                        Integer.valueOf(
                                                adTypeGroupProps.getValue()
                                                        .getAsInt()));
                    }
                }
            }
            if (json.get("sendAllAdalytics2Events")   != null
                    && !json.get("sendAllAdalytics2Events").isJsonNull()) {
                TOSAdalytics.getInstance().sendAllAdalytics2Events =
                        json.get("sendAllAdalytics2Events").getAsBoolean();
            }
            if (json.get("cLTImpLevRev")              != null
                    && !json.get("cLTImpLevRev").isJsonNull()) {
                TOSAdalytics.getInstance().cLTImpLevRev =
                        json.get("cLTImpLevRev").getAsBigDecimal();
            }
            // All three singletons are saved at the end of the analytics block, so the copied
            // values persist even if the app stops before the next regular save.
            TOSAnalytics.getInstance().saveState();
            this.saveState();
            TOSAdalytics.getInstance().saveState();
        }

        // The uniques snapshot is only logged; none of its fields are copied.
        if(!strUniquesInstance.equals("") && (!strUniquesInstance.equals("{}"))) {
            TOSDebug.logC("Migrating Pre tos-sdk Uniques");
        }
        // Runs whatever the snapshots hold: it takes the older lastWinVersion preference when one
        // was stored, with no_wins marking it as absent.
        if(!prefs.getString("lastWinVersion", "no_wins").equals("no_wins")){
            latestWinVersion = prefs.getString("lastWinVersion", "no_wins");
        }
        // Forces a version mismatch, so the next newGameStarted resets cGamesStartedCurrentVersion
        // to 0, unless the version name is itself 0.0.
        latestStartVersion = "0.0";
        // In the legal snapshot, the status string maps to the enum only by its exact name. A
        // missing key leaves the string empty, and that, like any unknown string, falls to
        // NEVER_REQUESTED.
        if(!strLegalInstance.equals("") && (!strLegalInstance.equals("{}"))) {
            TOSDebug.logC("Migrating Pre tos-sdk Legal");
            JsonObject json = JsonParser.parseString(strLegalInstance).getAsJsonObject();
            String dateRequestStatus = "";
            if (json.get("dataRequestStatus")               != null
                    && !json.get("dataRequestStatus").isJsonNull()) {
                dateRequestStatus = json.get("dataRequestStatus").getAsString();
            }
            switch (dateRequestStatus) {
                case "TOS_DATA_REQUEST_STATUS_NEVER_REQUESTED": {
                    TOSLegal.getInstance().dataRequestStatus =
                            TOSLegal.TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_NEVER_REQUESTED;
                    break;
                }
                case "TOS_DATA_REQUEST_STATUS_READY": {
                    TOSLegal.getInstance().dataRequestStatus =
                            TOSLegal.TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_READY;
                    break;
                }
                case "TOS_DATA_REQUEST_STATUS_REQUESTING": {
                    TOSLegal.getInstance().dataRequestStatus =
                            TOSLegal.TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_REQUESTING;
                    break;
                }
                case "TOS_DATA_REQUEST_STATUS_REQUESTED": {
                    TOSLegal.getInstance().dataRequestStatus =
                            TOSLegal.TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_REQUESTED;
                    break;
                }
                default: {
                    TOSLegal.getInstance().dataRequestStatus =
                            TOSLegal.TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_NEVER_REQUESTED;
                    break;
                }
            }
            // The remaining legal fields are copied only when present and not null; the legal
            // singleton is saved after the last of them.
            if (json.get("cGDPRAppliesString")      != null
                    && !json.get("cGDPRAppliesString").isJsonNull()) {
                TOSLegal.getInstance().cGDPRAppliesString =
                        json.get("cGDPRAppliesString").getAsString();
            }
            if (json.get("dataRequestedDate")       != null
                    && !json.get("dataRequestedDate").isJsonNull()) {
                TOSLegal.getInstance().dataRequestedDate =
                        json.get("dataRequestedDate").getAsLong();
            }
            if (json.get("cDataRequestId")          != null
                    && !json.get("cDataRequestId").isJsonNull()) {
                TOSLegal.getInstance().cDataRequestId =
                        json.get("cDataRequestId").getAsString();
            }
            if (json.get("retryDeleteDataRequest")  != null
                    && !json.get("retryDeleteDataRequest").isJsonNull()) {
                TOSLegal.getInstance().retryDeleteDataRequest =
                        json.get("retryDeleteDataRequest").getAsBoolean();
            }
            if (json.get("doNotSell")               != null
                    && !json.get("doNotSell").isJsonNull()) {
                TOSLegal.getInstance().doNotSell =
                        json.get("doNotSell").getAsBoolean();
            }
            if (json.get("cTermsAndPrivacyNoticeShown")
                                                    != null
                    && !json.get("cTermsAndPrivacyNoticeShown").isJsonNull()) {
                TOSLegal.getInstance().cTermsAndPrivacyNoticeShown =
                        json.get("cTermsAndPrivacyNoticeShown").getAsBoolean();
            }
            if (json.get("cTermsAndPrivacyAccepted")
                                                    != null
                    && !json.get("cTermsAndPrivacyAccepted").isJsonNull()) {
                TOSLegal.getInstance().cTermsAndPrivacyAccepted =
                        json.get("cTermsAndPrivacyAccepted").getAsBoolean();
            }
            if (json.get("cTermsAndPrivacyAcceptedDate")
                                                    != null
                    && !json.get("cTermsAndPrivacyAcceptedDate").isJsonNull()) {
                TOSLegal.getInstance().cTermsAndPrivacyAcceptedDate =
                        json.get("cTermsAndPrivacyAcceptedDate").getAsLong();
            }
            if (json.get("cLimitAdTrackingEnabled") != null
                    && !json.get("cLimitAdTrackingEnabled").isJsonNull()) {
                TOSLegal.getInstance().cLimitAdTrackingEnabled =
                        json.get("cLimitAdTrackingEnabled").getAsBoolean();
            }
            TOSLegal.getInstance().saveState();
        }
    }


 // 7. SDK feature unique override methods

    public boolean showThisOnResumeFull(InterstitialAd amInterstitial,
                                        MaxInterstitialAd alInterstitial,
                                        AppOpenAd amAppOpenAd,
                                        MaxAppOpenAd alAppOpenAd) {
        // This default allows the on-resume ad whichever of the four ad objects is passed; it
        // looks at none of them.
        return true;
    }

    public void handleMainActivityOnStart() {
        // Unique override to override this method if there are special ad restrictions to respect
    }

    public boolean bannerEnabled() {
        // Unique override to override this method if there are special ad restrictions to respect
        return true;
    }

    public void initUniqueNonAdSDKs() {
        // Unique override to override this method if there other special SDK inits to perform
    }

    /**
     * Sets the HAS_WON_GAME user property to 0 without checking any counter.
     */
    public void firstSeshSDKsInitialized() {
        TOSAnalytics.getInstance().mFirebaseAnalytics.setUserProperty(
                "HAS_WON_GAME", "0"
        );
    }

    public void firstTOSSDKSeshSDKsInitialized() {
        // Sets HAS_WON_GAME from lifetime wins, so a player with earlier wins reports 1 instead of
        // the 0 that firstSeshSDKsInitialized sets.
        if (cLTGamesWon > 0) {
            TOSAnalytics.getInstance().mFirebaseAnalytics.setUserProperty(
                    "HAS_WON_GAME", "1"
            );
        }
        else {
            TOSAnalytics.getInstance().mFirebaseAnalytics.setUserProperty(
                    "HAS_WON_GAME", "0"
            );
        }
    }

    /**
     * Registers the ad helper for ad SDK notifications. It then sends Unity Ads gdpr.consent as
     * true when gdprNotApplicableOrConsentGrantedForAds returns true, and as false otherwise. Each
     * branch builds and commits its own MetaData.
     */
    public void initUniqueAdSDKs() {
        // always add notification manager listener
        AdSDKNotificationManager.addSDKNotificationListener(TOSAdHelper.getInstance());

        // send GDPR metadata to Unity Ads SDK
        if(TOSLegal.getInstance().gdprNotApplicableOrConsentGrantedForAds()) {
            // Create a MetaData instance.
            MetaData metaData = new MetaData(TOSApplication.getActivityContext());
            // Set the gdpr value.
            metaData.set("gdpr.consent", true);
            // Save the metadata to apply the change consent.
            metaData.commit();
        }
        else {
            // Create a MetaData instance.
            MetaData metaData = new MetaData(TOSApplication.getActivityContext());
            // Set the gdpr value.
            metaData.set("gdpr.consent", false);
            // Save the metadata to apply the change consent.
            metaData.commit();
        }
    }

    /**
     * Builds the default remote config values from the analytics groups. A tosGroup of 2 or below
     * selects ADMOB and anything above selects APPLOVIN; a tosGroupSub of 5 or below turns on
     * app-open ads. With tosGroup 3 and tosGroupSub 4 the map holds APPLOVIN and true. Both groups
     * must be non-null, because the comparisons unbox them.
     */
    public void initRemoteControl() {
        Map<String, Object> mapForInit = new HashMap<>();
        if (TOSAnalytics.getInstance().tosGroup <= 2) {
            mapForInit.put("ads_mediator", "ADMOB");
        }
        else {
            mapForInit.put("ads_mediator", "APPLOVIN");
        }
        if (TOSAnalytics.getInstance().tosGroupSub <= 5) {
            mapForInit.put("ads_use_appopen", true);
        }
        else {
            mapForInit.put("ads_use_appopen", false);
        }
        TOSRemoteConfig.getInstance().initRemoteConfig(mapForInit);
    }

    /**
     * Six event parameters taken from the counters and the current intTime. A null value is sent
     * as the string tos_null, so the map never holds null.
     */
    public Map<String, Object> uniqueAnalyticsEventParams() {
        Map<String, Object> uniqueEventParams = new HashMap<>();
        uniqueEventParams.put("cDaysActiveWins", cDaysActiveWins == null ? "tos_null" : cDaysActiveWins);
        uniqueEventParams.put("cLTGamesWon", cLTGamesWon == null ? "tos_null" : cLTGamesWon);
        uniqueEventParams.put("cLTGamesStarted", cLTGamesStarted == null ? "tos_null" : cLTGamesStarted);
        uniqueEventParams.put("cLTBestTime", cLTBestTime == null ? "tos_null" : cLTBestTime);
        uniqueEventParams.put("cLTMovesCount", cLTMovesCount == null ? "tos_null" : cLTMovesCount);
        uniqueEventParams.put("cGameTime", cGameTime() == null ? "tos_null" : cGameTime());
        return uniqueEventParams;
    }

    /**
     * Builds the same six entries as uniqueAnalyticsEventParams, for the adalytics event stream.
     */
    public Map<String, Object> uniqueAdalytics2EventParams() {
        Map<String, Object> uniqueEventParams = new HashMap<>();
        uniqueEventParams.put("cDaysActiveWins", cDaysActiveWins == null ? "tos_null" : cDaysActiveWins);
        uniqueEventParams.put("cLTGamesWon", cLTGamesWon == null ? "tos_null" : cLTGamesWon);
        uniqueEventParams.put("cLTGamesStarted", cLTGamesStarted == null ? "tos_null" : cLTGamesStarted);
        uniqueEventParams.put("cLTBestTime", cLTBestTime == null ? "tos_null" : cLTBestTime);
        uniqueEventParams.put("cLTMovesCount", cLTMovesCount == null ? "tos_null" : cLTMovesCount);
        uniqueEventParams.put("cGameTime", cGameTime() == null ? "tos_null" : cGameTime());
        return uniqueEventParams;
    }

    /**
     * Compile-time constants. Code compiled against them may have the values inlined, so a change
     * here also needs that code rebuilt.
     */
    public static final int ADALYTICS2_SAMPLE_PCNT              = 10;
    public static final int AD_STATE_SAMPLE_PCNT                = 100;
    public static final float BANNER_REFRESH_TIME               = 30.5F;
    public static final float MAX_ONRESUME_LOAD_TIME            = 2.5F;
    public static final boolean SEND_ADALYTICS2                 = true;
    public static final boolean SEND_AD_STATE_ANALYTICS         = true;
    public static final boolean SHOW_USA_TC_OUTSIDE_OF_CALI     = false;
    public static final boolean SUPPORTS_BANNER                 = true;
    public static final boolean SUPPORTS_ONRESUME_AD            = true;
    public static final boolean SUPPORTS_REMOTE_CONTROL         = true;
    public static final boolean USE_APS                         = true;

    /**
     * Sets an empty test tag only when none exists and returns whether it did. An existing tag,
     * empty or not, is left unchanged and only logged.
     */
    public boolean setTOSTestTag() {
        boolean tosTestTagUpdated = false;
        if (TOSAnalytics.getInstance().tosTestTag == null) {
            TOSAnalytics.getInstance().tosGroup.intValue();
            TOSAnalytics.getInstance().tosGroupSub.intValue();
            TOSAnalytics.getInstance().tosGroupSubSub.intValue();
            TOSAnalytics.getInstance().tosTestTag = "";
            tosTestTagUpdated = true;
        }
        TOSDebug.logC("setTOSTestTag tosTestTagUpdated: " + tosTestTagUpdated);
        TOSDebug.logC("setTOSTestTag TOSAnalytics.getInstance().tosTestTag: " + TOSAnalytics.getInstance().tosTestTag);
        return tosTestTagUpdated;
    }

    /**
     * Builds targeting keywords as name:value strings: each counter's raw value followed by YES or
     * NO flags for strict greater-than thresholds. With cLTGamesWon at 3, GreaterThan1 is YES and
     * GreaterThan3 is NO. The comparisons unbox, so these five counters must be non-null.
     */
    public ArrayList<String> getUniqueKeywords() {
        ArrayList<String> keywords = new ArrayList<>();

        keywords.add("cDaysActiveWins:" + cDaysActiveWins);
        keywords.add("cDaysActiveWinsGreaterThan0:" + (cDaysActiveWins > 0 ? "YES" : "NO"));
        keywords.add("cDaysActiveWinsGreaterThan1:" + (cDaysActiveWins > 1 ? "YES" : "NO"));
        keywords.add("cDaysActiveWinsGreaterThan3:" + (cDaysActiveWins > 3 ? "YES" : "NO"));
        keywords.add("cDaysActiveWinsGreaterThan7:" + (cDaysActiveWins > 7 ? "YES" : "NO"));
        keywords.add("cDaysActiveWinsGreaterThan30:" + (cDaysActiveWins > 30 ? "YES" : "NO"));
        keywords.add("cDaysActiveWinsGreaterThan90:" + (cDaysActiveWins > 90 ? "YES" : "NO"));
        keywords.add("cDaysActiveWinsGreaterThan365:" + (cDaysActiveWins > 365 ? "YES" : "NO"));

        keywords.add("cLTGamesStarted:" + cLTGamesStarted);
        keywords.add("cLTGamesStartedGreaterThan0:" + (cLTGamesStarted > 0 ? "YES" : "NO"));
        keywords.add("cLTGamesStartedGreaterThan1:" + (cLTGamesStarted > 1 ? "YES" : "NO"));
        keywords.add("cLTGamesStartedGreaterThan3:" + (cLTGamesStarted > 3 ? "YES" : "NO"));
        keywords.add("cLTGamesStartedGreaterThan5:" + (cLTGamesStarted > 5 ? "YES" : "NO"));
        keywords.add("cLTGamesStartedGreaterThan10:" + (cLTGamesStarted > 10 ? "YES" : "NO"));
        keywords.add("cLTGamesStartedGreaterThan50:" + (cLTGamesStarted > 50 ? "YES" : "NO"));
        keywords.add("cLTGamesStartedGreaterThan100:" + (cLTGamesStarted > 100 ? "YES" : "NO"));

        keywords.add("cLTGamesWon:" + cLTGamesWon);
        keywords.add("cLTGamesWonGreaterThan0:" + (cLTGamesWon > 0 ? "YES" : "NO"));
        keywords.add("cLTGamesWonGreaterThan1:" + (cLTGamesWon > 1 ? "YES" : "NO"));
        keywords.add("cLTGamesWonGreaterThan3:" + (cLTGamesWon > 3 ? "YES" : "NO"));
        keywords.add("cLTGamesWonGreaterThan5:" + (cLTGamesWon > 5 ? "YES" : "NO"));
        keywords.add("cLTGamesWonGreaterThan10:" + (cLTGamesWon > 10 ? "YES" : "NO"));
        keywords.add("cLTGamesWonGreaterThan50:" + (cLTGamesWon > 50 ? "YES" : "NO"));
        keywords.add("cLTGamesWonGreaterThan100:" + (cLTGamesWon > 100 ? "YES" : "NO"));

        keywords.add("cGamesStartedCurrentVersion:" + cGamesStartedCurrentVersion);
        keywords.add("cGamesStartedCurrentVersionGreaterThan0:" + (cGamesStartedCurrentVersion > 0 ? "YES" : "NO"));
        keywords.add("cGamesStartedCurrentVersionGreaterThan1:" + (cGamesStartedCurrentVersion > 1 ? "YES" : "NO"));
        keywords.add("cGamesStartedCurrentVersionGreaterThan3:" + (cGamesStartedCurrentVersion > 3 ? "YES" : "NO"));
        keywords.add("cGamesStartedCurrentVersionGreaterThan5:" + (cGamesStartedCurrentVersion > 5 ? "YES" : "NO"));
        keywords.add("cGamesStartedCurrentVersionGreaterThan10:" + (cGamesStartedCurrentVersion > 10 ? "YES" : "NO"));
        keywords.add("cGamesStartedCurrentVersionGreaterThan50:" + (cGamesStartedCurrentVersion > 50 ? "YES" : "NO"));
        keywords.add("cGamesStartedCurrentVersionGreaterThan100:" + (cGamesStartedCurrentVersion > 100 ? "YES" : "NO"));

        keywords.add("cGamesWonCurrentVersion:" + cGamesWonCurrentVersion);
        keywords.add("cGamesWonCurrentVersionGreaterThan0:" + (cGamesWonCurrentVersion > 0 ? "YES" : "NO"));
        keywords.add("cGamesWonCurrentVersionGreaterThan1:" + (cGamesWonCurrentVersion > 1 ? "YES" : "NO"));
        keywords.add("cGamesWonCurrentVersionGreaterThan3:" + (cGamesWonCurrentVersion > 3 ? "YES" : "NO"));
        keywords.add("cGamesWonCurrentVersionGreaterThan5:" + (cGamesWonCurrentVersion > 5 ? "YES" : "NO"));
        keywords.add("cGamesWonCurrentVersionGreaterThan10:" + (cGamesWonCurrentVersion > 10 ? "YES" : "NO"));
        keywords.add("cGamesWonCurrentVersionGreaterThan50:" + (cGamesWonCurrentVersion > 50 ? "YES" : "NO"));
        keywords.add("cGamesWonCurrentVersionGreaterThan100:" + (cGamesWonCurrentVersion > 100 ? "YES" : "NO"));

        return keywords;
    }


 // 8. custom events methods
    public void enableDoNotSell() {
        // Turns on do-not-sell across the SDKs: AppsFlyer's sharing filter is set to all partners,
        // Facebook's Limited Data Use option is set through both of its entry points, and Unity's
        // privacy.consent becomes false.
        AppsFlyerLib.getInstance().setSharingFilterForPartners("all");
        TOSLegal.getInstance().setFirebaseAllowAdsPersonalization();
        FacebookSdk.setDataProcessingOptions(new String[] {"LDU"}, 0, 0);
        AdSettings.setDataProcessingOptions(new String[] {"LDU"}, 0, 0);
        MetaData metaData = new MetaData(TOSApplication.getAppContext());
        metaData.set("privacy.consent", false);
        metaData.commit();
    }

    /**
     * Undoes enableDoNotSell: an empty sharing filter, empty Facebook data processing options, and
     * Unity privacy.consent set to true.
     */
    public void disableDoNotSell() {
        AppsFlyerLib.getInstance().setSharingFilterForPartners("");
        TOSLegal.getInstance().setFirebaseAllowAdsPersonalization();
        FacebookSdk.setDataProcessingOptions(new String[] {});
        AdSettings.setDataProcessingOptions(new String[] {});
        MetaData metaData = new MetaData(TOSApplication.getAppContext());
        metaData.set("privacy.consent", true);
        metaData.commit();
    }

    /**
     * Closes out the previous game and counts a new start. A previous game in win state 100 is
     * only flagged as won and adds no row. Any other state stores a row with data source 0 and
     * updates the restart statistics. The row and the last-game fields read the old game's values
     * from preferences, so this relies on those values not having been reset yet.
     */
    public void newGameStarted() {
        if (cWinState() == 100) {
            // last game ended in the win state (100), so set cLastGameWon flag for last game
            cLastGameWon = 1;
        } else {
            // record the unfinished game and update the restart counters
            saveGameToDatabaseWithDataSource(0);

            // count restarts without a valid move and reset cWinStreak
            if (prefs.getInt("intMoveCount", 0) == 0) {
                // A missing intMoveCount also reads as 0 and is counted here.
                cLTGamesRestartNoValidMove = cLTGamesRestartNoValidMove + 1;
            }
            // Any abandoned game ends the streak, even one with no moves.
            cWinStreak = 0;
            // measure amount of time in this game
            int tmpCount = prefs.getInt("intTime", 0);
            // intTime 45 fails the 10 and 30 checks and lands in the 30-to-60 bucket. A missing
            // intTime reads as 0 and counts as within 10.
            if (tmpCount <= 10) {
                cLTGamesRestartWithin10Sec = cLTGamesRestartWithin10Sec + 1;
            }
            else if (tmpCount <= 30) {
                cLTGamesRestart10To30Sec = cLTGamesRestart10To30Sec + 1;
            }
            else if (tmpCount <= 60) {
                cLTGamesRestart30To60Sec = cLTGamesRestart30To60Sec + 1;
            }
            else if (tmpCount <= 120) {
                cLTGamesRestart1To2Min = cLTGamesRestart1To2Min + 1;
            }
            else if (tmpCount <= 300) {
                cLTGamesRestart2To5Min = cLTGamesRestart2To5Min + 1;
            }
            else if (tmpCount <= 600) {
                cLTGamesRestart5To10Min = cLTGamesRestart5To10Min + 1;
            }
            else {
                cLTGamesRestartOver10Min = cLTGamesRestartOver10Min + 1;
            }

            cLastGameWon = 0;
        }

        // game won, lost, or abandoned flag set at this point for last game
        cLastGameTime = prefs.getInt("intTime", -100);
        // The -100 defaults mark a missing preference, the same defaults that
        // saveGameToDatabaseWithDataSource writes.
        cLastGameMoves = prefs.getInt("intMoveCount", -100);
        cLastGameUndos = prefs.getInt("countUndo", -100);
        cLTGamesStarted = cLTGamesStarted + 1;
        cSeshGamesStarted = cSeshGamesStarted + 1;
        // Starts the session count for the new game at 1. The put is staged on the shared editor
        // and written by the apply further down; the old count was already stored in the database
        // row.
        cGameSessions = 1;
        editor.putInt("countSessions", 1);

        // A start under a new version name sets the counter to 0 rather than 1. So
        // cFOVGameStarted1 below fires on the second start under that version, and the first start
        // sends neither per-version event.
        if (latestStartVersion == null || !latestStartVersion.equals(BuildConfig.VERSION_NAME)) {
            cGamesStartedCurrentVersion = 0;
            latestStartVersion = BuildConfig.VERSION_NAME;
        }
        else {
            cGamesStartedCurrentVersion = cGamesStartedCurrentVersion + 1;
        }

        TOSAnalytics.getInstance().sendEvent("cGameStarted");

        // NOW_MICROS and installTimestamp are both in microseconds, and dividing by 1,000,000
        // gives whole seconds. For example, 90,000,000 micros is 90 seconds, which misses the
        // 1-minute event but meets the 5-minute one.
        Long   now                 = TOSUtilities.NOW_MICROS();
        Long   microsSinceFirstSesh = now - TOSAnalytics.getInstance().installTimestamp;
        Long   secondsSinceInstall = microsSinceFirstSesh / (1000 * 1000);

        // first game started
        if (cLTGamesStarted == 1) {
            // The milestone checks test exact values, so a count that skips past a threshold, for
            // example through migration, never triggers it. Within one milestone the time windows
            // are nested, so an early start sends every wider window as well.
            TOSAnalytics.getInstance().sendEventOnce("cGameStarted1");
            if (secondsSinceInstall <= 60) {
                TOSAnalytics.getInstance().sendEventOnce("cGameStarted1Within1Minute");
            }
            if (secondsSinceInstall <= (5 * 60)) {
                TOSAnalytics.getInstance().sendEventOnce("cGameStarted1Within5Minute");
            }
            if (secondsSinceInstall <= (10 * 60)) {
                TOSAnalytics.getInstance().sendEventOnce("cGameStarted1Within10Minute");
            }
            if (secondsSinceInstall <= (60 * 60)) {
                TOSAnalytics.getInstance().sendEventOnce("cGameStarted1Within1Hour");
            }
            if (secondsSinceInstall <= (24 * 60 * 60)) {
                TOSAnalytics.getInstance().sendEventOnce("cGameStarted1Within24Hour");
            }
            if (secondsSinceInstall <= (168 * 60 * 60)) {
                TOSAnalytics.getInstance().sendEventOnce("cGameStarted1Within168Hour");
            }
        }
        // 5 games started
        else if (cLTGamesStarted == 5) {
            TOSAnalytics.getInstance().sendEventOnce("cGameStarted5");
            if (secondsSinceInstall <= (60 * 60)) {
                TOSAnalytics.getInstance().sendEventOnce("cGameStarted5Within1Hour");
            }
            if (secondsSinceInstall <= (24 * 60 * 60)) {
                TOSAnalytics.getInstance().sendEventOnce("cGameStarted5Within24Hour");
            }
            if (secondsSinceInstall <= (168 * 60 * 60)) {
                TOSAnalytics.getInstance().sendEventOnce("cGameStarted5Within168Hour");
            }
        }
        // 10 games started
        else if (cLTGamesStarted == 10) {
            TOSAnalytics.getInstance().sendEventOnce("cGameStarted10");
            if (secondsSinceInstall <= (60 * 60)) {
                TOSAnalytics.getInstance().sendEventOnce("cGameStarted10Within1Hour");
            }
            if (secondsSinceInstall <= (24 * 60 * 60)) {
                TOSAnalytics.getInstance().sendEventOnce("cGameStarted10Within24Hour");
            }
            if (secondsSinceInstall <= (168 * 60 * 60)) {
                TOSAnalytics.getInstance().sendEventOnce("cGameStarted10Within168Hour");
            }
        }
        // 25 games started
        else if (cLTGamesStarted == 25) {
            TOSAnalytics.getInstance().sendEventOnce("cGameStarted25");
        }
        // 50 games started
        else if (cLTGamesStarted == 50) {
            TOSAnalytics.getInstance().sendEventOnce("cGameStarted50");
        }
        // 100 games started
        else if (cLTGamesStarted == 100) {
            TOSAnalytics.getInstance().sendEventOnce("cGameStarted100");
        }
        // 500 games started
        else if (cLTGamesStarted == 500) {
            TOSAnalytics.getInstance().sendEventOnce("cGameStarted500");
        }
        // 1000 games started
        else if (cLTGamesStarted == 1000) {
            TOSAnalytics.getInstance().sendEventOnce("cGameStarted1000");
        }
        // 2000 games started
        else if (cLTGamesStarted == 2000) {
            TOSAnalytics.getInstance().sendEventOnce("cGameStarted2000");
        }
        // 5000 games started
        else if (cLTGamesStarted == 5000) {
            TOSAnalytics.getInstance().sendEventOnce("cGameStarted5000");
        }
        // 10000 games started
        else if (cLTGamesStarted == 10000) {
            TOSAnalytics.getInstance().sendEventOnce("cGameStarted10000");
        }
        // 20000 games started
        else if (cLTGamesStarted == 20000) {
            TOSAnalytics.getInstance().sendEventOnce("cGameStarted20000");
        }
        // 50000 games started
        else if (cLTGamesStarted == 50000) {
            TOSAnalytics.getInstance().sendEventOnce("cGameStarted50000");
        }

        // Per-version milestones use the session time that analytics reports for the current
        // version, with under 3600 needed for the 1-hour events.
        if (cGamesStartedCurrentVersion == 1) {
            TOSAnalytics.getInstance().sendEventOncePerVC("cFOVGameStarted1");
            Integer cCurrentVersionSeshTime = TOSAnalytics.getInstance().cCurrentVersionSeshTime().intValue();
            if (cCurrentVersionSeshTime < 3600) {
                TOSAnalytics.getInstance().sendEventOncePerVC("cFOVGameStarted1Within1Hour");
            }
        }
        else if (cGamesStartedCurrentVersion == 5) {
            Integer cCurrentVersionSeshTime = TOSAnalytics.getInstance().cCurrentVersionSeshTime().intValue();
            if (cCurrentVersionSeshTime < 3600) {
                TOSAnalytics.getInstance().sendEventOncePerVC("cFOVGameStarted5Within1Hour");
            }
        }

        // Writes the staged countSessions put asynchronously.
        editor.apply();

        // gameWon already sets historicalUndos to cLTUndos, so adding the current undos again
        // after a win would count them twice.
        if (cWinState() != 100) {
            // update historical undos only when the last game was not won
            historicalUndos = cLTUndos();
        }

        // Runs last, after every counter and event for this start is done.
        TOSAdHelper.getInstance().restartBanners(false);
    }

    /**
     * Records a win. It stores the row with data source 1 while preferences still describe the
     * finished game, then updates the lifetime, session, streak, version, time-bucket and best-of
     * counters, the daily win counters and the milestone events. cGameTime must return a value
     * here, because assigning it to an int unboxes it.
     */
    public void gameWon() {
        saveGameToDatabaseWithDataSource(1);

        cLTGamesWon         = cLTGamesWon + 1;
        cSeshGamesWon       = cSeshGamesWon + 1;
        cWinStreak          = cWinStreak + 1;
        // Same version rule as for starts: the first win under a new version name sets the counter
        // to 0, so cFOVGameWon1 fires on the second win under that name.
        if (latestWinVersion == null || !latestWinVersion.equals(BuildConfig.VERSION_NAME)) {
            cGamesWonCurrentVersion = 0;
            latestWinVersion = BuildConfig.VERSION_NAME;
        }
        else {
            cGamesWonCurrentVersion = cGamesWonCurrentVersion + 1;
        }

        int tmpCount = cGameTime();
        if (tmpCount <= 60) {
            cLTGamesWonWithin1Min = cLTGamesWonWithin1Min + 1;
        }
        else if (tmpCount <= 120) {
            cLTGamesWon1To2Min = cLTGamesWon1To2Min + 1;
        }
        else if (tmpCount <= 300) {
            cLTGamesWon2To5Min = cLTGamesWon2To5Min + 1;
        }
        else if (tmpCount <= 600) {
            cLTGamesWon5To10Min = cLTGamesWon5To10Min + 1;
        }
        else if (tmpCount <= 1200) {
            cLTGamesWon10To20Min = cLTGamesWon10To20Min + 1;
        }
        else if (tmpCount <= 1800) {
            cLTGamesWon20To30Min = cLTGamesWon20To30Min + 1;
        }
        else if (tmpCount <= 3600) {
            cLTGamesWon30To60Min = cLTGamesWon30To60Min + 1;
        }
        else {
            cLTGamesWonOver60Min = cLTGamesWonOver60Min + 1;
        }

        // A lower time, fewer moves and a higher score count as better. Each best starts null, so
        // the first win fills it. Once a best is set, cGameMoves and cGameScore are unboxed in the
        // comparisons, so their preferences must exist.
        if (cLTBestTime == null || tmpCount < cLTBestTime) {
            cLTBestTime = tmpCount;
        }

        if (cWinStreak > cLTBestWinStreak) {
            cLTBestWinStreak = cWinStreak;
        }

        if (cLTBestMoves == null || cGameMoves() < cLTBestMoves) {
            cLTBestMoves = cGameMoves();
        }

        if (cLTBestScore == null || cGameScore() > cLTBestScore) {
            cLTBestScore = cGameScore();
        }

        TOSAnalytics.getInstance().mFirebaseAnalytics.setUserProperty(
                "HAS_WON_GAME", "1"
        );

        Long   now                 = TOSUtilities.NOW_MICROS();
        if (latestWinTimestamp == null) { // first win ever, increase days active wins
            cDaysActiveWins = cDaysActiveWins.intValue() + 1;
            cDaysActiveWinsUTC = cDaysActiveWinsUTC.intValue() + 1;
            TOSAnalytics.getInstance().sendEvent("cDailyWin");
            TOSAnalytics.getInstance().sendEvent("cDailyWinUTC");
        }
        else {
            // have a previous winning session update accordingly
            Date date = new Date( now / 1000 ); // microseconds to milliseconds for java date
            Date previousDate = new Date( latestWinTimestamp / 1000 );
            // Compares calendar dates as yyyy-MM-dd strings, first in the device time zone and
            // then in GMT. A previous win at 23:30 local and this one at 00:10 the next local day
            // differ locally and count a new day; in GMT the two may fall on the same date and add
            // nothing. Only the date matters, so a second win on the same date adds nothing.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            format.setTimeZone(TimeZone.getDefault());
            if(!format.format(previousDate).equals(format.format(date))){
                // if previous win day != today , cDaysActiveWins = cDaysActiveWins + 1.
                cDaysActiveWins = cDaysActiveWins.intValue() + 1;
                TOSAnalytics.getInstance().sendEvent("cDailyWin");
            }
            // set SimpleDateFormat time zone to GMT then check day active UTC
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            String todaysUTCDateString = format.format(date);
            String previousUTCDateString = format.format(previousDate);
            if(!previousUTCDateString.equals(todaysUTCDateString)) {
                // if previous win day != today , cDaysActiveWinsUTC = cDaysActiveWinsUTC + 1.
                cDaysActiveWinsUTC =
                        cDaysActiveWinsUTC.intValue() + 1;
                TOSAnalytics.getInstance().sendEvent("cDailyWinUTC");
            }
        }
        // Stored after both comparisons, so the next win is compared against this one.
        latestWinTimestamp = now;

        TOSAnalytics.getInstance().sendEvent("cGameWon");

        // Uses the same now as the daily check, so both agree on when the win happened.
        Long   microsSinceFirstSesh = now - TOSAnalytics.getInstance().installTimestamp;
        Long   secondsSinceInstall = microsSinceFirstSesh / (1000 * 1000);

        // first game won
        if (cLTGamesWon == 1) {
            // Win milestones test exact counts, like the start milestones. The 50, 100 and 500
            // wins include only the wider time windows.
            TOSAnalytics.getInstance().sendEventOnce("cGameWon1");
            if (secondsSinceInstall <= 60) {
                TOSAnalytics.getInstance().sendEventOnce("cGameWon1Within1Minute");
            }
            if (secondsSinceInstall <= (5 * 60)) {
                TOSAnalytics.getInstance().sendEventOnce("cGameWon1Within5Minute");
            }
            if (secondsSinceInstall <= (10 * 60)) {
                TOSAnalytics.getInstance().sendEventOnce("cGameWon1Within10Minute");
            }
            if (secondsSinceInstall <= (60 * 60)) {
                TOSAnalytics.getInstance().sendEventOnce("cGameWon1Within1Hour");
            }
            if (secondsSinceInstall <= (24 * 60 * 60)) {
                TOSAnalytics.getInstance().sendEventOnce("cGameWon1Within24Hour");
            }
            if (secondsSinceInstall <= (168 * 60 * 60)) {
                TOSAnalytics.getInstance().sendEventOnce("cGameWon1Within168Hour");
            }
        }
        // 3 games won
        else if (cLTGamesWon == 3) {
            TOSAnalytics.getInstance().sendEventOnce("cGameWon3");
            if (secondsSinceInstall <= (60 * 60)) {
                TOSAnalytics.getInstance().sendEventOnce("cGameWon3Within1Hour");
            }
            if (secondsSinceInstall <= (24 * 60 * 60)) {
                TOSAnalytics.getInstance().sendEventOnce("cGameWon3Within24Hour");
            }
            if (secondsSinceInstall <= (168 * 60 * 60)) {
                TOSAnalytics.getInstance().sendEventOnce("cGameWon3Within168Hour");
            }
        }
        // 5 games won
        else if (cLTGamesWon == 5) {
            TOSAnalytics.getInstance().sendEventOnce("cGameWon5");
            if (secondsSinceInstall <= (60 * 60)) {
                TOSAnalytics.getInstance().sendEventOnce("cGameWon5Within1Hour");
            }
            if (secondsSinceInstall <= (24 * 60 * 60)) {
                TOSAnalytics.getInstance().sendEventOnce("cGameWon5Within24Hour");
            }
            if (secondsSinceInstall <= (168 * 60 * 60)) {
                TOSAnalytics.getInstance().sendEventOnce("cGameWon5Within168Hour");
            }
        }
        // 10 games won
        else if (cLTGamesWon == 10) {
            TOSAnalytics.getInstance().sendEventOnce("cGameWon10");
            if (secondsSinceInstall <= (60 * 60)) {
                TOSAnalytics.getInstance().sendEventOnce("cGameWon10Within1Hour");
            }
            if (secondsSinceInstall <= (24 * 60 * 60)) {
                TOSAnalytics.getInstance().sendEventOnce("cGameWon10Within24Hour");
            }
            if (secondsSinceInstall <= (168 * 60 * 60)) {
                TOSAnalytics.getInstance().sendEventOnce("cGameWon10Within168Hour");
            }
        }
        // 25 games won
        else if (cLTGamesWon == 25) {
            TOSAnalytics.getInstance().sendEventOnce("cGameWon25");
        }
        // 50 games won
        else if (cLTGamesWon == 50) {
            TOSAnalytics.getInstance().sendEventOnce("cGameWon50");
            if (secondsSinceInstall <= (24 * 60 * 60)) {
                TOSAnalytics.getInstance().sendEventOnce("cGameWon50Within24Hour");
            }
            if (secondsSinceInstall <= (168 * 60 * 60)) {
                TOSAnalytics.getInstance().sendEventOnce("cGameWon50Within168Hour");
            }
        }
        // 100 games won
        else if (cLTGamesWon == 100) {
            TOSAnalytics.getInstance().sendEventOnce("cGameWon100");
            if (secondsSinceInstall <= (168 * 60 * 60)) {
                TOSAnalytics.getInstance().sendEventOnce("cGameWon100Within168Hour");
            }
        }
        // 500 games won
        else if (cLTGamesWon == 500) {
            TOSAnalytics.getInstance().sendEventOnce("cGameWon500");
            if (secondsSinceInstall <= (168 * 60 * 60)) {
                TOSAnalytics.getInstance().sendEventOnce("cGameWon500Within168Hour");
            }
        }
        // 1000 games won
        else if (cLTGamesWon == 1000) {
            TOSAnalytics.getInstance().sendEventOnce("cGameWon1000");
        }
        // 2000 games won
        else if (cLTGamesWon == 2000) {
            TOSAnalytics.getInstance().sendEventOnce("cGameWon2000");
        }
        // 5000 games won
        else if (cLTGamesWon == 5000) {
            TOSAnalytics.getInstance().sendEventOnce("cGameWon5000");
        }
        // 10000 games won
        else if (cLTGamesWon == 10000) {
            TOSAnalytics.getInstance().sendEventOnce("cGameWon10000");
        }
        // 20000 games won
        else if (cLTGamesWon == 20000) {
            TOSAnalytics.getInstance().sendEventOnce("cGameWon20000");
        }
        // 50000 games won
        else if (cLTGamesWon == 50000) {
            TOSAnalytics.getInstance().sendEventOnce("cGameWon50000");
        }

        // Unlike the start path, these are two separate ifs, but the counter cannot equal both 1
        // and 5, so at most one of them runs.
        if (cGamesWonCurrentVersion == 1) {
            TOSAnalytics.getInstance().sendEventOncePerVC("cFOVGameWon1");
            Integer cCurrentVersionSeshTime = TOSAnalytics.getInstance().cCurrentVersionSeshTime().intValue();
            if (cCurrentVersionSeshTime < 3600) {
                TOSAnalytics.getInstance().sendEventOncePerVC("cFOVGameWon1Within1Hour");
            }
        }
        if (cGamesWonCurrentVersion == 5) {
            Integer cCurrentVersionSeshTime = TOSAnalytics.getInstance().cCurrentVersionSeshTime().intValue();
            if (cCurrentVersionSeshTime < 3600) {
                TOSAnalytics.getInstance().sendEventOncePerVC("cFOVGameWon5Within1Hour");
            }
        }

        // set deal positions for deal position event
        String unique_gameboard_deal_instances = prefs.getString("lastDeck", "no_last_deck");
        // Sends the lastDeck preference as cDealPositions, or no_last_deck when no deck was saved.
        Map<String, Object> eventValueMap = new HashMap<>();
        eventValueMap.put("cDealPositions", unique_gameboard_deal_instances);
        TOSAnalytics.getInstance().sendAfEvent("cWinningDealPositions", eventValueMap);

        // Adds this game's undos to the historical total. editor.apply here writes only puts
        // staged elsewhere; the counters in this object reach storage through saveState.
        historicalUndos = cLTUndos();
        editor.apply();
    }


 // 9. ad logic methods
    public boolean adGateSatisfied() {
        // Debug overrides come first: FORCE_OFF wins over everything, and FORCE_ON skips the win
        // check. Otherwise ads are allowed once the player has at least one lifetime win.
        if (TOSDebug.ADS_MODE() == TOSDebug.AdsMode.FORCE_OFF) {
            return false;
        }
        if (TOSDebug.ADS_MODE() == TOSDebug.AdsMode.FORCE_ON) {
            return true;
        }
        if (cLTGamesWon >= 1) {
            return true;
        }
        return false;
    }

    public void mediatorInitAndStartupFinished() {
        // Restarts the banners on the main thread 2500 ms after mediator startup, whatever thread
        // calls this method.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                TOSAdHelper.getInstance().restartBanners(false);
            }
        }, 2500);
    }

    /*
     ad placement ad state config lists
     * Used to reference top level ad placements in all the tos-sdk code
     * Can also be used to reference top level ad placements in any sub class code
     */

    // 1. master ad placement lists: AdMob
    @TOSExcludeFromGson
    public static final List<String> allAMInterstitialAdIds;
    /**
     * Static initialisers run in textual order when the class loads and call
     * TOSApplication.getAppContext, so the application context must exist before this class is
     * first used.
     */
    static
    {
        List<String> tmp = new ArrayList<>(
                Arrays.asList(
                        TOSApplication.getAppContext().getString(R.string.kFreeCellAdMobFullOnResume),
                        TOSApplication.getAppContext().getString(R.string.kFreeCellAdMobFullNewGame),
                        TOSApplication.getAppContext().getString(R.string.kFreeCellAdMobFullGameWon)
                ));
        // Unmodifiable, so these placement lists cannot be changed at runtime.
        allAMInterstitialAdIds = Collections.unmodifiableList(tmp);
    }
    public static final String ADMOB_INTERSTITIAL_ONRESUME =
            TOSApplication.getAppContext().getString(R.string.kFreeCellAdMobFullOnResume);

    @TOSExcludeFromGson
    public static final List<String> allAMRewardedAdIds;
    static
    {
        List<String> tmp = new ArrayList<>(
                Arrays.asList(new String[0]));
        // Empty: no AdMob rewarded placements are listed.
        allAMRewardedAdIds = Collections.unmodifiableList(tmp);
    }

    @TOSExcludeFromGson
    public static final Map<String, String> apsIdFromAmId = createApsIdFromAmId();

    /**
     * Maps the three AdMob placements that have an APS counterpart: banner, new game and game won.
     * The on-resume interstitial has no entry.
     */
    private static Map<String, String> createApsIdFromAmId() {
        Context context = TOSApplication.getAppContext();
        Map<String, String> tmp = new HashMap<>();
        tmp.put(context.getString(R.string.kFreeCellAdMobBanner),
                context.getString(R.string.kFreeCellAPSBanner));
        tmp.put(context.getString(R.string.kFreeCellAdMobFullNewGame),
                context.getString(R.string.kFreeCellAPSVideoNewGame));
        tmp.put(context.getString(R.string.kFreeCellAdMobFullGameWon),
                context.getString(R.string.kFreeCellAPSVideoGameWon));
        return tmp;
    }

    /**
     * Must stay after apsIdFromAmId. Static fields initialise in textual order, so moving this
     * line above it would invert a map that is not yet built.
     */
    @TOSExcludeFromGson
    public static final Map<String, String> amIdFromApsId = TOSUtilities.invertStringMap(apsIdFromAmId);

    public static final String ADMOB_BANNER_ID      =
            TOSApplication.getAppContext().getString(R.string.kFreeCellAdMobBanner);

    public static final String ADMOB_APPOPEN_ONRESUME =
            TOSApplication.getAppContext().getString(R.string.kFreeCellAdMobAppOpenOnResume);

    // 2. master ad placement lists: AppLovin
    @TOSExcludeFromGson
    public static final List<String> allALInterstitialAdIds;
    static
    {
        List<String> tmp = new ArrayList<>(
                Arrays.asList(
                        TOSApplication.getAppContext().getString(R.string.kFreeCellAppLovinFullOnResume),
                        TOSApplication.getAppContext().getString(R.string.kFreeCellAppLovinFullNewGame),
                        TOSApplication.getAppContext().getString(R.string.kFreeCellAppLovinFullGameWon)
                ));
        allALInterstitialAdIds = Collections.unmodifiableList(tmp);
    }
    public static final String APPLOVIN_INTERSTITIAL_ONRESUME =
            TOSApplication.getAppContext().getString(R.string.kFreeCellAppLovinFullOnResume);

    @TOSExcludeFromGson
    public static final List<String> allALRewardedAdIds;
    static
    {
        List<String> tmp = new ArrayList<>(
                Arrays.asList(new String[0]));
        // Empty: no AppLovin rewarded placements are listed.
        allALRewardedAdIds = Collections.unmodifiableList(tmp);
    }

    @TOSExcludeFromGson
    public static final Map<String, String> apsIdFromALId = createApsIdFromAlId();

    /**
     * AppLovin version of the AdMob map: banner, new game and game won each map to their APS ID,
     * and on-resume has no entry.
     */
    private static Map<String, String> createApsIdFromAlId() {
        Context context = TOSApplication.getAppContext();
        Map<String, String> tmp = new HashMap<>();
        tmp.put(context.getString(R.string.kFreeCellAppLovinBanner),
                context.getString(R.string.kFreeCellAppLovinAPSBanner));
        tmp.put(context.getString(R.string.kFreeCellAppLovinFullNewGame),
                context.getString(R.string.kFreeCellAppLovinAPSVideoNewGame));
        tmp.put(context.getString(R.string.kFreeCellAppLovinFullGameWon),
                context.getString(R.string.kFreeCellAppLovinAPSVideoGameWon));
        return tmp;
    }

    /**
     * Must stay after apsIdFromALId for the same ordering reason as amIdFromApsId.
     */
    @TOSExcludeFromGson
    public static final Map<String, String> alIdFromApsId = TOSUtilities.invertStringMap(apsIdFromALId);

    public static final String APPLOVIN_BANNER_ID    =
            TOSApplication.getAppContext().getString(R.string.kFreeCellAppLovinBanner);

    public static final String APPLOVIN_APPOPEN_ONRESUME =
            TOSApplication.getAppContext().getString(R.string.kFreeCellAppLovinAppOpenOnResume);

    @TOSExcludeFromGson
    public static final List<String> adIdsToSkipForCachingAndRefresh =
            Collections.unmodifiableList(new ArrayList<>(Arrays.asList(new String[]{""})));

// 3. ad placement ad state config - general methods
//
//  3.1.            build the ad placement state skeleton
    public static Map<String, HashMap<String, Object>> createAdPlacementStatesSkeleton() {

        // Builds one map per placement ID, holding the ID itself under cMediatorPlacementId and a
        // short name under cShortName. IDs come from both mediators' interstitial and rewarded
        // lists, plus both banners and both app-open IDs; an ID that appears twice becomes a
        // single key. The short name follows the placement's role: for example, the AdMob new-game
        // interstitial gets NG, and an ID that matches no role gets not_set.
        Map<String, HashMap<String, Object>> adPlacementStates = new HashMap<>();

        List<String> allAdMediatorPlacementIds = new ArrayList<>(allAMInterstitialAdIds);
        allAdMediatorPlacementIds.addAll(allALInterstitialAdIds);
        allAdMediatorPlacementIds.addAll(allAMRewardedAdIds);
        allAdMediatorPlacementIds.addAll(allALRewardedAdIds);
        allAdMediatorPlacementIds.add(ADMOB_BANNER_ID);
        allAdMediatorPlacementIds.add(APPLOVIN_BANNER_ID);
        allAdMediatorPlacementIds.add(ADMOB_APPOPEN_ONRESUME);
        allAdMediatorPlacementIds.add(APPLOVIN_APPOPEN_ONRESUME);

        for (String placementId : allAdMediatorPlacementIds) {

            String cShortName;
            // On-resume is checked first, then app-open, new game, game won and banner, so each ID
            // takes the first role it matches.
            if (        placementId.equals(ADMOB_INTERSTITIAL_ONRESUME) ||
                        placementId.equals(APPLOVIN_INTERSTITIAL_ONRESUME)
            ) {
                cShortName = "OR";
            }
            else if (
                        placementId.equals(ADMOB_APPOPEN_ONRESUME) ||
                        placementId.equals(APPLOVIN_APPOPEN_ONRESUME)
            ) {
                cShortName = "AO";
            }
            else if (placementId.equals(TOSApplication.getAppContext().getString(R.string.kFreeCellAdMobFullNewGame)) ||
                    placementId.equals(TOSApplication.getAppContext().getString(R.string.kFreeCellAppLovinFullNewGame))) {
                cShortName = "NG";
            }
            else if (placementId.equals(TOSApplication.getAppContext().getString(R.string.kFreeCellAdMobFullGameWon)) ||
                    placementId.equals(TOSApplication.getAppContext().getString(R.string.kFreeCellAppLovinFullGameWon))) {
                cShortName = "GW";
            }
            else if (placementId.equals(ADMOB_BANNER_ID)   ||
                     placementId.equals(APPLOVIN_BANNER_ID)) {
                cShortName = "Banner";
            }
            else {
                cShortName = "not_set";
            }

            adPlacementStates.put(placementId, new HashMap<>());
            adPlacementStates.get(placementId).put("cMediatorPlacementId", placementId);
            adPlacementStates.get(placementId).put("cShortName", cShortName);
        }

        return adPlacementStates;
    }


 // Derive db values
    public Integer cGameTime() {
        // contains is checked before each read, so the -34500 default is never returned. A missing
        // key gives null for time, score and moves, -1 for win state and 0 for undos.
        return prefs.contains("intTime")      ? prefs.getInt("intTime", -34500) :      null;
    }

    /**
     * Returning -1 for a missing key keeps it apart from 100, which newGameStarted treats as won.
     */
    public Integer cWinState() {
        return prefs.contains("intWinState")  ? prefs.getInt("intWinState", -34500) :  -1;
    }

    public Integer cGameScore() {
        return prefs.contains("intScore")     ? prefs.getInt("intScore", -34500) :     null;
    }

    public Integer cGameMoves() {
        return prefs.contains("intMoveCount") ? prefs.getInt("intMoveCount", -34500) : null;
    }

    public Integer cGameUndos() {
        return prefs.contains("countUndo")    ? prefs.getInt("countUndo", -34500) :    0;
    }

    /**
     * Current game's undos plus all earlier ones: historicalUndos 12 and countUndo 3 give 15.
     * historicalUndos is unboxed, so it must be non-null.
     */
    public Integer cLTUndos() {
        return cGameUndos() + historicalUndos;
    }

 // Database methods

    public void handleDeleteDataRequest() {
        // Moves every game_history row into game_history_archive, then empties game_history by
        // dropping it and creating it again with the same schema. Both tables share one column
        // list and order, which the INSERT with SELECT * depends on.
        SQLiteDatabase db = TOSApplication.getAppContext().openOrCreateDatabase(TOSApplication.getAppContext().getString(R.string.kDatabaseName), Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS game_history_archive (start_time INTEGER NOT NULL,end_time INTEGER NOT NULL,data_source INTEGER NOT NULL,int_win_state INTEGER NOT NULL,int_time INTEGER NOT NULL,int_move_count INTEGER NOT NULL,int_score INTEGER NOT NULL,count_play INTEGER NOT NULL,count_undo INTEGER NOT NULL,count_mistake INTEGER NOT NULL,count_recycle INTEGER NOT NULL,count_foundation INTEGER NOT NULL,count_taps INTEGER NOT NULL,count_drags INTEGER NOT NULL,count_hints INTEGER NOT NULL,count_sessions INTEGER NOT NULL);");

        // The copy, drop and recreate are grouped in one transaction; setTransactionSuccessful
        // before endTransaction is what commits them.
        db.beginTransaction();

        // copy all rows from old table
        db.execSQL("INSERT INTO game_history_archive SELECT * FROM game_history");
        // drop old table
        db.execSQL("DROP TABLE game_history");
        // recreate the old table
        db.execSQL("CREATE TABLE IF NOT EXISTS game_history (start_time INTEGER NOT NULL,end_time INTEGER NOT NULL,data_source INTEGER NOT NULL,int_win_state INTEGER NOT NULL,int_time INTEGER NOT NULL,int_move_count INTEGER NOT NULL,int_score INTEGER NOT NULL,count_play INTEGER NOT NULL,count_undo INTEGER NOT NULL,count_mistake INTEGER NOT NULL,count_recycle INTEGER NOT NULL,count_foundation INTEGER NOT NULL,count_taps INTEGER NOT NULL,count_drags INTEGER NOT NULL,count_hints INTEGER NOT NULL,count_sessions INTEGER NOT NULL);");

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    public void createDbIfNotExist() {
        TOSDebug.logC("Database: createDbIfNotExist");
        Trace trace = null;
        // Times database creation only during the first lifetime session, when cLTSeshCount is 0;
        // the same check controls stopping the trace.
        if (TOSAnalytics.getInstance().cLTSeshCount == 0) {
            trace = FirebasePerformance.getInstance().newTrace("createDBTrace");
            trace.start();
        }
        // Uses the activity context, while the query methods use the application context; both
        // open the database named by the same string resource.
        SQLiteDatabase db = TOSApplication.getActivityContext().openOrCreateDatabase(TOSApplication.getActivityContext().getString(R.string.kDatabaseName), Context.MODE_PRIVATE, null);
        // CREATE TABLE IF NOT EXISTS leaves an existing table and its rows untouched, so repeated
        // calls change nothing.
        db.execSQL("CREATE TABLE IF NOT EXISTS game_history (start_time INTEGER NOT NULL,end_time INTEGER NOT NULL,data_source INTEGER NOT NULL,int_win_state INTEGER NOT NULL,int_time INTEGER NOT NULL,int_move_count INTEGER NOT NULL,int_score INTEGER NOT NULL,count_play INTEGER NOT NULL,count_undo INTEGER NOT NULL,count_mistake INTEGER NOT NULL,count_recycle INTEGER NOT NULL,count_foundation INTEGER NOT NULL,count_taps INTEGER NOT NULL,count_drags INTEGER NOT NULL,count_hints INTEGER NOT NULL,count_sessions INTEGER NOT NULL);");
        db.close();
        if (TOSAnalytics.getInstance().cLTSeshCount == 0) {
            if (trace != null) {
                trace.stop();
            }
        }
    }

    /*
     *  Save a game to database with specific data source
     *
     *  Data Sources:
     *      0 - game left unfinished when a new game is started.
     *      1 - game won.
     */
    public void saveGameToDatabaseWithDataSource(int dataSource) {
        TOSDebug.logC("Database: Saving Game to history.");
        // Each missing preference is stored as -100, and startTime as -1, so every NOT NULL column
        // gets a value.
        Long  startTime         = prefs.getLong("startTime", -1L);
        // end_time is in microseconds, like the start_time that the date filters below compare
        // against.
        Long  endTime           = TOSUtilities.NOW_MICROS();
        Integer winNum             = prefs.getInt("intWinState", -100);
        Integer cTime              = prefs.getInt("intTime", -100);
        Integer moveCount          = prefs.getInt("intMoveCount", -100);
        Integer score              = prefs.getInt("intScore", -100);
        Integer countPlay          = prefs.getInt("countPlay", -100);
        Integer countUndo          = prefs.getInt("countUndo", -100);
        Integer countMistake       = prefs.getInt("countMistake", -100);
        Integer countRecycle       = prefs.getInt("countRecycle", -100);
        Integer countFoundation    = prefs.getInt("countFoundation", -100);
        Integer countTaps          = prefs.getInt("countTaps", -100);
        Integer countDrags         = prefs.getInt("countDrags", -100);
        Integer countHints         = prefs.getInt("countHint", -100);
        Integer countSessions      = prefs.getInt("countSessions", -100);

        ContentValues values = new ContentValues();
        values.put("start_time", startTime);
        values.put("end_time", endTime);
        values.put("data_source", dataSource);
        values.put("int_win_state", winNum);
        values.put("int_time", cTime);
        values.put("int_move_count", moveCount);
        values.put("int_score", score);
        values.put("count_play", countPlay);
        values.put("count_undo", countUndo);
        values.put("count_mistake", countMistake);
        values.put("count_recycle", countRecycle);
        values.put("count_foundation", countFoundation);
        values.put("count_taps", countTaps);
        values.put("count_drags", countDrags);
        values.put("count_hints", countHints);
        values.put("count_sessions", countSessions);

        Trace myTrace = FirebasePerformance.getInstance().newTrace("updateDBTrace");
        myTrace.start();
        // The trace metric records lifetime starts at save time; when called from newGameStarted,
        // that is before the increment.
        myTrace.putMetric("cLTGamesStarted", cLTGamesStarted);
        SQLiteDatabase db = TOSApplication.getActivityContext().openOrCreateDatabase(TOSApplication.getActivityContext().getString(R.string.kDatabaseName), Context.MODE_PRIVATE, null);
        db.insert("game_history", null, values);
        db.close();
        myTrace.stop();
    }

    /**
     * A difficulty of -1 means all games; any other value filters on int_difficulty. The value is
     * an int joined into the SQL text, so only a number can reach the query. rval stays 0 when the
     * cursor has no first row.
     */
    public int dbGetNumGamesPlayedForDifficulty( int difficulty ) {
        SQLiteDatabase db = TOSApplication.getAppContext().openOrCreateDatabase(TOSApplication.getAppContext().getString(R.string.kDatabaseName), Context.MODE_PRIVATE, null);
        String query = "SELECT COUNT(*) FROM game_history WHERE int_difficulty = " + difficulty + ";";
        if (difficulty == -1) {
            query = "SELECT COUNT(*) FROM game_history;";
        }
        // query database
        Cursor c = db.rawQuery(query, null);
        int rval = 0;
        if (c.moveToFirst()) {
            rval = c.getInt(0);
        }
        c.close();
        db.close();
        return rval;
    }

    /**
     * Sums int_win_flag over rows where it equals 1, which gives the number of winning rows; -1
     * again drops the difficulty filter.
     */
    public int dbGetWinsForDifficulty( int difficulty ) {
        SQLiteDatabase db = TOSApplication.getAppContext().openOrCreateDatabase(TOSApplication.getAppContext().getString(R.string.kDatabaseName), Context.MODE_PRIVATE, null);
        String query = "SELECT SUM(int_win_flag) FROM game_history WHERE int_win_flag = 1 AND int_difficulty = " + difficulty + ";";
        if (difficulty == -1) {
            query = "SELECT SUM(int_win_flag) FROM game_history WHERE int_win_flag = 1;";
        }
        // query database
        Cursor c = db.rawQuery(query, null);
        int rval = 0;
        if (c.moveToFirst()) {
            rval = c.getInt(0);
        }
        c.close();
        db.close();
        return rval;
    }

    /**
     * Total int_time over the selected games, read as an int.
     */
    public int dbGetTotalTimeForDifficulty( int difficulty ) {
        SQLiteDatabase db = TOSApplication.getAppContext().openOrCreateDatabase(TOSApplication.getAppContext().getString(R.string.kDatabaseName), Context.MODE_PRIVATE, null);
        String query = "SELECT SUM(int_time) FROM game_history WHERE int_difficulty = " + difficulty + ";";
        if (difficulty == -1) {
            query = "SELECT SUM(int_time) FROM game_history;";
        }
        // query database
        Cursor c = db.rawQuery(query, null);
        int rval = 0;
        if (c.moveToFirst()) {
            rval = c.getInt(0);
        }
        c.close();
        db.close();
        return rval;
    }

    /**
     * Lowest int_time among winning rows, with -1 meaning every difficulty.
     */
    public int dbGetBestTimeForDifficulty( int difficulty ) {
        SQLiteDatabase db = TOSApplication.getAppContext().openOrCreateDatabase(TOSApplication.getAppContext().getString(R.string.kDatabaseName), Context.MODE_PRIVATE, null);
        String query =  "SELECT MIN(int_time) FROM game_history WHERE int_win_flag = 1 AND int_difficulty = " + difficulty + ";";
        if (difficulty == -1) {
            query = "SELECT MIN(int_time) FROM game_history WHERE int_win_flag = 1;";
        }
        // query database
        Cursor c = db.rawQuery(query, null);
        int rval = 0;
        if (c.moveToFirst()) {
            rval = c.getInt(0);
        }
        c.close();
        db.close();
        return rval;
    }

    /**
     * Today's midnight in the device time zone, converted from milliseconds to microseconds to
     * match start_time. A game started at 00:05 today qualifies, and one started at 23:59
     * yesterday does not.
     */
    public int dbGetBestTimeToday(int difficulty) {

        // create calendar for start of today's day and prepare date query fragment
        Calendar cal = new GregorianCalendar();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        String dateQueryFragment = " AND start_time >= " + Long.toString(cal.getTimeInMillis()*1000);

        // perform and return query
        return queryDBForBestTimeStats(dateQueryFragment + " AND int_difficulty = " + difficulty);
    }

    /**
     * The empty date fragment leaves only the difficulty filter, so for any difficulty other than
     * -1 this gives the same result as dbGetBestTimeForDifficulty.
     */
    public int dbGetBestTimeAllTime(int difficulty) {

        // prepare date query fragment
        String dateQueryFragment = "";

        // perform and return query
        return queryDBForBestTimeStats(dateQueryFragment + " AND int_difficulty = " + difficulty);
    }

    public int dbGetBestScoreSevenDays(int difficulty) {

        // create start and end times and prepare date query fragment
        Long endTime = TOSUtilities.NOW_MICROS();
        // 7 × 24 × 3600 × 1,000,000 = 604,800,000,000 microseconds. The result is the lowest
        // winning int_time among games started within that window.
        Long startTime = endTime - 604800000000L; // seven days in microseconds
        String dateQueryFragment = " AND start_time >= " + Long.toString(startTime);

        // perform and return query
        return queryDBForBestTimeStats(dateQueryFragment + " AND int_difficulty = " + difficulty);
    }

    /**
     * Adds the caller's filter after the win condition, so the extension must begin with a space
     * and AND. Each caller builds it from a date fragment followed by the difficulty clause.
     */
    private int queryDBForBestTimeStats(String queryExtension) {
        int rval = 0;
        SQLiteDatabase db = TOSApplication.getAppContext().openOrCreateDatabase(TOSApplication.getAppContext().getString(R.string.kDatabaseName), Context.MODE_PRIVATE, null);
        String query = "SELECT MIN(int_time) FROM game_history WHERE int_win_flag = 1" + queryExtension + ";";
        // query database
        Cursor c = db.rawQuery(query, null);
        // read the minimum time result
        if (c.moveToFirst()) {
            rval = c.getInt(0);
        }
        c.close();
        db.close();
        return rval;
    }
}
