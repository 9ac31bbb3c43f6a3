package com.elvenor.freecellSolitaireGP;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.elvenor.helpers.TOSInAppUserMessage;
import com.elvenor.helpers.TOSUniques;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    int intWinState;
    int autoWinState;

    boolean allowedCardTouch;
    double animationDuration;
    double cardHeight;
    double cardWidth;
    int colorBackground;
    int colorBannerBackground;
    double deviceSetHeight;
    double deviceSetWidth;
    SharedPreferences.Editor editor;
    public ArrayList<Card> deckOfCards = new ArrayList<Card>();

    public void tappedAutoComplete() {
        allowedCardTouch=false;
        // Touch stays disabled even when returning here after a win.
        if (intWinState==100){
            return;
        }
        autoWinState=1;
        // 50 marks an auto-complete in progress. gameWon sets 100, which stops the repeating
        // calls.
        intWinState=50;
        ArrayList<Card> localDeckOfCards=new ArrayList<Card>(deckOfCards);
        // This first sort by cardPosition sets the order inside each location once the stable sort
        // by cardLocation runs next.
        Collections.sort(localDeckOfCards, new Comparator<Card>() {
            @Override
            public int compare(Card obj1, Card obj2) {
                return Integer.valueOf(obj1.cardPosition).compareTo(obj2.cardPosition);
            }
        });
        ArrayList<Card> localDeckOfCards2=new ArrayList<Card>(localDeckOfCards);
        // Collections.sort is stable, so this second sort groups cards by cardLocation and keeps
        // ascending cardPosition within each group. The last card of each group is its top card.
        Collections.sort(localDeckOfCards2, new Comparator<Card>() {
            @Override
            public int compare(Card obj1, Card obj2) {
                return Integer.valueOf(obj1.cardLocation).compareTo(obj2.cardLocation);
            }
        });
        ArrayList<Card> cards5=new ArrayList<Card>();
        ArrayList<Card> cards6=new ArrayList<Card>();
        ArrayList<Card> cards7=new ArrayList<Card>();
        ArrayList<Card> cards8=new ArrayList<Card>();
        ArrayList<Card> cards11=new ArrayList<Card>();
        ArrayList<Card> cards12=new ArrayList<Card>();
        ArrayList<Card> cards13=new ArrayList<Card>();
        ArrayList<Card> cards14=new ArrayList<Card>();
        ArrayList<Card> cards15=new ArrayList<Card>();
        ArrayList<Card> cards16=new ArrayList<Card>();
        ArrayList<Card> cards17=new ArrayList<Card>();
        ArrayList<Card> cards18=new ArrayList<Card>();
        ArrayList<Card> cards20=new ArrayList<Card>();
        ArrayList<Card> cards30=new ArrayList<Card>();
        for (int s=0;s<localDeckOfCards2.size();s++){
            Card thisCard=localDeckOfCards2.get(s);
            if (thisCard.cardLocation==5){
                cards5.add(localDeckOfCards2.get(s));
            } else if (thisCard.cardLocation==6){
                cards6.add(localDeckOfCards2.get(s));
            } else if (thisCard.cardLocation==7){
                cards7.add(localDeckOfCards2.get(s));
            } else if (thisCard.cardLocation==8){
                cards8.add(localDeckOfCards2.get(s));
            } else if (thisCard.cardLocation==11){
                cards11.add(localDeckOfCards2.get(s));
            } else if (thisCard.cardLocation==12){
                cards12.add(localDeckOfCards2.get(s));
            } else if (thisCard.cardLocation==13){
                cards13.add(localDeckOfCards2.get(s));
            } else if (thisCard.cardLocation==14){
                cards14.add(localDeckOfCards2.get(s));
            } else if (thisCard.cardLocation==15){
                cards15.add(localDeckOfCards2.get(s));
            } else if (thisCard.cardLocation==16){
                cards16.add(localDeckOfCards2.get(s));
            } else if (thisCard.cardLocation==17){
                cards17.add(localDeckOfCards2.get(s));
            } else if (thisCard.cardLocation==18){
                cards18.add(localDeckOfCards2.get(s));
            } else if (thisCard.cardLocation==20){
                cards20.add(localDeckOfCards2.get(s));
            } else if (thisCard.cardLocation==30){
                cards30.add(localDeckOfCards2.get(s));
            }
        }
        // Only one card moves per call. Each successful move schedules another call 100 ms later,
        // and that call rebuilds every list from deckOfCards.
        final Handler handler = new Handler();
        // Locations 5 to 8 are tried before 11 to 18, and the first top card that reaches a
        // foundation ends this call. (int)(0*0.05f) evaluates to 0.
        if (cards5.size()>0 && tryMoveToFoundation(cards5.get(cards5.size()-1), true, 100, (int)(0*0.05f))){
            // Removing from the local list does not carry over to later calls, since each call
            // builds new lists.
            cards5.remove(cards5.size()-1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tappedAutoComplete();
                }
            }, 100); //runs again after a wait
        } else if (cards6.size()>0 && tryMoveToFoundation(cards6.get(cards6.size()-1), true, 100, (int)(0*0.05f))){
            cards6.remove(cards6.size()-1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tappedAutoComplete();
                }
            }, 100); //runs again after a wait
        } else if (cards7.size()>0 && tryMoveToFoundation(cards7.get(cards7.size()-1), true, 100, (int)(0*0.05f))){
            cards7.remove(cards7.size()-1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tappedAutoComplete();
                }
            }, 100); //runs again after a wait
        } else if (cards8.size()>0 && tryMoveToFoundation(cards8.get(cards8.size()-1), true, 100, (int)(0*0.05f))){
            cards8.remove(cards8.size()-1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tappedAutoComplete();
                }
            }, 100); //runs again after a wait
        } else if (cards11.size()>0 && tryMoveToFoundation(cards11.get(cards11.size()-1), true, 100, (int)(0*0.05f))){
            cards11.remove(cards11.size()-1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tappedAutoComplete();
                }
            }, 100); //runs again after a wait
        } else if (cards12.size()>0 && tryMoveToFoundation(cards12.get(cards12.size()-1), true, 100, (int)(0*0.05f))){
            cards12.remove(cards12.size()-1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tappedAutoComplete();
                }
            }, 100); //runs again after a wait
        } else if (cards13.size()>0 && tryMoveToFoundation(cards13.get(cards13.size()-1), true, 100, (int)(0*0.05f))){
            cards13.remove(cards13.size()-1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tappedAutoComplete();
                }
            }, 100); //runs again after a wait
        } else if (cards14.size()>0 && tryMoveToFoundation(cards14.get(cards14.size()-1), true, 100, (int)(0*0.05f))){
            cards14.remove(cards14.size()-1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tappedAutoComplete();
                }
            }, 100); //runs again after a wait
        } else if (cards15.size()>0 && tryMoveToFoundation(cards15.get(cards15.size()-1), true, 100, (int)(0*0.05f))){
            cards15.remove(cards15.size()-1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tappedAutoComplete();
                }
            }, 100); //runs again after a wait
        } else if (cards16.size()>0 && tryMoveToFoundation(cards16.get(cards16.size()-1), true, 100, (int)(0*0.05f))){
            cards16.remove(cards16.size()-1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tappedAutoComplete();
                }
            }, 100); //runs again after a wait
        } else if (cards17.size()>0 && tryMoveToFoundation(cards17.get(cards17.size()-1), true, 100, (int)(0*0.05f))){
            cards17.remove(cards17.size()-1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tappedAutoComplete();
                }
            }, 100); //runs again after a wait
        } else if (cards18.size()>0 && tryMoveToFoundation(cards18.get(cards18.size()-1), true, 100, (int)(0*0.05f))){
            cards18.remove(cards18.size()-1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tappedAutoComplete();
                }
            }, 100); //runs again after a wait
        } else {
            // This loop runs at most once, because both branches clear fndToTableau.
            boolean fndToTableau=true;
            while (fndToTableau){
                // Location 20 is tried only after every location from 5 to 18 has failed.
                // getMaxIndex(20) gives the deckOfCards index of its top card.
                if (getMaxPosition(20)>=0){
                    Card thisCard=deckOfCards.get(getMaxIndex(20));
                    fndToTableau=false;
                    if (tryMoveToFoundation(thisCard, true, 100, (int)(0*0.05f))){
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tappedAutoComplete();
                            }
                        }, 100); //runs again after a wait
                        return;
                    }
                } else {
                    fndToTableau=false;
                }
            }
            // The call is rescheduled even when nothing moved, so the chain ends only once
            // intWinState reaches 100 in gameWon.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tappedAutoComplete();
                }
            }, 100); //runs again after a wait
        }
    }

    /**
     * Recursively raises every card stacked above thisCard in the same location, one position at a
     * time, so a stack stays drawn in order above its parent. It stops at the first card that is
     * not a parent.
     */
    public void checkToBringChildToFront(Card thisCard){
        if (!thisCard.isParent){
            return;
        }
        // Assumes deckOfCards holds exactly 52 cards.
        for (int i = 0; i <= 51; i++) {
            Card thisChildCard = deckOfCards.get(i);
            if (thisChildCard.cardLocation == thisCard.cardLocation && thisChildCard.cardPosition == thisCard.cardPosition + 1) {
                thisChildCard.bringToFront();
                checkToBringChildToFront(thisChildCard);
            }
        }
    }

    public void resetIsTouchBegan() {
        for (int i = 0; i <= 51; i++) {
            Card thisCard = deckOfCards.get(i);
            thisCard.isTouchBegan = false;
        }
    }

    /**
     * Takes a 1-based index: 1 to 13 gives "S", 14 to 26 "C", 27 to 39 "H" and 40 to 52 "D". For
     * 27, 27/14 and 27/27 are both 1 but 27/40 is 0, so 27 gives "H". Index 0 also gives "S", and
     * 53 or more gives "error".
     */
    public String getSuit(int intCardNumberIndex) {
        if (intCardNumberIndex / 14 == 0) {
            return "S";
        } else if (intCardNumberIndex / 27 == 0) {
            return "C";
        } else if (intCardNumberIndex / 40 == 0) {
            return "H";
        } else if (intCardNumberIndex / 53 == 0) {
            return "D";
        } else {
            return "error";
        }
    }

    /**
     * Maps a 1-based index to a rank from 1 to 13, where a remainder of 0 means king. 13, 26, 39
     * and 52 give 13, and 14 gives 1.
     */
    public int getCardNumber(int intCardNumberIndex) {
        int intReturnValue=intCardNumberIndex % 13;
        if (intReturnValue==0){
            return 13;
        } else {
            return intReturnValue;
        }
    }

    /**
     * Ranks 1, 11, 12 and 13 become A, J, Q and K. Any other value is returned as its decimal
     * text.
     */
    public String getCharValue(int intCardValue) {
        if (intCardValue==13){
            return "K";
        } else if (intCardValue==12){
            return "Q";
        } else if (intCardValue==11){
            return "J";
        } else if (intCardValue==1){
            return "A";
        } else {
            return Integer.toString(intCardValue);
        }
    }

    /**
     * Every card with cardLocation 4 or below counts, and the game is won only when all 52 do.
     */
    public void checkForWin() {
        int intTemp = 0;
        for (int i = 0; i <= 51; i++) {
            Card thisCard = deckOfCards.get(i);
            if (thisCard.cardLocation<=4) {
                intTemp++;
            }
        }
        if (intTemp == 52) {
            gameWon();
        }
    }

    /**
     * The check on 100 makes this run once per game, and setting 100 also ends any auto-complete
     * chain.
     */
    public void gameWon(){
        if (intWinState==100){
            return;
        }
        hideAutoWin();
        scoreMove(8);
        intWinState=100;
        allowedCardTouch=false;
        playsound("win");
        // Stored so the won state survives a restart.
        editor.putInt("intWinState", 100);
        editor.apply();
        TOSUniques.getInstance().gameWon();
        // On the first game won, the rating prompt replaces the interstitial. Otherwise
        // foundAppRate records whether an interstitial was shown.
        boolean foundAppRate=false;
        if (TOSUniques.getInstance().cLTGamesWon==1) {
            TOSInAppUserMessage.requestAppRateFromPerson();
            foundAppRate=true;
        }
        if (!foundAppRate) {
            foundAppRate = showGameWonInterstitial();
        }
        Handler handler = new Handler();
        // winAnimation is scheduled only when a rating prompt or interstitial was shown. It starts
        // after twice animationDuration milliseconds.
        if (foundAppRate) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    winAnimation();
                }
            }, (int) (animationDuration * 2));
        }
    }


    /**
     * Sends every card, face down, to the centre of the screen. Cards go in order of cardLocation
     * from highest to lowest and start 50 ms apart, so the last of the 52 starts 2550 ms in. Each
     * move takes five times animationDuration.
     */
    public void winAnimation() {
        ArrayList<Card> localDeckOfCards=new ArrayList<Card>(deckOfCards);
        Collections.sort(localDeckOfCards, new Comparator<Card>() {
            @Override
            public int compare(Card obj1, Card obj2) {
                return Integer.valueOf(obj2.cardLocation).compareTo(obj1.cardLocation);
            }
        });
        ArrayList<Card> localDeckOfCards2=new ArrayList<Card>(localDeckOfCards);
        Collections.sort(localDeckOfCards2, new Comparator<Card>() {
            @Override
            public int compare(Card obj1, Card obj2) {
                return Integer.valueOf(obj2.cardPosition).compareTo(obj1.cardPosition);
            }
        });
        for (int s = 0; s <= 51; s++) {
            Card c = localDeckOfCards.get(s);
            c.imgCardBack.setVisibility(View.VISIBLE);
            // The target is the top-left corner that centres a card: half the screen size minus
            // half the card size on each axis.
            animateCardClass(c, deviceSetWidth/2-cardWidth/2,deviceSetHeight/2-cardHeight/2, (s*50), c.intDeckLocation, 5*animationDuration);
        }
    }

    /**
     * Sizes and margins are cut to whole pixels. The font size is in raw pixels, not scaled by
     * density.
     */
    public void createLabel(TextView lblTextView, double intTextWidth, double intTextHeight, double intTextLeftMargin, double intTextTopMargin, String strText, int intTextGravity, int intTextColor, float intTextFontSize) {
        RelativeLayout mainLayout = ((RelativeLayout) findViewById(R.id.mainLayout));
        TextView dummyTextView = new TextView(this);
        dummyTextView.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (intTextLeftMargin);
        params.topMargin = (int) (intTextTopMargin);
        params.width =(int) intTextWidth;
        params.height =(int) intTextHeight;
        dummyTextView.setLayoutParams(params);
        dummyTextView.setText(strText);
        dummyTextView.setGravity(intTextGravity);
        dummyTextView.setTextColor(intTextColor);
        dummyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, intTextFontSize);
        mainLayout.addView(dummyTextView);
    }

    /**
     * Only "cardback" sets a background image, and any other name keeps the button's own
     * background. The button is added to mainLayout, so it must not already have a parent.
     */
    public void createButton(Button btnButtonView, double intButtonWidth, double intButtonHeight, double intButtonLeftMargin, double intButtonTopMargin, String strText, int intButtonGravity, int intButtonTextColor, float intButtonFontSize, String strImageName) {
        RelativeLayout mainLayout = ((RelativeLayout) findViewById(R.id.mainLayout));
        btnButtonView.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (intButtonLeftMargin);
        params.topMargin = (int) (intButtonTopMargin);
        params.width =(int) intButtonWidth;
        params.height =(int) intButtonHeight;
        btnButtonView.setLayoutParams(params);
        btnButtonView.setText(strText);
        btnButtonView.setGravity(intButtonGravity);
        btnButtonView.setTextColor(intButtonTextColor);
        btnButtonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, intButtonFontSize);
        if (strImageName.equals("cardback")){
            btnButtonView.setBackgroundDrawable(getResources().getDrawable(R.drawable.cardback));
        }
        mainLayout.addView(btnButtonView);
    }

    /**
     * "recycle" and "recyclesmall" load the same drawable. The two colour names set a background
     * colour instead of an image, and an unknown name sets neither. The view is added to
     * mainLayout, so it must not already have a parent.
     */
    public void createImage(ImageView imgView, double intImageWidth, double intImageHeight, double intImageLeftMargin, double intImageTopMargin, String strImageName) {
        RelativeLayout mainLayout = ((RelativeLayout) findViewById(R.id.mainLayout));
        imgView.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (intImageLeftMargin);
        params.topMargin = (int) (intImageTopMargin);
        params.width =(int) intImageWidth;
        params.height =(int) intImageHeight;
        imgView.setLayoutParams(params);
        if (strImageName.equals("cardback")){
            imgView.setImageDrawable(getResources().getDrawable(R.drawable.cardback));
        } else if (strImageName.equals("setBackgroundColor")){ //setBackgroundColor
            imgView.setBackgroundColor(colorBackground);
        } else if (strImageName.equals("recycle")){
            imgView.setImageDrawable(getResources().getDrawable(R.drawable.recyclesmall));
        } else if (strImageName.equals("recyclesmall")){
            imgView.setImageDrawable(getResources().getDrawable(R.drawable.recyclesmall));
        } else if (strImageName.equals("setBannerBackgroundColor")){ //setBackgroundColor
            imgView.setBackgroundColor(colorBannerBackground);
        }
        mainLayout.addView(imgView);
    }

    /**
     * Uses the same layout and image rules as createImage, but the view is not added to the
     * layout, so it must already be attached.
     */
    public void reSizeImage(ImageView imgView, double intImageWidth, double intImageHeight, double intImageLeftMargin, double intImageTopMargin, String strImageName) {
        RelativeLayout mainLayout = ((RelativeLayout) findViewById(R.id.mainLayout));
        imgView.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (intImageLeftMargin);
        params.topMargin = (int) (intImageTopMargin);
        params.width =(int) intImageWidth;
        params.height =(int) intImageHeight;
        imgView.setLayoutParams(params);
        if (strImageName.equals("cardback")){
            imgView.setImageDrawable(getResources().getDrawable(R.drawable.cardback));
        } else if (strImageName.equals("setBackgroundColor")){ //setBackgroundColor
            imgView.setBackgroundColor(colorBackground);
        } else if (strImageName.equals("recycle")){
            imgView.setImageDrawable(getResources().getDrawable(R.drawable.recyclesmall));
        } else if (strImageName.equals("recyclesmall")){
            imgView.setImageDrawable(getResources().getDrawable(R.drawable.recyclesmall));
        } else if (strImageName.equals("setBannerBackgroundColor")){ //setBackgroundColor
            imgView.setBackgroundColor(colorBannerBackground);
        }
    }

    /**
     * Each card is written as 20 comma-separated fields ending in "_", in deckOfCards index order.
     * The field order must match loadHistoryState exactly, and no field may contain "," or "_".
     */
    public void saveToHistory(){
        String newDeckHistory="";
        for (int i=0;i<=51;i++){
            Card thisCard=deckOfCards.get(i);
            // The third field is always "Z", and loadHistoryState reads it back into charSuit.
            newDeckHistory+=thisCard.charValue+","+thisCard.strSuit+","+"Z"+","+thisCard.intCardValue+","+thisCard.intDeckLocation+","+thisCard.intNumberOfValidMoves+","+thisCard.cardLocation+","+thisCard.cardPosition+","+thisCard.isTouchBegan+","+thisCard.isDragable+","+thisCard.isTapped+","+thisCard.isFaceup+","+thisCard.isParent+","+thisCard.isChild+","+thisCard.isRed+","+thisCard.hasValidMove+","+thisCard.isStock+","+thisCard.isWaste+","+thisCard.isFoundation+","+thisCard.isTableau+"_";
        }
        deckHistory.add(newDeckHistory);
    }

    /**
     * One entry per saved state, newest last.
     */
    public ArrayList<String> deckHistory=new ArrayList<String>();

    /**
     * Undo needs at least two entries: it restores the one before last and drops the last.
     * Otherwise the newest entry is reapplied and kept. An empty history does nothing.
     */
    public void loadHistoryState(boolean isUndo){ //True if undo
        int historySize=deckHistory.size();
        if (historySize<=0){
            return;
        }
        String thisDeckHistory;
        if (isUndo){
            thisDeckHistory=deckHistory.get(historySize-2);
            deckHistory.remove(historySize-1);
        } else {
            thisDeckHistory=deckHistory.get(historySize-1);
        }
        int fieldValue=0;
        // Cards are restored by index, so deckOfCards must be in the same order as when the state
        // was saved.
        for (int i=0;i<=51;i++){
            String[] cardPieces=thisDeckHistory.split("_")[i].split(",");
            Card thisCard=deckOfCards.get(i);
            // Starting at -1 makes the first pre-increment read field 0.
            fieldValue=-1;
            thisCard.charValue=cardPieces[++fieldValue];
            thisCard.strSuit=cardPieces[++fieldValue];
            thisCard.charSuit=cardPieces[++fieldValue];
            thisCard.intCardValue = Integer.parseInt(cardPieces[++fieldValue]);
            thisCard.intDeckLocation = Integer.parseInt(cardPieces[++fieldValue]);
            thisCard.intNumberOfValidMoves = Integer.parseInt(cardPieces[++fieldValue]);
            thisCard.cardLocation = Integer.parseInt(cardPieces[++fieldValue]);
            thisCard.cardPosition = Integer.parseInt(cardPieces[++fieldValue]);
            thisCard.isTouchBegan=Boolean.parseBoolean(cardPieces[++fieldValue]);
            thisCard.isDragable=Boolean.parseBoolean(cardPieces[++fieldValue]);
            thisCard.isTapped=Boolean.parseBoolean(cardPieces[++fieldValue]);
            thisCard.isFaceup=Boolean.parseBoolean(cardPieces[++fieldValue]);
            thisCard.isParent=Boolean.parseBoolean(cardPieces[++fieldValue]);
            thisCard.isChild=Boolean.parseBoolean(cardPieces[++fieldValue]);
            thisCard.isRed=Boolean.parseBoolean(cardPieces[++fieldValue]);
            thisCard.hasValidMove=Boolean.parseBoolean(cardPieces[++fieldValue]);
            thisCard.isStock=Boolean.parseBoolean(cardPieces[++fieldValue]);
            thisCard.isWaste=Boolean.parseBoolean(cardPieces[++fieldValue]);
            thisCard.isFoundation=Boolean.parseBoolean(cardPieces[++fieldValue]);
            thisCard.isTableau=Boolean.parseBoolean(cardPieces[++fieldValue]);
        }
        // Card views are moved only after all 52 cards hold their restored values.
        updateAllCardsPosition();
    }

}
