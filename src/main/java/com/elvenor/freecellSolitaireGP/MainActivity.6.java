package com.elvenor.freecellSolitaireGP;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Every card view uses this activity as its touch listener.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    // TODO - Keep these updated through out the game so they can just be applied by this method to reSize all LayoutParams for all the elements on the
    // non gameplay area of the screen.
    double masterYOffset;
    double masterUnitHeight;
    double deviceSetWidth;
    double deviceSetHeight;
    double SCREEN_WIDTH;
    double SCREEN_HEIGHT;

    int colorBlack;
    int colorWhite;
    int colorCardBoarder;
    int colorBackground;
    int labelColor;


    TextView lblTime;
    TextView lblMoveCount;
    TextView lblScore;

    TextView lblTimeLabel;
    TextView lblMoveCountLabel;
    TextView lblScoreLabel;

    TextView lblNewGame;
    TextView lblUndo;

    TextView btnSettings;
    TextView btnNewGame;
    TextView btnUndo;

    Button btnAutoComplete;

    /**
     * Filled only by createCardViews, in creation order.
     */
    public ArrayList<Card> deckOfCards = new ArrayList<Card>();

    double cardWidth;
    double cardHeight;

    double cardLableHeight;

    double paddingButtons;

    double topCutOut;


    /**
     * Re-lays out the header and bottom controls from the current size fields. All view fields
     * must be assigned first. It also resets the time, move and score texts to zero, so calling it
     * mid-game blanks them until their next update.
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
        lblTime.setText("0:00");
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
        lblMoveCount.setText("0");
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
        lblScore.setText("0");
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
        btnSettings.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)20);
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
        btnNewGame.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)20);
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
        btnUndo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)20);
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
        Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Bold.ttf");
        Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Light.ttf");

        lblTime.setTypeface(font1);
        lblScore.setTypeface(font1);
        lblMoveCount.setTypeface(font1);

        lblTimeLabel.setTypeface(font2);
        lblScoreLabel.setTypeface(font2);
        lblMoveCountLabel.setTypeface(font2);
        lblNewGame.setTypeface(font2);
        lblUndo.setTypeface(font2);
        btnAutoComplete.setTypeface(font2);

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

}
