package com.elvenor.freecellSolitaireGP;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * One playing card on the board. MainActivity creates its child views and keeps the card's
 * state in these fields; the card itself only holds them.
 */
public class Card extends RelativeLayout {
    public ImageView imgCard, imgSuitTop, imgSuitBottom, imgCardBack;
    public TextView lblCardNumber;
    public String strSuit, charSuit, charValue;
    public int intCardValue, intDeckLocation, cardLocation, cardPosition, intNumberOfValidMoves;
    public double intLocationX, intLocationY;
    public boolean isRed, isTouchBegan, isTapped, isDragable, isFaceup, isParent, isChild, hasValidMove,
            isStock, isWaste, isFoundation, isTableau, isAnimating, hasBeenInFoundation;

    public Card(Context context) {
        super(context);
    }
}
