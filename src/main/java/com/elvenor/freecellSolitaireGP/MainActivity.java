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
        // are not overwritten.
        if (TOSLifecycle.getInstance().isFirstLaunch) {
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
}
