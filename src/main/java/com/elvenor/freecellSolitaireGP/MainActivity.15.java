package com.elvenor.freecellSolitaireGP;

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

/**
 * Activity that also receives touch events as a View.OnTouchListener. In the settings panel every
 * size derives from SCREEN_WIDTH; only the dimming cover uses deviceSetWidth and deviceSetHeight.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    //SCREEN DIMENSIONS
    double SCREEN_WIDTH;
    /**
     * Used here only to size the dimming cover.
     */
    double deviceSetWidth, deviceSetHeight;
    /**
     * Becomes the top edge of the settings panel, in pixels.
     */
    double foundationOffsetY;
    /**
     * A tenth of this becomes the settings panel's corner radius.
     */
    double cardWidth;

    //PLACEMENT VARIABLES

    double segmentedControlBoarderSize;

    //OBJECTS
    SharedPreferences data;


    //COLORS
    int colorBlack, colorWhite, colorRed, labelColor;

    //SETTINGS VIEW
    TextView settingsBackground, settingsBtnBackgroundCover, settingsLblTime, settingsLblMoveCount, settingsLblWins, settingsLblPlayed,
            settingsLblScore, settingsLblTimeLabel, settingsLblMoveCountLabel, settingsLblWinsLabel, settingsLblPlayedLabel, settingsLblScoreLabel,
            settingsLblIsAutoMove, settingsLblIsLabelsShown, settingsBtnClose, settingsLblIsSoundOn, settingsLblIsAnimations, settingsLblIsLeftHand, settingsBtnHowToPlay, settingsBtnPP,
            segmentedControlAll, segmentedControl3Card, segmentedControl1Card;

    /**
     * CheckBox widgets. reSizeSettingsView tints them red when checked and white otherwise, and
     * scales them by 1.4.
     */
    CheckBox settingsSwitchIsAutoMove, settingsSwitchIsLabelsShown, settingsSwitchIsSoundOn, settingsSwitchIsAnimations, settingsSwitchIsLeftHand;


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

        RelativeLayout.LayoutParams paramsSettingsLblTimePoints = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSettingsLblTimePoints.leftMargin = (int) (settingsViewMarginX + (colWidth * 2) + margin);
        paramsSettingsLblTimePoints.topMargin = (int) (settingsYPosition + countTextHeight);
        paramsSettingsLblTimePoints.width = (int) colWidth;
        paramsSettingsLblTimePoints.height = (int) labelTextHeight;
        settingsLblScore.setLayoutParams(paramsSettingsLblTimePoints);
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

        RelativeLayout.LayoutParams paramsSettingsLblClassicLabelPoint = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSettingsLblClassicLabelPoint.leftMargin = (int) (settingsViewMarginX + (colWidth * 2) + margin);
        paramsSettingsLblClassicLabelPoint.topMargin = (int) (settingsYPosition + classicLabelMargin);
        paramsSettingsLblClassicLabelPoint.width = (int) colWidth;
        paramsSettingsLblClassicLabelPoint.height = (int) subTextHeight;
        settingsLblScoreLabel.setLayoutParams(paramsSettingsLblClassicLabelPoint);
        settingsLblScoreLabel.setText(R.string.Best_Score);
        settingsLblScoreLabel.setGravity(Gravity.CENTER);
        settingsLblScoreLabel.setTextColor(labelColor);
        settingsLblScoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (subTextHeight * 0.9));

        layout = findViewById(R.id.mainLayout);
        settingsLblWins.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams paramsSettingsLblClassicCount = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSettingsLblClassicCount.leftMargin = (int) (settingsViewMarginX + (col2Width * 1) + margin);
        paramsSettingsLblClassicCount.topMargin = (int) (settingsYPosition + labelTextHeight);
        paramsSettingsLblClassicCount.width = (int) col2Width;
        paramsSettingsLblClassicCount.height = (int) labelTextHeight;
        settingsLblWins.setLayoutParams(paramsSettingsLblClassicCount);
        settingsLblWins.setText("0");
        settingsLblWins.setGravity(Gravity.CENTER);
        settingsLblWins.setTextColor(labelColor);
        settingsLblWins.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) labelTextHeightSmall);

        layout = findViewById(R.id.mainLayout);
        settingsLblPlayed.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams paramsSettingsLblClassicCount2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSettingsLblClassicCount2.leftMargin = (int) (settingsViewMarginX + (col2Width * 3) + margin);
        paramsSettingsLblClassicCount2.topMargin = (int) (settingsYPosition + labelTextHeight);
        paramsSettingsLblClassicCount2.width = (int) col2Width;
        paramsSettingsLblClassicCount2.height = (int) labelTextHeight;
        settingsLblPlayed.setLayoutParams(paramsSettingsLblClassicCount2);
        settingsLblPlayed.setText("0");
        settingsLblPlayed.setGravity(Gravity.CENTER);
        settingsLblPlayed.setTextColor(labelColor);
        settingsLblPlayed.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) labelTextHeightSmall);

        layout = findViewById(R.id.mainLayout);

        settingsLblWinsLabel.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams paramsSettingsLblClassicCount3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSettingsLblClassicCount3.leftMargin = (int) (settingsViewMarginX + (col2Width * 1) + margin);
        paramsSettingsLblClassicCount3.topMargin = (int) (settingsYPosition + labelTextHeight);
        paramsSettingsLblClassicCount3.width = (int) col2Width;
        // This caption shares the top edge of settingsLblWins but is 0.14 of the height tall
        // against 0.05, and its text is centred. Its text therefore sits 0.045 of the height lower
        // than the count: a 151 px box against 54 px in the 1080 px example, with centres about 49
        // px apart.
        paramsSettingsLblClassicCount3.height = (int) countMargin;
        settingsLblWinsLabel.setLayoutParams(paramsSettingsLblClassicCount3);
        settingsLblWinsLabel.setText(R.string.Wins);
        settingsLblWinsLabel.setGravity(Gravity.CENTER);
        settingsLblWinsLabel.setTextColor(labelColor);
        settingsLblWinsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (subTextHeight * 0.9));

        layout = findViewById(R.id.mainLayout);
        settingsLblPlayedLabel.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams paramsSettingsLblClassicCount4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSettingsLblClassicCount4.leftMargin = (int) (settingsViewMarginX + (col2Width * 3) + margin);
        paramsSettingsLblClassicCount4.topMargin = (int) (settingsYPosition + labelTextHeight);
        paramsSettingsLblClassicCount4.width = (int) col2Width;
        paramsSettingsLblClassicCount4.height = (int) countMargin;
        settingsLblPlayedLabel.setLayoutParams(paramsSettingsLblClassicCount4);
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
        Typeface helveticaBold = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Bold.ttf");
        Typeface helveticaThin = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Light.ttf");



        settingsBtnClose.setTypeface(helveticaBold);
        settingsBtnPP.setTypeface(helveticaThin);
        settingsBtnHowToPlay.setTypeface(helveticaBold);



        settingsLblScore.setTypeface(helveticaBold);
        settingsLblTime.setTypeface(helveticaBold);
        settingsLblPlayed.setTypeface(helveticaBold);
        settingsLblMoveCount.setTypeface(helveticaBold);
        settingsLblWins.setTypeface(helveticaBold);

        settingsLblScoreLabel.setTypeface(helveticaThin);
        settingsLblTimeLabel.setTypeface(helveticaThin);
        settingsLblPlayedLabel.setTypeface(helveticaThin);
        settingsLblMoveCountLabel.setTypeface(helveticaThin);
        settingsLblWinsLabel.setTypeface(helveticaThin);

        settingsLblIsAutoMove.setTypeface(helveticaThin);
        settingsLblIsLabelsShown.setTypeface(helveticaThin);
        settingsLblIsSoundOn.setTypeface(helveticaThin);
        settingsLblIsAnimations.setTypeface(helveticaThin);
        settingsLblIsLeftHand.setTypeface(helveticaThin);

        segmentedControlAll.setTypeface(helveticaThin);
        segmentedControl1Card.setTypeface(helveticaThin);
        segmentedControl3Card.setTypeface(helveticaThin);

    }


}
