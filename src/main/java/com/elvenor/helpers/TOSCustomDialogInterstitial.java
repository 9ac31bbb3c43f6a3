/*
 * Serves an in-house interstitial to MoPub as an AlertDialog whose text, buttons and action come
 * from the ad's server extras. load checks and copies the extras and builds the dialog, which
 * reports the load to the load listener. show displays the dialog, counts in SharedPreferences how
 * often each action was shown, and reports the impression. The button handlers then rate the app
 * through the in-app review flow, open a url, or just dismiss, and report clicks and dismissals to
 * the interaction listener themselves.
 */
package com.elvenor.helpers;

import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CLICKED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_ATTEMPTED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_FAILED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_SUCCESS;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_ATTEMPTED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_FAILED;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.mopub.common.LifecycleListener;
import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.BaseAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.elvenor.freecellSolitaireGP.MainActivity;
import com.elvenor.freecellSolitaireGP.R;

import java.util.Map;

public class TOSCustomDialogInterstitial extends BaseAd {

    private static final String ADAPTER_NAME =TOSCustomDialogInterstitial.class.getSimpleName();

    /**
     * Kept from load; show, the button handlers and the redirect helpers use it for preferences,
     * resources and starting activities.
     */
    private Context mContext;
    private String destURL;
    /**
     * The handlers test for rate, url, force_url and display_message; any other value only
     * dismisses.
     */
    private String action;
    public static String filename = "storedData";
    private String title, message, confirm, dismiss;
    /**
     * 2 gives a confirm and a dismiss button; any other number gives a single dismiss button.
     */
    private int buttons;
    /**
     * Built in load and shown in show, so show needs a successful load first.
     */
    private AlertDialog.Builder dialogForAd;



    @Override
    public void onInvalidate() {
        // Implemented to satisfy BaseAd abstract method
    }

    @Override
    protected void load(@NonNull Context context, @NonNull final AdData adData) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(adData);

        // Impressions and clicks are reported manually through the interaction listener.
        setAutomaticImpressionAndClickTracking(false);

        // Stored before validation, so it is set even when the load fails.
        mContext = context;

        final Map<String, String> extras = adData.getExtras();

        // Extras without an action or a numeric buttons value fail the load.
        if (extrasAreValid(extras)) {
            dismiss = extras.get("dismiss");
            confirm = extras.get("confirm");
            title = extras.get("title");
            message = extras.get("message");
            destURL = extras.get("url");
            action = extras.get("action");
            // Cannot throw: the check above lets through only one to nine digits, which always fit
            // in an int.
            buttons = Integer.parseInt(extras.get("buttons"));

            // loadDialog itself calls onAdLoaded.
            loadDialog();

            MoPubLog.log(
                    title,
                    LOAD_ATTEMPTED, ADAPTER_NAME);
        } else {
            MoPubLog.log(
                    title,
                    LOAD_FAILED, ADAPTER_NAME,
                    MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR.getIntCode(),
                    MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);


            // The listener may be absent; the failure is then only logged.
            if (mLoadListener != null) {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        }
    }

    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity launcherActivity,
                                            @NonNull AdData adData) {
        // There is no SDK to initialize for this adapter.
        return false;
    }

    @Override
    protected void show() {
        MoPubLog.log(
                title,
                SHOW_ATTEMPTED, ADAPTER_NAME);

        dialogForAd.show();

        SharedPreferences pref = mContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();


        // Counts shows per action; for example, a third rate dialog stores intDialogRate as 3. The
        // rate case also stores the version fields and sends the analytics event, and actions
        // other than rate and url change nothing.
        if(action.equals("rate")) {
            int intDialogRate = pref.getInt("intDialogRate", 0);
            editor.putInt("intDialogRate", intDialogRate + 1);
            editor.putString("VersionCodeLastReviewControllerShownIn", String.valueOf(3));
            editor.putString("VersionLastReviewControllerShownIn", "1.11");
            Analytics.getInstance().sendEvent("cRateDialogShouldShow");
        } else if(action.equals("url")) {
            int intDialogUrl = pref.getInt("intDialogUrl", 0);
            editor.putInt("intDialogUrl", intDialogUrl + 1);
        }

        // apply writes in the background, unlike the commit used elsewhere in the app.
        editor.apply();


        if (mInteractionListener != null) {
            mInteractionListener.onAdShown();
            mInteractionListener.onAdImpression();
        }
    }

    @NonNull
    @Override
    public String getAdNetworkId() {
        return "";
    }

    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    private void loadDialog(){
        dialogForAd = new AlertDialog.Builder(mContext);
        // Every dialog shows the app launcher icon.
        dialogForAd.setIcon(mContext.getResources().getDrawable(R.mipmap.ic_launcher));

        // Title and message are optional; the button texts are set even when null.
        if (title != null) dialogForAd.setTitle(title);
        if (message != null) dialogForAd.setMessage(message);


        // With two buttons, confirm acts on the action and dismiss only closes.
        if (buttons == 2) {
            dialogForAd.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Confirm taps are logged and reported as clicks before the action runs.
                    MoPubLog.log(
                            title,
                            CLICKED, ADAPTER_NAME);

                    if (mInteractionListener != null) {
                        mInteractionListener.onAdClicked();
                    }

                    // Rate stores the click version fields, sends the yes event and starts the
                    // review flow, which reports the dismissal itself.
                    if(action.equals("rate")) {
                        final SharedPreferences pref = mContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
                        final SharedPreferences.Editor editor = pref.edit();
                        editor.putString("VersionCodeLastRateWidgetClickedIn", String.valueOf(3));
                        editor.putString("VersionLastRateControllerClickedIn", "1.11");
                        editor.apply();

                        Analytics.getInstance().sendEvent("cRateDoYouLikeYesTapped");

                        takeToStoreToRate();}
                    else if(action.equals("url"))
                        redirectToURL();
                    else {

                        // Any other action counts as a click followed by a dismissal.
                        if (mInteractionListener != null) {

                            mInteractionListener.onAdDismissed();
                        }

                    }


                }
            });

            dialogForAd.setNegativeButton(dismiss, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Only the rate action sends an event for the no button.
                    if(action.equals("rate")) Analytics.getInstance().sendEvent("cRateDoYouLikeNoTapped");

                    if (mInteractionListener != null) {

                        mInteractionListener.onAdDismissed();
                    }

                }
            });
        }
        else {
            // The single button carries the dismiss text for every action.
            dialogForAd.setNegativeButton(dismiss, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                    // force_url treats this button as a click and opens the url; every other
                    // action just dismisses.
                    if (action.equals("force_url")) {

                        MoPubLog.log(
                                title,
                                CLICKED, ADAPTER_NAME);

                        if (mInteractionListener != null) {

                            mInteractionListener.onAdClicked();
                        }

                        redirectToURL();
                    }
                    else if (action.equals("display_message"))
                    {
                        // display_message and unknown actions behave the same: dismiss only.
                        if (mInteractionListener != null) {

                            mInteractionListener.onAdDismissed();
                        }
                    }
                    else {

                        if (mInteractionListener != null) {
                            mInteractionListener.onAdDismissed();
                        }

                    }

                }
            });
        }

        // Reached for every buttons value, so the load listener hears of success once the dialog
        // is built.
        if (mLoadListener != null) {

            mLoadListener.onAdLoaded();
        }

        MoPubLog.log(
                title,
                LOAD_SUCCESS, ADAPTER_NAME);
    }

    /**
     * The dismissal is reported before the link opens; without a url, the ad reports a failure
     * instead of opening anything.
     */
    public void redirectToURL(){
        if (mInteractionListener != null) {

            mInteractionListener.onAdDismissed();
        }

        if (destURL !=null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(destURL));
            mContext.startActivity(intent);
        }
        else
        {
            MoPubLog.log(
                    title,
                    SHOW_FAILED, ADAPTER_NAME,
                    MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR.getIntCode(),
                    MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);


            if (mInteractionListener != null) {
                mInteractionListener.onAdFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        }
    }


    /**
     * Reports the dismissal before any review or store screen is started.
     */
    public void takeToStoreToRate(){
        if (mInteractionListener != null) {

            mInteractionListener.onAdDismissed();
        }


        // Uses the in-app review flow on MainActivity. If setting it up throws, the url, or the
        // Play Store page when there is none, is opened instead.
        try {

            // Uses MainActivity.activityContext rather than mContext, and the cast below needs it
            // to be a MainActivity.
            final ReviewManager manager = ReviewManagerFactory.create(MainActivity.activityContext);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            // The outcome arrives asynchronously, so failures inside these listeners never reach
            // the catch below, and a failed request is simply ignored.
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    // We got the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = manager.launchReviewFlow((MainActivity)MainActivity.activityContext, reviewInfo);
                    flow.addOnCompleteListener(task1 -> {
                        // The flow has finished; its result is not used.
                    });
                } else {
                    // There was some problem, continue regardless of the result.
                }
            });

        } catch (Exception e) {

            Uri uri = Uri.parse(destURL != null ? destURL : "http://play.google.com/store/apps/details?id=" + mContext.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                mContext.startActivity(goToMarket);
            } catch (ActivityNotFoundException e1) {
                // If nothing can handle the first link, the Play Store page opens without the
                // extra flags.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
            }

        }
    }

    /**
     * show and the button handlers read action, and load parses buttons; the other keys may be
     * missing.
     */
    private boolean extrasAreValid(Map<String, String> extras) {
        // "12" passes; "-1", "2.0", an empty value or ten digits fail, which keeps parseInt in
        // load from throwing.
        return extras.get("action") != null && extras.get("buttons") != null && extras.get("buttons").matches("\\d{1,9}");
    }

}
