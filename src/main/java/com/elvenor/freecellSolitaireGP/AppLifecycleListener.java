/*
 * Observes the lifecycle of the whole process once MainApplication.onCreate registers it on
 * ProcessLifecycleOwner. Coming to the foreground only logs. Going to the background hands
 * end-of-session work to three singletons.
 */
package com.elvenor.freecellSolitaireGP;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.elvenor.helpers.Analytics;
import com.elvenor.helpers.Common;
import com.elvenor.helpers.TOSLegal;

public class AppLifecycleListener implements LifecycleObserver {

	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	public void onMoveToForeground() {
		if (Common.SHOW_DEBUG_LOGS())
			Log.d("DEVELOPER", "AppLifecycleListener: ON_START");
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	public void onMoveToBackground() {
		if (Common.SHOW_DEBUG_LOGS())
			Log.d("DEVELOPER", "AppLifecycleListener: ON_STOP");

		TOSLegal.getInstance().handleEndOfSession();
		// TOSUniques.handleEndOfSession writes its JSON state to SharedPreferences, so every trip
		// to the background saves it.
		TOSUniques.getInstance().handleEndOfSession();
		Analytics.getInstance().handleEndOfSession();
	}

}
