package com.elvenor.freecellSolitaireGP;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.elvenor.helpers.TOSAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Holds the 52 cards and carries out moves between stock, waste, foundations, free cells and
 * tableau, using the location codes listed below.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener{

	
	////////////////Option Variables START/////////////////
	SharedPreferences data; //saves data to memory
	SharedPreferences.Editor editor; //used to enter data into memory
	////////////////Option Variables END/////////////////

	
	//stock cardLocation = 30
	//waste cardLocation = 20
	//foundation cardLocation = 1, 2, 3 or 4
	//free cell cardLocation = 5, 6, 7 or 8
	//tableau card stack 1 cardLocation = 11 ;  card stack 8 cardLocation = 18
	
	
	int intWinState;
	
	double stockX;
	double stockY;
	
	double foundation1X;
	double foundation2X;
	double foundation3X;
	double foundation4X;
 
    double foundation1Y;
    double foundation2Y;
	double foundation3Y;
	double foundation4Y;

	double freeCell1X;
	double freeCell2X;
	double freeCell3X;
	double freeCell4X;

	
	double animationDuration;
	boolean toastFlag;
		
	String suitFoundation1;
	String suitFoundation2;
	String suitFoundation3;
	String suitFoundation4;
	
	
	/**
	 * Every loop reads indices 0 to 51, so this list must hold exactly the 52 cards. Fewer throws
	 * IndexOutOfBoundsException, and any extra cards are ignored.
	 */
	public ArrayList<Card> deckOfCards = new ArrayList<Card>();

	public void succefulDrag()
	{
		TOSAnalytics.getInstance().sendEventOnce("cCardDragFirst");
		
		// The drag count is kept in SharedPreferences. apply writes in the background, so the new
		// value is not on disk at once.
		int countDrags = data.getInt("countDrags", 0);
		countDrags++;
		editor.putInt("countDrags", countDrags);
		editor.apply();
	}
	
	/**
	 * Turns the waste back into the stock, face down, when the stock is empty.
	 */
	public void tappedStock()
	{
		//moves all waste cards back to the stock (30)
		int maxPositionStock = getMaxPosition(30);
		
		// Recycling only happens once the stock is empty. Any card still in the stock ends the
		// call with nothing counted or scored.
		if(maxPositionStock > 0)
		{
			return;
		}

		SharedPreferences data = this.data;
		// The recycle count is stored the same way as the drag count, before any card is moved.
		int countRecycle = data.getInt("countRecycle", 0);
		countRecycle++;
		editor.putInt("countRecycle", countRecycle);
		editor.apply();

		///////////////////////////ALL GOOD STOCK is EMPTY////////////////////////////////
		
		int stockMaxPos = 0;
		// Count the waste cards before they are moved, because afterwards none are left at 20.
		// This count becomes the top stock position.
		for(int i = 0; i <= 51; i++) {
			Card tempCard = deckOfCards.get( i );
		  		if(tempCard.cardLocation == 20)
		  		{
		  			stockMaxPos = stockMaxPos + 1;
		  		
		  		}
		  	}

			// Recycled cards go back face down with the back image shown. All of them get location
			// 30 so the renumbering below picks them up.
			for(int i = 0; i <= 51; i++) {
				Card thisCard = deckOfCards.get( i );	
	
		  		if((thisCard.isWaste)||(thisCard.cardLocation == 20))
		  		{
			  		animateCardClass(thisCard, stockX, stockY, 0, thisCard.intDeckLocation, animationDuration );
			  		
			  		thisCard.isStock = true;
			  		thisCard.isWaste = false;
			  		thisCard.isFaceup = false;
					thisCard.cardLocation = 30;
			  		thisCard.imgCardBack.setVisibility(View.VISIBLE);
		  		}
			}

			//sorts arraylist into temp arraylist by cardPosition
			ArrayList<Card> tempSortedArrayList = new ArrayList<Card>(deckOfCards);
			// Sort a copy so the order of deckOfCards itself is left untouched.
			Collections.sort(tempSortedArrayList, new Comparator<Card>() {
					public int compare(Card obj1, Card obj2) {
						return Integer.valueOf(obj1.cardPosition).compareTo(Integer.valueOf(obj2.cardPosition));
				}
			});

			//renumbers the stock cards from the top down
			for(int i = 0; i <= 51; i++) {
				Card tempCard = tempSortedArrayList.get( i );
				if((tempCard.cardLocation == 30)) {
					tempCard.cardPosition = stockMaxPos;
					stockMaxPos--;
				}
			}

			resetZIndex();
		
			updateWasteLocations();
			scoreMove(10);
		
			cardWasMoved();
			playsound("emptyStock");
			updateStockImages();
	}
	
		
	
	//for debugging
		public void printDeck()
	    {
			Card tempCard;
			
			for(int i = 0; i <= 51; i++) {
				tempCard = deckOfCards.get(i);
			}
	    }	

		//for debugging
		public void printCard(Card tempCard, String strString)
	    {
			Log.d("Print Log Deck",strString+"__"+tempCard.intCardValue+tempCard.charSuit+"__ intDeckLocation = "+tempCard.intDeckLocation+" Card intCardValue = "+tempCard.intCardValue+" Card cardLocation = "+tempCard.cardLocation +" Card cardPosition = "+tempCard.cardPosition  + " Card intLocationX = "+tempCard.intLocationX+" Card intLocationY = "+tempCard.intLocationY+" Card getX = "+tempCard.getX() +" Card getY = "+tempCard.getY()+" tempCard.isTapped = "+tempCard.isTapped+" tempCard.isDragable = "+tempCard.isDragable+" tempCard.isChild = "+tempCard.isChild+" tempCard.isParent = "+tempCard.isParent+" tempCard.isStock = "+tempCard.isStock+" tempCard.isWaste = "+tempCard.isWaste+" tempCard.isFaceup = "+tempCard.isFaceup+" tempCard.isTableau = "+tempCard.isTableau+" tempCard.isFoundation = "+tempCard.isFoundation+" tempCard.strSuit = "+tempCard.strSuit+" tempCard.charSuit = "+tempCard.charSuit+" tempCard.charValue = "+tempCard.charValue);
	    }		
	
	
	/**
	 * Moves the top card of a pile onto a foundation and returns true if it moved. timeDelay is
	 * passed through to the animation.
	 */
	public boolean tryMoveToFoundation( Card tempCard, boolean isTapped, int originalPercentOverlap ,int timeDelay)
    {
    	Log.d("Call Log", "tryMoveToFoundation");
    	
    	// Only the top card of its pile may move up, and a card heading a run (isParent) is
    	// refused below.
    	if(isMaxPosition(tempCard) == false )
    	{
    		return false;
    	}
	
    	// Capture the source before the card is moved, since checkIfWasChild and
    	// checkToFlipTableauCard need to know where it came from.
    	int startPosition = tempCard.cardPosition;
    	int startLocation = tempCard.cardLocation;
    	
    	if(tempCard.isParent == true)
    	{
    		return false;
    	}
	//////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////  MOVE BEGIN

		int foundationCounter1 = 0;
		int foundationCounter2 = 0;
		int foundationCounter3 = 0;
		int foundationCounter4 = 0;	
		
		for(int i = 0; i <= 51; i++) {
		    Card tempFoundationCard = deckOfCards.get( i );
		    
			if(tempFoundationCard.cardLocation == 1)
			{
				foundationCounter1 = foundationCounter1 + 1;
			}
			
			else if(tempFoundationCard.cardLocation == 2)
			{
				foundationCounter2 = foundationCounter2 + 1;
			}
			
			else if(tempFoundationCard.cardLocation == 3)
			{
				foundationCounter3 = foundationCounter3 + 1;
			}
			
			else if(tempFoundationCard.cardLocation == 4)
			{
				foundationCounter4 = foundationCounter4 + 1;
			}
		}	
		
		
			if(tempCard.intCardValue == 1)// 1=a   2-10   11=j  12=q  13=k etc 
			{
				
				// Aces go to the first empty foundation in order 1 to 4. A tap takes the first
				// empty one. A drag needs overlap when originalPercentOverlap is 100, or the
				// card's point inside the slot when it is 50; any other value never matches a
				// drag.
				if( (foundationCounter1 == 0)&&((isTapped == true)||((isTapped == false)&&(originalPercentOverlap == 100)&&(isOverlap(tempCard, foundation1X, foundation1Y) == true))||((isTapped == false)&&(originalPercentOverlap == 50)&&(isContainsPoint(foundation1X, foundation1Y, tempCard.intLocationX, tempCard.intLocationY) == true))) )
				{
					if(intWinState != 50) 
					{
					tempCard.bringToFront();
					}
				
					//if on waste pile 
					if( (tempCard.cardLocation == 20) )
					{
						scoreMove(2);	
					}
					//if on tableau pile 
					else if( (tempCard.cardLocation >= 11) )
					{
						scoreMove(3);	
					}
					
					suitFoundation1 = tempCard.strSuit;
					
					tempCard.isFoundation = true;
					tempCard.isStock = false;
					tempCard.isWaste = false;
					tempCard.isTableau = false;
					tempCard.cardLocation = 1;
					tempCard.cardPosition = 1;
                    
                    tempCard.hasBeenInFoundation = true;

					animateCardClass(tempCard, foundation1X, foundation1Y, timeDelay, tempCard.intDeckLocation, animationDuration );
					
					//checks if was child and removes parent
					checkIfWasChild(startLocation, startPosition, tempCard);
					
					//flips down card of tableau if needed
					checkToFlipTableauCard(startLocation, startPosition);
					
					updateWasteLocations();
					cardWasMoved();
					if(intWinState != 0) 
					{
					playsound("foundation");
					}
				 	return true;
				}
				
				else if((foundationCounter2 == 0)&&((isTapped == true)||((isTapped == false)&&(originalPercentOverlap == 100)&&(isOverlap(tempCard, foundation2X, foundation2Y) == true))||((isTapped == false)&&(originalPercentOverlap == 50)&&(isContainsPoint(foundation2X, foundation2Y, tempCard.intLocationX, tempCard.intLocationY) == true))) )
				{
					if(intWinState != 50) 
					{
					tempCard.bringToFront();
					}
					
					//if on waste pile 
					if( (tempCard.cardLocation == 20) )
					{
						scoreMove(2);	
					}
					//if on tableau pile 
					else if( (tempCard.cardLocation >= 11) )
					{
						scoreMove(3);	
					}
					
					suitFoundation2 = tempCard.strSuit;
					
					tempCard.isFoundation = true;
					tempCard.isStock = false;
					tempCard.isWaste = false;
					tempCard.isTableau = false;
					tempCard.cardLocation = 2;
					tempCard.cardPosition = 1;
                    
                    tempCard.hasBeenInFoundation = true;
				
					animateCardClass(tempCard, foundation2X, foundation2Y, timeDelay, tempCard.intDeckLocation, animationDuration );
					
					//checks if was child and removes parent
					checkIfWasChild(startLocation, startPosition, tempCard);
					
					//flips down card of tableau if needed
					checkToFlipTableauCard(startLocation, startPosition);
					
					updateWasteLocations();				
					cardWasMoved();
					if(intWinState != 0) 
					{
					playsound("foundation");
					}
					return true;
				}
				
				else if((foundationCounter3 == 0)&&((isTapped == true)||((isTapped == false)&&(originalPercentOverlap == 100)&&(isOverlap(tempCard, foundation3X, foundation3Y) == true))||((isTapped == false)&&(originalPercentOverlap == 50)&&(isContainsPoint(foundation3X, foundation3Y, tempCard.intLocationX, tempCard.intLocationY) == true)))) 
				{
					if(intWinState != 50) 
					{
					tempCard.bringToFront();
					}
					
					//if on waste pile 
					if( (tempCard.cardLocation == 20) )
					{
						scoreMove(2);	
					}
					//if on tableau pile 
					else if( (tempCard.cardLocation >= 11) )
					{
						scoreMove(3);	
					}
					
					suitFoundation3 = tempCard.strSuit;
					
					tempCard.isFoundation = true;
					tempCard.isStock = false;
					tempCard.isWaste = false;
					tempCard.isTableau = false;
					tempCard.cardLocation = 3;
					tempCard.cardPosition = 1;
                    
                    tempCard.hasBeenInFoundation = true;
				
					animateCardClass(tempCard, foundation3X, foundation3Y, timeDelay, tempCard.intDeckLocation, animationDuration );
					
					//checks if was child and removes parent
					checkIfWasChild(startLocation, startPosition, tempCard);
					
					//flips down card of tableau if needed
					checkToFlipTableauCard(startLocation, startPosition);
					
					updateWasteLocations();
					cardWasMoved();
					if(intWinState != 0) 
					{
					playsound("foundation");
					}
					return true;
				}
				
				else if((foundationCounter4 == 0)&&((isTapped == true)||((isTapped == false)&&(originalPercentOverlap == 100)&&(isOverlap(tempCard, foundation4X, foundation4Y) == true))||((isTapped == false)&&(originalPercentOverlap == 50)&&(isContainsPoint(foundation4X, foundation4Y, tempCard.intLocationX, tempCard.intLocationY) == true))) )
				{
					if(intWinState != 50)
					{
					tempCard.bringToFront();
					}
					
					//if on waste pile 
					if( (tempCard.cardLocation == 20) )
					{
						scoreMove(2);	
					}
					//if on tableau pile 
					else if( (tempCard.cardLocation >= 11) )
					{
						scoreMove(3);	
					}
					
					suitFoundation4 = tempCard.strSuit;
					
					tempCard.isFoundation = true;
					tempCard.isStock = false;
					tempCard.isWaste = false;
					tempCard.isTableau = false;
					tempCard.cardLocation = 4;
					tempCard.cardPosition = 1;
                    
                    tempCard.hasBeenInFoundation = true;

					animateCardClass(tempCard, foundation4X, foundation4Y, timeDelay, tempCard.intDeckLocation, animationDuration );
					
					//checks if was child and removes parent
					checkIfWasChild(startLocation, startPosition, tempCard);
						
					//flips down card of tableau if needed
                checkToFlipTableauCard(startLocation, startPosition);
					
					updateWasteLocations();
					cardWasMoved();
					if(intWinState != 0) 
					{
					playsound("foundation");
					}
					return true;
				}
				
			return false;
		}
		
		
		else
			{
 
				for(int i = 0; i <= 51; i++)
				{
					Card tempCard2 = deckOfCards.get( i );
					
					// The target is any foundation card of the same suit and one value lower. The
					// moved card is numbered one above it and animated to its spot.
					if( ((tempCard2.cardLocation == 1)||(tempCard2.cardLocation == 2)||(tempCard2.cardLocation == 3)||(tempCard2.cardLocation == 4))&&(tempCard2.intCardValue + 1 == tempCard.intCardValue)&&( tempCard2.strSuit.equals(tempCard.strSuit) )&&(tempCard2.isFoundation == true)&&((isTapped == true)||((isTapped == false)&&(originalPercentOverlap == 100)&&(isOverlapTwoViews(tempCard, tempCard2) == true))||((isTapped == false)&&(originalPercentOverlap == 50)&&(isContainsPoint(tempCard2.intLocationX, tempCard2.intLocationY, tempCard.intLocationX, tempCard.intLocationY) == true))) )
					{			
						if(intWinState != 50)
						{
						tempCard.bringToFront();
						}
						
						//if on waste pile 
						if( (tempCard.cardLocation == 20) )
						{
							scoreMove(2);	
						}
						//if on tableau pile 
						else if( (tempCard.cardLocation >= 11) )
						{
							scoreMove(3);	
						}
						
						tempCard.isFoundation = true;
						tempCard.isStock = false;
						tempCard.isWaste = false;
						tempCard.isTableau = false;
						tempCard.cardLocation = tempCard2.cardLocation;
						tempCard.cardPosition = tempCard2.cardPosition + 1;
	                    
	                    tempCard.hasBeenInFoundation = true;
					
						animateCardClass(tempCard, tempCard2.intLocationX, tempCard2.intLocationY, timeDelay, tempCard.intDeckLocation, animationDuration );
						
						//checks if was child and removes parent
						checkIfWasChild(startLocation, startPosition, tempCard);
						
						//flips down card of tableau if needed
						checkToFlipTableauCard(startLocation, startPosition);
						
						updateWasteLocations();
						cardWasMoved();
						if(intWinState != 0) 
						{
						playsound("foundation");
						}
						return true;
					}
					
				}
				
				return false;
			}

	   }
    
    

    
	/**
	 * Returns true when no card in the same location sits higher, so an empty or single-card pile
	 * gives true.
	 */
	public boolean isMaxPosition(Card tempCard)
	{
		for(int i = 0; i <= 51; i++) {
		    Card tempCard2 = deckOfCards.get( i );
			
		
			if( (tempCard2.cardPosition > tempCard.cardPosition)&&(tempCard2.cardLocation == tempCard.cardLocation)  )
			{
				return false;
			}
		}
			return true;
	}
 


		public int countChildren(Card tempCard)
		{
			// Counts the cards lying on this one in its pile. With the top at position 7 and this
			// card at 4, the result is 3.
			int tempPosition = getMaxPosition(tempCard.cardLocation);	
			int tempChildCount = tempPosition - tempCard.cardPosition;
			
			return tempChildCount	;
		}
		
		
		//(open free cells + 1) * (empty tableau stacks + 1)
		public int maxCardsAllowedToMove()
		{
			// Start from all four cells and eight stacks, then take one away per occupied cell and
			// per stack with a card at position 1. This assumes one card per cell and one bottom
			// card per stack.
			int freeCellCount = 4;
			int tableauCount = 8;
							
							for(int i = 0; i <= 51; i++) {
							    Card tempCard = deckOfCards.get( i );
								
							
								if( (tempCard.cardLocation == 5)||(tempCard.cardLocation == 6)||(tempCard.cardLocation == 7)||(tempCard.cardLocation == 8) )
								{
									freeCellCount = freeCellCount	- 1;
								}
							    
							    if( (tempCard.cardPosition == 1)  &&   ( (tempCard.cardLocation == 11)||(tempCard.cardLocation == 12)||(tempCard.cardLocation == 13)||(tempCard.cardLocation == 14)||(tempCard.cardLocation == 15)||(tempCard.cardLocation == 16)||(tempCard.cardLocation == 17)||(tempCard.cardLocation == 18) ) )
								{
									tableauCount = tableauCount	- 1;
								}

							}
		
		
					// With 2 open cells and 1 empty stack, this allows (2 + 1) * (1 + 1) = 6
					// cards.
					return (freeCellCount + 1) * (tableauCount + 1);
		}
		
		
		//same limit, but the empty target stack does not count
		public int maxCardsAllowedToMoveForEmptySlot()
		{
			int freeCellCount = 4;
			// Starting at 7 leaves the target stack out. With 2 open cells and two empty stacks,
			// one being the target, the limit is (2 + 1) * (1 + 1) = 6.
			int tableauCount = 7;
							
							for(int i = 0; i <= 51; i++) {
							    Card tempCard = deckOfCards.get( i );
								
							
								if( (tempCard.cardLocation == 5)||(tempCard.cardLocation == 6)||(tempCard.cardLocation == 7)||(tempCard.cardLocation == 8) )
								{
									freeCellCount = freeCellCount	- 1;
								}
							    
							    if( (tempCard.cardPosition == 1)  &&   ( (tempCard.cardLocation == 11)||(tempCard.cardLocation == 12)||(tempCard.cardLocation == 13)||(tempCard.cardLocation == 14)||(tempCard.cardLocation == 15)||(tempCard.cardLocation == 16)||(tempCard.cardLocation == 17)||(tempCard.cardLocation == 18) ) )
								{
									tableauCount = tableauCount	- 1;
								}

							}
		
		
					return (freeCellCount + 1) * (tableauCount + 1);
		}
		
		//call when dragging child
		public void assignFamily(Card tempCard)
		{
			
			//try to find a parent
			for(int i = 0; i <= 51; i++) {
				// Only the card directly below is checked. If it is one value higher and of the
				// other colour, it becomes a parent and the walk continues downward, so the whole
				// run gets marked. The loop stops at that card whether or not it links.
				Card tempCard2 = deckOfCards.get( i );
	
				if( tempCard2.cardLocation == tempCard.cardLocation)
				{
					
					if(tempCard2.cardPosition + 1 == tempCard.cardPosition)
					{
						if( ((tempCard2.isRed == true)&&(tempCard.isRed == false))||((tempCard2.isRed == false)&&(tempCard.isRed == true)) )
				    		{
				    			if(tempCard2.intCardValue - 1 == tempCard.intCardValue)
				    			{
				    				tempCard2.isParent = true;
				    				tempCard.isChild = true;
									assignFamily(tempCard2);
				    			}
				    		}
						break;
					}
				}
			}
			
		}
    
    
   	//call when dragging child
		public void assignFamilyByLocation(int tempLocation, int tempPosition)
		{
			
			int i;
			int tempIndex = -1;
			
			//find the parent (last match wins)
			for(i = 0; i <= 51; i++) {
				Card tempCard2 = deckOfCards.get( i );
	
				if( tempCard2.cardLocation == tempLocation)
				{
					
					if(tempCard2.cardPosition + 1 == tempPosition)
					{
						// If more than one card matches, the last one in deck order is used.
						tempIndex = i;
					}
				}
			}		

			// With no card below the given position there is nothing to relink.
			if(tempIndex == -1)return;
	
			//clear parents
			deckOfCards.get(tempIndex).isParent = false;
			
			//assign parent
			
			for(i = 0; i <= 51; i++) {
				// The card found above loses its parent flag and is relinked only to the card
				// under it.
				Card tempCard2 = deckOfCards.get( i );
	
				if( tempCard2.cardLocation == deckOfCards.get(tempIndex).cardLocation)
				{
					
					if(tempCard2.cardPosition + 1 == deckOfCards.get(tempIndex).cardPosition)
					{
						if( ((tempCard2.isRed == true)&&(deckOfCards.get(tempIndex).isRed == false))||((tempCard2.isRed == false)&&(deckOfCards.get(tempIndex).isRed == true)) )
				    		{
				    			if(tempCard2.intCardValue - 1 == deckOfCards.get(tempIndex).intCardValue)
				    			{
				    				tempCard2.isParent = true;
				    				deckOfCards.get(tempIndex).isChild = true;
									assignFamily(tempCard2);
				    			}
				    		}
						break;
					}
				}
			}
			
		}    	
    	
    
    
	/**
	 * Shows the current card limit, counting open free cells and empty stacks.
	 */
	public void showToast(int localIntBigMoveCounter) {
		
		// While toastFlag is set, the toast is not shown again.
		if(toastFlag == true) return;
		
		toastFlag = true;
		
		int numberFreeCells = 4; 
		int numberTableaus = 8; 
		
		for(int i = 0; i <= 51; i++) {
            Card tempCard = deckOfCards.get( i );
     	
    	//open free cells
    	if( (tempCard.cardLocation == 5)||(tempCard.cardLocation == 6)||(tempCard.cardLocation == 7)||(tempCard.cardLocation == 8) )
		{
			numberFreeCells = numberFreeCells  - 1;  //open is what we want to know
		}
    	
    	//empty tableau stacks
    	 if( (tempCard.cardPosition == 1)  &&   ( (tempCard.cardLocation == 11)||(tempCard.cardLocation == 12)||(tempCard.cardLocation == 13)||(tempCard.cardLocation == 14)||(tempCard.cardLocation == 15)||(tempCard.cardLocation == 16)||(tempCard.cardLocation == 17)||(tempCard.cardLocation == 18) ) )
		{
			numberTableaus = numberTableaus  - 1;
		}
								
		}
		
		// The stacks used are the empty stacks less localIntBigMoveCounter. With 2 open cells, 3
		// empty stacks and a counter of 1, the toast reads 2 + 2 = (2 + 1) * (2 + 1) = 9.
		int numberTableausToBleed =   numberTableaus  - localIntBigMoveCounter;
		
		Toast.makeText(getApplicationContext(),
        		numberFreeCells + " " + getString(R.string.FreeCells) + " + " + numberTableausToBleed + " " + getString(R.string.Stacks) + " = " + (numberFreeCells + 1) * (numberTableausToBleed + 1) + " " + getString(R.string.Card_Limit), Toast.LENGTH_SHORT).show(); 
   	}
    

	/**
	 * Used to send cards up to the foundations without a drag.
	 */
	public void runAutoFoundationMove()
	{

		for(int i = 0; i <= 51; i++) {
			Card tempCard = deckOfCards.get( i );
	    	
			// Cards that have ever reached a foundation are skipped, so a card pulled back out is
			// not sent up again automatically. Passing true as isTapped bypasses the overlap test.
			if((tempCard.cardLocation != 1)&&(tempCard.cardLocation != 2)&&(tempCard.cardLocation != 3)&&(tempCard.cardLocation != 4)&&(tempCard.hasBeenInFoundation == false)) if(tryMoveToFoundation(tempCard, true, 100, 0)) //call tapped
			{
				playsound("foundation");
				// Only one card moves per call.
				return;
			}
					
		}
	}
	
	/**
	 * Moves an unparented top card into the first empty free cell that accepts it, using the same
	 * tap and drag rules as tryMoveToFoundation.
	 */
	public boolean tryMoveToFreeCell(Card tempCard, boolean isTapped, int originalPercentOverlap , int timeDelay, boolean isGuider)
    {
    	if(isMaxPosition(tempCard) == false )
    	{
    		return false;
    	}
	
    	int startPosition = tempCard.cardPosition;
    	int startLocation = tempCard.cardLocation;
    	
    	if(tempCard.isParent == true)
    	{
    		return false;
    	}
		
		//////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////  MOVE BEGIN

		int freeCellCounter1 = 0;
		int freeCellCounter2 = 0;
		int freeCellCounter3 = 0;
		int freeCellCounter4 = 0;	
		
		for(int i = 0; i <= 51; i++) {
		    Card tempFoundationCard = deckOfCards.get( i );
		    
			if(tempFoundationCard.cardLocation == 5)
			{
				freeCellCounter1 = freeCellCounter1 + 1;
			}
			
			else if(tempFoundationCard.cardLocation == 6)
			{
				freeCellCounter2 = freeCellCounter2 + 1;
			}
			
			else if(tempFoundationCard.cardLocation == 7)
			{
				freeCellCounter3 = freeCellCounter3 + 1;
			}
			
			else if(tempFoundationCard.cardLocation == 8)
			{
				freeCellCounter4 = freeCellCounter4 + 1;
			}
		}	
		
		// Free cells share foundation4Y as their Y coordinate. A tap fills the first empty cell in
		// order 5 to 8, and drags follow the same 100/50 overlap rules as the foundations.
		if( (freeCellCounter1 == 0)&&((isTapped == true)||((isTapped == false)&&(originalPercentOverlap == 100)&&(isOverlap(tempCard, freeCell1X, foundation4Y) == true))||((isTapped == false)&&(originalPercentOverlap == 50)&&(isContainsPoint(freeCell1X, foundation4Y, tempCard.intLocationX, tempCard.intLocationY) == true))) )
		{
			if(intWinState != 50) 
			{
			tempCard.bringToFront();
			}
			
				// A card taken from a foundation (location 1 to 4) scores 5, and a card from any
				// other source scores 12.
				if(tempCard.cardLocation <= 4)
			{
				scoreMove(5);					
			}					
			else
			{
				scoreMove(12);	
			}
			
				tempCard.isFoundation = true;
				tempCard.isStock = false;
				tempCard.isWaste = false;
				tempCard.isTableau = false;
				tempCard.cardLocation = 5;
				tempCard.cardPosition = 1;

				animateCardClass(tempCard, freeCell1X, foundation4Y, timeDelay, tempCard.intDeckLocation, animationDuration );
				
				//checks if was child and removes parent
				checkIfWasChild(startLocation, startPosition, tempCard);
				
				//flips down card of tableau if needed
				checkToFlipTableauCard(startLocation, startPosition);
			
				cardWasMoved();
				if(intWinState != 0) 
				{
				playsound("foundation");
				}
			return true;
		}
			
			
			if( (freeCellCounter2 == 0)&&((isTapped == true)||((isTapped == false)&&(originalPercentOverlap == 100)&&(isOverlap(tempCard, freeCell2X, foundation4Y) == true))||((isTapped == false)&&(originalPercentOverlap == 50)&&(isContainsPoint(freeCell2X, foundation4Y, tempCard.intLocationX, tempCard.intLocationY) == true))) )
			{
				if(intWinState != 50) 
				{
				tempCard.bringToFront();
				}
				
					if(tempCard.cardLocation <= 4)
				{
					scoreMove(5);					
				}					
				else
				{
					scoreMove(12);	
				}
				
					tempCard.isFoundation = true;
					tempCard.isStock = false;
					tempCard.isWaste = false;
					tempCard.isTableau = false;
					tempCard.cardLocation = 6;
					tempCard.cardPosition = 1;
				
				animateCardClass(tempCard, freeCell2X, foundation4Y, timeDelay, tempCard.intDeckLocation, animationDuration );
					
					//checks if was child and removes parent
					checkIfWasChild(startLocation, startPosition, tempCard);
					
					//flips down card of tableau if needed
					checkToFlipTableauCard(startLocation, startPosition);
				
					cardWasMoved();
					if(intWinState != 0) 
					{
					playsound("foundation");
					}
				return true;
			}
				
				
				if( (freeCellCounter3 == 0)&&((isTapped == true)||((isTapped == false)&&(originalPercentOverlap == 100)&&(isOverlap(tempCard, freeCell3X, foundation4Y) == true))||((isTapped == false)&&(originalPercentOverlap == 50)&&(isContainsPoint(freeCell3X, foundation4Y, tempCard.intLocationX, tempCard.intLocationY) == true))) )
				{
					if(intWinState != 50) 
					{
					tempCard.bringToFront();
					}
					
						if(tempCard.cardLocation <= 4)
					{
						scoreMove(5);					
					}					
					else
					{
						scoreMove(12);	
					}
					
						tempCard.isFoundation = true;
						tempCard.isStock = false;
						tempCard.isWaste = false;
						tempCard.isTableau = false;
						tempCard.cardLocation = 7;
						tempCard.cardPosition = 1;
                            
					animateCardClass(tempCard, freeCell3X, foundation4Y, timeDelay, tempCard.intDeckLocation, animationDuration );
						
						//checks if was child and removes parent
						checkIfWasChild(startLocation, startPosition, tempCard);
						
						//flips down card of tableau if needed
						checkToFlipTableauCard(startLocation, startPosition);
                    
						cardWasMoved();
						if(intWinState != 0) 
						{
						playsound("foundation");
						}
					return true;
				}
				
				
				if( (freeCellCounter4 == 0)&&((isTapped == true)||((isTapped == false)&&(originalPercentOverlap == 100)&&(isOverlap(tempCard, freeCell4X, foundation4Y) == true))||((isTapped == false)&&(originalPercentOverlap == 50)&&(isContainsPoint(freeCell4X, foundation4Y, tempCard.intLocationX, tempCard.intLocationY) == true))) )
				{
					if(intWinState != 50) 
					{
					tempCard.bringToFront();
					}
					
						if(tempCard.cardLocation <= 4)
					{
						scoreMove(5);					
					}					
					else
					{
						scoreMove(12);	
					}
					
						tempCard.isFoundation = true;
						tempCard.isStock = false;
						tempCard.isWaste = false;
						tempCard.isTableau = false;
						tempCard.cardLocation = 8;
						tempCard.cardPosition = 1;
					
					animateCardClass(tempCard, freeCell4X, foundation4Y, timeDelay, tempCard.intDeckLocation, animationDuration );

						//checks if was child and removes parent
						checkIfWasChild(startLocation, startPosition, tempCard);
						
						//flips down card of tableau if needed
						checkToFlipTableauCard(startLocation, startPosition);
					
						cardWasMoved();
						if(intWinState != 0) 
						{
						playsound("foundation");
						}
					return true;
				}

			
			return false;

	   }
    
}
