// Stand-in for UMP's consent form: a plain dialog "Consent" / "Do not consent" that writes the IABTCF_* keys to the default SharedPreferences and sets OBTAINED.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    private final ConsentInformation info;

    ConsentForm(ConsentInformation info) {
        this.info = info;
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        // A fixed local dialog takes the place of the message that real UMP loads as configured on
        // its server.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setMessage("May this app and its partners store and use data on this device for ads and analytics?")
                .setCancelable(false)
                .setPositiveButton("Consent", (dialog, which) -> answer(true, listener))
                .setNegativeButton("Do not consent", (dialog, which) -> answer(false, listener))
                .show();
    }

    private void answer(boolean consent, OnConsentFormDismissedListener listener) {
        // One bit per TCF purpose 1..10.
        String purposes = consent ? "1111111111" : "0000000000";
        // Unlike the real form, no IABTCF_TCString or vendor consents are written here, only these
        // purpose and publisher bit strings.
        info.iabPrefs().edit()
                .putInt("IABTCF_gdprApplies", 1)
                .putString("IABTCF_PurposeConsents", purposes)
                .putString("IABTCF_PurposeLegitimateInterests", purposes)
                .putString("IABTCF_PublisherConsent", purposes)
                .putString("IABTCF_PublisherLegitimateInterests", purposes)
                .apply();
        info.setObtained();
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}
