/*
 * Serves as an AdMob custom-event banner that either fills the slot with an empty View or reports
 * no fill, driven by a pipe-delimited server parameter. requestBannerAd puts the app name into the
 * parameter, then parseConfiguration splits it into the action and keyword fields. Keyword
 * matching through TOSUtilities then picks the listener callback. Parse failures are sent as
 * analytics events to Firebase and AppsFlyer through sendCustomDialogEvent, and the lifecycle
 * callbacks do nothing.
 */
package com.elvenor.helpers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.appsflyer.adrevenue.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class TOSAdMobCustomBanner implements CustomEventBanner {

    // implements CustomEventBanner interface -------------------------------------------------------------------------------------

    CustomEventBannerListener mListener;
    /**
     * Server parameter after the app-name substitution; parseConfiguration splits it and
     * sendCustomDialogEvent attaches it to events.
     */
    private String mServerParameter;

    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener listener, String serverParameter, AdSize size,
                                MediationAdRequest mediationAdRequest, Bundle customEventExtras) {

        TOSDebug.logC("requestBannerAd with serverParameter: " + serverParameter);
        // Stored before any check so that every failure path below can report through the same
        // listener.
        mListener = listener;

        // First make sure we've been handed a valid server parameter
        if (TextUtils.isEmpty(serverParameter)) {
            mListener.onAdFailedToLoad(new AdError(771, "Empty Server Parameter", TOSAdMobCustomBanner.class.getSimpleName()));
            return;
        } else {
            // Replaces each "<app_name>" placeholder with the app_name string resource before
            // parsing.
            mServerParameter = serverParameter.replace("<app_name>", TOSApplication.getAppContext().getString(R.string.app_name));
        }

        // Must run before the keyword test, since it sets mKwArray and mAction from this request's
        // parameter.
        if (!parseConfiguration()) {
            mListener.onAdFailedToLoad(new AdError(772, "Invalid Server Configuration", TOSAdMobCustomBanner.class.getSimpleName()));
            return;
        }

        // See if this banner should apply based on keywords
        if (mKwArray == null || mKwArray.isEmpty() || TOSUtilities.remoteKeywordsApply(mKwArray)) {

            // An empty keyword field splits to an empty list, so a parameter such as
            // "t|m|0|ok|no|blocker|store|" loads without any keyword match.
            TOSDebug.logC("Keywords apply, execute action");

            // Only the "blocker" action fills the slot; the blank View has no content and only
            // takes the place another banner would have used.
            if (!TextUtils.isEmpty(mAction) && mAction.equals("blocker")) {

                View blockerView = new View(context);

                // Notify listener that custom banner received successfully
                mListener.onAdLoaded(blockerView);
            } else {
                TOSDebug.logC("Keywords do NOT apply or invalid action, load failed for TOS Custom Banner");

                mListener.onAdFailedToLoad(new AdError(773, "No Fill", TOSAdMobCustomBanner.class.getSimpleName()));
            }

        } else {
            TOSDebug.logC("Keywords do NOT apply or invalid action, load failed for TOS Custom Banner");

            mListener.onAdFailedToLoad(new AdError(773, "No Fill", TOSAdMobCustomBanner.class.getSimpleName()));
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    // parse server configuration -------------------------------------------------------------------------------------------------

    private String mAction;
    private ArrayList<String> mKwArray = new ArrayList<>();

    /**
     * Reads only field 5 (action) and field 7 (keywords); a parameter with fewer than 8 fields,
     * such as "a|b", throws an index exception that is caught here, so it returns false.
     */
    private boolean parseConfiguration() {
        try {
            // Pattern.quote is needed because split takes a regex, and a bare "|" would be read as
            // alternation.
            String[] sArray = TextUtils.split(mServerParameter, Pattern.quote("|"));

            mAction = sArray[5];
            // Keywords are separated by the literal " OR ", so "cards OR puzzle" becomes [cards,
            // puzzle].
            mKwArray = new ArrayList<>(Arrays.asList(TextUtils.split(sArray[7], Pattern.quote(" OR "))));

            TOSDebug.logC("mAction: " + mAction);
            TOSDebug.logC("mKwArray: " + mKwArray);

            return true;
        } catch (Exception e) {
            Map<String, Object> eventParams = new HashMap<>();
            // The exception text is shortened before it is sent as event detail.
            eventParams.put("cDetails", TOSUtilities.limitStrTo100(e.toString()));

            sendCustomDialogEvent("cCustAMBannerErrConfig", eventParams);

            return false;
        }
    }

    // send analytics to firebase and appsflyer -----------------------------------------------------------------------------------

    private void sendCustomDialogEvent(String eventName, Map<String,Object> customParams) {

        // Maps are merged in order: unique params, then analytics params, then custom params. A
        // later putAll overwrites an earlier one on a shared key.
        Map<String, Object> analyticsParams = new HashMap<>();

        Map<String, Object> taplyticsParams = TOSAnalytics.getInstance().TOSAnalyticsEventParams();

        analyticsParams.putAll(TOSUniques.getInstance().uniqueAdalytics2EventParams());
        analyticsParams.putAll(taplyticsParams);

        if (customParams != null) {
            analyticsParams.putAll(customParams);
        }

        Map<String, Object> eventParams = new HashMap<>();
        eventParams.putAll(analyticsParams);

        // cServerParam goes only into the AppsFlyer copy; the Firebase bundle is built from
        // analyticsParams without it.
        eventParams.put("cServerParam", mServerParameter);

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(TOSApplication.getAppContext());

        mFirebaseAnalytics.logEvent(eventName, TOSUtilities.analyticsMapToBundle(analyticsParams));

        TOSAnalytics.getInstance().sendAfEvent(eventName, eventParams);
    }
}
