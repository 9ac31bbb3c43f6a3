/*
 * Wraps Google Play in-app updates in one lazily created singleton. handleMainActivityOnStart
 * creates the update manager and asks Play for current update info. That reply arrives later and
 * is cached in mAppUpdateInfo, which the availability checks, the staleness query and startUpdate
 * all read. startUpdate launches the Play flow under a random request code, and
 * mainActivityOnActivityResult matches that code to record accept, cancel or fail. For flexible
 * updates a listener tracks install status, sends each change to analytics once, and offers a
 * restart snackbar when the download completes.
 */
package com.elvenor.helpers;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.elvenor.freecellSolitaireGP.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static com.google.android.play.core.install.model.ActivityResult.RESULT_IN_APP_UPDATE_FAILED;
import static com.google.android.play.core.install.model.UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS;
import static com.google.android.play.core.install.model.UpdateAvailability.UPDATE_AVAILABLE;
import static com.google.android.play.core.install.model.UpdateAvailability.UPDATE_NOT_AVAILABLE;

/**
 * Until handleMainActivityOnStart has run and its query has succeeded, the manager or cached info
 * is null, so the checks return false and startUpdate returns early.
 */
public class TOSInAppUpdater {
    /**
     * Volatile so a thread that reads it outside the lock in getInstance sees a fully built
     * instance.
     */
    private static volatile TOSInAppUpdater sSoleInstance;

    /**
     * Created once in handleMainActivityOnStart and reused afterwards, so listeners registered in
     * startUpdate and the completeUpdate call in the snackbar all work with the same manager.
     */
    private @Nullable com.google.android.play.core.appupdate.AppUpdateManager mAppUpdateManager;
    /**
     * Last successful reply from getAppUpdateInfo; a failed query leaves the previous value in
     * place.
     */
    private @Nullable com.google.android.play.core.appupdate.AppUpdateInfo mAppUpdateInfo;
    /**
     * Starts at -1 and is replaced by a value from 1 to 999 on every startUpdate call, so results
     * arriving before any update start never match it.
     */
    private int mRequestCode;
    private @Nullable InstallStateUpdatedListener mInstallStateUpdatedListener;

    /**
     * Last install status seen by the flexible listener; compared with each callback so each
     * analytics event fires only on a change, not on every progress callback.
     */
    private int mFlexInstallStatus;
    /**
     * Readable label for the most recent flexible status, used only in the change log line.
     */
    private String mFlexInstallStatusStr;

    //private constructor.
    private TOSInAppUpdater(){
        //Prevent form the reflection api.
        if (sSoleInstance != null){
            // A second construction, for example through reflection, fails here once the singleton
            // exists.
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        mRequestCode = -1;
        mFlexInstallStatus = -1;
        mFlexInstallStatusStr = "not_set";
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each creating one.
     */
    public static TOSInAppUpdater getInstance() {
        if (sSoleInstance == null){ //if there is no instance available... create new one
            synchronized (TOSInAppUpdater.class) {
                if (sSoleInstance == null) sSoleInstance = new TOSInAppUpdater();
            }
        }

        return sSoleInstance;
    }

    @SuppressLint("WrongConstant")
    protected void handleMainActivityOnStart() {
        TOSDebug.logC("handleMainActivityOnStart()");

        //In App Update only available for Android API 21 (Android 5.0) and greater
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            TOSDebug.logC("In App Update only available for Android API 21 (Android 5.0) and greater. Returning.");
            return;
        }

        // The manager is built from the application context, so it does not hold on to any single
        // activity.
        if (mAppUpdateManager == null){
            mAppUpdateManager = AppUpdateManagerFactory.create(TOSApplication.getAppContext());
        }

        // Runs on every start, so the cached info follows the current Play state, for example a
        // download finished while the app was in the background.
        refreshAppUpdateInfo();
    }

    /**
     * Asynchronous: the info is stored and acted on only in the success listener. Nothing handles
     * a failed task, so mAppUpdateInfo keeps its old value then.
     */
    private void refreshAppUpdateInfo() {
        // Requests the current update info.
        Task<AppUpdateInfo> appUpdateInfoTask = mAppUpdateManager.getAppUpdateInfo();

        // Checks the appUpdateInfo object to see if an update is available.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            // Stored before the checks below, because flexibleUpdateAvailable,
            // immediateUpdateAvailable and startUpdate read the field, not the lambda argument.
            mAppUpdateInfo = appUpdateInfo;
            TOSDebug.logC("appUpdateInfoTask completed successfully. Update Availability: " + (appUpdateInfo.updateAvailability() == UPDATE_NOT_AVAILABLE ? "UPDATE_NOT_AVAILABLE" : mAppUpdateInfo.updateAvailability() == UPDATE_AVAILABLE ? "UPDATE_AVAILABLE" : mAppUpdateInfo.updateAvailability() == DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS ? "DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS" : "UNKNOWN"));

            // When an update is available, the two availability calls run here only for their log
            // output, and their results are ignored. When an immediate update was already running,
            // the immediate flow is started again so the user returns to it.
            if (mAppUpdateInfo.updateAvailability() == UPDATE_AVAILABLE) {
                TOSDebug.logC("appUpdateInfoTask completed successfully");
                flexibleUpdateAvailable();
                immediateUpdateAvailable();
                TOSDebug.logC("Number of days since update became available on Play Store: " + mAppUpdateInfo.clientVersionStalenessDays());
            } else if (mAppUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // If an in-app update is already running, resume the update.
                startUpdate(AppUpdateType.IMMEDIATE);
            }

            // Checked on its own, apart from availability, so a flexible download that finished in
            // an earlier session still gets the restart snackbar.
            if (mAppUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                TOSDebug.logC("Previously initiated flexible update now available for install");
                TOSAnalytics.getInstance().sendEvent("cIAUFlxInstallPrvDwnld");
                popupSnackbarForCompleteUpdate();
            }
        });
    }

    /**
     * Returns a boxed Integer so null can mean no update info has arrived yet.
     */
    public Integer daysSinceGPUpdateAvailable() {
        if (mAppUpdateInfo == null) return null;
        return mAppUpdateInfo.clientVersionStalenessDays();
    }

    /**
     * True only when info exists, Play reports UPDATE_AVAILABLE and the immediate type is allowed;
     * every other case logs and returns false.
     */
    public boolean immediateUpdateAvailable() {
        if (mAppUpdateInfo != null) {
            if (mAppUpdateInfo.updateAvailability() == UPDATE_AVAILABLE
                    && mAppUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                TOSDebug.logC("immediateUpdateAvailable() true");
                return true;
            } else {
                TOSDebug.logC("immediateUpdateAvailable() false");
                return false;
            }
        } else {
            TOSDebug.logC("immediateUpdateAvailable() false");
            return false;
        }
    }

    /**
     * Same rule as immediateUpdateAvailable but for the flexible type; Play can allow one type and
     * not the other for the same update.
     */
    public boolean flexibleUpdateAvailable() {
        if (mAppUpdateInfo != null) {
            if (mAppUpdateInfo.updateAvailability() == UPDATE_AVAILABLE
                    && mAppUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                TOSDebug.logC("flexibleUpdateAvailable() true");
                return true;
            } else {
                TOSDebug.logC("flexibleUpdateAvailable() false");
                return false;
            }
        } else {
            TOSDebug.logC("flexibleUpdateAvailable() false");
            return false;
        }
    }

    /**
     * The analytics event fires whenever the availability check passes, even if startUpdate then
     * returns early or its launch throws, because startUpdate catches that exception itself.
     */
    public void startImmediateUpdate(){
        TOSDebug.logC("startImmediateUpdate");
        if(!immediateUpdateAvailable()){
            return;
        }
        startUpdate(AppUpdateType.IMMEDIATE);
        TOSAnalytics.getInstance().sendEvent("cIAUImmStart");
    }

    public void startFlexibleUpdate(){
        TOSDebug.logC("startFlexibleUpdate");
        if(!flexibleUpdateAvailable()){
            return;
        }
        startUpdate(AppUpdateType.FLEXIBLE);
        TOSAnalytics.getInstance().sendEvent("cIAUFlxStart");
    }

    /**
     * Shared by both public start methods and by the resume path in refreshAppUpdateInfo; that
     * path reaches here with no availability check.
     */
    private void startUpdate(int updateType){
        if(mAppUpdateManager == null){
            TOSDebug.logC("mAppUpdateManager is null. Returning");
            return;
        }

        // nextInt(999) yields 0 to 998, so adding 1 gives 1 to 999; for example a draw of 41 gives
        // request code 42, which mainActivityOnActivityResult must then receive.
        mRequestCode = new Random().nextInt(999) + 1;

        //Do this for flexible update only
        if(updateType == AppUpdateType.FLEXIBLE) {
            // The listener exists only for flexible updates, because an immediate update runs in
            // Play's own full-screen flow. It is registered before the flow starts so the first
            // state changes are not missed. A listener from an earlier start is removed first.
            if(mInstallStateUpdatedListener != null) mAppUpdateManager.unregisterListener(mInstallStateUpdatedListener);
            // Each case sets the label, sends its analytics event only when the status differs
            // from mFlexInstallStatus, and for CANCELED, FAILED and INSTALLED unregisters the
            // listener held in the field. mFlexInstallStatus itself is updated after the switch.
            mInstallStateUpdatedListener = state -> {
                switch (state.installStatus()) {
                    case InstallStatus.UNKNOWN:
                        mFlexInstallStatusStr = "UNKNOWN";
                        if(mFlexInstallStatus != state.installStatus()) {
                            TOSAnalytics.getInstance().sendEvent("cIAUFlxStatusUnknown");
                        }
                        break;
                    case InstallStatus.PENDING:
                        mFlexInstallStatusStr = "PENDING";
                        if(mFlexInstallStatus != state.installStatus()) {
                            TOSAnalytics.getInstance().sendEvent("cIAUFlxStatusPending");
                        }
                        break;
                    case InstallStatus.CANCELED:
                        mFlexInstallStatusStr = "CANCELED";
                        if(mFlexInstallStatus != state.installStatus()) {
                            TOSAnalytics.getInstance().sendEvent("cIAUFlxStatusCanceled");
                        }
                        // Unregistering through the field removes the listener from the latest
                        // startUpdate call, which is this one unless a later flexible start
                        // replaced it.
                        mAppUpdateManager.unregisterListener(mInstallStateUpdatedListener);
                        break;
                    case InstallStatus.FAILED:
                        mFlexInstallStatusStr = "FAILED";
                        if(mFlexInstallStatus != state.installStatus()) {
                            TOSAnalytics.getInstance().sendEvent("cIAUFlxStatusFailed");
                        }
                        mAppUpdateManager.unregisterListener(mInstallStateUpdatedListener);
                        break;
                    case InstallStatus.DOWNLOADING:
                        mFlexInstallStatusStr = "DOWNLOADING";
                        if(mFlexInstallStatus != state.installStatus()) {
                            TOSAnalytics.getInstance().sendEvent("cIAUFlxStatusDownloading");
                        }
                        long bytesDownloaded = state.bytesDownloaded();
                        long totalBytesToDownload = state.totalBytesToDownload();
                        // Integer percent of the download; for example 4,000,000 of 10,000,000
                        // bytes gives 40, while 3,500,000 gives 35. A total of zero or less yields
                        // 0 and avoids dividing by zero.
                        long percentDownloaded = totalBytesToDownload > 0 ? (bytesDownloaded * 100) / totalBytesToDownload : 0;
                        // Logs only at multiples of ten, so 40 is logged and 35 is not; the same
                        // percent can log more than once if several callbacks report it.
                        if(percentDownloaded % 10 == 0) {
                            TOSDebug.logC(percentDownloaded + "% downloaded...");
                        }
                        break;
                    case InstallStatus.DOWNLOADED:
                        if(mFlexInstallStatus != state.installStatus()) {
                            TOSAnalytics.getInstance().sendEvent("cIAUFlxStatusDownloaded");
                        }
                        mFlexInstallStatusStr = "DOWNLOADED";
                        // Runs on every DOWNLOADED callback, not only on the first, so repeated
                        // callbacks show the snackbar again.
                        popupSnackbarForCompleteUpdate();
                        break;
                    case InstallStatus.INSTALLING:
                        mFlexInstallStatusStr = "INSTALLING";
                        if(mFlexInstallStatus != state.installStatus()) {
                            TOSAnalytics.getInstance().sendEvent("cIAUFlxStatusInstalling");
                        }
                        break;
                    case InstallStatus.INSTALLED:
                        mFlexInstallStatusStr = "INSTALLED";
                        if(mFlexInstallStatus != state.installStatus()){
                            TOSAnalytics.getInstance().sendEvent("cIAUFlxStatusInstalled");
                        }
                        mAppUpdateManager.unregisterListener(mInstallStateUpdatedListener);
                        break;
                    case 10: //REQUIRES_UI_INTENT
                        mFlexInstallStatusStr = "REQUIRES_UI_INTENT";
                        if(mFlexInstallStatus != state.installStatus()){
                            TOSAnalytics.getInstance().sendEvent("cIAUFlxStatusReqInt");
                        }
                        break;
                    // Any status not matched above gets the fallback label and sends no analytics
                    // event.
                    default:
                        mFlexInstallStatusStr = "tos_err";
                        break;
                }
                // Must follow the switch, since every case above compares against the previous
                // status; updating first would suppress every event.
                if(mFlexInstallStatus != state.installStatus()){
                    mFlexInstallStatus = state.installStatus();
                    TOSDebug.logC("Flexible install status changed to " + mFlexInstallStatusStr);
                }
            };

            // Registered before the flow is started so early status changes reach the listener.
            mAppUpdateManager.registerListener(mInstallStateUpdatedListener);
        }

        // The cached info, the chosen type and the current activity go to Play, and the result
        // later returns to the activity under mRequestCode.
        try {
            mAppUpdateManager.startUpdateFlowForResult(
                    // Pass the intent that is returned by 'getAppUpdateInfo()'.
                    mAppUpdateInfo,
                    // Immediate or flexible update type.
                    updateType,
                    // The current activity making the update request.
                    TOSApplication.getActivityContext(),
                    // Include a request code to later monitor this update request.
                    mRequestCode);
        } catch (IntentSender.SendIntentException e) {
            // On a launch failure, the unique parameters are merged first and the base parameters
            // second, so the base values win on a shared key. The exception text is added, the
            // event is sent to Firebase and through sendAfEvent, and then the info is refreshed
            // for a later attempt.
            TOSDebug.logC("startUpdate error! " + e.toString());
            Map<String, Object> eventParams = new HashMap<String, Object>();
            Map<String, Object> analyticsBaseEventParams = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
            eventParams.putAll(TOSUniques.getInstance().uniqueAdalytics2EventParams());
            eventParams.putAll(analyticsBaseEventParams);
            eventParams.put("cDetails", TOSUtilities.limitStrTo100(e.toString()));
            // The event name records which update type failed to start.
            String evt = updateType == AppUpdateType.IMMEDIATE ? "cIAUImmStartExc" : "cIAUFlxStartExc";
            TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent(evt, TOSUtilities.analyticsMapToBundle(eventParams));
            TOSAnalytics.getInstance().sendAfEvent(evt, eventParams);
            refreshAppUpdateInfo();
        }
    }

    /**
     * Results with any other request code are ignored, since the activity may receive results for
     * other requests too. A matching code with a result other than the three below is only logged.
     */
    public void mainActivityOnActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        TOSDebug.logC("mainActivityOnActivityResult requestCode: " + requestCode + " resultCode: " + resultCode + " data: " + data);
        //Ensure this data is for this requestCode as there might be multiple on-result callers
        if (requestCode == mRequestCode) {
            if (resultCode == RESULT_OK) { //Instead of -1
                TOSDebug.logC("User Accepted Update");
                TOSAnalytics.getInstance().sendEvent("cIAUAccepted");
            } else if (resultCode == RESULT_CANCELED) { //instead of 0
                TOSDebug.logC("The user has denied or canceled the update.");
                TOSAnalytics.getInstance().sendEvent("cIAUCanceled");
                //If the update is cancelled,
                //refresh the update info so it can be requested again.
                refreshAppUpdateInfo();
            } else if (resultCode == RESULT_IN_APP_UPDATE_FAILED) { //Instead of 1
                TOSDebug.logC("The update failed.");
                TOSAnalytics.getInstance().sendEvent("cIAUFailed");
            }
        }
    }

    // Displays the snackbar notification and call to action.
    private void popupSnackbarForCompleteUpdate() {
        // Needs the current activity to contain a view with id mainLayout; LENGTH_INDEFINITE keeps
        // the bar shown until its action is tapped or it is dismissed.
        Snackbar snackbar =
                Snackbar.make(
                        TOSApplication.getActivityContext().findViewById(R.id.mainLayout),
                        "Update download complete",
                        Snackbar.LENGTH_INDEFINITE);

        // completeUpdate tells Play to install the downloaded update and restart the app.
        snackbar.setAction("RESTART", view -> mAppUpdateManager.completeUpdate());
        snackbar.setActionTextColor(Color.parseColor("#3DDC84"));
        snackbar.show();

        TOSDebug.logC("popupSnackbarForCompleteUpdate");
    }
}
