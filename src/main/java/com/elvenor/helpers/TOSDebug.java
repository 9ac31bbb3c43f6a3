package com.elvenor.helpers;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

/**
 * Debug switches taken from constants and shared preferences: the ads mode, whether debug logs
 * show, and a logger that tags each message with the calling class's simple name.
 */
public class TOSDebug {
    public static final boolean IS_DEVELOPER = false;

    private static final boolean SHOW_DEBUG_LOGS_DEV = false;

    private static final AdsMode ADS_MODE_DEV = AdsMode.APP_DEFAULT; // If you need to force a setting for your DEV account you could for example set it to AdsMode.FORCE_ON

    public static AdsMode ADS_MODE() {
        // A non-default dev constant wins over the stored value; otherwise the int stored under
        // "tosAdsMode" is mapped back, and a number with no match yields null.
        if (ADS_MODE_DEV != AdsMode.APP_DEFAULT) {
            return ADS_MODE_DEV;
        } else {
            return AdsMode.fromValue(TOSApplication.getSharedPrefs().getInt("tosAdsMode", AdsMode.APP_DEFAULT.getValue()));
        }
    }

    public static boolean SHOW_DEBUG_LOGS() {
        return TOSApplication.getSharedPrefs().getBoolean("isDevModeEnabled", SHOW_DEBUG_LOGS_DEV);
    }

    public static void logC(String logMsg) {
        // Returns before the stack walk when logs are off; the preference is read again on each
        // call, so toggling it takes effect at once.
        if (!SHOW_DEBUG_LOGS()) return;

        // On Android, frame 3 is logC's caller, past the VM and getStackTrace frames and logC
        // itself; only the part after the last dot is kept.
        final String[] stringArrayPre = TextUtils.split(Thread.currentThread().getStackTrace()[3].getClassName(), Pattern.quote("."));
        // Dropping the "$" suffix turns "com.elvenor.helpers.TOSAnalytics$1" into
        // "TOSAnalytics".
        final String[] stringArray = TextUtils.split(stringArrayPre[stringArrayPre.length - 1], Pattern.quote("$"));

        Log.d("TOSSDK", "[" + stringArray[0] + "] - " + logMsg);
    }


    public enum AdsMode {
        APP_DEFAULT(0),
        FORCE_OFF(1),
        FORCE_ON(2);

        private final int value;

        AdsMode(int value){
            this.value = value;
        }

        public int getValue(){
            return value;
        }

        public static AdsMode fromValue(int value) {
            // Linear search over the constants; e.g. 2 gives FORCE_ON, and 5 gives null.
            for (AdsMode type : values()) {
                if(type.getValue() == value) {
                    return type;
                }
            }
            return null;
        }
    }
}
