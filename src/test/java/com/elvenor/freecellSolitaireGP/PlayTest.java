package com.elvenor.freecellSolitaireGP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** Taps, drags, auto move, auto solve and the win, played with touch events on the started app. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlayTest {
    static final String SUITS = "SCHD", VALUES = "A23456789TJQK";

    /** deckOfCards index of a card named like "10S" or "QH" (MainActivity.getSuit/getCardNumber order). */
    static int index(String name) {
        int value = name.length() == 3 ? 10 : VALUES.indexOf(name.charAt(0)) + 1;
        return SUITS.indexOf(name.charAt(name.length() - 1)) * 13 + value - 1;
    }

    /**
     * A saved game in saveToHistory's format. Each pile is "location card card ..." from bottom to
     * top; a card named nowhere lies on its suit's foundation (S 1, C 2, H 3, D 4). As assignFamily
     * does, the run on top of each column is marked parent/child.
     */
    static String board(String... piles) {
        int[] loc = new int[52], pos = new int[52];
        boolean[] child = new boolean[52], parent = new boolean[52];
        for (String pile : piles) {
            String[] p = pile.split(" ");
            for (int k = 1; k < p.length; k++) {
                loc[index(p[k])] = Integer.parseInt(p[0]);
                pos[index(p[k])] = k;
            }
            for (int k = p.length - 1; k > 1 && loc[index(p[k])] >= 11; k--) {
                int top = index(p[k]), below = index(p[k - 1]);
                if (top % 13 + 1 != below % 13 || top / 26 == below / 26) break;
                child[top] = parent[below] = true;
            }
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 52; i++) {
            if (loc[i] == 0) { loc[i] = i / 13 + 1; pos[i] = i % 13 + 1; }
            int v = i % 13 + 1;
            s.append(v == 1 ? "A" : v > 10 ? "" + VALUES.charAt(v - 1) : "" + v).append(',').append(SUITS.charAt(i / 13))
                    .append(",Z,").append(v).append(',').append(i).append(",0,").append(loc[i]).append(',').append(pos[i])
                    .append(",false,false,false,true,").append(parent[i]).append(',').append(child[i]).append(',')
                    .append(i >= 26).append(",false,false,false,").append(loc[i] <= 8).append(',').append(loc[i] >= 11).append('_');
        }
        return s.toString();
    }

    /** Starts the app, then restarts the activity on the saved game, as after a restart. */
    static MainActivity start(String board, boolean autoMove) {
        ActivityController<MainActivity> first = StartTest.launch();
        first.pause().stop().destroy();
        first.get().getSharedPreferences(MainActivity.filename, 0).edit()
                .putString("deckHistory", new Gson().toJson(Collections.singletonList(board))).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        if (!autoMove) activity.data.edit().putBoolean("isAutoMove", false).apply(); // the Auto Move setting
        return activity;
    }

    static void touch(Card card, int action, double x, double y) {
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, action, (float) x, (float) y, 0));
    }

    static void tap(MainActivity a, String name) {
        Card card = a.deckOfCards.get(index(name));
        touch(card, MotionEvent.ACTION_DOWN, 100, 100);
        touch(card, MotionEvent.ACTION_UP, 100, 100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Drags a card so that it lies a little below the card named onto, and lets go. */
    static void drag(MainActivity a, String name, String onto) {
        Card card = a.deckOfCards.get(index(name)), target = a.deckOfCards.get(index(onto));
        double x = 100 + target.intLocationX - card.intLocationX, y = 105 + target.intLocationY - card.intLocationY;
        touch(card, MotionEvent.ACTION_DOWN, 100, 100);
        touch(card, MotionEvent.ACTION_MOVE, x, y);
        touch(card, MotionEvent.ACTION_UP, x, y);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** location * 100 + position of a card */
    static int place(MainActivity a, String name) {
        Card card = a.deckOfCards.get(index(name));
        return card.cardLocation * 100 + card.cardPosition;
    }

    static final String[] TAP_BOARD = {"11 9D 8S", "12 10S 9H", "13 10C QD", "14 10D JC", "15 9C KC",
            "17 8H 8D QC KS", "18 8C 9S 10H JD QH KH KD", "5 JS", "6 JH", "7 QS"};

    @Test
    public void tapGoesToFirstLegalPlaceElseShakes() {
        MainActivity a = start(board(TAP_BOARD), true);
        tap(a, "8S");                          // on 7S, though 9H would take it too
        assertEquals(108, place(a, "8S"));
        tap(a, "JC");                          // on QD, though column 16 and cell 8 are free
        assertEquals(1303, place(a, "JC"));
        tap(a, "KC");                          // to the empty column before the free cell
        assertEquals(1601, place(a, "KC"));
        tap(a, "KS");                          // to the last free cell
        assertEquals(801, place(a, "KS"));
        tap(a, "KD");                          // nowhere to go
        assertEquals(1807, place(a, "KD"));
        assertTrue(a.deckOfCards.get(index("KD")).getAnimation() instanceof RotateAnimation);
        assertTrue(shadowOf(a.soundPool).wasResourcePlayed(R.raw.tapfail));
    }

    @Test
    public void dragMovesCardsAndRunsOrSnapsBack() {
        MainActivity a = start(board("11 8S KH QS JH 10S", "12 8C KD", "13 8H KS", "14 8D KC", "15 QH JC", "16 QC 10D",
                "17 10H 9H", "18 9D JS JD QD", "5 9S", "6 9C", "7 10C"), true);
        Card ten = a.deckOfCards.get(index("10S")), nine = a.deckOfCards.get(index("9C"));
        double tenY = ten.intLocationY, nineX = nine.intLocationX;
        drag(a, "QS", "KD");                   // three cards, one free cell, no empty column
        assertEquals("1 Free Cells + 0 Stacks = 2 Card Limit", ShadowToast.getTextOfLatestToast());
        assertEquals(1105, place(a, "10S"));
        assertEquals(tenY, ten.intLocationY, 0);
        drag(a, "9C", "KS");                   // illegal: back to its cell
        assertEquals(601, place(a, "9C"));
        assertEquals(nineX, nine.intLocationX, 0);
        drag(a, "9C", "10D");
        assertEquals(1603, place(a, "9C"));
        drag(a, "QS", "KD");                   // two free cells now allow three cards
        assertEquals(1203, place(a, "QS"));
        assertEquals(1205, place(a, "10S"));
        assertEquals(a.deckOfCards.get(index("KD")).intLocationY + 3 * a.faceUpSpacing, ten.intLocationY, 1);
    }

    @Test
    public void autoMoveSendsFreedCardsToTheFoundations() {
        MainActivity a = start(board("11 8H KS", "12 8D KH",
                "13 8S 8C 9S 9C 9H 9D 10S 10C 10H 10D JS JC JH JD QS QC QH QD KC KD"), true);
        assertTrue(a.data.getBoolean("isAutoMove", false));  // on by default
        a.data.edit().putBoolean("isAutoMove", false).apply();
        tap(a, "KS");
        assertEquals(1101, place(a, "8H"));
        a.data.edit().putBoolean("isAutoMove", true).apply();
        tap(a, "KH");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(408, place(a, "8D"));
        assertEquals(308, place(a, "8H"));
    }

    @Test
    public void autoSolveAppearsWhenEveryColumnIsARunAndWins() {
        MainActivity a = start(board("11 KS QH JC 10D", "12 KH QS JD 10C", "13 KC QD JS 10H", "14 KD QC", "15 10S JH"), false);
        tap(a, "10D");                         // column 15 is no run yet
        assertEquals(View.INVISIBLE, a.btnAutoComplete.getVisibility());
        tap(a, "JH");
        assertEquals(View.VISIBLE, a.btnAutoComplete.getVisibility());
        a.btnAutoComplete.performClick();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(100, a.intWinState);
        for (Card card : a.deckOfCards) assertTrue(card.cardLocation <= 4);
    }

    @Test
    public void winAddsTimeBonusRecordsGameAsksForRatingAndAnimates() {
        MainActivity a = start(board("11 KD QD"), false);
        tap(a, "QD");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        tap(a, "KD");
        assertEquals(100, a.intWinState);
        int score = 10 + 10 + 700000 / a.intTime;
        assertEquals(Integer.toString(score), a.lblScore.getText().toString());
        try (Cursor row = a.openOrCreateDatabase(a.getString(R.string.kDatabaseName), 0, null)
                .rawQuery("SELECT data_source, int_win_state, int_score FROM game_history", null)) {
            assertTrue(row.moveToFirst());
            assertEquals(1, row.getInt(0));
            assertEquals(100, row.getInt(1));
            assertEquals(score, row.getInt(2));
            assertFalse(row.moveToNext());
        }
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        assertEquals(a.getString(R.string.rate_dialog_title),
                ((TextView) rating.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        for (Card card : a.deckOfCards) {
            assertEquals(View.VISIBLE, card.imgCardBack.getVisibility());
            assertEquals(a.deviceSetWidth / 2 - a.cardWidth / 2, card.intLocationX, 0);
        }
    }

    @Test
    public void tapsRefuseWrongColourRankAndSuit() {
        // Free cells full, no empty column, hearts only up to 6.
        MainActivity a = start(board("11 7H 10C", "12 KH 9D", "13 QH 10D", "14 QC 9H", "15 8D KS", "16 8C JD",
                "17 9S 10S 8H", "18 9C 10H QD KC KD 8S", "5 JS", "6 JC", "7 JH", "8 QS"), false);
        tap(a, "9D");                          // red 9 on black 10
        assertEquals(1103, place(a, "9D"));
        tap(a, "9H");                          // red 9 on red 10
        assertEquals(1402, place(a, "9H"));
        tap(a, "JD");                          // jack on king
        assertEquals(1602, place(a, "JD"));
        tap(a, "8H");                          // 8H on 7S, 7C or 7D
        assertEquals(1703, place(a, "8H"));
        tap(a, "8S");                          // 8S on 7S
        assertEquals(108, place(a, "8S"));
    }

    @Test
    public void runLimitIsFreeCellsPlusOneTimesEmptyColumnsPlusOne() {
        // No free cell and two empty columns: a run of 3 onto a card, of 2 into an empty column.
        MainActivity a = start(board("11 QD JS 10D 9S", "12 JH 10C 9H", "13 KD QC JD", "14 10S KS", "15 10H QS",
                "16 8D 9D JC QH KC KH", "5 8S", "6 8H", "7 9C", "8 8C"), false);
        tap(a, "KD");
        assertEquals("0 Free Cells + 1 Stacks = 2 Card Limit", ShadowToast.getTextOfLatestToast());
        assertEquals(1301, place(a, "KD"));
        tap(a, "QD");
        assertEquals("0 Free Cells + 2 Stacks = 3 Card Limit", ShadowToast.getTextOfLatestToast());
        assertEquals(1101, place(a, "QD"));
        tap(a, "JH");
        assertEquals(1503, place(a, "JH"));
        assertEquals(1505, place(a, "9H"));
    }
}
