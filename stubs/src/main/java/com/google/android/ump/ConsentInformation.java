// Stand-in for UMP's consent information: required for debug geography EEA or, without one, when the device's country (network, else locale) is in the EEA/UK; OBTAINED once the form has stored an answer.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ConsentInformation {
    private static final int DEBUG_GEOGRAPHY_EEA = 1;
    private static final int DEBUG_GEOGRAPHY_NOT_EEA = 2;
    private static final List<String> EEA_AND_UK = Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB");

    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    private final Context context;
    private int status = ConsentStatus.UNKNOWN;

    ConsentInformation(Context context) {
        this.context = context.getApplicationContext();
    }

    @SuppressWarnings("deprecation")
    SharedPreferences iabPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        // The debug geography takes effect on every device here, while real UMP honours it only on
        // test devices, and this stub ignores their ids.
        int geography = params.debugSettings == null ? 0 : params.debugSettings.debugGeography;
        // Real UMP asks its server, which decides by location, whereas here the network country,
        // or else the locale country, decides.
        boolean required = geography == DEBUG_GEOGRAPHY_EEA
                || (geography != DEBUG_GEOGRAPHY_NOT_EEA && EEA_AND_UK.contains(deviceCountry()));
        SharedPreferences prefs = iabPrefs();
        prefs.edit().putInt("IABTCF_gdprApplies", required ? 1 : 0).apply();
        synchronized (this) {
            status = !required ? ConsentStatus.NOT_REQUIRED
                    : prefs.contains("IABTCF_PurposeConsents") ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
        }
        // The failure listener is never called here, unlike real UMP, where the update can fail,
        // for example without a network.
        new Handler(Looper.getMainLooper()).post(successListener::onConsentInfoUpdateSuccess);
    }

    @SuppressWarnings("deprecation")
    private String deviceCountry() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony == null ? null : telephony.getNetworkCountryIso();
        if (TextUtils.isEmpty(country)) country = context.getResources().getConfiguration().locale.getCountry();
        return country.toUpperCase(Locale.ROOT);
    }

    synchronized void setObtained() {
        status = ConsentStatus.OBTAINED;
    }

    public synchronized int getConsentStatus() {
        return status;
    }

    public synchronized boolean isConsentFormAvailable() {
        return status == ConsentStatus.REQUIRED || status == ConsentStatus.OBTAINED;
    }
}
