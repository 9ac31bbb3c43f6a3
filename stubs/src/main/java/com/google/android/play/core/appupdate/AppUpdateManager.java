// Stand-in for Play Core's update manager: an update is offered while int "availableVersionCode" in SharedPreferences "playStoreStandIn" exceeds the installed versionCode; update state is kept in the same file.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppUpdateManager {
    private static final String AVAILABLE = "availableVersionCode";
    private static final String DOWNLOADED = "downloadedVersionCode";
    private static final String IMMEDIATE_STARTED = "immediateVersionCode";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final Context context;
    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();

    AppUpdateManager(Context context) {
        this.context = context.getApplicationContext();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("playStoreStandIn", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("deprecation")
    private int installedVersionCode() throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        Task<AppUpdateInfo> task = new Task<>();
        int installed;
        try {
            installed = installedVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return task.fail(e);
        }
        SharedPreferences prefs = prefs();
        int available = prefs.getInt(AVAILABLE, 0);
        int availability = prefs.getInt(IMMEDIATE_STARTED, 0) > installed ? UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                : available > installed ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE;
        int status = prefs.getInt(DOWNLOADED, 0) > installed ? InstallStatus.DOWNLOADED : InstallStatus.UNKNOWN;
        Integer staleness = null;
        if (availability == UpdateAvailability.UPDATE_AVAILABLE) {
            String offeredKey = "offeredAtMillis" + available;
            long offeredAt = prefs.getLong(offeredKey, 0);
            if (offeredAt == 0) {
                offeredAt = System.currentTimeMillis();
                prefs.edit().putLong(offeredKey, offeredAt).apply();
            }
            staleness = (int) ((System.currentTimeMillis() - offeredAt) / DAY_MS);
        }
        return task.complete(new AppUpdateInfo(available, availability, status, staleness));
    }

    public synchronized void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public synchronized void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    private synchronized void report(InstallState state) {
        for (InstallStateUpdatedListener l : new ArrayList<>(listeners)) {
            new Handler(Looper.getMainLooper()).post(() -> l.onStateUpdate(state));
        }
    }

    /** Starts the update from info (no UI): FLEXIBLE downloads it (DOWNLOADING, DOWNLOADED); IMMEDIATE marks it in progress. */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        // Play Core opens the Play Store's update screen from activity and later delivers an
        // activity result with requestCode, whereas this stub ignores both, shows no UI, and so no
        // activity result ever arrives.
        if (info == null || (info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE
                && info.updateAvailability() != UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)) {
            return false;
        }
        if (appUpdateType == AppUpdateType.IMMEDIATE) {
            prefs().edit().putInt(IMMEDIATE_STARTED, info.availableVersionCode).apply();
            return true;
        }
        String apk = context.getApplicationInfo().sourceDir;
        long size = apk == null ? 0 : new File(apk).length();
        // A flexible update is reported as DOWNLOADING and then DOWNLOADED straight away, with the
        // installed APK's size as the byte count, and no download takes place.
        report(new InstallState(InstallStatus.DOWNLOADING, 0, size));
        prefs().edit().putInt(DOWNLOADED, info.availableVersionCode).apply();
        report(new InstallState(InstallStatus.DOWNLOADED, size, size));
        return true;
    }

    /** Installs a downloaded (or started) update: no update is offered afterwards until a higher version is set. */
    public Task<Void> completeUpdate() {
        SharedPreferences prefs = prefs();
        int pending = Math.max(prefs.getInt(DOWNLOADED, 0), prefs.getInt(IMMEDIATE_STARTED, 0));
        if (pending > 0) {
            SharedPreferences.Editor edit = prefs.edit().remove(DOWNLOADED).remove(IMMEDIATE_STARTED);
            if (prefs.getInt(AVAILABLE, 0) <= pending) edit.remove(AVAILABLE);
            edit.apply();
            // Unlike Play Core's completeUpdate, this does not restart the app; it clears the
            // stored state and reports INSTALLING and then INSTALLED.
            report(new InstallState(InstallStatus.INSTALLING, 0, 0));
            report(new InstallState(InstallStatus.INSTALLED, 0, 0));
        }
        return new Task<Void>().complete(null);
    }
}
