package com.elvenor.freecellSolitaireGP;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.elvenor.helpers.TOSAnalytics;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    double SCREEN_WIDTH;
    double SCREEN_HEIGHT;

    //Common float used throughout game
    double masterUnitHeight, masterYOffset, paddingButtons;

    double deviceSetHeight, deviceSetWidth;

    int labelColor, colorBackground, colorWhite;

    TextView btnUndo, btnNewGame;
    Button btnAutoComplete;

    TextView lblScore, lblMoveCount, lblTime;
    TextView btnSettings;

    TextView lblScoreLabel, lblMoveCountLabel, lblTimeLabel;
    TextView lblUndo, lblNewGame;

    TextView settingsBackground;
    SharedPreferences data;
    SharedPreferences.Editor editor;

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
}
