/*
 * Application subclass that stores the process-wide context, installs MultiDex, and registers
 * itself with ProcessLifecycleOwner so app foreground and background moves reach TOSLifecycle.
 * Static getters give the helper classes the context and the "storedData" preferences.
 */
package com.elvenor.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import androidx.multidex.MultiDex;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class TOSApplication extends MultiDexApplication implements LifecycleObserver {

	private static Context mAppContext;
	private static Activity mActivityContext;

	/**
	 * Static, so it reaches the framework onCreate through super$onCreate; the context is stored
	 * before logging or TOSLifecycle runs, because both read preferences through it.
	 */
	public static void safedk_TOSApplication_onCreate_7efa1e378d5a7001daef81858362d563(TOSApplication application) {
		application.super$onCreate();
		mAppContext = application.getApplicationContext();

		TOSDebug.logC("onCreate");

		ProcessLifecycleOwner.get().getLifecycle().addObserver(application);
		TOSLifecycle.getInstance().mainApplicationOnCreate(application);
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	public void onMoveToForeground() {
		TOSLifecycle.getInstance().lifecycleOnStart();
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	public void onMoveToBackground() {
		TOSLifecycle.getInstance().lifecycleOnStop();
	}

	public static Context getAppContext() {
		return mAppContext;
	}

	public static Activity getActivityContext() {
		return mActivityContext;
	}

	public static void setActivityContext(Activity context) {
		mActivityContext = context;
	}

	public static SharedPreferences getSharedPrefs() {
		// Depends on mAppContext, so it works only after onCreate has run.
		return TOSApplication.getAppContext().getSharedPreferences("storedData", Context.MODE_PRIVATE);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installed here, before onCreate, so classes in secondary dex files can load.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		Logger.d("SafeDK|SafeDK: App> Lcom/elvenor/helpers/TOSApplication;->onCreate()V");
		DexBridge.appClassOnCreateBefore(this);
		safedk_TOSApplication_onCreate_7efa1e378d5a7001daef81858362d563(this);
	}

	private void super$onCreate() {
		super.onCreate();
	}
}
