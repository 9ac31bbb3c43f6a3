/*
 * Prepares the process when it starts. It registers the lifecycle listener and keeps the
 * application context for static helpers. It then sets up a lasting tracking id and group number
 * through Analytics and SharedPreferences, and starts AppsFlyer and Flurry with the combined id.
 */
package com.elvenor.freecellSolitaireGP;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.appsflyer.AppsFlyerLib;
import com.flurry.android.FlurryAgent;
import com.elvenor.helpers.Analytics;

import java.util.Random;
import java.util.UUID;

public class MainApplication extends MultiDexApplication {

	/**
	 * Null until onCreate sets it; Common and TOSUniques reach preferences and resources through
	 * getAppContext.
	 */
	private static Context mContext;

	@Override 
	public void onCreate() {
		super.onCreate();

		ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleListener());
		mContext = getApplicationContext();


		//START-Set tosId, groupNumber using SharedPreferences
		final SharedPreferences pref = mContext.getSharedPreferences("storedData", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = pref.edit();

		// A stored id is reused; otherwise a random UUID is made and committed, so the same id
		// survives restarts.
		if (Analytics.getInstance().tosId == null) {
			if (!pref.getString("tos_id", "not_set").equals("not_set")) {
				Analytics.getInstance().tosId = pref.getString("tos_id", "not_set");
			} else {
				Analytics.getInstance().tosId = UUID.randomUUID().toString();
				editor.putString("tos_id", Analytics.getInstance().tosId);
				editor.commit();
			}
		}

		// Stays -1 when nothing was stored. When Analytics has no installDate, a fresh group from
		// 1 to 10 is drawn and saved over it.
		int groupNumber = pref.getInt("sg_group_number", -1);
		if (Analytics.getInstance().installDate == null) {
			groupNumber = new Random().nextInt(10) + 1;
			editor.putInt("sg_group_number", groupNumber);
			editor.commit();
		}
		// For group 7 this gives "7|" followed by the tos id.
		String idForTracking = Integer.toString(groupNumber) + "|" + Analytics.getInstance().tosId;
		//END-Set tosId, groupNumber using SharedPreferences


		//START-AppsFlyer
		AppsFlyerLib.getInstance().setCustomerUserId(idForTracking);
		AppsFlyerLib.getInstance().init(getString(R.string.af_dev_key), null, getApplicationContext());
		AppsFlyerLib.getInstance().startTracking(this);
		//END-AppsFlyer



		//START-Flurry
		new FlurryAgent.Builder()
				.withLogEnabled(true)     
				.build(this, getString(R.string.flurry_api_key))
				;
		//END-Flurry

	}

 
	public static Context getAppContext(){
		return mContext;
	}

}
