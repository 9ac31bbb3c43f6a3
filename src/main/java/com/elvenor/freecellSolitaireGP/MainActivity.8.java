package com.elvenor.freecellSolitaireGP;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import com.elvenor.helpers.TOSAnalytics;
import com.elvenor.helpers.TOSUniques;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Game screen for FreeCell. Each card's cardLocation code places it: 1-4 foundations, 5-8 free
 * cells, 11-18 tableau columns, 20 waste, 30 stock. cardPosition is 1-based within that location,
 * and a higher position sits on top.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    SharedPreferences data;
    SharedPreferences.Editor editor;

    int intWinState;

    int autoWinState;

    int intMoveCount;

    //Make variables of screen parameters - width, height, etc
    double deviceSetWidth;
    double deviceSetHeight;


    //make variables for location of each slot - Where the card is pulled from and where it needs to be filled in

    double foundation1X;
    double foundation1Y;
    double foundation2X;
    double foundation2Y;
    double foundation3X;
    double foundation3Y;
    double foundation4X;
    double foundation4Y;
    double freeCell1X;
    double freeCell2X;
    double freeCell3X;
    double freeCell4X;
    double tableau1X;
    double tableau1Y;
    double tableau2X;
    double tableau2Y;
    double tableau3X;
    double tableau3Y;
    double tableau4X;
    double tableau4Y;
    double tableau5X;
    double tableau5Y;
    double tableau6X;
    double tableau6Y;
    double tableau7X;
    double tableau7Y;
    double tableau8X;
    double tableau8Y;
    double stockX;
    double stockY;
    double waste1X;
    double waste1Y;
    double waste2X;
    double waste2Y;
    double waste3X;
    double waste3Y;
    double cardWidth;
    double cardHeight;

    //---Making variables of spacing---
    double faceDownSpacing;
    double faceUpSpacing;
    double animationDuration;//Duration of animation

    private Handler gameTimerHandler;
    private Handler autoMoveTimerHandler;
    boolean timerRunning;

    /**
     * Every loop in this class walks indices 0 to 51, so the list must hold exactly 52 cards
     * before dealing or any redraw. A shorter list throws IndexOutOfBoundsException.
     */
    public ArrayList<Card> deckOfCards = new ArrayList<>(); //make array of Views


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
                int t1 = 0;
                int t2 = 0;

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
                    // Example with 3 face-down cards: position 2 gives t1=1, t2=0, and position 5
                    // gives t1=3, t2=1. The Y for position 5 is then tableau1Y + 3*faceDownSpacing
                    // + 1*faceUpSpacing.
                    if (tempCard.cardPosition <= tcount1) {
                        t1 = tempCard.cardPosition - 1;
                        t2 = 0;
                    } else if (tempCard.cardPosition > tcount1) {
                        t2 = tempCard.cardPosition - tcount1 - 1;
                        t1 = tcount1;
                    }
                    animateCardClass(tempCard, tableau1X, tableau1Y + t1 * faceDownSpacing + t2 * faceUpSpacing, 0, tempCard.intDeckLocation, animationDuration);
                } else if (tempCard.cardLocation == 12) {
                    if (tempCard.cardPosition <= tcount2) {
                        t1 = tempCard.cardPosition - 1;
                        t2 = 0;
                    } else if (tempCard.cardPosition > tcount2) {
                        t2 = tempCard.cardPosition - tcount2 - 1;
                        t1 = tcount2;
                    }
                    animateCardClass(tempCard, tableau2X, tableau2Y + t1 * faceDownSpacing + t2 * faceUpSpacing, 0, tempCard.intDeckLocation, animationDuration);
                } else if (tempCard.cardLocation == 13) {
                    if (tempCard.cardPosition <= tcount3) {
                        t1 = tempCard.cardPosition - 1;
                        t2 = 0;
                    } else if (tempCard.cardPosition > tcount3) {
                        t2 = tempCard.cardPosition - tcount3 - 1;
                        t1 = tcount3;
                    }
                    animateCardClass(tempCard, tableau3X, tableau3Y + t1 * faceDownSpacing + t2 * faceUpSpacing, 0, tempCard.intDeckLocation, animationDuration);
                } else if (tempCard.cardLocation == 14) {

                    if (tempCard.cardPosition <= tcount4) {
                        t1 = tempCard.cardPosition - 1;
                        t2 = 0;
                    } else if (tempCard.cardPosition > tcount4) {
                        t2 = tempCard.cardPosition - tcount4 - 1;
                        t1 = tcount4;
                    }
                    animateCardClass(tempCard, tableau4X, tableau4Y + t1 * faceDownSpacing + t2 * faceUpSpacing, 0, tempCard.intDeckLocation, animationDuration);
                } else if (tempCard.cardLocation == 15) {

                    if (tempCard.cardPosition <= tcount5) {
                        t1 = tempCard.cardPosition - 1;
                        t2 = 0;
                    } else if (tempCard.cardPosition > tcount5) {
                        t2 = tempCard.cardPosition - tcount5 - 1;
                        t1 = tcount5;
                    }
                    animateCardClass(tempCard, tableau5X, tableau5Y + t1 * faceDownSpacing + t2 * faceUpSpacing, 0, tempCard.intDeckLocation, animationDuration);
                } else if (tempCard.cardLocation == 16) {

                    if (tempCard.cardPosition <= tcount6) {
                        t1 = tempCard.cardPosition - 1;
                        t2 = 0;
                    } else if (tempCard.cardPosition > tcount6) {
                        t2 = tempCard.cardPosition - tcount6 - 1;
                        t1 = tcount6;
                    }
                    animateCardClass(tempCard, tableau6X, tableau6Y + t1 * faceDownSpacing + t2 * faceUpSpacing, 0, tempCard.intDeckLocation, animationDuration);
                } else if (tempCard.cardLocation == 17) {

                    if (tempCard.cardPosition <= tcount7) {
                        t1 = tempCard.cardPosition - 1;
                        t2 = 0;
                    } else if (tempCard.cardPosition > tcount7) {
                        t2 = tempCard.cardPosition - tcount7 - 1;
                        t1 = tcount7;
                    }
                    animateCardClass(tempCard, tableau7X, tableau7Y + t1 * faceDownSpacing + t2 * faceUpSpacing, 0, tempCard.intDeckLocation, animationDuration);
                } else if (tempCard.cardLocation == 18) {

                    if (tempCard.cardPosition <= tcount8) {
                        t1 = tempCard.cardPosition - 1;
                        t2 = 0;
                    } else if (tempCard.cardPosition > tcount8) {
                        t2 = tempCard.cardPosition - tcount8 - 1;
                        t1 = tcount8;
                    }
                    animateCardClass(tempCard, tableau8X, tableau8Y + t1 * faceDownSpacing + t2 * faceUpSpacing, 0, tempCard.intDeckLocation, animationDuration);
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
            int t1 = tempCard.intDeckLocation + 1;

            int t2 = (t1 % 8);
            int t3 = (t1 / 8);

            t2 += 10; //Add a 10 to the location number to make tableau positions (as opposed to foundation which start with 1
            t3 += 1; // Add 1 to position so we have a positive number and empty spot

            // When t1 is a multiple of 8 the remainder is 0, which would mean column 10. Such a
            // card belongs to column 18, and t1/8 has already moved to the next row, so it is
            // pulled back one. Example: t1=8 gives location 18, position 1, not 10 and 2.
            if (t2 == 10) //Adjusting last card to get the correct positions
            {
                t3 -= 1;
                t2 = 18;
            }


            tempCard.cardLocation = t2;
            tempCard.cardPosition = t3;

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
            Card t1 = deckCopy.get(i);
            t1.bringToFront();
        }

    }


    public void updateWasteLocationsFromStock() {
        //update top three deck cards from stock  (This controls the three card deal from stock)
        int kc = 0;
        for (int i0 = 0; i0 <= 51; i0++) {
            Card t1 = deckOfCards.get(i0);
            // kc ends as the top waste position, or stays 0 when the waste is empty, in which case
            // the loop below moves nothing.
            if (t1.cardPosition >= kc && t1.cardLocation == 20) {
                kc = t1.cardPosition;
            }
        }

        int kc0 = 0;
        for (int i0 = 0; i0 <= 51; i0++) {
            Card t1 = deckOfCards.get(i0);
            if (t1.cardPosition >= kc0 && t1.cardLocation == 30) {
                kc0 = t1.cardPosition;
            }
        }


        for (int zz = 0; zz <= 51; zz++) {
            Card tempCard2 = deckOfCards.get(zz);
            if (tempCard2.cardLocation == 20 && tempCard2.cardPosition == kc) {
                //skip this one since it is already in the right place
            } else if (tempCard2.cardLocation == 20 && tempCard2.cardPosition == kc - 1) {
                animateCardClass(tempCard2, waste2X, waste2Y, 0, tempCard2.intDeckLocation, animationDuration);

            } else if (tempCard2.cardLocation == 20 && tempCard2.cardPosition == kc - 2) {
                animateCardClass(tempCard2, waste1X, waste1Y, 0, tempCard2.intDeckLocation, animationDuration);

            } else if (tempCard2.cardLocation == 20) {
                animateCardClass(tempCard2, waste1X, waste1Y, 0, tempCard2.intDeckLocation, animationDuration);
            }
        }

    }

    public void updateWasteLocations() {
        //update top three deck cards
        int kc = 0;
        for (int i0 = 0; i0 <= 51; i0++) {
            Card t1 = deckOfCards.get(i0);
            if (t1.cardPosition >= kc && t1.cardLocation == 20) {
                kc = t1.cardPosition;
            }
        }

        int kc0 = 0;
        for (int i0 = 0; i0 <= 51; i0++) {
            Card t1 = deckOfCards.get(i0);
            if (t1.cardPosition >= kc0 && t1.cardLocation == 30) {
                kc0 = t1.cardPosition;
            }
        }


        for (int zz = 0; zz <= 51; zz++) {
            Card tempCard2 = deckOfCards.get(zz);
            // With waste positions 1 to 5, card 5 goes to waste3, card 4 to waste2, and cards 3, 2
            // and 1 all go to waste1.
            if (tempCard2.cardLocation == 20 && tempCard2.cardPosition == kc) {
                animateCardClass(tempCard2, waste3X, waste3Y, 0, tempCard2.intDeckLocation, animationDuration);

            } else if (tempCard2.cardLocation == 20 && tempCard2.cardPosition == kc - 1) {
                animateCardClass(tempCard2, waste2X, waste2Y, 0, tempCard2.intDeckLocation, animationDuration);

            } else if (tempCard2.cardLocation == 20 && tempCard2.cardPosition == kc - 2) {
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
        // This edit is only staged; it reaches storage when the editor is next applied, as in
        // succefulFoundationMove.
        editor.putInt("intMoveCount", intMoveCount);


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
        int ccV = 0;
        int ccV0 = 0;
        int ccV1 = 0;

        //autowin cc calculation
        for (int d97 = 0; d97 <= 51; d97++) //Loop through all cards and count the ones in foundation
        {
            Card tempCard2 = deckOfCards.get(d97);
            if (tempCard2.isFaceup == false) {
                int tt123 = tempCard2.cardLocation;//this is here for testing
            }
            // Any location code of 4 or below counts as a foundation card here.
            if (tempCard2.cardLocation <= 4) {
                ccV++;//cc is the total amount of cards in foundation
            }
        }
        //End autowin cc calculation


        //calculate autowin conditions
        ccV0 = getMaxPosition(30);
        ccV1 = getMaxPosition(20);

        int tGameFull = 1;
        for (int d971 = 0; d971 <= 51; d971++) //Loop through all cards and check second tableau cards
        {
            Card tempCard2 = deckOfCards.get(d971);

            // Auto-win is offered only when every tableau card at position 2 is a child. Columns
            // with fewer than two cards have no such card and never block it.
            if (tempCard2.cardPosition == 2) {
                if (tempCard2.cardLocation==11 || tempCard2.cardLocation==12 ||tempCard2.cardLocation==13 ||tempCard2.cardLocation==14 ||tempCard2.cardLocation==15 ||tempCard2.cardLocation==16 ||tempCard2.cardLocation==17 ||tempCard2.cardLocation==18) {
                    if (!tempCard2.isChild)
                    {
                        tGameFull = 0;
                    }
                }
            }
        }

        //show autowin button if true
        if (tGameFull == 1 && autoWinState == 0)
        {
            showAutoWin();
        }


        //hide autowin button once the foundation is nearly full
        if (ccV >= 51)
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
        int kc = -1;
        int t1 = -1;
        for (int ii = 0; ii <= 51; ii++) {
            Card tempCard = deckOfCards.get(ii);
            // Because of >=, ties go to the later deck index. The result is -1 when no card is at
            // the location.
            if (tempCard.cardPosition >= t1 && tempCard.cardLocation == cardLocation) {
                t1 = tempCard.cardPosition;
                kc = ii;
            }
        }
        return kc;
    }

    public int getMaxPosition(int cardLocation) {//get max cardPosition for a given location
        int t1 = -1;
        for (int ii = 0; ii <= 51; ii++) {
            Card tempCard = deckOfCards.get(ii);
            // The result is -1 when the location is empty, and 0 never occurs for a non-empty pile
            // since positions start at 1.
            if (tempCard.cardPosition >= t1 && tempCard.cardLocation == cardLocation) {
                t1 = tempCard.cardPosition;
            }
        }
        return t1;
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


}
