/*
 * Acts as an AdMob custom-event interstitial that, instead of a network ad, shows a configurable
 * dialog, starts a Google Play in-app update, or opens and closes with no UI. All of this is
 * driven by a pipe-delimited server parameter. requestInterstitialAd substitutes the app name and
 * parses the parameter into fields. For update actions it checks OS level and update availability,
 * then checks impression caps in SharedPreferences and the keywords before calling onAdLoaded.
 * showInterstitial later acts on those same fields, drives the listener's open/click/close
 * callbacks, and records per-ID lifetime and daily impression counts, which impCapPass reads on
 * the next request. Failures and impressions are logged to Firebase and AppsFlyer.
 */
package com.elvenor.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.adrevenue.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class TOSAdMobCustomInterstitial implements CustomEventInterstitial {

    // implements CustomEventInterstitial interface -------------------------------------------------------------------------------

    private CustomEventInterstitialListener mListener;
    /**
     * Holds the parameter after substitution; the parse, the show and every analytics event read
     * it.
     */
    private String mServerParameter;

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameter, MediationAdRequest mediationAdRequest, Bundle customEventExtras) {

        TOSDebug.logC("requestInterstitialAd with serverParameter: " + serverParameter);

        // Kept in a field because showInterstitial and the dialog click handlers report through it
        // later.
        mListener = listener;

        // First make sure we've been handed a valid server parameter
        if (TextUtils.isEmpty(serverParameter)) {
            mListener.onAdFailedToLoad(new AdError(771, "Empty Server Parameter", TOSAdMobCustomInterstitial.class.getSimpleName()));
            return;
        } else {
            // Replaces each "<app_name>" placeholder with the app_name string resource.
            mServerParameter = serverParameter.replace("<app_name>", TOSApplication.getAppContext().getString(R.string.app_name));
        }

        // Fills every configuration field; the checks below and showInterstitial read those
        // fields, so no later step runs if parsing fails.
        if (!parseConfiguration()) {
            mListener.onAdFailedToLoad(new AdError(772, "Invalid Server Configuration", TOSAdMobCustomInterstitial.class.getSimpleName()));
            return;
        }

        // See if this is an in app updater action
        if (mAction.equals("iau_flex") || mAction.equals("iau_flex_np")) {
            // Both flexible variants need API 21 or higher and an update reported as available;
            // the immediate variants below follow the same pattern.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mListener.onAdFailedToLoad(new AdError(768, "IAU not supported on this OS Version", TOSAdMobCustomInterstitial.class.getSimpleName()));
                return;
            }

            if (!TOSInAppUpdater.getInstance().flexibleUpdateAvailable()) {
                mListener.onAdFailedToLoad(new AdError(767, "Flexible Update not available", TOSAdMobCustomInterstitial.class.getSimpleName()));
                return;
            }
        }

        if (mAction.equals("iau_imm") || mAction.equals("iau_imm_np")) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mListener.onAdFailedToLoad(new AdError(768, "IAU not supported on this OS Version", TOSAdMobCustomInterstitial.class.getSimpleName()));
                return;
            }

            if (!TOSInAppUpdater.getInstance().immediateUpdateAvailable()) {
                mListener.onAdFailedToLoad(new AdError(766, "Immediate Update not available", TOSAdMobCustomInterstitial.class.getSimpleName()));
                return;
            }
        }

        // See if frequency of this dialog allows us to show
        if (!impCapPass()) {
            // Fails when impCapPass finds this custom ID over its lifetime or daily cap, or cannot
            // read its stored counts.
            mListener.onAdFailedToLoad(new AdError(769, "Frequency capped on device", TOSAdMobCustomInterstitial.class.getSimpleName()));
            return;
        }

        // See if this interstitial should apply based on keywords
        if (mKwArray == null || mKwArray.isEmpty() || TOSUtilities.remoteKeywordsApply(mKwArray)) {

            // An empty keyword list counts as a match, just as a list that
            // TOSUtilities.remoteKeywordsApply accepts does.
            TOSDebug.logC("Keywords apply and not impression capped, load TOS Custom Dialog");

            // Notify listener that interstitial received successfully
            mListener.onAdLoaded();
        } else {
            TOSDebug.logC("Keywords do NOT apply, load failed for TOS Custom Dialog");

            mListener.onAdFailedToLoad(new AdError(773, "No Fill", TOSAdMobCustomInterstitial.class.getSimpleName()));
        }
    }

    @Override
    public void showInterstitial() {

        // Reads only fields set by the last requestInterstitialAd that reached onAdLoaded.
        TOSDebug.logC("showInterstitial with mServerParameter: " + mServerParameter);

        // One editor serves both the URL counter and the impression counts; each of those blocks
        // calls apply itself.
        SharedPreferences pref = TOSApplication.getSharedPrefs();
        SharedPreferences.Editor edit = pref.edit();

        // "blocker" shows nothing: it logs an impression and opens then closes at once, so the
        // slot counts as used.
        if (mAction.equals("blocker")) {
            // Completely block just to give the impression this was a custom dialog even though it wasn't to the user
            sendCustomDialogEvent("cCustDialogImp", null);

            mListener.onAdOpened();
            mListener.onAdClosed();
        } else if (Arrays.asList("url", "force_url", "msg", "iau_flex", "iau_imm").contains(mAction)) {
            // Display the custom dialog

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TOSApplication.getActivityContext());

            // The launcher icon is loaded through the activity context, the same context the
            // dialog is built with.
            alertDialogBuilder.setIcon(TOSApplication.getActivityContext().getResources().getDrawable(com.elvenor.freecellSolitaireGP.R.mipmap.ic_launcher));

            // set dialog message
            if (mTitle != null) {
                alertDialogBuilder.setTitle(mTitle);
            }

            if (mMessage != null) {
                alertDialogBuilder.setMessage(mMessage);
            }

            // Not cancelable, so the dialog closes only through a button, and every button handler
            // ends in onAdClosed.
            alertDialogBuilder.setCancelable(false);

            // Only exactly 2 gives a confirm and a dismiss button; 0, 1 or any other value gives
            // the single dismiss button in the else branch.
            if (mNumButtons == 2) {
                alertDialogBuilder
                        .setPositiveButton(mConfirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // With two buttons, "url" opens the destination and the update
                                // actions start their update. "msg" and "force_url" just close.
                                sendCustomDialogEvent("cCustDialogClickPos", null);

                                if (mAction.equals("url")) {
                                    mListener.onAdClicked();
                                    mListener.onAdLeftApplication();

                                    // The value "store" opens this app's store listing; any other
                                    // value is opened as a URL.
                                    if (mDestURL.equals("store")) {
                                        // go to app store
                                        TOSUtilities.goToThisAppsStoreListing();
                                    } else {
                                        // go to Url
                                        TOSUtilities.goToUrl(mDestURL);
                                    }
                                } else if (mAction.equals("iau_flex") || mAction.equals("iau_imm")) {
                                    // Update actions report a click but not onAdLeftApplication,
                                    // unlike the URL path above.
                                    mListener.onAdClicked();

                                    if (mAction.equals("iau_flex")) {
                                        TOSInAppUpdater.getInstance().startFlexibleUpdate();
                                    } else {
                                        TOSInAppUpdater.getInstance().startImmediateUpdate();
                                    }
                                }

                                // Reached for every positive click, whatever the action, so the
                                // listener always sees the close.
                                mListener.onAdClosed();
                            }
                        })
                        .setNegativeButton(mDismiss, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                sendCustomDialogEvent("cCustDialogClickNeg", null);

                                mListener.onAdClosed();
                            }
                        });
            } else {
                // With one button, the dismiss button itself runs "force_url" navigation or the
                // update for the two update actions. For "url" or "msg" it only closes.
                alertDialogBuilder
                        .setNegativeButton(mDismiss, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                sendCustomDialogEvent("cCustDialogClickNeg", null);

                                if (mAction.equals("force_url")) {
                                    mListener.onAdClicked();
                                    mListener.onAdLeftApplication();

                                    if (mDestURL.equals("store")) {
                                        // go to app store
                                        TOSUtilities.goToThisAppsStoreListing();
                                    } else {
                                        // go to Url
                                        TOSUtilities.goToUrl(mDestURL);
                                    }
                                } else if (mAction.equals("iau_flex") || mAction.equals("iau_imm")) {
                                    mListener.onAdClicked();

                                    if (mAction.equals("iau_flex")) {
                                        TOSInAppUpdater.getInstance().startFlexibleUpdate();
                                    } else {
                                        TOSInAppUpdater.getInstance().startImmediateUpdate();
                                    }
                                }

                                mListener.onAdClosed();
                            }
                        });
            }

            // show dialog
            alertDialogBuilder.show();

            // Notify listener the dialog is open
            mListener.onAdOpened();

            // The impression is logged after the dialog is shown and onAdOpened is sent.
            sendCustomDialogEvent("cCustDialogImp", null);

            // "intDialogUrl" counts URL-dialog showings across all custom IDs; only the "url"
            // action raises it.
            if (mAction.equals("url")) {
                // Increase URL dialog shown for rating incentive by one
                int intDialogUrl = pref.getInt("intDialogUrl", 0) + 1;
                edit.putInt("intDialogUrl", intDialogUrl);
                edit.apply();
            }
        } else  if (Arrays.asList("iau_flex_np", "iau_imm_np").contains(mAction)) {
            // Trigger Google Play In-App Update

            sendCustomDialogEvent("cCustDialogImp", null);

            // The "_np" update variants start the update with no dialog, then open and close the
            // ad at once.
            if (mAction.equals("iau_flex_np")) {
                TOSInAppUpdater.getInstance().startFlexibleUpdate();
            } else {
                TOSInAppUpdater.getInstance().startImmediateUpdate();
            }

            mListener.onAdOpened();
            mListener.onAdClosed();
        } else {
            // An action outside the handled lists fails at show time, and the return skips
            // impression counting.
            sendCustomDialogEvent("cCustDialogErrAction", null);
            mListener.onAdFailedToLoad(new AdError(766, "Unsupported Action in Config", TOSAdMobCustomInterstitial.class.getSimpleName()));
            return;
        }

        // Counting runs only when a custom ID was configured, the same condition under which
        // impCapPass applies caps.
        if (!TextUtils.isEmpty(mCustID)) {
            // Increase impression count of this custom dialog ID
            int ltImpCount = pref.getInt("AMCustInterstitial_ltImpCount_" + mCustID, 0) + 1;
            edit.putInt("AMCustInterstitial_ltImpCount_" + mCustID, ltImpCount);

            // The default entry's date never equals today, so a first impression takes the reset
            // branch and stores a count of 1.
            String rawDayImpStr = pref.getString("AMCustInterstitial_dailyImpCount_" + mCustID, "2000-01-01,0");

            String[] sArray = TextUtils.split(rawDayImpStr, Pattern.quote(","));
            String savedDayStr = sArray[0];

            String nowStr = TOSUtilities.todayDateStringIso();
            if (savedDayStr.equals(nowStr)) {
                // Last impression was today, increase count by one
                int dailyImpCount = TextUtils.isEmpty(sArray[1]) ? 0 : Integer.parseInt(sArray[1]);
                dailyImpCount++;
                edit.putString("AMCustInterstitial_dailyImpCount_" + mCustID, nowStr + "," + dailyImpCount);
            } else {
                // Last impression was NOT today, reset count to one
                edit.putString("AMCustInterstitial_dailyImpCount_" + mCustID, nowStr + ",1");
            }

            // Applied asynchronously; impCapPass on the next request reads these counts.
            edit.apply();
        }
    }

    // parse server configuration -------------------------------------------------------------------------------------------------

    private String mTitle, mMessage, mConfirm, mDismiss, mAction, mDestURL;
    /**
     * Parsed from field 2; an empty field gives 0, and so does the single-button layout.
     */
    private int mNumButtons;
    /**
     * Keywords from field 7, split on " OR "; empty means no keyword restriction.
     */
    private ArrayList<String> mKwArray = new ArrayList<>();
    /**
     * Optional field 8; null or empty turns off both caps and impression counting.
     */
    private String mCustID;
    /**
     * Lifetime cap from optional field 9; 0 means unlimited.
     */
    private int mLTImpCap;
    /**
     * Daily cap from optional field 10; 0 means unlimited.
     */
    private int mDailyImpCap;

    /**
     * Needs at least 8 fields; fewer throw an index exception, and a non-numeric button count or
     * cap throws NumberFormatException. Both are caught, so the method returns false.
     */
    private boolean parseConfiguration() {
        try {
            // [title]|[message]|[numberButtons:0-2]|[confirmButtonText]|[cancelButtonText]|[ACTION:url,force_url,msg,iau_flex,iau_imm,iau_flex_np,iau_imm_np,blocker]|[url_ORstore]|[keywords]
            String[] sArray = TextUtils.split(mServerParameter, Pattern.quote("|"));

            mTitle = sArray[0];
            mMessage = sArray[1];
            mNumButtons = TextUtils.isEmpty(sArray[2]) ? 0 : Integer.parseInt(sArray[2]);
            mConfirm = sArray[3];
            mDismiss = sArray[4];
            mAction = sArray[5];
            mDestURL = sArray[6];
            mKwArray = new ArrayList<>(Arrays.asList(TextUtils.split(sArray[7], Pattern.quote(" OR "))));

            // For a parameter ending "|promo|3|1", the custom ID is "promo" with a lifetime cap of
            // 3 and a daily cap of 1. If only 9 fields exist, both caps stay 0.
            mCustID = sArray.length >= 9 ? sArray[8] : null;
            mLTImpCap = sArray.length >= 10 && !TextUtils.isEmpty(sArray[9]) ? Integer.parseInt(sArray[9]) : 0;
            mDailyImpCap = sArray.length >= 11 && !TextUtils.isEmpty(sArray[10]) ? Integer.parseInt(sArray[10]) : 0;

            TOSDebug.logC("mTitle: " + mTitle);
            TOSDebug.logC("mMessage: " + mMessage);
            TOSDebug.logC("mNumButtons: " + mNumButtons);
            TOSDebug.logC("mConfirm: " + mConfirm);
            TOSDebug.logC("mDismiss: " + mDismiss);
            TOSDebug.logC("mAction: " + mAction);
            TOSDebug.logC("mDestURL: " + mDestURL);
            TOSDebug.logC("mKwArray: " + mKwArray);

            TOSDebug.logC("mCustID: " + mCustID);
            TOSDebug.logC("mLTImpCap: " + mLTImpCap);
            TOSDebug.logC("mDailyImpCap: " + mDailyImpCap);

            return true;
        } catch (Exception e) {
            Map<String, Object> eventParams = new HashMap<>();
            eventParams.put("cDetails", TOSUtilities.limitStrTo100(e.toString()));

            sendCustomDialogEvent("cCustDialogErrConfig", eventParams);

            return false;
        }
    }

    // check impression frequency cap from shared prefs ---------------------------------------------------------------------------

    private boolean impCapPass() {
        // Matches the counting rule in showInterstitial: with no ID nothing is counted, so nothing
        // is capped.
        if (TextUtils.isEmpty(mCustID)) {
            // No impression cap to check at all so pass
            return true;
        }

        SharedPreferences pref = TOSApplication.getSharedPrefs();

        boolean ltPass;
        boolean dailyPass;

        // Check if within life time impression cap --------------------------------------------------
        int ltImpCount = pref.getInt("AMCustInterstitial_ltImpCount_"+mCustID, 0);
        TOSDebug.logC("ltImpCount: " + ltImpCount);

        // With cap 3, a stored count of 2 passes and 3 fails; a cap of 0 always passes.
        ltPass = !(mLTImpCap != 0 && ltImpCount >= mLTImpCap);

        // Check if within daily impression cap ------------------------------------------------------
        try {
            // Get daily impression info and check if capped
            String rawDayImpStr = pref.getString("AMCustInterstitial_dailyImpCount_" + mCustID, "2000-01-01,0");
            TOSDebug.logC("rawDayImpStr: " + rawDayImpStr);

            String[] sArray = TextUtils.split(rawDayImpStr, Pattern.quote(","));
            String savedDayStr = sArray[0];
            // The stored value has the form "date,count"; an entry without a comma makes sArray[1]
            // throw, which is handled by the catch below.
            int dailyImpCount = TextUtils.isEmpty(sArray[1]) ? 0 : Integer.parseInt(sArray[1]);

            String nowStr = TOSUtilities.todayDateStringIso();
            TOSDebug.logC("nowDateStr: " + nowStr);

            // With a daily cap of 1, "today,1" fails. An entry from an earlier day passes, because
            // its count belongs to that day.
            if (savedDayStr.equals(nowStr)) {
                // Last impression was today, check daily impression count against limit
                dailyPass = !(mDailyImpCap != 0 && dailyImpCount >= mDailyImpCap);
            } else {
                // Not the same day so must be first impression on new day because customer ID has impressions
                dailyPass = true;
            }
        } catch (Exception e) {
            Map<String, Object> eventParams = new HashMap<>();
            eventParams.put("cDetails", TOSUtilities.limitStrTo100(e.toString()));

            sendCustomDialogEvent("cCustDialogErrImpCap", eventParams);

            // An unreadable daily entry is logged and treated as capped, so the request fails with
            // the frequency error.
            return false;
        }

        // Both caps must pass; lifetime and daily are judged separately.
        return ltPass && dailyPass;
    }

    // send analytics to firebase and appsflyer -----------------------------------------------------------------------------------

    private void sendCustomDialogEvent(String eventName, Map<String,Object> customParams) {

        // Works like the banner version: params are merged with later maps overriding earlier
        // ones. Only the AppsFlyer copy carries cServerParam.
        Map<String, Object> analyticsParams = new HashMap<>();

        Map<String, Object> taplyticsParams = TOSAnalytics.getInstance().TOSAnalyticsEventParams();

        analyticsParams.putAll(TOSUniques.getInstance().uniqueAdalytics2EventParams());
        analyticsParams.putAll(taplyticsParams);

        if (customParams != null) {
            analyticsParams.putAll(customParams);
        }

        Map<String, Object> eventParams = new HashMap<>();
        eventParams.putAll(analyticsParams);

        eventParams.put("cServerParam", mServerParameter);

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(TOSApplication.getAppContext());

        mFirebaseAnalytics.logEvent(eventName, TOSUtilities.analyticsMapToBundle(analyticsParams));

        TOSAnalytics.getInstance().sendAfEvent(eventName, eventParams);
    }

    /**
     * The lifecycle callbacks hold no resources, so they do nothing; the dialog is not dismissed
     * on destroy.
     */
    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
