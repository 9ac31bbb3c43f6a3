package com.elvenor.freecellSolitaireGP;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The board geometry is kept in fields. calculateLayout fills in the sizes and offsets, and
 * placeLayout applies them to the views.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    double SCREEN_WIDTH, SCREEN_HEIGHT;

    double cardWidth, cardHeight, tableauSpacing,masterYOffset,bannerYOffset, foundationOffsetY, tableauOffsetY;
    double waste1X, waste1Y, waste2X, waste2Y, waste3X, waste3Y;
    double masterUnitHeight, paddingButtons, landscapePaddingX;
    double deviceSetWidth, deviceSetHeight, bannerPaddingY, foundationPaddingY, cardLableHeight;
    double tableau1X,tableau1Y,tableau2X, tableau2Y, tableau3X, tableau3Y, tableau4X, tableau4Y, tableau5X,tableau5Y, tableau6X, tableau6Y, tableau7X, tableau7Y, tableau8X, tableau8Y;
    double freeCell1X, freeCell2X, freeCell3X, freeCell4X;
    double foundation1X, foundation1Y, foundation2X, foundation2Y, foundation3X, foundation3Y, foundation4X, foundation4Y;
    double stockX, stockY, touchDistanceX, touchDistanceY;
    double topCutOut, faceDownSpacing, faceUpSpacing;

    String strFontCards, strFontCard10, strFontLabelValues, strFontLabelNames, strFontIconNames;
    int colorBackground, colorCardBoarder, cardColor, colorRed, colorBlack, colorIcon, labelColor, colorBannerBackground, colorWhite, colorCardback;

    SharedPreferences data;

    Button btnUpdateAllPositions, btnUpdateZIndex;

    TextView lblFoundation1, lblFoundation2, lblFoundation3, lblFoundation4;

    ImageView imgTableau1,imgTableau2,imgTableau3,imgTableau4,imgTableau5,imgTableau6,imgTableau7,imgTableau8;
    ImageView imgFoundation1,imgFoundation2,imgFoundation3,imgFoundation4;
    ImageView imgFreeCell1,imgFreeCell2,imgFreeCell3,imgFreeCell4;
    ImageView imgWaste1, imgWaste2, imgWaste3;
    ImageView imgStock1, imgStock2, imgStock3;

    /**
     * This derives colours, font names and every size and offset from the screen size. It must run
     * before placeLayout, which reads cardWidth, tableauSpacing, foundationOffsetY and
     * tableauOffsetY from these fields.
     */
    public void calculateLayout() {

        colorBackground = Color.rgb(35, 129, 75);
        cardColor = Color.rgb(234, 255, 255);
        colorIcon = Color.WHITE;
        labelColor = cardColor;
        colorCardback = Color.rgb(200,0,0);

        colorRed = Color.rgb(237, 50, 50);
        colorBlack = Color.rgb(34, 34, 36);
        colorWhite = Color.rgb(255, 255, 255);
        colorBannerBackground = Color.rgb(51, 146, 97);
        colorCardBoarder = Color.rgb(52, 84, 0);


        strFontCards = "CardCharacters";
        strFontCard10 = "CardCharactersNarrowFigures";
        strFontLabelValues = "Rubik-Bold";
        strFontLabelNames = "Rubik-Light";
        strFontIconNames = "CardCharacters";

        deviceSetHeight = SCREEN_HEIGHT;
        deviceSetWidth = SCREEN_WIDTH;

        // Every vertical position starts from this value. On a 1920-high screen with no cutout it
        // is 38.4. SCREEN_WIDTH, SCREEN_HEIGHT and topCutOut must already be set.
        masterYOffset = topCutOut + (deviceSetHeight * .02);

        paddingButtons = deviceSetWidth * .06;

        bannerPaddingY = deviceSetHeight * .02;
        foundationPaddingY = deviceSetHeight * .02;

        //card sizes and spacing
        cardWidth = deviceSetWidth / 8.25;
        // Cards keep a 1.4 height-to-width ratio.
        cardHeight = cardWidth * 1.4;
        // This divides by 7.25, not the 8.25 used for cardWidth, so it does not follow cardWidth
        // if that divisor changes. At a width of 1080 it is about 104.3, while cardHeight is about
        // 183.3.
        masterUnitHeight = (deviceSetWidth / 7.25 * 1.4) / 2;
        // Eight cards and nine equal gaps fill the width exactly, so tableau8X + cardWidth +
        // tableauSpacing equals deviceSetWidth, before landscapePaddingX is added. At a width of
        // 1080, cardWidth is about 130.9 and each gap is about (1080 - 1047.3) / 9 = 3.6.
        tableauSpacing = (deviceSetWidth - (cardWidth * 8)) / 9;
        // These are one eighth and one third of cardHeight, about 22.9 and 61.1 at a card height
        // of 183.3.
        faceDownSpacing = cardHeight / 8;
        faceUpSpacing = cardHeight / 3;
        // This is 80% of faceUpSpacing, about 48.9 at that card size.
        cardLableHeight = faceUpSpacing * .8;
        touchDistanceY = 0;
        touchDistanceX = 0;

        int bannerHeight = getBannerHeight();

        bannerYOffset = masterYOffset + masterUnitHeight + foundationPaddingY;

        // The top row sits below the top unit, the banner and both paddings. bannerPaddingY and
        // foundationPaddingY are both 2% of the height, so bannerYOffset is the same whichever of
        // the two it adds.
        foundationOffsetY = masterYOffset + masterUnitHeight + bannerPaddingY + bannerHeight + foundationPaddingY;

        // By default the tableau starts half a card height below the top row. When width / height
        // is above 0.7 the gap shrinks to bannerPaddingY. A 1080 x 1920 screen gives 0.56 and
        // keeps the default; 1600 x 2000 gives 0.8 and takes the narrow gap.
        tableauOffsetY = foundationOffsetY + (cardHeight * 1.5);

        //adjustment for wide screens
        if((deviceSetWidth / deviceSetHeight) > .7) {
            tableauOffsetY = foundationOffsetY + cardHeight + bannerPaddingY;
        }
    }
    /**
     * This positions every pile view using the fields calculateLayout filled in. Each pile
     * ImageView's params must be RelativeLayout.LayoutParams, or the casts throw
     * ClassCastException. data must be non-null.
     */
    public void placeLayout() {

        // This is 19% of a card width and is applied twice per step, so neighbouring waste columns
        // are 0.38 card widths apart.
        double wasteOffsetColumnsPadding = cardWidth * .19;

        // The flag mirrors the top row. When true, the stock and free cells go on the left and the
        // foundations on the right. When false, which is also the result when the key is absent,
        // they swap and the stock moves over tableau 7. Tableau positions are identical in both
        // branches.
        if(data.getBoolean("isLeftHand", false)){
            // The middle waste column sits 2.5 gaps plus 1.5 card widths in. The outer two sit two
            // paddings (0.38 card widths) to either side. With cardWidth at 130.9 the padding is
            // about 24.9, so waste1X is about 49.7 left of waste2X.
            double column1WasteOffset = (tableauSpacing * 2.5) - wasteOffsetColumnsPadding + (cardWidth * 1.5) - wasteOffsetColumnsPadding + landscapePaddingX;
            double column2WasteOffset= (tableauSpacing * 2.5) + (cardWidth * 1.5) + landscapePaddingX;
            double column3WasteOffset = (tableauSpacing * 2.5) + wasteOffsetColumnsPadding + (cardWidth * 1.5) + wasteOffsetColumnsPadding + landscapePaddingX;
            tableau1X = (tableauSpacing * 1) + (cardWidth * 0) + landscapePaddingX;
            tableau2X = (tableauSpacing * 2) + (cardWidth * 1) + landscapePaddingX;
            tableau3X = (tableauSpacing * 3) + (cardWidth * 2) + landscapePaddingX;
            tableau4X = (tableauSpacing * 4) + (cardWidth * 3) + landscapePaddingX;
            tableau5X = (tableauSpacing * 5) + (cardWidth * 4) + landscapePaddingX;
            tableau6X = (tableauSpacing * 6) + (cardWidth * 5) + landscapePaddingX;
            tableau7X = (tableauSpacing * 7) + (cardWidth * 6) + landscapePaddingX;
            tableau8X = (tableauSpacing * 8) + (cardWidth * 7) + landscapePaddingX;

            tableau1Y = tableauOffsetY;
            tableau2Y = tableauOffsetY;
            tableau3Y = tableauOffsetY;
            tableau4Y = tableauOffsetY;
            tableau5Y = tableauOffsetY;
            tableau6Y = tableauOffsetY;
            tableau7Y = tableauOffsetY;
            tableau8Y = tableauOffsetY;
            waste1X = column1WasteOffset;
            waste2X = column2WasteOffset;
            waste3X = column3WasteOffset;
            waste1Y = foundationOffsetY;
            waste2Y = foundationOffsetY;
            waste3Y = foundationOffsetY;

            // stock
            stockX = (tableauSpacing * 1) + (cardWidth * 0) + landscapePaddingX;
            stockY = foundationOffsetY;

            //foundation
            foundation1X = (tableauSpacing * 6.5) + (cardWidth * 4) + landscapePaddingX;
            foundation2X = (tableauSpacing * 7) + (cardWidth * 5) + landscapePaddingX;
            foundation3X = (tableauSpacing * 7.5) + (cardWidth * 6) + landscapePaddingX;
            foundation4X = (tableauSpacing * 8) + (cardWidth * 7) + landscapePaddingX;

            // The group of four steps by half a gap, so it is narrower than four tableau columns.
            // It starts flush with tableau 1.
            freeCell1X = (tableauSpacing * 1) + (cardWidth * 0) + landscapePaddingX;
            freeCell2X = (tableauSpacing * 1.5) + (cardWidth * 1) + landscapePaddingX;
            freeCell3X = (tableauSpacing * 2) + (cardWidth * 2) + landscapePaddingX;
            freeCell4X = (tableauSpacing * 2.5) + (cardWidth * 3) + landscapePaddingX;

            foundation1Y = foundationOffsetY;
            foundation2Y = foundationOffsetY;
            foundation3Y = foundationOffsetY;
            foundation4Y = foundationOffsetY;
        } else {
            // This is the same fan of three as the left-hand branch, centred 5.5 gaps plus 4.5
            // card widths in.
            double column1WasteOffset =  (tableauSpacing * 5.5) - wasteOffsetColumnsPadding + (cardWidth * 4.5) - wasteOffsetColumnsPadding + landscapePaddingX;
            double column2WasteOffset= (tableauSpacing * 5.5) + (cardWidth * 4.5) + landscapePaddingX;
            double column3WasteOffset = (tableauSpacing * 5.5) + wasteOffsetColumnsPadding + (cardWidth * 4.5) + wasteOffsetColumnsPadding + landscapePaddingX;
            tableau1X = (tableauSpacing * 1) + (cardWidth * 0) + landscapePaddingX;
            tableau2X = (tableauSpacing * 2) + (cardWidth * 1) + landscapePaddingX;
            tableau3X = (tableauSpacing * 3) + (cardWidth * 2) + landscapePaddingX;
            tableau4X = (tableauSpacing * 4) + (cardWidth * 3) + landscapePaddingX;
            tableau5X = (tableauSpacing * 5) + (cardWidth * 4) + landscapePaddingX;
            tableau6X = (tableauSpacing * 6) + (cardWidth * 5) + landscapePaddingX;
            tableau7X = (tableauSpacing * 7) + (cardWidth * 6) + landscapePaddingX;
            tableau8X = (tableauSpacing * 8) + (cardWidth * 7) + landscapePaddingX;

            tableau1Y = tableauOffsetY;
            tableau2Y = tableauOffsetY;
            tableau3Y = tableauOffsetY;
            tableau4Y = tableauOffsetY;
            tableau5Y = tableauOffsetY;
            tableau6Y = tableauOffsetY;
            tableau7Y = tableauOffsetY;
            tableau8Y = tableauOffsetY;
            waste1X = column1WasteOffset;
            waste2X = column2WasteOffset;
            waste3X = column3WasteOffset;
            waste1Y = foundationOffsetY;
            waste2Y = foundationOffsetY;
            waste3Y = foundationOffsetY;

            // stock
            stockX = (tableauSpacing * 7) + (cardWidth * 6) + landscapePaddingX;
            stockY = foundationOffsetY;

            //foundation
            foundation1X = (tableauSpacing * 1) + (cardWidth * 0) + landscapePaddingX;
            foundation2X = (tableauSpacing * 1.5) + (cardWidth * 1) + landscapePaddingX;
            foundation3X = (tableauSpacing * 2) + (cardWidth * 2) + landscapePaddingX;
            foundation4X = (tableauSpacing * 2.5) + (cardWidth * 3) + landscapePaddingX;

            // These are half-gap steps ending at 8 gaps plus 7 card widths, so the last free cell
            // lines up with tableau 8.
            freeCell1X = (tableauSpacing * 6.5) + (cardWidth * 4) + landscapePaddingX;
            freeCell2X = (tableauSpacing * 7) + (cardWidth * 5) + landscapePaddingX;
            freeCell3X = (tableauSpacing * 7.5) + (cardWidth * 6) + landscapePaddingX;
            freeCell4X = (tableauSpacing * 8) + (cardWidth * 7) + landscapePaddingX;

            foundation1Y = foundationOffsetY;
            foundation2Y = foundationOffsetY;
            foundation3Y = foundationOffsetY;
            foundation4Y = foundationOffsetY;

        }

        // The (int) casts truncate margins to whole pixels. setLayoutParams is called so the
        // changed params take effect in the next layout pass.
        RelativeLayout.LayoutParams castImageViewTableau1 = (RelativeLayout.LayoutParams) imgTableau1.getLayoutParams();
        castImageViewTableau1.leftMargin = (int) tableau1X;
        castImageViewTableau1.topMargin = (int) tableau1Y;
        imgTableau1.setLayoutParams(castImageViewTableau1);

        RelativeLayout.LayoutParams castImageViewTableau2 = (RelativeLayout.LayoutParams) imgTableau2.getLayoutParams();
        castImageViewTableau2.leftMargin = (int) tableau2X;
        castImageViewTableau2.topMargin = (int) tableau2Y;
        imgTableau2.setLayoutParams(castImageViewTableau2);

        RelativeLayout.LayoutParams castImageViewTableau3 = (RelativeLayout.LayoutParams) imgTableau3.getLayoutParams();
        castImageViewTableau3.leftMargin = (int) tableau3X;
        castImageViewTableau3.topMargin = (int) tableau3Y;
        imgTableau3.setLayoutParams(castImageViewTableau3);

        RelativeLayout.LayoutParams castImageViewTableau4 = (RelativeLayout.LayoutParams) imgTableau4.getLayoutParams();
        castImageViewTableau4.leftMargin = (int) tableau4X;
        castImageViewTableau4.topMargin = (int) tableau4Y;
        imgTableau4.setLayoutParams(castImageViewTableau4);

        RelativeLayout.LayoutParams castImageViewTableau5 = (RelativeLayout.LayoutParams) imgTableau5.getLayoutParams();
        castImageViewTableau5.leftMargin = (int) tableau5X;
        castImageViewTableau5.topMargin = (int) tableau5Y;
        imgTableau5.setLayoutParams(castImageViewTableau5);

        RelativeLayout.LayoutParams castImageViewTableau6 = (RelativeLayout.LayoutParams) imgTableau6.getLayoutParams();
        castImageViewTableau6.leftMargin = (int) tableau6X;
        castImageViewTableau6.topMargin = (int) tableau6Y;
        imgTableau6.setLayoutParams(castImageViewTableau6);

        RelativeLayout.LayoutParams castImageViewTableau7 = (RelativeLayout.LayoutParams) imgTableau7.getLayoutParams();
        castImageViewTableau7.leftMargin = (int) tableau7X;
        castImageViewTableau7.topMargin = (int) tableau7Y;
        imgTableau7.setLayoutParams(castImageViewTableau7);

        RelativeLayout.LayoutParams castImageViewTableau8 = (RelativeLayout.LayoutParams) imgTableau8.getLayoutParams();
        castImageViewTableau8.leftMargin = (int) tableau8X;
        castImageViewTableau8.topMargin = (int) tableau8Y;
        imgTableau8.setLayoutParams(castImageViewTableau8);

        RelativeLayout.LayoutParams castImageViewFoundation1 = (RelativeLayout.LayoutParams) imgFoundation1.getLayoutParams();
        castImageViewFoundation1.leftMargin = (int) foundation1X;
        castImageViewFoundation1.topMargin = (int) foundation1Y;
        imgFoundation1.setLayoutParams(castImageViewFoundation1);

        RelativeLayout.LayoutParams castImageViewFoundation2 = (RelativeLayout.LayoutParams) imgFoundation2.getLayoutParams();
        castImageViewFoundation2.leftMargin = (int) foundation2X;
        castImageViewFoundation2.topMargin = (int) foundation2Y;
        imgFoundation2.setLayoutParams(castImageViewFoundation2);

        RelativeLayout.LayoutParams castImageViewFoundation3 = (RelativeLayout.LayoutParams) imgFoundation3.getLayoutParams();
        castImageViewFoundation3.leftMargin = (int) foundation3X;
        castImageViewFoundation3.topMargin = (int) foundation3Y;
        imgFoundation3.setLayoutParams(castImageViewFoundation3);

        RelativeLayout.LayoutParams castImageViewFoundation4 = (RelativeLayout.LayoutParams) imgFoundation4.getLayoutParams();
        castImageViewFoundation4.leftMargin = (int) foundation4X;
        castImageViewFoundation4.topMargin = (int) foundation4Y;
        imgFoundation4.setLayoutParams(castImageViewFoundation4);

        RelativeLayout.LayoutParams castImageViewFreeCell1 = (RelativeLayout.LayoutParams) imgFreeCell1.getLayoutParams();
        castImageViewFreeCell1.leftMargin = (int) freeCell1X;
        // Free cells share the top row. Every foundation Y equals foundationOffsetY, so
        // foundation4Y serves for all four.
        castImageViewFreeCell1.topMargin = (int) foundation4Y;
        imgFreeCell1.setLayoutParams(castImageViewFreeCell1);

        RelativeLayout.LayoutParams castImageViewFreeCell2 = (RelativeLayout.LayoutParams) imgFreeCell2.getLayoutParams();
        castImageViewFreeCell2.leftMargin = (int) freeCell2X;
        castImageViewFreeCell2.topMargin = (int) foundation4Y;
        imgFreeCell2.setLayoutParams(castImageViewFreeCell2);

        RelativeLayout.LayoutParams castImageViewFreeCell3 = (RelativeLayout.LayoutParams) imgFreeCell3.getLayoutParams();
        castImageViewFreeCell3.leftMargin = (int) freeCell3X;
        castImageViewFreeCell3.topMargin = (int) foundation4Y;
        imgFreeCell3.setLayoutParams(castImageViewFreeCell3);

        RelativeLayout.LayoutParams castImageViewFreeCell4 = (RelativeLayout.LayoutParams) imgFreeCell4.getLayoutParams();
        castImageViewFreeCell4.leftMargin = (int) freeCell4X;
        castImageViewFreeCell4.topMargin = (int) foundation4Y;
        imgFreeCell4.setLayoutParams(castImageViewFreeCell4);

        RelativeLayout.LayoutParams castImageViewWaste1 = (RelativeLayout.LayoutParams) imgWaste1.getLayoutParams();
        castImageViewWaste1.leftMargin = (int) waste1X;
        castImageViewWaste1.topMargin = (int) waste1Y;
        imgWaste1.setLayoutParams(castImageViewWaste1);

        RelativeLayout.LayoutParams castImageViewWaste2 = (RelativeLayout.LayoutParams) imgWaste2.getLayoutParams();
        castImageViewWaste2.leftMargin = (int) waste2X;
        castImageViewWaste2.topMargin = (int) waste2Y;
        imgWaste2.setLayoutParams(castImageViewWaste2);

        RelativeLayout.LayoutParams castImageViewWaste3 = (RelativeLayout.LayoutParams) imgWaste3.getLayoutParams();
        castImageViewWaste3.leftMargin = (int) waste3X;
        castImageViewWaste3.topMargin = (int) waste3Y;
        imgWaste3.setLayoutParams(castImageViewWaste3);

        RelativeLayout.LayoutParams castImageViewStock1 = (RelativeLayout.LayoutParams) imgStock1.getLayoutParams();
        castImageViewStock1.leftMargin = (int) waste1X;
        castImageViewStock1.topMargin = (int) waste1Y;
        imgStock1.setLayoutParams(castImageViewStock1);

        RelativeLayout.LayoutParams castImageViewStock2 = (RelativeLayout.LayoutParams) imgStock2.getLayoutParams();
        castImageViewStock2.leftMargin = (int) waste2X;
        castImageViewStock2.topMargin = (int) waste2Y;
        imgStock2.setLayoutParams(castImageViewStock2);

        RelativeLayout.LayoutParams castImageViewStock3 = (RelativeLayout.LayoutParams) imgStock3.getLayoutParams();
        castImageViewStock3.leftMargin = (int) waste3X;
        castImageViewStock3.topMargin = (int) waste3Y;
        imgStock3.setLayoutParams(castImageViewStock3);

        btnUpdateAllPositions.setPadding(0,0,0,0);
        // New params replace the button's existing ones, so no rules or margins carry over. Width
        // and height then override WRAP_CONTENT with a square one card height on each side.
        RelativeLayout.LayoutParams castLblUpdatePos = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        castLblUpdatePos.leftMargin = (int) (cardHeight);
        // The cast binds before the multiply, so the truncated height is multiplied. A cardHeight
        // of 183.3 gives 183 * 7 = 1281, not 1283. The left margin of btnUpdateZIndex is computed
        // the same way.
        castLblUpdatePos.topMargin = (int) cardHeight * 7;
        castLblUpdatePos.width = (int) (cardHeight);
        castLblUpdatePos.height = (int) (cardHeight);
        btnUpdateAllPositions.setLayoutParams(castLblUpdatePos);

        btnUpdateZIndex.setPadding(0,0,0,0);
        RelativeLayout.LayoutParams castLblUpdateZi = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        castLblUpdateZi.leftMargin = (int) cardHeight * 3;
        castLblUpdateZi.topMargin = (int) cardHeight * 7;
        castLblUpdateZi.width = (int) (cardHeight);
        castLblUpdateZi.height = (int) (cardHeight);
        btnUpdateZIndex.setLayoutParams(castLblUpdateZi);

        lblFoundation1.setPadding(0,0,0,0);
        // The label gets the same box as its foundation pile, and its padding is cleared.
        RelativeLayout.LayoutParams castLblFoundation1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        castLblFoundation1.leftMargin = (int) foundation1X;
        castLblFoundation1.topMargin = (int) foundation1Y;
        castLblFoundation1.width = (int) (cardWidth);
        castLblFoundation1.height = (int) (cardHeight);
        lblFoundation1.setLayoutParams(castLblFoundation1);

        lblFoundation2.setPadding(0,0,0,0);
        RelativeLayout.LayoutParams castLblFoundation2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        castLblFoundation2.leftMargin = (int) foundation2X;
        castLblFoundation2.topMargin = (int) foundation2Y;
        castLblFoundation2.width = (int) (cardWidth);
        castLblFoundation2.height = (int) (cardHeight);
        lblFoundation2.setLayoutParams(castLblFoundation2);

        lblFoundation3.setPadding(0,0,0,0);
        RelativeLayout.LayoutParams castLblFoundation3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        castLblFoundation3.leftMargin = (int) foundation3X;
        castLblFoundation3.topMargin = (int) foundation3Y;
        castLblFoundation3.width = (int) (cardWidth);
        castLblFoundation3.height = (int) (cardHeight);
        lblFoundation3.setLayoutParams(castLblFoundation3);

        lblFoundation4.setPadding(0,0,0,0);
        RelativeLayout.LayoutParams castLblFoundation4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        castLblFoundation4.leftMargin = (int) foundation4X;
        castLblFoundation4.topMargin = (int) foundation4Y;
        castLblFoundation4.width = (int) (cardWidth);
        castLblFoundation4.height = (int) (cardHeight);
        lblFoundation4.setLayoutParams(castLblFoundation4);

        // This is called only after every position above has been set.
        updateStockImages();
    }
}
