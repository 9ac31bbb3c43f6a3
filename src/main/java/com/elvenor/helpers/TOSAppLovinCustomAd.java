/*
 * Serves server-configured messages through AppLovin MAX as if they were interstitial, rewarded or
 * banner ads. A load call stores the caller's listener, reads a pipe-delimited config string from
 * the custom_parameters bundle, parses it into the m-prefixed fields, and checks OS support,
 * update availability, device frequency caps and keywords before reporting loaded or failed. A
 * later show call reads those same fields to run the chosen action: a silent blocker, an
 * AlertDialog that may open a URL or start an in-app update, or an update started with no prompt.
 * The load must therefore come before the show, impressions shown are counted in shared
 * preferences per config ID, and outcomes are logged as Firebase and AppsFlyer events.
 */
package com.elvenor.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.adrevenue.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * One instance handles all three MAX formats; the callback target is picked by checking the
 * interstitial listener first, then rewarded, then banner.
 */
public class TOSAppLovinCustomAd extends MediationAdapterBase implements MaxInterstitialAdapter, MaxRewardedAdapter, MaxAdViewAdapter
{
	private String requestingALAdUnitId;

	/**
	 * Each is set by its format's load or show call and cleared in onDestroy; whichever is
	 * non-null first, in this order, receives the callbacks.
	 */
	private MaxInterstitialAdapterListener loadListenerInterstitial;
	private MaxRewardedAdapterListener loadListenerRewarded;
	private MaxAdViewAdapterListener loadListenerBanner;

	/**
	 * Latest Activity passed by any MAX call, overwritten each time; it owns the dialog and builds
	 * the banner View.
	 */
	private Context ctx;
	/**
	 * Raw config after the <app_name> substitution; parsed by parseConfiguration and also sent as
	 * cServerParam with AppsFlyer events.
	 */
	private String tosConfigFromServer;

	/**
	 * Filled by parseConfiguration from positions 0 to 10 of the split config, in declaration
	 * order; show reads whatever the last load left here.
	 */
	private String mTitle;
	private String mMessage;
	private int mNumButtons;
	private String mConfirm;
	private String mDismiss;
	private String mAction;
	private String mDestURL;
	/**
	 * Keywords from config field 7, split on " OR "; an empty list turns the keyword filter off.
	 */
	private ArrayList<String> mKwArray = new ArrayList<String>();
	private String mCustID;
	/**
	 * A cap of 0 means no limit; both caps are checked only when mCustID is non-empty.
	 */
	private int mLTImpCap;
	private int mDailyImpCap;

	public TOSAppLovinCustomAd( final AppLovinSdk appLovinSdk )
	{
		super( appLovinSdk );
	}

	@Override
	public String getAdapterVersion()
	{
		return null;
	}

	@Override
	public String getSdkVersion()
	{
		return null;
	}

	@Override
	public void initialize( final MaxAdapterInitializationParameters parameters, final Activity activity, final MaxAdapter.OnCompletionListener onCompletionListener )
	{
		// No setup work is done beyond keeping the Activity, and success is reported at once.
		ctx = activity;
		TOSDebug.logC( "initialize() with serverParameters: " + parameters.getServerParameters() );
		onCompletionListener.onCompletion( MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null );
	}

	@Override
	public void onDestroy()
	{
		TOSDebug.logC( "onDestroy()" );
		// Only the listeners are dropped; the parsed config fields keep their values.
		loadListenerInterstitial = null;
		loadListenerRewarded = null;
		loadListenerBanner = null;
	}

	@Override
	public void loadInterstitialAd( final MaxAdapterResponseParameters parameters, final Activity activity, final MaxInterstitialAdapterListener listener )
	{
		ctx = activity;
		TOSDebug.logC( "loadInterstitialAd() parameters.getAdUnitId(): " + parameters.getAdUnitId() + " serverParameters: " + parameters.getServerParameters() );
		loadListenerInterstitial = listener;

		loadCustomDialogAd( parameters );
	}

	@Override
	public void showInterstitialAd( final MaxAdapterResponseParameters parameters, final Activity activity, final MaxInterstitialAdapterListener listener )
	{
		ctx = activity;
		TOSDebug.logC( "showInterstitialAd() parameters.getAdUnitId(): " + parameters.getAdUnitId() + " serverParameters: " + parameters.getServerParameters() );
		loadListenerInterstitial = listener;

		// Uses the config parsed during the preceding load; the parameters passed here are only
		// logged.
		showCustomDialogAd();
	}

	@Override
	public void loadRewardedAd( final MaxAdapterResponseParameters parameters, final Activity activity, final MaxRewardedAdapterListener listener )
	{
		ctx = activity;
		TOSDebug.logC( "loadRewardedAd() parameters.getAdUnitId(): " + parameters.getAdUnitId() + " serverParameters: " + parameters.getServerParameters() );
		loadListenerRewarded = listener;

		loadCustomDialogAd( parameters );
	}

	@Override
	public void showRewardedAd( final MaxAdapterResponseParameters parameters, final Activity activity, final MaxRewardedAdapterListener listener )
	{
		ctx = activity;
		TOSDebug.logC( "showRewardedAd() parameters.getAdUnitId(): " + parameters.getAdUnitId() + " serverParameters: " + parameters.getServerParameters() );
		loadListenerRewarded = listener;

		showCustomDialogAd();
	}

	@Override
	public void loadAdViewAd( MaxAdapterResponseParameters parameters, MaxAdFormat maxAdFormat, Activity activity, MaxAdViewAdapterListener listener )
	{
		ctx = activity;
		TOSDebug.logC( "loadAdViewAd() parameters.getAdUnitId(): " + parameters.getAdUnitId() + " serverParameters: " + parameters.getServerParameters() );
		loadListenerBanner = listener;

		// Banners run the same checks, but only a blocker action ends in a loaded banner.
		loadCustomDialogAd( parameters );
	}



	private void loadCustomDialogAd( MaxAdapterResponseParameters parameters )
	{
		// Each failure branch below reports through the first non-null listener and returns, so
		// the checks run in this order and the first failure decides the error code.
		Bundle customParameters = parameters.getServerParameters().getBundle( "custom_parameters" );
		if( TextUtils.isEmpty( customParameters.getString( "tos_config" ) ) )
		{
			MaxAdapterError adapterError = new MaxAdapterError( 771, "Empty Server Parameter" );
			if( loadListenerInterstitial != null ) loadListenerInterstitial.onInterstitialAdLoadFailed( adapterError );
			else if( loadListenerRewarded != null ) loadListenerRewarded.onRewardedAdLoadFailed( adapterError );
			else loadListenerBanner.onAdViewAdLoadFailed( adapterError );
			return;
		}

		if( TextUtils.isEmpty( parameters.getAdUnitId() ) )
		{
			MaxAdapterError adapterError = new MaxAdapterError( 770, "Empty AL Ad Unit ID" );
			if( loadListenerInterstitial != null ) loadListenerInterstitial.onInterstitialAdLoadFailed( adapterError );
			else if( loadListenerRewarded != null ) loadListenerRewarded.onRewardedAdLoadFailed( adapterError );
			else loadListenerBanner.onAdViewAdLoadFailed( adapterError );
			return;
		}
		requestingALAdUnitId = parameters.getAdUnitId();

		tosConfigFromServer = customParameters.getString( "tos_config" );
		// Every <app_name> placeholder becomes the app's name string before parsing, so both the
		// dialog text and the logged config carry the real name.
		tosConfigFromServer = tosConfigFromServer.replace( "<app_name>", TOSApplication.getAppContext().getString( R.string.app_name ) );


		// Too few fields or a non-numeric count surface here as error 772.
		if( !parseConfiguration() )
		{
			MaxAdapterError adapterError = new MaxAdapterError( 772, "Invalid Server Configuration" );
			if( loadListenerInterstitial != null ) loadListenerInterstitial.onInterstitialAdLoadFailed( adapterError );
			else if( loadListenerRewarded != null ) loadListenerRewarded.onRewardedAdLoadFailed( adapterError );
			else loadListenerBanner.onAdViewAdLoadFailed( adapterError );
			return;
		}

		// Update actions load only on Lollipop or newer and only when the updater already reports
		// that update type as available; the _np variants get the same checks.
		if( mAction.equals( "iau_flex" ) || mAction.equals( "iau_flex_np" ) )
		{
			if( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP )
			{
				MaxAdapterError adapterError = new MaxAdapterError( 768, "IAU not supported on this OS Version" );
				if( loadListenerInterstitial != null ) loadListenerInterstitial.onInterstitialAdLoadFailed( adapterError );
				else if( loadListenerRewarded != null ) loadListenerRewarded.onRewardedAdLoadFailed( adapterError );
				else loadListenerBanner.onAdViewAdLoadFailed( adapterError );
				return;
			}

			if( !TOSInAppUpdater.getInstance().flexibleUpdateAvailable() )
			{
				MaxAdapterError adapterError = new MaxAdapterError( 767, "Flexible Update not available" );
				if( loadListenerInterstitial != null ) loadListenerInterstitial.onInterstitialAdLoadFailed( adapterError );
				else if( loadListenerRewarded != null ) loadListenerRewarded.onRewardedAdLoadFailed( adapterError );
				else loadListenerBanner.onAdViewAdLoadFailed( adapterError );
				return;
			}
		}

		if( mAction.equals( "iau_imm" ) || mAction.equals( "iau_imm_np" ) )
		{
			if( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP )
			{
				MaxAdapterError adapterError = new MaxAdapterError( 768, "IAU not supported on this OS Version" );
				if( loadListenerInterstitial != null ) loadListenerInterstitial.onInterstitialAdLoadFailed( adapterError );
				else if( loadListenerRewarded != null ) loadListenerRewarded.onRewardedAdLoadFailed( adapterError );
				else loadListenerBanner.onAdViewAdLoadFailed( adapterError );
				return;
			}

			if( !TOSInAppUpdater.getInstance().immediateUpdateAvailable() )
			{
				MaxAdapterError adapterError = new MaxAdapterError( 766, "Immediate Update not available" );
				if( loadListenerInterstitial != null ) loadListenerInterstitial.onInterstitialAdLoadFailed( adapterError );
				else if( loadListenerRewarded != null ) loadListenerRewarded.onRewardedAdLoadFailed( adapterError );
				else loadListenerBanner.onAdViewAdLoadFailed( adapterError );
				return;
			}
		}

		// Example: with ID promo1, lifetime cap 5 and a stored lifetime count of 5, impCapPass
		// returns false and the load fails with 769.
		if( !impCapPass() )
		{
			MaxAdapterError adapterError = new MaxAdapterError( 769, "Frequency capped on device" );
			if( loadListenerInterstitial != null ) loadListenerInterstitial.onInterstitialAdLoadFailed( adapterError );
			else if( loadListenerRewarded != null ) loadListenerRewarded.onRewardedAdLoadFailed( adapterError );
			else loadListenerBanner.onAdViewAdLoadFailed( adapterError );
			return;
		}

		// An empty keyword list, including an empty config field 7, skips remoteKeywordsApply and
		// counts as a match.
		boolean keywordsApply = ( mKwArray == null || mKwArray.isEmpty() || TOSUtilities.remoteKeywordsApply( mKwArray ) );
		if( keywordsApply )
		{
			if( loadListenerInterstitial != null ) loadListenerInterstitial.onInterstitialAdLoaded();
			else if( loadListenerRewarded != null ) loadListenerRewarded.onRewardedAdLoaded();
			else
			{
				// For banners only a blocker fills: a bare View is handed over and reported
				// displayed at once, with no dialog.
				if( !TextUtils.isEmpty( mAction ) && mAction.equals( "blocker" ) )
				{
					loadListenerBanner.onAdViewAdLoaded( new View( ctx ) );
					loadListenerBanner.onAdViewAdDisplayed();
				}
				else
				{
					loadListenerBanner.onAdViewAdLoadFailed( new MaxAdapterError( 773, "No Fill" ) );
				}
			}
		}
		else
		{
			// Keywords were given and remoteKeywordsApply returned false.
			MaxAdapterError adapterError = new MaxAdapterError( 773, "No Fill" );
			if( loadListenerInterstitial != null ) loadListenerInterstitial.onInterstitialAdLoadFailed( adapterError );
			else if( loadListenerRewarded != null ) loadListenerRewarded.onRewardedAdLoadFailed( adapterError );
			else loadListenerBanner.onAdViewAdLoadFailed( adapterError );
		}
	}

	private void showCustomDialogAd()
	{
		// Prefers the Activity's application context and falls back to the adapter base's own when
		// no Activity is stored.
		Context applicationContext;
		if( ctx != null )
		{
			applicationContext = ctx.getApplicationContext();
		}
		else
		{
			applicationContext = getApplicationContext();
		}
		PackageManager pkgManager = applicationContext.getPackageManager();
		// If the package lookup fails, the icon id stays 0.
		int drawableId = 0;
		try
		{
			ApplicationInfo appInfo = pkgManager.getApplicationInfo( applicationContext.getPackageName(), PackageManager.GET_META_DATA );
			drawableId = appInfo.icon;
		}
		catch( final PackageManager.NameNotFoundException ignored ) {}

		// A blocker shows nothing: it reports display and hide back to back, and rewarded callers
		// also get the full video and reward sequence.
		if( mAction.equals( "blocker" ) )
		{
			sendCustomDialogEvent( "cCustDialogImp" );
			if( loadListenerInterstitial != null )
			{
				loadListenerInterstitial.onInterstitialAdDisplayed();
				loadListenerInterstitial.onInterstitialAdHidden();
			}
			else
			{
				loadListenerRewarded.onRewardedAdDisplayed();
				loadListenerRewarded.onRewardedAdVideoStarted();
				loadListenerRewarded.onRewardedAdVideoCompleted();
				loadListenerRewarded.onUserRewarded( getReward() );
				loadListenerRewarded.onRewardedAdHidden();
			}
		}
		else if( Arrays.asList( new String[]{ "url", "force_url", "msg", "iau_flex", "iau_imm" } ).contains( mAction ) )
		{
			AlertDialog.Builder builder = new AlertDialog.Builder( ctx );
			builder.setIcon( drawableId );
			if( mTitle != null ) builder.setTitle( mTitle );
			if( mMessage != null ) builder.setMessage( mMessage );
			builder.setCancelable( false );

			// With exactly two buttons the positive one carries the url or update action and the
			// negative one only dismisses; any other count gives a single dismiss-labelled button
			// that carries the force_url or update action instead. Example: action url with
			// mNumButtons 1 opens nothing, and msg never acts beyond closing.
			if( mNumButtons == 2 )
			{
				builder.setPositiveButton( mConfirm, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick( final DialogInterface dialogInterface, final int i )
					{
						sendCustomDialogEvent( "cCustDialogClickPos" );
						if( mAction.equals( "url" ) )
						{
							if( loadListenerInterstitial != null ) loadListenerInterstitial.onInterstitialAdClicked();
							else loadListenerRewarded.onRewardedAdClicked();
							// A destination of "store" opens this app's store listing instead of a
							// URL.
							if( mDestURL.equals( "store" ) ) TOSUtilities.goToThisAppsStoreListing();
							else TOSUtilities.goToUrl( mDestURL );
						}
						else if( mAction.equals( "iau_flex" ) || mAction.equals( "iau_imm" ) )
						{
							if( loadListenerInterstitial != null ) loadListenerInterstitial.onInterstitialAdClicked();
							else loadListenerRewarded.onRewardedAdClicked();
							if( mAction.equals( "iau_flex" ) ) TOSInAppUpdater.getInstance().startFlexibleUpdate();
							else TOSInAppUpdater.getInstance().startImmediateUpdate();
						}
						if( loadListenerInterstitial != null ) loadListenerInterstitial.onInterstitialAdHidden();
						else loadListenerRewarded.onRewardedAdHidden();
					}
				} );
				builder.setNegativeButton( mDismiss, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick( final DialogInterface dialogInterface, final int i )
					{
						sendCustomDialogEvent( "cCustDialogClickNeg" );
						if( loadListenerInterstitial != null ) loadListenerInterstitial.onInterstitialAdHidden();
						else loadListenerRewarded.onRewardedAdHidden();
					}
				} );
			}
			else
			{
				builder.setNegativeButton( mDismiss, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick( final DialogInterface dialogInterface, final int i )
					{
						sendCustomDialogEvent( "cCustDialogClickNeg" );

						if( mAction.equals( "force_url" ) )
						{
							if( loadListenerInterstitial != null ) loadListenerInterstitial.onInterstitialAdClicked();
							else loadListenerRewarded.onRewardedAdClicked();
							if( mDestURL.equals( "store" ) ) TOSUtilities.goToThisAppsStoreListing();
							else TOSUtilities.goToUrl( mDestURL );
						}
						else if( mAction.equals( "iau_flex" ) || mAction.equals( "iau_imm" ) )
						{
							if( loadListenerInterstitial != null ) loadListenerInterstitial.onInterstitialAdClicked();
							else loadListenerRewarded.onRewardedAdClicked();
							if( mAction.equals( "iau_flex" ) ) TOSInAppUpdater.getInstance().startFlexibleUpdate();
							else TOSInAppUpdater.getInstance().startImmediateUpdate();
						}

						if( loadListenerInterstitial != null ) loadListenerInterstitial.onInterstitialAdHidden();
						else loadListenerRewarded.onRewardedAdHidden();
					}
				} );
			}
			// Display callbacks run right after the dialog is shown, so a rewarded caller is
			// rewarded on display, before any button is pressed.
			builder.show();

			if( loadListenerInterstitial != null )
			{
				loadListenerInterstitial.onInterstitialAdDisplayed();
			}
			else
			{
				loadListenerRewarded.onRewardedAdDisplayed();
				loadListenerRewarded.onRewardedAdVideoStarted();
				loadListenerRewarded.onRewardedAdVideoCompleted();
				loadListenerRewarded.onUserRewarded( getReward() );
			}

			sendCustomDialogEvent( "cCustDialogImp" );
		}
		else if( Arrays.asList( new String[]{ "iau_flex_np", "iau_imm_np" } ).contains( mAction ) )
		{
			sendCustomDialogEvent( "cCustDialogImp" );
			if( mAction.equals( "iau_flex_np" ) ) TOSInAppUpdater.getInstance().startFlexibleUpdate();
			else TOSInAppUpdater.getInstance().startImmediateUpdate();
			if( loadListenerInterstitial != null )
			{
				loadListenerInterstitial.onInterstitialAdDisplayed();
				loadListenerInterstitial.onInterstitialAdHidden();
			}
			else
			{
				loadListenerRewarded.onRewardedAdDisplayed();
				loadListenerRewarded.onRewardedAdVideoStarted();
				loadListenerRewarded.onRewardedAdVideoCompleted();
				loadListenerRewarded.onUserRewarded( getReward() );
				loadListenerRewarded.onRewardedAdHidden();
			}
		}
		else
		{
			// Returns before the impression counting below, so an unsupported action does not
			// count against the caps.
			sendCustomDialogEvent( "cCustDialogErrAction" );
			MaxAdapterError adapterError = new MaxAdapterError( 766, "Unsupported Action in Config" );
			if( loadListenerInterstitial != null ) loadListenerInterstitial.onInterstitialAdDisplayFailed( adapterError );
			else if( loadListenerRewarded != null ) loadListenerRewarded.onRewardedAdDisplayFailed( adapterError );
			else loadListenerBanner.onAdViewAdDisplayFailed( adapterError );
			return;
		}

		// Counting happens only for configs with an ID; the lifetime count and a "date,count"
		// daily record are stored under keys ending in that ID, the same keys impCapPass reads.
		SharedPreferences prefs = TOSApplication.getSharedPrefs();
		SharedPreferences.Editor editor = prefs.edit();

		if( !TextUtils.isEmpty( mCustID ) )
		{
			int ltImpCount = prefs.getInt( "ALCustomDialogAd_ltImpCount_" + mCustID, 0 );
			ltImpCount++;
			editor.putInt( "ALCustomDialogAd_ltImpCount_" + mCustID, ltImpCount );

			String rawDayImpStr = prefs.getString( "ALCustomDialogAd_dailyImpCount_" + mCustID, "2000-01-01,0" );
			String[] rawDayImpArr = TextUtils.split( rawDayImpStr, Pattern.quote( "," ) );
			String nowDateStr = TOSUtilities.todayDateStringIso();
			// Example: a stored record whose date equals today's string, with count 3, becomes
			// today's date with count 4; any other date, including the default 2000-01-01, resets
			// to today's date with count 1.
			if( rawDayImpArr[0].equals( nowDateStr ) )
			{
				int dailyImpCount = ( !TextUtils.isEmpty( rawDayImpArr[1] ) ? Integer.parseInt( rawDayImpArr[1] ) : 0 );
				dailyImpCount++;
				editor.putString( "ALCustomDialogAd_dailyImpCount_" + mCustID, nowDateStr + "," + dailyImpCount );
			}
			else
			{
				editor.putString( "ALCustomDialogAd_dailyImpCount_" + mCustID, nowDateStr + "," + 1 );
			}
			// apply() writes in the background; the next load's impCapPass reads these values.
			editor.apply();
		}
	}

	private boolean parseConfiguration()
	{
		try
		{
			// Fields are pipe-separated and at least eight are required; a missing index or a
			// non-numeric count throws into the catch. Example: "Hi|Try
			// it|2|Open|Later|url|store||promo1|5|1" gives two buttons, action url to the store
			// listing, no keywords, ID promo1, lifetime cap 5 and daily cap 1.
			String[] mBaseConfigArr = TextUtils.split( tosConfigFromServer, Pattern.quote( "|" ) );
			mTitle = mBaseConfigArr[0];
			mMessage = mBaseConfigArr[1];
			// An empty button count becomes 0, which yields the single-button dialog.
			mNumButtons = ( TextUtils.isEmpty( mBaseConfigArr[2] ) ? 0 : Integer.parseInt( mBaseConfigArr[2] ) );
			mConfirm = mBaseConfigArr[3];
			mDismiss = mBaseConfigArr[4];
			mAction = mBaseConfigArr[5];
			mDestURL = mBaseConfigArr[6];

			String kwStr = mBaseConfigArr[7];
			String[] kwStrArr = TextUtils.split( kwStr, Pattern.quote( " OR " ) );
			mKwArray = new ArrayList<String>( Arrays.asList( kwStrArr ) );

			// Fields 8 to 10 are optional; absent or empty caps default to 0, meaning no limit.
			mCustID = ( mBaseConfigArr.length >= 9 ? mBaseConfigArr[8] : null );
			mLTImpCap = ( mBaseConfigArr.length >= 10 && !TextUtils.isEmpty( mBaseConfigArr[9] ) ? Integer.parseInt( mBaseConfigArr[9] ) : 0 );
			mDailyImpCap = ( mBaseConfigArr.length >= 11 && !TextUtils.isEmpty( mBaseConfigArr[10] ) ? Integer.parseInt( mBaseConfigArr[10] ) : 0 );

			TOSDebug.logC( "mTitle: " + mTitle );
			TOSDebug.logC( "mMessage: " + mMessage );
			TOSDebug.logC( "mNumButtons: " + mNumButtons );
			TOSDebug.logC( "mConfirm: " + mConfirm );
			TOSDebug.logC( "mDismiss: " + mDismiss );
			TOSDebug.logC( "mAction: " + mAction );
			TOSDebug.logC( "mDestURL: " + mDestURL );
			TOSDebug.logC( "mKwArray: " + mKwArray );
			TOSDebug.logC( "mCustID: " + mCustID );
			TOSDebug.logC( "mLTImpCap: " + mLTImpCap );
			TOSDebug.logC( "mDailyImpCap: " + mDailyImpCap );

			return true;
		}
		catch( Exception ex )
		{
			// The exception text goes with the error event, shortened by limitStrTo100.
			sendCustomDialogEvent( "cCustDialogErrConfig", "cDetails", ex.toString() );
			return false;
		}
	}

	private boolean impCapPass()
	{
		// Configs without an ID are not capped.
		if( TextUtils.isEmpty( mCustID ) ) return true;

		SharedPreferences prefs = TOSApplication.getSharedPrefs();
		int ltImpCount = prefs.getInt( "ALCustomDialogAd_ltImpCount_" + mCustID, 0 );
		TOSDebug.logC( "ltImpCount: " + ltImpCount );
		// Example: cap 5 with count 4 passes; count 5 fails.
		boolean ltPass = ( mLTImpCap == 0 || ( ltImpCount < mLTImpCap ) );

		boolean dailyPass;
		try
		{
			String rawDayImpStr = prefs.getString( "ALCustomDialogAd_dailyImpCount_" + mCustID, "2000-01-01,0" );
			TOSDebug.logC( "rawDayImpStr: " + rawDayImpStr );
			// The record is "date,count"; a count from another day is ignored, so the daily check
			// passes. Example: daily cap 1 with today's record at 1 fails.
			String[] rawDayImpArr = TextUtils.split( rawDayImpStr, Pattern.quote( "," ) );
			int dailyImpCount = ( TextUtils.isEmpty( rawDayImpArr[1] ) ? 0 : Integer.parseInt( rawDayImpArr[1] ) );
			String nowDateStr = TOSUtilities.todayDateStringIso();
			TOSDebug.logC( "nowDateStr: " + nowDateStr );
			if( rawDayImpArr[0].equals( nowDateStr ) )
			{
				dailyPass = ( mDailyImpCap == 0 || ( dailyImpCount < mDailyImpCap ) );
			}
			else
			{
				dailyPass = true;
			}
		}
		catch( Exception ex )
		{
			sendCustomDialogEvent( "cCustDialogErrImpCap", "cDetails", ex.toString() );
			// Any error reading the stored record, such as a malformed string, counts as capped
			// and blocks the load.
			return false;
		}

		return ltPass && dailyPass;
	}

	private void sendCustomDialogEvent( String analyticsEventName )
	{
		sendCustomDialogEvent( analyticsEventName, null, null );
	}

	private void sendCustomDialogEvent( String analyticsEventName, String anotherKey, String anotherValue )
	{
		// Unique parameters go in first and general analytics parameters overwrite them on key
		// clashes; the optional extra pair goes in last, its value shortened by limitStrTo100.
		Map<String, Object> mAnalytics2EventParams = new HashMap<String, Object>();
		Map<String, Object> mAnalyticsEventParams = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
		mAnalytics2EventParams.putAll( TOSUniques.getInstance().uniqueAdalytics2EventParams() );
		mAnalytics2EventParams.putAll( mAnalyticsEventParams );
		if( anotherKey != null )
		{
			mAnalytics2EventParams.put( anotherKey, TOSUtilities.limitStrTo100( anotherValue ) );
		}

		// The AppsFlyer copy also carries the raw config under cServerParam, which the Firebase
		// event lacks.
		Map<String, Object> mAppsflyerEventParams = new HashMap<String, Object>();
		mAppsflyerEventParams.putAll( mAnalytics2EventParams );
		mAppsflyerEventParams.put( "cServerParam", tosConfigFromServer );

		FirebaseAnalytics.getInstance( TOSApplication.getAppContext() ).logEvent( analyticsEventName, TOSUtilities.analyticsMapToBundle( mAnalytics2EventParams ) );
		TOSAnalytics.getInstance().sendAfEvent( analyticsEventName, mAppsflyerEventParams );
	}
}
