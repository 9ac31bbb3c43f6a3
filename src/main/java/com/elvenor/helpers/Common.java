/*
 * Static helpers shared across the app: screen size, orientation and tablet checks from the
 * display metrics, a time stamp in microseconds, a debug-log switch, and opening a link. All of
 * them depend on MainApplication.getAppContext. goToUrl also depends on
 * MainActivity.activityContext, so both must be set first.
 */
package com.elvenor.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.elvenor.freecellSolitaireGP.MainActivity;
import com.elvenor.freecellSolitaireGP.MainApplication;

public class Common {

    public static boolean SHOW_ADS = true;


    public static boolean IS_DEVELOPER = false;


    public static int SCREEN_WIDTH(){

        Context context = MainApplication.getAppContext();

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();


        return displayMetrics.widthPixels;
    }

    public static int SCREEN_HEIGHT(){

        Context context = MainApplication.getAppContext();

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();


        return displayMetrics.heightPixels;
    }

	/**
	 * A device counts as a tablet only if its diagonal is at least 6.5 inches and its width at
	 * least 728 dp. For example, 1600 by 2560 pixels at 320 dpi and density 2 gives 5 by 8 inches,
	 * a diagonal of about 9.43 and a width of 800 dp, so it is a tablet. The same pixels at 400
	 * dpi and density 2.5 give a diagonal of about 7.55 but a width of only 640 dp, so it is not.
	 */
	public static boolean IS_TABLET() {

		// Used only in the debug log below.
		TelephonyManager manager = (TelephonyManager) MainApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
		boolean tablet = false;

        double aspectRatio = (double)SCREEN_WIDTH() / (double)SCREEN_HEIGHT();

		DisplayMetrics dm = MainApplication.getAppContext().getResources().getDisplayMetrics();
		float yInches= dm.heightPixels/dm.ydpi;
		float xInches= dm.widthPixels/dm.xdpi;
		double diagonalInches = Math.sqrt(xInches*xInches + yInches*yInches);

		if (diagonalInches >= 6.5) tablet = true;

		// A tablet also needs a width of at least 728dp
		if ((SCREEN_WIDTH() / (double)dm.density) < 728) tablet = false;

		if (Common.SHOW_DEBUG_LOGS()) {
            Log.d("DeviceSize", "===");
            Log.d("DeviceSize", "aspectRatio = " + aspectRatio);
            Log.d("DeviceSize", "SCREEN_WIDTH = " + SCREEN_WIDTH());
            Log.d("DeviceSize", "SCREEN_HEIGHT = " + SCREEN_HEIGHT());
			Log.d("DeviceSize", "SCREEN_WIDTH/densityDpi = " + SCREEN_WIDTH() / (double)dm.density);
			Log.d("DeviceSize", "xInches = " + xInches);
			Log.d("DeviceSize", "yInches = " + yInches);
			Log.d("DeviceSize", "diagonalInches = " + diagonalInches);
			Log.d("DeviceSize", "isTablet = " + tablet);
			Log.d("DeviceSize", "manager.getPhoneType() = " + manager.getPhoneType());
			Log.d("DeviceSize", "densityDpi = " + (double)dm.density);
			Log.d("DeviceSize", "===");
		}


		return tablet;

	}

    public static boolean IS_PORTRAIT(){

        return SCREEN_HEIGHT() > SCREEN_WIDTH();

    }
	
	/**
	 * Multiplies milliseconds by 1000, so the last three digits are always zero: 1,234 ms becomes
	 * 1,234,000.
	 */
	public static Long NOW_MICROS(){

        long timeInMicroSeconds = System.currentTimeMillis();
        timeInMicroSeconds *= 1000;

		return timeInMicroSeconds;

	}
	
    private static boolean SHOW_DEBUG_LOGS = false;
    /**
     * True when either the static flag or the stored isDevModeEnabled preference is set; it reads
     * preferences on every call.
     */
    public static boolean SHOW_DEBUG_LOGS() {

		SharedPreferences pref = MainApplication.getAppContext().getSharedPreferences("storedData", Context.MODE_PRIVATE);
		boolean isDeviceEnabledForDebugLogs = pref.getBoolean("isDevModeEnabled", false);

        return SHOW_DEBUG_LOGS || isDeviceEnabledForDebugLogs;
    }



	public static void goToUrl (String url)
	{
		Uri uriUrl = Uri.parse(url);
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		MainActivity.activityContext.startActivity(launchBrowser);
	}

}
