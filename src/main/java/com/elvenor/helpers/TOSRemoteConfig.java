/*
 * Wraps Firebase Remote Config in a lazily created singleton that shares its fetch state and a
 * shared-preferences flag across calls. initRemoteConfig must run first: it sets a 900-second
 * minimum fetch interval, installs the given map as local defaults, logs them and starts a fetch.
 * fetchAndActivateServerValues skips a new request while one is under 10 seconds old. On
 * completion it activates the values, sends analytics events that tell a first-ever load apart
 * from later ones, and broadcasts a local intent. xmlDefaultsToMap turns an XML resource of
 * key/value elements into a map of strings that can serve as those defaults.
 */
package com.elvenor.helpers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TOSRemoteConfig {

    /**
     * Times are in microseconds from TOSUtilities.NOW_MICROS; the duration is in seconds and stays
     * -1 until the first fetch completes.
     */
    private Long latestFetchCompleteTimestamp;
    private Long latestFetchStartTimestamp;
    private double latestFetchDuration;

    // below used to stop double fetch-requests from overlapping
    private int requests;
    private int responses;
    /**
     * Set when a fetch is issued and cleared in its completion listener, whether the fetch
     * succeeded or failed.
     */
    private boolean fetchInProgress;

    private SharedPreferences prefs;
    /**
     * Used only to persist the RC_hasLoadedBefore flag, so first-load detection survives app
     * restarts.
     */
    private SharedPreferences.Editor editor;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile TOSRemoteConfig sSoleInstance;

    public FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Keys of this map decide which entries logConfigValues prints, both defaults and active
     * values.
     */
    private Map<String, Object> specifiedDefaults;

    //private constructor.
    private TOSRemoteConfig(){

        // Prevent form the reflection api.
        if (sSoleInstance != null){
            // A second construction, for example through reflection, fails here once the singleton
            // exists.
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

        prefs = TOSApplication.getSharedPrefs();
        editor = prefs.edit();
        requests = 0;
        responses = 0;
        fetchInProgress = false;
        latestFetchDuration = -1;
        // A start time of 0 makes the first seconds-since-last-request value huge, so the first
        // fetch is never blocked.
        latestFetchStartTimestamp = 0L;
    }

    public static TOSRemoteConfig getInstance() {
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (TOSRemoteConfig.class) {
                // Checked again inside the lock because another thread may have created the
                // instance between the outer check and acquiring the lock.
                if (sSoleInstance == null) sSoleInstance = new TOSRemoteConfig();
            }
        }
        return sSoleInstance;
    }

    public void initRemoteConfig(Map<String, Object> map) {
        TOSDebug.logC("initRemoteConfig(" + map + ")");

        // Get Remote Config instance.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(900).build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // Use the provided map as local defaults
        TOSDebug.logC("Setting defaults to Provided Map");
        mFirebaseRemoteConfig.setDefaultsAsync(map);
        specifiedDefaults = map;

        // Show what default values were set prior to fetch (for debug)
        logConfigValues();

        // now fetch new values from the server and make active if any updates
        fetchAndActivateServerValues();
    }

    /**
     * Without a prior initRemoteConfig, mFirebaseRemoteConfig is null and the resulting exception
     * is reported through the catch block below.
     */
    public void fetchAndActivateServerValues() {
        TOSDebug.logC("fetchAndActivateServerValues()");

        try {

            // Converts microseconds to seconds, e.g. a difference of 3,500,000 gives 3.5.
            double secondsSinceLastRequest = (TOSUtilities.NOW_MICROS() - latestFetchStartTimestamp) / 1000000.0D;
            // Both conditions must hold: a fetch whose callback never arrived stops blocking after
            // 10 seconds, so a new request can replace it.
            if (fetchInProgress && (secondsSinceLastRequest < 10)) {
                TOSDebug.logC("fetch already in progress and hasn't had 10s to finish. Returning.");
                return;
            }

            fetchInProgress = true;
            latestFetchStartTimestamp = TOSUtilities.NOW_MICROS();
            requests++;

            mFirebaseRemoteConfig.fetch()
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            fetchInProgress = false;
                            latestFetchCompleteTimestamp = TOSUtilities.NOW_MICROS();
                            // Measured against the latest start time, e.g. start 1,000,000 and
                            // completion 2,250,000 give 1.25 seconds; if a newer request started
                            // meanwhile, its start is used.
                            latestFetchDuration = ((double) (latestFetchCompleteTimestamp - latestFetchStartTimestamp)) / 1000000.0D;

                            Map<String, Object> configLoadParams = new HashMap<>();
                            Map<String, Object> analyticsBaseEventParams = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
                            configLoadParams.putAll(TOSUniques.getInstance().uniqueAdalytics2EventParams());
                            // Added after the unique params, so analyticsBaseEventParams wins on duplicate keys.
                            configLoadParams.putAll(analyticsBaseEventParams);
                            configLoadParams.put("cSecondsToLoad", latestFetchDuration);
                            configLoadParams.put("cRequestNumSinceLaunch", requests);

                            if (task.isSuccessful()) {
                                TOSDebug.logC("Config fetched from server or local storage! Fetch Duration: " + latestFetchDuration + " sec");
                                // activate yields true only when newly fetched values became
                                // active; false means nothing new was applied.
                                mFirebaseRemoteConfig.activate()
                                        .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                                            @Override
                                            public void onComplete(Task<Boolean> activateTask) {
                                                if (activateTask.isSuccessful()) {
                                                    // Data was changed
                                                    if (activateTask.getResult() == true) {
                                                        TOSDebug.logC("server config activated");

                                                        // The flag is read before it is written, so only the
                                                        // first activation ever recorded on this device is
                                                        // reported as cRemoteConfigLoadedFirst.
                                                        if (!prefs.getBoolean("RC_hasLoadedBefore", false)) {
                                                            editor.putBoolean("RC_hasLoadedBefore", true);
                                                            // apply writes the flag asynchronously without
                                                            // blocking this callback.
                                                            editor.apply();

                                                            TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cRemoteConfigLoadedFirst", TOSUtilities.analyticsMapToBundle(configLoadParams));
                                                            TOSAnalytics.getInstance().sendAfEvent("cRemoteConfigLoadedFirst", configLoadParams);
                                                        } else {
                                                            TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cRemoteConfigLoadedNotFirst", TOSUtilities.analyticsMapToBundle(configLoadParams));
                                                            TOSAnalytics.getInstance().sendAfEvent("cRemoteConfigLoadedNotFirst", configLoadParams);
                                                        }

                                                        TOSAnalytics.getInstance().sendEventOncePerVC("cFOVRemoteConfigLoaded");
                                                    } else {
                                                        // Reached when activation succeeded but the active
                                                        // values were already current.
                                                        TOSDebug.logC("server config already been previously activated");
                                                    }
                                                } else {
                                                    TOSDebug.logC("Failed to activate with exception: " + activateTask.getException().toString());
                                                }

                                                // notify local listeners that fetch and activate has finished
                                                Intent intent = new Intent("tos-custom-notification");
                                                // Sent after every activate attempt, successful or
                                                // not, but never when the fetch itself failed.
                                                intent.putExtra("message", "RemoteConfigFetchAndActivateComplete");
                                                LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(intent);
                                            }
                                        });
                            } else {
                                TOSDebug.logC("Failed to fetch server config, Fetch Duration: " + latestFetchDuration + " sec" + ", with exception: " + task.getException().toString());

                                // Only the failure path adds cDetails, with the exception text
                                // passed through limitStrTo100.
                                configLoadParams.put("cDetails", TOSUtilities.limitStrTo100(task.getException().toString()));
                                TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cRemoteConfigFailedToLoad", TOSUtilities.analyticsMapToBundle(configLoadParams));
                                TOSAnalytics.getInstance().sendAfEvent("cRemoteConfigFailedToLoad", configLoadParams);
                            }

                            // Runs right after activate is requested, so the printed active values
                            // may still be from before this activation.
                            logConfigValues();
                        }
                    });
        } catch (Exception e) {
            // Catches only synchronous errors raised while issuing the fetch; exceptions inside
            // the listeners run later and are not handled here.
            TOSDebug.logC("Exception in fetchAndActivateServerValues: " + e.toString());

            // Set up event params for analytics event
            Map<String, Object> exceptionParams = new HashMap();
            Map<String, Object> analyticsBaseEventParams = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
            exceptionParams.putAll(TOSUniques.getInstance().uniqueAdalytics2EventParams());
            exceptionParams.putAll(analyticsBaseEventParams);
            // The exception text goes through limitStrTo100 before being sent as cDetails, as in
            // the fetch-failure path.
            exceptionParams.put("cDetails", TOSUtilities.limitStrTo100(e.toString()));

            // Log analytics event
            TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cRemoteConfigException", TOSUtilities.analyticsMapToBundle(exceptionParams));
            // Log AF event
            TOSAnalytics.getInstance().sendAfEvent("cRemoteConfigException", exceptionParams);
        }


    }


    public void logConfigValues() {
        // Does nothing unless debug logging is on, so specifiedDefaults is read only in that case.
        if (!TOSDebug.SHOW_DEBUG_LOGS()) {
            return;
        }
        TOSDebug.logC("****************************************");
        TOSDebug.logC("       ----- App Defaults -----");
        for (Map.Entry<String, Object> entry : specifiedDefaults.entrySet()) {
            TOSDebug.logC(entry.getKey() + ": " + entry.getValue());
        }

        TOSDebug.logC("      ----- ACTIVE VALUES -----");

        // Server-only keys absent from the defaults map are never listed; getString returns the
        // active value for each default key.
        for (String entry : specifiedDefaults.keySet()) {
            TOSDebug.logC(entry + ": " + mFirebaseRemoteConfig.getString(entry));
        }
        TOSDebug.logC("****************************************");
    }


    /**
     * Expects elements like key followed by value; each value's text is stored as a String under
     * the most recent key text, and a later duplicate key overwrites the earlier entry.
     */
    public Map<String, Object> xmlDefaultsToMap(int resource) {

        Map<String, Object> defaults = new HashMap<String, Object>();

        int eventType = -1;
        boolean insideKey = false;
        boolean insideValue = false;
        String currentKey = null;

        // Needs an activity context, since the resource is loaded through
        // TOSApplication.getActivityContext.
        XmlResourceParser xmlParser = TOSApplication.getActivityContext().getResources().getXml(resource);
        try {
            eventType = xmlParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Any other start tag clears both flags, so text inside wrapper elements
                        // is ignored.
                        if (xmlParser.getName().equals("key")) {
                            insideKey = true;
                            insideValue = false;
                        } else if (xmlParser.getName().equals("value")) {
                            insideValue = true;
                            insideKey = false;
                        } else {
                            insideValue = false;
                            insideKey = false;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        if (insideKey) {
                            currentKey = xmlParser.getText();
                        } else if (insideValue) {
                            // A value seen before any key is dropped; once set, the key is kept,
                            // so a second value without a new key overwrites the same entry.
                            if (currentKey != null) {
                                defaults.put(currentKey, xmlParser.getText());
                            }
                        }

                }
                eventType = xmlParser.next();
            }
            System.out.println("End document");
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Closing releases the parser after both normal completion and a caught parse error.
        xmlParser.close();
        return defaults;
    }


}
