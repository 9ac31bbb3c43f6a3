/*
 * Keeps one process-wide instance that is restored from and saved to SharedPreferences as Gson
 * JSON, and applies privacy requests to ad and attribution SDKs. getInstance loads any saved state
 * before it creates an instance, so a stored copy takes the place of a fresh one.
 * handleEndOfSession runs when the app goes to the background and writes the state back.
 * handleDeleteDataRequest moves all local game history rows into an archive table and empties the
 * original. Every method reaches storage through MainApplication.getAppContext, so none can run
 * before MainApplication.onCreate.
 */
package com.elvenor.freecellSolitaireGP;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.google.gson.Gson;
import com.elvenor.helpers.Common;
import com.unity3d.ads.metadata.MetaData;

import java.io.Serializable;

public class TOSUniques implements Serializable{

	/**
	 * Assigned by loadState as well as getInstance; volatile so other threads see the assigned
	 * instance.
	 */
	private static volatile TOSUniques sSoleInstance;
	/**
	 * Same preferences file that MainApplication and Common use.
	 */
	private static String prefName="storedData";

    //private constructor.
    private TOSUniques(){

        //Prevent creation through the reflection api.
        if (sSoleInstance != null){
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static synchronized TOSUniques getInstance() {

        if (sSoleInstance == null) {
            synchronized (TOSUniques.class) {

				// Runs only while no instance exists; a saved copy becomes the instance, and the
				// check below then keeps it.
				loadState();

                if (sSoleInstance == null) sSoleInstance = new TOSUniques(); //if there is no instance available... create new one
            }
        }

        return sSoleInstance;
    }

    //Make singleton from serialize and deserialize operation.
    protected TOSUniques readResolve() {

		if (Common.SHOW_DEBUG_LOGS())
			Log.d("DEVELOPER","TOSUniques - readResolve()");

        // Returns the process instance, so a deserialized copy is dropped in its favour.
        return getInstance();
    }

	public void saveState() {

		if (Common.SHOW_DEBUG_LOGS())
			Log.d("DEVELOPER","TOSUniques - saveState()");

		SharedPreferences pref = MainApplication.getAppContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		Gson gson = new Gson();

		String myInstanceObject = "TOSUniques-sSoleInstance-Object";
		String tmpValue = gson.toJson(sSoleInstance);
		editor.putString(myInstanceObject, tmpValue);

		// commit writes synchronously before returning.
		editor.commit();

	}

	public static void loadState() {

		if (Common.SHOW_DEBUG_LOGS())
			Log.d("DEVELOPER","TOSUniques - loadState()");

		SharedPreferences pref = MainApplication.getAppContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
		Gson gson = new Gson();

		String myInstanceObject = "TOSUniques-sSoleInstance-Object";
		String tmpValue = "";
		tmpValue = pref.getString(myInstanceObject, tmpValue);
		// With no saved entry the default comes back and nothing is loaded.
		if (!tmpValue.equals("")) {

			if (Common.SHOW_DEBUG_LOGS())
				Log.d("DEVELOPER","TOSUniques - loadState() loaded from saved state");

			sSoleInstance = gson.fromJson(tmpValue, TOSUniques.class);
		}

	}

	public void handleEndOfSession() {

		if (Common.SHOW_DEBUG_LOGS())
			Log.d("DEVELOPER","TOSUniques - handleEndOfSession()");

		saveState();
	}

	/**
	 * AppsFlyer is told to share with no partners, both Facebook entry points get the same
	 * data-processing option, and Unity Ads records consent as false.
	 */
	public void enableDoNotSell() {

		//START-AppsFlyer
		AppsFlyerLib.getInstance().setSharingFilterForAllPartners();
		//END-AppsFlyer

		//START-Facebook Audience Network
		FacebookSdk.setDataProcessingOptions(new String[] { "LDU" }, 0, 0);
		AdSettings.setDataProcessingOptions(new String[] { "LDU" }, 0, 0);
		//END-Facebook Audience Network

		//START-Unity Ads
		MetaData meta = new MetaData(MainApplication.getAppContext());
		meta.set("privacy.consent", false);
		meta.commit();
		//END-Unity Ads


	}

	/**
	 * Clears the Facebook options and sets Unity consent to true; it changes only these two SDKs.
	 */
	public void disableDoNotSell() {

		//START-Facebook Audience Network
		FacebookSdk.setDataProcessingOptions(new String[] {});
		AdSettings.setDataProcessingOptions(new String[] {});
		//END-Facebook Audience Network

		//START-Unity Ads
		MetaData meta = new MetaData(MainApplication.getAppContext());
		meta.set("privacy.consent", true);
		meta.commit();
		//END-Unity Ads


	}

	public void handleDeleteDataRequest() {

		//START-Archive all database records locally
		SQLiteDatabase db = null;
		// Opens the game database named by a string resource, creating it if it does not exist.
		db = MainApplication.getAppContext().openOrCreateDatabase(MainApplication.getAppContext().getString(R.string.kDatabaseName), Context.MODE_PRIVATE,null);

		String kTableNameGameHistory = "game_history";
		String archiveTableName = "game_history_archive";
		// Same columns in the same order as game_history, which the INSERT ... SELECT * below
		// relies on. The table is created outside the transaction and kept, so repeated requests
		// keep adding rows to it.
		String createTableQuery = "CREATE TABLE IF NOT EXISTS " + archiveTableName + " (" +
				"start_time INTEGER NOT NULL," +
				"end_time INTEGER NOT NULL," +
				"data_source INTEGER NOT NULL," +
				"int_win_state INTEGER NOT NULL," +
				"int_time INTEGER NOT NULL," +
				"int_move_count INTEGER NOT NULL," +
				"int_score INTEGER NOT NULL," +
				"count_play INTEGER NOT NULL," +
				"count_undo INTEGER NOT NULL," +
				"count_mistake INTEGER NOT NULL," +
				"count_recycle INTEGER NOT NULL," +
				"count_foundation INTEGER NOT NULL," +
				"count_taps INTEGER NOT NULL," +
				"count_drags INTEGER NOT NULL," +
				"count_hints INTEGER NOT NULL," +
				"count_sessions INTEGER NOT NULL" +
				");";
		db.execSQL(createTableQuery);

		String existingTableName = "game_history";

		// The copy, the drop and the recreate commit together at endTransaction.
		db.beginTransaction(); //START-TXN

		String sqlArchiveGameHistory = "INSERT INTO " + archiveTableName + " SELECT * FROM " + existingTableName;
		db.execSQL(sqlArchiveGameHistory);
		// Dropping and recreating empties the table but keeps its schema.
		db.execSQL("DROP TABLE " + kTableNameGameHistory);

		createTableQuery = "CREATE TABLE IF NOT EXISTS " + kTableNameGameHistory + " (" +
				"start_time INTEGER NOT NULL," +
				"end_time INTEGER NOT NULL," +
				"data_source INTEGER NOT NULL," +
				"int_win_state INTEGER NOT NULL," +
				"int_time INTEGER NOT NULL," +
				"int_move_count INTEGER NOT NULL," +
				"int_score INTEGER NOT NULL," +
				"count_play INTEGER NOT NULL," +
				"count_undo INTEGER NOT NULL," +
				"count_mistake INTEGER NOT NULL," +
				"count_recycle INTEGER NOT NULL," +
				"count_foundation INTEGER NOT NULL," +
				"count_taps INTEGER NOT NULL," +
				"count_drags INTEGER NOT NULL," +
				"count_hints INTEGER NOT NULL," +
				"count_sessions INTEGER NOT NULL" +
				");";
		db.execSQL(createTableQuery);

		// Without this mark, endTransaction would roll back all three statements.
		db.setTransactionSuccessful();
		db.endTransaction();
		//END-TXN

		db.close();
		//END-Archive all database records locally

	}

}
