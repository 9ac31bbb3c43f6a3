package com.elvenor.freecellSolitaireGP;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.CompoundButtonCompat;
import com.elvenor.helpers.TOSLegal;

/**
 * Activity that also receives touch events through View.OnTouchListener. The fields hold pixel
 * sizes and the views of the settings panel, which is built entirely in code.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener 
{
	int labelColor;
    int colorBlack;
    int colorRed;
    int colorWhite;

    double SCREEN_WIDTH;
    double cardWidth;
    double foundationOffsetY;
    double deviceSetWidth;
    double deviceSetHeight;

    TextView btnNewGame;

    TextView settingsBtnBackgroundCover;
    TextView settingsBackground;
    TextView settingsBtnClose;
    TextView settingsBtnPP;
    TextView settingsBtnHowToPlay;

    TextView settingsLblTime;
    TextView settingsLblMoveCount;
    TextView settingsLblScore;
    TextView settingsLblTimeLabel;
    TextView settingsLblMoveCountLabel;
    TextView settingsLblScoreLabel;
    TextView settingsLblWins;
    TextView settingsLblPlayed;
    TextView settingsLblWinsLabel;
    TextView settingsLblPlayedLabel;

    TextView settingsLblIsAutoMove;
    TextView settingsLblIsLabelsShown;
    TextView settingsLblIsSoundOn;
    TextView settingsLblIsAnimations;
    TextView settingsLblIsLeftHand;
    CheckBox settingsSwitchIsAutoMove;
	CheckBox settingsSwitchIsLabelsShown;
	CheckBox settingsSwitchIsSoundOn;
	CheckBox settingsSwitchIsAnimations;
	CheckBox settingsSwitchIsLeftHand;

    TextView segmentedControlAll;
    TextView segmentedControl1Card;
    TextView segmentedControl3Card;

    double segmentedControlBoarderSize;

    /**
     * data reads saved settings and counters and editor writes them. Every handler calls apply(),
     * which updates the in-memory values at once and writes to disk in the background.
     */
    SharedPreferences data;
    SharedPreferences.Editor editor;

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
	
	p_settingsBtnBackgroundCover.leftMargin = (int) 0;
	p_settingsBtnBackgroundCover.topMargin = (int) 0;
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
        public void onClick(View p1)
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
        public void onClick(View p1)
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
        public void onClick(View p1)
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
                // Only turning auto move on from the label calls hideAutoWin.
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
        public void onClick(View p1)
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
        public void onClick(View p1)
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
        public void onClick(View p1)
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
        public void onClick(View p1)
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
        public void onClick(View p1)
        {
			int countAuto = data.getInt("countAutoMoveSettingChange", 0) + 1 ;
            editor.putInt("countAutoMoveSettingChange", countAuto);
            editor.apply();

            resetDevModeCounter();

			

			// CheckBox toggles itself before its click listener runs, so isChecked() here already
			// reads the new value, not the one from before the tap.
			if (((CheckBox) p1).isChecked())
            {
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
        public void onClick(View p1)
        {
			resetDevModeCounter();

			if (((CheckBox) p1).isChecked())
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
        public void onClick(View p1)
        {
            addToDevModeCounter();
			

			if (((CheckBox) p1).isChecked())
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
        public void onClick(View p1)
        {
			checkForDevMode();
            resetDevModeCounter();

            if (((CheckBox) p1).isChecked())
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
        public void onClick(View p1)
        {
			resetDevModeCounter();


			if (((CheckBox) p1).isChecked())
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
        public void onClick(View p1)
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
        public void onClick(View p1)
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
        public void onClick(View p1)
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
        public void onClick(View p1)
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
        public void onClick(View p1)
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
        public void onClick(View p1)
        {

			segmentedControl3CardTapped();
        }
    });
	parentLayout12.addView(segmentedControl3Card);

    // One drawable instance is shared by all three segments, so changing its color or stroke
    // changes all three at once. It also replaces the red and black fills set on them above.
    GradientDrawable gd3 = new GradientDrawable();
    gd3.setShape(GradientDrawable.RECTANGLE);
    gd3.setStroke((int)segmentedControlBoarderSize, colorWhite);
    gd3.setColor(colorBlack);

    segmentedControlAll.setBackgroundDrawable(gd3);
    segmentedControl1Card.setBackgroundDrawable(gd3);
    segmentedControl3Card.setBackgroundDrawable(gd3);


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

}
