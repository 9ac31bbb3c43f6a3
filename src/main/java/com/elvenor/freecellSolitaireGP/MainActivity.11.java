package com.elvenor.freecellSolitaireGP;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Activity holding the 52 cards and their touch handling. Cards are found by scanning deckOfCards
 * for cardLocation and cardPosition: location 20 is the waste, 30 the stock, and waste positions
 * start at 1.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener{
    TextView lblScore;
    TextView lblScoreLabel;
    TextView lblTime;
    TextView lblTimeLabel;
    TextView lblMoveCount;
    TextView lblMoveCountLabel;

    /**
     * Every loop assumes exactly 52 cards, and each card view's tag must be its index in this
     * list.
     */
    public ArrayList<Card> deckOfCards = new ArrayList<>();

    double waste1X; //location of "set" position for 1st card in waste pile
    double waste1Y;
    double waste2X; //location of "set" position for 2nd card in waste pile
    double waste2Y;
    double waste3X; //location of "set" position for 3rd card in waste pile
    double waste3Y;

    double touchDistanceX;
    double touchDistanceY;

    double animationDuration;

    boolean allowedCardTouch = false;

    boolean toastFlag;

    int intWinState;
    Button btnAutoComplete;

    SharedPreferences data;
    SharedPreferences.Editor editor;

    /**
     * Returns true when the tap was consumed by a move, a stock deal or a skipped waste card, and
     * false otherwise. animationDelay applies only to cards sent to the first waste slot.
     */
    public boolean handleTap(View ViewTapped, boolean tapped, int animationDelay){
        boolean succeffulTryMove;
        int maxWastePosition = 0;

        for (int g = 0; g <= 51; g++) {
            Card tempCard = deckOfCards.get(g);
            if (tempCard.cardPosition >= maxWastePosition && tempCard.cardLocation==20) {
                maxWastePosition = tempCard.cardPosition;
            }
        }

        int tappedCardIndex = (int) ViewTapped.getTag();
        Card tapperCard = deckOfCards.get(tappedCardIndex);
        if (!tapperCard.isEnabled()){
            return false;
        }

        // A tap on any waste card below the top is swallowed. The card is briefly disabled and
        // true is returned, so no move is tried for it.
        if(tapperCard.cardLocation==20 &&  tapperCard.cardPosition!=maxWastePosition){
            tapperCard.isAnimating=true;
            disableCard(tapperCard);
            return true;
        }

        for (int k = 0; k <= 51; k++) { //mark only the tapped card as tapped
            Card movingCard = deckOfCards.get(k);
            movingCard.isTouchBegan = false; //reset TouchBegan for tapping
            if (movingCard.getTag()==ViewTapped.getTag()) {
                // resetIsTapped clears every card, including ones already passed, so exactly one
                // card ends up tapped.
                resetIsTapped();
                movingCard.isTapped = true;
            }else{
                movingCard.isTapped = false;
            }
        }

        for (int p = 0; p <= 51; p++) {
            Card tapperCard1 = deckOfCards.get(p);
            // In locations 1 to 4, only the highest-positioned card responds to a tap.
            if (tapperCard1.isTapped && (tapperCard1.cardLocation==1 || tapperCard1.cardLocation==2 || tapperCard1.cardLocation==3 || tapperCard1.cardLocation==4) && tapperCard1.cardPosition < getMaxPosition(tapperCard1.cardLocation)){
                return false;
            }

            if (tapperCard1.isTapped  && tapperCard1.cardLocation==30) {
                playsound("stock");
                //deal up to three cards from the stock to the waste
                Card topWasteCard = null;
                Card topWasteCard2 = null; //card below the top stock card
                Card topWasteCard3 = null; //second card below the top stock card

                int topWasteCardPosition = 0;
                int topWasteCardIndex = 0;

                // The tapped card is in location 30, so as long as its position is not negative,
                // topWasteCardIndex is overwritten here.
                for (int jj = 0; jj <= 51; jj++) { //find the top stock card
                    Card tempCard1 = deckOfCards.get(jj);
                    if (tempCard1.cardPosition >= topWasteCardPosition && tempCard1.cardLocation == 30) {
                        topWasteCardPosition = tempCard1.cardPosition;
                        topWasteCardIndex = jj;
                    }
                }

                topWasteCard = deckOfCards.get(topWasteCardIndex);

                // Stock positions start at 1, so a position of at least 2 means a second card lies
                // below the top one. topWasteCard2 keeps the top card only if no card holds the
                // next lower position.
                if (topWasteCardPosition >=2){
                    topWasteCard2 = topWasteCard;
                    for (int ww = 0; ww <= 51; ww++) {
                        Card tempCard2 = deckOfCards.get(ww);
                        if ((tempCard2.cardPosition == (topWasteCardPosition-1)) && tempCard2.cardLocation==30 ) {
                            topWasteCard2 = deckOfCards.get(ww);
                        }
                    }
                }

                if (topWasteCardPosition >=3){
                    topWasteCard3 = topWasteCard;
                    for (int ww = 0; ww <= 51; ww++) {
                        Card tempCard2 = deckOfCards.get(ww);
                        if ((tempCard2.cardPosition == (topWasteCardPosition-2)) && tempCard2.cardLocation==30 ) {
                            topWasteCard3 = deckOfCards.get(ww);
                        }
                    }
                }

                topWasteCard.imgCardBack.setVisibility(View.INVISIBLE);
                topWasteCard.isStock=false;
                topWasteCard.isWaste=true;
                topWasteCard.isFaceup = true;
                topWasteCard.cardPosition=0;

                int currentMaxWastePosition = 0;

                for (int jj = 0; jj <= 51; jj++) { //find highest waste position
                    Card tempCard1 = deckOfCards.get(jj);
                    if (tempCard1.cardPosition >= currentMaxWastePosition && tempCard1.cardLocation == 20) {
                        currentMaxWastePosition = tempCard1.cardPosition;
                    }
                }

                // An empty waste gives a maximum of 0, so the first card dealt onto it takes
                // position 1.
                int newWastePosition = currentMaxWastePosition + 1;
                topWasteCard.cardPosition=newWastePosition;
                topWasteCard.cardLocation=20;

                printCard(topWasteCard, "Stock Card1");
                topWasteCard.bringToFront();

                //find the top three waste cards
                int topWasteCard1DeckLocation = -1;
                int topWasteCard2DeckLocation = -1;
                int topWasteCard3DeckLocation = -1;
                for (int z = 0; z <= 51; z++) {
                    Card tempCard1 = deckOfCards.get(z);
                    if ((tempCard1.cardLocation==20) && tempCard1.cardPosition==newWastePosition){
                        topWasteCard1DeckLocation = z;
                    }else if (tempCard1.cardLocation==20 && tempCard1.cardPosition==(newWastePosition-1)){
                        topWasteCard2DeckLocation = z;
                    }else if (tempCard1.cardLocation==20 && tempCard1.cardPosition==(newWastePosition-2)){
                        topWasteCard3DeckLocation = z;
                    }
                }

                //move the top waste cards to the first waste slot
                if (newWastePosition>0){
                    Card tempCard1 = deckOfCards.get(topWasteCard1DeckLocation);
                    animateCardClass(tempCard1, waste1X, waste1Y, animationDelay, tempCard1.intDeckLocation, animationDuration);
                }

                if (newWastePosition>1){
                    Card tempCard1 = deckOfCards.get(topWasteCard2DeckLocation);
                    animateCardClass(tempCard1, waste1X, waste1Y, animationDelay, tempCard1.intDeckLocation, animationDuration);
                }

                if (newWastePosition>2){
                    Card tempCard1 = deckOfCards.get(topWasteCard3DeckLocation);
                    animateCardClass(tempCard1, waste1X, waste1Y, animationDelay, tempCard1.intDeckLocation, animationDuration);
                }

                if (topWasteCardPosition>=2) {
                    topWasteCard2.imgCardBack.setVisibility(View.INVISIBLE);
                    // The second and third dealt cards get no delay, and each lands one position
                    // above the current waste top. Example: with waste positions 1-5 and the stock
                    // top at 10, stock 10 becomes waste 6 at slot 1, stock 9 becomes waste 7 at
                    // slot 2, and stock 8 becomes waste 8 at slot 3.
                    animateCardClass(topWasteCard2, waste2X, waste2Y, 0, topWasteCard.intDeckLocation, animationDuration);
                    topWasteCard2.isStock=false;
                    topWasteCard2.isWaste=true;
                    topWasteCard2.isFaceup = true;
                    topWasteCard2.cardPosition=0;

                    int topWasteCardPositionTest = 0;

                    for (int tt = 0; tt <= 51; tt++) { //find highest waste position
                        Card tempCardTest = deckOfCards.get(tt);
                        if (tempCardTest.cardPosition >= topWasteCardPositionTest && tempCardTest.cardLocation == 20) {
                            topWasteCardPositionTest = tempCardTest.cardPosition;
                            // The position is rewritten on each higher match and ends at the waste
                            // maximum plus one. The card still has location 30 during the scan, so
                            // it never counts itself.
                            topWasteCard2.cardPosition = topWasteCardPositionTest + 1;
                        }
                    }
                    topWasteCard2.cardLocation=20;

                    // When intWinState is 50, the card is neither raised nor logged.
                    if (intWinState !=50) {
                        topWasteCard2.bringToFront();
                        printCard(topWasteCard2, "Stock Card2");
                    }
                }

                if (topWasteCardPosition>=3){
                    topWasteCard3.imgCardBack.setVisibility(View.INVISIBLE);
                    animateCardClass(topWasteCard3, waste3X, waste3Y, 0, topWasteCard.intDeckLocation, animationDuration);
                    topWasteCard3.isStock=false;
                    topWasteCard3.isWaste=true;
                    topWasteCard3.isFaceup = true;
                    topWasteCard3.cardPosition=0;

                    int topWasteCardPositionTest = 0;

                    for (int tt = 0; tt <= 51; tt++) { //find highest waste position
                        Card tempCardTest = deckOfCards.get(tt);
                        if (tempCardTest.cardPosition >= topWasteCardPositionTest && tempCardTest.cardLocation == 20) {
                            topWasteCardPositionTest = tempCardTest.cardPosition;
                            topWasteCard3.cardPosition = topWasteCardPositionTest + 1;
                        }
                    }
                    topWasteCard3.cardLocation=20;

                    if (intWinState !=50) {
                        topWasteCard3.bringToFront();
                        printCard(topWasteCard3, "Stock Card3");
                    }
                }

                scoreMove(9);
                cardWasMoved();
                updateStockImages();

                return true;
            }

            if (tapperCard1.isTapped && (!tapperCard1.isFaceup)){
                return false;
            }

            // Cards in locations 1 to 4 skip the foundation attempt and go straight to the tableau
            // and free-cell tries.
            if (tapperCard1.isTapped && tapperCard1.cardLocation!=1 && tapperCard1.cardLocation!=2 && tapperCard1.cardLocation!=3 && tapperCard1.cardLocation!=4){
                succeffulTryMove = tryMoveToFoundation(tapperCard1, true, 100, 0);

                if(succeffulTryMove){
                    playsound("foundation");
                    succefulFoundationMove();

                    tapperCard1.isAnimating=true;
                    disableCard(tapperCard1);

                    return true;
                }
            }

            // Targets are tried in this order: tableau, then king to an empty tableau, then free
            // cell; the first success returns. If all fail, the card shakes and the loop runs on.
            // Only one card is marked tapped, so the method then returns false.
            if (tapperCard1.isTapped) {
                succeffulTryMove = tryMoveToTableau(tapperCard1, true, 100, 0, false);
                if (succeffulTryMove) {
                    playsound("tableau");

                    tapperCard1.isAnimating=true;
                    disableCard(tapperCard1);
                    return true;
                }    else{
                    succeffulTryMove = tryMoveKingToEmptyTableau(tapperCard1, true, 100, 0);

                    if(succeffulTryMove){
                        playsound("tableau");

                        tapperCard1.isAnimating=true;
                        disableCard(tapperCard1);
                        return true;
                    }    else{
                        succeffulTryMove = tryMoveToFreeCell(tapperCard1, true, 100, 0, false);

                        if(succeffulTryMove){
                            playsound("tableau");

                            tapperCard1.isAnimating=true;
                            disableCard(tapperCard1);
                            return true;
                        }    else{
                            animateShakeCardView(tapperCard1);
                            playsound("tapFail");
                        }
                    }
                }
            }
        }

        return false;
    }

    public void hideOrShowLabels(){

        // Labels show when the key is missing. INVISIBLE keeps their layout space, unlike GONE.
        if (data.getBoolean("isLabelsShown",true)) {

            lblTime.setVisibility(View.VISIBLE);
            lblScore.setVisibility(View.VISIBLE);
            lblMoveCount.setVisibility(View.VISIBLE);

            lblTimeLabel.setVisibility(View.VISIBLE);
            lblScoreLabel.setVisibility(View.VISIBLE);
            lblMoveCountLabel.setVisibility(View.VISIBLE);
        }else{
            lblTime.setVisibility(View.INVISIBLE);
            lblScore.setVisibility(View.INVISIBLE);
            lblMoveCount.setVisibility(View.INVISIBLE);

            lblTimeLabel.setVisibility(View.INVISIBLE);
            lblScoreLabel.setVisibility(View.INVISIBLE);
            lblMoveCountLabel.setVisibility(View.INVISIBLE);
        }

    }

    class disableCardHandleComplete extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Card tempCard = (Card) msg.obj;
            // Runs after the delay set in disableCard and restores only the enabled flag.
            tempCard.setEnabled(true);
            printCard(tempCard, "disableCardEnd");
        }
    }

    public void disableCard(Card tempCard){
        printCard(tempCard, "disableCardStart");
        tempCard.setEnabled(false);

        //re-enable the card after a delay
        Handler disableCardEndHandler = new disableCardHandleComplete();
        Message msg = new Message();
        msg.obj = tempCard;
        // The cast binds before the division, so the duration is truncated first: 301.9 gives
        // 301/2 = 150 ms. Until then the card is disabled, and handleTap returns false for it, so
        // a second tap cannot start another move.
        disableCardEndHandler.sendMessageDelayed(msg, (int)animationDuration/2);

    }

    public void touchesBegan(View ViewTapped, double locationX, double locationY) {

        if(allowedCardTouch==false){
            return;
        }

        int maxWastePosition = 0;
        for (int g=0; g<=51; g++){
            Card tempCard = deckOfCards.get(g);
            if (tempCard.cardPosition >= maxWastePosition && tempCard.cardLocation==20){
                maxWastePosition=tempCard.cardPosition;
            }
        }

        for (int k = 0; k <= 51; k++) { //mark the touched card and clear the others
            Card movingCard = deckOfCards.get(k);
            if (movingCard.getTag()==ViewTapped.getTag()) {
                // A drag may start only from a pile's top card or a card marked isParent, and in
                // the waste only from its top card. Any other touch clears every isTouchBegan, so
                // touchesMoved and touchesEnded ignore it.
                if (isMaxPosition(movingCard) || movingCard.isParent) {
                    if (movingCard.cardLocation==20 &&  movingCard.cardPosition!=maxWastePosition){
                        return;
                    }else {
                        resetIsTouchBegan();
                        movingCard.isTouchBegan = true;
                        // The offset between the card origin and the finger is kept so the card
                        // does not jump to the touch point when moved.
                        touchDistanceX = movingCard.intLocationX - locationX;
                        touchDistanceY = movingCard.intLocationY - locationY;
                    }
                }else{
                    resetIsTouchBegan();
                    return;
                }
            }else{
                movingCard.isTouchBegan = false;
            }
        }
    }

    public void touchesEnded(View ViewTapped, double locationX, double locationY) {

        if(allowedCardTouch==false){
            return;
        }

        boolean succeffulTryMove;
        for (int k = 0; k <= 51; k++) { //try to drop the dragged card, first at 50% overlap, then at 100%
            Card movingCard = deckOfCards.get(k);
            // Only a face-up card that passed touchesBegan can be dropped. All four targets are
            // tried at 50 first, then again at 100. A success returns before the repositioning
            // below.
            if (movingCard.isTouchBegan && movingCard.isFaceup) {
                succeffulTryMove = tryMoveToFoundation(movingCard, false, 50, 0);
                if(succeffulTryMove){
                    playsound("foundation");
                    succefulDrag();
                    succefulFoundationMove();
                    return;
                }else{
                    succeffulTryMove = tryMoveToTableau(movingCard,false,50,0, false);
                    if(succeffulTryMove){
                        playsound("drag");
                        succefulDrag();
                        return;
                    }else {
                        succeffulTryMove = tryMoveKingToEmptyTableau(movingCard, false, 50, 0);
                        if(succeffulTryMove){
                            playsound("drag");
                            succefulDrag();
                            return;
                        }else {
                            succeffulTryMove = tryMoveToFreeCell(movingCard, false, 50, 0, false);
                            if(succeffulTryMove){
                                playsound("drag");
                                succefulDrag();
                                return;
                            }else{
                                succeffulTryMove = tryMoveToFoundation(movingCard, false, 100, 0);
                                if(succeffulTryMove){
                                    playsound("foundation");
                                    succefulDrag();
                                    succefulFoundationMove();
                                    return;
                                }else{
                                    succeffulTryMove = tryMoveToTableau(movingCard,false,100,0, false);
                                    if(succeffulTryMove){
                                        playsound("drag");
                                        succefulDrag();
                                        return;
                                    }else {
                                        succeffulTryMove = tryMoveKingToEmptyTableau(movingCard, false, 100, 0);
                                        if(succeffulTryMove){
                                            playsound("drag");
                                            succefulDrag();
                                            return;
                                        }else {
                                            succeffulTryMove = tryMoveToFreeCell(movingCard, false, 100, 0, false);
                                            if(succeffulTryMove){
                                                playsound("drag");
                                                succefulDrag();
                                                return;
                                            }else{
                                                playsound("dragFail");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when nothing was dragged or every drop failed. Success paths return early and
        // leave toastFlag as it is.
        updateAllCardsPosition();
        toastFlag =false;
    }

    public void touchesMoved(View ViewTapped, double locationX, double locationY) {

        if(allowedCardTouch==false){
            return;
        }

        int tappedCardIndex = (int) ViewTapped.getTag();
        Card tempCard1 = deckOfCards.get(tappedCardIndex);

            if (tempCard1.isTouchBegan) {
                // Face-down tableau cards and stock cards never follow the finger.
                if (!(tempCard1.isFaceup == false && tempCard1.isTableau==true)) {
                    if (tempCard1.isStock == true) {
                        return;
                    }

                    tempCard1.intLocationX = touchDistanceX + locationX;
                    tempCard1.intLocationY = touchDistanceY + locationY;

                    // animationDuration is zeroed only for the drag step, so anything called in
                    // between that reads the field, including checkToBringChild, sees 0. It must
                    // be restored before returning.
                    double hold_AnimationDuration = animationDuration;
                    animationDuration = 0;
                    animateCardClass(tempCard1, touchDistanceX + locationX, touchDistanceY + locationY, 0,tempCard1.intDeckLocation, 0);
                    tempCard1.bringToFront();

                    checkToBringChild(tempCard1.cardLocation, tempCard1.cardPosition, tempCard1, false);//check if we need to move child(s)

                    animationDuration = hold_AnimationDuration;
                }
            }

    }

    public void updateWasteZIndex(){

        int maxWastePosition = 0;
        for (int g=0; g<=51; g++){
            Card tempCard = deckOfCards.get(g);
            if (tempCard.cardPosition >= maxWastePosition && tempCard.cardLocation==20){
                maxWastePosition=tempCard.cardPosition;
            }
        }

        int topWasteCardDeckLocation = -1;
        int topWaste2CardDeckLocation = -1;
        int topWaste3CardDeckLocation = -1;

        for (int z = 0; z <= 51; z++) {
            Card tempCard1 = deckOfCards.get(z);
            if ((tempCard1.cardLocation==20) && tempCard1.cardPosition==(maxWastePosition)){
                topWasteCardDeckLocation = z;
            }else if (tempCard1.cardLocation==20 && tempCard1.cardPosition==(maxWastePosition-1)){
                topWaste2CardDeckLocation = z;
            }else if (tempCard1.cardLocation==20 && tempCard1.cardPosition==(maxWastePosition-2)){
                topWaste3CardDeckLocation = z;
            }
        }

        // Cards are raised bottom to top (third, second, then top) so the top waste card ends
        // uppermost. With fewer than three waste cards, the missing indices stay at -1 and are
        // skipped.
        if (topWaste3CardDeckLocation >= 0) {
            Card tempWaste3Card= deckOfCards.get(topWaste3CardDeckLocation);
            tempWaste3Card.bringToFront();
        }

        if (topWaste2CardDeckLocation >= 0) {
            Card tempWaste2Card= deckOfCards.get(topWaste2CardDeckLocation);
            tempWaste2Card.bringToFront();
        }

        if (topWasteCardDeckLocation >= 0) {
            Card tempWasteCard= deckOfCards.get(topWasteCardDeckLocation);
            tempWasteCard.bringToFront();
        }
    }

    public void resetIsTapped(){
        for (int rr = 0; rr <= 51; rr++) {
            Card tempCard2 = deckOfCards.get(rr);
            tempCard2.isTapped =false;
        }
    }

    public void shuffleDeck(){
        List<Integer> deck = new ArrayList<>(52);
        for (int i = 0; i < 52; i++) {
            deck.add(i);
        }
        Collections.shuffle(deck);

        String dataStringSave = "";
        for (int jj = 0; jj <= 51; jj++) {
            Card tempCard = deckOfCards.get(jj);
            // Collections.shuffle gives a permutation of 0-51, so every card gets a distinct deck
            // location.
            tempCard.intDeckLocation = deck.get(jj);

            // Saved as comma-separated indices with a trailing comma, e.g. "17,3,...,40,". apply()
            // writes in the background.
            dataStringSave = dataStringSave + deck.get(jj) + ",";
        }

        editor.putString("lastDeck",dataStringSave );
        editor.apply();
    }

    public void shuffleDeckDebug(){ //fixed deal for debugging; values are 1-based deck locations
        List<Integer> deck = new ArrayList<>(52);
        for (int i = 0; i < 52; i++) {
            deck.add(i);
        }

        // The table must hold each value 1-52 exactly once, since the loop below subtracts 1 to
        // get 0-51. Unlike shuffleDeck, this deal is not saved to "lastDeck".
        deck.set(0,50);
        deck.set(1,48);
        deck.set(2,39);
        deck.set(3,32);
        deck.set(4,23);
        deck.set(5,16);
        deck.set(6,7);
        deck.set(7,45);
        deck.set(8,38);
        deck.set(9,29);
        deck.set(10,22);
        deck.set(11,13);
        deck.set(12,6);
        deck.set(13,44);
        deck.set(14,36);
        deck.set(15,28);
        deck.set(16,20);
        deck.set(17,12);
        deck.set(18,4);
        deck.set(19,51);
        deck.set(20,43);
        deck.set(21,35);
        deck.set(22,27);
        deck.set(23,19);
        deck.set(24,11);
        deck.set(25,3);
        deck.set(26,52);
        deck.set(27,47);
        deck.set(28,40);
        deck.set(29,31);
        deck.set(30,24);
        deck.set(31,15);
        deck.set(32,8);
        deck.set(33,46);
        deck.set(34,37);
        deck.set(35,30);
        deck.set(36,21);
        deck.set(37,14);
        deck.set(38,5);
        deck.set(39,42);
        deck.set(40,34);
        deck.set(41,26);
        deck.set(42,18);
        deck.set(43,10);
        deck.set(44,2);
        deck.set(45,1);
        deck.set(46,41);
        deck.set(47,33);
        deck.set(48,25);
        deck.set(49,17);
        deck.set(50,9);
        deck.set(51,49);


        for (int jj = 0; jj <= 51; jj++) {
            Card tempCard = deckOfCards.get(jj);
            tempCard.intDeckLocation = deck.get(jj)-1;
        }

    }

    public void hideAutoWin(){
        btnAutoComplete.setVisibility(View.INVISIBLE);
    }

    public void showAutoWin(){
        btnAutoComplete.setVisibility(View.VISIBLE);
    }
}
