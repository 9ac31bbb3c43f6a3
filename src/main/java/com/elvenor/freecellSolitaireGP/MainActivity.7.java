package com.elvenor.freecellSolitaireGP;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.elvenor.helpers.TOSAnalytics;
import com.elvenor.helpers.TOSUniques;
import com.elvenor.helpers.TOSUtilities;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    SharedPreferences data;
    SharedPreferences.Editor editor;
    int countNewGame;
    int countUndo;
    int countMistake;
    boolean timerRunning;
    boolean allowedCardTouch;

    ImageView imgStock1;
    ImageView imgStock2;
    ImageView imgStock3;

    TextView lblTime;
    TextView lblMoveCount;
    TextView lblScore;

    TextView settingsBackground;
    int autoWinState;

    int intTime;
    int intMoveCount;
    int intScore;
    int intWinState;

    int timePenaltyInterval;

    // Pixel Sizes
    double deviceSetWidth;
    double deviceSetHeight;
    double cardWidth;
    double cardHeight;
    double faceUpSpacing;
    double animationDuration;
    double stockX;
    double stockY;

    int colorRed;
    int colorBlack;
    public ArrayList<String> deckHistory = new ArrayList<>();

    public ArrayList<Card> deckOfCards = new ArrayList<>();
    private Handler gameTimerHandler;

    /// Main functionality

    public void initCardsViews() {
        Card theCard;
        int boolNotSet = 0;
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

            // boolNotSet is 0, so every flag starts false.
            theCard.isTouchBegan = boolNotSet != 0;
            theCard.isTapped = boolNotSet != 0;
            theCard.isDragable = boolNotSet != 0;
            theCard.isFaceup = boolNotSet != 0;
            theCard.isParent = boolNotSet != 0;
            theCard.isChild = boolNotSet != 0;
            theCard.hasValidMove = boolNotSet != 0;

            theCard.isStock = boolNotSet != 0;
            theCard.isWaste = boolNotSet != 0;
            theCard.isFoundation = boolNotSet != 0;
            theCard.isTableau = boolNotSet != 0;

            theCard.isAnimating = boolNotSet != 0;
            theCard.hasBeenInFoundation = boolNotSet != 0;
            theCard.setTag(intCardIncrement);
        }
        shuffleDeck();
    }

    public void animateCardClass(Card theCard, double intLocationX, double intLocationY, final int withDelay, int intDeckLocation, double animDuration) {
        double type = theCard.cardLocation;
        boolean animationsOn = data.getBoolean("isAnimations", true);
        if (!animationsOn) {
            // With animations off the duration is 0, so the animDuration > 0 check below skips the
            // slide and the card jumps.
            animDuration = 0.0;
        }

        final Card cardForHandler = theCard;
        boolean doWork = false;
        // A card is only raised in z-order when its whole-pixel position changes and its
        // cardLocation is not 20.
        if ((int) theCard.intLocationX != (int) intLocationX || (int) theCard.intLocationY != (int) intLocationY) {
            doWork = doWork || type != 20.0;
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
            m.obj = cardForHandler;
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

    // Receives the card once its animation time has passed; no further work is done with it
    class animationHandleComplete extends Handler {
        @Override
        public void handleMessage(Message state) {
            Card animatedCard = (Card) state.obj;
        }
    }

    /**
     * Second shake step: rotates from 15 to -15 degrees, then passes the card on to
     * animationShake2HandleComplete.
     */
    class animationShakeHandleComplete extends Handler {
        @Override
        public void handleMessage(Message state) {
            Card animatedCard = (Card) state.obj;

            int animationDelay = 50;
            if (!data.getBoolean("isAnimations", true)) {
                animationDelay = 0;
            }

            final int delay = animationDelay;
            Handler animationHandler = new animationShake2HandleComplete();
            Message m = new Message();
            m.obj = animatedCard;
            animationHandler.sendMessageDelayed(m, animationDelay);

            RotateAnimation anim = new RotateAnimation(15.0f, -15.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setFillAfter(true);
            anim.setDuration(delay);

            animatedCard.startAnimation(anim);
        }
    }

    /**
     * Shakes a card after a rejected move: rotates it 0 to 15 degrees over 50 ms, then hands it to
     * animationShakeHandleComplete. The early return comes first, so countMistake only grows while
     * animations are on.
     */
    public void animateShakeCardView(Card theCard) {
        Card theCardToAnimate = theCard;

        boolean animationsOn = data.getBoolean("isAnimations", true);
        if (!animationsOn) {
            return;
        }

        countMistake += 1;
        editor.putInt("countMistake", countMistake);

        int animationDelay = 50;
        if (!animationsOn) {
            animationDelay = 0;
        }

        final int delay = animationDelay;
        Handler moveHandler = new animationShakeHandleComplete();
        Message m = new Message();
        m.obj = theCardToAnimate;
        moveHandler.sendMessageDelayed(m, animationDelay);

        RotateAnimation anim = new RotateAnimation(0.0f, 15.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        anim.setFillAfter(true);
        anim.setDuration(delay);
        theCardToAnimate.startAnimation(anim);
    }

    public void animateAndFlipCardView(Card theCard, double intLocationX, double intLocationY) {
        Card theCardToAnimate = theCard;
        // These are assigned before animateCardClass runs, so that call sees no position change.
        theCardToAnimate.intLocationX = intLocationX;
        theCardToAnimate.intLocationY = intLocationY;

        theCardToAnimate.imgCardBack.setVisibility(View.INVISIBLE);
        animateCardClass(theCardToAnimate, intLocationX, intLocationY, 0, theCardToAnimate.intDeckLocation, animationDuration);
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

        long milliSeconds = TOSUtilities.NOW_MICROS();
        editor.putLong("startTime", milliSeconds);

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

}
