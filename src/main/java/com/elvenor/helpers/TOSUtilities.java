/*
 * Static helpers for the app's SDK layer: screen measurement, time and date strings, string
 * trimming, JSON and analytics bundle conversion, ID hashing, developer dialogs, and keyword
 * targeting. Almost every method reaches shared state through singletons (TOSApplication contexts
 * and preferences, TOSAnalytics, TOSLegal, TOSAdHelper, TOSUniques) rather than through
 * parameters. The dev-mode dialogs act as a menu: each row index leads to a helper such as
 * showIDs, changeGroup or setConsentDebugGeo, and those helpers edit singleton fields and then
 * call saveState. getKeywords flattens build info, preferences and singleton state into
 * "name:value" strings, and remoteKeywordsApply tests remote AND-expressions against that list.
 * Dialog helpers build on TOSApplication.getActivityContext, so they need a live activity.
 */
package com.elvenor.helpers;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elvenor.freecellSolitaireGP.BuildConfig;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Declares no fields, so it keeps no state of its own; everything it reads or changes lives in the
 * singletons and shared preferences it calls.
 */
public class TOSUtilities {

    /**
     * Reads the display metrics of the application context on every call, with no caching, in raw
     * pixels for the current orientation; IS_TABLET and IS_PORTRAIT build on this and
     * SCREEN_HEIGHT.
     */
    static public int SCREEN_WIDTH() {
        return TOSApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }
    static public int SCREEN_HEIGHT() {
        return TOSApplication.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }
    /**
     * A device counts as a tablet only if two tests pass: a physical diagonal of at least 6.5
     * inches and a current width of at least 728 density-independent pixels. Example: 1600x2560 px
     * at 320 dpi with density 2.0 gives 5 by 8 inches, a diagonal of about 9.43, and a width of
     * 800 dp, so true. A 1080 px wide phone at density 2.75 gives about 393 dp and returns false
     * even with a 6.7 inch diagonal. Since the width follows the current orientation, the width
     * test can give different results in portrait and landscape.
     */
    static public boolean IS_TABLET() {
        // The telephony manager and the aspect ratio below only feed the debug log; the result
        // does not depend on them.
        TelephonyManager manager = (TelephonyManager)TOSApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        double aspectRatio = (double)SCREEN_WIDTH()/(double)SCREEN_HEIGHT();
        boolean isTablet = false;
        float xInches;
        float yInches;
        double diagonalInches;
        DisplayMetrics metrics = TOSApplication.getAppContext().getResources().getDisplayMetrics();
        double density = (double)(metrics.density);
        // Integer pixels divided by float dots-per-inch gives inches as a float, measured on each
        // axis with that axis's own dpi.
        yInches = metrics.heightPixels/metrics.ydpi;
        xInches = metrics.widthPixels/metrics.xdpi;
        // Pythagoras on the two axis lengths; for 3 by 4 inches this yields 5.0.
        diagonalInches = Math.sqrt(xInches*xInches+yInches*yInches);
        isTablet = diagonalInches >= 6.5;
        // Pixels divided by the density factor give density-independent pixels; this test can only
        // turn a true result into false, never the reverse.
        if ((double)SCREEN_WIDTH()/density < 728) {
            isTablet = false;
        }
        if (TOSDebug.SHOW_DEBUG_LOGS()) {
            Log.d("DeviceSize", "===");
            Log.d("DeviceSize", "aspectRatio = " + aspectRatio);
            Log.d("DeviceSize", "SCREEN_WIDTH = " + SCREEN_WIDTH());
            Log.d("DeviceSize", "SCREEN_HEIGHT = " + SCREEN_HEIGHT());
            Log.d("DeviceSize", "SCREEN_WIDTH/densityDpi = " + (double)SCREEN_WIDTH()/density);
            Log.d("DeviceSize", "xInches = " + xInches);
            Log.d("DeviceSize", "yInches = " + yInches);
            Log.d("DeviceSize", "diagonalInches = " + diagonalInches);
            Log.d("DeviceSize", "isTablet = " + isTablet);
            Log.d("DeviceSize", "manager.getPhoneType() = " + manager.getPhoneType());
            Log.d("DeviceSize", "densityDpi = " + density);
            Log.d("DeviceSize", "===");
        }
        return isTablet;
    }
    /**
     * A square screen, where height equals width, reports false.
     */
    static public boolean IS_PORTRAIT() {
        return SCREEN_HEIGHT() > SCREEN_WIDTH();
    }

    /**
     * Scales the millisecond clock by 1000, so the resolution stays whole milliseconds and the
     * last three digits are always 0. calendarDayDiff and the keyword timing code take values in
     * this microsecond unit and divide back by 1000 or 1,000,000.
     */
    static public Long NOW_MICROS() {
        return System.currentTimeMillis()*1000L;
    }
    /**
     * Opens this app's store page from the current activity; the Play and Amazon branches differ
     * in how a missing store handler is handled.
     */
    static public void goToThisAppsStoreListing() {
        String packageName = "com.elvenor.freecellSolitaireGP";
        // The branch is picked from the hard-coded package literal, while the URIs below use the
        // runtime package name from the activity context.
        if (packageName.toLowerCase().contains("amz")) {
            // AMZ
            Uri uri = Uri.parse("amzn://apps/android?p=" + TOSApplication.getActivityContext().getPackageName());
            Intent amznAppIntent = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store activity off the back stack once the user leaves it, and
            // NEW_DOCUMENT with MULTIPLE_TASK launches it as a separate task.
            amznAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            // If no app handles the Amazon store URI, the fallback opens the web listing for the
            // same package through the browser.
            try {
                TOSApplication.getActivityContext().startActivity(amznAppIntent);
            } catch (ActivityNotFoundException e) {
                TOSApplication.getActivityContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + TOSApplication.getActivityContext().getPackageName())));
            }
        } else {
            // GP
            Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + TOSApplication.getActivityContext().getPackageName());
            Intent appListingIntent = new Intent(Intent.ACTION_VIEW, uri);
            appListingIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            // Unlike the Amazon branch there is no web fallback here; a missing handler only
            // records an analytics event, and nothing is shown to the user.
            try {
                TOSApplication.getActivityContext().startActivity(appListingIntent);
            } catch (android.content.ActivityNotFoundException e) {
                TOSAnalytics.getInstance().sendEvent("cTakeToStorePageExc");
            }
        }
    }

    /**
     * Sends an ACTION_VIEW intent for any URI string; with no try/catch, an
     * ActivityNotFoundException from a missing handler goes up to the caller.
     */
    static public void goToUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        TOSApplication.getActivityContext().startActivity(i);
    }

    static public String limitStrTo100(String rawString) {
        return limitStrToNChar(rawString, 100);
    }

    /**
     * A null input gives "tos_null", a string longer than numChar gives its first numChar
     * characters, and anything else comes back as is. Example: "abcdef" with numChar 4 gives
     * "abcd"; "abc" with 4 gives "abc". Lengths are counted in UTF-16 units by String.length and
     * substring.
     */
    static public String limitStrToNChar(String rawString, int numChar) {
        String outString = "tos_null";
        if (rawString == null) {
            return outString;
        }
        if (rawString.length() > numChar) {
            int end = Math.min(rawString.length(), numChar);
            outString = rawString.substring(0, end);
        } else {
            outString = rawString;
        }
        return outString;
    }

    /**
     * Returns JSON text in every case: a null map and a serialization exception each produce an
     * object with a single "err_msg" key instead of throwing.
     */
    static public String jsonStringFromDict(Map<String, Object> dataToSerialize) {
        if (dataToSerialize == null) {
            return "{\"err_msg\":\"Data to serialize is nil.\"}";
        }
        // A fresh default Gson per call; no pretty printing or exclusion rules, unlike the one in
        // logHelperClassProperties.
        Gson gson = new GsonBuilder().create();
        String returnString;
        try {
            returnString = gson.toJson(dataToSerialize);
        } catch (Exception e) {
            returnString = "{\"err_msg\":\"" + e.getMessage() + "\"}";
        }
        return returnString;
    }

    /**
     * Swaps keys and values into a new HashMap and leaves the input unchanged. When two keys share
     * a value, the one met later in the input's iteration order wins: {a:x, b:x} iterated a then b
     * gives {x:b}. A null map throws NullPointerException at entrySet.
     */
    static public Map<String, String> invertStringMap(Map<String, String> map) {
        Map<String, String> inv = new HashMap<String, String>();

        for (Map.Entry<String, String> entry : map.entrySet())
            inv.put(entry.getValue(), entry.getKey());

        return inv;
    }

    /**
     * Counts calendar-day boundaries in the default time zone between two times given in
     * microseconds (the NOW_MICROS unit), rather than elapsed 24-hour periods. Example: 23:59 on 1
     * March to 00:01 on 2 March gives 1, though only two minutes pass; the same two times swapped
     * give -1; two times on the same day give 0. A forward walk past 10000 days returns 0.
     */
    static public int calendarDayDiff(Long startTime, Long endTime) {
        // Divides by 1000 to turn microseconds into the milliseconds that Date expects.
        Date startDate = new Date(startTime/1000);
        Date endDate = new Date(endTime/1000);
        // A new formatter per call, because SimpleDateFormat keeps mutable state; its zone must
        // match the default-zone Calendar used below, or the day strings and the probes would
        // disagree.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getDefault());

        String startDateDayMonthYearString = sdf.format(startDate);
        String endDateDayMonthYearString = sdf.format(endDate);

        int diff = 0;

        // walk from the start date one calendar day at a time until the end date's day is reached:
        while (!startDateDayMonthYearString.equals(endDateDayMonthYearString)) {
            if (diff > 10000) {
                // safety exit
                return 0;
            }
            // The direction comes from the raw instants, so each step moves diff one day closer to
            // the end date.
            if (startTime < endTime) {
                diff += 1;
            } else {
                diff -= 1;
            }
            // Each probe is computed as start + diff calendar days rather than by stepping from
            // the previous probe, so offsets never accumulate. Calendar days keep the wall time,
            // so a 23- or 25-hour day around a clock change is counted once.
            Calendar startDateIteration = Calendar.getInstance();
            startDateIteration.setTimeInMillis(startTime/1000);
            startDateIteration.add(Calendar.DATE, diff);
            startDateDayMonthYearString = sdf.format(startDateIteration.getTime());
        }

        return diff;
    }

    /**
     * Today's date as yyyy-MM-dd in the device's time zone; compare todayUTCDateStringIso, which
     * can differ near midnight.
     */
    static public String todayDateStringIso() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getDefault());
        String todayString = sdf.format(new Date());
        return todayString;
    }

    /**
     * Today's date as yyyy-MM-dd in GMT. Example: at 01:00 local time in a UTC+2 zone this returns
     * the previous day, while todayDateStringIso returns the local day.
     */
    static public String todayUTCDateStringIso() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String todayUTCString = sdf.format(new Date());
        return todayUTCString;
    }

    /**
     * Converts an analytics parameter map into a Bundle, the form FirebaseAnalytics.logEvent takes
     * here. Integer and Long become long, BigDecimal and Double become double, and everything else
     * goes through a String cast. So a value must be one of those four numeric types, a String or
     * null; a Boolean, for example, makes the cast throw ClassCastException. A null map throws at
     * entrySet.
     */
    static public Bundle analyticsMapToBundle(Map<String, Object> mapToConvert) {
        Bundle eventParamsBundle = new Bundle();
        Iterator<Map.Entry<String, Object>> it = mapToConvert.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> pair = it.next();
            String key = pair.getKey();
            Object value = pair.getValue();
            if (value instanceof Integer) {
                // Integers are widened so both integer types reach the bundle as the same long
                // type.
                eventParamsBundle.putLong(key, ((Integer) value).longValue());
            } else if (value instanceof Long) {
                eventParamsBundle.putLong(key, (Long) value);
            } else if (value instanceof BigDecimal) {
                // doubleValue can round a BigDecimal with more digits than a double holds.
                eventParamsBundle.putDouble(key, ((BigDecimal) value).doubleValue());
            } else if (value instanceof Double) {
                eventParamsBundle.putDouble(key, (Double) value);
            } else {
                eventParamsBundle.putString(key, (String) value);
            }
        }
        return eventParamsBundle;
    }

    /**
     * Builds a string of len characters, each drawn uniformly from the 62 digits and ASCII letters
     * with SecureRandom. len 0 returns an empty string, and a negative len makes the StringBuilder
     * constructor throw.
     */
    static public String randomStringWithLength(int len) {
        String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

        SecureRandom rnd = new SecureRandom();

        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++)
            sb.append(chars.charAt(rnd.nextInt(chars.length())));

        return sb.toString();
    }

    /**
     * Shows the full developer menu. Rows 0 to 8 are read-only info and rows 9 to 21 are actions;
     * the switch below identifies rows only by index. Inserting, removing or reordering a row
     * therefore means renumbering the cases, or taps will run the wrong action. Row 22, Cancel,
     * and the info rows fall through to default and only close the list.
     */
    static public void showDevModeDialog() {
        // A single editor is created before the dialog exists and is used later from the click
        // callback for the enable and disable rows.
        SharedPreferences prefRoot = TOSApplication.getSharedPrefs();
        SharedPreferences.Editor prefsEditor = prefRoot.edit();
        String versionCode = String.valueOf(BuildConfig.VERSION_CODE);
        int osVersion = Build.VERSION.SDK_INT;
        String osVersionRelease = Build.VERSION.RELEASE;
        // The Dev Mode value in the list is captured when the dialog is built, so it does not
        // refresh after choosing Enable or Disable until the dialog is opened again.
        boolean devModeEnabled = prefRoot.getBoolean("isDevModeEnabled", false);

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Dev Mode"); // dialog title
        builder.setItems(new CharSequence[]{"App Version: " + BuildConfig.VERSION_NAME,
                                            "App Version Code: " + versionCode,
                                            "OS Version: " + osVersion,
                                            "OS Version Release: " + osVersionRelease,
                                            "TOSSDK Version: 2.4.5",
                                            "Group/Sub/SubSub: " + TOSAnalytics.getInstance().tosGroup + "|" + TOSAnalytics.getInstance().tosGroupSub + "|" + TOSAnalytics.getInstance().tosGroupSubSub,
                                            "tosTestTag: " + TOSAnalytics.getInstance().tosTestTag,
                                            "Mediator: " + TOSAdHelper.getInstance().mediator,
                                            "Dev Mode: " + devModeEnabled,
                                            "Enable Dev Mode",
                                            "Disable Dev Mode",
                                            "IDs",
                                            "Change Group",
                                            "Change Group Sub",
                                            "Change Group Sub Sub",
                                            "Crash",
                                            "Log Helper Properties",
                                            "Ad Mode",
                                            "Consent/Privacy Info",
                                            "Consent Debug Geo",
                                            "AL Mediation Debugger",
                                            "Change Test Tag",
                                            "Cancel"},
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 9: {
                        // apply writes asynchronously, and the new value is visible to later
                        // getBoolean calls, including the isDevMode entry built in getKeywords.
                        prefsEditor.putBoolean("isDevModeEnabled", true);
                        prefsEditor.apply();
                        break;
                    }
                    case 10: {
                        prefsEditor.putBoolean("isDevModeEnabled", false);
                        prefsEditor.apply();
                        break;
                    }
                    case 11: {
                        showIDs();
                        break;
                    }
                    case 12: {
                        changeGroup();
                        break;
                    }
                    case 13: {
                        changeGroupSub();
                        break;
                    }
                    case 14: {
                        changeGroupSubSub();
                        break;
                    }
                    case 15: {
                        // Throws from inside the click callback on purpose, so the app crashes
                        // with this exception and crash reporting can be checked.
                        throw(new RuntimeException("Test Crash"));
                    }
                    case 16: {
                        logHelperClassProperties();
                        break;
                    }
                    case 17: {
                        showAdModeDialog();
                        break;
                    }
                    case 18: {
                        showConsentAndPrivacyInfo();
                        break;
                    }
                    case 19: {
                        setConsentDebugGeo();
                        break;
                    }
                    case 20: {
                        // Hands control to the AppLovin SDK's own mediation debugger screen, using
                        // the current activity as its context.
                        AppLovinSdk.getInstance(TOSApplication.getActivityContext()).showMediationDebugger();
                        break;
                    }
                    case 21: {
                        changeTestTag();
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        });
        AlertDialog devModeDialog = builder.create();
        devModeDialog.show();
        // The analytics event fires right after show, whatever the user then picks.
        TOSAnalytics.getInstance().sendEvent("cDevModeDialogShown");
    }

    /**
     * A reduced developer menu: info rows 0 to 7 and actions 8 to 13, without the enable and
     * disable, crash, ad mode, debug geo and test tag actions. As in showDevModeDialog, the switch
     * numbers must move whenever the item list changes; row 14, Cancel, goes to default.
     */
    static public void showPublicDevModeDialog() {
        SharedPreferences prefRoot = TOSApplication.getSharedPrefs();
        SharedPreferences.Editor prefsEditor = prefRoot.edit();
        String versionCode = String.valueOf(BuildConfig.VERSION_CODE);
        int osVersion = Build.VERSION.SDK_INT;
        String osVersionRelease = Build.VERSION.RELEASE;
        boolean devModeEnabled = prefRoot.getBoolean("isDevModeEnabled", false);

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Dev Mode"); // dialog title
        builder.setItems(new CharSequence[]{"App Version: " + BuildConfig.VERSION_NAME,
                        "App Version Code: " + versionCode,
                        "OS Version: " + osVersion,
                        "OS Version Release: " + osVersionRelease,
                        "TOSSDK Version: 2.4.5",
                        "Group/Sub/SubSub: " + TOSAnalytics.getInstance().tosGroup + "|" + TOSAnalytics.getInstance().tosGroupSub + "|" + TOSAnalytics.getInstance().tosGroupSubSub,
                        "Mediator: " + TOSAdHelper.getInstance().mediator,
                        "Dev Mode: " + devModeEnabled,
                        "IDs",
                        "Change Group",
                        "Change Group Sub",
                        "Change Group Sub Sub",
                        "Consent/Privacy Info",
                        "AL Mediation Debugger",
                        "Cancel"},
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 8: {
                            showIDs();
                            break;
                        }
                        case 9: {
                            changeGroup();
                            break;
                        }
                        case 10: {
                            changeGroupSub();
                            break;
                        }
                        case 11: {
                            changeGroupSubSub();
                            break;
                        }
                        case 12: {
                            showConsentAndPrivacyInfo();
                            break;
                        }
                        case 13: {
                            AppLovinSdk.getInstance(TOSApplication.getActivityContext()).showMediationDebugger();
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            });
        AlertDialog publicDevModeDialog = builder.create();
        publicDevModeDialog.show();
        TOSAnalytics.getInstance().sendEvent("cPublicDevModeDialogShown");
    }

    /**
     * Gathers four identifiers and shows them in a selectable TextView so they can be copied. The
     * ad ID is whatever TOSLegal holds at that moment, and the Android ID comes from getAndroidID,
     * which also logs it.
     */
    static public void showIDs() {
        String afId = AppsFlyerLib.getInstance().getAppsFlyerUID(TOSApplication.getAppContext());  // This will give the AppsFlyer ID
        String tosId = TOSAnalytics.getInstance().tosId;
        String adId = TOSLegal.getInstance().adID;
        String androidID = getAndroidID();

        TextView textView = new TextView(TOSApplication.getActivityContext());
        textView.setText("AF_ID: " + afId + "\n"
                +"TOS_ID: " + tosId + "\n"
                +"Ad ID: " + adId + "\n"
                +"Android ID: " + androidID);
        textView.setTextIsSelectable(true);

        new AlertDialog.Builder(TOSApplication.getActivityContext())
                .setView(textView)
                .setTitle("IDs")
                .setCancelable(true)
                .show();
    }

    /**
     * Row 0 shows the current group, and rows 1 to 10 set tosGroup to the row index itself, so
     * tapping "7" (index 7) sets 7. Row 11 and row 0 change nothing. saveState still runs after
     * every click, so even Cancel persists the unchanged value.
     */
    static public void changeGroup() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Change Group"); // dialog title
        builder.setItems(new CharSequence[]{"Current Group: " + TOSAnalytics.getInstance().tosGroup,
                        "1",
                        "2",
                        "3",
                        "4",
                        "5",
                        "6",
                        "7",
                        "8",
                        "9",
                        "10",
                        "Cancel"},
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 1: {
                                TOSAnalytics.getInstance().tosGroup = 1;
                                break;
                            }
                            case 2: {
                                TOSAnalytics.getInstance().tosGroup = 2;
                                break;
                            }
                            case 3: {
                                TOSAnalytics.getInstance().tosGroup = 3;
                                break;
                            }
                            case 4: {
                                TOSAnalytics.getInstance().tosGroup = 4;
                                break;
                            }
                            case 5: {
                                TOSAnalytics.getInstance().tosGroup = 5;
                                break;
                            }
                            case 6: {
                                TOSAnalytics.getInstance().tosGroup = 6;
                                break;
                            }
                            case 7: {
                                TOSAnalytics.getInstance().tosGroup = 7;
                                break;
                            }
                            case 8: {
                                TOSAnalytics.getInstance().tosGroup = 8;
                                break;
                            }
                            case 9: {
                                TOSAnalytics.getInstance().tosGroup = 9;
                                break;
                            }
                            case 10: {
                                TOSAnalytics.getInstance().tosGroup = 10;
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        // Persists right away so the new group outlasts a restart; without it the
                        // change would live only in memory.
                        TOSAnalytics.getInstance().saveState();
                    }
                });
        AlertDialog changeGroupDialog = builder.create();
        changeGroupDialog.show();
    }

    /**
     * Same layout and index rule as changeGroup, applied to tosGroupSub: row index equals the new
     * value, and saveState runs after every click.
     */
    static public void changeGroupSub() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Change Sub Group"); // dialog title
        builder.setItems(new CharSequence[]{"Current Sub Group: " + TOSAnalytics.getInstance().tosGroupSub,
                        "1",
                        "2",
                        "3",
                        "4",
                        "5",
                        "6",
                        "7",
                        "8",
                        "9",
                        "10",
                        "Cancel"},
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 1: {
                                TOSAnalytics.getInstance().tosGroupSub = 1;
                                break;
                            }
                            case 2: {
                                TOSAnalytics.getInstance().tosGroupSub = 2;
                                break;
                            }
                            case 3: {
                                TOSAnalytics.getInstance().tosGroupSub = 3;
                                break;
                            }
                            case 4: {
                                TOSAnalytics.getInstance().tosGroupSub = 4;
                                break;
                            }
                            case 5: {
                                TOSAnalytics.getInstance().tosGroupSub = 5;
                                break;
                            }
                            case 6: {
                                TOSAnalytics.getInstance().tosGroupSub = 6;
                                break;
                            }
                            case 7: {
                                TOSAnalytics.getInstance().tosGroupSub = 7;
                                break;
                            }
                            case 8: {
                                TOSAnalytics.getInstance().tosGroupSub = 8;
                                break;
                            }
                            case 9: {
                                TOSAnalytics.getInstance().tosGroupSub = 9;
                                break;
                            }
                            case 10: {
                                TOSAnalytics.getInstance().tosGroupSub = 10;
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        TOSAnalytics.getInstance().saveState();
                    }
                });
        AlertDialog changeGroupSubDialog = builder.create();
        changeGroupSubDialog.show();
    }

    /**
     * Same layout and index rule as changeGroup, applied to tosGroupSubSub; taps on row 0 or
     * Cancel still call saveState.
     */
    static public void changeGroupSubSub() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Change Sub Sub Group"); // dialog title
        builder.setItems(new CharSequence[]{"Current Sub Sub Group: " + TOSAnalytics.getInstance().tosGroupSubSub,
                        "1",
                        "2",
                        "3",
                        "4",
                        "5",
                        "6",
                        "7",
                        "8",
                        "9",
                        "10",
                        "Cancel"},
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 1: {
                                TOSAnalytics.getInstance().tosGroupSubSub = 1;
                                break;
                            }
                            case 2: {
                                TOSAnalytics.getInstance().tosGroupSubSub = 2;
                                break;
                            }
                            case 3: {
                                TOSAnalytics.getInstance().tosGroupSubSub = 3;
                                break;
                            }
                            case 4: {
                                TOSAnalytics.getInstance().tosGroupSubSub = 4;
                                break;
                            }
                            case 5: {
                                TOSAnalytics.getInstance().tosGroupSubSub = 5;
                                break;
                            }
                            case 6: {
                                TOSAnalytics.getInstance().tosGroupSubSub = 6;
                                break;
                            }
                            case 7: {
                                TOSAnalytics.getInstance().tosGroupSubSub = 7;
                                break;
                            }
                            case 8: {
                                TOSAnalytics.getInstance().tosGroupSubSub = 8;
                                break;
                            }
                            case 9: {
                                TOSAnalytics.getInstance().tosGroupSubSub = 9;
                                break;
                            }
                            case 10: {
                                TOSAnalytics.getInstance().tosGroupSubSub = 10;
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        TOSAnalytics.getInstance().saveState();
                    }
                });
        AlertDialog changeGroupSubSubDialog = builder.create();
        changeGroupSubSubDialog.show();
    }

    /**
     * Shows the current ads mode from TOSDebug.ADS_MODE() as the header row, and offers three rows
     * that write an AdsMode's integer value to the "tosAdsMode" preference. The header is built
     * once, so it does not update inside the open dialog.
     */
    static public void showAdModeDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Ad Mode"); // dialog title
        String setAdMode = "";
        switch(TOSDebug.ADS_MODE()) {
            case APP_DEFAULT: {
                setAdMode = "Current Ad Mode: " + "APP_DEFAULT";
                break;
            }
            case FORCE_OFF: {
                setAdMode = "Current Ad Mode: " + "FORCE_OFF";
                break;
            }
            case FORCE_ON: {
                setAdMode = "Current Ad Mode: " + "FORCE_ON";
                break;
            }
            default: {
                setAdMode = "Current Ad Mode: " + "Unknown Value";
                break;
            }
        }
        builder.setItems(new CharSequence[]{setAdMode,
                        "Set to APP_DEFAULT",
                        "Set to FORCE_OFF",
                        "Set to FORCE_ON",
                        "Cancel"},
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Each click opens its own editor; the header row and Cancel reach apply
                        // with nothing staged, so they write nothing.
                        SharedPreferences prefs = TOSApplication.getSharedPrefs();
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        switch (which) {
                            case 1: {
                                prefsEditor.putInt("tosAdsMode", TOSDebug.AdsMode.APP_DEFAULT.getValue());
                                break;
                            }
                            case 2: {
                                prefsEditor.putInt("tosAdsMode", TOSDebug.AdsMode.FORCE_OFF.getValue());
                                break;
                            }
                            case 3: {
                                prefsEditor.putInt("tosAdsMode", TOSDebug.AdsMode.FORCE_ON.getValue());
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        prefsEditor.apply();
                    }
                });
        AlertDialog adModeDialog = builder.create();
        adModeDialog.show();
    }

    /**
     * Shows consent state from two sources: TOSLegal fields and the IAB TCF keys. The TCF keys are
     * read from the default shared preferences, where the IAB TCF standard places them, not from
     * TOSApplication.getSharedPrefs. Missing keys show as -1 or "tos_null", so an absent value can
     * be told apart from a stored one.
     */
    static public void showConsentAndPrivacyInfo() {
        Context context = TOSApplication.getAppContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        TextView textView = new TextView(TOSApplication.getActivityContext());
        textView.setText(
                  "cDeviceGeoForConsent: " + TOSLegal.getInstance().cDeviceGeoForConsent + "\n"
                        + "cGDPRAppliesString: " + TOSLegal.getInstance().cGDPRAppliesString + "\n"
                        + "cGDPRResponseRecorded: " + TOSLegal.getInstance().cGDPRResponseRecorded + "\n"
                        + "IABTCF_gdprApplies ID: " + prefs.getInt("IABTCF_gdprApplies", -1) + "\n"
                        + "IABTCF_PurposeConsents: " + prefs.getString("IABTCF_PurposeConsents", "tos_null") + "\n"
                        + "IABTCF_PurposeLegitimateInterests: " + prefs.getString("IABTCF_PurposeLegitimateInterests", "tos_null") + "\n"
                        + "IABTCF_PublisherConsent: " + prefs.getString("IABTCF_PublisherConsent", "tos_null") + "\n"
                        + "IABTCF_PublisherLegitimateInterests: " + prefs.getString("IABTCF_PublisherLegitimateInterests", "tos_null") + "\n"
                        + "cTermsAndPrivacyNoticeShown: " + TOSLegal.getInstance().cTermsAndPrivacyNoticeShown + "\n"
                        + "cTermsAndPrivacyAccepted: " + TOSLegal.getInstance().cTermsAndPrivacyAccepted + "\n"
                        + "cLimitAdTrackingEnabled: " + TOSLegal.getInstance().cLimitAdTrackingEnabled + "\n"
                        + "doNotSell: " + TOSLegal.getInstance().doNotSell);
        textView.setTextIsSelectable(true);

        new AlertDialog.Builder(TOSApplication.getActivityContext())
                .setView(textView)
                .setTitle("Consent and Privacy Info")
                .setCancelable(true)
                .show();
    }

    /**
     * Sets TOSLegal.consentDebugGeo through rows 1 to 4, which store -1, 0, 1 and 2 in that order.
     * Rows 1, 3 and 4 also set the stored consent geo to "UNKNOWN", "DE" or "US"; row 2 leaves it
     * as it was. After any click, Cancel and the header row included, the recorded GDPR answer is
     * cleared and saved, so consent state starts over.
     */
    static public void setConsentDebugGeo() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Set Consent Debug Geo"); // dialog title
        // -1: production mode, 0: geography disabled, 1: EEA, 2: not EEA
        builder.setItems(new CharSequence[]{"Current Setting: "
                        + (TOSLegal.getInstance().consentDebugGeo == -1    ? "Not Set (Production Mode)" :
                        (TOSLegal.getInstance().consentDebugGeo == 0       ? "DEBUG_GEOGRAPHY_DISABLED" :
                        (TOSLegal.getInstance().consentDebugGeo == 1       ? "DEBUG_GEOGRAPHY_EEA" :
                        (TOSLegal.getInstance().consentDebugGeo == 2       ? "DEBUG_GEOGRAPHY_NOT_EEA" : "Error"))
                        )),
                        "Production Mode",
                        "DEBUG_GEOGRAPHY_DISABLED",
                        "DEBUG_GEOGRAPHY_EEA",
                        "DEBUG_GEOGRAPHY_NOT_EEA",
                        "Cancel"},
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 1: {
                                TOSLegal.getInstance().consentDebugGeo = -1;
                                TOSLegal.getInstance().cDeviceGeoForConsent = "UNKNOWN";
                                break;
                            }
                            case 2: {
                                TOSLegal.getInstance().consentDebugGeo = 0;
                                break;
                            }
                            case 3: {
                                TOSLegal.getInstance().consentDebugGeo = 1;
                                TOSLegal.getInstance().cDeviceGeoForConsent = "DE";
                                break;
                            }
                            case 4: {
                                TOSLegal.getInstance().consentDebugGeo = 2;
                                TOSLegal.getInstance().cDeviceGeoForConsent = "US";
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        // The reset runs after the switch on every path, so merely opening and
                        // cancelling this dialog clears a recorded GDPR response.
                        TOSLegal.getInstance().cGDPRAppliesString = "UNKNOWN";
                        TOSLegal.getInstance().cGDPRResponseRecorded = false;
                        TOSLegal.getInstance().cGDPRResponseRecordedTimestamp = null;
                        TOSLegal.getInstance().saveState();
                    }
                });
        AlertDialog setConsentGeoDialog = builder.create();
        setConsentGeoDialog.show();
    }

    /**
     * Reads Settings.Secure.ANDROID_ID through the application context and logs it with
     * TOSDebug.logC before returning it.
     */
    static public String getAndroidID() {
        String androidID = android.provider.Settings.Secure.getString(TOSApplication.getAppContext().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        TOSDebug.logC("getAndroidID: " + androidID);

        return androidID;
    }

    /**
     * Returns the MD5 hex digest of the Android ID from getAndroidID; if hashing fails, getMD5
     * returns null and so does this.
     */
    static public String getAndroidIDMD5() {
        String androidIDMD5 = getMD5(getAndroidID());

        TOSDebug.logC("getAndroidIDMD5: " + androidIDMD5);

        return androidIDMD5;
    }

    /**
     * Hashes the UTF-8 bytes of the input with MD5 and returns 32 lowercase hex characters, two
     * per digest byte. The two checked exceptions give null. A null input throws
     * NullPointerException at getBytes, which neither catch handles.
     */
    static public String getMD5(String string) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            byte[] array = md.digest(string.getBytes("UTF-8"));
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // OR-ing 0x100 forces three hex digits so the leading zero survives, then
                // substring(1,3) keeps the last two. Example: byte 0x0A becomes 0x10A, "10a", then
                // "0a"; byte 0xF3 (-13) becomes 0x1F3, then "f3".
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1,3));
            }

            TOSDebug.logC("md5: " + sb.toString());

            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            return null;
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Prompts for a new test tag; Change stores the typed text, empty text included, in
     * TOSAnalytics and saves it. Close does nothing beyond the dismissal the dialog buttons
     * already perform.
     */
    static public void changeTestTag()
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Change Test Tag");
        builder.setMessage("Current Test Tag: " + TOSAnalytics.getInstance().tosTestTag + "\n"
                + "Enter new tag below");

        // Set up the input
        final EditText input = new EditText(TOSApplication.getAppContext());
        // Plain text input
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        // The input is created from the application context rather than the activity, and its text
        // color is set here explicitly instead of coming from the dialog theme.
        input.setTextColor(Color.DKGRAY);
        builder.setView(input);

        // Set up the buttons
        builder.setPositiveButton("Change", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                String m_Text = input.getText().toString();
                TOSDebug.logC("Text Entered " + m_Text);
                TOSAnalytics.getInstance().tosTestTag = m_Text;
                TOSAnalytics.getInstance().saveState();
            }
        });
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
            }
        });

        builder.create().show();
    }

    /**
     * Collects a support message of at most 100 characters and sends it as the cSupportMessage
     * event to both Firebase and AppsFlyer, with the standard event parameters.
     */
    static public void showRequestSupportDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Request Support");

        final EditText input = new EditText(TOSApplication.getActivityContext());
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        // Copies the existing filters into an array one slot longer and adds the 100-character
        // limit at the end, so filters already on the field are kept.
        InputFilter[] FilterArray = input.getFilters();
        InputFilter[] NewFilterArray = new InputFilter[FilterArray.length+1];
        System.arraycopy(FilterArray, 0, NewFilterArray, 0, FilterArray.length);
        NewFilterArray[FilterArray.length] = new InputFilter.LengthFilter(100);
        input.setFilters(NewFilterArray);
        // This is real text, not a hint, so sending without editing submits these words as the
        // message.
        input.setText("Enter Message");
        builder.setView(input);

        builder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String m_Text = input.getText().toString();
                Map<String, Object> supportMessageEventParams = new HashMap<String, Object>();
                // The limit matches the input filter, so in practice the 100-character cut does
                // not shorten text that came through the field.
                supportMessageEventParams.put("cMessage", TOSUtilities.limitStrTo100(m_Text));

                // Standard params
                Map<String, Object> standardParamDict = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
                // putAll order decides key clashes: the message goes in first, then the unique
                // parameters, then the standard ones, and a later map overwrites an earlier key of
                // the same name.
                supportMessageEventParams.putAll(TOSUniques.getInstance().uniqueAdalytics2EventParams());
                supportMessageEventParams.putAll(standardParamDict);
                // The map is converted with analyticsMapToBundle, so each value placed in it must
                // be a type that method accepts.
                FirebaseAnalytics.getInstance(TOSApplication.getAppContext()).logEvent("cSupportMessage", TOSUtilities.analyticsMapToBundle(supportMessageEventParams));
                TOSAnalytics.getInstance().sendAfEvent("cSupportMessage", supportMessageEventParams);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Asks the system about this process only; true only when importance is exactly
     * IMPORTANCE_FOREGROUND, so states such as visible but not focused give false.
     */
    static public boolean appInForeground() {
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(myProcess);
        boolean isInForeground = myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        return isInForeground;
    }

    /**
     * Logs a pretty-printed JSON dump of each SDK singleton, skipping whatever
     * TOSGsonExclusionStrategy excludes. Gson serializes fields only, so the computed values from
     * the cDaysSinceInstall, cDaysSincePreviousSesh, cCurrentSeshTime and cLTSeshTime methods are
     * logged on separate lines.
     */
    static public void logHelperClassProperties() {
        Gson gson = new GsonBuilder().setPrettyPrinting().setExclusionStrategies(new TOSGsonExclusionStrategy()).create();
        TOSDebug.logC("Property Dump TOSLifecycle: \n" + gson.toJson(TOSLifecycle.getInstance()));
        TOSDebug.logC("Property Dump TOSUniques: \n" + gson.toJson(TOSUniques.getInstance()));
        TOSDebug.logC("Property Dump TOSAnalytics: \n" + gson.toJson(TOSAnalytics.getInstance()));
        TOSDebug.logC("Property Dump TOSAnalytics: cDaysSinceInstall " + TOSAnalytics.getInstance().cDaysSinceInstall());
        TOSDebug.logC("Property Dump TOSAnalytics: cDaysSincePreviousSesh " + TOSAnalytics.getInstance().cDaysSincePreviousSesh());
        TOSDebug.logC("Property Dump TOSAnalytics: cCurrentSeshTime " + TOSAnalytics.getInstance().cCurrentSeshTime());
        TOSDebug.logC("Property Dump TOSAnalytics: cLTSeshTime " + TOSAnalytics.getInstance().cLTSeshTime());
        TOSDebug.logC("Property Dump TOSLegal: \n" + gson.toJson(TOSLegal.getInstance()));
        TOSDebug.logC("Property Dump TOSAdalytics: \n" + gson.toJson(TOSAdalytics.getInstance()));
    }

    /**
     * Logs every key and value of a bundle under bundleName, one line each; a null bundle logs a
     * single note instead. Values are turned into text by string concatenation.
     */
    static public void logBundle(Bundle bdl, String bundleName) {
        if (bdl == null) {
            TOSDebug.logC(bundleName + " contents: (bundle is null)");
            return;
        }
        Set<String> keys = bdl.keySet();
        Iterator<String> it = keys.iterator();
        while (it.hasNext()) {
            String key = it.next();
            TOSDebug.logC(bundleName + "[" + key + "]: \"" + bdl.get(key) + "\"");
        }
    }

    /**
     * Returns true when any entry of remoteKw is satisfied by the local keywords from getKeywords,
     * so entries combine with OR. Within an entry, terms split on " AND " must all hold: a plain
     * term must be in the list and a "-"-prefixed term must be absent, both by exact string
     * equality. Example: with local "tosGroup:3" and "isOrganic:YES", the entry "isOrganic:YES AND
     * -isDevMode:YES" matches when isDevMode:YES is absent. An empty list gives false. Any
     * exception is reported as a cKeywordCheckException event, and the method then returns false.
     */
    static public boolean remoteKeywordsApply(ArrayList<String> remoteKw) {
        try {
            Boolean outBool = false;
            ArrayList<String> localKw = getKeywords();
            if (TOSDebug.SHOW_DEBUG_LOGS()) {
                // Debug-only logging in batches of 30 keywords per line, with the last partial
                // batch flushed at the final index, so the long list is not written as one huge
                // line.
                ArrayList<String> kwBucket = new ArrayList<String>();
                for (int i = 0; i < localKw.size(); i++) {
                    kwBucket.add(localKw.get(i));
                    if ((i == localKw.size() - 1) || kwBucket.size() == 30) {
                        TOSDebug.logC("remoteKeywordsApply(), local Keywords: " + kwBucket);
                        kwBucket.clear();
                    }
                }
            }
            // OR-like operators are not supported; they are evaluated as single terms including plain text.
            for (String kws: remoteKw) {
                // the terms of one remote keyword string are AND'd together (delimited by " AND "); a leading '-' negates a term
                String kwsString = kws;
                // Pattern.quote makes " AND " match literally as a delimiter. TextUtils.split on
                // an empty entry returns no terms, the inner loop then never runs, and such an
                // entry counts as satisfied.
                ArrayList<String> kwsAnded = new ArrayList<String>(Arrays.asList(TextUtils.split(kwsString, Pattern.quote(" AND "))));
                Boolean candidateOutBool = true;
                for (String andedKws : kwsAnded) {
                    // charAt(0) on an empty term, from text such as "a AND  AND b", throws
                    // StringIndexOutOfBoundsException; the catch below turns that into a false
                    // result plus an analytics event.
                    boolean isNegated = andedKws.charAt(0) == '-';
                    andedKws = (isNegated ? andedKws.substring(1) : andedKws);
                    if ((!isNegated && !localKw.contains(andedKws)) || (isNegated && localKw.contains(andedKws))) {
                        candidateOutBool = false;
                        break;
                    }
                }
                // The first satisfied entry ends the scan with true; an unsatisfied one moves on
                // to the next entry.
                if (candidateOutBool) {
                    outBool = true;
                    break;
                } else if (outBool) {
                    break;
                } else {
                    continue;
                }
            }
            return outBool;
        } catch (Exception e) {
            Map<String, Object> keywordCheckExceptionEventParams = new HashMap<String, Object>();
            // e.toString() is limited to 100 characters so the event parameter stays short.
            keywordCheckExceptionEventParams.put("cDetails", TOSUtilities.limitStrTo100(e.toString()));
            // Standard params
            Map<String, Object> standardParamDict = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
            keywordCheckExceptionEventParams.putAll(TOSUniques.getInstance().uniqueAdalytics2EventParams());
            keywordCheckExceptionEventParams.putAll(standardParamDict);
            FirebaseAnalytics.getInstance(TOSApplication.getAppContext()).logEvent("cKeywordCheckException", analyticsMapToBundle(keywordCheckExceptionEventParams));
            TOSAnalytics.getInstance().sendAfEvent("cKeywordCheckException", keywordCheckExceptionEventParams);
        }
        return false;
    }

    /**
     * Builds the local keyword list that remoteKeywordsApply matches against. The TOSUniques
     * keywords come first, followed by "name:value" entries from build info, preferences and
     * singleton state. Thresholds are written as separate "GreaterThanN:YES/NO" entries because
     * matching is exact string equality and cannot compare numbers. The list is rebuilt on every
     * call.
     */
    static public ArrayList<String> getKeywords() {
        ArrayList<String> localKw = new ArrayList<String>();
        localKw.addAll(TOSUniques.getInstance().getUniqueKeywords());

        SharedPreferences prefs = TOSApplication.getSharedPrefs();
        String appVersion = BuildConfig.VERSION_NAME;
        int versionCodeInt = BuildConfig.VERSION_CODE;
        String versionCode = String.valueOf(versionCodeInt);

        localKw.add("appVersion:"+appVersion);
        localKw.add("versionCode:"+versionCode);
        // One entry per threshold 1 to 100. Example: version code 42 gives
        // versionCodeGreaterThan41:YES and versionCodeGreaterThan42:NO; any code above 100 makes
        // all 100 entries YES.
        for (int i = 1; i <= 100; i++) {
            localKw.add("versionCodeGreaterThan" + i + ":" + (versionCodeInt > i ? "YES" : "NO"));
        }

        localKw.add("firstInstallVersionCode:" + TOSAnalytics.getInstance().firstInstallVersionCode);
        localKw.add("firstInstallVersion:" + TOSAnalytics.getInstance().firstInstallVersion);
        // The installer package name can be null, for example for a package with no recorded
        // installer, which is shown as "tos_null" in the next entry.
        String installerPackageName = TOSApplication.getAppContext().getPackageManager().getInstallerPackageName(TOSApplication.getAppContext().getPackageName());
        localKw.add("installer:" + (installerPackageName == null ? "tos_null" : installerPackageName));
        // A case-insensitive substring test on the installer name; a null name gives NO.
        boolean dtiInstaller = installerPackageName != null && installerPackageName.toLowerCase().contains("dti");
        localKw.add("dtiInstaller:" + (dtiInstaller ? "YES" : "NO"));
        ArrayList<String> legitInstallers = new ArrayList<String>();
        legitInstallers.add("com.android.vending");
        legitInstallers.add("com.amazon.venezia");
        legitInstallers.add("com.sec.android.easymover");
        legitInstallers.add("com.vivo.appstore");
        legitInstallers.add("com.google.android.packageinstaller");
        // Exact match against the five listed installer packages; a null name is not in the list,
        // so it gives NO.
        localKw.add("legitInstaller:" + (legitInstallers.contains(installerPackageName) ? "YES" : "NO"));
        int osVer = android.os.Build.VERSION.SDK_INT;
        localKw.add("osVersion:"+android.os.Build.VERSION.RELEASE);
        localKw.add("osVersionInt:"+osVer);
        // Threshold entries for API levels 15 to 40. Example: SDK_INT 33 gives
        // osVersionIntGreaterThan32:YES and osVersionIntGreaterThan33:NO.
        for (int i = 15; i <= 40; i++) {
            localKw.add("osVersionIntGreaterThan" + i + ":" + (osVer > i ? "YES" : "NO"));
        }
        // compare the current version code with the last version code in which each rate prompt happened
        String lastRatePrepConversionVersionCode = prefs.getString("RatePrepLastShownInVersionCode", "0");
        String lastRatePrepRejectionVersionCode = prefs.getString("RatePrepLastClickedNoVersionCode", "0");
        String lastSystemRateConversionVersionCode = prefs.getString("SystemRateLastRequestedInVersionCode", "0");

        // The preference values are stored as strings and parsed here; a non-numeric value throws
        // NumberFormatException out of this method. The default "0" means never recorded, so any
        // positive version code gives NO. Example: stored "57" with current code 57 gives YES, and
        // with 58 gives NO.
        if ((Integer.parseInt(versionCode) > Integer.parseInt(lastRatePrepConversionVersionCode))) {
            localKw.add("ratePrepShownLatestVersion:NO");
        } else {
            localKw.add("ratePrepShownLatestVersion:YES");
        }
        if ((Integer.parseInt(versionCode) > Integer.parseInt(lastRatePrepRejectionVersionCode))) {
            localKw.add("ratePrepNoClickedLatestVersion:NO");
        } else {
            localKw.add("ratePrepNoClickedLatestVersion:YES");
        }
        if ((Integer.parseInt(versionCode) > Integer.parseInt(lastSystemRateConversionVersionCode))) {
            localKw.add("systemRateRequestedLatestVersion:NO");
        } else {
            localKw.add("systemRateRequestedLatestVersion:YES");
        }

        localKw.add("ratePrepShownAnyVersion:" + (prefs.getBoolean("RatePrepShownInAnyVersion", false) ? "YES" : "NO"));
        localKw.add("ratePrepNoClickedAnyVersion:" + (prefs.getBoolean("RatePrepNoClickedInAnyVersion", false) ? "YES" : "NO"));
        localKw.add("systemRateRequestedAnyVersion:" + (prefs.getBoolean("SystemRateRequestedInAnyVersion", false) ? "YES" : "NO"));
        localKw.add("isDevMode:" + (prefs.getBoolean("isDevModeEnabled", false)  ? "YES" : "NO"));
        // Locale.toString gives the language with its country, such as en_US, while the next entry
        // uses the three-letter ISO 639-2 language code, such as eng.
        localKw.add("languageWithCountry:" + Locale.getDefault().toString());
        localKw.add("language:" + Locale.getDefault().getISO3Language());
        String isDeveloper = "NO";
        localKw.add("isDeveloper:" + isDeveloper);
        String afMediaSource = prefs.getString("AF_Attr-mediaSource","not_set");
        localKw.add("afMediaSource:" + afMediaSource);
        // Exact, case-sensitive comparison with "Organic"; the "not_set" default gives NO.
        localKw.add("isOrganic:" + (afMediaSource.equals("Organic") ? "YES" : "NO"));
        localKw.add("afCampaign:" + prefs.getString("AF_Attr-campaign","not_set"));
        localKw.add("afSiteId:" + prefs.getString("AF_Attr-siteId","not_set"));
        localKw.add("tosGroup:" + TOSAnalytics.getInstance().tosGroup);
        localKw.add("tosGroupSub:" + TOSAnalytics.getInstance().tosGroupSub);
        localKw.add("tosGroupSubSub:" + TOSAnalytics.getInstance().tosGroupSubSub);
        // Each threshold entry calls cDaysSinceInstall() again rather than reusing one value.
        localKw.add("cDaysSinceInstall:" + TOSAnalytics.getInstance().cDaysSinceInstall());
        localKw.add("cDaysSinceInstallGreaterThan0:" + (TOSAnalytics.getInstance().cDaysSinceInstall() > 0 ? "YES" : "NO"));
        localKw.add("cDaysSinceInstallGreaterThan1:" + (TOSAnalytics.getInstance().cDaysSinceInstall() > 1 ? "YES" : "NO"));
        localKw.add("cDaysSinceInstallGreaterThan2:" + (TOSAnalytics.getInstance().cDaysSinceInstall() > 2 ? "YES" : "NO"));
        localKw.add("cDaysSinceInstallGreaterThan7:" + (TOSAnalytics.getInstance().cDaysSinceInstall() > 7 ? "YES" : "NO"));
        localKw.add("cDaysSinceInstallGreaterThan14:" + (TOSAnalytics.getInstance().cDaysSinceInstall() > 14 ? "YES" : "NO"));
        localKw.add("cDaysSinceInstallGreaterThan30:" + (TOSAnalytics.getInstance().cDaysSinceInstall() > 30 ? "YES" : "NO"));
        localKw.add("cDaysSinceInstallGreaterThan60:"+(TOSAnalytics.getInstance().cDaysSinceInstall() > 60 ? "YES" : "NO"));
        localKw.add("cDaysSinceInstallGreaterThan180:"+(TOSAnalytics.getInstance().cDaysSinceInstall() > 180 ? "YES" : "NO"));
        localKw.add("cDaysSinceInstallGreaterThan365:"+(TOSAnalytics.getInstance().cDaysSinceInstall() > 365 ? "YES" : "NO"));
        localKw.add("cDaysSincePreviousSesh:" + TOSAnalytics.getInstance().cDaysSincePreviousSesh());
        localKw.add("cDaysSincePreviousSeshGreaterThan0:" + (TOSAnalytics.getInstance().cDaysSincePreviousSesh() > 0 ? "YES" : "NO"));
        localKw.add("cDaysSincePreviousSeshGreaterThan1:" + (TOSAnalytics.getInstance().cDaysSincePreviousSesh() > 1 ? "YES" : "NO"));
        localKw.add("cDaysSincePreviousSeshGreaterThan2:" + (TOSAnalytics.getInstance().cDaysSincePreviousSesh() > 2 ? "YES" : "NO"));
        localKw.add("cDaysSincePreviousSeshGreaterThan7:" + (TOSAnalytics.getInstance().cDaysSincePreviousSesh() > 7 ? "YES" : "NO"));
        localKw.add("cDaysSincePreviousSeshGreaterThan14:" + (TOSAnalytics.getInstance().cDaysSincePreviousSesh() > 14 ? "YES" : "NO"));
        localKw.add("cDaysSincePreviousSeshGreaterThan30:" + (TOSAnalytics.getInstance().cDaysSincePreviousSesh() > 30 ? "YES" : "NO"));
        localKw.add("cDaysSincePreviousSeshGreaterThan60:" + (TOSAnalytics.getInstance().cDaysSincePreviousSesh() > 60 ? "YES" : "NO"));
        localKw.add("cDaysSincePreviousSeshGreaterThan180:" + (TOSAnalytics.getInstance().cDaysSincePreviousSesh() > 180 ? "YES" : "NO"));
        localKw.add("cDaysSincePreviousSeshGreaterThan365:" + (TOSAnalytics.getInstance().cDaysSincePreviousSesh() > 365 ? "YES" : "NO"));
        localKw.add("cLTSeshCount:" + TOSAnalytics.getInstance().cLTSeshCount);
        localKw.add("cLTSeshCountGreaterThan1:" + (TOSAnalytics.getInstance().cLTSeshCount > 1 ? "YES" : "NO"));
        localKw.add("cLTSeshCountGreaterThan3:" + (TOSAnalytics.getInstance().cLTSeshCount > 3 ? "YES" : "NO"));
        localKw.add("cLTSeshCountGreaterThan5:" + (TOSAnalytics.getInstance().cLTSeshCount > 5 ? "YES" : "NO"));
        localKw.add("cLTSeshCountGreaterThan10:" + (TOSAnalytics.getInstance().cLTSeshCount > 10 ? "YES" : "NO"));

        // floatValue turns the returned Number into a float, so a null from cCurrentSeshTime()
        // would throw NullPointerException here.
        localKw.add("cCurrentSeshTimeGreaterThan30:" + (TOSAnalytics.getInstance().cCurrentSeshTime().floatValue() > 30f ? "YES" : "NO"));
        localKw.add("cCurrentSeshTimeGreaterThan60:" + (TOSAnalytics.getInstance().cCurrentSeshTime().floatValue() > 60f ? "YES" : "NO"));
        localKw.add("cCurrentSeshTimeGreaterThan120:" + (TOSAnalytics.getInstance().cCurrentSeshTime().floatValue() > 120f ? "YES" : "NO"));
        localKw.add("cCurrentSeshTimeGreaterThan300:" + (TOSAnalytics.getInstance().cCurrentSeshTime().floatValue() > 300f ? "YES" : "NO"));
        localKw.add("cCurrentSeshTimeGreaterThan600:" + (TOSAnalytics.getInstance().cCurrentSeshTime().floatValue() > 600f ? "YES" : "NO"));
        localKw.add("cCurrentSeshTimeGreaterThan1800:" + (TOSAnalytics.getInstance().cCurrentSeshTime().floatValue() > 1800f ? "YES" : "NO"));
        localKw.add("cCurrentSeshTimeGreaterThan3600:" + (TOSAnalytics.getInstance().cCurrentSeshTime().floatValue() > 3600f ? "YES" : "NO"));

        localKw.add("cLTSeshTimeGreaterThan30:" + (TOSAnalytics.getInstance().cLTSeshTime().floatValue() > 30f ? "YES" : "NO"));
        localKw.add("cLTSeshTimeGreaterThan60:" + (TOSAnalytics.getInstance().cLTSeshTime().floatValue() > 60f ? "YES" : "NO"));
        localKw.add("cLTSeshTimeGreaterThan300:" + (TOSAnalytics.getInstance().cLTSeshTime().floatValue() > 300f ? "YES" : "NO"));
        localKw.add("cLTSeshTimeGreaterThan600:" + (TOSAnalytics.getInstance().cLTSeshTime().floatValue() > 600f ? "YES" : "NO"));
        localKw.add("cLTSeshTimeGreaterThan1800:" + (TOSAnalytics.getInstance().cLTSeshTime().floatValue() > 1800f ? "YES" : "NO"));
        localKw.add("cLTSeshTimeGreaterThan3600:" + (TOSAnalytics.getInstance().cLTSeshTime().floatValue() > 3600f ? "YES" : "NO"));
        localKw.add("cLTSeshTimeGreaterThan21600:" + (TOSAnalytics.getInstance().cLTSeshTime().floatValue() > 21600f ? "YES" : "NO")); // 6h
        localKw.add("cLTSeshTimeGreaterThan86400:" + (TOSAnalytics.getInstance().cLTSeshTime().floatValue() > 86400f ? "YES" : "NO")); // 24h

        // Unlike the session times, cDaysActive is read as a field, not a method.
        localKw.add("cDaysActive:" + TOSAnalytics.getInstance().cDaysActive);
        localKw.add("cDaysActiveGreaterThan0:" + (TOSAnalytics.getInstance().cDaysActive > 0 ? "YES" : "NO"));
        localKw.add("cDaysActiveGreaterThan1:" + (TOSAnalytics.getInstance().cDaysActive > 1 ? "YES" : "NO"));
        localKw.add("cDaysActiveGreaterThan3:" + (TOSAnalytics.getInstance().cDaysActive > 3 ? "YES" : "NO"));
        localKw.add("cDaysActiveGreaterThan7:" + (TOSAnalytics.getInstance().cDaysActive > 7 ? "YES" : "NO"));
        localKw.add("cDaysActiveGreaterThan30:" + (TOSAnalytics.getInstance().cDaysActive > 30 ? "YES" : "NO"));
        localKw.add("cDaysActiveGreaterThan90:" + (TOSAnalytics.getInstance().cDaysActive > 90 ? "YES" : "NO"));
        localKw.add("cDaysActiveGreaterThan365:" + (TOSAnalytics.getInstance().cDaysActive > 365 ? "YES" : "NO"));

        // Both values are in microseconds, so dividing by 1,000,000 gives seconds. Example: a
        // timestamp 45 seconds old gives 45.0, which passes the 30s test and fails the 5m one. A
        // timestamp of 0 would make every threshold below YES.
        Double timeSinceLastFullSec = (NOW_MICROS()-TOSAdalytics.getInstance().lastFullImpTimestamp)/1000000d;
        localKw.add("timeSinceLastFullGreaterThan30s:" + (timeSinceLastFullSec > 30 ? "YES" : "NO"));
        localKw.add("timeSinceLastFullGreaterThan5m:" + (timeSinceLastFullSec > 300 ? "YES" : "NO"));
        localKw.add("timeSinceLastFullGreaterThan10m:" + (timeSinceLastFullSec > 600 ? "YES" : "NO"));
        localKw.add("timeSinceLastFullGreaterThan30m:" + (timeSinceLastFullSec > 1800 ? "YES" : "NO"));
        localKw.add("timeSinceLastFullGreaterThan1h:" + (timeSinceLastFullSec > 3600 ? "YES" : "NO"));
        localKw.add("timeSinceLastFullGreaterThan24h:" + (timeSinceLastFullSec > 86400 ? "YES" : "NO"));
        // The multipliers keep the thresholds in seconds: 172800, 259200 and 604800 for 48 hours,
        // 72 hours and one week; all fit easily in an int.
        localKw.add("timeSinceLastFullGreaterThan48h:" + (timeSinceLastFullSec > 86400 * 2 ? "YES" : "NO"));
        localKw.add("timeSinceLastFullGreaterThan72h:" + (timeSinceLastFullSec > 86400 * 3 ? "YES" : "NO"));
        localKw.add("timeSinceLastFullGreaterThan1w:" + (timeSinceLastFullSec > 86400 * 7 ? "YES" : "NO"));

        // is update available, if GP...
        Integer daysUpdateAvail = TOSInAppUpdater.getInstance().daysSinceGPUpdateAvailable();
        localKw.add("daysUpdateAvailable:" + daysUpdateAvail);
        if (daysUpdateAvail == null) {
            localKw.add("daysUpdateAvailableGreaterThan1:null");
            localKw.add("daysUpdateAvailableGreaterThan2:null");
            localKw.add("daysUpdateAvailableGreaterThan3:null");
            localKw.add("daysUpdateAvailableGreaterThan7:null");
            localKw.add("daysUpdateAvailableGreaterThan14:null");
            localKw.add("daysUpdateAvailableGreaterThan30:null");
            localKw.add("daysUpdateAvailableGreaterThan60:null");
            localKw.add("daysUpdateAvailableGreaterThan90:null");
        } else {
            localKw.add("daysUpdateAvailableGreaterThan1:" + (daysUpdateAvail > 1 ? "YES" : "NO"));
            localKw.add("daysUpdateAvailableGreaterThan2:" + (daysUpdateAvail > 2 ? "YES" : "NO"));
            localKw.add("daysUpdateAvailableGreaterThan3:" + (daysUpdateAvail > 3 ? "YES" : "NO"));
            localKw.add("daysUpdateAvailableGreaterThan7:" + (daysUpdateAvail > 7 ? "YES" : "NO"));
            localKw.add("daysUpdateAvailableGreaterThan14:" + (daysUpdateAvail > 14 ? "YES" : "NO"));
            localKw.add("daysUpdateAvailableGreaterThan30:" + (daysUpdateAvail > 30 ? "YES" : "NO"));
            localKw.add("daysUpdateAvailableGreaterThan60:" + (daysUpdateAvail > 60 ? "YES" : "NO"));
            localKw.add("daysUpdateAvailableGreaterThan90:" + (daysUpdateAvail > 90 ? "YES" : "NO"));
        }

        // Both entries come from the same flag with opposite values, so exactly one of
        // isLimited:YES and adIdAvailableAndUsable:YES is present.
        localKw.add("isLimited:" + (TOSLegal.getInstance().cLimitAdTrackingEnabled ? "YES" : "NO"));
        localKw.add("adIdAvailableAndUsable:" + (TOSLegal.getInstance().cLimitAdTrackingEnabled ? "NO" : "YES"));
        localKw.add("cGDPRApplies:" + TOSLegal.getInstance().cGDPRAppliesString);
        localKw.add("cDeviceGeoForConsent:" + TOSLegal.getInstance().cDeviceGeoForConsent);
        localKw.add("cGDPRFormShown:" + (TOSLegal.getInstance().cGDPRFormShown ? "YES" : "NO"));
        localKw.add("cGDPRResponseRecorded:" + (TOSLegal.getInstance().cGDPRResponseRecorded ? "YES" : "NO"));
        localKw.add("doNotSell:" + (TOSLegal.getInstance().doNotSell ? "YES" : "NO"));
        localKw.add("cTermsAndPrivacyNoticeShown:" + (TOSLegal.getInstance().cTermsAndPrivacyNoticeShown ? "YES" : "NO"));
        localKw.add("cTermsAndPrivacyAccepted:" + (TOSLegal.getInstance().cTermsAndPrivacyAccepted ? "YES" : "NO"));
        // Fixed SDK markers. The "Plus" tags have no colon, so a remote rule names them as bare
        // terms; each one listed here is present, so a rule requiring one of these releases or
        // later matches this build.
        localKw.add("hasTOSSDK:YES");
        localKw.add("TOSSDKVersion:2.4.5");
        {
            localKw.add("TOSSDKv1.1.0Plus");
            localKw.add("TOSSDKv1.1.2Plus");
            localKw.add("TOSSDKv1.1.4Plus");
            localKw.add("TOSSDKv1.1.5Plus");
            localKw.add("TOSSDKv1.1.6Plus");
            localKw.add("TOSSDKv1.1.9Plus");

            // 2.x Plus
            localKw.add("TOSSDKv2.0.3Plus");
            localKw.add("TOSSDKv2.0.4Plus");
            localKw.add("TOSSDKv2.0.5Plus");
            localKw.add("TOSSDKv2.0.6Plus");
            localKw.add("TOSSDKv2.0.7Plus");
            localKw.add("TOSSDKv2.1.0Plus");
            localKw.add("TOSSDKv2.1.1Plus");
            localKw.add("TOSSDKv2.1.2Plus");
            localKw.add("TOSSDKv2.1.3Plus");
            localKw.add("TOSSDKv2.1.4Plus");
            localKw.add("TOSSDKv2.1.5Plus");
            localKw.add("TOSSDKv2.1.7Plus");
            localKw.add("TOSSDKv2.1.8Plus");
            localKw.add("TOSSDKv2.1.9Plus");
            localKw.add("TOSSDKv2.1.10Plus");
            localKw.add("TOSSDKv2.1.11Plus");
            localKw.add("TOSSDKv2.1.12Plus");
            localKw.add("TOSSDKv2.2.0Plus");
            localKw.add("TOSSDKv2.2.1Plus");
            localKw.add("TOSSDKv2.2.2Plus");
            localKw.add("TOSSDKv2.2.3Plus");
            localKw.add("TOSSDKv2.3.0Plus");
            localKw.add("TOSSDKv2.4.0Plus");
            localKw.add("TOSSDKv2.4.1Plus");
            localKw.add("TOSSDKv2.4.2Plus");
            localKw.add("TOSSDKv2.4.3Plus");
            localKw.add("TOSSDKv2.4.4Plus");
            localKw.add("TOSSDKv2.4.5Plus");
        }

        // Integer counters from preferences, defaulting to 0 when never stored.
        localKw.add("intDialogDoSomething:"+prefs.getInt("intDialogDoSomething", 0));
        localKw.add("intDialogDoNothing:"+prefs.getInt("intDialogDoNothing", 0));
        localKw.add("intDialogRate:"+prefs.getInt("intDialogRate", 0));
        localKw.add("intDialogUrl:"+prefs.getInt("intDialogUrl", 0));
        localKw.add("intIAPUrl:"+prefs.getInt("intIAPUrl", 0));

        // The last entry, added after all the others, so its presence shows that the list was
        // built to the end.
        localKw.add("endofKeywords:YES");

        return localKw;
    }

    /**
     * Writes the message in upper case 1000 times through TOSDebug.logC when debug logs are on,
     * and does nothing otherwise.
     */
    static public void bigScreamingLog(String messageName) {
        if (!TOSDebug.SHOW_DEBUG_LOGS()) return;
        for (int i = 0; i < 1000; i++) {
            TOSDebug.logC("!!!!!!!!!!!!!!!!!! " + messageName.toUpperCase() + " !!!!!!!!!!!!!!!!!!!");
        }
    }
}
