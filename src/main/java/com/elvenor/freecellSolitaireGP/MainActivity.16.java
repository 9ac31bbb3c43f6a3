package com.elvenor.freecellSolitaireGP;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.safedk.android.utils.Logger;

/**
 * Activity holding the statistics labels, the immersive navigation bar handling, the splash
 * overlay and the card animation handlers; the splash and nav bar code relies on the fields below
 * being set first.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

	public boolean shouldShowSplashScreen;
	public boolean isNavBarHidden;

	int colorBlack;
	int colorWhite;
	int colorBackground;

	//-----------------------------------------------------------------------
	// Statistics Page variables
	//-----------------------------------------------------------------------
	double segmentedControlBoarderSize;
	TextView segmentedControl1Card;
	TextView segmentedControl3Card;
	TextView segmentedControlAll;
	//-----------------------------------------------------------------------
	TextView settingsLblTime;
	TextView settingsLblScore;
	TextView settingsLblMoveCount;
	TextView settingsLblWins;
	TextView settingsLblPlayed;

	SharedPreferences data;
	SharedPreferences.Editor editor;

	/**
	 * Stays 0 until removeNavBar runs, so onWindowFocusChanged re-applies nothing before then.
	 */
	private int currentApiVersion;

	// for splashPage
	TextView splashScreenBackground;
	TextView splashScreenLogo;
	private Handler splashScreenHandler;

	/**
	 * All splash sizes are derived from these, so they must be set before createSplashScreen runs.
	 */
	double deviceSetWidth;
	double deviceSetHeight;

	// open the given url in a browser
	private void goToUrl(String url) {
		Uri uriUrl = Uri.parse(url);
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		// Goes through the wrapper below, which logs the call and skips a null intent.
		safedk_MainActivity_startActivity_a6d1258c8100563d93727d9c40dfebbb(this, launchBrowser);
	}

	// 1. update valuses in statistics page
	public void updateLabelsFromDB() {

		String kDatabaseName = getString(R.string.kDatabaseName);
		// The database is opened on every refresh and closed once all five queries have run,
		// before any label is touched.
		SQLiteDatabase myDatabase = openOrCreateDatabase(kDatabaseName, Context.MODE_PRIVATE, null);

		String query = "";
		String cardNumDataQuery = " AND data_source = 1";
		// 99999 means no record for the minimum-type stats; the checks at the end of this method
		// must use the same value to show "--".
		int bestTime = 99999;
		int bestMoveCount = 99999;
		int bestScore = 0;
		int bestWins = 0;
		int gamesPlayed = 0;

		int statsSegmentedControlSelection = data.getInt("statsSegmentedControlSelection", 0);

		//define main queries:
		String bestTimeQuery = "SELECT MIN(int_time) FROM game_history WHERE int_move_count > 0" + cardNumDataQuery;
		String bestScoreQuery = "SELECT MAX(int_score) FROM game_history WHERE int_move_count > 0" + cardNumDataQuery;
		String bestMoveCountQuery = "SELECT MIN(int_move_count) FROM game_history WHERE int_move_count > 0" + cardNumDataQuery;
		String gameWonCountQuery = "SELECT COUNT(*) FROM game_history WHERE int_move_count > 0" + cardNumDataQuery;
		// Unlike the four queries above, this one strips the data_source filter, so games played
		// counts every row with moves while best time, score, moves and wins count only
		// data_source = 1 rows.
		String gamesPlayedQuery = "SELECT COUNT(*) FROM game_history WHERE int_move_count > 0" + cardNumDataQuery.replace(" AND data_source = 1","");

		//bestTime-------------------------------------------------
		query = bestTimeQuery;
		Cursor c = myDatabase.rawQuery(query,null);
		if (c.moveToFirst()) {
			bestTime = c.getInt(0);
		}
		else {
			bestTime = 99999;
		}
		//bestScore-------------------------------------------------
		query = bestScoreQuery;

		c = myDatabase.rawQuery(query, null);
		if (c.moveToFirst()) {
			bestScore = c.getInt(0);
		}
		else {
			bestScore = 0;
		}

		//bestMoveCount-------------------------------------------------
		query = bestMoveCountQuery;
		c = myDatabase.rawQuery(query, null);
		if (c.moveToFirst()) {
			bestMoveCount = c.getInt(0);
		}
		else {
			bestMoveCount = 99999;
		}
		//bestWins-------------------------------------------------
		query = gameWonCountQuery;
		c = myDatabase.rawQuery(query,null);
		if (c.moveToFirst()) {
			bestWins = c.getInt(0);
		}
		else {
			bestWins = 0;
		}
		//bestgamesPlayed-------------------------------------------------
		query = gamesPlayedQuery;
		c = myDatabase.rawQuery(query,null);
		if (c.moveToFirst()) {
			gamesPlayed = c.getInt(0);
		}
		else {
			gamesPlayed = 0;
		}
		//**********************************************************************************************************

		myDatabase.close();

		//**********************************************************************************************************

		int timeM = bestTime/60;
		// Splits seconds into minutes and seconds, e.g. 125 gives timeM 2 and timeS 5.
		int timeS = bestTime-(timeM*60);
		// Single-digit seconds get a leading zero, so 125 shows as "2:05" rather than "2:5".
		if (timeS <= 9) {
			settingsLblTime.setText(timeM + ":0" + timeS);
		}
		else {
			settingsLblTime.setText(timeM + ":" + timeS);
		}

		settingsLblScore.setText(String.valueOf(bestScore));
		settingsLblMoveCount.setText(String.valueOf(bestMoveCount));
		settingsLblWins.setText(String.valueOf(bestWins));
		settingsLblPlayed.setText(String.valueOf(gamesPlayed));

		// Must run after the labels are filled, because it overwrites the time and move labels
		// with "--" when the sentinel is still in place.
		if (bestTime == 99999){ settingsLblTime.setText("--"); }
		if (bestMoveCount == 99999){ settingsLblMoveCount.setText("--"); }

	}

	// 2. stats segmentedControlAll actions
	public void segmentedControlAllTapped() {

		// 1. make the controls look selected
		GradientDrawable gd = new GradientDrawable();
		// One drawable is shared by the two unselected controls: a white stroke around a black
		// fill.
		gd.setShape(GradientDrawable.RECTANGLE);
		// The border size is truncated to whole pixels, e.g. 2.7 becomes a 2 px stroke.
		gd.setStroke((int) segmentedControlBoarderSize, colorWhite);
		gd.setColor(colorBlack);
		// select controls
		//Selecting first
		segmentedControl1Card.setBackgroundColor(colorBlack);
		segmentedControl3Card.setBackgroundColor(colorBlack);
		// unselected controls
		segmentedControl1Card.setBackgroundDrawable(gd);
		segmentedControl3Card.setBackgroundDrawable(gd);
		// set text color
		segmentedControl1Card.setTextColor(colorWhite);
		segmentedControl3Card.setTextColor(colorWhite);

		GradientDrawable gdSelected = new GradientDrawable();
		gdSelected.setShape(GradientDrawable.RECTANGLE);
		gdSelected.setStroke((int) segmentedControlBoarderSize, colorWhite);
		gdSelected.setColor(colorWhite);
		// unselected controls
		segmentedControlAll.setBackgroundDrawable(gd);
		// set text color
		segmentedControlAll.setTextColor(colorBlack);
		// select controls
		segmentedControlAll.setBackgroundColor(colorWhite);

		// 2. save settings
		editor.putInt("statsSegmentedControlSelection", 0);
		// The saved index is 0 for All; the 1-card and 3-card handlers store 1 and 2 under the
		// same key.
		editor.apply();

		// 3. update labels
		updateLabelsFromDB();

		return;
	}

	// 3. stats segmentedControl1Card actions
	public void segmentedControl1CardTapped() {

		// 1. make the controls look selected
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setStroke((int) segmentedControlBoarderSize, colorWhite);
		gd.setColor(colorBlack);
		// select controls
		//Selecting first
		segmentedControlAll.setBackgroundColor(colorBlack);
		segmentedControl3Card.setBackgroundColor(colorBlack);
		// unselected controls
		segmentedControlAll.setBackgroundDrawable(gd);
		segmentedControl3Card.setBackgroundDrawable(gd);
		// set text color
		segmentedControlAll.setTextColor(colorWhite);
		segmentedControl3Card.setTextColor(colorWhite);

		GradientDrawable gdSelected = new GradientDrawable();
		gdSelected.setShape(GradientDrawable.RECTANGLE);
		gdSelected.setStroke((int) segmentedControlBoarderSize, colorWhite);
		gdSelected.setColor(colorWhite);
		// unselected controls
		segmentedControl1Card.setBackgroundDrawable(gd);
		// set text color
		segmentedControl1Card.setTextColor(colorBlack);
		// select controls
		segmentedControl1Card.setBackgroundColor(colorWhite);

		// 2. save settings
		editor.putInt("statsSegmentedControlSelection", 1);
		editor.apply();

		// 3. update labels
		updateLabelsFromDB();

		return;
	}

	// 4. stats segmentedControl3Card actions
	public void segmentedControl3CardTapped() {

		// 1. make the controls look selected
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setStroke((int) segmentedControlBoarderSize, colorWhite);
		gd.setColor(colorBlack);
		// select controls
		//Selecting first
		segmentedControl1Card.setBackgroundColor(colorBlack);
		segmentedControlAll.setBackgroundColor(colorBlack);
		// unselected controls
		segmentedControl1Card.setBackgroundDrawable(gd);
		segmentedControlAll.setBackgroundDrawable(gd);
		// set text color
		segmentedControl1Card.setTextColor(colorWhite);
		segmentedControlAll.setTextColor(colorWhite);

		GradientDrawable gdSelected = new GradientDrawable();
		gdSelected.setShape(GradientDrawable.RECTANGLE);
		gdSelected.setStroke((int) segmentedControlBoarderSize, colorWhite);
		gdSelected.setColor(colorWhite);
		// unselected controls
		segmentedControl3Card.setBackgroundDrawable(gd);
		// set text color
		segmentedControl3Card.setTextColor(colorBlack);
		// select controls
		segmentedControl3Card.setBackgroundColor(colorWhite);

		// 2. save settings
		editor.putInt("statsSegmentedControlSelection", 2);
		editor.apply();

		// 3. update labels
		updateLabelsFromDB();

		return;
	}

	// hide the navigation bar and keep it hidden (immersive sticky mode)
	public void removeNavBar() {
		// Leaves the system bars untouched unless isNavBarHidden is set.
		if (!isNavBarHidden) {
			return;
		}
		// Stored in the field because onWindowFocusChanged compares against it instead of reading
		// the SDK level itself.
		currentApiVersion = android.os.Build.VERSION.SDK_INT;
		if(currentApiVersion >= Build.VERSION_CODES.KITKAT) {

			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

			final View decorView = getWindow().getDecorView();
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					// The flags are re-applied whenever the fullscreen flag has been cleared, for
					// example when the user swipes the bars back in.
					if((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
						decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
					}
				}
			});
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (!isNavBarHidden) {
			return;
		}
		super.onWindowFocusChanged(hasFocus);
		// The window can lose the immersive flags while unfocused, so they are set again each time
		// focus returns.
		if (currentApiVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	/**
	 * Always returns the size in portrait order, whatever the current orientation. For example, a
	 * 1920x1080 landscape screen returns {1080, 1920}.
	 */
	public static int[] getTheFullScreenSize(Context context) {
		Configuration configuration = context.getResources().getConfiguration();
		int width, height;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2){
			Point p = new Point();
			if(android.os.Build.VERSION.SDK_INT >= 17) {
				// From API 17, getRealSize includes the area behind the system bars, while getSize
				// leaves it out.
				d.getRealSize(p);
				width = p.x;
				height = p.y;
			}
			else {
				d.getSize(p);
				width = p.x;
				height = p.y;
			}
		}
		else{
			// Below API 13 only the deprecated getWidth and getHeight exist.
			width = d.getWidth();
			height = d.getHeight();
		}
		if(configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			return new int[]{width, height};
		}
		else {
			return new int[]{height, width};
		}
	}



	/* All splash screen functions */

	//splashScreen Initialize
	public void createSplashScreen() {

		// True from here until hideSplashScreen, so the overlay can be shown at most until it has
		// been hidden once.
		shouldShowSplashScreen = true;

		//----------------------------------------------------------------------------------------------------
		//splashScreenBackground Creation
		//----------------------------------------------------------------------------------------------------
		splashScreenBackground = new TextView(this);

		// Make splashScreenBackground align to left, and parent top
		// Sets the TextView to align to parent
		RelativeLayout thislayout = (RelativeLayout) findViewById(R.id.mainLayout);
		splashScreenBackground.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = 0; // left margin
		layoutParams.topMargin = 0;  // top margin
		layoutParams.width = (int)(deviceSetWidth);
		// With the -20% top margin set in resizeSplashScreen, the background spans from -0.2H to
		// 1.3H. For H = 1000 that is top -200, height 1500.
		layoutParams.height = (int)(deviceSetHeight * 1.5);
		splashScreenBackground.setLayoutParams(layoutParams);

		splashScreenBackground.setBackgroundColor(colorBackground);
		splashScreenBackground.setAlpha(1);

		// swallow taps so they don't reach the views underneath
		splashScreenBackground.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		thislayout.addView(splashScreenBackground);


		//----------------------------------------------------------------------------------------------------
		//splashScreenLogo Creation
		//----------------------------------------------------------------------------------------------------
		splashScreenLogo = new TextView(this);

		// Make splashScreenLogo align to left, and parent top
		// Sets the TextView to align to parent
		thislayout = (RelativeLayout) findViewById(R.id.mainLayout);
		splashScreenLogo.setPadding(0, 0, 0, 0);
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = 0; // left margin
		layoutParams.topMargin = 0;  // top margin
		// The logo is 86% of the width at a fixed aspect ratio. For width 1000 it is 860 wide and
		// (int)(860 * 0.6687) = 575 tall.
		layoutParams.width = (int)(deviceSetWidth - (deviceSetWidth * 0.14));
		layoutParams.height = (int)((deviceSetWidth - (deviceSetWidth * 0.14)) * 0.6687);
		splashScreenLogo.setLayoutParams(layoutParams);

		splashScreenLogo.setAlpha(1);
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			splashScreenLogo.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_sglogowhite));
		} else {
			splashScreenLogo.setBackgroundDrawable(getResources().getDrawable(R.drawable.sglogowhite));
		}

		// An empty listener so taps on the logo are swallowed like those on the background.
		splashScreenLogo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		thislayout.addView(splashScreenLogo);


		// Replaces the layout params set above with the offset background and the centred logo.
		resizeSplashScreen();


		// Both views stay hidden until showSplashScreen makes them visible.
		splashScreenBackground.setVisibility(View.INVISIBLE);
		splashScreenLogo.setVisibility(View.INVISIBLE);
	}

	// to set the splash screen to its correct size and center the logo
	public void resizeSplashScreen() {
		// main background
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = 0; // left margin
		layoutParams.topMargin = (int)(0-(deviceSetHeight * 0.20));  // top margin
		layoutParams.width = (int)(deviceSetWidth);
		layoutParams.height = (int)(deviceSetHeight * 1.5);
		splashScreenBackground.setLayoutParams(layoutParams);

		// logo
		double height = (deviceSetWidth - (deviceSetWidth * 0.14)) * 0.6687;

		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Half of the 14% left over, so the logo is centred horizontally. For width 1000 there are
		// 70 px on each side.
		layoutParams.leftMargin = (int)((deviceSetWidth * 0.14)*0.5); // left margin
		// Vertically centred: with H = 2000 and a logo height of 575, the top is 1000 - 287.5,
		// which truncates to 712.
		layoutParams.topMargin = (int)(((deviceSetHeight*0.5)-(height * 0.5)));  // top margin
		layoutParams.width = (int)(deviceSetWidth - (deviceSetWidth * 0.14));
		layoutParams.height = (int)((deviceSetWidth - (deviceSetWidth * 0.14)) * 0.6687);
		splashScreenLogo.setLayoutParams(layoutParams);
	}


	// Show splashScreen
	public void showSplashScreen() {

		// This is a no-op before createSplashScreen and after hideSplashScreen, which also keeps
		// it from touching views that were never created.
		if (shouldShowSplashScreen == false){
			return;
		}

		splashScreenBackground.setVisibility(View.VISIBLE);
		splashScreenLogo.setVisibility(View.VISIBLE);
		splashScreenBackground.bringToFront();
		// Brought forward after the background so the logo stays on top of it.
		splashScreenLogo.bringToFront();

		// new Handler() binds to the calling thread's looper, and hideSplashScreen touches views,
		// so this must be called on the UI thread.
		splashScreenHandler = new Handler();
		splashScreenHandler.postDelayed(new Runnable() {

			public void run() {
				hideSplashScreen();
			}
		}, 2500); //2.5 seconds

	}


	// Hide splashScreen
	public void hideSplashScreen() {

		// Clearing the flag makes any later showSplashScreen call do nothing.
		shouldShowSplashScreen = false;
		splashScreenBackground.setVisibility(View.INVISIBLE);
		splashScreenLogo.setVisibility(View.INVISIBLE);
	}

	/**
	 * Logs first and then starts the activity; a null intent returns silently without starting
	 * anything.
	 */
	public static void safedk_MainActivity_startActivity_a6d1258c8100563d93727d9c40dfebbb(MainActivity activity, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Lcom/elvenor/freecellSolitaireGP/MainActivity;->startActivity(Landroid/content/Intent;)V");
		if (intent == null)
			return;
		activity.startActivity(intent);
	}


	//****************************************************************************************
	//****************************************************************************************
	//****************************************************************************************
	//****************************************************************************************
	//****************************************************************************************
	//****************************************************************************************
	//****************************************************************************************
	//****************************************************************************************
	//****************************************************************************************
	//****************************************************************************************
	//								HELPER FUNCTIONS
	//****************************************************************************************
	//****************************************************************************************
	//****************************************************************************************
	//****************************************************************************************
	//****************************************************************************************
	//****************************************************************************************
	//****************************************************************************************
	//****************************************************************************************
	//****************************************************************************************
	//****************************************************************************************


	// to get proper character for cardSuit
	public String getCharSuit(String cardSuit) {
		// Any input other than the four suit letters returns "error".
		String charSuit = "error";
		if (cardSuit == "S") {
			charSuit = "♠";
		}
		else if (cardSuit == "C") {
			charSuit = "♣";
		}
		else if (cardSuit == "H") {
			charSuit = "♥";
		}
		else if (cardSuit == "D") {
			charSuit = "♦";
		}
		return charSuit;
	}

	public void getRdmNums1To52() {
	}


	//Enable a card again once its disable delay is over
	class disableCardHandleComplete extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be a Card; any other object makes this cast throw.
			Card card = (Card)msg.obj;
			card.setEnabled(true);
			//--------------------------------------------
			//Print to screen first time
			//--------------------------------------------
			printCard(card,"disableCardEnd");
			return;
		}
	}

	/**
	 * First half of the shake. It rotates from 15 to -15 degrees and chains the second half, which
	 * rotates back to 0.
	 */
	class animationShakeHandleComplete extends Handler {
		@Override
		public void handleMessage(Message msg) {
			final Card imageView = (Card)msg.obj;

			int speed = 100;
			boolean isAnimationsOn = data.getBoolean("isAnimations", true);
			if (isAnimationsOn == false) {
				speed = 0;
			}
			// Each half gets half the speed: 50 ms with animations on, 0 with them off.
			speed = speed / 2;

			// second half of the shake runs after this one
			Handler action = new animationShake2HandleComplete();
			Message msg2 = new Message();
			msg2.obj = imageView;
			// The delay equals this half's duration, so the second half starts as this one ends.
			action.sendMessageDelayed(msg2, speed);

			RotateAnimation rotate = new RotateAnimation(
					15, -15, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
			);
			// Keeps the card at -15 degrees so the second half starts from there without a jump.
			rotate.setFillAfter(true);
			rotate.setDuration(speed);
			// Kick off the animation, now.
			imageView.startAnimation(rotate);

		}
	}


	/**
	 * Second half of the shake. It returns the card from -15 to 0 degrees and, with fill-after,
	 * leaves it upright.
	 */
	class animationShake2HandleComplete extends Handler {
		@Override
		public void handleMessage(Message msg) {
			final Card imageView = (Card)msg.obj;

			int speed = 100;
			boolean isAnimationsOn = data.getBoolean("isAnimations", true);
			if (isAnimationsOn == false) {
				speed = 0;
			}
			speed = speed / 2;
			// Create a new RotateAnimation object.
			RotateAnimation rotate = new RotateAnimation(
					-15, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
			);
			// Make the animation fixed
			rotate.setFillAfter(true);

			rotate.setDuration(speed);

			// Kick off the animation, now.
			imageView.startAnimation(rotate);

		}
	}


	class animationHandleComplete extends Handler {
		@Override
		public void handleMessage(Message msg) {
			final Card imageView = (Card)msg.obj;
		}
	}
}
