package com.elvenor.freecellSolitaireGP;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.elvenor.helpers.TOSAdHelper;
import com.elvenor.helpers.TOSAdalytics;
import com.elvenor.helpers.TOSAnalytics;
import com.elvenor.helpers.TOSApplication;
import com.elvenor.helpers.TOSUniques;
import com.elvenor.helpers.TOSUtilities;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener {


    SharedPreferences data;
    SharedPreferences.Editor editor;

    boolean isTouchingScreen;
    private MaxAdView alBanner;
    private AdView amBanner;

    double dragStartX, dragStartY, dragMaxX, dragMaxY;
    boolean didDrag;

    double cardWidth;
    int intWinState;

    double bannerYOffset;

    TextView segmentedControl1Card;
    TextView segmentedControl3Card;
    TextView segmentedControlAll;
    TextView settingsBackground;
    TextView settingsBtnBackgroundCover;
    TextView settingsBtnClose;
    TextView settingsBtnHowToPlay;
    TextView settingsBtnPP;
    TextView settingsLblIsAnimations;
    TextView settingsLblIsAutoMove;
    TextView settingsLblIsLabelsShown;
    TextView settingsLblIsLeftHand;
    TextView settingsLblIsSoundOn;
    TextView settingsLblMoveCount;
    TextView settingsLblMoveCountLabel;
    TextView settingsLblPlayed;
    TextView settingsLblPlayedLabel;
    TextView settingsLblScore;
    TextView settingsLblScoreLabel;
    TextView settingsLblTime;
    TextView settingsLblTimeLabel;
    TextView settingsLblWins;
    TextView settingsLblWinsLabel;
    CheckBox settingsSwitchIsAnimations;
    CheckBox settingsSwitchIsAutoMove;
    CheckBox settingsSwitchIsLabelsShown;
    CheckBox settingsSwitchIsLeftHand;
    CheckBox settingsSwitchIsSoundOn;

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
}
