/*
 * Static helpers that show prompts to the user from the current activity: a terms-and-privacy
 * notice, a two-step rating prompt, and a store review request. Each step sends an analytics
 * event, and the rating steps also save the version code and name that last reached them in shared
 * preferences. requestAppRateFromPerson shows a yes/no pre-dialog to English-language users only;
 * "Yes", or any other language, leads to requestSystemRateDialog. requestSystemRateDialog opens
 * the store page for package names containing "amz", and otherwise the Play in-app review flow,
 * with the Play store web page as a fallback.
 */
package com.elvenor.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.safedk.android.utils.Logger;
import com.elvenor.freecellSolitaireGP.MainActivity;
import com.elvenor.freecellSolitaireGP.R;
import com.elvenor.freecellSolitaireGP.BuildConfig;

import java.util.Locale;

public class TOSInAppUserMessage {
    /**
     * The dialog cannot be cancelled, but tapping any of its three buttons closes it; only
     * Continue records acceptance, so Terms or Privacy leave it unaccepted.
     */
    public static void showTermsAndPrivacyDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(TOSApplication.getActivityContext());
        alertDialog.setIcon(TOSApplication.getActivityContext().getResources().getDrawable(R.mipmap.ic_launcher));
        alertDialog.setTitle("Terms and Privacy");
        alertDialog.setMessage("We have updated our terms.  By continuing to use our app you agree to our Terms of Service and Privacy Policy. You can access our Terms and Privacy Policy from the settings page.");
        alertDialog.setCancelable(false);
        // The link base is picked by matching a substring against the package name; the two pages
        // are then that base plus a fixed path.
        String pkgLwr = "com.elvenor.freecellSolitaireGP".toLowerCase();
        String basePrivacyLink = "https://www.publisher-two.example/";
        if (pkgLwr.contains("elvenor")) {
            basePrivacyLink = "https://www.publisher-one.example/";
        }
        final String urlTerms = basePrivacyLink + "terms-of-use";
        final String urlPrivacy = basePrivacyLink + "privacy";
        alertDialog.setPositiveButton("Continue",
                new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        // Acceptance and its timestamp are saved before the consent form and ad
                        // SDK setup run, so those steps only ever follow a recorded acceptance.
                        TOSLegal.getInstance().cTermsAndPrivacyAccepted = true;
                        TOSLegal.getInstance().cTermsAndPrivacyAcceptedDate = TOSUtilities.NOW_MICROS();
                        TOSLegal.getInstance().saveState();

                        TOSAnalytics.getInstance().sendEvent("cTermsAndPrivacyAccepted");

                        TOSLegal.getInstance().showConsentFormIfAvailableAndRequired();
                        TOSLifecycle.getInstance().initAdSDKsForApp();
                    }
                });

        alertDialog.setNeutralButton( "Terms",
                new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        TOSAnalytics.getInstance().sendEvent("cTermsClicked");
                        TOSUtilities.goToUrl(urlTerms);
                    }
                });

        alertDialog.setNegativeButton( "Privacy",
                new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        TOSAnalytics.getInstance().sendEvent("cPrivacyClicked");
                        TOSUtilities.goToUrl(urlPrivacy);
                    }
                });

        alertDialog.show();

        // Saved as soon as the dialog is shown, whichever button is tapped later.
        TOSLegal.getInstance().cTermsAndPrivacyNoticeShown = true;
        TOSLegal.getInstance().saveState();

        TOSAnalytics.getInstance().sendEvent("cTermsAndPrivacyShown");
    }

    /**
     * Language codes are compared, so a default locale of English in any region, such as en_GB,
     * gets the pre-dialog, while a locale such as fr goes straight to the system dialog.
     */
    public static void requestAppRateFromPerson(){
        //Non-English users go straight to the system rate dialog
        if (!Locale.getDefault().getLanguage().equals(new Locale("en").getLanguage())) {
            TOSInAppUserMessage.requestSystemRateDialog();
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(TOSApplication.getActivityContext());
            alertDialog.setIcon(TOSApplication.getActivityContext().getResources().getDrawable(R.mipmap.ic_launcher));
            alertDialog.setTitle(R.string.rate_dialog_title);
            alertDialog.setMessage(R.string.rate_dialog_message);
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Records the version in which the user answered yes; apply writes in
                            // the background without blocking the click.
                            SharedPreferences.Editor editor = TOSApplication.getSharedPrefs().edit();
                            editor.putString("RatePrepLastClickedYesVersionCode", String.valueOf(BuildConfig.VERSION_CODE));
                            editor.putString("RatePrepLastClickedYesVersion", BuildConfig.VERSION_NAME);
                            editor.putBoolean("RatePrepYesClickedInAnyVersion", true);
                            editor.apply();

                            TOSAnalytics.getInstance().sendEvent("cRateDoYouLikeYesTapped");
                            TOSInAppUserMessage.requestSystemRateDialog();
                        }
                    });

            alertDialog.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // A "No" records the version and does not open any store or review
                            // flow.
                            TOSAnalytics.getInstance().sendEvent("cRateDoYouLikeNoTapped");

                            SharedPreferences.Editor editor = TOSApplication.getSharedPrefs().edit();
                            editor.putString("RatePrepLastClickedNoVersionCode", String.valueOf(BuildConfig.VERSION_CODE));
                            editor.putString("RatePrepLastClickedNoVersion", BuildConfig.VERSION_NAME);
                            editor.putBoolean("RatePrepNoClickedInAnyVersion", true);
                            editor.apply();
                        }
                    });

            // The shown state is saved right after show and before any tap, so it counts even if
            // the user never answers.
            TOSAnalytics.getInstance().sendEvent("cRatePrepShouldShow");
            alertDialog.show();
            SharedPreferences.Editor editor = TOSApplication.getSharedPrefs().edit();
            editor.putString("RatePrepLastShownInVersionCode", String.valueOf(BuildConfig.VERSION_CODE));
            editor.putString("RatePrepLastShownInVersion", BuildConfig.VERSION_NAME);
            editor.putBoolean("RatePrepShownInAnyVersion", true);
            editor.apply();
        }
    }

    /**
     * The request is recorded before any store is opened, so it is counted even when every launch
     * below fails.
     */
    public static void requestSystemRateDialog() {
        TOSAnalytics.getInstance().sendEvent("cRateDialogShouldShow");

        SharedPreferences.Editor editor = TOSApplication.getSharedPrefs().edit();
        editor.putString("SystemRateLastRequestedInVersionCode", String.valueOf(BuildConfig.VERSION_CODE));
        editor.putString("SystemRateLastRequestedInVersion", BuildConfig.VERSION_NAME);
        editor.putBoolean("SystemRateRequestedInAnyVersion", true);
        editor.apply();

        // The test is on a fixed package-name string, so the branch taken stays the same for a
        // given build.
        if ("com.elvenor.freecellSolitaireGP".toLowerCase().contains("amz")) {
            //In case Amazon or Amazon Underground is installed
            Uri uriAmz = Uri.parse("amzn://apps/android?p=" + TOSApplication.getActivityContext().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uriAmz);

            // The flags keep the store screen out of the back stack and open it as a separate
            // task.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

            try {
                // If no app handles the amzn: link, the store's web page is opened instead; that
                // second launch is not wrapped in its own try.
                safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(TOSApplication.getActivityContext(), goToMarket);
            } catch (ActivityNotFoundException ee) {
                //If Amazon or Amazon Underground is not installed
                safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(TOSApplication.getActivityContext(), new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + TOSApplication.getActivityContext().getPackageName())));
            }
        } else {
            //For all other stores
            try {
                // requestReviewFlow is asynchronous, and the review is launched only if it
                // succeeds; a failed task is dropped with no fallback. The catch below covers only
                // exceptions thrown while setting up, not later task failures.
                ReviewManager manager = ReviewManagerFactory.create(TOSApplication.getActivityContext());
                Task<ReviewInfo> request = manager.requestReviewFlow();
                request.addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // We got the ReviewInfo object
                        ReviewInfo reviewInfo = task.getResult();
                        // The cast assumes the current activity is MainActivity.
                        Task<Void> flow = manager.launchReviewFlow((MainActivity) TOSApplication.getActivityContext(), reviewInfo);
                        flow.addOnCompleteListener(task1 -> {
                            // The flow has finished. The API does not indicate whether the user
                            // reviewed or not, or even whether the review dialog was shown. Thus, no
                            // matter the result, we continue our app flow.
                        });
                    }
                });
            } catch (Exception e) {
                // Fallback when setting up the review flow throws: opens the app's Play store page
                // by package name.
                String url = "http://play.google.com/store/apps/details?id="
                        + TOSApplication.getActivityContext().getPackageName();
                Intent goToMarket = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                goToMarket.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
                );
                try {
                    safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(TOSApplication.getActivityContext(), goToMarket);
                } catch (ActivityNotFoundException e1) {
                    // Reached only when no app can open the store URL; nothing is shown to the
                    // user.
                    TOSAnalytics.getInstance().sendEvent("cRateShowErr");
                }
            }
        }
    }

    /**
     * Logs a debug line, ignores a null intent, and otherwise calls startActivity on the given
     * activity.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
