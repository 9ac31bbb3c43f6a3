package com.elvenor.freecellSolitaireGP;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Main game screen. The doubles below are pixel positions and sizes, which reSizeLayout recomputes
 * from cardWidth, tableauSpacing, landscapePaddingX and the two vertical offsets.
 */
public class MainActivity extends AppCompatActivity implements
        View.OnTouchListener {

    TextView lblFoundation1;
    TextView lblFoundation2;
    TextView lblFoundation3;
    TextView lblFoundation4;
    ImageView imgStock1;
    ImageView imgStock2;
    ImageView imgStock3;
    ImageView imgWaste1;
    ImageView imgWaste2;
    ImageView imgWaste3;
    ImageView imgTableau1;
    ImageView imgTableau2;
    ImageView imgTableau3;
    ImageView imgTableau4;
    ImageView imgTableau5;
    ImageView imgTableau6;
    ImageView imgTableau7;
    ImageView imgTableau8;
    ImageView imgFoundation1;
    ImageView imgFoundation2;
    ImageView imgFoundation3;
    ImageView imgFoundation4;
    ImageView imgFreeCell1;
    ImageView imgFreeCell2;
    ImageView imgFreeCell3;
    ImageView imgFreeCell4;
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
    /**
     * Horizontal gap between tableau columns; the top row also steps by multiples of it, sometimes
     * in half-gaps.
     */
    double tableauSpacing;
    double tableauOffsetY;
    double foundation1X;
    double foundation1Y;
    double foundation2X;
    double foundation2Y;
    double foundation3X;
    double foundation3Y;
    double foundation4X;
    double foundation4Y;
    double foundationOffsetY;
    double waste1X;
    double waste1Y;
    double waste2X;
    double waste2Y;
    double waste3X;
    double waste3Y;
    double stockX;
    double stockY;
    double freeCell1X;
    double freeCell2X;
    double freeCell3X;
    double freeCell4X;
    double cardHeight;
    double cardWidth;
    int colorWhite, labelColor;
    double landscapePaddingX;

    /*
     * Positions the tableau, foundation, free-cell, waste and stock images and the
     * foundation labels from the current card size and spacing.
     */
    public void reSizeLayout() {

        // All view fields must be assigned before this runs, or the first call on them throws
        // NullPointerException.
        Log.d("Call Log", "reSizeLayout");

        // Column n (1-based) sits at (n-1) card widths plus n gaps plus padding. With cardWidth
        // 100, spacing 10 and padding 0, tableau1X is 10, tableau2X is 120 and tableau8X is 780.
        tableau1X = (cardWidth * 0.0) + (tableauSpacing * 1.0) + landscapePaddingX;
        tableau2X = (cardWidth * 1.0) + (tableauSpacing * 2.0) + landscapePaddingX;
        tableau3X = (cardWidth * 2.0) + (tableauSpacing * 3.0) + landscapePaddingX;
        tableau4X = (cardWidth * 3.0) + (tableauSpacing * 4.0) + landscapePaddingX;
        tableau5X = (cardWidth * 4.0) + (tableauSpacing * 5.0) + landscapePaddingX;
        tableau6X = (cardWidth * 5.0) + (tableauSpacing * 6.0) + landscapePaddingX;
        tableau7X = (cardWidth * 6.0) + (tableauSpacing * 7.0) + landscapePaddingX;
        tableau8X = (cardWidth * 7.0) + (tableauSpacing * 8.0) + landscapePaddingX;

        tableau1Y = tableauOffsetY;
        tableau2Y = tableauOffsetY;
        tableau3Y = tableauOffsetY;
        tableau4Y = tableauOffsetY;
        tableau5Y = tableauOffsetY;
        tableau6Y = tableauOffsetY;
        tableau7Y = tableauOffsetY;
        tableau8Y = tableauOffsetY;

        // Waste cards fan around a centre at 4.5 cards and 5.5 gaps, with the outer two shifted
        // 0.38 card widths each way. With the numbers above, the X values are 467, 505 and 543.
        waste1X = (cardWidth * 4.5) + (tableauSpacing * 5.5) + landscapePaddingX - (cardWidth * 0.19) - (cardWidth * 0.19);
        waste2X = (cardWidth * 4.5) + (tableauSpacing * 5.5) + landscapePaddingX;
        waste3X = (cardWidth * 4.5) + (tableauSpacing * 5.5) + landscapePaddingX + (cardWidth * 0.19) + (cardWidth * 0.19);
        waste1Y = foundationOffsetY;
        waste2Y = foundationOffsetY;
        waste3Y = foundationOffsetY;

        // Same X as tableau column 7.
        stockX = (cardWidth * 6.0) + tableauSpacing * 7.0 + landscapePaddingX;

        stockY = foundationOffsetY;

        // Foundations step by half a gap, so they sit closer together than the tableau columns.
        // With the numbers above, the X values are 10, 115, 220 and 325.
        foundation1X = (cardWidth * 0.0) + tableauSpacing * 1.0 + landscapePaddingX;
        foundation2X = (cardWidth * 1.0) + tableauSpacing * 1.5 + landscapePaddingX;
        foundation3X = (cardWidth * 2.0) + tableauSpacing * 2.0 + landscapePaddingX;
        foundation4X = (cardWidth * 3.0) + tableauSpacing * 2.5 + landscapePaddingX;

        // Free cells also step by half a gap, and freeCell4X ends level with tableau8X (780
        // above). freeCell1X is 465, leaving 40 px after foundation 4, which ends at 425.
        freeCell1X = (cardWidth * 4.0) + tableauSpacing * 6.5 + landscapePaddingX;
        freeCell2X = (cardWidth * 5.0) + tableauSpacing * 7 + landscapePaddingX;
        freeCell3X = (cardWidth * 6.0) + tableauSpacing * 7.5 + landscapePaddingX;
        freeCell4X = (cardWidth * 7.0) + tableauSpacing * 8 + landscapePaddingX;

        foundation1Y = foundationOffsetY;
        foundation2Y = foundationOffsetY;
        foundation3Y = foundationOffsetY;
        foundation4Y = foundationOffsetY;

        reSizeImage(imgTableau1, cardWidth, cardHeight, tableau1X, tableau1Y, "");
        reSizeImage(imgTableau2, cardWidth, cardHeight, tableau2X, tableau2Y, "");
        reSizeImage(imgTableau3, cardWidth, cardHeight, tableau3X, tableau3Y, "");
        reSizeImage(imgTableau4, cardWidth, cardHeight, tableau4X, tableau4Y, "");
        reSizeImage(imgTableau5, cardWidth, cardHeight, tableau5X, tableau5Y, "");
        reSizeImage(imgTableau6, cardWidth, cardHeight, tableau6X, tableau6Y, "");
        reSizeImage(imgTableau7, cardWidth, cardHeight, tableau7X, tableau7Y, "");
        reSizeImage(imgTableau8, cardWidth, cardHeight, tableau8X, tableau8Y, "");

        reSizeImage(imgFoundation1, cardWidth, cardHeight, foundation1X, foundation1Y, "");
        reSizeImage(imgFoundation2, cardWidth, cardHeight, foundation2X, foundation2Y, "");
        reSizeImage(imgFoundation3, cardWidth, cardHeight, foundation3X, foundation3Y, "");
        reSizeImage(imgFoundation4, cardWidth, cardHeight, foundation4X, foundation4Y, "");

        // Free cells share the foundation row's Y, since foundation4Y equals foundationOffsetY.
        reSizeImage(imgFreeCell1, cardWidth, cardHeight, freeCell1X, foundation4Y, "");
        reSizeImage(imgFreeCell2, cardWidth, cardHeight, freeCell2X, foundation4Y, "");
        reSizeImage(imgFreeCell3, cardWidth, cardHeight, freeCell3X, foundation4Y, "");
        reSizeImage(imgFreeCell4, cardWidth, cardHeight, freeCell4X, foundation4Y, "");

        reSizeImage(imgWaste1, cardWidth, cardHeight, waste1X, waste1Y, "");
        reSizeImage(imgWaste2, cardWidth, cardHeight, waste2X, waste2Y, "");
        reSizeImage(imgWaste3, cardWidth, cardHeight, waste3X, waste3Y, "");
        // All three stock images share one position, so they overlap exactly.
        reSizeImage(imgStock3, cardWidth, cardHeight, stockX, stockY, "cardback");
        reSizeImage(imgStock2, cardWidth, cardHeight, stockX, stockY, "cardback");
        reSizeImage(imgStock1, cardWidth, cardHeight, stockX, stockY, "cardback");

        double intcornerRadius = cardWidth / 10.0;
        // The cast truncates, so a card narrower than 50 px would get a 0 px border. The floor of
        // 1 keeps the outline visible.
        int tileBorderWidth = (int) (cardWidth * 0.02);
        if (tileBorderWidth < 1)
            tileBorderWidth = 1;
        // This one drawable instance is the background of all sixteen slots, so a later change to
        // it, such as its alpha, shows on every slot at once.
        GradientDrawable borderDrawable = new GradientDrawable();
        borderDrawable.setShape(GradientDrawable.RECTANGLE);
        borderDrawable.setStroke(tileBorderWidth, colorWhite);
        borderDrawable.setCornerRadius((int) intcornerRadius);
        // 128 of 255 is roughly half opacity.
        borderDrawable.setAlpha(128);

        imgFoundation1.setBackgroundDrawable(borderDrawable);
        imgFoundation2.setBackgroundDrawable(borderDrawable);
        imgFoundation3.setBackgroundDrawable(borderDrawable);
        imgFoundation4.setBackgroundDrawable(borderDrawable);
        imgFreeCell1.setBackgroundDrawable(borderDrawable);
        imgFreeCell2.setBackgroundDrawable(borderDrawable);
        imgFreeCell3.setBackgroundDrawable(borderDrawable);
        imgFreeCell4.setBackgroundDrawable(borderDrawable);
        imgTableau1.setBackgroundDrawable(borderDrawable);
        imgTableau2.setBackgroundDrawable(borderDrawable);
        imgTableau3.setBackgroundDrawable(borderDrawable);
        imgTableau4.setBackgroundDrawable(borderDrawable);
        imgTableau5.setBackgroundDrawable(borderDrawable);
        imgTableau6.setBackgroundDrawable(borderDrawable);
        imgTableau7.setBackgroundDrawable(borderDrawable);
        imgTableau8.setBackgroundDrawable(borderDrawable);

        RelativeLayout ww = (RelativeLayout) findViewById(R.id.mainLayout);
        lblFoundation1.setPadding(0,0,0,0);
        // The WRAP_CONTENT sizes are replaced just below, so each label covers its foundation slot
        // exactly and centre gravity places the letter in the middle of the slot.
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params6.leftMargin = (int) foundation1X;
        params6.topMargin = (int) foundation1Y;
        params6.width = (int) cardWidth;
        params6.height = (int) cardHeight;
        lblFoundation1.setLayoutParams(params6);
        lblFoundation1.setText("A");
        lblFoundation1.setGravity(Gravity.CENTER);
        lblFoundation1.setTextColor(labelColor);
        lblFoundation1.setAlpha((float) 0.5);
        // Text size is in raw pixels at half the card height, so it scales with the card and not
        // with the user's font scale.
        lblFoundation1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (cardHeight * 0.5));

        RelativeLayout zz = (RelativeLayout) findViewById(R.id.mainLayout);
        lblFoundation2.setPadding(0,0,0,0);
        RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params7.leftMargin = (int) foundation2X;
        params7.topMargin = (int) foundation2Y;
        params7.width = (int) cardWidth;
        params7.height = (int) cardHeight;
        lblFoundation2.setLayoutParams(params7);
        lblFoundation2.setText("A");
        lblFoundation2.setGravity(Gravity.CENTER);
        lblFoundation2.setTextColor(labelColor);
        lblFoundation2.setAlpha((float) 0.5);
        lblFoundation2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (cardHeight * 0.5));

        RelativeLayout bb = (RelativeLayout) findViewById(R.id.mainLayout);
        lblFoundation3.setPadding(0,0,0,0);
        RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params8.leftMargin = (int) foundation3X;
        params8.topMargin = (int) foundation3Y;
        params8.width = (int) cardWidth;
        params8.height = (int) cardHeight;
        lblFoundation3.setLayoutParams(params8);
        lblFoundation3.setText("A");
        lblFoundation3.setGravity(Gravity.CENTER);
        lblFoundation3.setTextColor(labelColor);
        lblFoundation3.setAlpha((float) 0.5);
        lblFoundation3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (cardHeight * 0.5));

        RelativeLayout vv = (RelativeLayout) findViewById(R.id.mainLayout);
        lblFoundation4.setPadding(0,0,0,0);
        RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params9.leftMargin = (int) foundation4X;
        params9.topMargin = (int) foundation4Y;
        params9.width = (int) cardWidth;
        params9.height = (int) cardHeight;
        lblFoundation4.setLayoutParams(params9);
        lblFoundation4.setText("A");
        lblFoundation4.setGravity(Gravity.CENTER);
        lblFoundation4.setTextColor(labelColor);
        lblFoundation4.setAlpha((float) 0.5);
        lblFoundation4.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (cardHeight * 0.5));

        // The asset is loaded again on every layout pass, and all four labels share the result.
        Typeface narrowCardFont = Typeface.createFromAsset(getAssets(), "fonts/CardCharactersNarrowFigures.ttf");
        lblFoundation1.setTypeface(narrowCardFont);
        lblFoundation2.setTypeface(narrowCardFont);
        lblFoundation3.setTypeface(narrowCardFont);
        lblFoundation4.setTypeface(narrowCardFont);
    }

}
