package com.elvenor.freecellSolitaireGP;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.elvenor.helpers.TOSApplication;
import com.elvenor.helpers.TOSDebug;
import com.elvenor.helpers.TOSLifecycle;
import com.elvenor.helpers.TOSUniques;
import com.elvenor.helpers.TOSUtilities;

import java.util.ArrayList;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.core.widget.CompoundButtonCompat;
import com.elvenor.helpers.TOSAdHelper;
import com.elvenor.helpers.TOSAdalytics;
import com.elvenor.helpers.TOSAnalytics;
import com.elvenor.helpers.TOSInAppUserMessage;
import com.elvenor.helpers.TOSLegal;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.safedk.android.utils.Logger;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Game screen for FreeCell. Each card's cardLocation code places it: 1-4 foundations, 5-8 free
 * cells, 11-18 tableau columns, 20 waste, 30 stock. cardPosition is 1-based within that location,
 * and a higher position sits on top.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener

{
    public static Button btnTest;
    public static ImageView imgTest;
    public static TextView lblTest;
    public static float intBottomOffset;
    public static String filename = "storedData";
    private AdView amBanner;

    private MaxAdView alBanner;
    public boolean isBannerEnabled;
    public boolean shouldShowSplashScreen;
    public boolean isNavBarHidden;

    double topCutOut;
    boolean deprecatedDeviceAPI;
    double SCREEN_WIDTH, deviceSetWidth;
    double SCREEN_HEIGHT, deviceSetHeight;
    double animationDuration;
    double segmentedControlBoarderSize;

    double paddingButtons;
    boolean toastFlag;
    boolean allowedCardTouch;

    int cardColor;
    int labelColor;

    int countUndo;
    int countNewGame;
    int countMistake;

    int timePenaltyInterval;
    int intAutoWinMoveCount;
    int autoWinState;

    int colorRed;
    int colorBlack;

    SoundPool soundPool;
    int sounds[] = new int[11];

    private Handler gameTimerHandler;
    private Handler autoMoveTimerHandler;
    private Handler splashScreenHandler;
    boolean timerRunning;
    public ArrayList<String> deckHistory = new ArrayList<String>();
    public ArrayList<Card> deckOfCards = new ArrayList<Card>();
    public ArrayList<ArrayList<String>> lastDeck = new ArrayList<ArrayList<String>>();

    boolean doneInitilizing;
    int intTime;
    int intTotalTime;
    int intMoveCount;
    int intScore;
    int intWinState;

    TextView settingsBtnHowToPlay;
    TextView lblMoveCountLabel;
    TextView lblMoveCount;
    TextView lblTimeLabel;
    TextView lblTime;
    TextView lblScoreLabel;
    TextView lblScore;

    double cardHeight, cardWidth, tableauSpacing, tableauOffsetY, faceDownSpacing, cardLableHeight,
            faceUpSpacing, landscapePaddingX, foundationOffsetY, foundationPaddingY, masterUnitHeight,
            masterYOffset, bannerPaddingY, bannerYOffset;

    double touchDistanceX, touchDistanceY,
            dragStartX, dragStartY, dragMaxX, dragMaxY,
            waste1X, waste1Y, waste2X, waste2Y, waste3X, waste3Y,
            tableau1X, tableau1Y, tableau2X, tableau2Y,
            tableau3X, tableau3Y, tableau4X, tableau4Y,
            tableau5X, tableau5Y, tableau6X, tableau6Y,
            tableau7X, tableau7Y, tableau8X, tableau8Y,
            stockX, stockY,
            freeCell1X, freeCell2X, freeCell3X, freeCell4X,
            foundation1X, foundation1Y, foundation2X, foundation2Y,
            foundation3X, foundation3Y, foundation4X, foundation4Y;

    ImageView imgFreeCell1, imgFreeCell2, imgFreeCell3, imgFreeCell4;

    ImageView viewBannerBackground;
    TextView lblNewGame;
    TextView lblUndo;
    TextView splashScreenBackground;
    TextView splashScreenLogo;
    TextView settingsBackground;
    TextView settingsLblScoreLabel;
    TextView settingsLblScore;
    TextView settingsLblTimeLabel;
    TextView settingsLblTime;
    TextView settingsLblMoveCountLabel;
    TextView settingsLblMoveCount;
    TextView settingsLblPlayedLabel;
    TextView settingsLblPlayed;
    TextView settingsLblWinsLabel;
    TextView settingsLblWins;
    CheckBox settingsSwitchIsAutoMove;

    TextView settingsLblIsAutoMove;
    CheckBox settingsSwitchIsLabelsShown;
    CheckBox settingsSwitchIsSoundOn;
    CheckBox settingsSwitchIsLeftHand;
    TextView settingsLblIsLeftHand;
    CheckBox settingsSwitchIsAnimations;
    TextView settingsBtnClose;
    TextView settingsBtnBackgroundCover;
    TextView settingsLblIsLabelsShown;
    TextView settingsLblIsSoundOn;
    TextView settingsLblIsAnimations;
    TextView settingsLblIsStatusBarShown;
    TextView settingsBtnPP;
    ImageView imgBackground;
    TextView btnNewGame;
    TextView btnUndo;
    TextView btnSettings;
    ImageView imgStock1, imgStock2, imgStock3;
    ImageView imgWaste1, imgWaste2, imgWaste3;
    ImageView imgTableau1, imgTableau2, imgTableau3, imgTableau4, imgTableau5, imgTableau6, imgTableau7, imgTableau8;
    ImageView imgFoundation1, imgFoundation2, imgFoundation3, imgFoundation4;
    TextView lblFoundation1, lblFoundation2, lblFoundation3, lblFoundation4;
    TextView segmentedControlAll;
    TextView segmentedControl1Card;
    TextView segmentedControl3Card;

    //Fonts

    String strFontCards, strFontCard10, strFontLabelNames, strFontLabelValues, strFontIconNames;

    SharedPreferences data;
    SharedPreferences.Editor editor;

    boolean isTouchingScreen, didDrag;
    //Color Settings
    int colorWhite, colorIcon, colorBackground, colorCardback, colorCardBoarder, colorBannerBackground;

    Button btnUpdateZIndex;
    Button btnAutoComplete;
    Button btnUpdateAllPositions;

    public boolean isAllowConsecutiveInterstitials;
    String suitFoundation1;
    String suitFoundation2;
    String suitFoundation3;
    String suitFoundation4;
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            if (message.equals("onFullDismissed")) {
                String adUnitId = intent.getStringExtra("adUnitId");
                interstitialDismissed(adUnitId);
            } else if (message.equals("onFullShown")) {
                String adUnitId = intent.getStringExtra("adUnitId");
                interstitialShown(adUnitId);
            } else if (message.equals("AdHelperBannerLoaded")) {
                bannerAdLoaded();
            }
        }
    };
    private int currentApiVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before the layout exists and unregistered in onDestroy, so ad broadcasts on
        // "tos-custom-notification" can arrive at any point in this activity's life.
        super.onCreate(savedInstanceState);
        TOSApplication.setActivityContext(this);
        TOSLifecycle.getInstance().mainActivityOnCreate(getIntent());
        LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).registerReceiver(mMessageReceiver, new IntentFilter("tos-custom-notification"));
        topCutOut = 0;
        setContentView(R.layout.activity_main);
        doneInitilizing = false;
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        data = getSharedPreferences(filename, 0);
        editor = data.edit();
        // Defaults for the settings switches, written only on first launch so later user choices
        // are not overwritten. isFirstLaunch holds for the whole first process, so only its first
        // screen (no viewDidLoadCount yet) writes them.
        if (TOSLifecycle.getInstance().isFirstLaunch && data.getInt("viewDidLoadCount", 0) == 0) {
            editor.putBoolean("isAutoMove", true);
            editor.putBoolean("isLabelsShown", true);
            editor.putBoolean("isSoundOn", true);
            editor.putBoolean("isAnimations", true);
            editor.putBoolean("isLabelsShown", true);
            editor.apply();
        }
        // Zero dp always converts to 0 px, so the bottom offset starts at zero on every density.
        intBottomOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, this.getResources().getDisplayMetrics());

        isNavBarHidden = true;
        isBannerEnabled = true;
        editor.putBoolean("isNavBarHidden", true);
        editor.putBoolean("isBannerEnabled", true);
        removeNavBar();
        //Get the screen width and height
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        SCREEN_WIDTH = metrics.widthPixels;
        SCREEN_HEIGHT = metrics.heightPixels;
        animationDuration = 200.0;

        //DEVICE WIDTH
        deviceSetWidth = screenWidth;
        //Cards Size
        cardWidth = deviceSetWidth / 7.25;
        cardHeight = cardWidth * 1.4;
        tableauSpacing = (deviceSetWidth - (cardWidth * 7.0)) / 8.0;
        foundationOffsetY = 0;

        landscapePaddingX = 0;
        // At cardHeight ≈ 208.55, face-down cards overlap by ≈ 26.07 px and face-up cards by ≈
        // 69.52 px; the label height is ≈ 55.61 px.
        faceDownSpacing = cardHeight / 8;
        faceUpSpacing = cardHeight / 3;
        cardLableHeight = faceUpSpacing * 0.8;

        isTouchingScreen = false;

        intTime = data.getInt("intTime", 0);
        intMoveCount = data.getInt("intMoveCount", 0);
        intScore = data.getInt("intScore", 0);

        initSound();
        int viewDidLoadCount = data.getInt("viewDidLoadCount", 0);
        viewDidLoadCount++;
        editor.putInt("viewDidLoadCount", viewDidLoadCount);
        editor.apply();
        TOSUniques.getInstance().createDbIfNotExist();
        intAutoWinMoveCount = 0;
        autoWinState = 0;
        intWinState = data.getInt("intWinState", 0);
        // A stored win state of 50 is not carried across launches; it restarts at 0.
        if (intWinState == 50) {
            intWinState = 0;
        }

        timePenaltyInterval = 10;
        allowedCardTouch = true;
        // Must run before the banner background is created, since bannerYOffset comes from the
        // layout values.
        calculateLayout();
        imgBackground = new ImageView(this);
        // Twice the screen height, shifted up by half. At 2000 px it spans -1000 to 3000, covering
        // the screen with overflow above and below.
        createImage(imgBackground, deviceSetWidth, screenHeight * 2, 0, screenHeight * -0.5, "setBackgroundColor");
        viewBannerBackground = new ImageView(this);
        createImage(viewBannerBackground, deviceSetWidth, getBannerHeight(), 0, bannerYOffset, "setBannerBackgroundColor");
        Gson gson = new Gson();
        // A missing key yields an empty string, and in that case the empty list from the field
        // initializer is kept.
        String json = data.getString("deckHistory", "");
        if (json != "") {
            deckHistory = gson.fromJson(json, ArrayList.class);
        }

        countUndo = data.getInt("countUndo", 0);
        countNewGame = data.getInt("countNewGame", 0);
        intScore = data.getInt("intScore", 0);

        createCardViews();
        initCardsViews();
        createNonGamePlayElements();
        createSplashScreen();
        updateLabels();
        calculateLayout();
        createLayout();
        hideOrShowLabels();
        placeLayout();
        moveDeckToStock();

        // A saved history is restored. Otherwise a fresh deal becomes the first history entry, and
        // the start time and play count are recorded.
        if (deckHistory.size() > 0) {
            loadHistoryState(false);
            resetZIndex();
        } else {
            initDeal();
            saveToHistory();
            editor.putLong("startTime", TOSUtilities.NOW_MICROS());
            editor.putInt("countPlay", 1);
            editor.apply();
        }
        updateAllCardsPosition();
        resetZIndex();
        createSettingsView();

        // The first launch counts as game number one. The value is only staged here and is stored
        // with the editor's next apply().
        if (countNewGame == 0) {
            countNewGame++;
        }
        editor.putInt("countNewGame", countNewGame);
        hideSettings();
        doneInitilizing = true;
        showSplashScreen();
    }

    /**
     * Restarts the one-second game timer, but only when the history has more than one entry, so a
     * fresh deal with no moves does not tick.
     */
    @Override
    protected void onStart() {
        super.onStart();
        TOSLifecycle.getInstance().mainActivityOnStart();
        if (data == null) {
            data = getSharedPreferences(filename, 0);
        }
        if (editor == null) {
            editor = data.edit();
        }

        // Pending ticks are cleared first, so repeated onStart calls never leave two timer loops
        // counting at once.
        if (gameTimerHandler != null) {
            gameTimerHandler.removeCallbacksAndMessages(null);
        }
        gameTimerHandler = new Handler();
        timerRunning = false;

        if (deckHistory.size() > 1) {
            gameTimerHandler.postDelayed(new Runnable() {
                // Reposts itself before updating, so the tick repeats every 1000 ms until the
                // handler's callbacks are removed in onStop.
                public void run() {
                    gameTimerHandler.postDelayed(this, 1000);
                    updateTimer();
                }
            }, 1000);
            timerRunning = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TOSLifecycle.getInstance().mainActivityOnResume();
        // Lets the window draw under the system bars, and on API 28+ into the display cutout on
        // the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Window insets exist only once the view is attached, so the cutout can be measured no earlier
     * than this. A full relayout runs only when the top inset is non-zero.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT >= 28) {
            DisplayCutout cutout = getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            if (cutout != null) {
                topCutOut = cutout.getSafeInsetTop();
            } else {
                topCutOut = 0;
            }
            if (topCutOut > 0) {
                calculateLayout();
                reSizeLayout();
                reSizeNonGamePlayElements();
                reSizeCardViews();
                reSizeOther();
                placeLayout();
                updateAllCardsPosition();
                resetZIndex();
                reSizeSettingsView();
                hideSettings();
                // For these win states the deck is sent back to the stock again after the
                // relayout.
                if (intWinState == 100 || intWinState == 50) {
                    moveDeckToStock();
                }
                showSplashScreen();
            }
        }
    }


    /**
     * Compares screen area rather than each side. A plain rotation such as 1080×2340 to 2340×1080
     * keeps the same product and triggers no relayout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TOSDebug.logC("onConfigurationChanged newConfig: " + newConfig);
        double oldWidth = SCREEN_WIDTH;
        double oldHeight = SCREEN_HEIGHT;
        SCREEN_WIDTH = TOSUtilities.SCREEN_WIDTH();
        SCREEN_HEIGHT = TOSUtilities.SCREEN_HEIGHT();
        TOSDebug.logC("Screen dimensions changed1: (" + oldWidth + ", " + oldHeight + ") ==> (" + SCREEN_WIDTH + ", " + SCREEN_HEIGHT + ")");
        if (oldWidth * oldHeight != SCREEN_WIDTH * SCREEN_HEIGHT) {
            TOSDebug.logC("Screen dimensions changed: (" + oldWidth + ", " + oldHeight + ") ==> (" + SCREEN_WIDTH + ", " + SCREEN_HEIGHT + ")");
            // Views do not exist before onCreate finishes, so resizing is skipped until then.
            if (doneInitilizing) {
                calculateLayout();
                reSizeLayout();
                reSizeNonGamePlayElements();
                reSizeCardViews();
                reSizeOther();
                placeLayout();
                updateAllCardsPosition();
                resetZIndex();
                reSizeSettingsView();
                hideSettings();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TOSLifecycle.getInstance().mainActivityOnNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TOSLifecycle.getInstance().mainActivityOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * The history is saved as JSON on every pause, and onCreate restores it from the same
     * "deckHistory" key.
     */
    @Override
    protected void onPause() {
        super.onPause();
        TOSLifecycle.getInstance().mainActivityOnPause();
        Gson gson = new Gson();
        String json = gson.toJson(deckHistory);
        editor.putString("deckHistory", json);
        editor.apply();
    }

    /**
     * Stops the timer and drops the handler, so no tick runs while the activity is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        TOSLifecycle.getInstance().mainActivityOnStop();
        if (this.gameTimerHandler != null) {
            this.gameTimerHandler.removeCallbacksAndMessages(null);
            this.gameTimerHandler = null;
            timerRunning = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TOSLifecycle.getInstance().mainActivityOnDestroy();
        // Each banner is destroyed and nulled once, so a second pass through here does nothing.
        if (this.amBanner != null) {
            this.amBanner.destroy();
            this.amBanner = null;
        }
        if (this.alBanner != null) {
            this.alBanner.destroy();
            this.alBanner = null;
        }
        LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).unregisterReceiver(mMessageReceiver);
        // initSound builds a new pool in the next onCreate.
        this.soundPool.release();
    }

    /**
     * The sounds array order must match the indices in playsound. Eleven streams let all eleven
     * sounds play at the same moment.
     */
    public void initSound() {
        //sound
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            this.soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(11)
                    .build();
        } else {
            // Used below API 21, where SoundPool.Builder does not exist.
            this.soundPool = new SoundPool(11, AudioManager.STREAM_MUSIC, 0);
        }

        if (this.soundPool != null) {
            this.sounds[0] = this.soundPool.load(this.getApplicationContext(), R.raw.newgame, 1);
            this.sounds[1] = this.soundPool.load(this.getApplicationContext(), R.raw.stock, 2);
            this.sounds[2] = this.soundPool.load(this.getApplicationContext(), R.raw.foundation, 3);
            this.sounds[3] = this.soundPool.load(this.getApplicationContext(), R.raw.tableau, 4);
            this.sounds[4] = this.soundPool.load(this.getApplicationContext(), R.raw.drag, 5);
            this.sounds[5] = this.soundPool.load(this.getApplicationContext(), R.raw.dragfail, 6);
            this.sounds[6] = this.soundPool.load(this.getApplicationContext(), R.raw.tapfail, 7);
            this.sounds[7] = this.soundPool.load(this.getApplicationContext(), R.raw.emptystock, 8);
            this.sounds[8] = this.soundPool.load(this.getApplicationContext(), R.raw.undo, 9);
            this.sounds[9] = this.soundPool.load(this.getApplicationContext(), R.raw.win, 10);
            this.sounds[10] = this.soundPool.load(this.getApplicationContext(), R.raw.auto, 11);
        }
    }

    /**
     * Returns at once when sound is off, and a missing setting counts as on.
     */
    public void playsound(String strSoundName) {
        if (!data.getBoolean("isSoundOn", true)) {
            return;
        }
        // An unrecognised name keeps index 0 and plays the new-game sound.
        int intSoundNumber = 0;
        if (strSoundName.equals("newGame")) {
            intSoundNumber = 0;
        } else if (strSoundName.equals("stock")) {
            intSoundNumber = 1;
        } else if (strSoundName.equals("foundation")) {
            intSoundNumber = 2;
        } else if (strSoundName.equals("tableau")) {
            intSoundNumber = 3;
        } else if (strSoundName.equals("drag")) {
            intSoundNumber = 4;
        } else if (strSoundName.equals("dragFail")) {
            intSoundNumber = 5;
        } else if (strSoundName.equals("tapFail")) {
            intSoundNumber = 6;
        } else if (strSoundName.equals("emptyStock")) {
            intSoundNumber = 7;
        } else if (strSoundName.equals("undo")) {
            intSoundNumber = 8;
        } else if (strSoundName.equals("win")) {
            intSoundNumber = 9;
        } else if (strSoundName.equals("auto")) {
            intSoundNumber = 10;
        }
        // Any exception from play is ignored, so a sound failure never interrupts the move that
        // called it.
        try {
            this.soundPool.play(this.sounds[intSoundNumber], 0.5f, 0.5f, 1, 0, 1f);
        } catch (Exception e) {
        }

    }

    /**
     * Adjusts the score for a move type. Types 3 and 4 add 10 and 5, type 5 subtracts 15, type 12
     * subtracts 1, and type 8 adds a time bonus. Any other type leaves the score unchanged.
     */
    public void scoreMove(int intScoreType) {
        int intCurrentTimeMultiplier = 0;
        // The bonus uses integer division. At intTime 350 it is 700000 / 350 = 2000, and at
        // intTime 0 it is 0, which avoids dividing by zero.
        if (intTime > 0) {
            intCurrentTimeMultiplier = 700000 / intTime;
        }
        if (intScoreType == 1) {
            intScore += 0;
        } else if (intScoreType == 2) {
            intScore += 0;
        } else if (intScoreType == 3) {
            intScore += 10;
        } else if (intScoreType == 4) {
            intScore += 5;
        } else if (intScoreType == 5) {
            intScore = intScore - 15;
        } else if (intScoreType == 6) {
            intScore += 0;
        } else if (intScoreType == 7) {
            intScore += 0;
        } else if (intScoreType == 8) {
            intScore += intCurrentTimeMultiplier;
        } else if (intScoreType == 9) {
            intScore += 0;
        } else if (intScoreType == 10) {
            intScore += 0;
        } else if (intScoreType == 11) {
            intScore += 0;
        } else if (intScoreType == 12) {
            intScore -= 1;
        }
        // The score never goes below zero. For example, 10 minus a 15-point penalty gives 0.
        if (intScore < 0) {
            intScore = 0;
        }
        lblScore.setText(Integer.toString(intScore));
        // Staged only; the score reaches storage with the editor's next apply().
        editor.putInt("intScore", intScore);
    }

    /**
     * The board geometry is kept in fields. calculateLayout fills in the sizes and offsets, and
     * placeLayout applies them to the views.
     */


    /**
     * This derives colours, font names and every size and offset from the screen size. It must run
     * before placeLayout, which reads cardWidth, tableauSpacing, foundationOffsetY and
     * tableauOffsetY from these fields.
     */
    public void calculateLayout() {

        colorBackground = Color.rgb(35, 129, 75);
        cardColor = Color.rgb(234, 255, 255);
        colorIcon = Color.WHITE;
        labelColor = cardColor;
        colorCardback = Color.rgb(200,0,0);

        colorRed = Color.rgb(237, 50, 50);
        colorBlack = Color.rgb(34, 34, 36);
        colorWhite = Color.rgb(255, 255, 255);
        colorBannerBackground = Color.rgb(51, 146, 97);
        colorCardBoarder = Color.rgb(52, 84, 0);


        strFontCards = "CardCharacters";
        strFontCard10 = "CardCharactersNarrowFigures";
        strFontLabelValues = "Rubik-Bold";
        strFontLabelNames = "Rubik-Light";
        strFontIconNames = "CardCharacters";

        deviceSetHeight = SCREEN_HEIGHT;
        deviceSetWidth = SCREEN_WIDTH;

        // Every vertical position starts from this value. On a 1920-high screen with no cutout it
        // is 38.4. SCREEN_WIDTH, SCREEN_HEIGHT and topCutOut must already be set.
        masterYOffset = topCutOut + (deviceSetHeight * .02);

        paddingButtons = deviceSetWidth * .06;

        bannerPaddingY = deviceSetHeight * .02;
        foundationPaddingY = deviceSetHeight * .02;

        //card sizes and spacing
        cardWidth = deviceSetWidth / 8.25;
        // Cards keep a 1.4 height-to-width ratio.
        cardHeight = cardWidth * 1.4;
        // This divides by 7.25, not the 8.25 used for cardWidth, so it does not follow cardWidth
        // if that divisor changes. At a width of 1080 it is about 104.3, while cardHeight is about
        // 183.3.
        masterUnitHeight = (deviceSetWidth / 7.25 * 1.4) / 2;
        // Eight cards and nine equal gaps fill the width exactly, so tableau8X + cardWidth +
        // tableauSpacing equals deviceSetWidth, before landscapePaddingX is added. At a width of
        // 1080, cardWidth is about 130.9 and each gap is about (1080 - 1047.3) / 9 = 3.6.
        tableauSpacing = (deviceSetWidth - (cardWidth * 8)) / 9;
        // These are one eighth and one third of cardHeight, about 22.9 and 61.1 at a card height
        // of 183.3.
        faceDownSpacing = cardHeight / 8;
        faceUpSpacing = cardHeight / 3;
        // This is 80% of faceUpSpacing, about 48.9 at that card size.
        cardLableHeight = faceUpSpacing * .8;
        touchDistanceY = 0;
        touchDistanceX = 0;

        int bannerHeight = getBannerHeight();

        bannerYOffset = masterYOffset + masterUnitHeight + foundationPaddingY;

        // The top row sits below the top unit, the banner and both paddings. bannerPaddingY and
        // foundationPaddingY are both 2% of the height, so bannerYOffset is the same whichever of
        // the two it adds.
        foundationOffsetY = masterYOffset + masterUnitHeight + bannerPaddingY + bannerHeight + foundationPaddingY;

        // By default the tableau starts half a card height below the top row. When width / height
        // is above 0.7 the gap shrinks to bannerPaddingY. A 1080 x 1920 screen gives 0.56 and
        // keeps the default; 1600 x 2000 gives 0.8 and takes the narrow gap.
        tableauOffsetY = foundationOffsetY + (cardHeight * 1.5);

        //adjustment for wide screens
        if((deviceSetWidth / deviceSetHeight) > .7) {
            tableauOffsetY = foundationOffsetY + cardHeight + bannerPaddingY;
        }
    }
    /**
     * This positions every pile view using the fields calculateLayout filled in. Each pile
     * ImageView's params must be RelativeLayout.LayoutParams, or the casts throw
     * ClassCastException. data must be non-null.
     */
    public void placeLayout() {

        // This is 19% of a card width and is applied twice per step, so neighbouring waste columns
        // are 0.38 card widths apart.
        double wasteOffsetColumnsPadding = cardWidth * .19;

        // The flag mirrors the top row. When true, the stock and free cells go on the left and the
        // foundations on the right. When false, which is also the result when the key is absent,
        // they swap and the stock moves over tableau 7. Tableau positions are identical in both
        // branches.
        if(data.getBoolean("isLeftHand", false)){
            // The middle waste column sits 2.5 gaps plus 1.5 card widths in. The outer two sit two
            // paddings (0.38 card widths) to either side. With cardWidth at 130.9 the padding is
            // about 24.9, so waste1X is about 49.7 left of waste2X.
            double column1WasteOffset = (tableauSpacing * 2.5) - wasteOffsetColumnsPadding + (cardWidth * 1.5) - wasteOffsetColumnsPadding + landscapePaddingX;
            double column2WasteOffset= (tableauSpacing * 2.5) + (cardWidth * 1.5) + landscapePaddingX;
            double column3WasteOffset = (tableauSpacing * 2.5) + wasteOffsetColumnsPadding + (cardWidth * 1.5) + wasteOffsetColumnsPadding + landscapePaddingX;
            tableau1X = (tableauSpacing * 1) + (cardWidth * 0) + landscapePaddingX;
            tableau2X = (tableauSpacing * 2) + (cardWidth * 1) + landscapePaddingX;
            tableau3X = (tableauSpacing * 3) + (cardWidth * 2) + landscapePaddingX;
            tableau4X = (tableauSpacing * 4) + (cardWidth * 3) + landscapePaddingX;
            tableau5X = (tableauSpacing * 5) + (cardWidth * 4) + landscapePaddingX;
            tableau6X = (tableauSpacing * 6) + (cardWidth * 5) + landscapePaddingX;
            tableau7X = (tableauSpacing * 7) + (cardWidth * 6) + landscapePaddingX;
            tableau8X = (tableauSpacing * 8) + (cardWidth * 7) + landscapePaddingX;

            tableau1Y = tableauOffsetY;
            tableau2Y = tableauOffsetY;
            tableau3Y = tableauOffsetY;
            tableau4Y = tableauOffsetY;
            tableau5Y = tableauOffsetY;
            tableau6Y = tableauOffsetY;
            tableau7Y = tableauOffsetY;
            tableau8Y = tableauOffsetY;
            waste1X = column1WasteOffset;
            waste2X = column2WasteOffset;
            waste3X = column3WasteOffset;
            waste1Y = foundationOffsetY;
            waste2Y = foundationOffsetY;
            waste3Y = foundationOffsetY;

            // stock
            stockX = (tableauSpacing * 1) + (cardWidth * 0) + landscapePaddingX;
            stockY = foundationOffsetY;

            //foundation
            foundation1X = (tableauSpacing * 6.5) + (cardWidth * 4) + landscapePaddingX;
            foundation2X = (tableauSpacing * 7) + (cardWidth * 5) + landscapePaddingX;
            foundation3X = (tableauSpacing * 7.5) + (cardWidth * 6) + landscapePaddingX;
            foundation4X = (tableauSpacing * 8) + (cardWidth * 7) + landscapePaddingX;

            // The group of four steps by half a gap, so it is narrower than four tableau columns.
            // It starts flush with tableau 1.
            freeCell1X = (tableauSpacing * 1) + (cardWidth * 0) + landscapePaddingX;
            freeCell2X = (tableauSpacing * 1.5) + (cardWidth * 1) + landscapePaddingX;
            freeCell3X = (tableauSpacing * 2) + (cardWidth * 2) + landscapePaddingX;
            freeCell4X = (tableauSpacing * 2.5) + (cardWidth * 3) + landscapePaddingX;

            foundation1Y = foundationOffsetY;
            foundation2Y = foundationOffsetY;
            foundation3Y = foundationOffsetY;
            foundation4Y = foundationOffsetY;
        } else {
            // This is the same fan of three as the left-hand branch, centred 5.5 gaps plus 4.5
            // card widths in.
            double column1WasteOffset =  (tableauSpacing * 5.5) - wasteOffsetColumnsPadding + (cardWidth * 4.5) - wasteOffsetColumnsPadding + landscapePaddingX;
            double column2WasteOffset= (tableauSpacing * 5.5) + (cardWidth * 4.5) + landscapePaddingX;
            double column3WasteOffset = (tableauSpacing * 5.5) + wasteOffsetColumnsPadding + (cardWidth * 4.5) + wasteOffsetColumnsPadding + landscapePaddingX;
            tableau1X = (tableauSpacing * 1) + (cardWidth * 0) + landscapePaddingX;
            tableau2X = (tableauSpacing * 2) + (cardWidth * 1) + landscapePaddingX;
            tableau3X = (tableauSpacing * 3) + (cardWidth * 2) + landscapePaddingX;
            tableau4X = (tableauSpacing * 4) + (cardWidth * 3) + landscapePaddingX;
            tableau5X = (tableauSpacing * 5) + (cardWidth * 4) + landscapePaddingX;
            tableau6X = (tableauSpacing * 6) + (cardWidth * 5) + landscapePaddingX;
            tableau7X = (tableauSpacing * 7) + (cardWidth * 6) + landscapePaddingX;
            tableau8X = (tableauSpacing * 8) + (cardWidth * 7) + landscapePaddingX;

            tableau1Y = tableauOffsetY;
            tableau2Y = tableauOffsetY;
            tableau3Y = tableauOffsetY;
            tableau4Y = tableauOffsetY;
            tableau5Y = tableauOffsetY;
            tableau6Y = tableauOffsetY;
            tableau7Y = tableauOffsetY;
            tableau8Y = tableauOffsetY;
            waste1X = column1WasteOffset;
            waste2X = column2WasteOffset;
            waste3X = column3WasteOffset;
            waste1Y = foundationOffsetY;
            waste2Y = foundationOffsetY;
            waste3Y = foundationOffsetY;

            // stock
            stockX = (tableauSpacing * 7) + (cardWidth * 6) + landscapePaddingX;
            stockY = foundationOffsetY;

            //foundation
            foundation1X = (tableauSpacing * 1) + (cardWidth * 0) + landscapePaddingX;
            foundation2X = (tableauSpacing * 1.5) + (cardWidth * 1) + landscapePaddingX;
            foundation3X = (tableauSpacing * 2) + (cardWidth * 2) + landscapePaddingX;
            foundation4X = (tableauSpacing * 2.5) + (cardWidth * 3) + landscapePaddingX;

            // These are half-gap steps ending at 8 gaps plus 7 card widths, so the last free cell
            // lines up with tableau 8.
            freeCell1X = (tableauSpacing * 6.5) + (cardWidth * 4) + landscapePaddingX;
            freeCell2X = (tableauSpacing * 7) + (cardWidth * 5) + landscapePaddingX;
            freeCell3X = (tableauSpacing * 7.5) + (cardWidth * 6) + landscapePaddingX;
            freeCell4X = (tableauSpacing * 8) + (cardWidth * 7) + landscapePaddingX;

            foundation1Y = foundationOffsetY;
            foundation2Y = foundationOffsetY;
            foundation3Y = foundationOffsetY;
            foundation4Y = foundationOffsetY;

        }

        // The (int) casts truncate margins to whole pixels. setLayoutParams is called so the
        // changed params take effect in the next layout pass.
        RelativeLayout.LayoutParams castImageViewTableau1 = (RelativeLayout.LayoutParams) imgTableau1.getLayoutParams();
        castImageViewTableau1.leftMargin = (int) tableau1X;
        castImageViewTableau1.topMargin = (int) tableau1Y;
        imgTableau1.setLayoutParams(castImageViewTableau1);

        RelativeLayout.LayoutParams castImageViewTableau2 = (RelativeLayout.LayoutParams) imgTableau2.getLayoutParams();
        castImageViewTableau2.leftMargin = (int) tableau2X;
        castImageViewTableau2.topMargin = (int) tableau2Y;
        imgTableau2.setLayoutParams(castImageViewTableau2);

        RelativeLayout.LayoutParams castImageViewTableau3 = (RelativeLayout.LayoutParams) imgTableau3.getLayoutParams();
        castImageViewTableau3.leftMargin = (int) tableau3X;
        castImageViewTableau3.topMargin = (int) tableau3Y;
        imgTableau3.setLayoutParams(castImageViewTableau3);

        RelativeLayout.LayoutParams castImageViewTableau4 = (RelativeLayout.LayoutParams) imgTableau4.getLayoutParams();
        castImageViewTableau4.leftMargin = (int) tableau4X;
        castImageViewTableau4.topMargin = (int) tableau4Y;
        imgTableau4.setLayoutParams(castImageViewTableau4);

        RelativeLayout.LayoutParams castImageViewTableau5 = (RelativeLayout.LayoutParams) imgTableau5.getLayoutParams();
        castImageViewTableau5.leftMargin = (int) tableau5X;
        castImageViewTableau5.topMargin = (int) tableau5Y;
        imgTableau5.setLayoutParams(castImageViewTableau5);

        RelativeLayout.LayoutParams castImageViewTableau6 = (RelativeLayout.LayoutParams) imgTableau6.getLayoutParams();
        castImageViewTableau6.leftMargin = (int) tableau6X;
        castImageViewTableau6.topMargin = (int) tableau6Y;
        imgTableau6.setLayoutParams(castImageViewTableau6);

        RelativeLayout.LayoutParams castImageViewTableau7 = (RelativeLayout.LayoutParams) imgTableau7.getLayoutParams();
        castImageViewTableau7.leftMargin = (int) tableau7X;
        castImageViewTableau7.topMargin = (int) tableau7Y;
        imgTableau7.setLayoutParams(castImageViewTableau7);

        RelativeLayout.LayoutParams castImageViewTableau8 = (RelativeLayout.LayoutParams) imgTableau8.getLayoutParams();
        castImageViewTableau8.leftMargin = (int) tableau8X;
        castImageViewTableau8.topMargin = (int) tableau8Y;
        imgTableau8.setLayoutParams(castImageViewTableau8);

        RelativeLayout.LayoutParams castImageViewFoundation1 = (RelativeLayout.LayoutParams) imgFoundation1.getLayoutParams();
        castImageViewFoundation1.leftMargin = (int) foundation1X;
        castImageViewFoundation1.topMargin = (int) foundation1Y;
        imgFoundation1.setLayoutParams(castImageViewFoundation1);

        RelativeLayout.LayoutParams castImageViewFoundation2 = (RelativeLayout.LayoutParams) imgFoundation2.getLayoutParams();
        castImageViewFoundation2.leftMargin = (int) foundation2X;
        castImageViewFoundation2.topMargin = (int) foundation2Y;
        imgFoundation2.setLayoutParams(castImageViewFoundation2);

        RelativeLayout.LayoutParams castImageViewFoundation3 = (RelativeLayout.LayoutParams) imgFoundation3.getLayoutParams();
        castImageViewFoundation3.leftMargin = (int) foundation3X;
        castImageViewFoundation3.topMargin = (int) foundation3Y;
        imgFoundation3.setLayoutParams(castImageViewFoundation3);

        RelativeLayout.LayoutParams castImageViewFoundation4 = (RelativeLayout.LayoutParams) imgFoundation4.getLayoutParams();
        castImageViewFoundation4.leftMargin = (int) foundation4X;
        castImageViewFoundation4.topMargin = (int) foundation4Y;
        imgFoundation4.setLayoutParams(castImageViewFoundation4);

        RelativeLayout.LayoutParams castImageViewFreeCell1 = (RelativeLayout.LayoutParams) imgFreeCell1.getLayoutParams();
        castImageViewFreeCell1.leftMargin = (int) freeCell1X;
        // Free cells share the top row. Every foundation Y equals foundationOffsetY, so
        // foundation4Y serves for all four.
        castImageViewFreeCell1.topMargin = (int) foundation4Y;
        imgFreeCell1.setLayoutParams(castImageViewFreeCell1);

        RelativeLayout.LayoutParams castImageViewFreeCell2 = (RelativeLayout.LayoutParams) imgFreeCell2.getLayoutParams();
        castImageViewFreeCell2.leftMargin = (int) freeCell2X;
        castImageViewFreeCell2.topMargin = (int) foundation4Y;
        imgFreeCell2.setLayoutParams(castImageViewFreeCell2);

        RelativeLayout.LayoutParams castImageViewFreeCell3 = (RelativeLayout.LayoutParams) imgFreeCell3.getLayoutParams();
        castImageViewFreeCell3.leftMargin = (int) freeCell3X;
        castImageViewFreeCell3.topMargin = (int) foundation4Y;
        imgFreeCell3.setLayoutParams(castImageViewFreeCell3);

        RelativeLayout.LayoutParams castImageViewFreeCell4 = (RelativeLayout.LayoutParams) imgFreeCell4.getLayoutParams();
        castImageViewFreeCell4.leftMargin = (int) freeCell4X;
        castImageViewFreeCell4.topMargin = (int) foundation4Y;
        imgFreeCell4.setLayoutParams(castImageViewFreeCell4);

        RelativeLayout.LayoutParams castImageViewWaste1 = (RelativeLayout.LayoutParams) imgWaste1.getLayoutParams();
        castImageViewWaste1.leftMargin = (int) waste1X;
        castImageViewWaste1.topMargin = (int) waste1Y;
        imgWaste1.setLayoutParams(castImageViewWaste1);

        RelativeLayout.LayoutParams castImageViewWaste2 = (RelativeLayout.LayoutParams) imgWaste2.getLayoutParams();
        castImageViewWaste2.leftMargin = (int) waste2X;
        castImageViewWaste2.topMargin = (int) waste2Y;
        imgWaste2.setLayoutParams(castImageViewWaste2);

        RelativeLayout.LayoutParams castImageViewWaste3 = (RelativeLayout.LayoutParams) imgWaste3.getLayoutParams();
        castImageViewWaste3.leftMargin = (int) waste3X;
        castImageViewWaste3.topMargin = (int) waste3Y;
        imgWaste3.setLayoutParams(castImageViewWaste3);

        RelativeLayout.LayoutParams castImageViewStock1 = (RelativeLayout.LayoutParams) imgStock1.getLayoutParams();
        castImageViewStock1.leftMargin = (int) waste1X;
        castImageViewStock1.topMargin = (int) waste1Y;
        imgStock1.setLayoutParams(castImageViewStock1);

        RelativeLayout.LayoutParams castImageViewStock2 = (RelativeLayout.LayoutParams) imgStock2.getLayoutParams();
        castImageViewStock2.leftMargin = (int) waste2X;
        castImageViewStock2.topMargin = (int) waste2Y;
        imgStock2.setLayoutParams(castImageViewStock2);

        RelativeLayout.LayoutParams castImageViewStock3 = (RelativeLayout.LayoutParams) imgStock3.getLayoutParams();
        castImageViewStock3.leftMargin = (int) waste3X;
        castImageViewStock3.topMargin = (int) waste3Y;
        imgStock3.setLayoutParams(castImageViewStock3);

        btnUpdateAllPositions.setPadding(0,0,0,0);
        // New params replace the button's existing ones, so no rules or margins carry over. Width
        // and height then override WRAP_CONTENT with a square one card height on each side.
        RelativeLayout.LayoutParams castLblUpdatePos = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        castLblUpdatePos.leftMargin = (int) (cardHeight);
        // The cast binds before the multiply, so the truncated height is multiplied. A cardHeight
        // of 183.3 gives 183 * 7 = 1281, not 1283. The left margin of btnUpdateZIndex is computed
        // the same way.
        castLblUpdatePos.topMargin = (int) cardHeight * 7;
        castLblUpdatePos.width = (int) (cardHeight);
        castLblUpdatePos.height = (int) (cardHeight);
        btnUpdateAllPositions.setLayoutParams(castLblUpdatePos);

        btnUpdateZIndex.setPadding(0,0,0,0);
        RelativeLayout.LayoutParams castLblUpdateZi = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        castLblUpdateZi.leftMargin = (int) cardHeight * 3;
        castLblUpdateZi.topMargin = (int) cardHeight * 7;
        castLblUpdateZi.width = (int) (cardHeight);
        castLblUpdateZi.height = (int) (cardHeight);
        btnUpdateZIndex.setLayoutParams(castLblUpdateZi);

        lblFoundation1.setPadding(0,0,0,0);
        // The label gets the same box as its foundation pile, and its padding is cleared.
        RelativeLayout.LayoutParams castLblFoundation1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        castLblFoundation1.leftMargin = (int) foundation1X;
        castLblFoundation1.topMargin = (int) foundation1Y;
        castLblFoundation1.width = (int) (cardWidth);
        castLblFoundation1.height = (int) (cardHeight);
        lblFoundation1.setLayoutParams(castLblFoundation1);

        lblFoundation2.setPadding(0,0,0,0);
        RelativeLayout.LayoutParams castLblFoundation2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        castLblFoundation2.leftMargin = (int) foundation2X;
        castLblFoundation2.topMargin = (int) foundation2Y;
        castLblFoundation2.width = (int) (cardWidth);
        castLblFoundation2.height = (int) (cardHeight);
        lblFoundation2.setLayoutParams(castLblFoundation2);

        lblFoundation3.setPadding(0,0,0,0);
        RelativeLayout.LayoutParams castLblFoundation3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        castLblFoundation3.leftMargin = (int) foundation3X;
        castLblFoundation3.topMargin = (int) foundation3Y;
        castLblFoundation3.width = (int) (cardWidth);
        castLblFoundation3.height = (int) (cardHeight);
        lblFoundation3.setLayoutParams(castLblFoundation3);

        lblFoundation4.setPadding(0,0,0,0);
        RelativeLayout.LayoutParams castLblFoundation4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        castLblFoundation4.leftMargin = (int) foundation4X;
        castLblFoundation4.topMargin = (int) foundation4Y;
        castLblFoundation4.width = (int) (cardWidth);
        castLblFoundation4.height = (int) (cardHeight);
        lblFoundation4.setLayoutParams(castLblFoundation4);

        // This is called only after every position above has been set.
        updateStockImages();
    }



	/**
	 * Before this runs, cardWidth, cardHeight, tableauSpacing, landscapePaddingX, tableauOffsetY
	 * and foundationOffsetY must already be set. btnAutoComplete must also be non-null, because
	 * bringToFront is called on it.
	 */
	public void createLayout(){

		double cardSpacing = cardWidth * 0.19;

		// Column n sits at n spacings plus (n-1) card widths, so every gap, including the left
		// edge, is one tableauSpacing. With spacing 10 and card width 100, column 1 is at 10,
		// column 2 at 120 and column 8 at 780.
		tableau1X = (tableauSpacing * 1) + (cardWidth * (0)) + landscapePaddingX;
		tableau2X = (tableauSpacing * 2) + (cardWidth * (1)) + landscapePaddingX;
		tableau3X = (tableauSpacing * 3) + (cardWidth * (2)) + landscapePaddingX;
		tableau4X = (tableauSpacing * 4) + (cardWidth * (3)) + landscapePaddingX;
		tableau5X = (tableauSpacing * 5) + (cardWidth * (4)) + landscapePaddingX;
		tableau6X = (tableauSpacing * 6) + (cardWidth * (5)) + landscapePaddingX;
		tableau7X = (tableauSpacing * 7) + (cardWidth * (6)) + landscapePaddingX;
		tableau8X = (tableauSpacing * 8) + (cardWidth * (7)) + landscapePaddingX;

		tableau1Y = tableauOffsetY;
		tableau2Y = tableauOffsetY;
		tableau3Y = tableauOffsetY;
		tableau4Y = tableauOffsetY;
		tableau5Y = tableauOffsetY;
		tableau6Y = tableauOffsetY;
		tableau7Y = tableauOffsetY;
		tableau8Y = tableauOffsetY;

		// The three waste slots fan out around waste2X, each two cardSpacing (0.38 card widths)
		// apart, so they overlap. With tableauSpacing 10, cardWidth 100 and no padding,
		// cardSpacing is 19 and the slots land at 467, 505 and 543.
		waste1X = (tableauSpacing * 5.5) - cardSpacing + (cardWidth * 4.5) - cardSpacing + landscapePaddingX;
		// This is the midpoint between tableau columns 5 (450) and 6 (560) in the same example.
		waste2X = (tableauSpacing * 5.5) + (cardWidth * 4.5) + landscapePaddingX;
		waste3X = (tableauSpacing * 5.5) + cardSpacing + (cardWidth * 4.5) + cardSpacing + landscapePaddingX;

		waste1Y = foundationOffsetY;
		waste2Y = foundationOffsetY;
		waste3Y = foundationOffsetY;

		// The stock shares its X with tableau column 7 and its Y with the foundation row.
		stockX = (tableauSpacing * 7) + (cardWidth * 6) + landscapePaddingX;
		stockY = foundationOffsetY;

		// Foundations step by one card width plus half a spacing: 10, 115, 220, 325 in the same
		// example. Foundation 1 lines up with tableau column 1.
		foundation1X = (tableauSpacing * 1) + (cardWidth * 0) + landscapePaddingX;
		foundation2X = (tableauSpacing * 1.5) + (cardWidth * 1) + landscapePaddingX;
		foundation3X = (tableauSpacing * 2) + (cardWidth * 2) + landscapePaddingX;
		foundation4X = (tableauSpacing * 2.5) + (cardWidth * 3) + landscapePaddingX;

		// Free cells use the same half-spacing step, mirrored from the right: 465, 570, 675, 780.
		// Free cell 4 lines up with tableau column 8.
		freeCell1X = (tableauSpacing * 6.5) + (cardWidth * 4) + landscapePaddingX;
		freeCell2X = (tableauSpacing * 7) + (cardWidth * 5) + landscapePaddingX;
		freeCell3X = (tableauSpacing * 7.5) + (cardWidth * 6) + landscapePaddingX;
		freeCell4X = (tableauSpacing * 8) + (cardWidth * 7) + landscapePaddingX;

		foundation1Y = foundationOffsetY;
		foundation2Y = foundationOffsetY;
		foundation3Y = foundationOffsetY;
		foundation4Y = foundationOffsetY;


		imgTableau1 = new ImageView(this);
		imgTableau2 = new ImageView(this);
		imgTableau3 = new ImageView(this);
		imgTableau4 = new ImageView(this);
		imgTableau5 = new ImageView(this);
		imgTableau6 = new ImageView(this);
		imgTableau7= new ImageView(this);
		imgTableau8 = new ImageView(this);

		imgFoundation1 = new ImageView(this);
		imgFoundation2 = new ImageView(this);
		imgFoundation3 = new ImageView(this);
		imgFoundation4 = new ImageView(this);

		imgFreeCell1 = new ImageView(this);
		imgFreeCell2 = new ImageView(this);
		imgFreeCell3 = new ImageView(this);
		imgFreeCell4 = new ImageView(this);

		imgWaste1 = new ImageView(this);
		imgWaste2 = new ImageView(this);
		imgWaste3 = new ImageView(this);

		createImage(imgTableau1, cardWidth, cardHeight, tableau1X, tableau1Y, "");
		createImage(imgTableau2, cardWidth, cardHeight, tableau2X, tableau2Y, "");
		createImage(imgTableau3, cardWidth, cardHeight, tableau3X, tableau3Y, "");
		createImage(imgTableau4, cardWidth, cardHeight, tableau4X, tableau4Y, "");
		createImage(imgTableau5, cardWidth, cardHeight, tableau5X, tableau5Y, "");
		createImage(imgTableau6, cardWidth, cardHeight, tableau6X, tableau6Y, "");
		createImage(imgTableau7, cardWidth, cardHeight, tableau7X, tableau7Y, "");
		createImage(imgTableau8, cardWidth, cardHeight, tableau8X, tableau8Y, "");

		createImage(imgFoundation1, cardWidth, cardHeight, foundation1X, foundation1Y, "");
		createImage(imgFoundation2, cardWidth, cardHeight, foundation2X, foundation2Y, "");
		createImage(imgFoundation3, cardWidth, cardHeight, foundation3X, foundation3Y, "");
		createImage(imgFoundation4, cardWidth, cardHeight, foundation4X, foundation4Y, "");

		// Free cells take foundation4Y, which equals foundationOffsetY, so they share the
		// foundation row.
		createImage(imgFreeCell1, cardWidth, cardHeight, freeCell1X, foundation4Y, "");
		createImage(imgFreeCell2, cardWidth, cardHeight, freeCell2X, foundation4Y, "");
		createImage(imgFreeCell3, cardWidth, cardHeight, freeCell3X, foundation4Y, "");
		createImage(imgFreeCell4, cardWidth, cardHeight, freeCell4X, foundation4Y, "");

		createImage(imgWaste1, cardWidth, cardHeight, waste1X, waste1Y, "");
		createImage(imgWaste2, cardWidth, cardHeight, waste2X, waste2Y, "");
		createImage(imgWaste3, cardWidth, cardHeight, waste3X, waste3Y, "");

		// All three stock views use the same position and the cardback image, so they stack
		// exactly on one spot.
		imgStock3 = new ImageView(this);
		imgStock2 = new ImageView(this);
		imgStock1 = new ImageView(this);
		createImage(imgStock3, cardWidth, cardHeight, stockX, stockY, "cardback");
		createImage(imgStock2, cardWidth, cardHeight, stockX, stockY, "cardback");
		createImage(imgStock1, cardWidth, cardHeight, stockX, stockY, "cardback");

		imgStock1.setEnabled(false);
		imgStock2.setEnabled(false);
		imgStock3.setEnabled(false);

		btnUpdateAllPositions = new Button(this);
		
    	RelativeLayout myLayout = (RelativeLayout)findViewById(R.id.mainLayout);
        btnUpdateAllPositions.setPadding(0,0,0,0);
 		RelativeLayout.LayoutParams myRelParamsWindowSetup = new RelativeLayout.LayoutParams(
 		RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
 		myRelParamsWindowSetup.leftMargin = (int)(cardHeight);
 		// The int cast happens before the multiply, so a 140.6 px card height gives 140 * 7 = 980,
 		// not 984.
 		myRelParamsWindowSetup.topMargin = (int)(cardHeight) * 7;
 		myRelParamsWindowSetup.width = (int)(cardHeight);
 		myRelParamsWindowSetup.height = (int)(cardHeight);
 		btnUpdateAllPositions.setLayoutParams(myRelParamsWindowSetup);
 		btnUpdateAllPositions.setText("Print Deck");
		btnUpdateAllPositions.setGravity(Gravity.CENTER);
 		btnUpdateAllPositions.setTextColor(Color.BLACK);
 		// The text size is a fixed 20 px and does not scale with the card size.
 		btnUpdateAllPositions.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
 		btnUpdateAllPositions.setBackgroundDrawable(getResources().getDrawable(R.drawable.cardback));
 		btnUpdateAllPositions.setOnClickListener(new View.OnClickListener() {
 			@Override
 	         public void onClick(View v) {
 				updateAllCardsPosition();
 				resetZIndex();
 			  	printDeck();
 	         }
 	    });
 		
		btnUpdateZIndex = new Button(this);
        RelativeLayout myLayout4 = (RelativeLayout)findViewById(R.id.mainLayout);
        btnUpdateZIndex.setPadding(0,0,0,0);
 		RelativeLayout.LayoutParams myRelParamsWindowSetup4 = new RelativeLayout.LayoutParams(
 		RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
 		myRelParamsWindowSetup4.leftMargin = (int)(cardHeight) * 3;
 		myRelParamsWindowSetup4.topMargin = (int)(cardHeight) * 7;
 		myRelParamsWindowSetup4.width = (int)(cardHeight);
 		myRelParamsWindowSetup4.height = (int)(cardHeight);
 		btnUpdateZIndex.setLayoutParams(myRelParamsWindowSetup4);
 		btnUpdateZIndex.setText("Debug Deal");
 		btnUpdateZIndex.setGravity(Gravity.CENTER);
 		btnUpdateZIndex.setTextColor(Color.BLACK);
 		btnUpdateZIndex.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
 		btnUpdateZIndex.setBackgroundDrawable(getResources().getDrawable(R.drawable.cardback));
 		btnUpdateZIndex.setOnClickListener(new View.OnClickListener() {
 			@Override
 	         public void onClick(View v) {
                //debug setup
                startNewGame(-1);
 	         }
 	    });

		btnAutoComplete.bringToFront();

		// A 100 px card gives a 10 px corner radius. It is truncated to int when applied.
		double mCornerRadius = cardWidth / 10;
		int mBorderColor = colorWhite;
		//make border semi-transparent
		int mBorderAlpha = 128;
		int mBorderWidth = (int)(cardWidth * 0.02);

		// The stroke is 2% of the card width, truncated. A 40 px card gives 0.8, which truncates
		// to 0, so it is raised to one pixel.
		if (mBorderWidth < 1){
			mBorderWidth = 1;
		}

		// One drawable instance is the background of all sixteen slot views. Changing its stroke,
		// radius or alpha later changes every slot at once.
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		gradientDrawable.setStroke(mBorderWidth, mBorderColor);
		gradientDrawable.setCornerRadius((int)mCornerRadius);

		//set the alpha to make sure it's not opaque
		gradientDrawable.setAlpha(mBorderAlpha);

		imgFoundation1.setBackgroundDrawable(gradientDrawable);
		imgFoundation2.setBackgroundDrawable(gradientDrawable);
		imgFoundation3.setBackgroundDrawable(gradientDrawable);
		imgFoundation4.setBackgroundDrawable(gradientDrawable);

		imgFreeCell1.setBackgroundDrawable(gradientDrawable);
		imgFreeCell2.setBackgroundDrawable(gradientDrawable);
		imgFreeCell3.setBackgroundDrawable(gradientDrawable);
		imgFreeCell4.setBackgroundDrawable(gradientDrawable);

		imgTableau1.setBackgroundDrawable(gradientDrawable);
		imgTableau2.setBackgroundDrawable(gradientDrawable);
		imgTableau3.setBackgroundDrawable(gradientDrawable);
		imgTableau4.setBackgroundDrawable(gradientDrawable);
		imgTableau5.setBackgroundDrawable(gradientDrawable);
		imgTableau6.setBackgroundDrawable(gradientDrawable);
		imgTableau7.setBackgroundDrawable(gradientDrawable);
		imgTableau8.setBackgroundDrawable(gradientDrawable);

        RelativeLayout myLayoutFoundation1 = (RelativeLayout)findViewById(R.id.mainLayout);
        lblFoundation1 = new TextView(this);
        lblFoundation1.setPadding(0,0,0,0);
        RelativeLayout.LayoutParams myRelParamsFoundation1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Each label covers its foundation slot exactly. The text size is half the card height in
        // pixels, so a 140 px card gives 70 px text.
        myRelParamsFoundation1.leftMargin = (int)(foundation1X);
        myRelParamsFoundation1.topMargin = (int)(foundation1Y);
        myRelParamsFoundation1.width = (int)(cardWidth);
        myRelParamsFoundation1.height = (int)(cardHeight);
        lblFoundation1.setLayoutParams(myRelParamsFoundation1);
        lblFoundation1.setText("A");
        lblFoundation1.setGravity(Gravity.CENTER);
        lblFoundation1.setTextColor(labelColor);
        // Half alpha keeps the label faint over the empty slot.
        lblFoundation1.setAlpha(0.5f);
        lblFoundation1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(cardHeight * 0.5));
        myLayoutFoundation1.addView(lblFoundation1);

        RelativeLayout myLayoutFoundation2 = (RelativeLayout)findViewById(R.id.mainLayout);
        lblFoundation2 = new TextView(this);
        lblFoundation2.setPadding(0,0,0,0);
        RelativeLayout.LayoutParams myRelParamsFoundation2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        myRelParamsFoundation2.leftMargin = (int)(foundation2X);
        myRelParamsFoundation2.topMargin = (int)(foundation2Y);
        myRelParamsFoundation2.width = (int)(cardWidth);
        myRelParamsFoundation2.height = (int)(cardHeight);
        lblFoundation2.setLayoutParams(myRelParamsFoundation2);
        lblFoundation2.setText("A");
        lblFoundation2.setGravity(Gravity.CENTER);
        lblFoundation2.setTextColor(labelColor);
        lblFoundation2.setAlpha(0.5f);
        lblFoundation2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(cardHeight * 0.5));
        myLayoutFoundation2.addView(lblFoundation2);

        RelativeLayout myLayoutFoundation3 = (RelativeLayout)findViewById(R.id.mainLayout);
        lblFoundation3 = new TextView(this);
        lblFoundation3.setPadding(0,0,0,0);
        RelativeLayout.LayoutParams myRelParamsFoundation3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        myRelParamsFoundation3.leftMargin = (int)(foundation3X);
        myRelParamsFoundation3.topMargin = (int)(foundation3Y);
        myRelParamsFoundation3.width = (int)(cardWidth);
        myRelParamsFoundation3.height = (int)(cardHeight);
        lblFoundation3.setLayoutParams(myRelParamsFoundation3);
        lblFoundation3.setText("A");
        lblFoundation3.setGravity(Gravity.CENTER);
        lblFoundation3.setTextColor(labelColor);
        lblFoundation3.setAlpha(0.5f);
        lblFoundation3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(cardHeight * 0.5));
        myLayoutFoundation3.addView(lblFoundation3);

        RelativeLayout myLayoutFoundation4 = (RelativeLayout)findViewById(R.id.mainLayout);
        lblFoundation4 = new TextView(this);
        lblFoundation4.setPadding(0,0,0,0);
        RelativeLayout.LayoutParams myRelParamsFoundation4 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        myRelParamsFoundation4.leftMargin = (int)(foundation4X);
        myRelParamsFoundation4.topMargin = (int)(foundation4Y);
        myRelParamsFoundation4.width = (int)(cardWidth);
        myRelParamsFoundation4.height = (int)(cardHeight);
        lblFoundation4.setLayoutParams(myRelParamsFoundation4);
        lblFoundation4.setText("A");
        lblFoundation4.setGravity(Gravity.CENTER);
        lblFoundation4.setTextColor(labelColor);
        lblFoundation4.setAlpha(0.5f);
        lblFoundation4.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(cardHeight * 0.5));
        myLayoutFoundation4.addView(lblFoundation4);

        // The font is loaded from the app assets. createFromAsset throws if the file is not there,
        // so the path must match the asset name.
        Typeface typefaceFoundationLabel = Typeface.createFromAsset(getAssets(), "fonts/CardCharactersNarrowFigures.ttf");
        lblFoundation1.setTypeface(typefaceFoundationLabel);
        lblFoundation2.setTypeface(typefaceFoundationLabel);
        lblFoundation3.setTypeface(typefaceFoundationLabel);
        lblFoundation4.setTypeface(typefaceFoundationLabel);

	}

	/**
	 * This reads the display metrics again so the sizes follow the current orientation.
	 * SCREEN_WIDTH is stored in the field, while the height stays local to this method.
	 */
	public void reSizeOther(){
		//recalculate screen size
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int SCREEN_HEIGHT = displayMetrics.heightPixels;
		SCREEN_WIDTH = displayMetrics.widthPixels;

		// The background is twice the screen height and is shifted up by half a screen. It reaches
		// half a screen past the top and bottom edges: a 1920 px screen gives a 3840 px image at y
		// = -960.
		reSizeImage(imgBackground, displayMetrics.widthPixels, SCREEN_HEIGHT * 2, 0.0, -0.5 * SCREEN_HEIGHT, "setBackgroundColor");
		// The banner is resized to the full screen width at bannerYOffset, with its height taken
		// from getBannerHeight().
		reSizeImage(viewBannerBackground, displayMetrics.widthPixels, getBannerHeight(), 0.0, bannerYOffset, "setBannerBackgroundColor");

	}


    /*
     * Positions the tableau, foundation, free-cell, waste and stock images and the
     * foundation labels from the current card size and spacing.
     */
    public void reSizeLayout() {

        // All view fields must be assigned before this runs, or the first call on them throws
        // NullPointerException.
        Log.d("Call Log", "reSizeLayout");

        // Column n (1-based) sits at (n-1) card widths plus n gaps plus padding. With cardWidth
        // 100, spacing 10 and padding 0, tableau1X is 10, tableau2X is 120 and tableau8X is 780.
        tableau1X = (cardWidth * 0.0) + (tableauSpacing * 1.0) + landscapePaddingX;
        tableau2X = (cardWidth * 1.0) + (tableauSpacing * 2.0) + landscapePaddingX;
        tableau3X = (cardWidth * 2.0) + (tableauSpacing * 3.0) + landscapePaddingX;
        tableau4X = (cardWidth * 3.0) + (tableauSpacing * 4.0) + landscapePaddingX;
        tableau5X = (cardWidth * 4.0) + (tableauSpacing * 5.0) + landscapePaddingX;
        tableau6X = (cardWidth * 5.0) + (tableauSpacing * 6.0) + landscapePaddingX;
        tableau7X = (cardWidth * 6.0) + (tableauSpacing * 7.0) + landscapePaddingX;
        tableau8X = (cardWidth * 7.0) + (tableauSpacing * 8.0) + landscapePaddingX;

        tableau1Y = tableauOffsetY;
        tableau2Y = tableauOffsetY;
        tableau3Y = tableauOffsetY;
        tableau4Y = tableauOffsetY;
        tableau5Y = tableauOffsetY;
        tableau6Y = tableauOffsetY;
        tableau7Y = tableauOffsetY;
        tableau8Y = tableauOffsetY;

        // Waste cards fan around a centre at 4.5 cards and 5.5 gaps, with the outer two shifted
        // 0.38 card widths each way. With the numbers above, the X values are 467, 505 and 543.
        waste1X = (cardWidth * 4.5) + (tableauSpacing * 5.5) + landscapePaddingX - (cardWidth * 0.19) - (cardWidth * 0.19);
        waste2X = (cardWidth * 4.5) + (tableauSpacing * 5.5) + landscapePaddingX;
        waste3X = (cardWidth * 4.5) + (tableauSpacing * 5.5) + landscapePaddingX + (cardWidth * 0.19) + (cardWidth * 0.19);
        waste1Y = foundationOffsetY;
        waste2Y = foundationOffsetY;
        waste3Y = foundationOffsetY;

        // Same X as tableau column 7.
        stockX = (cardWidth * 6.0) + tableauSpacing * 7.0 + landscapePaddingX;

        stockY = foundationOffsetY;

        // Foundations step by half a gap, so they sit closer together than the tableau columns.
        // With the numbers above, the X values are 10, 115, 220 and 325.
        foundation1X = (cardWidth * 0.0) + tableauSpacing * 1.0 + landscapePaddingX;
        foundation2X = (cardWidth * 1.0) + tableauSpacing * 1.5 + landscapePaddingX;
        foundation3X = (cardWidth * 2.0) + tableauSpacing * 2.0 + landscapePaddingX;
        foundation4X = (cardWidth * 3.0) + tableauSpacing * 2.5 + landscapePaddingX;

        // Free cells also step by half a gap, and freeCell4X ends level with tableau8X (780
        // above). freeCell1X is 465, leaving 40 px after foundation 4, which ends at 425.
        freeCell1X = (cardWidth * 4.0) + tableauSpacing * 6.5 + landscapePaddingX;
        freeCell2X = (cardWidth * 5.0) + tableauSpacing * 7 + landscapePaddingX;
        freeCell3X = (cardWidth * 6.0) + tableauSpacing * 7.5 + landscapePaddingX;
        freeCell4X = (cardWidth * 7.0) + tableauSpacing * 8 + landscapePaddingX;

        foundation1Y = foundationOffsetY;
        foundation2Y = foundationOffsetY;
        foundation3Y = foundationOffsetY;
        foundation4Y = foundationOffsetY;

        reSizeImage(imgTableau1, cardWidth, cardHeight, tableau1X, tableau1Y, "");
        reSizeImage(imgTableau2, cardWidth, cardHeight, tableau2X, tableau2Y, "");
        reSizeImage(imgTableau3, cardWidth, cardHeight, tableau3X, tableau3Y, "");
        reSizeImage(imgTableau4, cardWidth, cardHeight, tableau4X, tableau4Y, "");
        reSizeImage(imgTableau5, cardWidth, cardHeight, tableau5X, tableau5Y, "");
        reSizeImage(imgTableau6, cardWidth, cardHeight, tableau6X, tableau6Y, "");
        reSizeImage(imgTableau7, cardWidth, cardHeight, tableau7X, tableau7Y, "");
        reSizeImage(imgTableau8, cardWidth, cardHeight, tableau8X, tableau8Y, "");

        reSizeImage(imgFoundation1, cardWidth, cardHeight, foundation1X, foundation1Y, "");
        reSizeImage(imgFoundation2, cardWidth, cardHeight, foundation2X, foundation2Y, "");
        reSizeImage(imgFoundation3, cardWidth, cardHeight, foundation3X, foundation3Y, "");
        reSizeImage(imgFoundation4, cardWidth, cardHeight, foundation4X, foundation4Y, "");

        // Free cells share the foundation row's Y, since foundation4Y equals foundationOffsetY.
        reSizeImage(imgFreeCell1, cardWidth, cardHeight, freeCell1X, foundation4Y, "");
        reSizeImage(imgFreeCell2, cardWidth, cardHeight, freeCell2X, foundation4Y, "");
        reSizeImage(imgFreeCell3, cardWidth, cardHeight, freeCell3X, foundation4Y, "");
        reSizeImage(imgFreeCell4, cardWidth, cardHeight, freeCell4X, foundation4Y, "");

        reSizeImage(imgWaste1, cardWidth, cardHeight, waste1X, waste1Y, "");
        reSizeImage(imgWaste2, cardWidth, cardHeight, waste2X, waste2Y, "");
        reSizeImage(imgWaste3, cardWidth, cardHeight, waste3X, waste3Y, "");
        // All three stock images share one position, so they overlap exactly.
        reSizeImage(imgStock3, cardWidth, cardHeight, stockX, stockY, "cardback");
        reSizeImage(imgStock2, cardWidth, cardHeight, stockX, stockY, "cardback");
        reSizeImage(imgStock1, cardWidth, cardHeight, stockX, stockY, "cardback");

        double cornerRadius = cardWidth / 10.0;
        // The cast truncates, so a card narrower than 50 px would get a 0 px border. The floor of
        // 1 keeps the outline visible.
        int tileBorderWidth = (int) (cardWidth * 0.02);
        if (tileBorderWidth < 1)
            tileBorderWidth = 1;
        // This one drawable instance is the background of all sixteen slots, so a later change to
        // it, such as its alpha, shows on every slot at once.
        GradientDrawable borderDrawable = new GradientDrawable();
        borderDrawable.setShape(GradientDrawable.RECTANGLE);
        borderDrawable.setStroke(tileBorderWidth, colorWhite);
        borderDrawable.setCornerRadius((int) cornerRadius);
        // 128 of 255 is roughly half opacity.
        borderDrawable.setAlpha(128);

        imgFoundation1.setBackgroundDrawable(borderDrawable);
        imgFoundation2.setBackgroundDrawable(borderDrawable);
        imgFoundation3.setBackgroundDrawable(borderDrawable);
        imgFoundation4.setBackgroundDrawable(borderDrawable);
        imgFreeCell1.setBackgroundDrawable(borderDrawable);
        imgFreeCell2.setBackgroundDrawable(borderDrawable);
        imgFreeCell3.setBackgroundDrawable(borderDrawable);
        imgFreeCell4.setBackgroundDrawable(borderDrawable);
        imgTableau1.setBackgroundDrawable(borderDrawable);
        imgTableau2.setBackgroundDrawable(borderDrawable);
        imgTableau3.setBackgroundDrawable(borderDrawable);
        imgTableau4.setBackgroundDrawable(borderDrawable);
        imgTableau5.setBackgroundDrawable(borderDrawable);
        imgTableau6.setBackgroundDrawable(borderDrawable);
        imgTableau7.setBackgroundDrawable(borderDrawable);
        imgTableau8.setBackgroundDrawable(borderDrawable);

        lblFoundation1.setPadding(0,0,0,0);
        // The WRAP_CONTENT sizes are replaced just below, so each label covers its foundation slot
        // exactly and centre gravity places the letter in the middle of the slot.
        RelativeLayout.LayoutParams lblFoundation1Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lblFoundation1Params.leftMargin = (int) foundation1X;
        lblFoundation1Params.topMargin = (int) foundation1Y;
        lblFoundation1Params.width = (int) cardWidth;
        lblFoundation1Params.height = (int) cardHeight;
        lblFoundation1.setLayoutParams(lblFoundation1Params);
        lblFoundation1.setText("A");
        lblFoundation1.setGravity(Gravity.CENTER);
        lblFoundation1.setTextColor(labelColor);
        lblFoundation1.setAlpha((float) 0.5);
        // Text size is in raw pixels at half the card height, so it scales with the card and not
        // with the user's font scale.
        lblFoundation1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (cardHeight * 0.5));

        lblFoundation2.setPadding(0,0,0,0);
        RelativeLayout.LayoutParams lblFoundation2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lblFoundation2Params.leftMargin = (int) foundation2X;
        lblFoundation2Params.topMargin = (int) foundation2Y;
        lblFoundation2Params.width = (int) cardWidth;
        lblFoundation2Params.height = (int) cardHeight;
        lblFoundation2.setLayoutParams(lblFoundation2Params);
        lblFoundation2.setText("A");
        lblFoundation2.setGravity(Gravity.CENTER);
        lblFoundation2.setTextColor(labelColor);
        lblFoundation2.setAlpha((float) 0.5);
        lblFoundation2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (cardHeight * 0.5));

        lblFoundation3.setPadding(0,0,0,0);
        RelativeLayout.LayoutParams lblFoundation3Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lblFoundation3Params.leftMargin = (int) foundation3X;
        lblFoundation3Params.topMargin = (int) foundation3Y;
        lblFoundation3Params.width = (int) cardWidth;
        lblFoundation3Params.height = (int) cardHeight;
        lblFoundation3.setLayoutParams(lblFoundation3Params);
        lblFoundation3.setText("A");
        lblFoundation3.setGravity(Gravity.CENTER);
        lblFoundation3.setTextColor(labelColor);
        lblFoundation3.setAlpha((float) 0.5);
        lblFoundation3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (cardHeight * 0.5));

        lblFoundation4.setPadding(0,0,0,0);
        RelativeLayout.LayoutParams lblFoundation4Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lblFoundation4Params.leftMargin = (int) foundation4X;
        lblFoundation4Params.topMargin = (int) foundation4Y;
        lblFoundation4Params.width = (int) cardWidth;
        lblFoundation4Params.height = (int) cardHeight;
        lblFoundation4.setLayoutParams(lblFoundation4Params);
        lblFoundation4.setText("A");
        lblFoundation4.setGravity(Gravity.CENTER);
        lblFoundation4.setTextColor(labelColor);
        lblFoundation4.setAlpha((float) 0.5);
        lblFoundation4.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (cardHeight * 0.5));

        // The asset is loaded again on every layout pass, and all four labels share the result.
        Typeface narrowCardFont = Typeface.createFromAsset(getAssets(), "fonts/CardCharactersNarrowFigures.ttf");
        lblFoundation1.setTypeface(narrowCardFont);
        lblFoundation2.setTypeface(narrowCardFont);
        lblFoundation3.setTypeface(narrowCardFont);
        lblFoundation4.setTypeface(narrowCardFont);
    }




    /**
     * Builds the score, move and time readouts, their captions, the settings, new game, undo and
     * auto complete controls, and adds each to mainLayout at absolute pixel margins. SCREEN_WIDTH,
     * SCREEN_HEIGHT, masterUnitHeight, masterYOffset, paddingButtons, deviceSetWidth,
     * deviceSetHeight and the colors must be set before this runs. settingsBackground must be
     * assigned before the settings or new game button is tapped, since both click handlers read
     * it.
     */
    public void createNonGamePlayElements(){
        double rowAdjustment;
        //Do row calculations
        double frameAreaHeight = masterUnitHeight*0.45; //Height of text field for score, time, move count
        double frameAreaValHeight = masterUnitHeight*0.65; //Value text HEIGHT

        rowAdjustment = masterUnitHeight*0.1;
        // Captions start at masterYOffset and are 0.45 units tall, so values start 0.1 units below
        // them at 0.55 units and end at 1.2 units. With masterUnitHeight 100 a value spans 55 to
        // 120 px below masterYOffset.
        double frameAreaValTop = rowAdjustment + frameAreaHeight; //Values sit below their labels

        // Value text fills 85% of its 0.65 unit box, so 0.5525 units: 55 px when masterUnitHeight
        // is 100.
        double valueTextHeight = frameAreaValHeight*0.85;

        double frameAreaWidth = SCREEN_WIDTH*0.8;
        double frameColumnWidth = frameAreaWidth/3.0;
        // Centres a band 80% of the screen wide and splits it into three equal columns. On a 1000
        // px wide screen the band is 800 px, each column is about 266 px, and column zero starts
        // at x 100.
        double frameColumnZeroX = (SCREEN_WIDTH - frameAreaWidth)/2.0;


        RelativeLayout.LayoutParams lblParams;
        double labelTextHeight;

        RelativeLayout addToView;

        double btnSide;
        double xPosButtonLeft;

        double smallMargin = 0.02*deviceSetHeight;
        double buttonLabelHeight = 0.03*deviceSetHeight; //Height of the text under the bottom buttons
        double bottomMargin = 0.06*deviceSetHeight;
        /*
    	 * STATIC FIELDS
    	 * 
    	 * TIME BOX
    	 * COLUMN NUMBER 1
    	 */
        addToView = (RelativeLayout)findViewById(R.id.mainLayout);

        lblTime = new TextView(this);

        lblTime.setPadding(0, 0, 0, 0);

        lblParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lblParams.leftMargin = (int)(frameColumnZeroX + frameColumnWidth*0);
        lblParams.topMargin = (int)(masterYOffset + frameAreaValTop);
        lblParams.width= (int)(frameColumnWidth);
        lblParams.height=(int)(frameAreaValHeight);

        lblTime.setLayoutParams(lblParams);

        lblTime.setText("0:00");
        lblTime.setGravity(Gravity.CENTER);

        lblTime.setTextColor(labelColor);

        labelTextHeight = (int)(valueTextHeight);
        // Sizes are in pixels (COMPLEX_UNIT_PX) because every dimension here is derived from
        // screen pixels, not density independent units.
        lblTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)labelTextHeight);

        addToView.addView(lblTime);

        /*
         * STATIC FIELDS
         * 
         * MOVE COUNT BOX
         * COLUMN NUMBER 2
         */
        addToView = (RelativeLayout)findViewById(R.id.mainLayout);

        lblMoveCount = new TextView(this);

        lblMoveCount.setPadding(0, 0, 0, 0);

        lblParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lblParams.leftMargin = (int)(frameColumnZeroX + frameColumnWidth*1);
        lblParams.topMargin = (int)(masterYOffset + frameAreaValTop);
        lblParams.width= (int)(frameColumnWidth);
        lblParams.height=(int)(frameAreaValHeight);

        lblMoveCount.setLayoutParams(lblParams);

        lblMoveCount.setText("0");
        lblMoveCount.setGravity(Gravity.CENTER);

        lblMoveCount.setTextColor(labelColor);

        labelTextHeight = (int)(valueTextHeight);
        lblMoveCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)labelTextHeight);

        addToView.addView(lblMoveCount);

        /*
         * STATIC FIELDS
         * 
         * SCORE BOX
         * COLUMN NUMBER 3
         */
        addToView = (RelativeLayout)findViewById(R.id.mainLayout);

        lblScore = new TextView(this);

        lblScore.setPadding(0, 0, 0, 0);

        lblParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lblParams.leftMargin = (int)(frameColumnZeroX + frameColumnWidth*2);
        lblParams.topMargin = (int)(masterYOffset + frameAreaValTop);
        lblParams.width= (int)(frameColumnWidth);
        lblParams.height=(int)(frameAreaValHeight);

        lblScore.setLayoutParams(lblParams);

        lblScore.setText("0");
        lblScore.setGravity(Gravity.CENTER);

        lblScore.setTextColor(labelColor);

        labelTextHeight = (int)(valueTextHeight);
        lblScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)labelTextHeight);

        addToView.addView(lblScore);

        /*
    	 * STATIC FIELDS
    	 * 
    	 * TIME BOX
    	 * COLUMN NUMBER 1
    	 */
        addToView = (RelativeLayout)findViewById(R.id.mainLayout);

        lblTimeLabel = new TextView(this);

        lblTimeLabel.setPadding(0, 0, 0, 0);

        lblParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lblParams.leftMargin = (int)(frameColumnZeroX + frameColumnWidth*0);
        lblParams.topMargin = (int)(0*masterUnitHeight + masterYOffset);
        lblParams.width= (int)(frameColumnWidth);
        lblParams.height=(int)(frameAreaHeight);

        lblTimeLabel.setLayoutParams(lblParams);

        lblTimeLabel.setText(R.string.Time);
        lblTimeLabel.setGravity(Gravity.CENTER);

        lblTimeLabel.setTextColor(labelColor);

        labelTextHeight = (int)(frameAreaHeight*0.85);
        lblTimeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)labelTextHeight);

        addToView.addView(lblTimeLabel);

        /*
         * STATIC FIELDS
         * 
         * MOVE COUNT BOX
         * COLUMN NUMBER 2
         */
        addToView = (RelativeLayout)findViewById(R.id.mainLayout);

        lblMoveCountLabel = new TextView(this);

        lblMoveCountLabel.setPadding(0, 0, 0, 0);

        lblParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lblParams.leftMargin = (int)(frameColumnZeroX + frameColumnWidth*1);
        lblParams.topMargin = (int)(0*masterUnitHeight + masterYOffset);
        lblParams.width= (int)(frameColumnWidth);
        lblParams.height=(int)(frameAreaHeight);

        lblMoveCountLabel.setLayoutParams(lblParams);

        lblMoveCountLabel.setText(R.string.Moves);
        lblMoveCountLabel.setGravity(Gravity.CENTER);

        lblMoveCountLabel.setTextColor(labelColor);

        labelTextHeight = (int)(frameAreaHeight*0.85);
        lblMoveCountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)labelTextHeight);

        addToView.addView(lblMoveCountLabel);

        /*
         * STATIC FIELDS
         * 
         * SCORE BOX
         * COLUMN NUMBER 3
         */
        addToView = (RelativeLayout)findViewById(R.id.mainLayout);

        lblScoreLabel = new TextView(this);

        lblScoreLabel.setPadding(0, 0, 0, 0);

        lblParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lblParams.leftMargin = (int)(frameColumnZeroX + frameColumnWidth*2);
        lblParams.topMargin = (int)(0*masterUnitHeight + masterYOffset);
        lblParams.width= (int)(frameColumnWidth);
        lblParams.height=(int)(frameAreaHeight);

        lblScoreLabel.setLayoutParams(lblParams);

        lblScoreLabel.setText(R.string.Score);
        lblScoreLabel.setGravity(Gravity.CENTER);

        lblScoreLabel.setTextColor(labelColor);

        labelTextHeight = (int)(frameAreaHeight*0.85);
        lblScoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)labelTextHeight);

        addToView.addView(lblScoreLabel);


        /*
         * STATIC FIELDS
         * 
         * NEWGAME BUTTON
         * UNDO BUTTON
         */
        //Set button size to 1/7.25 of the device set width
        btnSide = deviceSetWidth/7.25;
        // With deviceSetWidth 1080, btnSide is 1080 / 7.25 = 148.97, truncated to 148 px where it
        // is cast.
        xPosButtonLeft = 0;

        addToView = (RelativeLayout)findViewById(R.id.mainLayout);

        lblNewGame = new TextView(this);

        lblNewGame.setPadding(0, 0, 0, 0);

        lblParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lblParams.leftMargin = (int)(xPosButtonLeft);
        // The button row's top is SCREEN_HEIGHT - btnSide - bottomMargin, so adding btnSide +
        // smallMargin puts this caption smallMargin below the button's bottom edge. With
        // deviceSetHeight 2000 that is 80 px above the screen bottom, and the 60 px caption ends
        // 20 px above it.
        lblParams.topMargin = (int)((SCREEN_HEIGHT - btnSide - bottomMargin) + btnSide + smallMargin);
        // The caption is 2 * paddingButtons wider than the button, and the button sits
        // paddingButtons in from x 0, so the caption stays centred under it.
        lblParams.width= (int)(btnSide + paddingButtons*2);
        lblParams.height=(int)(buttonLabelHeight);

        lblNewGame.setLayoutParams(lblParams);

        lblNewGame.setText(R.string.New_Game);
        lblNewGame.setGravity(Gravity.CENTER);

        lblNewGame.setTextColor(labelColor);

        labelTextHeight = (int)(buttonLabelHeight*0.85);
        lblNewGame.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)labelTextHeight);

        addToView.addView(lblNewGame);

        addToView = (RelativeLayout)findViewById(R.id.mainLayout);

        lblUndo = new TextView(this);

        lblUndo.setPadding(0, 0, 0, 0);

        lblParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The right edge lands exactly on SCREEN_WIDTH and spans paddingButtons either side of the
        // undo button, so the caption centres under it.
        lblParams.leftMargin = (int)(SCREEN_WIDTH - btnSide - paddingButtons - paddingButtons);
        lblParams.topMargin = (int)((SCREEN_HEIGHT - btnSide - bottomMargin) + btnSide + smallMargin);
        lblParams.width= (int)(btnSide + paddingButtons*2);
        lblParams.height=(int)(buttonLabelHeight);

        lblUndo.setLayoutParams(lblParams);

        lblUndo.setText(R.string.Undo);
        lblUndo.setGravity(Gravity.CENTER);

        lblUndo.setTextColor(labelColor);

        labelTextHeight = (int)(buttonLabelHeight*0.85);
        lblUndo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)labelTextHeight);

        addToView.addView(lblUndo);

        /**
         * SETTINGS BUTTON
         */
        btnSettings = new TextView(this);
        addToView = (RelativeLayout)findViewById(R.id.mainLayout);
        btnSettings.setPadding(0, 0, 0, 0);
        lblParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Starts where the three column band ends, so the icon sits to the right of the score
        // column. It is 0.8 units square and 0.1 units down, which centres it in the first unit
        // row.
        lblParams.leftMargin = (int)(frameColumnZeroX + frameAreaWidth);
        lblParams.topMargin = (int) (0*masterUnitHeight + masterYOffset + .1*masterUnitHeight);
        lblParams.width= (int)(masterUnitHeight *0.8);
        lblParams.height=(int)(masterUnitHeight *0.8);
        btnSettings.setLayoutParams(lblParams);
        btnSettings.setGravity(Gravity.CENTER);
        btnSettings.setTextColor(Color.BLACK);
        labelTextHeight = 20;
        btnSettings.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)labelTextHeight);
        btnSettings.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings));
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same button both opens and closes the settings panel, depending on its
                // current visibility.
                if(settingsBackground.getVisibility() == View.VISIBLE) {
                    hideSettings();
                }
                else {
                    showSettings();
                }
            }
        });

        addToView.addView(btnSettings);

        /**
         * NEW GAME BUTTON
         */
        btnNewGame = new TextView(this);

        addToView = (RelativeLayout)findViewById(R.id.mainLayout);

        btnNewGame.setPadding(0, 0, 0, 0);

        lblParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lblParams.leftMargin = (int)((paddingButtons));
        // Kept in a local so the undo button uses the identical row top.
        int topMargin = (int)((SCREEN_HEIGHT - btnSide - bottomMargin));
        lblParams.topMargin = topMargin;
        lblParams.width= (int)(btnSide);
        lblParams.height=(int)(btnSide);

        btnNewGame.setLayoutParams(lblParams);

        btnNewGame.setText("");
        btnNewGame.setGravity(Gravity.CENTER);

        btnNewGame.setTextColor(Color.BLACK);

        labelTextHeight = 20; //Set smaller text size
        btnNewGame.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)labelTextHeight);

        btnNewGame.setBackgroundDrawable(getResources().getDrawable(R.drawable.newgame));
        btnNewGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If settings being displayed, close settings instead of opening new game menu
                if(settingsBackground.getVisibility() == View.VISIBLE) {
                    hideSettings();
                }
                else {
                    btnNewGameClicked();
                }
            }
        });
        // Click sounds are turned off for the new game and undo buttons only.
        btnNewGame.setSoundEffectsEnabled(false);

        addToView.addView(btnNewGame);

        /**
         * UNDO BUTTON
         */
        btnUndo = new TextView(this);

        addToView = (RelativeLayout)findViewById(R.id.mainLayout);

        btnUndo.setPadding(0, 0, 0, 0);

        lblParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lblParams.leftMargin = (int)((SCREEN_WIDTH - btnSide - paddingButtons));
        lblParams.topMargin = topMargin;
        lblParams.width= (int)(btnSide);
        lblParams.height=(int)(btnSide);

        btnUndo.setLayoutParams(lblParams);

        btnUndo.setText("");
        btnUndo.setGravity(Gravity.CENTER);

        btnUndo.setTextColor(Color.BLACK);

        labelTextHeight = 20; //Set smaller text size
        btnUndo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)labelTextHeight);

        btnUndo.setBackgroundDrawable(getResources().getDrawable(R.drawable.undo));
        btnUndo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Undo does not check whether settings are showing, unlike new game.
                tappedUndo();
            }
        });
        btnUndo.setSoundEffectsEnabled(false);

        addToView.addView(btnUndo);

        /**
         * AUTO COMPLETE BUTTON
         */
        btnAutoComplete = new Button(this);

        addToView = (RelativeLayout)findViewById(R.id.mainLayout);

        btnAutoComplete.setPadding(0, 0, 0, 0);

        lblParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lblParams.leftMargin = (int)(0.25*SCREEN_WIDTH);
        // Top at 0.18 * btnSide and height 0.64 * btnSide puts its centre at 0.5 * btnSide, level
        // with the centres of the new game and undo buttons. It spans the middle half of the
        // screen width.
        lblParams.topMargin = (int)((SCREEN_HEIGHT - btnSide - bottomMargin) + 0.18*btnSide);
        lblParams.width= (int)(0.5*SCREEN_WIDTH);
        lblParams.height=(int)(btnSide*0.64);

        btnAutoComplete.setLayoutParams(lblParams);

        btnAutoComplete.setText(R.string.Auto_solve);
        btnAutoComplete.setGravity(Gravity.CENTER);

        btnAutoComplete.setBackgroundColor(colorWhite);
        btnAutoComplete.setTextColor(colorBackground);

        // Text is 40% of the button height: with btnSide 148 the button is 94 px tall and the text
        // 37 px.
        labelTextHeight = (int)((btnSide*0.64)*0.4);
        btnAutoComplete.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)labelTextHeight);
        btnAutoComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Event, hide, stored state and the auto complete call run in this order on every
                // tap. apply() updates the in-memory preferences at once and writes to disk in the
                // background, so the new intWinState is readable before tappedAutoComplete runs.
                TOSAnalytics.getInstance().sendEventOnce("cAutoCompleteFirst");
                hideAutoWin();
                editor.putInt("intWinState", 50);
                editor.apply();
                tappedAutoComplete();        }
        });

        addToView.addView(btnAutoComplete);
        // Added hidden; something else must make it visible before it can be tapped.
        btnAutoComplete.setVisibility(View.INVISIBLE);

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);

        gd.setStroke(1, colorWhite);
        gd.setColor(colorWhite);
        gd.setCornerRadius(25);

        // This rounded drawable is the background that shows, with corner radius 25 px.
        btnAutoComplete.setBackgroundDrawable(gd);

        // Fonts
        Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Bold.ttf");
        Typeface light = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Light.ttf");
        lblTime.setTypeface(bold);
        lblScore.setTypeface(bold);
        lblMoveCount.setTypeface(bold);
        lblTimeLabel.setTypeface(light);
        lblScoreLabel.setTypeface(light);
        lblMoveCountLabel.setTypeface(light);
        lblNewGame.setTypeface(light);
        lblUndo.setTypeface(light);
        btnAutoComplete.setTypeface(light);
    }

    /**
     * Offers new game, replay of the current deal, or cancel. The switch depends on this item
     * order, so reordering the array changes which action each choice runs.
     */
    public void btnNewGameClicked(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(btnNewGame.getContext());
        dialog.setTitle(R.string.Start_New_Game);
        CharSequence[] items = new CharSequence[3];
        items[0] = (getString(R.string.New_Game));
        items[1] = (getString(R.string.Replay_Deal));
        items[2] = (getString(R.string.Cancel));
        dialog.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch(item) {
                    case 0:
                        tappedNewGame();
                        break;
                    case 1:
                        tappedReplay();
                        break;
                    case 2:
                        // Cancel normally just dismisses the dialog. When the isDevModeEnabled
                        // preference is true, it starts a debug new game instead.
                        if(data.getBoolean("isDevModeEnabled", false)) {
                            tappedNewGameDebug();
                        }
                        break;
                }
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();

    }



    /**
     * Re-lays out the header and bottom controls from the current size fields. All view fields
     * must be assigned first. The time, move and score texts keep their values.
     */
    public void reSizeNonGamePlayElements(){

        double topPadding = masterUnitHeight * 0.10;
        double valueH = masterUnitHeight * 0.65;
        double labelH = masterUnitHeight * 0.45;

        // offset of the value row below the top of the header
        double labelYpos = topPadding + labelH;

        double valueFontSize = valueH * 0.85;
        double labelFontSise = labelH * 0.85;


        //==============
        double controlW = SCREEN_WIDTH * 0.8;
        // Three equal columns centred on the screen, e.g. width 1000 gives controlW 800, columns
        // 266 wide at x = 100, 366, 633.
        double wBetweenlables = controlW / 3;

        double leftPad = (SCREEN_WIDTH - controlW) / 2;


        //====================================== calulate important mesurments ======================================
        double btnW = deviceSetWidth / 7.25;
        double btnH = deviceSetHeight * 0.03;

        double btnBottomPadding = deviceSetHeight * 0.06;

        double btnYpos = SCREEN_HEIGHT + topCutOut;
        // Top of the square bottom buttons, placed so their lower edge sits btnBottomPadding above
        // the bottom reference btnYpos.
        double btnYpos2 = btnYpos - btnW - btnBottomPadding;

        double btnGap = deviceSetHeight * 0.02;

        //====================================== Make Elemenst ======================================
        RelativeLayout.LayoutParams lp;

        // ================================== Time Values ==================================
        RelativeLayout myMainLayoutForRL =  findViewById(R.id.mainLayout);
        lblTime.setPadding(0,0,0,0);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int)(leftPad + 0 * wBetweenlables);
        lp.topMargin = (int)(masterYOffset + labelYpos);
        lp.width = (int) wBetweenlables;
        lp.height = (int) valueH;
        lblTime.setLayoutParams(lp);
        lblTime.setGravity(Gravity.CENTER);
        lblTime.setTextColor(labelColor);
        // All sizes here are pixels, so text size uses COMPLEX_UNIT_PX, truncated to int, at 85%
        // of the row height.
        lblTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)valueFontSize);

        // ================================== Move Values ==================================
        myMainLayoutForRL =  findViewById(R.id.mainLayout);
        lblMoveCount.setPadding(0,0,0,0);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int)(leftPad + 1 * wBetweenlables);
        lp.topMargin = (int)(masterYOffset + labelYpos);
        lp.width = (int) wBetweenlables;
        lp.height = (int) valueH;
        lblMoveCount.setLayoutParams(lp);
        lblMoveCount.setGravity(Gravity.CENTER);
        lblMoveCount.setTextColor(labelColor);
        lblMoveCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)valueFontSize);

        // ================================== Score Values ==================================
        myMainLayoutForRL =  findViewById(R.id.mainLayout);
        lblScore.setPadding(0,0,0,0);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int)(leftPad + 2 * wBetweenlables);
        lp.topMargin = (int)(masterYOffset + labelYpos);
        lp.width = (int) wBetweenlables;
        lp.height = (int) valueH;
        lblScore.setLayoutParams(lp);
        lblScore.setGravity(Gravity.CENTER);
        lblScore.setTextColor(labelColor);
        lblScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)valueFontSize);

        // ================================== Time Label ==================================
        myMainLayoutForRL =  findViewById(R.id.mainLayout);
        lblTimeLabel.setPadding(0,0,0,0);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int)(leftPad + 0 * wBetweenlables);
        lp.topMargin = (int)(masterYOffset + 0);
        lp.width = (int) wBetweenlables;
        lp.height = (int) labelH;
        lblTimeLabel.setLayoutParams(lp);
        lblTimeLabel.setText(R.string.Time);
        lblTimeLabel.setGravity(Gravity.CENTER);
        lblTimeLabel.setTextColor(labelColor);
        lblTimeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)labelFontSise);

        // ================================== Move Label ==================================
        myMainLayoutForRL =  findViewById(R.id.mainLayout);
        lblMoveCountLabel.setPadding(0,0,0,0);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int)(leftPad + 1 * wBetweenlables);
        lp.topMargin = (int)(masterYOffset + 0);
        lp.width = (int) wBetweenlables;
        lp.height = (int) labelH;
        lblMoveCountLabel.setLayoutParams(lp);
        lblMoveCountLabel.setText(R.string.Moves);
        lblMoveCountLabel.setGravity(Gravity.CENTER);
        lblMoveCountLabel.setTextColor(labelColor);
        lblMoveCountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)labelFontSise);

        // ================================== Score Label ==================================
        myMainLayoutForRL =  findViewById(R.id.mainLayout);
        lblScoreLabel.setPadding(0,0,0,0);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int)(leftPad + 2 * wBetweenlables);
        lp.topMargin = (int)(masterYOffset + 0);
        lp.width = (int) wBetweenlables;
        lp.height = (int) labelH;
        lblScoreLabel.setLayoutParams(lp);
        lblScoreLabel.setText(R.string.Score);
        lblScoreLabel.setGravity(Gravity.CENTER);
        lblScoreLabel.setTextColor(labelColor);
        lblScoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)labelFontSise);


        // ================================== New Game Button Label ==================================
        myMainLayoutForRL =  findViewById(R.id.mainLayout);
        lblNewGame.setPadding(0,0,0,0);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 0;
        // Captions start btnGap below the buttons. With height 2000, gap 40 and caption 60 end 100
        // px below the button, inside the 120 px bottom padding.
        lp.topMargin = (int)(btnYpos2 + btnW + btnGap);
        // Caption is as wide as button plus padding on both sides, starting at 0, so it is centred
        // under the button that starts at paddingButtons.
        lp.width = (int) (btnW + 2 * paddingButtons);
        lp.height = (int) btnH;
        lblNewGame.setLayoutParams(lp);
        lblNewGame.setText(R.string.New_Game);
        lblNewGame.setGravity(Gravity.CENTER);
        lblNewGame.setTextColor(labelColor);
        lblNewGame.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(btnH * 0.85));

        // ================================== Undo Label ==================================
        myMainLayoutForRL =  findViewById(R.id.mainLayout);
        lblUndo.setPadding(0,0,0,0);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Mirror of the New Game caption: it ends at SCREEN_WIDTH and is centred under the Undo
        // button.
        lp.leftMargin = (int)(SCREEN_WIDTH - btnW - paddingButtons - paddingButtons);
        lp.topMargin = (int)(btnYpos2 + btnW + btnGap);
        lp.width = (int) (btnW + 2 * paddingButtons);
        lp.height = (int) btnH;
        lblUndo.setLayoutParams(lp);
        lblUndo.setText(R.string.Undo);
        lblUndo.setGravity(Gravity.CENTER);
        lblUndo.setTextColor(labelColor);
        lblUndo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(btnH * 0.85));

        //====================================== Make nute Buttons ======================================
        // ================================== Setting Button ==================================
        myMainLayoutForRL =  findViewById(R.id.mainLayout);
        btnSettings.setPadding(0,0,0,0);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Placed just right of the three header columns, in the remaining margin, as a square of
        // 0.8 unit inset 0.10 unit from the header top.
        lp.leftMargin = (int)(leftPad + controlW );
        lp.topMargin = (int)(masterYOffset + 0 + masterUnitHeight * 0.10);
        lp.width = (int) (masterUnitHeight * 0.80);
        lp.height = (int) (masterUnitHeight * 0.80);
        btnSettings.setLayoutParams(lp);
        btnSettings.setGravity(Gravity.CENTER);
        btnSettings.setTextColor(Color.BLACK);
        btnSettings.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        btnSettings.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings));

        // ================================== New Button ==================================
        myMainLayoutForRL =  findViewById(R.id.mainLayout);
        btnNewGame.setPadding(0,0,0,0);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int)(paddingButtons);
        lp.topMargin = (int)(btnYpos2);
        lp.width = (int) btnW;
        lp.height = (int) btnW;
        btnNewGame.setLayoutParams(lp);
        btnNewGame.setText("");
        btnNewGame.setGravity(Gravity.CENTER);
        btnNewGame.setTextColor(Color.BLACK);
        btnNewGame.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        btnNewGame.setBackgroundDrawable(getResources().getDrawable(R.drawable.newgame));
        btnNewGame.setSoundEffectsEnabled(false);

        // ================================== Undo Button ==================================
        myMainLayoutForRL =  findViewById(R.id.mainLayout);
        btnUndo.setPadding(0,0,0,0);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int)(SCREEN_WIDTH - btnW - paddingButtons );
        lp.topMargin = (int)(btnYpos2);
        lp.width = (int) btnW;
        lp.height = (int) btnW;
        btnUndo.setLayoutParams(lp);
        btnUndo.setText("");
        btnUndo.setGravity(Gravity.CENTER);
        btnUndo.setTextColor(Color.BLACK);
        btnUndo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        btnUndo.setBackgroundDrawable(getResources().getDrawable(R.drawable.undo));
        btnUndo.setSoundEffectsEnabled(false);

        //====================================== Auto Sove Button ======================================
        myMainLayoutForRL =  findViewById(R.id.mainLayout);
        btnAutoComplete.setPadding(0,0,0,0);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int)(SCREEN_WIDTH * 0.25);
        // Insets of 0.18 and a height of 0.64 of btnW add up to btnW, so this button is vertically
        // centred in the row of New Game and Undo, and horizontally centred at half the screen
        // width.
        lp.topMargin = (int)(btnYpos2 + btnW * 0.18 );
        lp.width = (int) (SCREEN_WIDTH * 0.5);
        lp.height = (int) (btnW * 0.64 );
        btnAutoComplete.setLayoutParams(lp);
        btnAutoComplete.setText(R.string.Auto_solve);
        btnAutoComplete.setGravity(Gravity.CENTER);
        btnAutoComplete.setBackgroundColor(colorWhite);
        btnAutoComplete.setTextColor(colorBackground);
        // Text is 40% of the button height.
        btnAutoComplete.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)( btnW * 0.64 * 0.40 ));
            //====================== Rounded background ======================
        GradientDrawable shape =  new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke(1, colorWhite);
        shape.setColor(colorWhite);
        shape.setCornerRadius(25);
        // This drawable replaces the plain white background set above, giving rounded corners with
        // a 25 px radius.
        btnAutoComplete.setBackgroundDrawable(shape);

        //====================== Create fonts ======================
        Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Bold.ttf");
        Typeface lightFont = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Light.ttf");

        lblTime.setTypeface(boldFont);
        lblScore.setTypeface(boldFont);
        lblMoveCount.setTypeface(boldFont);

        lblTimeLabel.setTypeface(lightFont);
        lblScoreLabel.setTypeface(lightFont);
        lblMoveCountLabel.setTypeface(lightFont);
        lblNewGame.setTypeface(lightFont);
        lblUndo.setTypeface(lightFont);
        btnAutoComplete.setTypeface(lightFont);

    }


    /**
     * Reapplies sizes only. Number text and colour, suit images and back visibility keep whatever
     * the game set; the back image is reset to cardback. Card sizes must be updated before
     * calling.
     */
    public void reSizeCardViews(){

        // Reads indices 0 to 51 with get(), so createCardViews must already have filled
        // deckOfCards with at least 52 cards or this throws IndexOutOfBoundsException. Cards
        // beyond index 51 are never resized.
        for (int i = 0; i <= 51; i++){
            Card myCard = deckOfCards.get(i);

            RelativeLayout myMainLayoutForRL =  findViewById(R.id.mainLayout);
            myCard.setPadding(0,0,0,0);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 0;
            lp.topMargin = 0;
            lp.width = (int) cardWidth;
            lp.height = (int) cardHeight;
            myCard.setLayoutParams(lp);
            myCard.setOnTouchListener(this);

            myCard.imgCard.setPadding(0,0,0,0);
            RelativeLayout.LayoutParams lpCard = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpCard.leftMargin = 0;
            lpCard.topMargin = 0;
            lpCard.width = (int) cardWidth;
            lpCard.height = (int) cardHeight;
            myCard.imgCard.setLayoutParams(lpCard);

            // ================== number ==================
            double lblCardNumberLeft = 3 * cardLableHeight  / 14;

            myCard.lblCardNumber.setPadding(0,0,0,0);
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int)(lblCardNumberLeft);
            lp.topMargin = 0;
            lp.width = (int) cardWidth;
            // Room for two-digit values.
            lp.height = (int) (cardLableHeight * 1.3); // extra for 10's digits
            myCard.lblCardNumber.setLayoutParams(lp);
            myCard.lblCardNumber.setGravity(Gravity.LEFT);
            myCard.lblCardNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(cardLableHeight * 1.1));

            // ================== suit on the top ==================
            myCard.imgSuitTop.setPadding(0,0,0,0);
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Right-aligns the small suit with the same inset as the number, e.g. width 120 and
            // label 28 give 120 - 28 - 6 = 86.
            lp.leftMargin = (int)(cardWidth - cardLableHeight - lblCardNumberLeft);
            lp.topMargin = (int) (lblCardNumberLeft);
            lp.width = (int) cardLableHeight;
            lp.height = (int) cardLableHeight;
            myCard.imgSuitTop.setLayoutParams(lp);

            // ================== suit on the bottom ==================
            myCard.imgSuitBottom.setPadding(0,0,0,0);
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int)(cardWidth * 0.15);
            // Big suit is 70% of the card width, centred across with 15% each side, and its bottom
            // sits 15% of the width above the card bottom. For example, 100 x 140 gives left 15,
            // top 140 - 15 - 70 = 55.
            lp.topMargin = (int) (cardHeight - cardWidth * 0.15 - cardWidth * 0.70);
            lp.width = (int) (cardWidth * 0.70 );
            lp.height = (int) (cardWidth * 0.70 );
            myCard.imgSuitBottom.setLayoutParams(lp);

            // ================== Card Back ==================
            myCard.imgCardBack.setPadding(0,0,0,0);
            lpCard = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpCard.leftMargin = 0;
            lpCard.topMargin = 0;
            lpCard.width = (int) cardWidth;
            lpCard.height = (int) cardHeight;
            myCard.imgCardBack.setLayoutParams(lpCard);
            myCard.imgCardBack.setImageDrawable(getResources().getDrawable(R.drawable.cardback));

            // Corner radius scales with the card, e.g. width 120 gives 12 px.
            double roundEdge = cardWidth / 10;
            int lineWidth = (int)(cardWidth * 0.02);
            // (int)(cardWidth * 0.02) is 0 for any card narrower than 50 px, which would draw no
            // border. The clamp keeps at least 1 px, e.g. width 120 gives 2, width 40 gives 1.
            if (lineWidth < 1) {lineWidth = 1;}


            GradientDrawable shape =  new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setStroke(lineWidth, colorCardBoarder);

            shape.setCornerRadius((int)roundEdge);
            shape.setColor(colorWhite);

            // The same GradientDrawable instance goes on both the face and the back, so any later
            // change to its stroke, colour or radius shows on both.
            myCard.imgCard.setBackgroundDrawable(shape);
            myCard.imgCardBack.setBackgroundDrawable(shape);
        }
    }

    /**
     * Builds the 52 card views from the current cardWidth, cardHeight and cardLableHeight, so
     * those must be set first. Each card gets this activity as its touch listener.
     */
    public void createCardViews(){
        for (int i = 0; i <= 51; i++){
            // ==================================  DECK

            // ================== card base ==================

            Card myCard = new Card(this);


            RelativeLayout myMainLayoutForRL =  findViewById(R.id.mainLayout);
            myCard.setPadding(0,0,0,0);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 0;
            lp.topMargin = 0;
            lp.width = (int) cardWidth;
            lp.height = (int) cardHeight;
            myCard.setLayoutParams(lp);
            myCard.setOnTouchListener(this);


            myMainLayoutForRL.addView(myCard);
            // ================== card ==================
            myCard.imgCard = new ImageView(this);

            myCard.imgCard.setPadding(0,0,0,0);
            RelativeLayout.LayoutParams lpCard = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpCard.leftMargin = 0;
            lpCard.topMargin = 0;
            lpCard.width = (int) cardWidth;
            lpCard.height = (int) cardHeight;
            myCard.imgCard.setLayoutParams(lpCard);
            myCard.imgCard.setBackgroundColor(colorWhite);

            myCard.addView(myCard.imgCard);

            // ================== number ==================
            double lblCardNumberLeft = 3 * cardLableHeight  / 14;

            myCard.lblCardNumber = new TextView(this);
            myCard.lblCardNumber.setPadding(0,0,0,0);
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int)(lblCardNumberLeft);
            lp.topMargin = 0;
            lp.width = (int) cardWidth;
            lp.height = (int) (cardLableHeight * 1.3); // extra for 10's digits
            myCard.lblCardNumber.setLayoutParams(lp);
            myCard.lblCardNumber.setText("0");
            myCard.lblCardNumber.setGravity(Gravity.LEFT);
            myCard.lblCardNumber.setTextColor(colorBlack);
            myCard.lblCardNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(cardLableHeight * 1.1));

            myCard.addView(myCard.lblCardNumber);

            // ================== suit on the top ==================
            myCard.imgSuitTop = new ImageView(this);
            myCard.imgSuitTop.setPadding(0,0,0,0);
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int)(cardWidth - cardLableHeight - lblCardNumberLeft);
            lp.topMargin = (int) (lblCardNumberLeft);
            lp.width = (int) cardLableHeight;
            lp.height = (int) cardLableHeight;
            myCard.imgSuitTop.setLayoutParams(lp);
            myCard.imgSuitTop.setImageDrawable(getResources().getDrawable(R.drawable.club));
            myCard.addView(myCard.imgSuitTop);


            // ================== suit on the bottom ==================
            myCard.imgSuitBottom = new ImageView(this);
            myCard.imgSuitBottom.setPadding(0,0,0,0);
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int)(cardWidth * 0.15);
            lp.topMargin = (int) (cardHeight - cardWidth * 0.15 - cardWidth * 0.70);
            lp.width = (int) (cardWidth * 0.70 );
            lp.height = (int) (cardWidth * 0.70 );
            myCard.imgSuitBottom.setLayoutParams(lp);
            myCard.imgSuitBottom.setImageDrawable(getResources().getDrawable(R.drawable.club));
            myCard.addView(myCard.imgSuitBottom);



            // ================== Card Back ==================
            myCard.imgCardBack = new ImageView(this);

            myCard.imgCardBack.setPadding(0,0,0,0);
            lpCard = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpCard.leftMargin = 0;
            lpCard.topMargin = 0;
            lpCard.width = (int) cardWidth;
            lpCard.height = (int) cardHeight;
            myCard.imgCardBack.setLayoutParams(lpCard);

            myCard.imgCardBack.setImageDrawable(getResources().getDrawable(R.drawable.cardback));
            // Added last so that, in child order, the back draws over the face, number and suits
            // whenever it is made visible.
            myCard.addView(myCard.imgCardBack);

            // Every card starts face up. Only reSizeCardViews touches the back again, and it
            // leaves visibility as it is.
            myCard.imgCardBack.setVisibility(View.INVISIBLE);

            double roundEdge = cardWidth / 10;
            int lineWidth = (int)(cardWidth * 0.02);
            if (lineWidth < 1) {lineWidth = 1;}


            GradientDrawable shape =  new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setStroke(lineWidth, colorCardBoarder);

            shape.setCornerRadius((int)roundEdge);
            shape.setColor(colorWhite);



            myCard.imgCard.setBackgroundDrawable(shape);
            myCard.imgCardBack.setBackgroundDrawable(shape);

            // Appends without clearing, so a second call leaves 104 entries and adds a second set
            // of card views to the layout, while reSizeCardViews only touches the first 52.
            deckOfCards.add(myCard);

        }
    }




    /// Main functionality

    public void initCardsViews() {
        Card theCard;
        // Needs exactly 52 cards in deckOfCards. Suit and value come from the 1-based index, and
        // the tag keeps the 0-based index.
        for (int intCardIncrement = 0; intCardIncrement <= 51; intCardIncrement++) {
            theCard = deckOfCards.get(intCardIncrement);
            theCard.strSuit = getSuit(intCardIncrement + 1);
            theCard.intCardValue = getCardNumber(intCardIncrement + 1);
            theCard.charSuit = getCharSuit(theCard.strSuit);
            theCard.charValue = getCharValue(theCard.intCardValue);
            theCard.lblCardNumber.setText(theCard.charValue);

            Typeface readyFont = Typeface.createFromAsset(getAssets(), "fonts/CardCharacters.ttf");
            // Value 10 uses the narrow font.
            if (theCard.intCardValue == 10) {
                readyFont = Typeface.createFromAsset(getAssets(), "fonts/CardCharactersNarrowFigures.ttf");
            }
            theCard.lblCardNumber.setTypeface(readyFont);

            if (theCard.strSuit == "H") {
                theCard.imgSuitTop.setImageDrawable(this.getResources().getDrawable(R.drawable.heart));
                theCard.imgSuitBottom.setImageDrawable(this.getResources().getDrawable(R.drawable.heart));
            } else if (theCard.strSuit == "D") {
                theCard.imgSuitTop.setImageDrawable(this.getResources().getDrawable(R.drawable.diamond));
                theCard.imgSuitBottom.setImageDrawable(this.getResources().getDrawable(R.drawable.diamond));
            } else if (theCard.strSuit == "C") {
                theCard.imgSuitTop.setImageDrawable(this.getResources().getDrawable(R.drawable.club));
                theCard.imgSuitBottom.setImageDrawable(this.getResources().getDrawable(R.drawable.club));
            } else {
                theCard.imgSuitTop.setImageDrawable(this.getResources().getDrawable(R.drawable.spade));
                theCard.imgSuitBottom.setImageDrawable(this.getResources().getDrawable(R.drawable.spade));
            }

            if (theCard.strSuit == "H" || theCard.strSuit == "D") {
                theCard.lblCardNumber.setTextColor(colorRed);
                theCard.isRed = true;
            } else {
                theCard.lblCardNumber.setTextColor(colorBlack);
                theCard.isRed = false;
            }

            theCard.isTouchBegan = false;
            theCard.isTapped = false;
            theCard.isDragable = false;
            theCard.isFaceup = false;
            theCard.isParent = false;
            theCard.isChild = false;
            theCard.hasValidMove = false;

            theCard.isStock = false;
            theCard.isWaste = false;
            theCard.isFoundation = false;
            theCard.isTableau = false;

            theCard.isAnimating = false;
            theCard.hasBeenInFoundation = false;
            theCard.setTag(intCardIncrement);
        }
        // A restored game keeps its deal and its saved "lastDeck" for Replay Deal.
        if (deckHistory.size() == 0) shuffleDeck();
    }

    public void animateCardClass(Card theCard, double intLocationX, double intLocationY, final int withDelay, int intDeckLocation, double animDuration) {
        double cardLocation = theCard.cardLocation;
        boolean animationsOn = data.getBoolean("isAnimations", true);
        if (!animationsOn) {
            // With animations off the duration is 0, so the animDuration > 0 check below skips the
            // slide and the card jumps.
            animDuration = 0.0;
        }

        boolean doWork = false;
        // A card is only raised in z-order when its whole-pixel position changes and its
        // cardLocation is not 20.
        if ((int) theCard.intLocationX != (int) intLocationX || (int) theCard.intLocationY != (int) intLocationY) {
            doWork = doWork || cardLocation != 20.0;
        }
        if (doWork) {
            updateWasteZIndex();
            theCard.bringToFront();
            checkToBringChildToFront(theCard);
        }

        double x = theCard.intLocationX;
        double y = theCard.intLocationY;
        theCard.intLocationX = intLocationX;
        theCard.intLocationY = intLocationY;
        if (!theCard.isEnabled()) {
            // A disabled card is posted to animationHandleComplete after the animation time.
            Handler animationHandler = new animationHandleComplete();
            Message m = new Message();
            m.obj = theCard;
            animationHandler.sendMessageDelayed(m, (int) animDuration);
        }

        theCard.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) theCard.getLayoutParams();
        params.leftMargin = (int) intLocationX;
        params.topMargin = (int) intLocationY;
        theCard.setLayoutParams(params);

        // Margins are already at the target, so the animation starts at minus the move and slides
        // to zero. From x 100 to 300, xAdj is -200: the card appears at its old spot and glides
        // 200 px right.
        int xAdj = -(int) (intLocationX - x);
        int yAdj = -(int) (intLocationY - y);
        // Positions are compared as ints, so a sub-pixel change neither animates nor counts as a
        // move.
        if ((int) x == (int) intLocationX && (int) y == (int) intLocationY) {
        } else {
            if (animDuration > 0) {
                TranslateAnimation animation = new TranslateAnimation(xAdj, 0, yAdj, 0);
                animation.setDuration((int) animDuration);
                animation.setFillAfter(false);
                animation.setInterpolator(new DecelerateInterpolator());
                theCard.setAnimation(animation);
            }
        }
    }

    /**
     * Shakes a card after a rejected move: rotates it 0 to 15 degrees over 50 ms, then hands it to
     * animationShakeHandleComplete. countMistake grows first, so a mistake counts whether or not
     * animations are on; with them off there is no shake.
     */
    public void animateShakeCardView(Card theCard) {
        countMistake += 1;
        editor.putInt("countMistake", countMistake);

        boolean animationsOn = data.getBoolean("isAnimations", true);
        if (!animationsOn) {
            return;
        }

        int animationDelay = 50;
        if (!animationsOn) {
            animationDelay = 0;
        }

        Handler moveHandler = new animationShakeHandleComplete();
        Message m = new Message();
        m.obj = theCard;
        moveHandler.sendMessageDelayed(m, animationDelay);

        RotateAnimation anim = new RotateAnimation(0.0f, 15.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        anim.setFillAfter(true);
        anim.setDuration(animationDelay);
        theCard.startAnimation(anim);
    }

    public void animateAndFlipCardView(Card theCard, double intLocationX, double intLocationY) {
        theCard.imgCardBack.setVisibility(View.INVISIBLE);
        // animateCardClass compares against the card's old position, then stores the new one.
        animateCardClass(theCard, intLocationX, intLocationY, 0, theCard.intDeckLocation, animationDuration);
    }

    /**
     * Moves every card stacked on a parent to faceUpSpacing below it, recursively, and renumbers
     * it into the parent's location. Does nothing unless parent.isParent is set.
     */
    public void checkToBringChild(int intLocationOld, int intPositionOld, Card parent, boolean animated) {
        Card theCard;

        if (!parent.isParent) {
            return;
        }
        for (int intCardIncrement = 0; intCardIncrement <= 51; intCardIncrement++) {

            theCard = deckOfCards.get(intCardIncrement);
            int cardPosition = theCard.cardPosition;
            int cardLocation = theCard.cardLocation;

            // A child is the card one position deeper in the parent's old location.
            if (theCard.cardLocation == intLocationOld && theCard.cardPosition - 1 == intPositionOld) {
                double animationSpeed = animationDuration;
                if (!animated) {
                    animationSpeed = 0;
                }

                animateCardClass(theCard, parent.intLocationX, (parent.intLocationY + faceUpSpacing), 0, theCard.intDeckLocation, animationSpeed);

                theCard.cardLocation = parent.cardLocation;
                theCard.cardPosition = parent.cardPosition + 1;

                parent.isParent = true;
                theCard.isChild = true;
                theCard.bringToFront();

                // Uses the child's location and position captured before they were overwritten, so
                // the next child is found where it sat, and the whole run follows its parent.
                checkToBringChild(cardLocation, cardPosition, theCard, animated);
            }
        }
    }

    public void tappedUndo() {
        // While settings are open, a tap on undo only closes them.
        if (settingsBackground.getVisibility() == View.VISIBLE) {
            hideSettings();
            return;
        }

        if (intWinState == 100) {
            return;
        }
        TOSAnalytics.getInstance().sendEventOnce("cUndoTappedFirst");
        hideAutoWin();

        if (!allowedCardTouch) {
            return;
        }
        // One entry is only the initial deal, so there is nothing to go back to.
        if (deckHistory.size() <= 1) {
            return;
        }

        countUndo += 1;
        editor.putInt("countUndo", countUndo);

        playsound("undo");
        loadHistoryState(true);
        updateWasteZIndex();
        updateStockImages();
        scoreMove(11);
    }

    public void tappedNewGame() {
        if (intWinState == 50) {
            return;
        }

        // countPlay restarts at 1 for a new deal. Replay adds one to it.
        editor.putInt("countPlay", 1);
        editor.apply();

        startNewGame(0);
    }

    // Replay the same game
    public void tappedReplay() {
        startNewGame(1);
    }


    //-------------- Start new game debug

    public void tappedNewGameDebug() {
        editor.putInt("countPlay", 1);
        editor.apply();

        startNewGame(-1);
    }

    //-------------- Start new game


    public void startNewGame(int theLoadType) {
        if (gameTimerHandler == null) {
            gameTimerHandler = new Handler();
        } else {
            // Drops pending ticks from the previous game so two timers never run at once.
            gameTimerHandler.removeCallbacksAndMessages(null);
        }
        // A pending auto move of the previous game must not move a card of the new deal.
        if (autoMoveTimerHandler != null) autoMoveTimerHandler.removeCallbacksAndMessages(null);

        timerRunning = false;
        showNewGameInterstitial();

        allowedCardTouch = true;
        hideAutoWin();

        TOSUniques.getInstance().newGameStarted();

        // Clear the hand in memory first
        deckHistory.clear();

        intTime = 0;
        intMoveCount = 0;
        intScore = 0;
        intWinState = 0;
        countUndo = 0;
        countMistake = 0;
        autoWinState = 0;

        editor.putLong("startTime", TOSUtilities.NOW_MICROS());

        editor.putInt("intTime", 0);
        editor.putInt("intMoveCount", 0);
        editor.putInt("intScore", 0);
        editor.putInt("intWinState", 0);
        editor.putInt("countUndo", 0);
        editor.putInt("countMistake", 0);

        editor.putInt("countDrags", 0);
        editor.putInt("countTaps", 0);
        editor.putInt("countFoundation", 0);
        editor.putInt("countRecycle", 0);
        editor.apply();
        updateLabels();

        // New Grand Deal
        if (theLoadType == 0) {
            shuffleDeck();
        }
        // Re-Play
        else if (theLoadType == 1) {
            int playCount = data.getInt("countPlay", 0);
            playCount += 1;
            editor.putInt("countPlay", playCount);
            editor.apply();

            // Replay needs lastDeck to hold at least 52 comma-separated integers. A missing or
            // shorter list throws while parsing or indexing.
            String theDeckData = data.getString("lastDeck", "");
            String[] resultString = theDeckData.split(",");

            Card theCard;
            int intCardIncrement = 0;
            while (intCardIncrement <= 51) {
                theCard = deckOfCards.get(intCardIncrement);
                theCard.intDeckLocation = Integer.parseInt(resultString[intCardIncrement]);

                intCardIncrement++;
            }
        }
        // Debug shuffle
        else if (theLoadType == -1) {
            shuffleDeckDebug();
        }
        Trace customTrace = FirebasePerformance.getInstance().newTrace("newDealTrace");
        customTrace.start();
        moveDeckToStock();
        initDeal();
        customTrace.stop();

        saveToHistory();
        updateStockImages();
        playsound("newGame");

        countNewGame = data.getInt("countNewGame", 0);
        countNewGame += 1;
        editor.putInt("countNewGame", countNewGame);
        editor.apply();
    }

    public void moveDeckToStock() {
        Card theCard;

        for (int intCardIncrement = 0; intCardIncrement <= 51; intCardIncrement++) {
            theCard = deckOfCards.get(intCardIncrement);

            // Setting intLocation first makes animateCardClass see no change, so cards are placed
            // at the screen centre without raising or sliding. With width 1080 and cardWidth 120,
            // x is 480.
            theCard.intLocationX = deviceSetWidth / 2.0 - cardWidth / 2.0;
            theCard.intLocationY = deviceSetHeight / 2.0 - cardHeight / 2.0;
            animateCardClass(theCard, deviceSetWidth / 2.0 - cardWidth / 2.0, deviceSetHeight / 2.0 - cardHeight / 2.0, 0, theCard.intDeckLocation, 0);
        }
    }

    //----------- Update UI


    public void updateLabels() {
        String s = "";
        int mins;
        int secs;

        // Formats as m:ss, so 65 seconds shows "1:05".
        mins = intTime / 60;
        secs = intTime - (mins * 60);

        if (secs <= 9) {
            s = mins + ":0" + secs;
            lblTime.setText(s);
        } else {
            s = mins + ":" + secs;
            lblTime.setText(s);
        }

        lblScore.setText(Integer.toString(intScore));
        lblMoveCount.setText(Integer.toString(intMoveCount));
    }

    public void updateTimer() {
        // Marked running even when a win state stops the count.
        timerRunning = true;
        if (intWinState == 100 || intWinState == 50) {
            return;
        }

        // The game clock, lifetime time and intTotalTime are persisted on every tick.
        intTime += 1;
        TOSUniques.getInstance().cLTGameTime += 1;

        String s = "";
        int mins;
        int secs;

        editor.putInt("intTime", intTime);
        editor.apply();

        mins = intTime / 60;
        secs = intTime - (mins * 60);

        if (secs <= 9) {
            s = mins + ":0" + secs;
            lblTime.setText(s);
        } else {
            s = mins + ":" + secs;
            lblTime.setText(s);
        }

        int gameTime = data.getInt("intTotalTime", 0);
        gameTime += 1;
        editor.putInt("intTotalTime", gameTime);
        editor.apply();

        // timePenaltyInterval must be non-zero or this throws. With 10, the penalty is scored at
        // 10, 20, 30 seconds.
        if (intTime % timePenaltyInterval == 0) {
            scoreMove(7);
        }
    }

    public void updateStockImages() {
        double numberOfCardsInStock;

        numberOfCardsInStock = this.getMaxPosition(30);

        if (numberOfCardsInStock >= 4) {
            imgStock1.setVisibility(View.VISIBLE);
            imgStock2.setVisibility(View.VISIBLE);
            imgStock3.setVisibility(View.VISIBLE);
        } else if (numberOfCardsInStock >= 3) {
            imgStock1.setVisibility(View.VISIBLE);
            imgStock2.setVisibility(View.VISIBLE);
            imgStock3.setVisibility(View.INVISIBLE);
        } else if (numberOfCardsInStock >= 2) {
            imgStock1.setVisibility(View.VISIBLE);
            imgStock2.setVisibility(View.INVISIBLE);
            imgStock3.setVisibility(View.INVISIBLE);
        } else {
            imgStock1.setVisibility(View.INVISIBLE);
            imgStock2.setVisibility(View.INVISIBLE);
            imgStock3.setVisibility(View.INVISIBLE);
        }

        RelativeLayout.LayoutParams params;
        // Each stock card adds cardHeight / 64 / 24 px of offset. With cardHeight 128 and 24
        // cards, fragment is 2, so the three images sit 2, 4 and 6 px down.
        double fragment = (cardHeight / 64) / 24;
        fragment *= numberOfCardsInStock;

        // The final visibility is all three shown while the stock has any card, and all hidden
        // when it is empty.
        imgStock1.setVisibility(View.VISIBLE);
        imgStock2.setVisibility(View.VISIBLE);
        imgStock3.setVisibility(View.VISIBLE);
        if (numberOfCardsInStock <= 0) {
            imgStock1.setVisibility(View.INVISIBLE);
            imgStock2.setVisibility(View.INVISIBLE);
            imgStock3.setVisibility(View.INVISIBLE);
        }

        params = (RelativeLayout.LayoutParams) imgStock1.getLayoutParams();
        params.leftMargin = (int) stockX;
        params.topMargin = (int) (stockY + (1 * fragment));
        imgStock1.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) imgStock2.getLayoutParams();
        params.leftMargin = (int) stockX;
        params.topMargin = (int) (stockY + (2 * fragment));
        imgStock2.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) imgStock3.getLayoutParams();
        params.leftMargin = (int) stockX;
        params.topMargin = (int) (stockY + (3 * fragment));
        imgStock3.setLayoutParams(params);
    }


 //make array of Views


    public void updateAllCardsPosition() { //locations depend on other variables (e.g. how many are faceup) so it needs to be dynamic
        // In win state 100 the cards are not moved at all; only their backs are shown.
        if (intWinState == 100) {
            for (int i = 0; i <= 51; i++) {
                Card tempCard = deckOfCards.get(i);
                tempCard.imgCardBack.setVisibility(View.VISIBLE);
            }

        } else {
            //First count how many facedown cards are in each tableau position - this determines where the cards will be placed
            int tcount1 = 0;
            int tcount2 = 0;
            int tcount3 = 0;
            int tcount4 = 0;
            int tcount5 = 0;
            int tcount6 = 0;
            int tcount7 = 0;
            int tcount8 = 0;


            // Face-down cards are counted per column first, because a card's vertical offset
            // depends on how many face-down cards lie beneath it.
            for (int i = 0; i <= 51; i++) {
                Card tempCard = deckOfCards.get(i);


                if (tempCard.cardLocation == 11 && tempCard.isFaceup == false) {
                    tcount1++;
                } else if (tempCard.cardLocation == 12 && tempCard.isFaceup == false) {
                    tcount2++;
                } else if (tempCard.cardLocation == 13 && tempCard.isFaceup == false) {
                    tcount3++;
                } else if (tempCard.cardLocation == 14 && tempCard.isFaceup == false) {
                    tcount4++;
                } else if (tempCard.cardLocation == 15 && tempCard.isFaceup == false) {
                    tcount5++;
                } else if (tempCard.cardLocation == 16 && tempCard.isFaceup == false) {
                    tcount6++;
                } else if (tempCard.cardLocation == 17 && tempCard.isFaceup == false) {
                    tcount7++;
                } else if (tempCard.cardLocation == 18 && tempCard.isFaceup == false) {
                    tcount8++;
                }
            }


            for (int i = 0; i <= 51; i++) {
                int faceDownSteps = 0;
                int faceUpSteps = 0;

                Card tempCard = deckOfCards.get(i);

                if (tempCard.cardLocation == 1) {
                    animateCardClass(tempCard, foundation1X, foundation1Y, 0, tempCard.intDeckLocation, animationDuration);
                } else if (tempCard.cardLocation == 2) {
                    animateCardClass(tempCard, foundation2X, foundation2Y, 0, tempCard.intDeckLocation, animationDuration);
                } else if (tempCard.cardLocation == 3) {
                    animateCardClass(tempCard, foundation3X, foundation3Y, 0, tempCard.intDeckLocation, animationDuration);
                } else if (tempCard.cardLocation == 4) {
                    animateCardClass(tempCard, foundation4X, foundation4Y, 0, tempCard.intDeckLocation, animationDuration);
                } else if (tempCard.cardLocation == 5){
                    // Free cells have no Y field of their own and use the foundation row's
                    // foundation4Y.
                    animateCardClass(tempCard, freeCell1X, foundation4Y, 0, tempCard.intDeckLocation, animationDuration);
                } else if (tempCard.cardLocation == 6){
                    animateCardClass(tempCard, freeCell2X, foundation4Y, 0, tempCard.intDeckLocation, animationDuration);
                } else if (tempCard.cardLocation == 7){
                    animateCardClass(tempCard, freeCell3X, foundation4Y, 0, tempCard.intDeckLocation, animationDuration);
                } else if (tempCard.cardLocation == 8){
                    animateCardClass(tempCard, freeCell4X, foundation4Y, 0, tempCard.intDeckLocation, animationDuration);
                } else if (tempCard.cardLocation == 11) {

                    // This assumes the face-down cards hold the lowest positions of the column.
                    // Example with 3 face-down cards: position 2 gives faceDownSteps=1, faceUpSteps=0, and position 5
                    // gives faceDownSteps=3, faceUpSteps=1. The Y for position 5 is then tableau1Y + 3*faceDownSpacing
                    // + 1*faceUpSpacing.
                    if (tempCard.cardPosition <= tcount1) {
                        faceDownSteps = tempCard.cardPosition - 1;
                        faceUpSteps = 0;
                    } else if (tempCard.cardPosition > tcount1) {
                        faceUpSteps = tempCard.cardPosition - tcount1 - 1;
                        faceDownSteps = tcount1;
                    }
                    animateCardClass(tempCard, tableau1X, tableau1Y + faceDownSteps * faceDownSpacing + faceUpSteps * faceUpSpacing, 0, tempCard.intDeckLocation, animationDuration);
                } else if (tempCard.cardLocation == 12) {
                    if (tempCard.cardPosition <= tcount2) {
                        faceDownSteps = tempCard.cardPosition - 1;
                        faceUpSteps = 0;
                    } else if (tempCard.cardPosition > tcount2) {
                        faceUpSteps = tempCard.cardPosition - tcount2 - 1;
                        faceDownSteps = tcount2;
                    }
                    animateCardClass(tempCard, tableau2X, tableau2Y + faceDownSteps * faceDownSpacing + faceUpSteps * faceUpSpacing, 0, tempCard.intDeckLocation, animationDuration);
                } else if (tempCard.cardLocation == 13) {
                    if (tempCard.cardPosition <= tcount3) {
                        faceDownSteps = tempCard.cardPosition - 1;
                        faceUpSteps = 0;
                    } else if (tempCard.cardPosition > tcount3) {
                        faceUpSteps = tempCard.cardPosition - tcount3 - 1;
                        faceDownSteps = tcount3;
                    }
                    animateCardClass(tempCard, tableau3X, tableau3Y + faceDownSteps * faceDownSpacing + faceUpSteps * faceUpSpacing, 0, tempCard.intDeckLocation, animationDuration);
                } else if (tempCard.cardLocation == 14) {

                    if (tempCard.cardPosition <= tcount4) {
                        faceDownSteps = tempCard.cardPosition - 1;
                        faceUpSteps = 0;
                    } else if (tempCard.cardPosition > tcount4) {
                        faceUpSteps = tempCard.cardPosition - tcount4 - 1;
                        faceDownSteps = tcount4;
                    }
                    animateCardClass(tempCard, tableau4X, tableau4Y + faceDownSteps * faceDownSpacing + faceUpSteps * faceUpSpacing, 0, tempCard.intDeckLocation, animationDuration);
                } else if (tempCard.cardLocation == 15) {

                    if (tempCard.cardPosition <= tcount5) {
                        faceDownSteps = tempCard.cardPosition - 1;
                        faceUpSteps = 0;
                    } else if (tempCard.cardPosition > tcount5) {
                        faceUpSteps = tempCard.cardPosition - tcount5 - 1;
                        faceDownSteps = tcount5;
                    }
                    animateCardClass(tempCard, tableau5X, tableau5Y + faceDownSteps * faceDownSpacing + faceUpSteps * faceUpSpacing, 0, tempCard.intDeckLocation, animationDuration);
                } else if (tempCard.cardLocation == 16) {

                    if (tempCard.cardPosition <= tcount6) {
                        faceDownSteps = tempCard.cardPosition - 1;
                        faceUpSteps = 0;
                    } else if (tempCard.cardPosition > tcount6) {
                        faceUpSteps = tempCard.cardPosition - tcount6 - 1;
                        faceDownSteps = tcount6;
                    }
                    animateCardClass(tempCard, tableau6X, tableau6Y + faceDownSteps * faceDownSpacing + faceUpSteps * faceUpSpacing, 0, tempCard.intDeckLocation, animationDuration);
                } else if (tempCard.cardLocation == 17) {

                    if (tempCard.cardPosition <= tcount7) {
                        faceDownSteps = tempCard.cardPosition - 1;
                        faceUpSteps = 0;
                    } else if (tempCard.cardPosition > tcount7) {
                        faceUpSteps = tempCard.cardPosition - tcount7 - 1;
                        faceDownSteps = tcount7;
                    }
                    animateCardClass(tempCard, tableau7X, tableau7Y + faceDownSteps * faceDownSpacing + faceUpSteps * faceUpSpacing, 0, tempCard.intDeckLocation, animationDuration);
                } else if (tempCard.cardLocation == 18) {

                    if (tempCard.cardPosition <= tcount8) {
                        faceDownSteps = tempCard.cardPosition - 1;
                        faceUpSteps = 0;
                    } else if (tempCard.cardPosition > tcount8) {
                        faceUpSteps = tempCard.cardPosition - tcount8 - 1;
                        faceDownSteps = tcount8;
                    }
                    animateCardClass(tempCard, tableau8X, tableau8Y + faceDownSteps * faceDownSpacing + faceUpSteps * faceUpSpacing, 0, tempCard.intDeckLocation, animationDuration);
                } else if (tempCard.cardLocation == 20) {

                    // This re-lays out every waste card, not just tempCard.
                    updateWasteLocations();
                } else if (tempCard.cardLocation == 30) {

                    animateCardClass(tempCard, stockX, stockY, 0, tempCard.intDeckLocation, animationDuration);
                }

                // The back image is shown or hidden to match isFaceup, so isFaceup must be set
                // before this runs.
                if (tempCard.isFaceup == false) {
                    tempCard.imgCardBack.setVisibility(View.VISIBLE);
                } else tempCard.imgCardBack.setVisibility(View.INVISIBLE);

            }

        }

    }

    public void initDeal() { //initial deal of the game/ sets up the view

        //Loop through cards for initial deal (Set properties and location)
        for (int i = 0; i <= 51; i++) {
            Card tempCard = deckOfCards.get(i);

            tempCard.intLocationX = deviceSetWidth / 2 - cardWidth / 2;
            tempCard.intLocationY = deviceSetHeight / 2 - cardHeight / 2;
            tempCard.isParent = false;
            tempCard.isChild = false;
            tempCard.isTapped = false;
            tempCard.isFaceup = true;
            tempCard.isDragable = false;
            tempCard.isTableau = true;
            tempCard.hasBeenInFoundation = false;

            //Set card location and position based on the deck location of the card
            int dealNumber = tempCard.intDeckLocation + 1;

            int location = (dealNumber % 8);
            int position = (dealNumber / 8);

            location += 10; //Add a 10 to the location number to make tableau positions (as opposed to foundation which start with 1
            position += 1; // Add 1 to position so we have a positive number and empty spot

            // When dealNumber is a multiple of 8 the remainder is 0, which would mean column 10. Such a
            // card belongs to column 18, and dealNumber/8 has already moved to the next row, so it is
            // pulled back one. Example: dealNumber=8 gives location 18, position 1, not 10 and 2.
            if (location == 10) //Adjusting last card to get the correct positions
            {
                position -= 1;
                location = 18;
            }


            tempCard.cardLocation = location;
            tempCard.cardPosition = position;

            tempCard.imgCardBack.setVisibility(View.INVISIBLE); //for deal sequence

        }


        //Assign a family starting from the bottom card of each tableau column
        for (int i = 0; i <= 51; i++) {
            Card tempCard = deckOfCards.get(i);
            // Families are built from the top card of each dealt column: position 7 in columns
            // 11-14 and position 6 in columns 15-18.
            if (tempCard.cardPosition == 7) //Columns 11-14 hold seven cards
            {
                assignFamily(tempCard);
            } else if (tempCard.cardPosition == 6) {
                if (tempCard.cardLocation == 15 || tempCard.cardLocation == 16 || tempCard.cardLocation == 17 || tempCard.cardLocation == 18) {
                    assignFamily(tempCard);
                }
            }
        }


        // Positions must be laid out before the z-order is reset, because resetZIndex depends only
        // on cardPosition.
        updateAllCardsPosition(); //update all the positions once all the is facedown changes have been made
        resetZIndex();

    }


    public void checkIfWasChild(int cardLocationOld, int cardPositionOld, final Card tempCard) {//Determine if the parent is still attached after the top card moves (e.g. if the 6 of spades moved, then the 5 of hearts is no longer a parent).

        // The card just below the one that moved loses its parent flag. If the moved card was at
        // position 1, no card matches position 0 and nothing changes.
        cardPositionOld -= 1;

        for (int i = 0; i <= 51; i++) {
            Card t = deckOfCards.get(i);

            if (t.cardLocation == cardLocationOld && t.cardPosition == cardPositionOld) {
                t.isParent = false;//set isParent to false
            }
        }

    }

    public void checkToFlipTableauCard(int cardLocationOld, int cardPositionOld) {//Whenever a card is removed from the tableau, we need to re-assign family

        assignFamilyByLocation(cardLocationOld, cardPositionOld);

    }

    public void resetZIndex() {

        // A copy is sorted so that deckOfCards keeps its order, since other methods return and use
        // indices into it.
        ArrayList<Card> deckCopy = new ArrayList<>(deckOfCards);  //Make temp deck that is a copy of the deck for sorting

        //Sort the deck by position
        Collections.sort(deckCopy, new Comparator<Card>() { //Sort the temp deck

            // The sort is stable, so cards with equal positions keep their deck order. Positions
            // are compared across all locations at once.
            public int compare(Card obj1, Card obj2) {
                // ## Ascending order
                return Integer.valueOf(obj1.cardPosition).compareTo(obj2.cardPosition); // To compare integer values
            }
        });


        // Cards are raised in ascending position, so the highest position in any pile ends up
        // drawn on top.
        for (int i = 0; i <= 51; i++) //Bring card to front
        {
            Card card = deckCopy.get(i);
            card.bringToFront();
        }

    }


    public void updateWasteLocationsFromStock() {
        //update top three deck cards from stock  (This controls the three card deal from stock)
        int maxWastePosition = 0;
        for (int i = 0; i <= 51; i++) {
            Card card = deckOfCards.get(i);
            // maxWastePosition ends as the top waste position, or stays 0 when the waste is empty, in which case
            // the loop below moves nothing.
            if (card.cardPosition >= maxWastePosition && card.cardLocation == 20) {
                maxWastePosition = card.cardPosition;
            }
        }

        int maxStockPosition = 0;
        for (int i = 0; i <= 51; i++) {
            Card card = deckOfCards.get(i);
            if (card.cardPosition >= maxStockPosition && card.cardLocation == 30) {
                maxStockPosition = card.cardPosition;
            }
        }


        for (int zz = 0; zz <= 51; zz++) {
            Card tempCard2 = deckOfCards.get(zz);
            if (tempCard2.cardLocation == 20 && tempCard2.cardPosition == maxWastePosition) {
                //skip this one since it is already in the right place
            } else if (tempCard2.cardLocation == 20 && tempCard2.cardPosition == maxWastePosition - 1) {
                animateCardClass(tempCard2, waste2X, waste2Y, 0, tempCard2.intDeckLocation, animationDuration);

            } else if (tempCard2.cardLocation == 20 && tempCard2.cardPosition == maxWastePosition - 2) {
                animateCardClass(tempCard2, waste1X, waste1Y, 0, tempCard2.intDeckLocation, animationDuration);

            } else if (tempCard2.cardLocation == 20) {
                animateCardClass(tempCard2, waste1X, waste1Y, 0, tempCard2.intDeckLocation, animationDuration);
            }
        }

    }

    public void updateWasteLocations() {
        //update top three deck cards
        int maxWastePosition = 0;
        for (int i = 0; i <= 51; i++) {
            Card card = deckOfCards.get(i);
            if (card.cardPosition >= maxWastePosition && card.cardLocation == 20) {
                maxWastePosition = card.cardPosition;
            }
        }

        int maxStockPosition = 0;
        for (int i = 0; i <= 51; i++) {
            Card card = deckOfCards.get(i);
            if (card.cardPosition >= maxStockPosition && card.cardLocation == 30) {
                maxStockPosition = card.cardPosition;
            }
        }


        for (int zz = 0; zz <= 51; zz++) {
            Card tempCard2 = deckOfCards.get(zz);
            // With waste positions 1 to 5, card 5 goes to waste3, card 4 to waste2, and cards 3, 2
            // and 1 all go to waste1.
            if (tempCard2.cardLocation == 20 && tempCard2.cardPosition == maxWastePosition) {
                animateCardClass(tempCard2, waste3X, waste3Y, 0, tempCard2.intDeckLocation, animationDuration);

            } else if (tempCard2.cardLocation == 20 && tempCard2.cardPosition == maxWastePosition - 1) {
                animateCardClass(tempCard2, waste2X, waste2Y, 0, tempCard2.intDeckLocation, animationDuration);

            } else if (tempCard2.cardLocation == 20 && tempCard2.cardPosition == maxWastePosition - 2) {
                animateCardClass(tempCard2, waste1X, waste1Y, 0, tempCard2.intDeckLocation, animationDuration);

            } else if (tempCard2.cardLocation == 20) {
                animateCardClass(tempCard2, waste1X, waste1Y, 0, tempCard2.intDeckLocation, animationDuration);
            }
        }
    }

    public void cardWasMoved() {


        // The game clock starts on the first counted move. Any earlier timer runnable is cleared
        // so that only one loop ticks.
        if (!timerRunning) {
            //Declare Handle for GameTimer
            if (gameTimerHandler == null) {
                // The no-argument Handler binds to the calling thread's Looper, so this must be
                // called from the UI thread.
                gameTimerHandler = new Handler(); // Only initialize if needed
            } else gameTimerHandler.removeCallbacksAndMessages(null); // Clears the timer runnable

            gameTimerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The runnable reposts itself before updating, which keeps a once-per-second
                    // loop running until its callbacks are removed.
                    gameTimerHandler.postDelayed(this, 1000);
                    updateTimer();
                }
            }, 1000);
            timerRunning = true;
        }


        //---Move was successful. Add 1 to the move count---
        intMoveCount = data.getInt("intMoveCount", 0); //This will get the current move count
        intMoveCount = intMoveCount + 1;
        // Applied at once, so the next move (an auto move 300 ms on) reads this count.
        editor.putInt("intMoveCount", intMoveCount);
        editor.apply();


        //Analytics: count valid moves
        TOSUniques toU = TOSUniques.getInstance();
        toU.cLTMovesCount = toU.cLTMovesCount + 1;
        TOSAnalytics.getInstance().sendEventOnce("cValidMoveFirst");
        // The 10-move event fires only when the count equals exactly 10.
        if (TOSUniques.getInstance().cLTMovesCount == 10)
            TOSAnalytics.getInstance().sendEventOnce("cValidMove10");


        // These run after the increment, so the labels and the saved history see the new move
        // count.
        updateLabels();
        saveToHistory();
        checkForWin();


        //Calculate autowin conditions
        int foundationCardCount = 0;

        //autowin cc calculation
        for (int i = 0; i <= 51; i++) //Loop through all cards and count the ones in foundation
        {
            Card tempCard2 = deckOfCards.get(i);
            // Any location code of 4 or below counts as a foundation card here.
            if (tempCard2.cardLocation <= 4) {
                foundationCardCount++;//the total amount of cards in foundation
            }
        }
        //End autowin cc calculation



        int autoWinReady = 1;
        for (int i = 0; i <= 51; i++) //Loop through all cards and check second tableau cards
        {
            Card tempCard2 = deckOfCards.get(i);

            // Auto-win is offered only when every tableau card at position 2 is a child. Columns
            // with fewer than two cards have no such card and never block it.
            if (tempCard2.cardPosition == 2) {
                if (tempCard2.cardLocation==11 || tempCard2.cardLocation==12 ||tempCard2.cardLocation==13 ||tempCard2.cardLocation==14 ||tempCard2.cardLocation==15 ||tempCard2.cardLocation==16 ||tempCard2.cardLocation==17 ||tempCard2.cardLocation==18) {
                    if (!tempCard2.isChild)
                    {
                        autoWinReady = 0;
                    }
                }
            }
        }

        //show autowin button if true
        if (autoWinReady == 1 && autoWinState == 0)
        {
            showAutoWin();
        }


        //hide autowin button once the foundation is nearly full
        if (foundationCardCount >= 51)
        {
            hideAutoWin();

        }


        //run autoMove if setting is on
        if (data.getBoolean("isAutoMove", true)) {
            if (autoMoveTimerHandler != null) {
                autoMoveTimerHandler.removeCallbacksAndMessages(null);//Cancel a pending auto move
            }

            autoMoveTimerHandler = new Handler();

            autoMoveTimerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runAutoFoundationMove();
                }
            }, 300);

        }

    }

    public int getMaxIndex(int cardLocation) {//get deck index of the card with the max cardPosition for a given location
        int maxIndex = -1;
        int maxPosition = -1;
        for (int ii = 0; ii <= 51; ii++) {
            Card tempCard = deckOfCards.get(ii);
            // Because of >=, ties go to the later deck index. The result is -1 when no card is at
            // the location.
            if (tempCard.cardPosition >= maxPosition && tempCard.cardLocation == cardLocation) {
                maxPosition = tempCard.cardPosition;
                maxIndex = ii;
            }
        }
        return maxIndex;
    }

    public int getMaxPosition(int cardLocation) {//get max cardPosition for a given location
        int maxPosition = -1;
        for (int ii = 0; ii <= 51; ii++) {
            Card tempCard = deckOfCards.get(ii);
            // The result is -1 when the location is empty, and 0 never occurs for a non-empty pile
            // since positions start at 1.
            if (tempCard.cardPosition >= maxPosition && tempCard.cardLocation == cardLocation) {
                maxPosition = tempCard.cardPosition;
            }
        }
        return maxPosition;
    }

    public boolean isOverlap(Card tempCard, double x, double y) {
        boolean isOl = false; //set true if overlapping
        if (tempCard.intLocationX + (cardWidth / 2) > x - (cardWidth / 2) && tempCard.intLocationX - (cardWidth / 2) < x + (cardHeight / 2) && tempCard.intLocationY + (cardHeight / 2) > y - (cardWidth / 2) && tempCard.intLocationY - (cardHeight / 2) < y + (cardHeight / 2))
            isOl = true;
        return isOl;
    }

    public boolean isOverlapTwoViews(Card tempCard, Card tempCard2) {//check if two views overlap
        boolean isOl = false; //set true if overlapping
        double tL1 = tempCard2.intLocationX - (cardWidth / 2);
        double tR1 = tempCard2.intLocationX + (cardHeight / 2);
        double tT1 = tempCard2.intLocationY - (cardWidth / 2);
        double tB1 = tempCard2.intLocationY + (cardHeight / 2);
        if (tempCard.intLocationX + (cardWidth / 2) > tL1 && tempCard.intLocationX - (cardWidth / 2) < tR1 && tempCard.intLocationY + (cardHeight / 2) > tT1 && tempCard.intLocationY - (cardHeight / 2) < tB1)
            isOl = true;
        return isOl;
    }

    public boolean isContainsPoint(double xA, double yA, double locX, double locY) {
        boolean isOl = false; //set true if the point is inside the card area
        // The bounds are strict, so a point exactly on an edge is outside.
        if (xA > locX - (cardWidth / 2) && xA < locX + (cardHeight / 2) && yA > locY - (cardWidth / 2) && yA < locY + (cardHeight / 2))
            isOl = true;
        return isOl;
    }

    public void succefulFoundationMove() {
        int countFoundation = data.getInt("countFoundation", 0);
        countFoundation += 1;
        editor.putInt("countFoundation", countFoundation);
        // apply() writes asynchronously and also stores any other edits still staged on this
        // editor, such as the move count.
        editor.apply();
    }




	public void succefulDrag()
	{
		TOSAnalytics.getInstance().sendEventOnce("cCardDragFirst");
		
		// The drag count is kept in SharedPreferences. apply writes in the background, so the new
		// value is not on disk at once.
		int countDrags = data.getInt("countDrags", 0);
		countDrags++;
		editor.putInt("countDrags", countDrags);
		editor.apply();
	}
	
	/**
	 * Turns the waste back into the stock, face down, when the stock is empty.
	 */
	public void tappedStock()
	{
		//moves all waste cards back to the stock (30)
		int maxPositionStock = getMaxPosition(30);
		
		// Recycling only happens once the stock is empty. Any card still in the stock ends the
		// call with nothing counted or scored.
		if(maxPositionStock > 0)
		{
			return;
		}

		// The recycle count is stored the same way as the drag count, before any card is moved.
		int countRecycle = data.getInt("countRecycle", 0);
		countRecycle++;
		editor.putInt("countRecycle", countRecycle);
		editor.apply();

		///////////////////////////ALL GOOD STOCK is EMPTY////////////////////////////////
		
		int stockMaxPos = 0;
		// Count the waste cards before they are moved, because afterwards none are left at 20.
		// This count becomes the top stock position.
		for(int i = 0; i <= 51; i++) {
			Card tempCard = deckOfCards.get( i );
		  		if(tempCard.cardLocation == 20)
		  		{
		  			stockMaxPos = stockMaxPos + 1;
		  		
		  		}
		  	}

			// Recycled cards go back face down with the back image shown. All of them get location
			// 30 so the renumbering below picks them up.
			for(int i = 0; i <= 51; i++) {
				Card thisCard = deckOfCards.get( i );	
	
		  		if((thisCard.isWaste)||(thisCard.cardLocation == 20))
		  		{
			  		animateCardClass(thisCard, stockX, stockY, 0, thisCard.intDeckLocation, animationDuration );
			  		
			  		thisCard.isStock = true;
			  		thisCard.isWaste = false;
			  		thisCard.isFaceup = false;
					thisCard.cardLocation = 30;
			  		thisCard.imgCardBack.setVisibility(View.VISIBLE);
		  		}
			}

			//sorts arraylist into temp arraylist by cardPosition
			ArrayList<Card> tempSortedArrayList = new ArrayList<Card>(deckOfCards);
			// Sort a copy so the order of deckOfCards itself is left untouched.
			Collections.sort(tempSortedArrayList, new Comparator<Card>() {
					public int compare(Card obj1, Card obj2) {
						return Integer.valueOf(obj1.cardPosition).compareTo(Integer.valueOf(obj2.cardPosition));
				}
			});

			//renumbers the stock cards from the top down
			for(int i = 0; i <= 51; i++) {
				Card tempCard = tempSortedArrayList.get( i );
				if((tempCard.cardLocation == 30)) {
					tempCard.cardPosition = stockMaxPos;
					stockMaxPos--;
				}
			}

			resetZIndex();
		
			updateWasteLocations();
			scoreMove(10);
		
			cardWasMoved();
			playsound("emptyStock");
			updateStockImages();
	}
	
		
	
	//for debugging
		public void printDeck()
	    {
			Card tempCard;
			
			for(int i = 0; i <= 51; i++) {
				tempCard = deckOfCards.get(i);
			}
	    }	

		//for debugging
		public void printCard(Card tempCard, String strString)
	    {
			Log.d("Print Log Deck",strString+"__"+tempCard.intCardValue+tempCard.charSuit+"__ intDeckLocation = "+tempCard.intDeckLocation+" Card intCardValue = "+tempCard.intCardValue+" Card cardLocation = "+tempCard.cardLocation +" Card cardPosition = "+tempCard.cardPosition  + " Card intLocationX = "+tempCard.intLocationX+" Card intLocationY = "+tempCard.intLocationY+" Card getX = "+tempCard.getX() +" Card getY = "+tempCard.getY()+" tempCard.isTapped = "+tempCard.isTapped+" tempCard.isDragable = "+tempCard.isDragable+" tempCard.isChild = "+tempCard.isChild+" tempCard.isParent = "+tempCard.isParent+" tempCard.isStock = "+tempCard.isStock+" tempCard.isWaste = "+tempCard.isWaste+" tempCard.isFaceup = "+tempCard.isFaceup+" tempCard.isTableau = "+tempCard.isTableau+" tempCard.isFoundation = "+tempCard.isFoundation+" tempCard.strSuit = "+tempCard.strSuit+" tempCard.charSuit = "+tempCard.charSuit+" tempCard.charValue = "+tempCard.charValue);
	    }		
	
	
	/**
	 * Moves the top card of a pile onto a foundation and returns true if it moved. timeDelay is
	 * passed through to the animation.
	 */
	public boolean tryMoveToFoundation( Card tempCard, boolean isTapped, int originalPercentOverlap ,int timeDelay)
    {
    	Log.d("Call Log", "tryMoveToFoundation");
    	
    	// Only the top card of its pile may move up, and a card heading a run (isParent) is
    	// refused below.
    	if(isMaxPosition(tempCard) == false )
    	{
    		return false;
    	}
	
    	// Capture the source before the card is moved, since checkIfWasChild and
    	// checkToFlipTableauCard need to know where it came from.
    	int startPosition = tempCard.cardPosition;
    	int startLocation = tempCard.cardLocation;
    	
    	if(tempCard.isParent == true)
    	{
    		return false;
    	}
	//////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////  MOVE BEGIN

		int foundationCounter1 = 0;
		int foundationCounter2 = 0;
		int foundationCounter3 = 0;
		int foundationCounter4 = 0;	
		
		for(int i = 0; i <= 51; i++) {
		    Card tempFoundationCard = deckOfCards.get( i );
		    
			if(tempFoundationCard.cardLocation == 1)
			{
				foundationCounter1 = foundationCounter1 + 1;
			}
			
			else if(tempFoundationCard.cardLocation == 2)
			{
				foundationCounter2 = foundationCounter2 + 1;
			}
			
			else if(tempFoundationCard.cardLocation == 3)
			{
				foundationCounter3 = foundationCounter3 + 1;
			}
			
			else if(tempFoundationCard.cardLocation == 4)
			{
				foundationCounter4 = foundationCounter4 + 1;
			}
		}	
		
		
			if(tempCard.intCardValue == 1)// 1=a   2-10   11=j  12=q  13=k etc 
			{
				
				// Aces go to the first empty foundation in order 1 to 4. A tap takes the first
				// empty one. A drag needs overlap when originalPercentOverlap is 100, or the
				// card's point inside the slot when it is 50; any other value never matches a
				// drag.
				if( (foundationCounter1 == 0)&&((isTapped == true)||((isTapped == false)&&(originalPercentOverlap == 100)&&(isOverlap(tempCard, foundation1X, foundation1Y) == true))||((isTapped == false)&&(originalPercentOverlap == 50)&&(isContainsPoint(foundation1X, foundation1Y, tempCard.intLocationX, tempCard.intLocationY) == true))) )
				{
					if(intWinState != 50) 
					{
					tempCard.bringToFront();
					}
				
					//if on waste pile 
					if( (tempCard.cardLocation == 20) )
					{
						scoreMove(2);	
					}
					//if on tableau pile 
					else if( (tempCard.cardLocation >= 11) )
					{
						scoreMove(3);	
					}
					
					suitFoundation1 = tempCard.strSuit;
					
					tempCard.isFoundation = true;
					tempCard.isStock = false;
					tempCard.isWaste = false;
					tempCard.isTableau = false;
					tempCard.cardLocation = 1;
					tempCard.cardPosition = 1;
                    
                    tempCard.hasBeenInFoundation = true;

					animateCardClass(tempCard, foundation1X, foundation1Y, timeDelay, tempCard.intDeckLocation, animationDuration );
					
					//checks if was child and removes parent
					checkIfWasChild(startLocation, startPosition, tempCard);
					
					//flips down card of tableau if needed
					checkToFlipTableauCard(startLocation, startPosition);
					
					updateWasteLocations();
					cardWasMoved();
					if(intWinState != 0) 
					{
					playsound("foundation");
					}
				 	return true;
				}
				
				else if((foundationCounter2 == 0)&&((isTapped == true)||((isTapped == false)&&(originalPercentOverlap == 100)&&(isOverlap(tempCard, foundation2X, foundation2Y) == true))||((isTapped == false)&&(originalPercentOverlap == 50)&&(isContainsPoint(foundation2X, foundation2Y, tempCard.intLocationX, tempCard.intLocationY) == true))) )
				{
					if(intWinState != 50) 
					{
					tempCard.bringToFront();
					}
					
					//if on waste pile 
					if( (tempCard.cardLocation == 20) )
					{
						scoreMove(2);	
					}
					//if on tableau pile 
					else if( (tempCard.cardLocation >= 11) )
					{
						scoreMove(3);	
					}
					
					suitFoundation2 = tempCard.strSuit;
					
					tempCard.isFoundation = true;
					tempCard.isStock = false;
					tempCard.isWaste = false;
					tempCard.isTableau = false;
					tempCard.cardLocation = 2;
					tempCard.cardPosition = 1;
                    
                    tempCard.hasBeenInFoundation = true;
				
					animateCardClass(tempCard, foundation2X, foundation2Y, timeDelay, tempCard.intDeckLocation, animationDuration );
					
					//checks if was child and removes parent
					checkIfWasChild(startLocation, startPosition, tempCard);
					
					//flips down card of tableau if needed
					checkToFlipTableauCard(startLocation, startPosition);
					
					updateWasteLocations();				
					cardWasMoved();
					if(intWinState != 0) 
					{
					playsound("foundation");
					}
					return true;
				}
				
				else if((foundationCounter3 == 0)&&((isTapped == true)||((isTapped == false)&&(originalPercentOverlap == 100)&&(isOverlap(tempCard, foundation3X, foundation3Y) == true))||((isTapped == false)&&(originalPercentOverlap == 50)&&(isContainsPoint(foundation3X, foundation3Y, tempCard.intLocationX, tempCard.intLocationY) == true)))) 
				{
					if(intWinState != 50) 
					{
					tempCard.bringToFront();
					}
					
					//if on waste pile 
					if( (tempCard.cardLocation == 20) )
					{
						scoreMove(2);	
					}
					//if on tableau pile 
					else if( (tempCard.cardLocation >= 11) )
					{
						scoreMove(3);	
					}
					
					suitFoundation3 = tempCard.strSuit;
					
					tempCard.isFoundation = true;
					tempCard.isStock = false;
					tempCard.isWaste = false;
					tempCard.isTableau = false;
					tempCard.cardLocation = 3;
					tempCard.cardPosition = 1;
                    
                    tempCard.hasBeenInFoundation = true;
				
					animateCardClass(tempCard, foundation3X, foundation3Y, timeDelay, tempCard.intDeckLocation, animationDuration );
					
					//checks if was child and removes parent
					checkIfWasChild(startLocation, startPosition, tempCard);
					
					//flips down card of tableau if needed
					checkToFlipTableauCard(startLocation, startPosition);
					
					updateWasteLocations();
					cardWasMoved();
					if(intWinState != 0) 
					{
					playsound("foundation");
					}
					return true;
				}
				
				else if((foundationCounter4 == 0)&&((isTapped == true)||((isTapped == false)&&(originalPercentOverlap == 100)&&(isOverlap(tempCard, foundation4X, foundation4Y) == true))||((isTapped == false)&&(originalPercentOverlap == 50)&&(isContainsPoint(foundation4X, foundation4Y, tempCard.intLocationX, tempCard.intLocationY) == true))) )
				{
					if(intWinState != 50)
					{
					tempCard.bringToFront();
					}
					
					//if on waste pile 
					if( (tempCard.cardLocation == 20) )
					{
						scoreMove(2);	
					}
					//if on tableau pile 
					else if( (tempCard.cardLocation >= 11) )
					{
						scoreMove(3);	
					}
					
					suitFoundation4 = tempCard.strSuit;
					
					tempCard.isFoundation = true;
					tempCard.isStock = false;
					tempCard.isWaste = false;
					tempCard.isTableau = false;
					tempCard.cardLocation = 4;
					tempCard.cardPosition = 1;
                    
                    tempCard.hasBeenInFoundation = true;

					animateCardClass(tempCard, foundation4X, foundation4Y, timeDelay, tempCard.intDeckLocation, animationDuration );
					
					//checks if was child and removes parent
					checkIfWasChild(startLocation, startPosition, tempCard);
						
					//flips down card of tableau if needed
                checkToFlipTableauCard(startLocation, startPosition);
					
					updateWasteLocations();
					cardWasMoved();
					if(intWinState != 0) 
					{
					playsound("foundation");
					}
					return true;
				}
				
			return false;
		}
		
		
		else
			{
 
				for(int i = 0; i <= 51; i++)
				{
					Card tempCard2 = deckOfCards.get( i );
					
					// The target is any foundation card of the same suit and one value lower. The
					// moved card is numbered one above it and animated to its spot.
					if( ((tempCard2.cardLocation == 1)||(tempCard2.cardLocation == 2)||(tempCard2.cardLocation == 3)||(tempCard2.cardLocation == 4))&&(tempCard2.intCardValue + 1 == tempCard.intCardValue)&&( tempCard2.strSuit.equals(tempCard.strSuit) )&&(tempCard2.isFoundation == true)&&((isTapped == true)||((isTapped == false)&&(originalPercentOverlap == 100)&&(isOverlapTwoViews(tempCard, tempCard2) == true))||((isTapped == false)&&(originalPercentOverlap == 50)&&(isContainsPoint(tempCard2.intLocationX, tempCard2.intLocationY, tempCard.intLocationX, tempCard.intLocationY) == true))) )
					{			
						if(intWinState != 50)
						{
						tempCard.bringToFront();
						}
						
						//if on waste pile 
						if( (tempCard.cardLocation == 20) )
						{
							scoreMove(2);	
						}
						//if on tableau pile 
						else if( (tempCard.cardLocation >= 11) )
						{
							scoreMove(3);	
						}
						
						tempCard.isFoundation = true;
						tempCard.isStock = false;
						tempCard.isWaste = false;
						tempCard.isTableau = false;
						tempCard.cardLocation = tempCard2.cardLocation;
						tempCard.cardPosition = tempCard2.cardPosition + 1;
	                    
	                    tempCard.hasBeenInFoundation = true;
					
						animateCardClass(tempCard, tempCard2.intLocationX, tempCard2.intLocationY, timeDelay, tempCard.intDeckLocation, animationDuration );
						
						//checks if was child and removes parent
						checkIfWasChild(startLocation, startPosition, tempCard);
						
						//flips down card of tableau if needed
						checkToFlipTableauCard(startLocation, startPosition);
						
						updateWasteLocations();
						cardWasMoved();
						if(intWinState != 0) 
						{
						playsound("foundation");
						}
						return true;
					}
					
				}
				
				return false;
			}

	   }
    
    

    
	/**
	 * Returns true when no card in the same location sits higher, so an empty or single-card pile
	 * gives true.
	 */
	public boolean isMaxPosition(Card tempCard)
	{
		for(int i = 0; i <= 51; i++) {
		    Card tempCard2 = deckOfCards.get( i );
			
		
			if( (tempCard2.cardPosition > tempCard.cardPosition)&&(tempCard2.cardLocation == tempCard.cardLocation)  )
			{
				return false;
			}
		}
			return true;
	}
 


		public int countChildren(Card tempCard)
		{
			// Counts the cards lying on this one in its pile. With the top at position 7 and this
			// card at 4, the result is 3.
			int tempPosition = getMaxPosition(tempCard.cardLocation);	
			int tempChildCount = tempPosition - tempCard.cardPosition;
			
			return tempChildCount	;
		}
		
		
		//(open free cells + 1) * (empty tableau stacks + 1)
		public int maxCardsAllowedToMove()
		{
			// Start from all four cells and eight stacks, then take one away per occupied cell and
			// per stack with a card at position 1. This assumes one card per cell and one bottom
			// card per stack.
			int freeCellCount = 4;
			int tableauCount = 8;
							
							for(int i = 0; i <= 51; i++) {
							    Card tempCard = deckOfCards.get( i );
								
							
								if( (tempCard.cardLocation == 5)||(tempCard.cardLocation == 6)||(tempCard.cardLocation == 7)||(tempCard.cardLocation == 8) )
								{
									freeCellCount = freeCellCount	- 1;
								}
							    
							    if( (tempCard.cardPosition == 1)  &&   ( (tempCard.cardLocation == 11)||(tempCard.cardLocation == 12)||(tempCard.cardLocation == 13)||(tempCard.cardLocation == 14)||(tempCard.cardLocation == 15)||(tempCard.cardLocation == 16)||(tempCard.cardLocation == 17)||(tempCard.cardLocation == 18) ) )
								{
									tableauCount = tableauCount	- 1;
								}

							}
		
		
					// With 2 open cells and 1 empty stack, this allows (2 + 1) * (1 + 1) = 6
					// cards.
					return (freeCellCount + 1) * (tableauCount + 1);
		}
		
		
		//same limit, but the empty target stack does not count
		public int maxCardsAllowedToMoveForEmptySlot()
		{
			int freeCellCount = 4;
			// Starting at 7 leaves the target stack out. With 2 open cells and two empty stacks,
			// one being the target, the limit is (2 + 1) * (1 + 1) = 6.
			int tableauCount = 7;
							
							for(int i = 0; i <= 51; i++) {
							    Card tempCard = deckOfCards.get( i );
								
							
								if( (tempCard.cardLocation == 5)||(tempCard.cardLocation == 6)||(tempCard.cardLocation == 7)||(tempCard.cardLocation == 8) )
								{
									freeCellCount = freeCellCount	- 1;
								}
							    
							    if( (tempCard.cardPosition == 1)  &&   ( (tempCard.cardLocation == 11)||(tempCard.cardLocation == 12)||(tempCard.cardLocation == 13)||(tempCard.cardLocation == 14)||(tempCard.cardLocation == 15)||(tempCard.cardLocation == 16)||(tempCard.cardLocation == 17)||(tempCard.cardLocation == 18) ) )
								{
									tableauCount = tableauCount	- 1;
								}

							}
		
		
					return (freeCellCount + 1) * (tableauCount + 1);
		}
		
		//call when dragging child
		public void assignFamily(Card tempCard)
		{
			
			//try to find a parent
			for(int i = 0; i <= 51; i++) {
				// Only the card directly below is checked. If it is one value higher and of the
				// other colour, it becomes a parent and the walk continues downward, so the whole
				// run gets marked. The loop stops at that card whether or not it links.
				Card tempCard2 = deckOfCards.get( i );
	
				if( tempCard2.cardLocation == tempCard.cardLocation)
				{
					
					if(tempCard2.cardPosition + 1 == tempCard.cardPosition)
					{
						if( ((tempCard2.isRed == true)&&(tempCard.isRed == false))||((tempCard2.isRed == false)&&(tempCard.isRed == true)) )
				    		{
				    			if(tempCard2.intCardValue - 1 == tempCard.intCardValue)
				    			{
				    				tempCard2.isParent = true;
				    				tempCard.isChild = true;
									assignFamily(tempCard2);
				    			}
				    		}
						break;
					}
				}
			}
			
		}
    
    
   	//call when dragging child
		public void assignFamilyByLocation(int tempLocation, int tempPosition)
		{
			
			int i;
			int tempIndex = -1;
			
			//find the parent (last match wins)
			for(i = 0; i <= 51; i++) {
				Card tempCard2 = deckOfCards.get( i );
	
				if( tempCard2.cardLocation == tempLocation)
				{
					
					if(tempCard2.cardPosition + 1 == tempPosition)
					{
						// If more than one card matches, the last one in deck order is used.
						tempIndex = i;
					}
				}
			}		

			// With no card below the given position there is nothing to relink.
			if(tempIndex == -1)return;
	
			//clear parents
			deckOfCards.get(tempIndex).isParent = false;
			
			//assign parent
			
			for(i = 0; i <= 51; i++) {
				// The card found above loses its parent flag and is relinked only to the card
				// under it.
				Card tempCard2 = deckOfCards.get( i );
	
				if( tempCard2.cardLocation == deckOfCards.get(tempIndex).cardLocation)
				{
					
					if(tempCard2.cardPosition + 1 == deckOfCards.get(tempIndex).cardPosition)
					{
						if( ((tempCard2.isRed == true)&&(deckOfCards.get(tempIndex).isRed == false))||((tempCard2.isRed == false)&&(deckOfCards.get(tempIndex).isRed == true)) )
				    		{
				    			if(tempCard2.intCardValue - 1 == deckOfCards.get(tempIndex).intCardValue)
				    			{
				    				tempCard2.isParent = true;
				    				deckOfCards.get(tempIndex).isChild = true;
									assignFamily(tempCard2);
				    			}
				    		}
						break;
					}
				}
			}
			
		}    	
    	
    
    
	/**
	 * Shows the current card limit, counting open free cells and empty stacks.
	 */
	public void showToast(int localIntBigMoveCounter) {
		
		// While toastFlag is set, the toast is not shown again.
		if(toastFlag == true) return;
		
		toastFlag = true;
		
		int numberFreeCells = 4; 
		int numberTableaus = 8; 
		
		for(int i = 0; i <= 51; i++) {
            Card tempCard = deckOfCards.get( i );
     	
    	//open free cells
    	if( (tempCard.cardLocation == 5)||(tempCard.cardLocation == 6)||(tempCard.cardLocation == 7)||(tempCard.cardLocation == 8) )
		{
			numberFreeCells = numberFreeCells  - 1;  //open is what we want to know
		}
    	
    	//empty tableau stacks
    	 if( (tempCard.cardPosition == 1)  &&   ( (tempCard.cardLocation == 11)||(tempCard.cardLocation == 12)||(tempCard.cardLocation == 13)||(tempCard.cardLocation == 14)||(tempCard.cardLocation == 15)||(tempCard.cardLocation == 16)||(tempCard.cardLocation == 17)||(tempCard.cardLocation == 18) ) )
		{
			numberTableaus = numberTableaus  - 1;
		}
								
		}
		
		// The stacks used are the empty stacks less localIntBigMoveCounter. With 2 open cells, 3
		// empty stacks and a counter of 1, the toast reads 2 + 2 = (2 + 1) * (2 + 1) = 9.
		int numberTableausToBleed =   numberTableaus  - localIntBigMoveCounter;
		
		Toast.makeText(getApplicationContext(),
        		numberFreeCells + " " + getString(R.string.FreeCells) + " + " + numberTableausToBleed + " " + getString(R.string.Stacks) + " = " + (numberFreeCells + 1) * (numberTableausToBleed + 1) + " " + getString(R.string.Card_Limit), Toast.LENGTH_SHORT).show(); 
   	}
    

	/**
	 * Used to send cards up to the foundations without a drag.
	 */
	public void runAutoFoundationMove()
	{

		for(int i = 0; i <= 51; i++) {
			Card tempCard = deckOfCards.get( i );
	    	
			// Cards that have ever reached a foundation are skipped, so a card pulled back out is
			// not sent up again automatically. Passing true as isTapped bypasses the overlap test.
			if((tempCard.cardLocation != 1)&&(tempCard.cardLocation != 2)&&(tempCard.cardLocation != 3)&&(tempCard.cardLocation != 4)&&(tempCard.hasBeenInFoundation == false)) if(tryMoveToFoundation(tempCard, true, 100, 0)) //call tapped
			{
				playsound("foundation");
				// Only one card moves per call.
				return;
			}
					
		}
	}
	
	/**
	 * Moves an unparented top card into the first empty free cell that accepts it, using the same
	 * tap and drag rules as tryMoveToFoundation.
	 */
	public boolean tryMoveToFreeCell(Card tempCard, boolean isTapped, int originalPercentOverlap , int timeDelay, boolean isGuider)
    {
    	if(isMaxPosition(tempCard) == false )
    	{
    		return false;
    	}
	
    	int startPosition = tempCard.cardPosition;
    	int startLocation = tempCard.cardLocation;
    	
    	if(tempCard.isParent == true)
    	{
    		return false;
    	}
		
		//////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////  MOVE BEGIN

		int freeCellCounter1 = 0;
		int freeCellCounter2 = 0;
		int freeCellCounter3 = 0;
		int freeCellCounter4 = 0;	
		
		for(int i = 0; i <= 51; i++) {
		    Card tempFreeCellCard = deckOfCards.get( i );
		    
			if(tempFreeCellCard.cardLocation == 5)
			{
				freeCellCounter1 = freeCellCounter1 + 1;
			}
			
			else if(tempFreeCellCard.cardLocation == 6)
			{
				freeCellCounter2 = freeCellCounter2 + 1;
			}
			
			else if(tempFreeCellCard.cardLocation == 7)
			{
				freeCellCounter3 = freeCellCounter3 + 1;
			}
			
			else if(tempFreeCellCard.cardLocation == 8)
			{
				freeCellCounter4 = freeCellCounter4 + 1;
			}
		}	
		
		// Free cells share foundation4Y as their Y coordinate. A tap fills the first empty cell in
		// order 5 to 8, and drags follow the same 100/50 overlap rules as the foundations.
		if( (freeCellCounter1 == 0)&&((isTapped == true)||((isTapped == false)&&(originalPercentOverlap == 100)&&(isOverlap(tempCard, freeCell1X, foundation4Y) == true))||((isTapped == false)&&(originalPercentOverlap == 50)&&(isContainsPoint(freeCell1X, foundation4Y, tempCard.intLocationX, tempCard.intLocationY) == true))) )
		{
			if(intWinState != 50) 
			{
			tempCard.bringToFront();
			}
			
				// A card taken from a foundation (location 1 to 4) scores 5, and a card from any
				// other source scores 12.
				if(tempCard.cardLocation <= 4)
			{
				scoreMove(5);					
			}					
			else
			{
				scoreMove(12);	
			}
			
				tempCard.isFoundation = true;
				tempCard.isStock = false;
				tempCard.isWaste = false;
				tempCard.isTableau = false;
				tempCard.cardLocation = 5;
				tempCard.cardPosition = 1;

				animateCardClass(tempCard, freeCell1X, foundation4Y, timeDelay, tempCard.intDeckLocation, animationDuration );
				
				//checks if was child and removes parent
				checkIfWasChild(startLocation, startPosition, tempCard);
				
				//flips down card of tableau if needed
				checkToFlipTableauCard(startLocation, startPosition);
			
				cardWasMoved();
				if(intWinState != 0) 
				{
				playsound("foundation");
				}
			return true;
		}
			
			
			if( (freeCellCounter2 == 0)&&((isTapped == true)||((isTapped == false)&&(originalPercentOverlap == 100)&&(isOverlap(tempCard, freeCell2X, foundation4Y) == true))||((isTapped == false)&&(originalPercentOverlap == 50)&&(isContainsPoint(freeCell2X, foundation4Y, tempCard.intLocationX, tempCard.intLocationY) == true))) )
			{
				if(intWinState != 50) 
				{
				tempCard.bringToFront();
				}
				
					if(tempCard.cardLocation <= 4)
				{
					scoreMove(5);					
				}					
				else
				{
					scoreMove(12);	
				}
				
					tempCard.isFoundation = true;
					tempCard.isStock = false;
					tempCard.isWaste = false;
					tempCard.isTableau = false;
					tempCard.cardLocation = 6;
					tempCard.cardPosition = 1;
				
				animateCardClass(tempCard, freeCell2X, foundation4Y, timeDelay, tempCard.intDeckLocation, animationDuration );
					
					//checks if was child and removes parent
					checkIfWasChild(startLocation, startPosition, tempCard);
					
					//flips down card of tableau if needed
					checkToFlipTableauCard(startLocation, startPosition);
				
					cardWasMoved();
					if(intWinState != 0) 
					{
					playsound("foundation");
					}
				return true;
			}
				
				
				if( (freeCellCounter3 == 0)&&((isTapped == true)||((isTapped == false)&&(originalPercentOverlap == 100)&&(isOverlap(tempCard, freeCell3X, foundation4Y) == true))||((isTapped == false)&&(originalPercentOverlap == 50)&&(isContainsPoint(freeCell3X, foundation4Y, tempCard.intLocationX, tempCard.intLocationY) == true))) )
				{
					if(intWinState != 50) 
					{
					tempCard.bringToFront();
					}
					
						if(tempCard.cardLocation <= 4)
					{
						scoreMove(5);					
					}					
					else
					{
						scoreMove(12);	
					}
					
						tempCard.isFoundation = true;
						tempCard.isStock = false;
						tempCard.isWaste = false;
						tempCard.isTableau = false;
						tempCard.cardLocation = 7;
						tempCard.cardPosition = 1;
                            
					animateCardClass(tempCard, freeCell3X, foundation4Y, timeDelay, tempCard.intDeckLocation, animationDuration );
						
						//checks if was child and removes parent
						checkIfWasChild(startLocation, startPosition, tempCard);
						
						//flips down card of tableau if needed
						checkToFlipTableauCard(startLocation, startPosition);
                    
						cardWasMoved();
						if(intWinState != 0) 
						{
						playsound("foundation");
						}
					return true;
				}
				
				
				if( (freeCellCounter4 == 0)&&((isTapped == true)||((isTapped == false)&&(originalPercentOverlap == 100)&&(isOverlap(tempCard, freeCell4X, foundation4Y) == true))||((isTapped == false)&&(originalPercentOverlap == 50)&&(isContainsPoint(freeCell4X, foundation4Y, tempCard.intLocationX, tempCard.intLocationY) == true))) )
				{
					if(intWinState != 50) 
					{
					tempCard.bringToFront();
					}
					
						if(tempCard.cardLocation <= 4)
					{
						scoreMove(5);					
					}					
					else
					{
						scoreMove(12);	
					}
					
						tempCard.isFoundation = true;
						tempCard.isStock = false;
						tempCard.isWaste = false;
						tempCard.isTableau = false;
						tempCard.cardLocation = 8;
						tempCard.cardPosition = 1;
					
					animateCardClass(tempCard, freeCell4X, foundation4Y, timeDelay, tempCard.intDeckLocation, animationDuration );

						//checks if was child and removes parent
						checkIfWasChild(startLocation, startPosition, tempCard);
						
						//flips down card of tableau if needed
						checkToFlipTableauCard(startLocation, startPosition);
					
						cardWasMoved();
						if(intWinState != 0) 
						{
						playsound("foundation");
						}
					return true;
				}

			
			return false;

	   }
    


    // move the card onto a face-up tableau card of the other colour and one value higher
    public boolean tryMoveToTableau(Card tempCard, boolean tapped, int percentDragTouching,
                                    int animationDelay, boolean isGuider){
        Log.d("tryMoveToTableau","tryMoveToTableau  tryMoveToTableau1");

        Boolean returnValue = false;
        // Indexes 0 to 51, so deckOfCards must hold at least 52 cards, or get throws
        // IndexOutOfBoundsException.
        for (int i = 0; i <= 51; i++){
            Card tempCard2 = deckOfCards.get(i);
            // Only the top card of a pile can be a target.
            if (!isMaxPosition(tempCard2)) {
                continue;
            }
            // The moving card must be a top card or have cards on it; any other card is skipped
            // for every target.
            if (!isMaxPosition(tempCard) && !tempCard.isParent){
                continue;
            }
            // Passes only when exactly one of the two cards is red.
            if ((tempCard.isRed && !tempCard2.isRed) ||
                     (tempCard2.isRed && !tempCard.isRed)) {
                // The target must be exactly one value higher. For example, an 8 accepts only a 7.
                if (tempCard2.intCardValue - 1 == tempCard.intCardValue){
                    // The target must be face up, have nothing on it, and lie in the tableau.
                    if (!tempCard2.isParent && tempCard2.isFaceup) {
                        if (tempCard2.isTableau) {
                            // Because && binds tighter than ||, this reads as: a tap; or a full
                            // drag whose view overlaps tempCard2; or a half drag whose location
                            // point lies inside tempCard2. On a tap, the first qualifying target
                            // in deck order is taken.
                            if(tapped || percentDragTouching == 100 &&
                                    isOverlapTwoViews(tempCard, tempCard2) || percentDragTouching == 50 &&
                                    isContainsPoint(tempCard2.intLocationX,
                                            tempCard2.intLocationY, tempCard.intLocationX, tempCard.intLocationY)) {
                                int tempChildren = countChildren(tempCard);
                                int intMaxCardsAllowedToMove = maxCardsAllowedToMove();
                                // The +1 counts tempCard itself. For example, a card with 2
                                // children needs a limit of at least 3.
                                if (tempChildren + 1 <= intMaxCardsAllowedToMove) {
                                    // A source location of 4 or under scores 5; every other source
                                    // scores 12.
                                    if (tempCard.cardLocation <= 4){
                                        scoreMove(5);
                                    } else {
                                        scoreMove(12);
                                    }
                                    // While intWinState is 50, the card's drawing order is left
                                    // unchanged.
                                    if (intWinState != 50) {
                                        tempCard.bringToFront();
                                    }
                                    // Old pile and position are saved before cardLocation and
                                    // cardPosition are overwritten below, because
                                    // checkToFlipTableauCard and checkToBringChild work on where
                                    // the card came from.
                                    int intCardPositionOld = tempCard.cardPosition;
                                    int intCardLocationOld = tempCard.cardLocation;
                                    if (tempCard.isChild) {
                                        // When the moved card sat on another card, the card one
                                        // position below it in the old pile stops being a parent,
                                        // since nothing lies on it after the move.
                                        int tempCardLocation = tempCard.cardLocation;
                                        int tempCardPosition = tempCard.cardPosition - 1;
                                        for (int z = 0; z <= 51; z++) {
                                            Card tempCard5 = deckOfCards.get(z);
                                            if (tempCard5.cardLocation == tempCardLocation && tempCard5.cardPosition == tempCardPosition){
                                                tempCard5.isParent = false;
                                            }
                                        }
                                    }
                                    // The target becomes a parent and tempCard goes one position
                                    // above it in the same pile. For example, a target at position
                                    // 4 puts tempCard at 5.
                                    tempCard2.isParent = true;
                                    tempCard.isChild = true;
                                    tempCard.isFoundation = false;
                                    tempCard.isStock = false;
                                    tempCard.isWaste = false;
                                    tempCard.isTableau = true;
                                    tempCard.cardLocation = tempCard2.cardLocation;
                                    tempCard.cardPosition = tempCard2.cardPosition + 1;
                                    printCard(tempCard, "tryMoveToTableau_tempCard");
                                    printCard(tempCard, "tryMoveToTableau_tempCard2");

                                    double doubleTempX = tempCard2.intLocationX;
                                    // The card lands faceUpSpacing below the target's y, so the
                                    // target stays partly visible under it.
                                    double doubleTempY = tempCard2.intLocationY + faceUpSpacing;
                                    animateCardClass(tempCard, doubleTempX, doubleTempY, animationDelay, tempCard.intDeckLocation, animationDuration);
                                    checkToFlipTableauCard(intCardLocationOld, intCardPositionOld);
                                    checkToBringChild(intCardLocationOld, intCardPositionOld, tempCard, true);
                                    cardWasMoved();
                                    return true;
                                } else {
                                    // A guider call gets false back with no toast and no shake.
                                    if (!isGuider){
                                        showToast(0);
                                        if (percentDragTouching == 100){
                                            for (int z = 0; z <= 51; z++){
                                                Card moveCardToShake = deckOfCards.get(z);
                                                if (tempCard.cardLocation == moveCardToShake.cardLocation &&
                                                        moveCardToShake.cardPosition - tempCard.cardPosition >= intMaxCardsAllowedToMove){
                                                    animateShakeCardView(moveCardToShake);
                                                }
                                            }
                                        }
                                    }
                                    // Returns on the first target that matches but is too small
                                    // for the stack, so cards later in the deck are never tried as
                                    // targets.
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when no card in the deck qualifies as a target; the result is false.
        return returnValue;
    }

    // move the card (with its children) to the first empty tableau slot it was tapped or dropped on
    public boolean tryMoveKingToEmptyTableau(Card tempCard, boolean tapped, int percentDragTouching,
                                             int animationDelay){
        Log.d("Call Log", "tryMoveKingToEmptyTableau");

        Boolean returnValue = false;
        int intCardPositionOld = tempCard.cardPosition;
        int intCardLocationOld = tempCard.cardLocation;
        // No rank is checked in this method. Any top card, or card with cards on it, can go to an
        // empty slot. Any other card falls through to false with no toast.
        if (isMaxPosition(tempCard) || tempCard.isParent) {
            int tempIntCountTableauLocation1 = 0;
            int tempIntCountTableauLocation2 = 0;
            int tempIntCountTableauLocation3 = 0;
            int tempIntCountTableauLocation4 = 0;
            int tempIntCountTableauLocation5 = 0;
            int tempIntCountTableauLocation6 = 0;
            int tempIntCountTableauLocation7 = 0;
            int tempIntCountTableauLocation8 = 0;
            // Counts the cards in locations 11 to 18, which the blocks below pair with tableau1 to
            // tableau8. A slot counts as empty only when its count is zero.
            for (int i = 0; i <= 51; i++) {
                Card tempCard2 = deckOfCards.get(i);
                if (tempCard2.cardLocation == 11) {
                    tempIntCountTableauLocation1 = tempIntCountTableauLocation1 + 1;
                } else if (tempCard2.cardLocation == 12) {
                    tempIntCountTableauLocation2 = tempIntCountTableauLocation2 + 1;
                } else if (tempCard2.cardLocation == 13){
                    tempIntCountTableauLocation3 = tempIntCountTableauLocation3 + 1;
                } else if (tempCard2.cardLocation == 14) {
                    tempIntCountTableauLocation4 = tempIntCountTableauLocation4 + 1;
                } else if (tempCard2.cardLocation == 15) {
                    tempIntCountTableauLocation5 = tempIntCountTableauLocation5 + 1;
                } else if (tempCard2.cardLocation == 16) {
                    tempIntCountTableauLocation6 = tempIntCountTableauLocation6 + 1;
                } else if (tempCard2.cardLocation == 17) {
                    tempIntCountTableauLocation7 = tempIntCountTableauLocation7 + 1;
                } else if (tempCard2.cardLocation == 18){
                    tempIntCountTableauLocation8 = tempIntCountTableauLocation8 + 1;
                }
            }

            // Slots are tried from 1 to 8 in order. On a tap, the first empty slot is chosen
            // whatever the card's position on screen.
            if (tempIntCountTableauLocation1 == 0 && (tapped || percentDragTouching == 100 &&
                    isOverlap(tempCard, tableau1X, tableau1Y) || percentDragTouching == 50 &&
                    isContainsPoint(tableau1X, tableau1Y,
                            tempCard.intLocationX, tempCard.intLocationY))) {
                // The limit here comes from maxCardsAllowedToMoveForEmptySlot, not from the limit
                // used for stacking onto a card.
                int tempChildren = countChildren(tempCard);
                if (tempChildren + 1 <= maxCardsAllowedToMoveForEmptySlot() || (tempIntCountTableauLocation1 != 0 &&
                        tempIntCountTableauLocation2 != 0 && tempIntCountTableauLocation3 != 0 && tempIntCountTableauLocation4 != 0
                        && tempIntCountTableauLocation5 != 0 && tempIntCountTableauLocation6 != 0 && tempIntCountTableauLocation7 != 0
                        && tempIntCountTableauLocation8 != 0)) {
                    if (intWinState != 50) {
                        tempCard.bringToFront();
                    }
                    // Scored from the card's source before its location is overwritten: source 20
                    // scores 1, a source of 4 or under scores 5, and any other source scores
                    // nothing.
                    if (tempCard.cardLocation == 20) {
                        scoreMove(1);
                    } else if (tempCard.cardLocation <= 4){
                        scoreMove(5);
                    }
                    // Position 1 makes the card the bottom card of the new pile.
                    tempCard.cardPosition = 1;
                    tempCard.cardLocation = 11;
                    tempCard.isWaste = false;
                    tempCard.isStock = false;
                    tempCard.isTableau = true;
                    tempCard.isFoundation = false;
                    printCard(tempCard, "tryMoveKingToEmptyTableau_tempCard");
                    printCard(tempCard, "tryMoveKingToEmptyTableau_card");
                    double doubleTempX = tableau1X;
                    double doubleTempY = tableau1Y;
                    animateCardClass(tempCard, doubleTempX, doubleTempY, animationDelay, tempCard.intDeckLocation, animationDuration);
                    checkToFlipTableauCard(intCardLocationOld, intCardPositionOld);
                    checkToBringChild(intCardLocationOld, intCardPositionOld, tempCard, true);
                    // Unlike tryMoveToTableau, this path also calls updateWasteLocations after
                    // moving the card.
                    updateWasteLocations();
                    cardWasMoved();
                    return true;
                } else {
                    if (!returnValue){
                        showToast(1);
                    }
                    // Failing the size check at the first matching empty slot returns false at
                    // once; later empty slots are not tried.
                    return false;
                }
            }

            if (tempIntCountTableauLocation2 == 0 && (tapped || percentDragTouching == 100 &&
                    isOverlap(tempCard, tableau2X, tableau2Y) || percentDragTouching == 50 &&
                    isContainsPoint(tableau2X, tableau2Y,
                            tempCard.intLocationX, tempCard.intLocationY))) {
                int tempChildren = countChildren(tempCard);
                if (tempChildren + 1 <= maxCardsAllowedToMoveForEmptySlot() || (tempIntCountTableauLocation1 != 0 &&
                        tempIntCountTableauLocation2 != 0 && tempIntCountTableauLocation3 != 0 && tempIntCountTableauLocation4 != 0
                        && tempIntCountTableauLocation5 != 0 && tempIntCountTableauLocation6 != 0 && tempIntCountTableauLocation7 != 0
                        && tempIntCountTableauLocation8 != 0)) {
                    if (intWinState != 50) {
                        tempCard.bringToFront();
                    }
                    if (tempCard.cardLocation == 20) {
                        scoreMove(1);
                    } else if (tempCard.cardLocation <= 4){
                        scoreMove(5);
                    }
                    tempCard.cardPosition = 1;
                    tempCard.cardLocation = 12;
                    tempCard.isWaste = false;
                    tempCard.isStock = false;
                    tempCard.isTableau = true;
                    tempCard.isFoundation = false;
                    double doubleTempX = tableau2X;
                    double doubleTempY = tableau2Y;
                    animateCardClass(tempCard, doubleTempX, doubleTempY, animationDelay, tempCard.intDeckLocation, animationDuration);
                    checkToFlipTableauCard(intCardLocationOld, intCardPositionOld);
                    checkToBringChild(intCardLocationOld, intCardPositionOld, tempCard, true);
                    updateWasteLocations();
                    cardWasMoved();
                    return true;
                } else {
                    if (!returnValue){
                        showToast(1);
                    }
                    return false;
                }
            }

            if (tempIntCountTableauLocation3 == 0 && (tapped || percentDragTouching == 100 &&
                    isOverlap(tempCard, tableau3X, tableau3Y) || percentDragTouching == 50 &&
                    isContainsPoint(tableau3X, tableau3Y,
                            tempCard.intLocationX, tempCard.intLocationY))) {
                int tempChildren = countChildren(tempCard);
                if (tempChildren + 1 <= maxCardsAllowedToMoveForEmptySlot() || (tempIntCountTableauLocation1 != 0 &&
                        tempIntCountTableauLocation2 != 0 && tempIntCountTableauLocation3 != 0 && tempIntCountTableauLocation4 != 0
                        && tempIntCountTableauLocation5 != 0 && tempIntCountTableauLocation6 != 0 && tempIntCountTableauLocation7 != 0
                        && tempIntCountTableauLocation8 != 0)) {
                    if (intWinState != 50) {
                        tempCard.bringToFront();
                    }
                    if (tempCard.cardLocation == 20) {
                        scoreMove(1);
                    } else if (tempCard.cardLocation <= 4){
                        scoreMove(5);
                    }
                    tempCard.cardPosition = 1;
                    tempCard.cardLocation = 13;
                    tempCard.isWaste = false;
                    tempCard.isStock = false;
                    tempCard.isTableau = true;
                    tempCard.isFoundation = false;
                    double doubleTempX = tableau3X;
                    double doubleTempY = tableau3Y;
                    animateCardClass(tempCard, doubleTempX, doubleTempY, animationDelay, tempCard.intDeckLocation, animationDuration);
                    checkToFlipTableauCard(intCardLocationOld, intCardPositionOld);
                    checkToBringChild(intCardLocationOld, intCardPositionOld, tempCard, true);
                    updateWasteLocations();
                    cardWasMoved();
                    return true;
                } else {
                    if (!returnValue){
                        showToast(1);
                    }
                    return false;
                }
            }

            if (tempIntCountTableauLocation4 == 0 && (tapped || percentDragTouching == 100 &&
                    isOverlap(tempCard, tableau4X, tableau4Y) || percentDragTouching == 50 &&
                    isContainsPoint(tableau4X, tableau4Y,
                            tempCard.intLocationX, tempCard.intLocationY))) {
                int tempChildren = countChildren(tempCard);
                if (tempChildren + 1 <= maxCardsAllowedToMoveForEmptySlot() || (tempIntCountTableauLocation1 != 0 &&
                        tempIntCountTableauLocation2 != 0 && tempIntCountTableauLocation3 != 0 && tempIntCountTableauLocation4 != 0
                        && tempIntCountTableauLocation5 != 0 && tempIntCountTableauLocation6 != 0 && tempIntCountTableauLocation7 != 0
                        && tempIntCountTableauLocation8 != 0)) {
                    if (intWinState != 50) {
                        tempCard.bringToFront();
                    }
                    if (tempCard.cardLocation == 20) {
                        scoreMove(1);
                    } else if (tempCard.cardLocation <= 4){
                        scoreMove(5);
                    }
                    tempCard.cardPosition = 1;
                    tempCard.cardLocation = 14;
                    tempCard.isWaste = false;
                    tempCard.isStock = false;
                    tempCard.isTableau = true;
                    tempCard.isFoundation = false;
                    double doubleTempX = tableau4X;
                    double doubleTempY = tableau4Y;
                    animateCardClass(tempCard, doubleTempX, doubleTempY, animationDelay, tempCard.intDeckLocation, animationDuration);
                    checkToFlipTableauCard(intCardLocationOld, intCardPositionOld);
                    checkToBringChild(intCardLocationOld, intCardPositionOld, tempCard, true);
                    updateWasteLocations();
                    cardWasMoved();
                    return true;
                } else {
                    if (!returnValue){
                        showToast(1);
                    }
                    return false;
                }
            }

            if (tempIntCountTableauLocation5 == 0 && (tapped || percentDragTouching == 100 &&
                    isOverlap(tempCard, tableau5X, tableau5Y) || percentDragTouching == 50 &&
                    isContainsPoint(tableau5X, tableau5Y,
                            tempCard.intLocationX, tempCard.intLocationY))) {
                int tempChildren = countChildren(tempCard);
                if (tempChildren + 1 <= maxCardsAllowedToMoveForEmptySlot() || (tempIntCountTableauLocation1 != 0 &&
                        tempIntCountTableauLocation2 != 0 && tempIntCountTableauLocation3 != 0 && tempIntCountTableauLocation4 != 0
                        && tempIntCountTableauLocation5 != 0 && tempIntCountTableauLocation6 != 0 && tempIntCountTableauLocation7 != 0
                        && tempIntCountTableauLocation8 != 0)) {
                    if (intWinState != 50) {
                        tempCard.bringToFront();
                    }
                    if (tempCard.cardLocation == 20) {
                        scoreMove(1);
                    } else if (tempCard.cardLocation <= 4){
                        scoreMove(5);
                    }
                    tempCard.cardPosition = 1;
                    tempCard.cardLocation = 15;
                    tempCard.isWaste = false;
                    tempCard.isStock = false;
                    tempCard.isTableau = true;
                    tempCard.isFoundation = false;
                    double doubleTempX = tableau5X;
                    double doubleTempY = tableau5Y;
                    animateCardClass(tempCard, doubleTempX, doubleTempY, animationDelay, tempCard.intDeckLocation, animationDuration);
                    checkToFlipTableauCard(intCardLocationOld, intCardPositionOld);
                    checkToBringChild(intCardLocationOld, intCardPositionOld, tempCard, true);
                    updateWasteLocations();
                    cardWasMoved();
                    return true;
                } else {
                    if (!returnValue){
                        showToast(1);
                    }
                    return false;
                }
            }

            if (tempIntCountTableauLocation6 == 0 && (tapped || percentDragTouching == 100 &&
                    isOverlap(tempCard, tableau6X, tableau6Y) || percentDragTouching == 50 &&
                    isContainsPoint(tableau6X, tableau6Y,
                            tempCard.intLocationX, tempCard.intLocationY))) {
                int tempChildren = countChildren(tempCard);
                if (tempChildren + 1 <= maxCardsAllowedToMoveForEmptySlot() || (tempIntCountTableauLocation1 != 0 &&
                        tempIntCountTableauLocation2 != 0 && tempIntCountTableauLocation3 != 0 && tempIntCountTableauLocation4 != 0
                        && tempIntCountTableauLocation5 != 0 && tempIntCountTableauLocation6 != 0 && tempIntCountTableauLocation7 != 0
                        && tempIntCountTableauLocation8 != 0)) {
                    if (intWinState != 50) {
                        tempCard.bringToFront();
                    }
                    if (tempCard.cardLocation == 20) {
                        scoreMove(1);
                    } else if (tempCard.cardLocation <= 4){
                        scoreMove(5);
                    }
                    tempCard.cardPosition = 1;
                    tempCard.cardLocation = 16;
                    tempCard.isWaste = false;
                    tempCard.isStock = false;
                    tempCard.isTableau = true;
                    tempCard.isFoundation = false;
                    double doubleTempX = tableau6X;
                    double doubleTempY = tableau6Y;
                    animateCardClass(tempCard, doubleTempX, doubleTempY, animationDelay, tempCard.intDeckLocation, animationDuration);
                    checkToFlipTableauCard(intCardLocationOld, intCardPositionOld);
                    checkToBringChild(intCardLocationOld, intCardPositionOld, tempCard, true);
                    updateWasteLocations();
                    cardWasMoved();
                    return true;
                } else {
                    if (!returnValue){
                        showToast(1);
                    }
                    return false;
                }
            }

            if (tempIntCountTableauLocation7 == 0 && (tapped || percentDragTouching == 100 &&
                    isOverlap(tempCard, tableau7X, tableau7Y) || percentDragTouching == 50 &&
                    isContainsPoint(tableau7X, tableau7Y,
                            tempCard.intLocationX, tempCard.intLocationY))) {
                int tempChildren = countChildren(tempCard);
                if (tempChildren + 1 <= maxCardsAllowedToMoveForEmptySlot() || (tempIntCountTableauLocation1 != 0 &&
                        tempIntCountTableauLocation2 != 0 && tempIntCountTableauLocation3 != 0 && tempIntCountTableauLocation4 != 0
                        && tempIntCountTableauLocation5 != 0 && tempIntCountTableauLocation6 != 0 && tempIntCountTableauLocation7 != 0
                        && tempIntCountTableauLocation8 != 0)) {
                    if (intWinState != 50) {
                        tempCard.bringToFront();
                    }
                    if (tempCard.cardLocation == 20) {
                        scoreMove(1);
                    } else if (tempCard.cardLocation <= 4){
                        scoreMove(5);
                    }
                    tempCard.cardPosition = 1;
                    tempCard.cardLocation = 17;
                    tempCard.isWaste = false;
                    tempCard.isStock = false;
                    tempCard.isTableau = true;
                    tempCard.isFoundation = false;
                    double doubleTempX = tableau7X;
                    double doubleTempY = tableau7Y;
                    animateCardClass(tempCard, doubleTempX, doubleTempY, animationDelay, tempCard.intDeckLocation, animationDuration);
                    checkToFlipTableauCard(intCardLocationOld, intCardPositionOld);
                    checkToBringChild(intCardLocationOld, intCardPositionOld, tempCard, true);
                    updateWasteLocations();
                    cardWasMoved();
                    return true;
                } else {
                    if (!returnValue){
                        showToast(1);
                    }
                    return false;
                }
            }

            if (tempIntCountTableauLocation8 == 0 && (tapped || percentDragTouching == 100 &&
                    isOverlap(tempCard, tableau8X, tableau8Y) || percentDragTouching == 50 &&
                    isContainsPoint(tableau8X, tableau8Y,
                            tempCard.intLocationX, tempCard.intLocationY))) {
                int tempChildren = countChildren(tempCard);
                if (tempChildren + 1 <= maxCardsAllowedToMoveForEmptySlot() || (tempIntCountTableauLocation1 != 0 &&
                        tempIntCountTableauLocation2 != 0 && tempIntCountTableauLocation3 != 0 && tempIntCountTableauLocation4 != 0
                        && tempIntCountTableauLocation5 != 0 && tempIntCountTableauLocation6 != 0 && tempIntCountTableauLocation7 != 0
                        && tempIntCountTableauLocation8 != 0)) {
                    if (intWinState != 50) {
                        tempCard.bringToFront();
                    }
                    if (tempCard.cardLocation == 20) {
                        scoreMove(1);
                    } else if (tempCard.cardLocation <= 4){
                        scoreMove(5);
                    }
                    tempCard.cardPosition = 1;
                    tempCard.cardLocation = 18;
                    tempCard.isWaste = false;
                    tempCard.isStock = false;
                    tempCard.isTableau = true;
                    tempCard.isFoundation = false;
                    double doubleTempX = tableau8X;
                    double doubleTempY = tableau8Y;
                    animateCardClass(tempCard, doubleTempX, doubleTempY, animationDelay, tempCard.intDeckLocation, animationDuration);
                    checkToFlipTableauCard(intCardLocationOld, intCardPositionOld);
                    checkToBringChild(intCardLocationOld, intCardPositionOld, tempCard, true);
                    updateWasteLocations();
                    cardWasMoved();
                    return true;
                } else {
                    if (!returnValue){
                        showToast(1);
                    }
                    return false;
                }
            }
        }
        return returnValue;
    }


    /**
     * Returns true when the tap was consumed by a move, a stock deal or a skipped waste card, and
     * false otherwise. animationDelay applies only to cards sent to the first waste slot.
     */
    public boolean handleTap(View ViewTapped, boolean tapped, int animationDelay){
        boolean succeffulTryMove;
        int maxWastePosition = 0;

        for (int g = 0; g <= 51; g++) {
            Card tempCard = deckOfCards.get(g);
            if (tempCard.cardPosition >= maxWastePosition && tempCard.cardLocation==20) {
                maxWastePosition = tempCard.cardPosition;
            }
        }

        int tappedCardIndex = (int) ViewTapped.getTag();
        Card tapperCard = deckOfCards.get(tappedCardIndex);
        if (!tapperCard.isEnabled()){
            return false;
        }

        // A tap on any waste card below the top is swallowed. The card is briefly disabled and
        // true is returned, so no move is tried for it.
        if(tapperCard.cardLocation==20 &&  tapperCard.cardPosition!=maxWastePosition){
            tapperCard.isAnimating=true;
            disableCard(tapperCard);
            return true;
        }

        for (int k = 0; k <= 51; k++) { //mark only the tapped card as tapped
            Card movingCard = deckOfCards.get(k);
            movingCard.isTouchBegan = false; //reset TouchBegan for tapping
            if (movingCard.getTag()==ViewTapped.getTag()) {
                // resetIsTapped clears every card, including ones already passed, so exactly one
                // card ends up tapped.
                resetIsTapped();
                movingCard.isTapped = true;
            }else{
                movingCard.isTapped = false;
            }
        }

        for (int p = 0; p <= 51; p++) {
            Card tapperCard1 = deckOfCards.get(p);
            // In locations 1 to 4, only the highest-positioned card responds to a tap.
            if (tapperCard1.isTapped && (tapperCard1.cardLocation==1 || tapperCard1.cardLocation==2 || tapperCard1.cardLocation==3 || tapperCard1.cardLocation==4) && tapperCard1.cardPosition < getMaxPosition(tapperCard1.cardLocation)){
                return false;
            }

            if (tapperCard1.isTapped  && tapperCard1.cardLocation==30) {
                playsound("stock");
                //deal up to three cards from the stock to the waste
                Card topWasteCard = null;
                Card topWasteCard2 = null; //card below the top stock card
                Card topWasteCard3 = null; //second card below the top stock card

                int topWasteCardPosition = 0;
                int topWasteCardIndex = 0;

                // The tapped card is in location 30, so as long as its position is not negative,
                // topWasteCardIndex is overwritten here.
                for (int jj = 0; jj <= 51; jj++) { //find the top stock card
                    Card tempCard1 = deckOfCards.get(jj);
                    if (tempCard1.cardPosition >= topWasteCardPosition && tempCard1.cardLocation == 30) {
                        topWasteCardPosition = tempCard1.cardPosition;
                        topWasteCardIndex = jj;
                    }
                }

                topWasteCard = deckOfCards.get(topWasteCardIndex);

                // Stock positions start at 1, so a position of at least 2 means a second card lies
                // below the top one. topWasteCard2 keeps the top card only if no card holds the
                // next lower position.
                if (topWasteCardPosition >=2){
                    topWasteCard2 = topWasteCard;
                    for (int ww = 0; ww <= 51; ww++) {
                        Card tempCard2 = deckOfCards.get(ww);
                        if ((tempCard2.cardPosition == (topWasteCardPosition-1)) && tempCard2.cardLocation==30 ) {
                            topWasteCard2 = deckOfCards.get(ww);
                        }
                    }
                }

                if (topWasteCardPosition >=3){
                    topWasteCard3 = topWasteCard;
                    for (int ww = 0; ww <= 51; ww++) {
                        Card tempCard2 = deckOfCards.get(ww);
                        if ((tempCard2.cardPosition == (topWasteCardPosition-2)) && tempCard2.cardLocation==30 ) {
                            topWasteCard3 = deckOfCards.get(ww);
                        }
                    }
                }

                topWasteCard.imgCardBack.setVisibility(View.INVISIBLE);
                topWasteCard.isStock=false;
                topWasteCard.isWaste=true;
                topWasteCard.isFaceup = true;
                topWasteCard.cardPosition=0;

                int currentMaxWastePosition = 0;

                for (int jj = 0; jj <= 51; jj++) { //find highest waste position
                    Card tempCard1 = deckOfCards.get(jj);
                    if (tempCard1.cardPosition >= currentMaxWastePosition && tempCard1.cardLocation == 20) {
                        currentMaxWastePosition = tempCard1.cardPosition;
                    }
                }

                // An empty waste gives a maximum of 0, so the first card dealt onto it takes
                // position 1.
                int newWastePosition = currentMaxWastePosition + 1;
                topWasteCard.cardPosition=newWastePosition;
                topWasteCard.cardLocation=20;

                printCard(topWasteCard, "Stock Card1");
                topWasteCard.bringToFront();

                //find the top three waste cards
                int topWasteCard1DeckLocation = -1;
                int topWasteCard2DeckLocation = -1;
                int topWasteCard3DeckLocation = -1;
                for (int z = 0; z <= 51; z++) {
                    Card tempCard1 = deckOfCards.get(z);
                    if ((tempCard1.cardLocation==20) && tempCard1.cardPosition==newWastePosition){
                        topWasteCard1DeckLocation = z;
                    }else if (tempCard1.cardLocation==20 && tempCard1.cardPosition==(newWastePosition-1)){
                        topWasteCard2DeckLocation = z;
                    }else if (tempCard1.cardLocation==20 && tempCard1.cardPosition==(newWastePosition-2)){
                        topWasteCard3DeckLocation = z;
                    }
                }

                //move the top waste cards to the first waste slot
                if (newWastePosition>0){
                    Card tempCard1 = deckOfCards.get(topWasteCard1DeckLocation);
                    animateCardClass(tempCard1, waste1X, waste1Y, animationDelay, tempCard1.intDeckLocation, animationDuration);
                }

                if (newWastePosition>1){
                    Card tempCard1 = deckOfCards.get(topWasteCard2DeckLocation);
                    animateCardClass(tempCard1, waste1X, waste1Y, animationDelay, tempCard1.intDeckLocation, animationDuration);
                }

                if (newWastePosition>2){
                    Card tempCard1 = deckOfCards.get(topWasteCard3DeckLocation);
                    animateCardClass(tempCard1, waste1X, waste1Y, animationDelay, tempCard1.intDeckLocation, animationDuration);
                }

                if (topWasteCardPosition>=2) {
                    topWasteCard2.imgCardBack.setVisibility(View.INVISIBLE);
                    // The second and third dealt cards get no delay, and each lands one position
                    // above the current waste top. Example: with waste positions 1-5 and the stock
                    // top at 10, stock 10 becomes waste 6 at slot 1, stock 9 becomes waste 7 at
                    // slot 2, and stock 8 becomes waste 8 at slot 3.
                    animateCardClass(topWasteCard2, waste2X, waste2Y, 0, topWasteCard.intDeckLocation, animationDuration);
                    topWasteCard2.isStock=false;
                    topWasteCard2.isWaste=true;
                    topWasteCard2.isFaceup = true;
                    topWasteCard2.cardPosition=0;

                    int topWasteCardPositionTest = 0;

                    for (int tt = 0; tt <= 51; tt++) { //find highest waste position
                        Card tempCardTest = deckOfCards.get(tt);
                        if (tempCardTest.cardPosition >= topWasteCardPositionTest && tempCardTest.cardLocation == 20) {
                            topWasteCardPositionTest = tempCardTest.cardPosition;
                            // The position is rewritten on each higher match and ends at the waste
                            // maximum plus one. The card still has location 30 during the scan, so
                            // it never counts itself.
                            topWasteCard2.cardPosition = topWasteCardPositionTest + 1;
                        }
                    }
                    topWasteCard2.cardLocation=20;

                    // When intWinState is 50, the card is neither raised nor logged.
                    if (intWinState !=50) {
                        topWasteCard2.bringToFront();
                        printCard(topWasteCard2, "Stock Card2");
                    }
                }

                if (topWasteCardPosition>=3){
                    topWasteCard3.imgCardBack.setVisibility(View.INVISIBLE);
                    animateCardClass(topWasteCard3, waste3X, waste3Y, 0, topWasteCard.intDeckLocation, animationDuration);
                    topWasteCard3.isStock=false;
                    topWasteCard3.isWaste=true;
                    topWasteCard3.isFaceup = true;
                    topWasteCard3.cardPosition=0;

                    int topWasteCardPositionTest = 0;

                    for (int tt = 0; tt <= 51; tt++) { //find highest waste position
                        Card tempCardTest = deckOfCards.get(tt);
                        if (tempCardTest.cardPosition >= topWasteCardPositionTest && tempCardTest.cardLocation == 20) {
                            topWasteCardPositionTest = tempCardTest.cardPosition;
                            topWasteCard3.cardPosition = topWasteCardPositionTest + 1;
                        }
                    }
                    topWasteCard3.cardLocation=20;

                    if (intWinState !=50) {
                        topWasteCard3.bringToFront();
                        printCard(topWasteCard3, "Stock Card3");
                    }
                }

                scoreMove(9);
                cardWasMoved();
                updateStockImages();

                return true;
            }

            if (tapperCard1.isTapped && (!tapperCard1.isFaceup)){
                return false;
            }

            // Cards in locations 1 to 4 skip the foundation attempt and go straight to the tableau
            // and free-cell tries.
            if (tapperCard1.isTapped && tapperCard1.cardLocation!=1 && tapperCard1.cardLocation!=2 && tapperCard1.cardLocation!=3 && tapperCard1.cardLocation!=4){
                succeffulTryMove = tryMoveToFoundation(tapperCard1, true, 100, 0);

                if(succeffulTryMove){
                    playsound("foundation");
                    succefulFoundationMove();

                    tapperCard1.isAnimating=true;
                    disableCard(tapperCard1);

                    return true;
                }
            }

            // Targets are tried in this order: tableau, then king to an empty tableau, then free
            // cell; the first success returns. If all fail, the card shakes and the loop runs on.
            // Only one card is marked tapped, so the method then returns false.
            if (tapperCard1.isTapped) {
                succeffulTryMove = tryMoveToTableau(tapperCard1, true, 100, 0, false);
                if (succeffulTryMove) {
                    playsound("tableau");

                    tapperCard1.isAnimating=true;
                    disableCard(tapperCard1);
                    return true;
                }    else{
                    succeffulTryMove = tryMoveKingToEmptyTableau(tapperCard1, true, 100, 0);

                    if(succeffulTryMove){
                        playsound("tableau");

                        tapperCard1.isAnimating=true;
                        disableCard(tapperCard1);
                        return true;
                    }    else{
                        succeffulTryMove = tryMoveToFreeCell(tapperCard1, true, 100, 0, false);

                        if(succeffulTryMove){
                            playsound("tableau");

                            tapperCard1.isAnimating=true;
                            disableCard(tapperCard1);
                            return true;
                        }    else{
                            animateShakeCardView(tapperCard1);
                            playsound("tapFail");
                        }
                    }
                }
            }
        }

        return false;
    }

    public void hideOrShowLabels(){

        // Labels show when the key is missing. INVISIBLE keeps their layout space, unlike GONE.
        if (data.getBoolean("isLabelsShown",true)) {

            lblTime.setVisibility(View.VISIBLE);
            lblScore.setVisibility(View.VISIBLE);
            lblMoveCount.setVisibility(View.VISIBLE);

            lblTimeLabel.setVisibility(View.VISIBLE);
            lblScoreLabel.setVisibility(View.VISIBLE);
            lblMoveCountLabel.setVisibility(View.VISIBLE);
        }else{
            lblTime.setVisibility(View.INVISIBLE);
            lblScore.setVisibility(View.INVISIBLE);
            lblMoveCount.setVisibility(View.INVISIBLE);

            lblTimeLabel.setVisibility(View.INVISIBLE);
            lblScoreLabel.setVisibility(View.INVISIBLE);
            lblMoveCountLabel.setVisibility(View.INVISIBLE);
        }

    }

    public void disableCard(Card tempCard){
        printCard(tempCard, "disableCardStart");
        tempCard.setEnabled(false);

        //re-enable the card after a delay
        Handler disableCardEndHandler = new disableCardHandleComplete();
        Message msg = new Message();
        msg.obj = tempCard;
        // The cast binds before the division, so the duration is truncated first: 301.9 gives
        // 301/2 = 150 ms. Until then the card is disabled, and handleTap returns false for it, so
        // a second tap cannot start another move.
        disableCardEndHandler.sendMessageDelayed(msg, (int)animationDuration/2);

    }

    public void touchesBegan(View ViewTapped, double locationX, double locationY) {

        if(allowedCardTouch==false){
            return;
        }

        int maxWastePosition = 0;
        for (int g=0; g<=51; g++){
            Card tempCard = deckOfCards.get(g);
            if (tempCard.cardPosition >= maxWastePosition && tempCard.cardLocation==20){
                maxWastePosition=tempCard.cardPosition;
            }
        }

        for (int k = 0; k <= 51; k++) { //mark the touched card and clear the others
            Card movingCard = deckOfCards.get(k);
            if (movingCard.getTag()==ViewTapped.getTag()) {
                // A drag may start only from a pile's top card or a card marked isParent, and in
                // the waste only from its top card. Any other touch clears every isTouchBegan, so
                // touchesMoved and touchesEnded ignore it.
                if (isMaxPosition(movingCard) || movingCard.isParent) {
                    if (movingCard.cardLocation==20 &&  movingCard.cardPosition!=maxWastePosition){
                        return;
                    }else {
                        resetIsTouchBegan();
                        movingCard.isTouchBegan = true;
                        // The offset between the card origin and the finger is kept so the card
                        // does not jump to the touch point when moved.
                        touchDistanceX = movingCard.intLocationX - locationX;
                        touchDistanceY = movingCard.intLocationY - locationY;
                    }
                }else{
                    resetIsTouchBegan();
                    return;
                }
            }else{
                movingCard.isTouchBegan = false;
            }
        }
    }

    public void touchesEnded(View ViewTapped, double locationX, double locationY) {

        if(allowedCardTouch==false){
            return;
        }

        boolean succeffulTryMove;
        for (int k = 0; k <= 51; k++) { //try to drop the dragged card, first at 50% overlap, then at 100%
            Card movingCard = deckOfCards.get(k);
            // Only a face-up card that passed touchesBegan can be dropped. All four targets are
            // tried at 50 first, then again at 100. A success returns before the repositioning
            // below.
            if (movingCard.isTouchBegan && movingCard.isFaceup) {
                succeffulTryMove = tryMoveToFoundation(movingCard, false, 50, 0);
                if(succeffulTryMove){
                    playsound("foundation");
                    succefulDrag();
                    succefulFoundationMove();
                    return;
                }else{
                    succeffulTryMove = tryMoveToTableau(movingCard,false,50,0, false);
                    if(succeffulTryMove){
                        playsound("drag");
                        succefulDrag();
                        return;
                    }else {
                        succeffulTryMove = tryMoveKingToEmptyTableau(movingCard, false, 50, 0);
                        if(succeffulTryMove){
                            playsound("drag");
                            succefulDrag();
                            return;
                        }else {
                            succeffulTryMove = tryMoveToFreeCell(movingCard, false, 50, 0, false);
                            if(succeffulTryMove){
                                playsound("drag");
                                succefulDrag();
                                return;
                            }else{
                                succeffulTryMove = tryMoveToFoundation(movingCard, false, 100, 0);
                                if(succeffulTryMove){
                                    playsound("foundation");
                                    succefulDrag();
                                    succefulFoundationMove();
                                    return;
                                }else{
                                    succeffulTryMove = tryMoveToTableau(movingCard,false,100,0, false);
                                    if(succeffulTryMove){
                                        playsound("drag");
                                        succefulDrag();
                                        return;
                                    }else {
                                        succeffulTryMove = tryMoveKingToEmptyTableau(movingCard, false, 100, 0);
                                        if(succeffulTryMove){
                                            playsound("drag");
                                            succefulDrag();
                                            return;
                                        }else {
                                            succeffulTryMove = tryMoveToFreeCell(movingCard, false, 100, 0, false);
                                            if(succeffulTryMove){
                                                playsound("drag");
                                                succefulDrag();
                                                return;
                                            }else{
                                                playsound("dragFail");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when nothing was dragged or every drop failed. Success paths return early and
        // leave toastFlag as it is.
        updateAllCardsPosition();
        toastFlag =false;
    }

    public void touchesMoved(View ViewTapped, double locationX, double locationY) {

        if(allowedCardTouch==false){
            return;
        }

        int tappedCardIndex = (int) ViewTapped.getTag();
        Card tempCard1 = deckOfCards.get(tappedCardIndex);

            if (tempCard1.isTouchBegan) {
                // Face-down tableau cards and stock cards never follow the finger.
                if (!(tempCard1.isFaceup == false && tempCard1.isTableau==true)) {
                    if (tempCard1.isStock == true) {
                        return;
                    }

                    tempCard1.intLocationX = touchDistanceX + locationX;
                    tempCard1.intLocationY = touchDistanceY + locationY;

                    // animationDuration is zeroed only for the drag step, so anything called in
                    // between that reads the field, including checkToBringChild, sees 0. It must
                    // be restored before returning.
                    double hold_AnimationDuration = animationDuration;
                    animationDuration = 0;
                    animateCardClass(tempCard1, touchDistanceX + locationX, touchDistanceY + locationY, 0,tempCard1.intDeckLocation, 0);
                    tempCard1.bringToFront();

                    checkToBringChild(tempCard1.cardLocation, tempCard1.cardPosition, tempCard1, false);//check if we need to move child(s)

                    animationDuration = hold_AnimationDuration;
                }
            }

    }

    public void updateWasteZIndex(){

        int maxWastePosition = 0;
        for (int g=0; g<=51; g++){
            Card tempCard = deckOfCards.get(g);
            if (tempCard.cardPosition >= maxWastePosition && tempCard.cardLocation==20){
                maxWastePosition=tempCard.cardPosition;
            }
        }

        int topWasteCardDeckLocation = -1;
        int topWaste2CardDeckLocation = -1;
        int topWaste3CardDeckLocation = -1;

        for (int z = 0; z <= 51; z++) {
            Card tempCard1 = deckOfCards.get(z);
            if ((tempCard1.cardLocation==20) && tempCard1.cardPosition==(maxWastePosition)){
                topWasteCardDeckLocation = z;
            }else if (tempCard1.cardLocation==20 && tempCard1.cardPosition==(maxWastePosition-1)){
                topWaste2CardDeckLocation = z;
            }else if (tempCard1.cardLocation==20 && tempCard1.cardPosition==(maxWastePosition-2)){
                topWaste3CardDeckLocation = z;
            }
        }

        // Cards are raised bottom to top (third, second, then top) so the top waste card ends
        // uppermost. With fewer than three waste cards, the missing indices stay at -1 and are
        // skipped.
        if (topWaste3CardDeckLocation >= 0) {
            Card tempWaste3Card= deckOfCards.get(topWaste3CardDeckLocation);
            tempWaste3Card.bringToFront();
        }

        if (topWaste2CardDeckLocation >= 0) {
            Card tempWaste2Card= deckOfCards.get(topWaste2CardDeckLocation);
            tempWaste2Card.bringToFront();
        }

        if (topWasteCardDeckLocation >= 0) {
            Card tempWasteCard= deckOfCards.get(topWasteCardDeckLocation);
            tempWasteCard.bringToFront();
        }
    }

    public void resetIsTapped(){
        for (int rr = 0; rr <= 51; rr++) {
            Card tempCard2 = deckOfCards.get(rr);
            tempCard2.isTapped =false;
        }
    }

    public void shuffleDeck(){
        List<Integer> deck = new ArrayList<>(52);
        for (int i = 0; i < 52; i++) {
            deck.add(i);
        }
        Collections.shuffle(deck);

        String dataStringSave = "";
        for (int jj = 0; jj <= 51; jj++) {
            Card tempCard = deckOfCards.get(jj);
            // Collections.shuffle gives a permutation of 0-51, so every card gets a distinct deck
            // location.
            tempCard.intDeckLocation = deck.get(jj);

            // Saved as comma-separated indices with a trailing comma, e.g. "17,3,...,40,". apply()
            // writes in the background.
            dataStringSave = dataStringSave + deck.get(jj) + ",";
        }

        editor.putString("lastDeck",dataStringSave );
        editor.apply();
    }

    public void shuffleDeckDebug(){ //fixed deal for debugging; values are 1-based deck locations
        List<Integer> deck = new ArrayList<>(52);
        for (int i = 0; i < 52; i++) {
            deck.add(i);
        }

        // The table must hold each value 1-52 exactly once, since the loop below subtracts 1 to
        // get 0-51. Unlike shuffleDeck, this deal is not saved to "lastDeck".
        deck.set(0,50);
        deck.set(1,48);
        deck.set(2,39);
        deck.set(3,32);
        deck.set(4,23);
        deck.set(5,16);
        deck.set(6,7);
        deck.set(7,45);
        deck.set(8,38);
        deck.set(9,29);
        deck.set(10,22);
        deck.set(11,13);
        deck.set(12,6);
        deck.set(13,44);
        deck.set(14,36);
        deck.set(15,28);
        deck.set(16,20);
        deck.set(17,12);
        deck.set(18,4);
        deck.set(19,51);
        deck.set(20,43);
        deck.set(21,35);
        deck.set(22,27);
        deck.set(23,19);
        deck.set(24,11);
        deck.set(25,3);
        deck.set(26,52);
        deck.set(27,47);
        deck.set(28,40);
        deck.set(29,31);
        deck.set(30,24);
        deck.set(31,15);
        deck.set(32,8);
        deck.set(33,46);
        deck.set(34,37);
        deck.set(35,30);
        deck.set(36,21);
        deck.set(37,14);
        deck.set(38,5);
        deck.set(39,42);
        deck.set(40,34);
        deck.set(41,26);
        deck.set(42,18);
        deck.set(43,10);
        deck.set(44,2);
        deck.set(45,1);
        deck.set(46,41);
        deck.set(47,33);
        deck.set(48,25);
        deck.set(49,17);
        deck.set(50,9);
        deck.set(51,49);


        for (int jj = 0; jj <= 51; jj++) {
            Card tempCard = deckOfCards.get(jj);
            tempCard.intDeckLocation = deck.get(jj)-1;
        }

    }

    public void hideAutoWin(){
        btnAutoComplete.setVisibility(View.INVISIBLE);
    }

    public void showAutoWin(){
        btnAutoComplete.setVisibility(View.VISIBLE);
    }



    public void tappedAutoComplete() {
        allowedCardTouch=false;
        // Touch stays disabled even when returning here after a win.
        if (intWinState==100){
            return;
        }
        autoWinState=1;
        // 50 marks an auto-complete in progress. gameWon sets 100, which stops the repeating
        // calls.
        intWinState=50;
        ArrayList<Card> localDeckOfCards=new ArrayList<Card>(deckOfCards);
        // This first sort by cardPosition sets the order inside each location once the stable sort
        // by cardLocation runs next.
        Collections.sort(localDeckOfCards, new Comparator<Card>() {
            @Override
            public int compare(Card obj1, Card obj2) {
                return Integer.valueOf(obj1.cardPosition).compareTo(obj2.cardPosition);
            }
        });
        ArrayList<Card> localDeckOfCards2=new ArrayList<Card>(localDeckOfCards);
        // Collections.sort is stable, so this second sort groups cards by cardLocation and keeps
        // ascending cardPosition within each group. The last card of each group is its top card.
        Collections.sort(localDeckOfCards2, new Comparator<Card>() {
            @Override
            public int compare(Card obj1, Card obj2) {
                return Integer.valueOf(obj1.cardLocation).compareTo(obj2.cardLocation);
            }
        });
        ArrayList<Card> cards5=new ArrayList<Card>();
        ArrayList<Card> cards6=new ArrayList<Card>();
        ArrayList<Card> cards7=new ArrayList<Card>();
        ArrayList<Card> cards8=new ArrayList<Card>();
        ArrayList<Card> cards11=new ArrayList<Card>();
        ArrayList<Card> cards12=new ArrayList<Card>();
        ArrayList<Card> cards13=new ArrayList<Card>();
        ArrayList<Card> cards14=new ArrayList<Card>();
        ArrayList<Card> cards15=new ArrayList<Card>();
        ArrayList<Card> cards16=new ArrayList<Card>();
        ArrayList<Card> cards17=new ArrayList<Card>();
        ArrayList<Card> cards18=new ArrayList<Card>();
        ArrayList<Card> cards20=new ArrayList<Card>();
        ArrayList<Card> cards30=new ArrayList<Card>();
        for (int s=0;s<localDeckOfCards2.size();s++){
            Card thisCard=localDeckOfCards2.get(s);
            if (thisCard.cardLocation==5){
                cards5.add(localDeckOfCards2.get(s));
            } else if (thisCard.cardLocation==6){
                cards6.add(localDeckOfCards2.get(s));
            } else if (thisCard.cardLocation==7){
                cards7.add(localDeckOfCards2.get(s));
            } else if (thisCard.cardLocation==8){
                cards8.add(localDeckOfCards2.get(s));
            } else if (thisCard.cardLocation==11){
                cards11.add(localDeckOfCards2.get(s));
            } else if (thisCard.cardLocation==12){
                cards12.add(localDeckOfCards2.get(s));
            } else if (thisCard.cardLocation==13){
                cards13.add(localDeckOfCards2.get(s));
            } else if (thisCard.cardLocation==14){
                cards14.add(localDeckOfCards2.get(s));
            } else if (thisCard.cardLocation==15){
                cards15.add(localDeckOfCards2.get(s));
            } else if (thisCard.cardLocation==16){
                cards16.add(localDeckOfCards2.get(s));
            } else if (thisCard.cardLocation==17){
                cards17.add(localDeckOfCards2.get(s));
            } else if (thisCard.cardLocation==18){
                cards18.add(localDeckOfCards2.get(s));
            } else if (thisCard.cardLocation==20){
                cards20.add(localDeckOfCards2.get(s));
            } else if (thisCard.cardLocation==30){
                cards30.add(localDeckOfCards2.get(s));
            }
        }
        // Only one card moves per call. Each successful move schedules another call 100 ms later,
        // and that call rebuilds every list from deckOfCards.
        final Handler handler = new Handler();
        // Locations 5 to 8 are tried before 11 to 18, and the first top card that reaches a
        // foundation ends this call.
        if (cards5.size()>0 && tryMoveToFoundation(cards5.get(cards5.size()-1), true, 100, 0)){
            // Removing from the local list does not carry over to later calls, since each call
            // builds new lists.
            cards5.remove(cards5.size()-1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tappedAutoComplete();
                }
            }, 100); //runs again after a wait
        } else if (cards6.size()>0 && tryMoveToFoundation(cards6.get(cards6.size()-1), true, 100, 0)){
            cards6.remove(cards6.size()-1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tappedAutoComplete();
                }
            }, 100); //runs again after a wait
        } else if (cards7.size()>0 && tryMoveToFoundation(cards7.get(cards7.size()-1), true, 100, 0)){
            cards7.remove(cards7.size()-1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tappedAutoComplete();
                }
            }, 100); //runs again after a wait
        } else if (cards8.size()>0 && tryMoveToFoundation(cards8.get(cards8.size()-1), true, 100, 0)){
            cards8.remove(cards8.size()-1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tappedAutoComplete();
                }
            }, 100); //runs again after a wait
        } else if (cards11.size()>0 && tryMoveToFoundation(cards11.get(cards11.size()-1), true, 100, 0)){
            cards11.remove(cards11.size()-1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tappedAutoComplete();
                }
            }, 100); //runs again after a wait
        } else if (cards12.size()>0 && tryMoveToFoundation(cards12.get(cards12.size()-1), true, 100, 0)){
            cards12.remove(cards12.size()-1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tappedAutoComplete();
                }
            }, 100); //runs again after a wait
        } else if (cards13.size()>0 && tryMoveToFoundation(cards13.get(cards13.size()-1), true, 100, 0)){
            cards13.remove(cards13.size()-1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tappedAutoComplete();
                }
            }, 100); //runs again after a wait
        } else if (cards14.size()>0 && tryMoveToFoundation(cards14.get(cards14.size()-1), true, 100, 0)){
            cards14.remove(cards14.size()-1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tappedAutoComplete();
                }
            }, 100); //runs again after a wait
        } else if (cards15.size()>0 && tryMoveToFoundation(cards15.get(cards15.size()-1), true, 100, 0)){
            cards15.remove(cards15.size()-1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tappedAutoComplete();
                }
            }, 100); //runs again after a wait
        } else if (cards16.size()>0 && tryMoveToFoundation(cards16.get(cards16.size()-1), true, 100, 0)){
            cards16.remove(cards16.size()-1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tappedAutoComplete();
                }
            }, 100); //runs again after a wait
        } else if (cards17.size()>0 && tryMoveToFoundation(cards17.get(cards17.size()-1), true, 100, 0)){
            cards17.remove(cards17.size()-1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tappedAutoComplete();
                }
            }, 100); //runs again after a wait
        } else if (cards18.size()>0 && tryMoveToFoundation(cards18.get(cards18.size()-1), true, 100, 0)){
            cards18.remove(cards18.size()-1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tappedAutoComplete();
                }
            }, 100); //runs again after a wait
        } else {
            // This loop runs at most once, because both branches clear fndToTableau.
            boolean fndToTableau=true;
            while (fndToTableau){
                // Location 20 is tried only after every location from 5 to 18 has failed.
                // getMaxIndex(20) gives the deckOfCards index of its top card.
                if (getMaxPosition(20)>=0){
                    Card thisCard=deckOfCards.get(getMaxIndex(20));
                    fndToTableau=false;
                    if (tryMoveToFoundation(thisCard, true, 100, 0)){
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tappedAutoComplete();
                            }
                        }, 100); //runs again after a wait
                        return;
                    }
                } else {
                    fndToTableau=false;
                }
            }
            // The call is rescheduled even when nothing moved, so the chain ends only once
            // intWinState reaches 100 in gameWon.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tappedAutoComplete();
                }
            }, 100); //runs again after a wait
        }
    }

    /**
     * Recursively raises every card stacked above thisCard in the same location, one position at a
     * time, so a stack stays drawn in order above its parent. It stops at the first card that is
     * not a parent.
     */
    public void checkToBringChildToFront(Card thisCard){
        if (!thisCard.isParent){
            return;
        }
        // Assumes deckOfCards holds exactly 52 cards.
        for (int i = 0; i <= 51; i++) {
            Card thisChildCard = deckOfCards.get(i);
            if (thisChildCard.cardLocation == thisCard.cardLocation && thisChildCard.cardPosition == thisCard.cardPosition + 1) {
                thisChildCard.bringToFront();
                checkToBringChildToFront(thisChildCard);
            }
        }
    }

    public void resetIsTouchBegan() {
        for (int i = 0; i <= 51; i++) {
            Card thisCard = deckOfCards.get(i);
            thisCard.isTouchBegan = false;
        }
    }

    /**
     * Takes a 1-based index: 1 to 13 gives "S", 14 to 26 "C", 27 to 39 "H" and 40 to 52 "D". For
     * 27, 27/14 and 27/27 are both 1 but 27/40 is 0, so 27 gives "H". Index 0 also gives "S", and
     * 53 or more gives "error".
     */
    public String getSuit(int intCardNumberIndex) {
        if (intCardNumberIndex / 14 == 0) {
            return "S";
        } else if (intCardNumberIndex / 27 == 0) {
            return "C";
        } else if (intCardNumberIndex / 40 == 0) {
            return "H";
        } else if (intCardNumberIndex / 53 == 0) {
            return "D";
        } else {
            return "error";
        }
    }

    /**
     * Maps a 1-based index to a rank from 1 to 13, where a remainder of 0 means king. 13, 26, 39
     * and 52 give 13, and 14 gives 1.
     */
    public int getCardNumber(int intCardNumberIndex) {
        int intReturnValue=intCardNumberIndex % 13;
        if (intReturnValue==0){
            return 13;
        } else {
            return intReturnValue;
        }
    }

    /**
     * Ranks 1, 11, 12 and 13 become A, J, Q and K. Any other value is returned as its decimal
     * text.
     */
    public String getCharValue(int intCardValue) {
        if (intCardValue==13){
            return "K";
        } else if (intCardValue==12){
            return "Q";
        } else if (intCardValue==11){
            return "J";
        } else if (intCardValue==1){
            return "A";
        } else {
            return Integer.toString(intCardValue);
        }
    }

    /**
     * Every card with cardLocation 4 or below counts, and the game is won only when all 52 do.
     */
    public void checkForWin() {
        int intTemp = 0;
        for (int i = 0; i <= 51; i++) {
            Card thisCard = deckOfCards.get(i);
            if (thisCard.cardLocation<=4) {
                intTemp++;
            }
        }
        if (intTemp == 52) {
            gameWon();
        }
    }

    /**
     * The check on 100 makes this run once per game, and setting 100 also ends any auto-complete
     * chain.
     */
    public void gameWon(){
        if (intWinState==100){
            return;
        }
        hideAutoWin();
        scoreMove(8);
        intWinState=100;
        allowedCardTouch=false;
        playsound("win");
        // Stored so the won state survives a restart.
        editor.putInt("intWinState", 100);
        editor.apply();
        TOSUniques.getInstance().gameWon();
        // On the first game won, the rating prompt replaces the interstitial. Otherwise the win
        // animation waits until a shown interstitial is dismissed.
        boolean scheduleWinAnimation=false;
        if (TOSUniques.getInstance().cLTGamesWon==1) {
            TOSInAppUserMessage.requestAppRateFromPerson();
            scheduleWinAnimation=true;
        }
        if (!scheduleWinAnimation) {
            scheduleWinAnimation = showGameWonInterstitial();
        }
        Handler handler = new Handler();
        // winAnimation is scheduled here after the rating prompt, or when no interstitial was shown.
        // It starts after twice animationDuration milliseconds.
        if (scheduleWinAnimation) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    winAnimation();
                }
            }, (int) (animationDuration * 2));
        }
    }


    /**
     * Sends every card, face down, to the centre of the screen. Cards go in order of cardLocation
     * from highest to lowest and start 50 ms apart, so the last of the 52 starts 2550 ms in. Each
     * move takes five times animationDuration.
     */
    public void winAnimation() {
        ArrayList<Card> localDeckOfCards=new ArrayList<Card>(deckOfCards);
        Collections.sort(localDeckOfCards, new Comparator<Card>() {
            @Override
            public int compare(Card obj1, Card obj2) {
                return Integer.valueOf(obj2.cardLocation).compareTo(obj1.cardLocation);
            }
        });
        ArrayList<Card> localDeckOfCards2=new ArrayList<Card>(localDeckOfCards);
        Collections.sort(localDeckOfCards2, new Comparator<Card>() {
            @Override
            public int compare(Card obj1, Card obj2) {
                return Integer.valueOf(obj2.cardPosition).compareTo(obj1.cardPosition);
            }
        });
        for (int s = 0; s <= 51; s++) {
            Card c = localDeckOfCards.get(s);
            c.imgCardBack.setVisibility(View.VISIBLE);
            // The target is the top-left corner that centres a card: half the screen size minus
            // half the card size on each axis.
            animateCardClass(c, deviceSetWidth/2-cardWidth/2,deviceSetHeight/2-cardHeight/2, (s*50), c.intDeckLocation, 5*animationDuration);
        }
    }

    /**
     * Sizes and margins are cut to whole pixels. The font size is in raw pixels, not scaled by
     * density.
     */
    public void createLabel(TextView lblTextView, double intTextWidth, double intTextHeight, double intTextLeftMargin, double intTextTopMargin, String strText, int intTextGravity, int intTextColor, float intTextFontSize) {
        RelativeLayout mainLayout = ((RelativeLayout) findViewById(R.id.mainLayout));
        TextView dummyTextView = new TextView(this);
        dummyTextView.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (intTextLeftMargin);
        params.topMargin = (int) (intTextTopMargin);
        params.width =(int) intTextWidth;
        params.height =(int) intTextHeight;
        dummyTextView.setLayoutParams(params);
        dummyTextView.setText(strText);
        dummyTextView.setGravity(intTextGravity);
        dummyTextView.setTextColor(intTextColor);
        dummyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, intTextFontSize);
        mainLayout.addView(dummyTextView);
    }

    /**
     * Only "cardback" sets a background image, and any other name keeps the button's own
     * background. The button is added to mainLayout, so it must not already have a parent.
     */
    public void createButton(Button btnButtonView, double intButtonWidth, double intButtonHeight, double intButtonLeftMargin, double intButtonTopMargin, String strText, int intButtonGravity, int intButtonTextColor, float intButtonFontSize, String strImageName) {
        RelativeLayout mainLayout = ((RelativeLayout) findViewById(R.id.mainLayout));
        btnButtonView.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (intButtonLeftMargin);
        params.topMargin = (int) (intButtonTopMargin);
        params.width =(int) intButtonWidth;
        params.height =(int) intButtonHeight;
        btnButtonView.setLayoutParams(params);
        btnButtonView.setText(strText);
        btnButtonView.setGravity(intButtonGravity);
        btnButtonView.setTextColor(intButtonTextColor);
        btnButtonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, intButtonFontSize);
        if (strImageName.equals("cardback")){
            btnButtonView.setBackgroundDrawable(getResources().getDrawable(R.drawable.cardback));
        }
        mainLayout.addView(btnButtonView);
    }

    /**
     * "recycle" and "recyclesmall" load the same drawable. The two colour names set a background
     * colour instead of an image, and an unknown name sets neither. The view is added to
     * mainLayout, so it must not already have a parent.
     */
    public void createImage(ImageView imgView, double intImageWidth, double intImageHeight, double intImageLeftMargin, double intImageTopMargin, String strImageName) {
        RelativeLayout mainLayout = ((RelativeLayout) findViewById(R.id.mainLayout));
        imgView.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (intImageLeftMargin);
        params.topMargin = (int) (intImageTopMargin);
        params.width =(int) intImageWidth;
        params.height =(int) intImageHeight;
        imgView.setLayoutParams(params);
        if (strImageName.equals("cardback")){
            imgView.setImageDrawable(getResources().getDrawable(R.drawable.cardback));
        } else if (strImageName.equals("setBackgroundColor")){ //setBackgroundColor
            imgView.setBackgroundColor(colorBackground);
        } else if (strImageName.equals("recycle")){
            imgView.setImageDrawable(getResources().getDrawable(R.drawable.recyclesmall));
        } else if (strImageName.equals("recyclesmall")){
            imgView.setImageDrawable(getResources().getDrawable(R.drawable.recyclesmall));
        } else if (strImageName.equals("setBannerBackgroundColor")){ //setBackgroundColor
            imgView.setBackgroundColor(colorBannerBackground);
        }
        mainLayout.addView(imgView);
    }

    /**
     * Uses the same layout and image rules as createImage, but the view is not added to the
     * layout, so it must already be attached.
     */
    public void reSizeImage(ImageView imgView, double intImageWidth, double intImageHeight, double intImageLeftMargin, double intImageTopMargin, String strImageName) {
        RelativeLayout mainLayout = ((RelativeLayout) findViewById(R.id.mainLayout));
        imgView.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (intImageLeftMargin);
        params.topMargin = (int) (intImageTopMargin);
        params.width =(int) intImageWidth;
        params.height =(int) intImageHeight;
        imgView.setLayoutParams(params);
        if (strImageName.equals("cardback")){
            imgView.setImageDrawable(getResources().getDrawable(R.drawable.cardback));
        } else if (strImageName.equals("setBackgroundColor")){ //setBackgroundColor
            imgView.setBackgroundColor(colorBackground);
        } else if (strImageName.equals("recycle")){
            imgView.setImageDrawable(getResources().getDrawable(R.drawable.recyclesmall));
        } else if (strImageName.equals("recyclesmall")){
            imgView.setImageDrawable(getResources().getDrawable(R.drawable.recyclesmall));
        } else if (strImageName.equals("setBannerBackgroundColor")){ //setBackgroundColor
            imgView.setBackgroundColor(colorBannerBackground);
        }
    }

    /**
     * Each card is written as 20 comma-separated fields ending in "_", in deckOfCards index order.
     * The field order must match loadHistoryState exactly, and no field may contain "," or "_".
     */
    public void saveToHistory(){
        String newDeckHistory="";
        for (int i=0;i<=51;i++){
            Card thisCard=deckOfCards.get(i);
            // The third field is always "Z", and loadHistoryState reads it back into charSuit.
            newDeckHistory+=thisCard.charValue+","+thisCard.strSuit+","+"Z"+","+thisCard.intCardValue+","+thisCard.intDeckLocation+","+thisCard.intNumberOfValidMoves+","+thisCard.cardLocation+","+thisCard.cardPosition+","+thisCard.isTouchBegan+","+thisCard.isDragable+","+thisCard.isTapped+","+thisCard.isFaceup+","+thisCard.isParent+","+thisCard.isChild+","+thisCard.isRed+","+thisCard.hasValidMove+","+thisCard.isStock+","+thisCard.isWaste+","+thisCard.isFoundation+","+thisCard.isTableau+"_";
        }
        deckHistory.add(newDeckHistory);
    }

    /**
     * Undo needs at least two entries: it restores the one before last and drops the last.
     * Otherwise the newest entry is reapplied and kept. An empty history does nothing.
     */
    public void loadHistoryState(boolean isUndo){ //True if undo
        int historySize=deckHistory.size();
        if (historySize<=0){
            return;
        }
        String thisDeckHistory;
        if (isUndo && historySize>1){
            thisDeckHistory=deckHistory.get(historySize-2);
            deckHistory.remove(historySize-1);
        } else {
            thisDeckHistory=deckHistory.get(historySize-1);
        }
        int fieldIndex=0;
        // Cards are restored by index, so deckOfCards must be in the same order as when the state
        // was saved.
        for (int i=0;i<=51;i++){
            String[] cardPieces=thisDeckHistory.split("_")[i].split(",");
            Card thisCard=deckOfCards.get(i);
            // Starting at -1 makes the first pre-increment read field 0.
            fieldIndex=-1;
            thisCard.charValue=cardPieces[++fieldIndex];
            thisCard.strSuit=cardPieces[++fieldIndex];
            thisCard.charSuit=cardPieces[++fieldIndex];
            thisCard.intCardValue = Integer.parseInt(cardPieces[++fieldIndex]);
            thisCard.intDeckLocation = Integer.parseInt(cardPieces[++fieldIndex]);
            thisCard.intNumberOfValidMoves = Integer.parseInt(cardPieces[++fieldIndex]);
            thisCard.cardLocation = Integer.parseInt(cardPieces[++fieldIndex]);
            thisCard.cardPosition = Integer.parseInt(cardPieces[++fieldIndex]);
            thisCard.isTouchBegan=Boolean.parseBoolean(cardPieces[++fieldIndex]);
            thisCard.isDragable=Boolean.parseBoolean(cardPieces[++fieldIndex]);
            thisCard.isTapped=Boolean.parseBoolean(cardPieces[++fieldIndex]);
            thisCard.isFaceup=Boolean.parseBoolean(cardPieces[++fieldIndex]);
            thisCard.isParent=Boolean.parseBoolean(cardPieces[++fieldIndex]);
            thisCard.isChild=Boolean.parseBoolean(cardPieces[++fieldIndex]);
            thisCard.isRed=Boolean.parseBoolean(cardPieces[++fieldIndex]);
            thisCard.hasValidMove=Boolean.parseBoolean(cardPieces[++fieldIndex]);
            thisCard.isStock=Boolean.parseBoolean(cardPieces[++fieldIndex]);
            thisCard.isWaste=Boolean.parseBoolean(cardPieces[++fieldIndex]);
            thisCard.isFoundation=Boolean.parseBoolean(cardPieces[++fieldIndex]);
            thisCard.isTableau=Boolean.parseBoolean(cardPieces[++fieldIndex]);
        }
        // Card views are moved only after all 52 cards hold their restored values.
        updateAllCardsPosition();
    }




    @Override
    public boolean onTouch(View viewTapped, MotionEvent event) {

        // Touches are ignored in win states 100 and 50. Returning false on ACTION_DOWN leaves the
        // gesture unconsumed, so no MOVE or UP for it reaches this listener.
        if (intWinState == 100 || intWinState == 50) return false;
        // While the settings overlay is showing, cards take no touches.
        if (settingsBackground.getVisibility() == View.VISIBLE) return false;

        // Raw screen coordinates keep the drag origin fixed even while the touched view itself is
        // being moved.
        int touchEventX = (int) event.getRawX();
        int touchEventY = (int) event.getRawY();

        // Masking the pointer index off means ACTION_POINTER_DOWN/UP from a second finger match no
        // case and are ignored.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {

                isTouchingScreen = true;

                didDrag = false;

                dragMaxX = 0.0;
                dragMaxY = 0.0;

                dragStartX = touchEventX;
                dragStartY = touchEventY;

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)viewTapped.getLayoutParams();
                
                int x_cord = layoutParams.leftMargin;
                int y_cord = layoutParams.topMargin;

                touchesBegan(viewTapped, touchEventX, touchEventY);

                break;
            }
            case MotionEvent.ACTION_UP: {

                isTouchingScreen = false;

                // a touch that barely moved counts as a tap
                if (dragMaxX <= cardWidth * 0.2 && dragMaxY <= cardWidth * 0.2) {

                    // The tap test uses the furthest each axis ever strayed from the start, not
                    // the release point, so a drag that returns to its origin is still a drag.
                    // With cardWidth 100 px the limit is 20 px on each axis.
                    if (handleTap(viewTapped, false, 0)) {
                        TOSAnalytics.getInstance().sendEventOnce("cCardTapFirst");

                        // Only taps that handleTap accepts are counted. The count is read,
                        // incremented and written back, so it survives restarts.
                        int countTaps = data.getInt("countTaps", 0);
                        countTaps++;
                        editor.putInt("countTaps", countTaps);
                        editor.apply();
                    }
                    else {
                        TOSAnalytics.getInstance().sendEventOnce("cInvalidMoveFirst");
                        // A rejected tap is finished like a drop at the release point.
                        touchesEnded(viewTapped, touchEventX, touchEventY);
                    }

                }
                else {
                    touchesEnded(viewTapped, touchEventX, touchEventY);
                }

                break;
            }
            case MotionEvent.ACTION_MOVE: {

                isTouchingScreen = true;

                didDrag = true;

                touchesMoved(viewTapped, touchEventX, touchEventY);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)viewTapped.getLayoutParams();
                
                int x_cord = layoutParams.leftMargin;
                int y_cord = layoutParams.topMargin;

                // The largest distance from the start is kept per axis, so a later smaller offset
                // never lowers it.
                double deltaX = Math.abs(touchEventX - dragStartX);
                double deltaY = Math.abs(touchEventY - dragStartY);

                if (dragMaxX < deltaX) dragMaxX = deltaX;
                if (dragMaxY < deltaY) dragMaxY = deltaY;

                break;
            }
        }

        return true;
    }

    /**
     * Swaps in a fresh banner for whichever mediator is active. The old view is removed and
     * destroyed before the replacement is fetched. Any other mediator string leaves banners
     * untouched.
     */
    private void bannerAdLoaded() {

        RelativeLayout rl = findViewById(R.id.mainLayout);

        //determine type of ads loaded and proceed accordingly
        if (TOSAdHelper.getInstance().mediator.equals("APPLOVIN")) {

            if (alBanner != null) {
                rl.removeView(alBanner);
                alBanner.destroy();
                alBanner = null;
            }

            alBanner = TOSAdHelper.getInstance().alBannerForUnitId(TOSUniques.APPLOVIN_BANNER_ID);

            if (alBanner == null) {
                return;
            }

            alBanner.setBackgroundColor(Color.TRANSPARENT);

            // A view may have only one parent, and addView throws if it already has one, so it is
            // detached first. The cast assumes that parent is a RelativeLayout.
            if (alBanner.getParent() != null) {
                ((RelativeLayout) alBanner.getParent()).removeView(alBanner);
            }

            // placeBanner reads the alBanner field, so it has to run after the field is assigned
            // and before the view is added.
            placeBanner();

            rl.addView(alBanner);

        }
        else if (TOSAdHelper.getInstance().mediator.equals("ADMOB")) {

            if (amBanner != null) {
                rl.removeView(amBanner);
                amBanner.destroy();
                amBanner = null;
            }

            amBanner = TOSAdHelper.getInstance().amBannerForUnitId(TOSUniques.ADMOB_BANNER_ID);

            if (amBanner == null) {
                return;
            }

            if (amBanner.getParent() != null) {
                ((RelativeLayout) amBanner.getParent()).removeView(amBanner);
            }

            placeBanner();

            rl.addView(amBanner);

        }

    }

    /**
     * 50 dp in pixels, the same height placeBanner uses. At density 2.0 this is 100 px.
     */
    public int getBannerHeight() {

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, TOSApplication.getAppContext().getResources().getDisplayMetrics());

    }

    private void placeBanner() {

        int dpHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, TOSApplication.getAppContext().getResources().getDisplayMetrics());
        int dpWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, TOSApplication.getAppContext().getResources().getDisplayMetrics());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Centres a 320 dp banner. On a 1080 px screen at density 3.0 it is 960 px wide, with a
        // left margin of 60 px.
        layoutParams.leftMargin = (int)((TOSUtilities.SCREEN_WIDTH() - dpWidth) / 2);
        // The fractional part of bannerYOffset is dropped.
        layoutParams.topMargin = (int)bannerYOffset;
        layoutParams.width = dpWidth;
        layoutParams.height = dpHeight;

        if (TOSAdHelper.getInstance().mediator.equals("APPLOVIN")) {
            alBanner.setLayoutParams(layoutParams);
        }
        else if (TOSAdHelper.getInstance().mediator.equals("ADMOB")) {
            amBanner.setLayoutParams(layoutParams);
        }

    }

    private void interstitialShown(String adUnitId) {

        // Every full-screen impression updates the timestamp, whichever ad unit it came from.
        TOSAdalytics.getInstance().lastFullImpTimestamp = TOSUtilities.NOW_MICROS();

        List<String> onResumeFulls = new ArrayList<>();
        onResumeFulls.add(TOSApplication.getAppContext().getString(R.string.kFreeCellAdMobFullOnResume));
        onResumeFulls.add(TOSApplication.getAppContext().getString(R.string.kFreeCellAppLovinFullOnResume));

        List<String> newGameFulls = new ArrayList<>();
        newGameFulls.add(TOSApplication.getAppContext().getString(R.string.kFreeCellAdMobFullNewGame));
        newGameFulls.add(TOSApplication.getAppContext().getString(R.string.kFreeCellAppLovinFullNewGame));

        List<String> gameWonFulls = new ArrayList<>();
        gameWonFulls.add(TOSApplication.getAppContext().getString(R.string.kFreeCellAdMobFullGameWon));
        gameWonFulls.add(TOSApplication.getAppContext().getString(R.string.kFreeCellAppLovinFullGameWon));

        if (gameWonFulls.contains(adUnitId)) {
            // The flag is consumed by showNewGameInterstitial, which passes its inverse to
            // showFull and then clears it.
            TOSUniques.getInstance().gameWonInterstitialJustShown = true;
        }

    }

    private void interstitialDismissed(String adUnitId) {

        List<String> onResumeFulls = new ArrayList<>();
        onResumeFulls.add(TOSApplication.getAppContext().getString(R.string.kFreeCellAdMobFullOnResume));
        onResumeFulls.add(TOSApplication.getAppContext().getString(R.string.kFreeCellAppLovinFullOnResume));

        List<String> newGameFulls = new ArrayList<>();
        newGameFulls.add(TOSApplication.getAppContext().getString(R.string.kFreeCellAdMobFullNewGame));
        newGameFulls.add(TOSApplication.getAppContext().getString(R.string.kFreeCellAppLovinFullNewGame));

        List<String> gameWonFulls = new ArrayList<>();
        gameWonFulls.add(TOSApplication.getAppContext().getString(R.string.kFreeCellAdMobFullGameWon));
        gameWonFulls.add(TOSApplication.getAppContext().getString(R.string.kFreeCellAppLovinFullGameWon));

        if (gameWonFulls.contains(adUnitId)) {
            TOSUniques.getInstance().gameWonInterstitialJustShown = true;

            // The win animation starts only once the game-won ad has been closed.
            winAnimation();
        }

        if (newGameFulls.contains(adUnitId)) {

            // After a new-game ad closes, card positions and stacking are rebuilt.
            updateAllCardsPosition();
            resetZIndex();

        }

    }

    public boolean showGameWonInterstitial() {

        String adUnitId = getString(TOSAdHelper.getInstance().mediator.equals("APPLOVIN") ? R.string.kFreeCellAppLovinFullGameWon : R.string.kFreeCellAdMobFullGameWon);

        boolean didShow = TOSAdHelper.getInstance().showFull(adUnitId, true);

        // Returns true when showFull reports that no ad was shown.
        return !didShow;

    }

    public void showNewGameInterstitial() {

        String adUnitId = getString(TOSAdHelper.getInstance().mediator.equals("APPLOVIN") ? R.string.kFreeCellAppLovinFullNewGame : R.string.kFreeCellAdMobFullNewGame);

        // Right after a game-won ad this passes false. The flag is then cleared, so only the first
        // new-game call after such an ad is affected.
        TOSAdHelper.getInstance().showFull(adUnitId, !TOSUniques.getInstance().gameWonInterstitialJustShown);

        TOSUniques.getInstance().gameWonInterstitialJustShown = false;

    }

    public void resetDevModeCounter() {

        editor.putInt("devModeCounter", 0);
        editor.apply();

    }

    public void addToDevModeCounter() {

        int devModeCounter = data.getInt("devModeCounter", 0);
        devModeCounter++;

        editor.putInt("devModeCounter", devModeCounter);
        editor.apply();

    }

    public void checkForDevMode() {

        int devModeCounter = data.getInt("devModeCounter", 0);
        // Fires only at exactly 10. Higher counts do nothing until resetDevModeCounter runs.
        if(devModeCounter == 10) TOSUtilities.showDevModeDialog();

    }

    public void hideSettings() {
        // Closing settings resets the counter, so the 10 presses must all happen in one opening of
        // the panel.
        resetDevModeCounter();
        settingsBtnBackgroundCover.setVisibility(View.INVISIBLE);
        settingsBackground.setVisibility(View.INVISIBLE);
        settingsLblTime.setVisibility(View.INVISIBLE);
        settingsLblMoveCount.setVisibility(View.INVISIBLE);
        settingsLblScore.setVisibility(View.INVISIBLE);
        settingsLblWins.setVisibility(View.INVISIBLE);
        settingsLblPlayed.setVisibility(View.INVISIBLE);
        settingsLblTimeLabel.setVisibility(View.INVISIBLE);
        settingsLblMoveCountLabel.setVisibility(View.INVISIBLE);
        settingsLblScoreLabel.setVisibility(View.INVISIBLE);
        settingsLblWinsLabel.setVisibility(View.INVISIBLE);
        settingsLblPlayedLabel.setVisibility(View.INVISIBLE);
        settingsLblIsAutoMove.setVisibility(View.INVISIBLE);
        settingsLblIsLabelsShown.setVisibility(View.INVISIBLE);
        settingsLblIsSoundOn.setVisibility(View.INVISIBLE);
        settingsLblIsAnimations.setVisibility(View.INVISIBLE);
        settingsLblIsLeftHand.setVisibility(View.INVISIBLE);
        settingsSwitchIsAutoMove.setVisibility(View.INVISIBLE);
        settingsSwitchIsLabelsShown.setVisibility(View.INVISIBLE);
        settingsSwitchIsSoundOn.setVisibility(View.INVISIBLE);
        settingsSwitchIsAnimations.setVisibility(View.INVISIBLE);
        settingsSwitchIsLeftHand.setVisibility(View.INVISIBLE);
        settingsBtnClose.setVisibility(View.INVISIBLE);
        settingsBtnPP.setVisibility(View.INVISIBLE);
        settingsBtnHowToPlay.setVisibility(View.INVISIBLE);
        segmentedControlAll.setVisibility(View.INVISIBLE);
        segmentedControl1Card.setVisibility(View.INVISIBLE);
        segmentedControl3Card.setVisibility(View.INVISIBLE);
    }

    public void showSettings() {
        settingsBtnBackgroundCover.setVisibility(View.VISIBLE);
        settingsBackground.setVisibility(View.VISIBLE);
        settingsLblTime.setVisibility(View.VISIBLE);
        settingsLblMoveCount.setVisibility(View.VISIBLE);
        settingsLblScore.setVisibility(View.VISIBLE);
        settingsLblWins.setVisibility(View.VISIBLE);
        settingsLblPlayed.setVisibility(View.VISIBLE);
        settingsLblTimeLabel.setVisibility(View.VISIBLE);
        settingsLblMoveCountLabel.setVisibility(View.VISIBLE);
        settingsLblScoreLabel.setVisibility(View.VISIBLE);
        settingsLblWinsLabel.setVisibility(View.VISIBLE);
        settingsLblPlayedLabel.setVisibility(View.VISIBLE);
        settingsLblIsAutoMove.setVisibility(View.VISIBLE);
        settingsLblIsLabelsShown.setVisibility(View.VISIBLE);
        settingsLblIsSoundOn.setVisibility(View.VISIBLE);
        settingsLblIsAnimations.setVisibility(View.VISIBLE);
        settingsLblIsLeftHand.setVisibility(View.VISIBLE);
        settingsSwitchIsAutoMove.setVisibility(View.VISIBLE);
        settingsSwitchIsLabelsShown.setVisibility(View.VISIBLE);
        settingsSwitchIsSoundOn.setVisibility(View.VISIBLE);
        settingsSwitchIsAnimations.setVisibility(View.VISIBLE);
        settingsSwitchIsLeftHand.setVisibility(View.VISIBLE);
        settingsBtnClose.setVisibility(View.VISIBLE);
        settingsBtnPP.setVisibility(View.VISIBLE);
        settingsBtnHowToPlay.setVisibility(View.VISIBLE);
        // The segmented controls stay hidden here even though they are raised with the rest below.
        segmentedControlAll.setVisibility(View.INVISIBLE);
        segmentedControl1Card.setVisibility(View.INVISIBLE);
        segmentedControl3Card.setVisibility(View.INVISIBLE);

        // Each bringToFront puts its view above all earlier ones, so the background cover and
        // panel go first and the labels and switches land on top.
        settingsBtnBackgroundCover.bringToFront();
        settingsBackground.bringToFront();
        settingsLblTime.bringToFront();
        settingsLblMoveCount.bringToFront();
        settingsLblScore.bringToFront();
        settingsLblWins.bringToFront();
        settingsLblPlayed.bringToFront();
        settingsLblTimeLabel.bringToFront();
        settingsLblMoveCountLabel.bringToFront();
        settingsLblScoreLabel.bringToFront();
        settingsLblWinsLabel.bringToFront();
        settingsLblPlayedLabel.bringToFront();
        settingsLblIsAutoMove.bringToFront();
        settingsLblIsLabelsShown.bringToFront();
        settingsLblIsSoundOn.bringToFront();
        settingsLblIsAnimations.bringToFront();
        settingsLblIsLeftHand.bringToFront();
        settingsSwitchIsAutoMove.bringToFront();
        settingsSwitchIsLabelsShown.bringToFront();
        settingsSwitchIsSoundOn.bringToFront();
        settingsSwitchIsAnimations.bringToFront();
        settingsSwitchIsLeftHand.bringToFront();
        settingsBtnClose.bringToFront();
        settingsBtnPP.bringToFront();
        settingsBtnHowToPlay.bringToFront();
        segmentedControlAll.bringToFront();
        segmentedControl1Card.bringToFront();
        segmentedControl3Card.bringToFront();

        // Labels are refreshed after the overlay is shown, so it always displays the stored
        // values.
        updateLabelsFromDB();

        if (TOSAdHelper.getInstance().mediator.equals("APPLOVIN")) {

            // The banner is raised last so the settings overlay does not cover it.
            if (alBanner != null) alBanner.bringToFront();

        }
        else if (TOSAdHelper.getInstance().mediator.equals("ADMOB")) {

            if (amBanner != null) amBanner.bringToFront();

        }
    }


/**
 * Builds the settings overlay in code and adds every view to mainLayout. All sizes are pixels
 * derived from SCREEN_WIDTH: with SCREEN_WIDTH 1000 the panel is 900 x 1080 at x 50, with its top
 * at foundationOffsetY. Each call adds a fresh set of views and repoints the fields at them. data,
 * editor, the colors and the size fields must be set first.
 */
public void createSettingsView()
{
    double boxWidth = SCREEN_WIDTH * .9;
    double boxHeight = boxWidth * 1.2;
    double boxPosX = (SCREEN_WIDTH - boxWidth)/2;
    double boxPosY = foundationOffsetY;
    double autoStatHeight = boxHeight * .05;
    double autoStatPosY = boxHeight * .17;
    double labelSize = boxHeight * .03;
    double autoLableY = boxHeight * .23;
    double switchesPosY = boxHeight * .38;
    double switchesHeight = boxHeight * .14;
    double switchHeight = boxHeight * .04;
    double switchPadding = boxHeight * .015;
    double switchWidth = boxHeight * .75;
    double labelTextSize = switchHeight * .8;
    double leaderboardTitlePadding = boxHeight * .02;
    double leaderBoardPosX = boxHeight * .08;
    double leaderboardTextSize = autoStatHeight * .9;
    double segmentedControlWidth = 0.8 * boxWidth;
    double segmentedControlLblTextSize = labelSize * .9;
    // Used as the width of each of the three segments and of each stat column. With boxWidth 900:
    // control width 720, each segment 240, control starting 90 in from the panel edge, buttonWidth
    // 144.
    double segmentedControlHeight = segmentedControlWidth/3;
    double segmentedControlPosX = (boxWidth - segmentedControlWidth)/2;
    double buttonWidth = segmentedControlWidth/5;

    // Stroke width of the segment borders, 0.5% of the panel height: 5.4 with boxHeight 1080,
    // truncated to 5 px where used.
    segmentedControlBoarderSize = boxHeight * .005;
    // Used as the height of the segmented control, which starts autoStatHeight below the panel
    // top. leaderInt is therefore the control's bottom edge, and stats and switches are placed
    // from there. With boxHeight 1080: switchHeight 43.2, control height 86.4, leaderInt 54 + 86.4
    // = 140.4.
    double segmentedControlPosY = switchHeight * 2;

    final double leaderInt = autoStatHeight + segmentedControlPosY;

	// Dimming layer added first, so every later view here is drawn above it. A tap outside the
	// panel lands on this cover and closes settings.
	settingsBtnBackgroundCover = new TextView(this);
	RelativeLayout parentLayout4 = findViewById(R.id.mainLayout);
	settingsBtnBackgroundCover.setPadding(0,0,0,0);
	RelativeLayout.LayoutParams p_settingsBtnBackgroundCover = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	
	p_settingsBtnBackgroundCover.leftMargin = 0;
	p_settingsBtnBackgroundCover.topMargin = 0;
	p_settingsBtnBackgroundCover.width = (int) deviceSetWidth;
	// 1.5 times deviceSetHeight makes the cover reach past the recorded screen height.
	p_settingsBtnBackgroundCover.height = (int) (deviceSetHeight * 1.5);
	
	settingsBtnBackgroundCover.setLayoutParams(p_settingsBtnBackgroundCover);
	settingsBtnBackgroundCover.setText("");
	settingsBtnBackgroundCover.setGravity(Gravity.CENTER | Gravity.CENTER);
	settingsBtnBackgroundCover.setBackgroundColor(colorBlack);
	settingsBtnBackgroundCover.setAlpha(.5f);
	settingsBtnBackgroundCover.setTextColor(labelColor);
	// Text sizes are raw pixels derived from the panel, so they scale with screen width and ignore
	// the user's font size setting.
	settingsBtnBackgroundCover.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)labelTextSize);
	settingsBtnBackgroundCover.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
			hideSettings();
        }
    });
	parentLayout4.addView(settingsBtnBackgroundCover);

	settingsBackground = new TextView(this);
	RelativeLayout parentLayout3 = findViewById(R.id.mainLayout);
	settingsBackground.setPadding(0,0,0,0);
	RelativeLayout.LayoutParams p_settingsBackground = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	p_settingsBackground.leftMargin = (int) boxPosX;
	p_settingsBackground.topMargin = (int) boxPosY;
	p_settingsBackground.width = (int) boxWidth;
	p_settingsBackground.height = (int) boxHeight;

	settingsBackground.setLayoutParams(p_settingsBackground);
	settingsBackground.setText("");
	settingsBackground.setGravity(Gravity.CENTER | Gravity.CENTER);
	// The rounded, bordered drawable set below replaces this flat color; the drawable is what
	// shows.
	settingsBackground.setBackgroundColor(colorBlack);
	settingsBackground.setTextColor(labelColor);
	settingsBackground.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)labelTextSize);
	// Swallows taps so they do not reach the cover behind the panel
	settingsBackground.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {

        }
    });
	parentLayout3.addView(settingsBackground);

    // Corner radius follows card size and the border follows panel size. With cardWidth 120 and
    // boxHeight 1080: radius 12 px, stroke 10 px (10.8 truncated).
    int radius = (int)(cardWidth/10);
    int borderSize = (int)(.01 * boxHeight);

    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
    gradientDrawable.setStroke(borderSize, colorWhite);
    gradientDrawable.setCornerRadius(radius);
    gradientDrawable.setColor(colorBlack);

    settingsBackground.setBackgroundDrawable(gradientDrawable);

	RelativeLayout parentLayout5 = findViewById(R.id.mainLayout);
	settingsLblTime = new TextView(this);
	settingsLblTime.setPadding(0, 0, 0, 0);
	RelativeLayout.LayoutParams p_settingsLblTime = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	// Stat values sit in three columns under the segments; column i starts i *
	// segmentedControlHeight from the control's left edge.
	p_settingsLblTime.leftMargin = (int) (boxPosX + segmentedControlPosX + (segmentedControlHeight * 0));
	// Values sit 17% of the panel height below leaderInt and their captions 23% below; with
	// boxHeight 1080 that is 183.6 and 248.4 px.
	p_settingsLblTime.topMargin = (int) (boxPosY + leaderInt + autoStatPosY);
	p_settingsLblTime.width = (int) (segmentedControlHeight);
	p_settingsLblTime.height = (int) (autoStatHeight);

	settingsLblTime.setLayoutParams(p_settingsLblTime);
	settingsLblTime.setText("0:00");
	settingsLblTime.setGravity(Gravity.CENTER| Gravity.CENTER);
	settingsLblTime.setTextColor(labelColor);
	settingsLblTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)leaderboardTextSize);
	parentLayout5.addView(settingsLblTime);

	RelativeLayout parentLayout6 = findViewById(R.id.mainLayout);
	settingsLblMoveCount = new TextView(this);
	settingsLblMoveCount.setPadding(0, 0, 0, 0);
	RelativeLayout.LayoutParams p_settingsLblMoveCount = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	p_settingsLblMoveCount.leftMargin = (int) (boxPosX + segmentedControlPosX + (segmentedControlHeight * 1));
	p_settingsLblMoveCount.topMargin = (int) (boxPosY + leaderInt + autoStatPosY);
	p_settingsLblMoveCount.width = (int) (segmentedControlHeight);
	p_settingsLblMoveCount.height = (int) (autoStatHeight);

	settingsLblMoveCount.setLayoutParams(p_settingsLblMoveCount);
	settingsLblMoveCount.setText("0");
	settingsLblMoveCount.setGravity(Gravity.CENTER| Gravity.CENTER);
	settingsLblMoveCount.setTextColor(labelColor);
	settingsLblMoveCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)leaderboardTextSize);
	parentLayout6.addView(settingsLblMoveCount);

	RelativeLayout parentLayout7 = findViewById(R.id.mainLayout);
	settingsLblScore = new TextView(this);
	settingsLblScore.setPadding(0, 0, 0, 0);
	RelativeLayout.LayoutParams p_settingsLblScore = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	p_settingsLblScore.leftMargin = (int) (boxPosX + segmentedControlPosX + (segmentedControlHeight * 2));
	p_settingsLblScore.topMargin = (int) (boxPosY + leaderInt + autoStatPosY);
	p_settingsLblScore.width = (int) (segmentedControlHeight);
	p_settingsLblScore.height = (int) (autoStatHeight);

	settingsLblScore.setLayoutParams(p_settingsLblScore);
	settingsLblScore.setText("0");
	settingsLblScore.setGravity(Gravity.CENTER| Gravity.CENTER);
	settingsLblScore.setTextColor(labelColor);
	settingsLblScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)leaderboardTextSize);
	parentLayout7.addView(settingsLblScore);

	RelativeLayout parentLayout8 = findViewById(R.id.mainLayout);
	settingsLblTimeLabel = new TextView(this);
	settingsLblTimeLabel.setPadding(0, 0, 0, 0);
	RelativeLayout.LayoutParams p_settingsLblTimeLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	p_settingsLblTimeLabel.leftMargin = (int) (boxPosX + segmentedControlPosX + (segmentedControlHeight * 0));
	p_settingsLblTimeLabel.topMargin = (int) (boxPosY + leaderInt + autoLableY);
	p_settingsLblTimeLabel.width = (int) (segmentedControlHeight);
	p_settingsLblTimeLabel.height = (int) (labelSize);

	settingsLblTimeLabel.setLayoutParams(p_settingsLblTimeLabel);
	settingsLblTimeLabel.setText(R.string.Best_Time);
	settingsLblTimeLabel.setGravity(Gravity.CENTER| Gravity.CENTER);
	settingsLblTimeLabel.setTextColor(labelColor);
	settingsLblTimeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)segmentedControlLblTextSize);
	parentLayout8.addView(settingsLblTimeLabel);

	RelativeLayout parentLayout9 = findViewById(R.id.mainLayout);
	settingsLblMoveCountLabel = new TextView(this);
	settingsLblMoveCountLabel.setPadding(0, 0, 0, 0);
	RelativeLayout.LayoutParams p_settingsLblMoveCountLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	p_settingsLblMoveCountLabel.leftMargin = (int) (boxPosX + segmentedControlPosX + (segmentedControlHeight * 1));
	p_settingsLblMoveCountLabel.topMargin = (int) (boxPosY + leaderInt + autoLableY);
	p_settingsLblMoveCountLabel.width = (int) (segmentedControlHeight);
	p_settingsLblMoveCountLabel.height = (int) (labelSize);

	settingsLblMoveCountLabel.setLayoutParams(p_settingsLblMoveCountLabel);
	settingsLblMoveCountLabel.setText(R.string.Best_Moves);
	settingsLblMoveCountLabel.setGravity(Gravity.CENTER| Gravity.CENTER);
	settingsLblMoveCountLabel.setTextColor(labelColor);
	settingsLblMoveCountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)segmentedControlLblTextSize);
	parentLayout9.addView(settingsLblMoveCountLabel);

	RelativeLayout parentLayout10 = findViewById(R.id.mainLayout);
	settingsLblScoreLabel = new TextView(this);
	settingsLblScoreLabel.setPadding(0, 0, 0, 0);
	RelativeLayout.LayoutParams p_settingsLblScoreLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	p_settingsLblScoreLabel.leftMargin = (int) (boxPosX + segmentedControlPosX + (segmentedControlHeight * 2));
	p_settingsLblScoreLabel.topMargin = (int) (boxPosY + leaderInt + autoLableY);
	p_settingsLblScoreLabel.width = (int) (segmentedControlHeight);
	p_settingsLblScoreLabel.height = (int) (labelSize);

	settingsLblScoreLabel.setLayoutParams(p_settingsLblScoreLabel);
	settingsLblScoreLabel.setText(R.string.Best_Score);
	settingsLblScoreLabel.setGravity(Gravity.CENTER| Gravity.CENTER);
	settingsLblScoreLabel.setTextColor(labelColor);
	settingsLblScoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)segmentedControlLblTextSize);
	parentLayout10.addView(settingsLblScoreLabel);

    final double leaderV2 = autoStatHeight;

	RelativeLayout parentLayout13 = findViewById(R.id.mainLayout);
	settingsLblWins= new TextView(this);
	settingsLblWins.setPadding(0, 0, 0, 0);
	RelativeLayout.LayoutParams p_settingsLblWins = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	// Wins and played use a five-column grid of buttonWidth and take columns 1 and 3. With
	// buttonWidth 144 they start 144 and 432 px past the control's left edge.
	p_settingsLblWins.leftMargin = (int) ((buttonWidth * 1) + boxPosX + segmentedControlPosX);
	p_settingsLblWins.topMargin = (int) (boxPosY + leaderInt + leaderV2);
	p_settingsLblWins.width = (int) (buttonWidth);
	p_settingsLblWins.height = (int) (autoStatHeight);

	settingsLblWins.setLayoutParams(p_settingsLblWins);
	settingsLblWins.setText("0");
	settingsLblWins.setGravity(Gravity.CENTER| Gravity.CENTER);
	settingsLblWins.setTextColor(labelColor);
	settingsLblWins.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)leaderboardTextSize);
	parentLayout13.addView(settingsLblWins);

	RelativeLayout parentLayout14 = findViewById(R.id.mainLayout);
	settingsLblPlayed = new TextView(this);
	settingsLblPlayed.setPadding(0, 0, 0, 0);
	RelativeLayout.LayoutParams p_settingsLblPlayed = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	p_settingsLblPlayed.leftMargin = (int) ((buttonWidth * 3) + boxPosX + segmentedControlPosX);
	p_settingsLblPlayed.topMargin = (int) (boxPosY + leaderInt + leaderV2);
	p_settingsLblPlayed.width = (int) (buttonWidth);
	p_settingsLblPlayed.height = (int) (autoStatHeight);

	settingsLblPlayed.setLayoutParams(p_settingsLblPlayed);
	settingsLblPlayed.setText("0");
	settingsLblPlayed.setGravity(Gravity.CENTER| Gravity.CENTER);
	settingsLblPlayed.setTextColor(labelColor);
	settingsLblPlayed.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)leaderboardTextSize);
	parentLayout14.addView(settingsLblPlayed);

	RelativeLayout parentLayout15 = findViewById(R.id.mainLayout);
	settingsLblWinsLabel = new TextView(this);
	settingsLblWinsLabel.setPadding(0, 0, 0, 0);
	RelativeLayout.LayoutParams p_settingsLblWinsLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	p_settingsLblWinsLabel.leftMargin = (int) ((buttonWidth * 1) + boxPosX + segmentedControlPosX);
	// Caption and value share a top edge. The caption box is switchesHeight tall (0.14 of the
	// panel), against the value's autoStatHeight (0.05), and both center their text, so the
	// caption text lands below the value. With boxHeight 1080 the value text is centered 27 px
	// down and the caption text 75.6 px down.
	p_settingsLblWinsLabel.topMargin = (int) (boxPosY + leaderInt + leaderV2);
	p_settingsLblWinsLabel.width = (int) (buttonWidth);
	p_settingsLblWinsLabel.height = (int) (switchesHeight);

	settingsLblWinsLabel.setLayoutParams(p_settingsLblWinsLabel);
	settingsLblWinsLabel.setText(R.string.Wins);
	settingsLblWinsLabel.setGravity(Gravity.CENTER| Gravity.CENTER);
	settingsLblWinsLabel.setTextColor(labelColor);
	settingsLblWinsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)segmentedControlLblTextSize);
	parentLayout15.addView(settingsLblWinsLabel);

	RelativeLayout parentLayout16 = findViewById(R.id.mainLayout);
	settingsLblPlayedLabel = new TextView(this);
	settingsLblPlayedLabel.setPadding(0, 0, 0, 0);
	RelativeLayout.LayoutParams p_settingsLblPlayedLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	p_settingsLblPlayedLabel.leftMargin = (int) ((buttonWidth * 3) + boxPosX + segmentedControlPosX);
	p_settingsLblPlayedLabel.topMargin = (int) (boxPosY + leaderInt + leaderV2);
	p_settingsLblPlayedLabel.width = (int) (buttonWidth);
	p_settingsLblPlayedLabel.height = (int) (switchesHeight);

	settingsLblPlayedLabel.setLayoutParams(p_settingsLblPlayedLabel);
	settingsLblPlayedLabel.setText(R.string.Played);
	settingsLblPlayedLabel.setGravity(Gravity.CENTER| Gravity.CENTER);
	settingsLblPlayedLabel.setTextColor(labelColor);
	settingsLblPlayedLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)segmentedControlLblTextSize);
	
	parentLayout16.addView(settingsLblPlayedLabel);

	RelativeLayout parentLayout17 = findViewById(R.id.mainLayout);
	settingsLblIsAutoMove = new TextView(this);
	settingsLblIsAutoMove.setPadding(0, 0, 0, 0);
	RelativeLayout.LayoutParams p_settingsLblIsAutoMove = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	p_settingsLblIsAutoMove.leftMargin = (int) ((boxWidth * .15) + boxPosX + leaderBoardPosX);
	// Row i of the switch list starts i * (switchHeight + switchPadding + leaderboardTitlePadding)
	// below the first. With boxHeight 1080 that step is 43.2 + 16.2 + 21.6 = 81 px. Each checkbox
	// uses the same row top as its label.
	p_settingsLblIsAutoMove.topMargin = (int) (boxPosY + leaderInt + switchesPosY + (0 * switchHeight) + (switchPadding * 0) + (0 * leaderboardTitlePadding));
	p_settingsLblIsAutoMove.width = (int) (switchWidth);
	p_settingsLblIsAutoMove.height = (int) (switchHeight);

	settingsLblIsAutoMove.setLayoutParams(p_settingsLblIsAutoMove);
	settingsLblIsAutoMove.setText(R.string.Auto_Move);
	settingsLblIsAutoMove.setGravity(Gravity.LEFT);
	settingsLblIsAutoMove.setTextColor(labelColor);
	settingsLblIsAutoMove.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)labelTextSize);
    settingsLblIsAutoMove.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Counts every tap on this setting in either direction, not only when it turns on.
            // apply() updates the in-memory preferences at once, so the next getInt sees this
            // value even before the disk write finishes.
            int countAuto = data.getInt("countAutoMoveSettingChange", 0) + 1 ;
            editor.putInt("countAutoMoveSettingChange", countAuto);
            editor.apply();

            resetDevModeCounter();
			// Tapping the label flips the checkbox by hand. setChecked fires no click listener, so
			// this handler writes the preference itself and has to stay in step with the checkbox
			// handler further down.
			if (settingsSwitchIsAutoMove.isChecked())
            {
				settingsSwitchIsAutoMove.setChecked(false);
                
                editor.putBoolean("isAutoMove", false);
                editor.apply();
			}
            else
            {
				settingsSwitchIsAutoMove.setChecked(true);
                // Turning auto move on, from the label or the checkbox, calls hideAutoWin.
                hideAutoWin();
                
                editor.putBoolean("isAutoMove", true);
                editor.apply();

            }
        }
    });
	parentLayout17.addView(settingsLblIsAutoMove);

	RelativeLayout parentLayout18 = findViewById(R.id.mainLayout);
	settingsLblIsLabelsShown = new TextView(this);
	settingsLblIsLabelsShown.setPadding(0, 0, 0, 0);
	RelativeLayout.LayoutParams p_settingsLblIsLabelsShown = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	p_settingsLblIsLabelsShown.leftMargin = (int) ((boxWidth * .15) + boxPosX + leaderBoardPosX);
	p_settingsLblIsLabelsShown.topMargin = (int) (boxPosY + leaderInt + switchesPosY + (1 * switchHeight) + (switchPadding * 1) + (1 * leaderboardTitlePadding));
	p_settingsLblIsLabelsShown.width = (int) (switchWidth);
	p_settingsLblIsLabelsShown.height = (int) (switchHeight);

	settingsLblIsLabelsShown.setLayoutParams(p_settingsLblIsLabelsShown);
	settingsLblIsLabelsShown.setText(R.string.Show_Scoring);
	settingsLblIsLabelsShown.setGravity(Gravity.LEFT);
	settingsLblIsLabelsShown.setTextColor(labelColor);
	settingsLblIsLabelsShown.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)labelTextSize);
    settingsLblIsLabelsShown.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            resetDevModeCounter();
			if (settingsSwitchIsLabelsShown.isChecked())
            {
				settingsSwitchIsLabelsShown.setChecked(false);
                
                editor.putBoolean("isLabelsShown", false);
                editor.apply();
			}
            else
            {
				settingsSwitchIsLabelsShown.setChecked(true);
                
                editor.putBoolean("isLabelsShown", true);
                editor.apply();
			}

			// The new value is saved before these three run. Keep that order if any of them reads
			// the preference.
			hideOrShowLabels();
			placeLayout();
			updateAllCardsPosition();
        }
    });
	parentLayout18.addView(settingsLblIsLabelsShown);

	RelativeLayout parentLayout19 = findViewById(R.id.mainLayout);
	settingsLblIsSoundOn = new TextView(this);
	settingsLblIsSoundOn.setPadding(0, 0, 0, 0);
	RelativeLayout.LayoutParams p_settingsLblIsSoundOn = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	p_settingsLblIsSoundOn.leftMargin = (int) ((boxWidth * .15) + boxPosX + leaderBoardPosX);
	p_settingsLblIsSoundOn.topMargin = (int) (boxPosY + leaderInt + switchesPosY + (2 * switchHeight) + (switchPadding * 2) + (2 * leaderboardTitlePadding));
	p_settingsLblIsSoundOn.width = (int) (switchWidth);
	p_settingsLblIsSoundOn.height = (int) (switchHeight);

	settingsLblIsSoundOn.setLayoutParams(p_settingsLblIsSoundOn);
	settingsLblIsSoundOn.setText(R.string.Sound);
	settingsLblIsSoundOn.setGravity(Gravity.LEFT);
	settingsLblIsSoundOn.setTextColor(labelColor);
	settingsLblIsSoundOn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)labelTextSize);
    settingsLblIsSoundOn.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Sound taps call addToDevModeCounter, while every other setting calls
            // resetDevModeCounter. The animations toggle also calls checkForDevMode before its
            // reset.
            addToDevModeCounter();
			

			if (settingsSwitchIsSoundOn.isChecked())
            {
				settingsSwitchIsSoundOn.setChecked(false);
                
                editor.putBoolean("isSoundOn", false);
                editor.apply();
			}
            else
            {
				settingsSwitchIsSoundOn.setChecked(true);
                
                editor.putBoolean("isSoundOn", true);
                editor.apply();
			}
        }
    });
	parentLayout19.addView(settingsLblIsSoundOn);

	RelativeLayout parentLayout20 = findViewById(R.id.mainLayout);
	settingsLblIsAnimations = new TextView(this);
	settingsLblIsAnimations.setPadding(0, 0, 0, 0);
	RelativeLayout.LayoutParams p_settingsLblIsAnimations = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	p_settingsLblIsAnimations.leftMargin = (int) ((boxWidth * .15) + boxPosX + leaderBoardPosX);
	p_settingsLblIsAnimations.topMargin = (int) (boxPosY + leaderInt + switchesPosY + (3 * switchHeight) + (switchPadding * 3) + (3 * leaderboardTitlePadding));
	p_settingsLblIsAnimations.width = (int) (switchWidth);
	p_settingsLblIsAnimations.height = (int) (switchHeight);

	settingsLblIsAnimations.setLayoutParams(p_settingsLblIsAnimations);
	settingsLblIsAnimations.setText(R.string.Card_Animations);
	settingsLblIsAnimations.setGravity(Gravity.LEFT);
	settingsLblIsAnimations.setTextColor(labelColor);
	settingsLblIsAnimations.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)labelTextSize);
    settingsLblIsAnimations.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
			// checkForDevMode runs before resetDevModeCounter. If the two are swapped, the check
			// always follows a reset.
			checkForDevMode();
            resetDevModeCounter();

			if (settingsSwitchIsAnimations.isChecked())
            {
				settingsSwitchIsAnimations.setChecked(false);
                editor.putBoolean("isAnimations", false);
                editor.apply();
			}
            else
            {
				settingsSwitchIsAnimations.setChecked(true);
                editor.putBoolean("isAnimations", true);
                editor.apply();
            }
        }
    });
	parentLayout20.addView(settingsLblIsAnimations);

	RelativeLayout parentLayout21 = findViewById(R.id.mainLayout);
	settingsLblIsLeftHand = new TextView(this);
	settingsLblIsLeftHand.setPadding(0, 0, 0, 0);
	RelativeLayout.LayoutParams p_settingsLblIsLeftHand = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	p_settingsLblIsLeftHand.leftMargin = (int) ((boxWidth * .15) + boxPosX + leaderBoardPosX);
	p_settingsLblIsLeftHand.topMargin = (int) (boxPosY + leaderInt + switchesPosY + (4 * switchHeight) + (switchPadding * 4) + (4 * leaderboardTitlePadding));
	p_settingsLblIsLeftHand.width = (int) (switchWidth);
	p_settingsLblIsLeftHand.height = (int) (switchHeight);

	settingsLblIsLeftHand.setLayoutParams(p_settingsLblIsLeftHand);
	settingsLblIsLeftHand.setText(R.string.Left_Hand_Mode);
	settingsLblIsLeftHand.setGravity(Gravity.LEFT);
	settingsLblIsLeftHand.setTextColor(labelColor);
	settingsLblIsLeftHand.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)labelTextSize);
    settingsLblIsLeftHand.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
			resetDevModeCounter();


			if (settingsSwitchIsLeftHand.isChecked())
            {
				settingsSwitchIsLeftHand.setChecked(false);
                editor.putBoolean("isLeftHand", false);
                editor.apply();
			}
            else
            {
				settingsSwitchIsLeftHand.setChecked(true);
                editor.putBoolean("isLeftHand", true);
                editor.apply();
			}

			hideOrShowLabels();
			placeLayout();
			updateAllCardsPosition();
			// Left-hand mode also calls showSettings after the relayout; the labels setting does
			// not.
			showSettings();
        }
    });
	parentLayout21.addView(settingsLblIsLeftHand);

    // Order matters here. A ColorStateList uses the first state set that matches, and the empty
    // set matches every state, so it must stay last or the checked color would never show.
    final int[][] states = new int[][]
    {
        new int[]{android.R.attr.state_checked}, // checked
        new int[]{}  // unchecked
    };

    final int[] colors = new int[]
    {
        colorRed,
        colorWhite,
    };

	RelativeLayout parentLayout22 = findViewById(R.id.mainLayout);
	settingsSwitchIsAutoMove = new CheckBox(this);
	settingsSwitchIsAutoMove.setPadding(0, 0, 0, 0);
	RelativeLayout.LayoutParams p_settingsSwitchIsAutoMove = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	// The checkbox sits left of its label. Labels start boxWidth * .15 further right, and the box
	// is nudged back by 0.3 * switchHeight. Its size is 2 * switchHeight wide by 1.25 *
	// switchHeight tall.
	p_settingsSwitchIsAutoMove.leftMargin = (int) (boxPosX + leaderBoardPosX + (switchHeight * -.3));
	p_settingsSwitchIsAutoMove.topMargin = (int) (boxPosY + leaderInt + switchesPosY + (0 * switchHeight) + (switchPadding * 0) + (0 * leaderboardTitlePadding)) + (int) (switchHeight * (0));
	p_settingsSwitchIsAutoMove.width = (int) (switchHeight * 2);
	p_settingsSwitchIsAutoMove.height = (int) (switchHeight * 1.25);

	settingsSwitchIsAutoMove.setLayoutParams(p_settingsSwitchIsAutoMove);
	// Red when checked and white otherwise, from the states and colors arrays above.
	CompoundButtonCompat.setButtonTintList(settingsSwitchIsAutoMove, new ColorStateList(states, colors));
	
	parentLayout22.addView(settingsSwitchIsAutoMove);

	// setChecked fires no OnClickListener, so restoring the saved state here does not bump
	// counters or rewrite preferences. The default decides what a first run shows: auto move off.
	settingsSwitchIsAutoMove.setChecked(data.getBoolean("isAutoMove", false));

	// Scale is applied around the view's center after layout, so the 1.4 times larger box does not
	// push neighbouring views. It may draw past its layout bounds.
	settingsSwitchIsAutoMove.setScaleX(1.4f);
	settingsSwitchIsAutoMove.setScaleY(1.4f);

	settingsSwitchIsAutoMove.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
			int countAuto = data.getInt("countAutoMoveSettingChange", 0) + 1 ;
            editor.putInt("countAutoMoveSettingChange", countAuto);
            editor.apply();

            resetDevModeCounter();

			

			// CheckBox toggles itself before its click listener runs, so isChecked() here already
			// reads the new value, not the one from before the tap.
			if (((CheckBox) view).isChecked())
            {
                hideAutoWin();
                editor.putBoolean("isAutoMove", true);
                editor.apply();
            }
            else
            {
                editor.putBoolean("isAutoMove", false);
                editor.apply();
            }
        }
    });

	RelativeLayout parentLayout23 = findViewById(R.id.mainLayout);
	settingsSwitchIsLabelsShown = new CheckBox(this);
	settingsSwitchIsLabelsShown.setPadding(0, 0, 0, 0);
	RelativeLayout.LayoutParams p_settingsSwitchIsLabelsShown = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	p_settingsSwitchIsLabelsShown.leftMargin = (int) (boxPosX + leaderBoardPosX + (switchHeight * -.3));
	p_settingsSwitchIsLabelsShown.topMargin = (int) (boxPosY + leaderInt + switchesPosY + (1 * switchHeight) + (switchPadding * 1) + (1 * leaderboardTitlePadding)) + (int) (switchHeight * (0));
	p_settingsSwitchIsLabelsShown.width = (int) (switchHeight * 2);
	p_settingsSwitchIsLabelsShown.height = (int) (switchHeight * 1.25);

	settingsSwitchIsLabelsShown.setLayoutParams(p_settingsSwitchIsLabelsShown);
	CompoundButtonCompat.setButtonTintList(settingsSwitchIsLabelsShown, new ColorStateList(states, colors));
	
	parentLayout23.addView(settingsSwitchIsLabelsShown);

	// Labels default to shown when nothing has been saved.
	settingsSwitchIsLabelsShown.setChecked(data.getBoolean("isLabelsShown", true));

	settingsSwitchIsLabelsShown.setScaleX(1.4f);
	settingsSwitchIsLabelsShown.setScaleY(1.4f);

	settingsSwitchIsLabelsShown.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
			resetDevModeCounter();

			if (((CheckBox) view).isChecked())
            {
                editor.putBoolean("isLabelsShown", true);
                editor.apply();
            }
            else
            {
                editor.putBoolean("isLabelsShown", false);
                editor.apply();
            }

			hideOrShowLabels();
			placeLayout();
			updateAllCardsPosition();
        }
    });

	RelativeLayout parentLayout24 = findViewById(R.id.mainLayout);
	settingsSwitchIsSoundOn = new CheckBox(this);
	settingsSwitchIsSoundOn.setPadding(0, 0, 0, 0);
	RelativeLayout.LayoutParams p_settingsSwitchIsSoundOn = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	p_settingsSwitchIsSoundOn.leftMargin = (int) (boxPosX + leaderBoardPosX + (switchHeight * -.3));
	p_settingsSwitchIsSoundOn.topMargin = (int) (boxPosY + leaderInt + switchesPosY + (2 * switchHeight) + (switchPadding * 2) + (2 * leaderboardTitlePadding)) + (int) (switchHeight * (0));
	p_settingsSwitchIsSoundOn.width = (int) (switchHeight * 2);
	p_settingsSwitchIsSoundOn.height = (int) (switchHeight * 1.25);

	settingsSwitchIsSoundOn.setLayoutParams(p_settingsSwitchIsSoundOn);
	
	CompoundButtonCompat.setButtonTintList(settingsSwitchIsSoundOn, new ColorStateList(states, colors));
	
	parentLayout24.addView(settingsSwitchIsSoundOn);

	// Sound defaults to on when nothing has been saved.
	settingsSwitchIsSoundOn.setChecked(data.getBoolean("isSoundOn", true));

	settingsSwitchIsSoundOn.setScaleX(1.4f);
	settingsSwitchIsSoundOn.setScaleY(1.4f);

	settingsSwitchIsSoundOn.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            addToDevModeCounter();
			

			if (((CheckBox) view).isChecked())
            {
                editor.putBoolean("isSoundOn", true);
                editor.apply();
            }
            else
            {
                editor.putBoolean("isSoundOn", false);
                editor.apply();
            }
        }
    });

	RelativeLayout parentLayout25 = findViewById(R.id.mainLayout);
	settingsSwitchIsAnimations = new CheckBox(this);
	settingsSwitchIsAnimations.setPadding(0, 0, 0, 0);
	RelativeLayout.LayoutParams p_settingsSwitchIsAnimations = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	p_settingsSwitchIsAnimations.leftMargin = (int) (boxPosX + leaderBoardPosX + (switchHeight * -.3));
	p_settingsSwitchIsAnimations.topMargin = (int) (boxPosY + leaderInt + switchesPosY + (3 * switchHeight) + (switchPadding * 3) + (3 * leaderboardTitlePadding)) + (int) (switchHeight * (0));
	p_settingsSwitchIsAnimations.width = (int) (switchHeight * 2);
	p_settingsSwitchIsAnimations.height = (int) (switchHeight * 1.25);

	settingsSwitchIsAnimations.setLayoutParams(p_settingsSwitchIsAnimations);
	CompoundButtonCompat.setButtonTintList(settingsSwitchIsAnimations, new ColorStateList(states, colors));
	
	parentLayout25.addView(settingsSwitchIsAnimations);

	// Animations default to on when nothing has been saved.
	settingsSwitchIsAnimations.setChecked(data.getBoolean("isAnimations", true));

	settingsSwitchIsAnimations.setScaleX(1.4f);
	settingsSwitchIsAnimations.setScaleY(1.4f);

	settingsSwitchIsAnimations.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
			checkForDevMode();
            resetDevModeCounter();

            if (((CheckBox) view).isChecked())
            {
                editor.putBoolean("isAnimations", true);
                editor.apply();
            }
            else
            {
                editor.putBoolean("isAnimations", false);
                editor.apply();
            }
        }
    });

	RelativeLayout parentLayout26 = findViewById(R.id.mainLayout);
	settingsSwitchIsLeftHand = new CheckBox(this);
	settingsSwitchIsLeftHand.setPadding(0, 0, 0, 0);
	RelativeLayout.LayoutParams p_settingsSwitchIsLeftHand = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	p_settingsSwitchIsLeftHand.leftMargin = (int) (boxPosX + leaderBoardPosX + (switchHeight * -.3));
	p_settingsSwitchIsLeftHand.topMargin = (int) (boxPosY + leaderInt + switchesPosY + (4 * switchHeight) + (switchPadding * 4) + (4 * leaderboardTitlePadding)) + (int) (switchHeight * (0));
	p_settingsSwitchIsLeftHand.width = (int) (switchHeight * 2);
	p_settingsSwitchIsLeftHand.height = (int) (switchHeight * 1.25);

	settingsSwitchIsLeftHand.setLayoutParams(p_settingsSwitchIsLeftHand);
	CompoundButtonCompat.setButtonTintList(settingsSwitchIsLeftHand, new ColorStateList(states, colors));
	
	parentLayout26.addView(settingsSwitchIsLeftHand);

	// Left-hand mode defaults to off when nothing has been saved.
	settingsSwitchIsLeftHand.setChecked(data.getBoolean("isLeftHand", false));

	settingsSwitchIsLeftHand.setScaleX(1.4f);
	settingsSwitchIsLeftHand.setScaleY(1.4f);

	settingsSwitchIsLeftHand.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
			resetDevModeCounter();


			if (((CheckBox) view).isChecked())
            {
                editor.putBoolean("isLeftHand", true);
                editor.apply();
            }
            else
            {
                editor.putBoolean("isLeftHand", false);
                editor.apply();
            }

			hideOrShowLabels();
			placeLayout();
			updateAllCardsPosition();
			showSettings();
        }
    });

	settingsBtnClose = new TextView(this);
	RelativeLayout parentLayout27 = findViewById(R.id.mainLayout);
	settingsBtnClose.setPadding(0, 0, 0, 0);
	RelativeLayout.LayoutParams p_settingsBtnClose = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	p_settingsBtnClose.leftMargin = (int) (boxPosX + (boxWidth * .525));
	// Close and Legal share a bottom row: 2 * labelSize tall, with its top 3 * labelSize above the
	// panel bottom, leaving a gap of one labelSize below. Each is 45% of the panel width, placed
	// at 2.5% and 52.5%, leaving 5% between them. With labelSize 32.4 a button is 64.8 px tall.
	p_settingsBtnClose.topMargin = (int) (boxPosY + boxHeight - (1.5 * (labelSize * 2)));
	p_settingsBtnClose.width = (int) (boxWidth * .45);
	p_settingsBtnClose.height = (int) (labelSize * 2);

	settingsBtnClose.setLayoutParams(p_settingsBtnClose);
	settingsBtnClose.setText(R.string.Close);
	settingsBtnClose.setGravity(Gravity.CENTER| Gravity.CENTER);
	settingsBtnClose.setBackgroundColor(colorBlack);
	settingsBtnClose.setTextColor(labelColor);
	settingsBtnClose.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)labelTextSize);
	settingsBtnClose.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
			hideSettings();
        }
    });
	parentLayout27.addView(settingsBtnClose);

	settingsBtnPP = new TextView(this);
	RelativeLayout parentLayout28 = findViewById(R.id.mainLayout);
	settingsBtnPP.setPadding(0, 0, 0, 0);
	RelativeLayout.LayoutParams p_settingsBtnPP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	p_settingsBtnPP.leftMargin = (int) (boxPosX + (boxWidth * .025));
	p_settingsBtnPP.topMargin = (int) (boxPosY + boxHeight - (1.5 * (labelSize * 2)));
	p_settingsBtnPP.width = (int) (boxWidth * .45);
	p_settingsBtnPP.height = (int) (labelSize * 2);

	settingsBtnPP.setLayoutParams(p_settingsBtnPP);
	settingsBtnPP.setText("Legal");
	settingsBtnPP.setGravity(Gravity.CENTER| Gravity.CENTER);
	settingsBtnPP.setBackgroundColor(colorBlack);
	settingsBtnPP.setTextColor(labelColor);
	settingsBtnPP.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)labelTextSize);
	settingsBtnPP.setOnClickListener(new View.OnClickListener()
    {

        @Override
        public void onClick(View view)
        {
            final TOSLegal legal = TOSLegal.getInstance();
            legal.showLegalDialog();
        }

    });
	parentLayout28.addView(settingsBtnPP);

	settingsBtnHowToPlay = new TextView(this);
	RelativeLayout parentLayout29 = findViewById(R.id.mainLayout);
	settingsBtnHowToPlay.setPadding(0, 0, 0, 0);
	RelativeLayout.LayoutParams p_settingsBtnHowToPlay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	p_settingsBtnHowToPlay.leftMargin = (int) (boxPosX + (boxWidth * .25));
	p_settingsBtnHowToPlay.topMargin = (int) (boxPosY + autoStatHeight);
	p_settingsBtnHowToPlay.width = (int) (boxWidth * .5);
	p_settingsBtnHowToPlay.height = (int) (labelSize * 2);

	settingsBtnHowToPlay.setLayoutParams(p_settingsBtnHowToPlay);
	settingsBtnHowToPlay.setText(R.string.How_To_Play);
	settingsBtnHowToPlay.setGravity(Gravity.CENTER| Gravity.CENTER);
	settingsBtnHowToPlay.setBackgroundColor(colorBlack);
	settingsBtnHowToPlay.setTextColor(labelColor);
	settingsBtnHowToPlay.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)labelTextSize);
	settingsBtnHowToPlay.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            //How To Play
            AlertDialog.Builder builder;

            // Uses btnNewGame's context, so btnNewGame must exist before this button is tapped.
            builder = new AlertDialog.Builder(btnNewGame.getContext());
            builder.setTitle(R.string.How_To_Play);
            builder.setMessage(R.string.RulesSettingsText);

            builder.create().show();
        }
    });
	parentLayout29.addView(settingsBtnHowToPlay);

	segmentedControlAll = new TextView(this);
	RelativeLayout parentLayout10a = findViewById(R.id.mainLayout);
	segmentedControlAll.setPadding(0, 0, 0, 0);
	RelativeLayout.LayoutParams p_segmentedControlAll= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	p_segmentedControlAll.leftMargin = (int) (boxPosX + segmentedControlPosX);
	p_segmentedControlAll.topMargin = (int) (boxPosY + autoStatHeight);
	p_segmentedControlAll.width = (int) (segmentedControlHeight);
	p_segmentedControlAll.height = (int) (segmentedControlPosY);

	segmentedControlAll.setLayoutParams(p_segmentedControlAll);
	segmentedControlAll.setText(R.string.Total);
	segmentedControlAll.setGravity(Gravity.CENTER| Gravity.CENTER);
	segmentedControlAll.setTextColor(labelColor);
	segmentedControlAll.setBackgroundColor(colorRed);
	segmentedControlAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)labelTextSize);
	segmentedControlAll.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {

			segmentedControlAllTapped();
        }
    });
	parentLayout10a.addView(segmentedControlAll);

	segmentedControl1Card = new TextView(this);
	RelativeLayout parentLayout11 = findViewById(R.id.mainLayout);
	segmentedControl1Card.setPadding(0, 0, 0, 0);
	RelativeLayout.LayoutParams p_segmentedControl1Card = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	// Each segment starts one pixel left of the previous one's right edge, so the strokes of
	// neighbouring segments overlap instead of sitting side by side. The third segment is shifted
	// by two.
	p_segmentedControl1Card.leftMargin = (int) (boxPosX + segmentedControlPosX + segmentedControlHeight - 1);
	p_segmentedControl1Card.topMargin = (int) (boxPosY + autoStatHeight);
	p_segmentedControl1Card.width = (int) (segmentedControlHeight);
	p_segmentedControl1Card.height = (int) (segmentedControlPosY);

	segmentedControl1Card.setLayoutParams(p_segmentedControl1Card);
	segmentedControl1Card.setText(R.string.Card_1);
	segmentedControl1Card.setGravity(Gravity.CENTER | Gravity.CENTER);
	segmentedControl1Card.setTextColor(labelColor);
	segmentedControl1Card.setBackgroundColor(colorBlack);
	segmentedControl1Card.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)labelTextSize);
	segmentedControl1Card.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {

			segmentedControl1CardTapped();
        }
    });
	parentLayout11.addView(segmentedControl1Card);


	segmentedControl3Card = new TextView(this);
	RelativeLayout parentLayout12 = findViewById(R.id.mainLayout);
	segmentedControl3Card.setPadding(0, 0, 0, 0);
	RelativeLayout.LayoutParams p_segmentedControl3Card = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	p_segmentedControl3Card.leftMargin = (int) (boxPosX + segmentedControlPosX + segmentedControlHeight + segmentedControlHeight - 2);
	p_segmentedControl3Card.topMargin = (int) (boxPosY + autoStatHeight);
	p_segmentedControl3Card.width = (int) (segmentedControlHeight);
	p_segmentedControl3Card.height = (int) (segmentedControlPosY);

	segmentedControl3Card.setLayoutParams(p_segmentedControl3Card);
	segmentedControl3Card.setText(R.string.Card_3);
	segmentedControl3Card.setGravity(Gravity.CENTER| Gravity.CENTER);
	segmentedControl3Card.setTextColor(labelColor);
	segmentedControl3Card.setBackgroundColor(colorBlack);

	segmentedControl3Card.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)labelTextSize);
	segmentedControl3Card.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {

			segmentedControl3CardTapped();
        }
    });
	parentLayout12.addView(segmentedControl3Card);

    // One drawable instance is shared by all three segments, so changing its color or stroke
    // changes all three at once. It also replaces the red and black fills set on them above.
    GradientDrawable gdSegmentBorder = new GradientDrawable();
    gdSegmentBorder.setShape(GradientDrawable.RECTANGLE);
    gdSegmentBorder.setStroke((int)segmentedControlBoarderSize, colorWhite);
    gdSegmentBorder.setColor(colorBlack);

    segmentedControlAll.setBackgroundDrawable(gdSegmentBorder);
    segmentedControl1Card.setBackgroundDrawable(gdSegmentBorder);
    segmentedControl3Card.setBackgroundDrawable(gdSegmentBorder);


	// Called after the shared backgrounds are assigned, so the backgrounds do not overwrite
	// whatever it sets on the segments.
	segmentedControlAllTapped();

    // createFromAsset throws if the font file is missing from assets. Both fonts are loaded again
    // on every call.
    Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Bold.ttf");
    Typeface lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Light.ttf");

	settingsBtnClose.setTypeface(boldTypeface);
	settingsBtnPP.setTypeface(lightTypeface);
	settingsBtnHowToPlay.setTypeface(boldTypeface);
	settingsLblScore.setTypeface(boldTypeface);
	settingsLblTime.setTypeface(boldTypeface);
	settingsLblPlayed.setTypeface(boldTypeface);
	settingsLblMoveCount.setTypeface(boldTypeface);
	settingsLblWins.setTypeface(boldTypeface);

	settingsLblScoreLabel.setTypeface(lightTypeface);
	settingsLblTimeLabel.setTypeface(lightTypeface);
	settingsLblPlayedLabel.setTypeface(lightTypeface);
	settingsLblMoveCountLabel.setTypeface(lightTypeface);
	settingsLblWinsLabel.setTypeface(lightTypeface);

	settingsLblIsAutoMove.setTypeface(lightTypeface);
	settingsLblIsLabelsShown.setTypeface(lightTypeface);
	settingsLblIsSoundOn.setTypeface(lightTypeface);
	settingsLblIsAnimations.setTypeface(lightTypeface);
	settingsLblIsLeftHand.setTypeface(lightTypeface);

	segmentedControlAll.setTypeface(lightTypeface);
	segmentedControl1Card.setTypeface(lightTypeface);
	segmentedControl3Card.setTypeface(lightTypeface);
}




    /**
     * Lays out every settings panel view from the current screen numbers. All views, colors, data,
     * cardWidth and foundationOffsetY must be assigned before the call. Each call builds fresh
     * LayoutParams, re-reads the five checkbox flags from data, and puts "0" or "0:00" back into
     * the count labels, so real counts have to be written after it runs. setChecked notifies any
     * attached change listener when the stored flag differs from the current state.
     */
    public void reSizeSettingsView() {

        // SET POINTS

        double settingsViewWidthX = SCREEN_WIDTH * 0.90; //Main Width of Settings View
        // Example: SCREEN_WIDTH 1000 gives a 900 px wide, 1080 px tall panel with a 50 px margin
        // on each side. The fractions below are all taken of that 1080.
        double settingsViewHeightY = settingsViewWidthX * 1.2; //Main Height of Settings View
        double settingsViewMarginX = (SCREEN_WIDTH - settingsViewWidthX) / 2; //Difference between Entire screen and main Settings View Width
        double settingsViewMarginY = foundationOffsetY; //Position to place main settings view
        double labelTextHeight = settingsViewHeightY * 0.05; // Text Size for Main Labels
        double countTextHeight = settingsViewHeightY * 0.17; // Offset from the settings position to the best count labels
        double subTextHeight = settingsViewHeightY * 0.03; // Height for caption labels and buttons
        double classicLabelMargin = settingsViewHeightY * 0.23; // Starting Point for variable labels ('Time','Score', etc...)
        double switchesTopMargin = settingsViewHeightY * 0.38; //Starting point for settings switches
        double countMargin = settingsViewHeightY * 0.14; // Height of the wins and played caption labels
        double checkboxHeight = settingsViewHeightY * 0.04; // Height for settings rows
        double checkboxMargin = settingsViewHeightY * 0.015; // Extra space between settings rows
        double textHeight = checkboxHeight * 0.8; // Text size for text of setting switchs
        double switchPadding = settingsViewHeightY * 0.02; //Spacing between switches
        double switchWidth = checkboxHeight * 2.00;
        double settingsLabelMargin = settingsViewHeightY * 0.08; //Margin for setting switch label
        double labelWidth = settingsViewHeightY * 0.75; // String Size Width for Settings Decrpitors ('Card Animations', etc...)
        double labelTextHeightSmall = labelTextHeight * 0.9; // Text Size for Classic Counts
        // Three equal columns span the middle 80% of the panel width, with margin (10%) left on
        // each side. With a 900 px panel, colWidth is 240 and margin is 90. col2Width splits the
        // same band into fifths of 144 px, and only the second and fourth fifths are used, by wins
        // and played.
        double colWidth = (settingsViewWidthX * 0.8) / 3;
        double margin = (settingsViewWidthX - (settingsViewWidthX * 0.8)) / 2;
        double col2Width = (settingsViewWidthX * 0.8) / 5;
        double segmentedControlHeight = checkboxHeight * 2.00;
        // Kept in a field rather than a local, so the last computed border width remains after
        // this call. The segment borders below are drawn with it.
        segmentedControlBoarderSize = settingsViewHeightY * 0.005; // Size of boarder for segement selectors
        double segmentColumnX = settingsViewMarginX + margin;
        // A tenth of cardWidth, so the rounding follows card size rather than panel size.
        double settingsCornerRadius = cardWidth / 10;
        double settingsItemWidth = labelTextHeight + switchWidth;

        // Content rows are measured down from here. settingsItemWidth is labelTextHeight +
        // switchWidth, which is 0.05 + 0.08 of the panel height. The segmented controls start at
        // settingsViewMarginY + labelTextHeight and are checkboxHeight * 2 = switchWidth tall, so
        // this is exactly the bottom edge of the segmented row. With a 1080 px tall panel it lies
        // 140.4 px below the panel top. Changing switchWidth or segmentedControlHeight on its own
        // breaks that alignment.
        double settingsYPosition = settingsItemWidth+settingsViewMarginY;


        RelativeLayout layout = findViewById(R.id.mainLayout);


        settingsBtnBackgroundCover.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams paramsSettingsBtnBackgroundCover = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSettingsBtnBackgroundCover.leftMargin = 0;
        paramsSettingsBtnBackgroundCover.topMargin = 0;
        paramsSettingsBtnBackgroundCover.width = (int) deviceSetWidth;
        // Covers the full width and 1.5 times deviceSetHeight from the top-left corner, so it
        // reaches past the bottom edge. The 0.5 alpha dims what lies beneath it and also fades any
        // text drawn on it.
        paramsSettingsBtnBackgroundCover.height = (int) (deviceSetHeight * 1.5);
        settingsBtnBackgroundCover.setLayoutParams(paramsSettingsBtnBackgroundCover);
        settingsBtnBackgroundCover.setText("");
        settingsBtnBackgroundCover.setGravity(Gravity.CENTER);
        settingsBtnBackgroundCover.setBackgroundColor(colorBlack);
        settingsBtnBackgroundCover.setAlpha((float) 0.5);
        settingsBtnBackgroundCover.setTextColor(labelColor);
        // COMPLEX_UNIT_PX makes the size raw pixels, ignoring density and the user's font scale,
        // so text tracks the computed layout. The int cast truncates, so 34.56 becomes 34.
        settingsBtnBackgroundCover.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) textHeight);




        layout = findViewById(R.id.mainLayout);

        settingsBackground.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams paramsSettingsBackground = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSettingsBackground.leftMargin = (int) settingsViewMarginX;
        paramsSettingsBackground.topMargin = (int) settingsViewMarginY;
        paramsSettingsBackground.width = (int) settingsViewWidthX;
        paramsSettingsBackground.height = (int) settingsViewHeightY;
        settingsBackground.setLayoutParams(paramsSettingsBackground);
        settingsBackground.setText("");
        settingsBackground.setGravity(Gravity.CENTER);
        settingsBackground.setBackgroundColor(colorBlack);

        settingsBackground.setTextColor(labelColor);
        settingsBackground.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) textHeight);

        GradientDrawable gdSettingsView = new GradientDrawable();
        gdSettingsView.setShape(GradientDrawable.RECTANGLE);
        gdSettingsView.setStroke((int) (settingsViewHeightY * 0.01), colorWhite);
        gdSettingsView.setCornerRadius((int) settingsCornerRadius);
        gdSettingsView.setColor(colorBlack);

        // Replaces the plain black set above, so the drawable's fill now carries the black. The
        // white border is 1% of the panel height thick: 10 px in the example, since the cast
        // truncates 10.8.
        settingsBackground.setBackgroundDrawable(gdSettingsView);



        layout = findViewById(R.id.mainLayout);
        settingsLblTime.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams paramssettingsLblTime = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramssettingsLblTime.leftMargin = (int) (settingsViewMarginX + (colWidth * 0) + margin);
        // Count values sit 0.17 of the height below settingsYPosition and their captions sit at
        // 0.23, so each caption starts 0.06 below its 0.05 tall value.
        paramssettingsLblTime.topMargin = (int) (settingsYPosition + countTextHeight);
        paramssettingsLblTime.width = (int) colWidth;
        paramssettingsLblTime.height = (int) labelTextHeight;
        settingsLblTime.setLayoutParams(paramssettingsLblTime);
        settingsLblTime.setText("0:00");
        settingsLblTime.setGravity(Gravity.CENTER);
        settingsLblTime.setTextColor(labelColor);

        settingsLblTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) labelTextHeightSmall);


        layout = findViewById(R.id.mainLayout);
        settingsLblMoveCount.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams paramssettingsLblMoveCount = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramssettingsLblMoveCount.leftMargin = (int) (settingsViewMarginX + (colWidth * 1) + margin);
        paramssettingsLblMoveCount.topMargin = (int) (settingsYPosition + countTextHeight);
        paramssettingsLblMoveCount.width = (int) colWidth;
        paramssettingsLblMoveCount.height = (int) labelTextHeight;
        settingsLblMoveCount.setLayoutParams(paramssettingsLblMoveCount);
        settingsLblMoveCount.setText("0");
        settingsLblMoveCount.setGravity(Gravity.CENTER);
        settingsLblMoveCount.setTextColor(labelColor);

        settingsLblMoveCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) labelTextHeightSmall);

        layout = findViewById(R.id.mainLayout);
        settingsLblScore.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams paramsSettingsLblScore = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSettingsLblScore.leftMargin = (int) (settingsViewMarginX + (colWidth * 2) + margin);
        paramsSettingsLblScore.topMargin = (int) (settingsYPosition + countTextHeight);
        paramsSettingsLblScore.width = (int) colWidth;
        paramsSettingsLblScore.height = (int) labelTextHeight;
        settingsLblScore.setLayoutParams(paramsSettingsLblScore);
        settingsLblScore.setText("0");
        settingsLblScore.setGravity(Gravity.CENTER);
        settingsLblScore.setTextColor(labelColor);
        settingsLblScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) labelTextHeightSmall);

        layout = findViewById(R.id.mainLayout);
        settingsLblTimeLabel.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams paramsSettingsLblTimeLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


        paramsSettingsLblTimeLabel.leftMargin = (int) (settingsViewMarginX + (colWidth * 0) + margin);
        paramsSettingsLblTimeLabel.topMargin = (int) (settingsYPosition + classicLabelMargin);
        paramsSettingsLblTimeLabel.width = (int) colWidth;
        paramsSettingsLblTimeLabel.height = (int) subTextHeight;
        settingsLblTimeLabel.setLayoutParams(paramsSettingsLblTimeLabel);
        settingsLblTimeLabel.setText(R.string.Best_Time);
        settingsLblTimeLabel.setGravity(Gravity.CENTER);
        settingsLblTimeLabel.setTextColor(labelColor);
        settingsLblTimeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (subTextHeight * 0.9));

        layout = findViewById(R.id.mainLayout);
        settingsLblMoveCountLabel.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams paramsSettingsLblMoveLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSettingsLblMoveLabel.leftMargin = (int) (settingsViewMarginX + (colWidth * 1) + margin);
        paramsSettingsLblMoveLabel.topMargin = (int) (settingsYPosition + classicLabelMargin);
        paramsSettingsLblMoveLabel.width = (int) colWidth;
        paramsSettingsLblMoveLabel.height = (int) subTextHeight;
        settingsLblMoveCountLabel.setLayoutParams(paramsSettingsLblMoveLabel);
        settingsLblMoveCountLabel.setText(R.string.Best_Moves);
        settingsLblMoveCountLabel.setGravity(Gravity.CENTER);
        settingsLblMoveCountLabel.setTextColor(labelColor);
        settingsLblMoveCountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (subTextHeight * 0.9));


        layout = findViewById(R.id.mainLayout);
        settingsLblScoreLabel.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams paramsSettingsLblScoreLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSettingsLblScoreLabel.leftMargin = (int) (settingsViewMarginX + (colWidth * 2) + margin);
        paramsSettingsLblScoreLabel.topMargin = (int) (settingsYPosition + classicLabelMargin);
        paramsSettingsLblScoreLabel.width = (int) colWidth;
        paramsSettingsLblScoreLabel.height = (int) subTextHeight;
        settingsLblScoreLabel.setLayoutParams(paramsSettingsLblScoreLabel);
        settingsLblScoreLabel.setText(R.string.Best_Score);
        settingsLblScoreLabel.setGravity(Gravity.CENTER);
        settingsLblScoreLabel.setTextColor(labelColor);
        settingsLblScoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (subTextHeight * 0.9));

        layout = findViewById(R.id.mainLayout);
        settingsLblWins.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams paramsSettingsLblWins = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSettingsLblWins.leftMargin = (int) (settingsViewMarginX + (col2Width * 1) + margin);
        paramsSettingsLblWins.topMargin = (int) (settingsYPosition + labelTextHeight);
        paramsSettingsLblWins.width = (int) col2Width;
        paramsSettingsLblWins.height = (int) labelTextHeight;
        settingsLblWins.setLayoutParams(paramsSettingsLblWins);
        settingsLblWins.setText("0");
        settingsLblWins.setGravity(Gravity.CENTER);
        settingsLblWins.setTextColor(labelColor);
        settingsLblWins.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) labelTextHeightSmall);

        layout = findViewById(R.id.mainLayout);
        settingsLblPlayed.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams paramsSettingsLblPlayed = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSettingsLblPlayed.leftMargin = (int) (settingsViewMarginX + (col2Width * 3) + margin);
        paramsSettingsLblPlayed.topMargin = (int) (settingsYPosition + labelTextHeight);
        paramsSettingsLblPlayed.width = (int) col2Width;
        paramsSettingsLblPlayed.height = (int) labelTextHeight;
        settingsLblPlayed.setLayoutParams(paramsSettingsLblPlayed);
        settingsLblPlayed.setText("0");
        settingsLblPlayed.setGravity(Gravity.CENTER);
        settingsLblPlayed.setTextColor(labelColor);
        settingsLblPlayed.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) labelTextHeightSmall);

        layout = findViewById(R.id.mainLayout);

        settingsLblWinsLabel.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams paramsSettingsLblWinsLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSettingsLblWinsLabel.leftMargin = (int) (settingsViewMarginX + (col2Width * 1) + margin);
        paramsSettingsLblWinsLabel.topMargin = (int) (settingsYPosition + labelTextHeight);
        paramsSettingsLblWinsLabel.width = (int) col2Width;
        // This caption shares the top edge of settingsLblWins but is 0.14 of the height tall
        // against 0.05, and its text is centred. Its text therefore sits 0.045 of the height lower
        // than the count: a 151 px box against 54 px in the 1080 px example, with centres about 49
        // px apart.
        paramsSettingsLblWinsLabel.height = (int) countMargin;
        settingsLblWinsLabel.setLayoutParams(paramsSettingsLblWinsLabel);
        settingsLblWinsLabel.setText(R.string.Wins);
        settingsLblWinsLabel.setGravity(Gravity.CENTER);
        settingsLblWinsLabel.setTextColor(labelColor);
        settingsLblWinsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (subTextHeight * 0.9));

        layout = findViewById(R.id.mainLayout);
        settingsLblPlayedLabel.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams paramsSettingsLblPlayedLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSettingsLblPlayedLabel.leftMargin = (int) (settingsViewMarginX + (col2Width * 3) + margin);
        paramsSettingsLblPlayedLabel.topMargin = (int) (settingsYPosition + labelTextHeight);
        paramsSettingsLblPlayedLabel.width = (int) col2Width;
        paramsSettingsLblPlayedLabel.height = (int) countMargin;
        settingsLblPlayedLabel.setLayoutParams(paramsSettingsLblPlayedLabel);
        settingsLblPlayedLabel.setText(R.string.Played);
        settingsLblPlayedLabel.setGravity(Gravity.CENTER);
        settingsLblPlayedLabel.setTextColor(labelColor);
        settingsLblPlayedLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (subTextHeight * 0.9));


        layout = findViewById(R.id.mainLayout);
        settingsLblIsAutoMove.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams paramsLblIsAutoMove = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Labels start 15% of the panel width plus settingsLabelMargin in from the screen edge
        // margin. In the example that is 50 + 135 + 86.4 = 271 px.
        paramsLblIsAutoMove.leftMargin = (int) (settingsViewMarginX + (settingsViewWidthX * 0.15) + settingsLabelMargin);
        // Each switch row steps down by checkboxHeight + checkboxMargin + switchPadding, which is
        // 0.075 of the panel height (81 px when the panel is 1080 tall). Row 0 starts 0.51 of the
        // height below the panel top. Row 4's label ends at 0.85 and its checkbox at 0.86, clear
        // of the bottom buttons that start at 0.91.
        paramsLblIsAutoMove.topMargin = (int) (settingsYPosition + switchesTopMargin + (checkboxHeight * 0) + (checkboxMargin * 0) + (switchPadding * 0));
        paramsLblIsAutoMove.width = (int) labelWidth;
        paramsLblIsAutoMove.height = (int) checkboxHeight;
        settingsLblIsAutoMove.setLayoutParams(paramsLblIsAutoMove);
        settingsLblIsAutoMove.setText("Auto Move");
        // Gravity.LEFT is absolute, so in right-to-left locales these labels stay left-aligned,
        // beside the checkboxes fixed at their left.
        settingsLblIsAutoMove.setGravity(Gravity.LEFT);
        settingsLblIsAutoMove.setTextColor(labelColor);
        settingsLblIsAutoMove.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) textHeight);

        layout = findViewById(R.id.mainLayout);
        settingsLblIsLabelsShown.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams paramsLblIsLabelsShown = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsLblIsLabelsShown.leftMargin = (int) (settingsViewMarginX + (settingsViewWidthX * 0.15) + settingsLabelMargin);
        paramsLblIsLabelsShown.topMargin = (int) (settingsYPosition + switchesTopMargin + (checkboxHeight * 1) + (checkboxMargin * 1) + (switchPadding * 1));
        paramsLblIsLabelsShown.width = (int) labelWidth;
        paramsLblIsLabelsShown.height = (int) checkboxHeight;
        settingsLblIsLabelsShown.setLayoutParams(paramsLblIsLabelsShown);
        settingsLblIsLabelsShown.setText(R.string.Show_Scoring);
        settingsLblIsLabelsShown.setGravity(Gravity.LEFT);
        settingsLblIsLabelsShown.setTextColor(labelColor);
        settingsLblIsLabelsShown.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) textHeight);

        layout = findViewById(R.id.mainLayout);
        settingsLblIsSoundOn.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams paramsLblIsSoundOn = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsLblIsSoundOn.leftMargin = (int) (settingsViewMarginX + (settingsViewWidthX * 0.15) + settingsLabelMargin);
        paramsLblIsSoundOn.topMargin = (int) (settingsYPosition + switchesTopMargin + (checkboxHeight * 2) + (checkboxMargin * 2) + (switchPadding * 2));
        paramsLblIsSoundOn.width = (int) labelWidth;
        paramsLblIsSoundOn.height = (int) checkboxHeight;
        settingsLblIsSoundOn.setLayoutParams(paramsLblIsSoundOn);
        settingsLblIsSoundOn.setText(R.string.Sound);
        settingsLblIsSoundOn.setGravity(Gravity.LEFT);
        settingsLblIsSoundOn.setTextColor(labelColor);
        settingsLblIsSoundOn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) textHeight);


        layout = findViewById(R.id.mainLayout);
        settingsLblIsAnimations.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams paramsLblIsAnimations = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsLblIsAnimations.leftMargin = (int) (settingsViewMarginX + (settingsViewWidthX * 0.15) + settingsLabelMargin);
        paramsLblIsAnimations.topMargin = (int) (settingsYPosition + switchesTopMargin + (checkboxHeight * 3) + (checkboxMargin * 3) + (switchPadding * 3));
        paramsLblIsAnimations.width = (int) labelWidth;
        paramsLblIsAnimations.height = (int) checkboxHeight;
        settingsLblIsAnimations.setLayoutParams(paramsLblIsAnimations);
        settingsLblIsAnimations.setText(R.string.Card_Animations);
        settingsLblIsAnimations.setGravity(Gravity.LEFT);
        settingsLblIsAnimations.setTextColor(labelColor);
        settingsLblIsAnimations.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) textHeight);

        layout = findViewById(R.id.mainLayout);
        settingsLblIsLeftHand.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams paramsLblIsLeftHand = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsLblIsLeftHand.leftMargin = (int) (settingsViewMarginX + (settingsViewWidthX * 0.15) + settingsLabelMargin);
        paramsLblIsLeftHand.topMargin = (int) (settingsYPosition + switchesTopMargin + (checkboxHeight * 4) + (checkboxMargin * 4) + (switchPadding * 4));
        paramsLblIsLeftHand.width = (int) labelWidth;
        paramsLblIsLeftHand.height = (int) checkboxHeight;
        settingsLblIsLeftHand.setLayoutParams(paramsLblIsLeftHand);
        settingsLblIsLeftHand.setText(R.string.Left_Hand_Mode);
        settingsLblIsLeftHand.setGravity(Gravity.LEFT);
        settingsLblIsLeftHand.setTextColor(labelColor);
        settingsLblIsLeftHand.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) textHeight);


        layout = findViewById(R.id.mainLayout);
        settingsSwitchIsAutoMove.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams paramsSwitchIsAutoMove = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The negative 0.3 * checkboxHeight term shifts the box about 13 px left of
        // settingsLabelMargin, to 123 px in the example.
        paramsSwitchIsAutoMove.leftMargin = (int) (settingsViewMarginX + settingsLabelMargin + (-checkboxHeight * .3));
        paramsSwitchIsAutoMove.topMargin = (int) (settingsYPosition + switchesTopMargin + (checkboxHeight * 0) + (checkboxMargin * 0) + (switchPadding * 0) + (-checkboxHeight * 0));
        paramsSwitchIsAutoMove.width = (int) switchWidth;
        paramsSwitchIsAutoMove.height = (int) (checkboxHeight * 1.25);
        settingsSwitchIsAutoMove.setLayoutParams(paramsSwitchIsAutoMove);

        // ColorStateList takes the first state set that matches, and the empty set matches every
        // state, so it must stay last. Checked draws colorRed and any other state draws
        // colorWhite. The same two arrays are reused for all five checkboxes.
        int[][] states = new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}};
        int[] colors = new int[]{colorRed, colorWhite};
        CompoundButtonCompat.setButtonTintList(settingsSwitchIsAutoMove, new ColorStateList(states, colors));

        // A key that was never stored falls back to the second argument. Auto move and left hand
        // start unchecked; labels, sound and animations start checked.
        settingsSwitchIsAutoMove.setChecked(data.getBoolean("isAutoMove", false));
        // Scaling pivots on the view's centre and leaves its layout box unchanged. The checkbox
        // draws 1.4 times larger than its switchWidth by 1.25 * checkboxHeight box (86.4 by 54 px
        // in the example) and can spill past that box.
        settingsSwitchIsAutoMove.setScaleX((float) 1.4);
        settingsSwitchIsAutoMove.setScaleY((float) 1.4);

        layout = findViewById(R.id.mainLayout);
        settingsSwitchIsLabelsShown.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams paramsSwitchSwitchIsLabelsShown = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSwitchSwitchIsLabelsShown.leftMargin = (int) (settingsViewMarginX + settingsLabelMargin + (-checkboxHeight * .3));
        paramsSwitchSwitchIsLabelsShown.topMargin = (int) (settingsYPosition + switchesTopMargin + (checkboxHeight * 1) + (checkboxMargin * 1) + (switchPadding * 1) + (-checkboxHeight * 0));
        paramsSwitchSwitchIsLabelsShown.width = (int) switchWidth;
        paramsSwitchSwitchIsLabelsShown.height = (int) (checkboxHeight * 1.25);
        settingsSwitchIsLabelsShown.setLayoutParams(paramsSwitchSwitchIsLabelsShown);

        CompoundButtonCompat.setButtonTintList(settingsSwitchIsLabelsShown, new ColorStateList(states, colors));

        settingsSwitchIsLabelsShown.setChecked(data.getBoolean("isLabelsShown", true));
        settingsSwitchIsLabelsShown.setScaleX((float) 1.4);
        settingsSwitchIsLabelsShown.setScaleY((float) 1.4);


        layout = findViewById(R.id.mainLayout);
        settingsSwitchIsSoundOn.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams paramsSwitchSoundOn = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSwitchSoundOn.leftMargin = (int) (settingsViewMarginX + settingsLabelMargin + (-checkboxHeight * .3));
        paramsSwitchSoundOn.topMargin = (int) (settingsYPosition + switchesTopMargin + (checkboxHeight * 2) + (checkboxMargin * 2) + (switchPadding * 2) + (-checkboxHeight * 0));
        paramsSwitchSoundOn.width = (int) switchWidth;
        paramsSwitchSoundOn.height = (int) (checkboxHeight * 1.25);
        settingsSwitchIsSoundOn.setLayoutParams(paramsSwitchSoundOn);

        CompoundButtonCompat.setButtonTintList(settingsSwitchIsSoundOn, new ColorStateList(states, colors));

        settingsSwitchIsSoundOn.setChecked(data.getBoolean("isSoundOn", true));
        settingsSwitchIsSoundOn.setScaleX((float) 1.4);
        settingsSwitchIsSoundOn.setScaleY((float) 1.4);


        layout = findViewById(R.id.mainLayout);
        settingsSwitchIsAnimations.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams paramsLblSwitchIsAnimations = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsLblSwitchIsAnimations.leftMargin = (int) (settingsViewMarginX + settingsLabelMargin + (-checkboxHeight * .3));
        paramsLblSwitchIsAnimations.topMargin = (int) (settingsYPosition + switchesTopMargin + (checkboxHeight * 3) + (checkboxMargin * 3) + (switchPadding * 3) + (-checkboxHeight * 0));
        paramsLblSwitchIsAnimations.width = (int) switchWidth;
        paramsLblSwitchIsAnimations.height = (int) (checkboxHeight * 1.25);
        settingsSwitchIsAnimations.setLayoutParams(paramsLblSwitchIsAnimations);

        CompoundButtonCompat.setButtonTintList(settingsSwitchIsAnimations, new ColorStateList(states, colors));

        settingsSwitchIsAnimations.setChecked(data.getBoolean("isAnimations", true));
        settingsSwitchIsAnimations.setScaleX((float) 1.4);
        settingsSwitchIsAnimations.setScaleY((float) 1.4);


        layout = findViewById(R.id.mainLayout);
        settingsSwitchIsLeftHand.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams paramsSwitchIsLeftHand = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSwitchIsLeftHand.leftMargin = (int) (settingsViewMarginX + settingsLabelMargin + (-checkboxHeight * .3));
        paramsSwitchIsLeftHand.topMargin = (int) (settingsYPosition + switchesTopMargin + (checkboxHeight * 4) + (checkboxMargin * 4) + (switchPadding * 4) + (-checkboxHeight * 0));
        paramsSwitchIsLeftHand.width = (int) switchWidth;
        paramsSwitchIsLeftHand.height = (int) (checkboxHeight * 1.25);
        settingsSwitchIsLeftHand.setLayoutParams(paramsSwitchIsLeftHand);

        CompoundButtonCompat.setButtonTintList(settingsSwitchIsLeftHand, new ColorStateList(states, colors));

        settingsSwitchIsLeftHand.setChecked(data.getBoolean("isLeftHand", false));
        settingsSwitchIsLeftHand.setScaleX((float) 1.4);
        settingsSwitchIsLeftHand.setScaleY((float) 1.4);

        layout = findViewById(R.id.mainLayout);

        settingsBtnClose.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams paramsSettingsBtnClose = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSettingsBtnClose.leftMargin = (int) (settingsViewMarginX + settingsViewWidthX * 0.525);
        // Close and Legal share this bottom row. Each is 45% of the panel width, placed at 2.5%
        // and 52.5% from the panel's left edge. That leaves 2.5% at each side and 5% between them.
        // The row's top is 3 * subTextHeight (0.09 of the height) above the panel bottom and the
        // row is 2 * subTextHeight tall, so 0.03 of the height remains below it.
        paramsSettingsBtnClose.topMargin = (int) (settingsViewMarginY + settingsViewHeightY - (subTextHeight * 3));
        paramsSettingsBtnClose.width = (int) ((settingsViewWidthX * 0.45));
        paramsSettingsBtnClose.height = (int) (subTextHeight * 2);
        settingsBtnClose.setLayoutParams(paramsSettingsBtnClose);
        settingsBtnClose.setText(R.string.Close);
        settingsBtnClose.setGravity(Gravity.CENTER);

        settingsBtnClose.setBackgroundColor(colorBlack);

        settingsBtnClose.setTextColor(labelColor);
        settingsBtnClose.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) textHeight);

        layout = findViewById(R.id.mainLayout);

        settingsBtnPP.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams paramsSettingsBtnPP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSettingsBtnPP.leftMargin = (int) (settingsViewMarginX + settingsViewWidthX * 0.025);
        paramsSettingsBtnPP.topMargin = (int) (settingsViewMarginY + settingsViewHeightY - (subTextHeight * 3));
        paramsSettingsBtnPP.width = (int) ((settingsViewWidthX * 0.45));
        paramsSettingsBtnPP.height = (int) (subTextHeight * 2);
        settingsBtnPP.setLayoutParams(paramsSettingsBtnPP);
        settingsBtnPP.setText("Legal");
        settingsBtnPP.setGravity(Gravity.CENTER);
        settingsBtnPP.setBackgroundColor(colorBlack);
        settingsBtnPP.setTextColor(labelColor);
        settingsBtnPP.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) textHeight);



        layout = findViewById(R.id.mainLayout);

        settingsBtnHowToPlay.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams paramsSettingsBtnHowToPlay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Shares its top edge with the segmented controls, and its span (25% to 75% of the panel
        // width) lies inside theirs (10% to 90%).
        paramsSettingsBtnHowToPlay.leftMargin = (int) (settingsViewMarginX + settingsViewWidthX * 0.25);
        paramsSettingsBtnHowToPlay.topMargin = (int) (settingsViewMarginY + labelTextHeight);
        paramsSettingsBtnHowToPlay.width = (int) (settingsViewWidthX * 0.5);
        paramsSettingsBtnHowToPlay.height = (int) (subTextHeight * 2);
        settingsBtnHowToPlay.setLayoutParams(paramsSettingsBtnHowToPlay);
        settingsBtnHowToPlay.setText(R.string.How_To_Play);
        settingsBtnHowToPlay.setGravity(Gravity.CENTER);
        settingsBtnHowToPlay.setBackgroundColor(colorBlack);
        settingsBtnHowToPlay.setTextColor(labelColor);
        settingsBtnHowToPlay.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) textHeight);

        layout = findViewById(R.id.mainLayout);
        segmentedControlAll.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams paramsSegementedControlAll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSegementedControlAll.leftMargin = (int) (segmentColumnX);
        paramsSegementedControlAll.topMargin = (int) (settingsViewMarginY + labelTextHeight);
        paramsSegementedControlAll.width = (int) (colWidth);
        paramsSegementedControlAll.height = (int) (segmentedControlHeight);
        segmentedControlAll.setLayoutParams(paramsSegementedControlAll);
        segmentedControlAll.setText(R.string.Total);
        segmentedControlAll.setGravity(Gravity.CENTER);
        segmentedControlAll.setTextColor(labelColor);
        segmentedControlAll.setBackgroundColor(colorRed);
        segmentedControlAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) textHeight);

        layout = findViewById(R.id.mainLayout);
        segmentedControl1Card.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams paramsSegementedControl1Card = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pulled 1 px left so its left stroke lands on the right stroke of segmentedControlAll.
        // The third segment is pulled 2 px for the same reason. Example: colWidth 240 and
        // segmentColumnX 140 put the three segments at 140, 379 and 618.
        paramsSegementedControl1Card.leftMargin = (int) (segmentColumnX + colWidth - 1);
        paramsSegementedControl1Card.topMargin = (int) (settingsViewMarginY + labelTextHeight);
        paramsSegementedControl1Card.width = (int) (colWidth);
        paramsSegementedControl1Card.height = (int) (segmentedControlHeight);
        segmentedControl1Card.setLayoutParams(paramsSegementedControl1Card);
        segmentedControl1Card.setText(R.string.Card_1);
        segmentedControl1Card.setGravity(Gravity.CENTER);
        segmentedControl1Card.setTextColor(labelColor);
        segmentedControl1Card.setBackgroundColor(colorBlack);
        segmentedControl1Card.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) textHeight);

        layout = findViewById(R.id.mainLayout);
        segmentedControl3Card.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams paramsSegementedControl3Card = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSegementedControl3Card.leftMargin = (int) (segmentColumnX + colWidth + colWidth - 2);
        paramsSegementedControl3Card.topMargin = (int) (settingsViewMarginY + labelTextHeight);
        paramsSegementedControl3Card.width = (int) (colWidth);
        paramsSegementedControl3Card.height = (int) (segmentedControlHeight);
        segmentedControl3Card.setLayoutParams(paramsSegementedControl3Card);
        segmentedControl3Card.setText(R.string.Card_3);
        segmentedControl3Card.setGravity(Gravity.CENTER);
        segmentedControl3Card.setTextColor(labelColor);
        segmentedControl3Card.setBackgroundColor(colorBlack);
        segmentedControl3Card.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) textHeight);

        // One GradientDrawable instance backs all three segments, so a later change to its color
        // or stroke shows on all three at once. A segment that needs its own look needs its own
        // drawable.
        GradientDrawable gdSettingsSegmentBoarder = new GradientDrawable();
        gdSettingsSegmentBoarder.setShape(GradientDrawable.RECTANGLE);
        gdSettingsSegmentBoarder.setStroke((int) (segmentedControlBoarderSize), colorWhite);
        gdSettingsSegmentBoarder.setColor(colorBlack);

        // These calls replace the backgrounds set on each segment above, including the colorRed on
        // segmentedControlAll.
        segmentedControlAll.setBackgroundDrawable(gdSettingsSegmentBoarder);
        segmentedControl1Card.setBackgroundDrawable(gdSettingsSegmentBoarder);
        segmentedControl3Card.setBackgroundDrawable(gdSettingsSegmentBoarder);

        // Runs after the shared border drawable is assigned, so whatever it sets on the segments
        // is not overwritten by the calls above.
        segmentedControlAllTapped();




        // createFromAsset throws a RuntimeException if the font file is missing from assets. Both
        // faces are loaded again on every call. Bold goes to the counts, Close and How To Play.
        // Light goes to captions, switch labels, Legal and the segments.
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Bold.ttf");
        Typeface lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Light.ttf");



        settingsBtnClose.setTypeface(boldTypeface);
        settingsBtnPP.setTypeface(lightTypeface);
        settingsBtnHowToPlay.setTypeface(boldTypeface);



        settingsLblScore.setTypeface(boldTypeface);
        settingsLblTime.setTypeface(boldTypeface);
        settingsLblPlayed.setTypeface(boldTypeface);
        settingsLblMoveCount.setTypeface(boldTypeface);
        settingsLblWins.setTypeface(boldTypeface);

        settingsLblScoreLabel.setTypeface(lightTypeface);
        settingsLblTimeLabel.setTypeface(lightTypeface);
        settingsLblPlayedLabel.setTypeface(lightTypeface);
        settingsLblMoveCountLabel.setTypeface(lightTypeface);
        settingsLblWinsLabel.setTypeface(lightTypeface);

        settingsLblIsAutoMove.setTypeface(lightTypeface);
        settingsLblIsLabelsShown.setTypeface(lightTypeface);
        settingsLblIsSoundOn.setTypeface(lightTypeface);
        settingsLblIsAnimations.setTypeface(lightTypeface);
        settingsLblIsLeftHand.setTypeface(lightTypeface);

        segmentedControlAll.setTypeface(lightTypeface);
        segmentedControl1Card.setTypeface(lightTypeface);
        segmentedControl3Card.setTypeface(lightTypeface);

    }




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
		// MIN over no rows gives one NULL row; it keeps the sentinel.
		if (c.moveToFirst() && !c.isNull(0)) {
			bestTime = c.getInt(0);
		}
		else {
			bestTime = 99999;
		}
		//bestScore-------------------------------------------------
		query = bestScoreQuery;

		c.close();
		c = myDatabase.rawQuery(query, null);
		if (c.moveToFirst()) {
			bestScore = c.getInt(0);
		}
		else {
			bestScore = 0;
		}

		//bestMoveCount-------------------------------------------------
		query = bestMoveCountQuery;
		c.close();
		c = myDatabase.rawQuery(query, null);
		if (c.moveToFirst() && !c.isNull(0)) {
			bestMoveCount = c.getInt(0);
		}
		else {
			bestMoveCount = 99999;
		}
		//bestWins-------------------------------------------------
		query = gameWonCountQuery;
		c.close();
		c = myDatabase.rawQuery(query,null);
		if (c.moveToFirst()) {
			bestWins = c.getInt(0);
		}
		else {
			bestWins = 0;
		}
		//bestgamesPlayed-------------------------------------------------
		query = gamesPlayedQuery;
		c.close();
		c = myDatabase.rawQuery(query,null);
		if (c.moveToFirst()) {
			gamesPlayed = c.getInt(0);
		}
		else {
			gamesPlayed = 0;
		}
		//**********************************************************************************************************

		c.close();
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
			final Card card = (Card)msg.obj;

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
			msg2.obj = card;
			// The delay equals this half's duration, so the second half starts as this one ends.
			action.sendMessageDelayed(msg2, speed);

			RotateAnimation rotate = new RotateAnimation(
					15, -15, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
			);
			// Keeps the card at -15 degrees so the second half starts from there without a jump.
			rotate.setFillAfter(true);
			rotate.setDuration(speed);
			// Kick off the animation, now.
			card.startAnimation(rotate);

		}
	}


	/**
	 * Second half of the shake. It returns the card from -15 to 0 degrees and, with fill-after,
	 * leaves it upright.
	 */
	class animationShake2HandleComplete extends Handler {
		@Override
		public void handleMessage(Message msg) {
			final Card card = (Card)msg.obj;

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
			card.startAnimation(rotate);

		}
	}


	class animationHandleComplete extends Handler {
		@Override
		public void handleMessage(Message msg) {
			final Card card = (Card)msg.obj;
		}
	}
}
