package com.elvenor.freecellSolitaireGP;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

	double cardWidth;
	double cardHeight;
	double SCREEN_WIDTH;

	double bannerYOffset;
	double tableauOffsetY;
	double tableauSpacing;
	double landscapePaddingX;
	
	double foundationOffsetY;

	double tableau1X;
	double tableau2X;
	double tableau3X;
	double tableau4X;
	double tableau5X;
	double tableau6X;
	double tableau7X;
	double tableau8X;

	double tableau1Y;
	double tableau2Y;
	double tableau3Y;
	double tableau4Y;
	double tableau5Y;
	double tableau6Y;
	double tableau7Y;
	double tableau8Y;

	double waste1X;
	double waste2X;
	double waste3X;

	double waste1Y;
	double waste2Y;
	double waste3Y;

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

	ImageView imgBackground;

	ImageView viewBannerBackground;

	ImageView imgTableau1;
	ImageView imgTableau2;
	ImageView imgTableau3;
	ImageView imgTableau4;
	ImageView imgTableau5;
	ImageView imgTableau6;
	ImageView imgTableau7;
	ImageView imgTableau8;

	ImageView imgWaste1;
	ImageView imgWaste2;
	ImageView imgWaste3;

	ImageView imgStock1;
	ImageView imgStock2;
	ImageView imgStock3;

	ImageView imgFoundation1;
	ImageView imgFoundation2;
	ImageView imgFoundation3;
	ImageView imgFoundation4;
	
	ImageView imgFreeCell1;
	ImageView imgFreeCell2;
	ImageView imgFreeCell3;
	ImageView imgFreeCell4;

	Button btnAutoComplete;

	Button btnUpdateAllPositions;
	Button btnUpdateZIndex;

    TextView lblFoundation1;
    TextView lblFoundation2;
    TextView lblFoundation3;
    TextView lblFoundation4;

	int colorWhite;
    int labelColor;

	/**
	 * Before this runs, cardWidth, cardHeight, tableauSpacing, landscapePaddingX, tableauOffsetY
	 * and foundationOffsetY must already be set. btnAutoComplete must also be non-null, because
	 * bringToFront is called on it.
	 */
	public void createLayout(){

		double cardSpacing = cardWidth * 0.19;

		// Column n sits at n spacings plus (n-1) card widths, so every gap, including the left
		// edge, is one tableauSpacing. With spacing 10 and card width 100, column 1 is at 10,
		// column 2 at 120 and column 8 at 780.
		tableau1X = (tableauSpacing * 1) + (cardWidth * (0)) + landscapePaddingX;
		tableau2X = (tableauSpacing * 2) + (cardWidth * (1)) + landscapePaddingX;
		tableau3X = (tableauSpacing * 3) + (cardWidth * (2)) + landscapePaddingX;
		tableau4X = (tableauSpacing * 4) + (cardWidth * (3)) + landscapePaddingX;
		tableau5X = (tableauSpacing * 5) + (cardWidth * (4)) + landscapePaddingX;
		tableau6X = (tableauSpacing * 6) + (cardWidth * (5)) + landscapePaddingX;
		tableau7X = (tableauSpacing * 7) + (cardWidth * (6)) + landscapePaddingX;
		tableau8X = (tableauSpacing * 8) + (cardWidth * (7)) + landscapePaddingX;

		tableau1Y = tableauOffsetY;
		tableau2Y = tableauOffsetY;
		tableau3Y = tableauOffsetY;
		tableau4Y = tableauOffsetY;
		tableau5Y = tableauOffsetY;
		tableau6Y = tableauOffsetY;
		tableau7Y = tableauOffsetY;
		tableau8Y = tableauOffsetY;

		// The three waste slots fan out around waste2X, each two cardSpacing (0.38 card widths)
		// apart, so they overlap. With tableauSpacing 10, cardWidth 100 and no padding,
		// cardSpacing is 19 and the slots land at 467, 505 and 543.
		waste1X = (tableauSpacing * 5.5) - cardSpacing + (cardWidth * 4.5) - cardSpacing + landscapePaddingX;
		// This is the midpoint between tableau columns 5 (450) and 6 (560) in the same example.
		waste2X = (tableauSpacing * 5.5) + (cardWidth * 4.5) + landscapePaddingX;
		waste3X = (tableauSpacing * 5.5) + cardSpacing + (cardWidth * 4.5) + cardSpacing + landscapePaddingX;

		waste1Y = foundationOffsetY;
		waste2Y = foundationOffsetY;
		waste3Y = foundationOffsetY;

		// The stock shares its X with tableau column 7 and its Y with the foundation row.
		stockX = (tableauSpacing * 7) + (cardWidth * 6) + landscapePaddingX;
		stockY = foundationOffsetY;

		// Foundations step by one card width plus half a spacing: 10, 115, 220, 325 in the same
		// example. Foundation 1 lines up with tableau column 1.
		foundation1X = (tableauSpacing * 1) + (cardWidth * 0) + landscapePaddingX;
		foundation2X = (tableauSpacing * 1.5) + (cardWidth * 1) + landscapePaddingX;
		foundation3X = (tableauSpacing * 2) + (cardWidth * 2) + landscapePaddingX;
		foundation4X = (tableauSpacing * 2.5) + (cardWidth * 3) + landscapePaddingX;

		// Free cells use the same half-spacing step, mirrored from the right: 465, 570, 675, 780.
		// Free cell 4 lines up with tableau column 8.
		freeCell1X = (tableauSpacing * 6.5) + (cardWidth * 4) + landscapePaddingX;
		freeCell2X = (tableauSpacing * 7) + (cardWidth * 5) + landscapePaddingX;
		freeCell3X = (tableauSpacing * 7.5) + (cardWidth * 6) + landscapePaddingX;
		freeCell4X = (tableauSpacing * 8) + (cardWidth * 7) + landscapePaddingX;

		foundation1Y = foundationOffsetY;
		foundation2Y = foundationOffsetY;
		foundation3Y = foundationOffsetY;
		foundation4Y = foundationOffsetY;


		imgTableau1 = new ImageView(this);
		imgTableau2 = new ImageView(this);
		imgTableau3 = new ImageView(this);
		imgTableau4 = new ImageView(this);
		imgTableau5 = new ImageView(this);
		imgTableau6 = new ImageView(this);
		imgTableau7= new ImageView(this);
		imgTableau8 = new ImageView(this);

		imgFoundation1 = new ImageView(this);
		imgFoundation2 = new ImageView(this);
		imgFoundation3 = new ImageView(this);
		imgFoundation4 = new ImageView(this);

		imgFreeCell1 = new ImageView(this);
		imgFreeCell2 = new ImageView(this);
		imgFreeCell3 = new ImageView(this);
		imgFreeCell4 = new ImageView(this);

		imgWaste1 = new ImageView(this);
		imgWaste2 = new ImageView(this);
		imgWaste3 = new ImageView(this);

		createImage(imgTableau1, cardWidth, cardHeight, tableau1X, tableau1Y, "");
		createImage(imgTableau2, cardWidth, cardHeight, tableau2X, tableau2Y, "");
		createImage(imgTableau3, cardWidth, cardHeight, tableau3X, tableau3Y, "");
		createImage(imgTableau4, cardWidth, cardHeight, tableau4X, tableau4Y, "");
		createImage(imgTableau5, cardWidth, cardHeight, tableau5X, tableau5Y, "");
		createImage(imgTableau6, cardWidth, cardHeight, tableau6X, tableau6Y, "");
		createImage(imgTableau7, cardWidth, cardHeight, tableau7X, tableau7Y, "");
		createImage(imgTableau8, cardWidth, cardHeight, tableau8X, tableau8Y, "");

		createImage(imgFoundation1, cardWidth, cardHeight, foundation1X, foundation1Y, "");
		createImage(imgFoundation2, cardWidth, cardHeight, foundation2X, foundation2Y, "");
		createImage(imgFoundation3, cardWidth, cardHeight, foundation3X, foundation3Y, "");
		createImage(imgFoundation4, cardWidth, cardHeight, foundation4X, foundation4Y, "");

		// Free cells take foundation4Y, which equals foundationOffsetY, so they share the
		// foundation row.
		createImage(imgFreeCell1, cardWidth, cardHeight, freeCell1X, foundation4Y, "");
		createImage(imgFreeCell2, cardWidth, cardHeight, freeCell2X, foundation4Y, "");
		createImage(imgFreeCell3, cardWidth, cardHeight, freeCell3X, foundation4Y, "");
		createImage(imgFreeCell4, cardWidth, cardHeight, freeCell4X, foundation4Y, "");

		createImage(imgWaste1, cardWidth, cardHeight, waste1X, waste1Y, "");
		createImage(imgWaste2, cardWidth, cardHeight, waste2X, waste2Y, "");
		createImage(imgWaste3, cardWidth, cardHeight, waste3X, waste3Y, "");

		// All three stock views use the same position and the cardback image, so they stack
		// exactly on one spot.
		imgStock3 = new ImageView(this);
		imgStock2 = new ImageView(this);
		imgStock1 = new ImageView(this);
		createImage(imgStock3, cardWidth, cardHeight, stockX, stockY, "cardback");
		createImage(imgStock2, cardWidth, cardHeight, stockX, stockY, "cardback");
		createImage(imgStock1, cardWidth, cardHeight, stockX, stockY, "cardback");

		imgStock1.setEnabled(false);
		imgStock2.setEnabled(false);
		imgStock3.setEnabled(false);

		btnUpdateAllPositions = new Button(this);
		
    	RelativeLayout myLayout = (RelativeLayout)findViewById(R.id.mainLayout);
        btnUpdateAllPositions.setPadding(0,0,0,0);
 		RelativeLayout.LayoutParams myRelParamsWindowSetup = new RelativeLayout.LayoutParams(
 		RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
 		myRelParamsWindowSetup.leftMargin = (int)(cardHeight);
 		// The int cast happens before the multiply, so a 140.6 px card height gives 140 * 7 = 980,
 		// not 984.
 		myRelParamsWindowSetup.topMargin = (int)(cardHeight) * 7;
 		myRelParamsWindowSetup.width = (int)(cardHeight);
 		myRelParamsWindowSetup.height = (int)(cardHeight);
 		btnUpdateAllPositions.setLayoutParams(myRelParamsWindowSetup);
 		btnUpdateAllPositions.setText("Print Deck");
		btnUpdateAllPositions.setGravity(Gravity.CENTER);
 		btnUpdateAllPositions.setTextColor(Color.BLACK);
 		// The text size is a fixed 20 px and does not scale with the card size.
 		btnUpdateAllPositions.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
 		btnUpdateAllPositions.setBackgroundDrawable(getResources().getDrawable(R.drawable.cardback));
 		btnUpdateAllPositions.setOnClickListener(new View.OnClickListener() {
 			@Override
 	         public void onClick(View v) {
 				updateAllCardsPosition();
 				resetZIndex();
 			  	printDeck();
 	         }
 	    });
 		
		btnUpdateZIndex = new Button(this);
        RelativeLayout myLayout4 = (RelativeLayout)findViewById(R.id.mainLayout);
        btnUpdateZIndex.setPadding(0,0,0,0);
 		RelativeLayout.LayoutParams myRelParamsWindowSetup4 = new RelativeLayout.LayoutParams(
 		RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
 		myRelParamsWindowSetup4.leftMargin = (int)(cardHeight) * 3;
 		myRelParamsWindowSetup4.topMargin = (int)(cardHeight) * 7;
 		myRelParamsWindowSetup4.width = (int)(cardHeight);
 		myRelParamsWindowSetup4.height = (int)(cardHeight);
 		btnUpdateZIndex.setLayoutParams(myRelParamsWindowSetup4);
 		btnUpdateZIndex.setText("Debug Deal");
 		btnUpdateZIndex.setGravity(Gravity.CENTER);
 		btnUpdateZIndex.setTextColor(Color.BLACK);
 		btnUpdateZIndex.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
 		btnUpdateZIndex.setBackgroundDrawable(getResources().getDrawable(R.drawable.cardback));
 		btnUpdateZIndex.setOnClickListener(new View.OnClickListener() {
 			@Override
 	         public void onClick(View v) {
                //debug setup
                startNewGame(-1);
 	         }
 	    });

		btnAutoComplete.bringToFront();

		// A 100 px card gives a 10 px corner radius. It is truncated to int when applied.
		double mCornerRadius = cardWidth / 10;
		int mBorderColor = colorWhite;
		//make border semi-transparent
		int mBorderAlpha = 128;
		int mBorderWidth = (int)(cardWidth * 0.02);

		// The stroke is 2% of the card width, truncated. A 40 px card gives 0.8, which truncates
		// to 0, so it is raised to one pixel.
		if (mBorderWidth < 1){
			mBorderWidth = 1;
		}

		// One drawable instance is the background of all sixteen slot views. Changing its stroke,
		// radius or alpha later changes every slot at once.
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		gradientDrawable.setStroke(mBorderWidth, mBorderColor);
		gradientDrawable.setCornerRadius((int)mCornerRadius);

		//set the alpha to make sure it's not opaque
		gradientDrawable.setAlpha(mBorderAlpha);

		imgFoundation1.setBackgroundDrawable(gradientDrawable);
		imgFoundation2.setBackgroundDrawable(gradientDrawable);
		imgFoundation3.setBackgroundDrawable(gradientDrawable);
		imgFoundation4.setBackgroundDrawable(gradientDrawable);

		imgFreeCell1.setBackgroundDrawable(gradientDrawable);
		imgFreeCell2.setBackgroundDrawable(gradientDrawable);
		imgFreeCell3.setBackgroundDrawable(gradientDrawable);
		imgFreeCell4.setBackgroundDrawable(gradientDrawable);

		imgTableau1.setBackgroundDrawable(gradientDrawable);
		imgTableau2.setBackgroundDrawable(gradientDrawable);
		imgTableau3.setBackgroundDrawable(gradientDrawable);
		imgTableau4.setBackgroundDrawable(gradientDrawable);
		imgTableau5.setBackgroundDrawable(gradientDrawable);
		imgTableau6.setBackgroundDrawable(gradientDrawable);
		imgTableau7.setBackgroundDrawable(gradientDrawable);
		imgTableau8.setBackgroundDrawable(gradientDrawable);

        RelativeLayout myLayoutFoundation1 = (RelativeLayout)findViewById(R.id.mainLayout);
        lblFoundation1 = new TextView(this);
        lblFoundation1.setPadding(0,0,0,0);
        RelativeLayout.LayoutParams myRelParamsFoundation1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Each label covers its foundation slot exactly. The text size is half the card height in
        // pixels, so a 140 px card gives 70 px text.
        myRelParamsFoundation1.leftMargin = (int)(foundation1X);
        myRelParamsFoundation1.topMargin = (int)(foundation1Y);
        myRelParamsFoundation1.width = (int)(cardWidth);
        myRelParamsFoundation1.height = (int)(cardHeight);
        lblFoundation1.setLayoutParams(myRelParamsFoundation1);
        lblFoundation1.setText("A");
        lblFoundation1.setGravity(Gravity.CENTER);
        lblFoundation1.setTextColor(labelColor);
        // Half alpha keeps the label faint over the empty slot.
        lblFoundation1.setAlpha(0.5f);
        lblFoundation1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(cardHeight * 0.5));
        myLayoutFoundation1.addView(lblFoundation1);

        RelativeLayout myLayoutFoundation2 = (RelativeLayout)findViewById(R.id.mainLayout);
        lblFoundation2 = new TextView(this);
        lblFoundation2.setPadding(0,0,0,0);
        RelativeLayout.LayoutParams myRelParamsFoundation2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        myRelParamsFoundation2.leftMargin = (int)(foundation2X);
        myRelParamsFoundation2.topMargin = (int)(foundation2Y);
        myRelParamsFoundation2.width = (int)(cardWidth);
        myRelParamsFoundation2.height = (int)(cardHeight);
        lblFoundation2.setLayoutParams(myRelParamsFoundation2);
        lblFoundation2.setText("A");
        lblFoundation2.setGravity(Gravity.CENTER);
        lblFoundation2.setTextColor(labelColor);
        lblFoundation2.setAlpha(0.5f);
        lblFoundation2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(cardHeight * 0.5));
        myLayoutFoundation2.addView(lblFoundation2);

        RelativeLayout myLayoutFoundation3 = (RelativeLayout)findViewById(R.id.mainLayout);
        lblFoundation3 = new TextView(this);
        lblFoundation3.setPadding(0,0,0,0);
        RelativeLayout.LayoutParams myRelParamsFoundation3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        myRelParamsFoundation3.leftMargin = (int)(foundation3X);
        myRelParamsFoundation3.topMargin = (int)(foundation3Y);
        myRelParamsFoundation3.width = (int)(cardWidth);
        myRelParamsFoundation3.height = (int)(cardHeight);
        lblFoundation3.setLayoutParams(myRelParamsFoundation3);
        lblFoundation3.setText("A");
        lblFoundation3.setGravity(Gravity.CENTER);
        lblFoundation3.setTextColor(labelColor);
        lblFoundation3.setAlpha(0.5f);
        lblFoundation3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(cardHeight * 0.5));
        myLayoutFoundation3.addView(lblFoundation3);

        RelativeLayout myLayoutFoundation4 = (RelativeLayout)findViewById(R.id.mainLayout);
        lblFoundation4 = new TextView(this);
        lblFoundation4.setPadding(0,0,0,0);
        RelativeLayout.LayoutParams myRelParamsFoundation4 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        myRelParamsFoundation4.leftMargin = (int)(foundation4X);
        myRelParamsFoundation4.topMargin = (int)(foundation4Y);
        myRelParamsFoundation4.width = (int)(cardWidth);
        myRelParamsFoundation4.height = (int)(cardHeight);
        lblFoundation4.setLayoutParams(myRelParamsFoundation4);
        lblFoundation4.setText("A");
        lblFoundation4.setGravity(Gravity.CENTER);
        lblFoundation4.setTextColor(labelColor);
        lblFoundation4.setAlpha(0.5f);
        lblFoundation4.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(cardHeight * 0.5));
        myLayoutFoundation4.addView(lblFoundation4);

        // The font is loaded from the app assets. createFromAsset throws if the file is not there,
        // so the path must match the asset name.
        Typeface typefaceFoundationLabel = Typeface.createFromAsset(getAssets(), "fonts/CardCharactersNarrowFigures.ttf");
        lblFoundation1.setTypeface(typefaceFoundationLabel);
        lblFoundation2.setTypeface(typefaceFoundationLabel);
        lblFoundation3.setTypeface(typefaceFoundationLabel);
        lblFoundation4.setTypeface(typefaceFoundationLabel);

	}

	/**
	 * This reads the display metrics again so the sizes follow the current orientation.
	 * SCREEN_WIDTH is stored in the field, while the height stays local to this method.
	 */
	public void reSizeOther(){
		//recalculate screen size
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int SCREEN_HEIGHT = displayMetrics.heightPixels;
		SCREEN_WIDTH = displayMetrics.widthPixels;

		// The background is twice the screen height and is shifted up by half a screen. It reaches
		// half a screen past the top and bottom edges: a 1920 px screen gives a 3840 px image at y
		// = -960.
		reSizeImage(imgBackground, displayMetrics.widthPixels, SCREEN_HEIGHT * 2, 0.0, -0.5 * SCREEN_HEIGHT, "setBackgroundColor");
		// The banner is resized to the full screen width at bannerYOffset, with its height taken
		// from getBannerHeight().
		reSizeImage(viewBannerBackground, displayMetrics.widthPixels, getBannerHeight(), 0.0, bannerYOffset, "setBannerBackgroundColor");

	}
}
