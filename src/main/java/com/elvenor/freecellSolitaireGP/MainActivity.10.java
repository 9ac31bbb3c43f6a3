package com.elvenor.freecellSolitaireGP;

import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * In each move, the card's flags, location and position are updated first. Then the card is
 * animated, and the flip, child-follow and cardWasMoved steps run in that order.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Both move methods read entries 0 to 51 of this list and treat each entry as one card in
     * play.
     */
    public ArrayList<Card> deckOfCards = new ArrayList<>();

    /**
     * Vertical gap added to a target card's y when a card is stacked on it.
     */
    double faceUpSpacing;
    /**
     * Screen positions of the eight empty tableau slots. Slot n pairs with cardLocation 10 + n;
     * for example, tableau3X and tableau3Y pair with location 13.
     */
    double tableau1X;
    double tableau2X;
    double tableau3X;
    double tableau4X;
    double tableau5X;
    double tableau6X;
    double tableau1Y;
    double tableau2Y;
    double tableau3Y;
    double tableau4Y;
    double tableau5Y;
    double tableau6Y;
    double tableau7X;
    double tableau7Y;
    double tableau8X;
    double tableau8Y;
    int intWinState;
    /**
     * Passed as the duration to every animateCardClass call in these moves.
     */
    double animationDuration;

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
}
