// Stand-in for Play Core's update info, as read by the stand-in AppUpdateManager from its "playStoreStandIn" setting.
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.UpdateAvailability;

public final class AppUpdateInfo {
    final int availableVersionCode;
    private final int updateAvailability;
    private final int installStatus;
    private final Integer stalenessDays;

    AppUpdateInfo(int availableVersionCode, int updateAvailability, int installStatus, Integer stalenessDays) {
        this.availableVersionCode = availableVersionCode;
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
        this.stalenessDays = stalenessDays;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public int installStatus() {
        return installStatus;
    }

    /** Days since the stand-in first offered this update; null when none is offered. */
    public Integer clientVersionStalenessDays() {
        return stalenessDays;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return updateAvailability == UpdateAvailability.UPDATE_AVAILABLE;
    }
}
