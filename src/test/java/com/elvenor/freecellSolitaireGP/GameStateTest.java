/*
 * Plays FreeCell through MainActivity as a player would: it taps card views, clicks buttons and
 * dialog items, and idles the main looper so timers, auto moves and animations run on
 * Robolectric's clock. Boards are compared as strings of every card's place and view margins, so
 * any card that moves or is laid out elsewhere breaks equality. orderedDeal stores a known deck
 * under "lastDeck" and replays it through the New Game dialog, which gives fixed column tops for
 * the tests to tap. The restart tests destroy the activity and build a new one, so they check what
 * was saved rather than what stayed in memory.
 */
package com.elvenor.freecellSolitaireGP;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvenor.helpers.TOSUniques;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Undo, New Game dialog, timer/moves/score, restart, settings panel and relayout, as a player runs them. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GameStateTest {

    /**
     * Advances the paused main looper's clock and runs every task due within that time.
     */
    static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** A finger down and up on the card where it lies. */
    static void tap(Card card) {
        // Both events carry the same down time, and the up event comes 50 ms later, so together
        // they form one short gesture.
        long time = SystemClock.uptimeMillis();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) card.getLayoutParams();
        // The point is the card's layout margins plus 5 pixels, so it lies just inside the card's
        // top-left corner as laid out.
        float x = lp.leftMargin + 5, y = lp.topMargin + 5;
        card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static Card top(MainActivity activity, int column) {
        // getMaxIndex gives the deckOfCards index of the column's top card; the tableau columns
        // here are locations 11 to 18.
        return activity.deckOfCards.get(activity.getMaxIndex(column));
    }

    /** Every card's place and where its view lies. */
    static String board(MainActivity activity) {
        // Each card adds "location.position@left,top " in deckOfCards order, so two strings match
        // only if every card has the same place and the same margins.
        StringBuilder board = new StringBuilder();
        for (Card card : activity.deckOfCards) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) card.getLayoutParams();
            board.append(card.cardLocation).append('.').append(card.cardPosition)
                    .append('@').append(lp.leftMargin).append(',').append(lp.topMargin).append(' ');
        }
        return board.toString();
    }

    /**
     * New Game dialog items as used here: 0 deals a fresh deck, 1 replays the last deck, 2
     * cancels.
     */
    static void newGameDialog(MainActivity activity, int item) {
        activity.btnNewGame.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle(1);
    }

    /**
     * Replays the deal "0,1,...,51" with cards 48 and top swapped: card i (spades, clubs, hearts,
     * diamonds, ace to king) lies in column 11 + i % 8, so the tops are 10D (or top), JD, QD, KD,
     * 6D, 7D, 8D and 9D, which covers AD.
     */
    static void orderedDeal(MainActivity activity, int top) {
        StringBuilder deck = new StringBuilder();
        // Swaps the values top and 48 in the list 0 to 51. For top 0 the deck reads
        // 48,1,...,47,0,49,..., while top 48 leaves the plain order.
        for (int i = 0; i < 52; i++) deck.append(i == top ? 48 : i == 48 ? top : i).append(',');
        // "lastDeck" is what item 1 replays, and apply updates the in-memory preferences at once,
        // so the dialog sees the new deck.
        activity.editor.putString("lastDeck", deck.toString()).apply();
        newGameDialog(activity, 1);
    }

    @Test
    public void undoPutsTheBoardBackOneMove() {
        MainActivity activity = StartTest.launch().get();
        // Card i lies in column 11 + i % 8, so the 10D (card 48) tops column 11. In column 18 the
        // AD (card 39) lies just under the 9D (card 47).
        orderedDeal(activity, 48);
        String deal = board(activity);
        // With no move made yet, undo leaves every card where it was.
        activity.btnUndo.performClick(); // nothing to undo yet
        assertEquals(deal, board(activity));
        // With only the deal recorded, loading history puts that same deal back.
        activity.loadHistoryState(true); // the deal alone: put back and kept
        assertEquals(deal, board(activity));

        Card tenOfDiamonds = top(activity, 11);
        // Location 5 is the first free cell: locations 1-4 are foundations, 5-8 free cells and
        // 11-18 tableau columns, as the relayout test maps them.
        tap(tenOfDiamonds);
        idle(1);
        assertEquals(5, tenOfDiamonds.cardLocation);
        // One undo restores the deal string exactly, margins included.
        activity.btnUndo.performClick();
        assertEquals(deal, board(activity));
    }

    @Test
    public void newGameDialogReplaysDealsAndCancels() {
        MainActivity activity = StartTest.launch().get();
        // With top 0 the values 0 and 48 trade places: the AS takes slot 48, the top of column 11,
        // and the 10D goes to the bottom.
        orderedDeal(activity, 0); // AS tops column 11
        String deal = board(activity);
        // The replay comes before the pending auto move runs. The board still matching the deal
        // shows that the move did not land on the new deal.
        tap(top(activity, 18)); // AS is due to go up by itself 300 ms on
        newGameDialog(activity, 1);
        assertEquals(deal, board(activity));
        assertEquals("0", activity.lblMoveCount.getText().toString());

        // Item 0 deals a new deck, which differs from the replayed one.
        newGameDialog(activity, 0);
        String second = board(activity);
        assertNotEquals(deal, second);
        activity.btnNewGame.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel only closes the dialog, and the board stays as it was.
        shadowOf(dialog).clickOnItem(2);
        assertFalse(dialog.isShowing());
        assertEquals(second, board(activity));
    }

    @Test
    public void timerMovesAndScoreCount() {
        MainActivity activity = StartTest.launch().get();
        orderedDeal(activity, 48);
        // The clock waits for the first move, so three idle seconds still show 0:00.
        idle(3);
        assertEquals("0:00", activity.lblTime.getText().toString()); // no move yet

        // Score trace: 0 - 1 is held at 0. Then AD adds 10 for 10, the 10D costs 1 for 9, and the
        // 2D adds 10 for 19.
        tap(top(activity, 18)); // 9D to a free cell: -1, but never below 0
        assertEquals("1", activity.lblMoveCount.getText().toString());
        assertEquals("0", activity.lblScore.getText().toString());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // auto move: AD to a foundation, +10
        assertEquals("2", activity.lblMoveCount.getText().toString());
        assertEquals("10", activity.lblScore.getText().toString());
        // The 2D (card 40) lies under the 10D in column 11, so moving the 10D uncovers it for the
        // next auto move.
        tap(top(activity, 11)); // 10D to a free cell, -1
        assertEquals("3", activity.lblMoveCount.getText().toString());
        assertEquals("9", activity.lblScore.getText().toString());
        // The long idle both lets the auto move run and moves the clock on, which is shown as
        // minutes and seconds.
        idle(65); // auto move: 2D, +10
        assertEquals("4", activity.lblMoveCount.getText().toString());
        assertEquals("19", activity.lblScore.getText().toString());
        assertEquals("1:05", activity.lblTime.getText().toString());
    }

    @Test
    public void restartRestoresTheGameAndItsDeal() {
        ActivityController<MainActivity> controller = StartTest.launch();
        MainActivity activity = controller.get();
        orderedDeal(activity, 48);
        String deal = board(activity);
        tap(top(activity, 18));
        idle(2);
        String played = board(activity);
        assertNotEquals(deal, played);
        // The activity is destroyed and a new MainActivity is built, so the asserts that follow
        // see only what was persisted.
        controller.pause().stop().destroy();

        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3);
        assertEquals(played, board(restarted));
        assertEquals("2", restarted.lblMoveCount.getText().toString());
        assertEquals("10", restarted.lblScore.getText().toString());
        // About 2 s played before the destroy plus 3 s idled after the rebuild give 0:05.
        assertEquals("0:05", restarted.lblTime.getText().toString()); // the clock runs on
        // The replay still finds the deck stored before the restart.
        newGameDialog(restarted, 1);
        assertEquals(deal, board(restarted));
    }

    static String[] statistics(MainActivity activity) {
        // Opening and closing the panel around the reads, with visibility asserted each way,
        // leaves the UI as it was.
        activity.btnSettings.performClick();
        assertEquals(View.VISIBLE, activity.settingsBackground.getVisibility());
        TextView[] labels = {activity.settingsLblTime, activity.settingsLblMoveCount, activity.settingsLblScore,
                activity.settingsLblWins, activity.settingsLblPlayed};
        String[] texts = new String[labels.length];
        for (int i = 0; i < labels.length; i++) texts[i] = labels[i].getText().toString();
        activity.btnSettings.performClick();
        assertEquals(View.INVISIBLE, activity.settingsBackground.getVisibility());
        return texts;
    }

    @Test
    public void settingsPanelShowsStatisticsRulesAndLegal() {
        MainActivity activity = StartTest.launch().get();
        // Before any game ends, the best time and moves read "--" and the score, wins and played
        // counts read 0.
        assertArrayEquals(new String[]{"--", "--", "0", "0", "0"}, statistics(activity));
        tap(top(activity, 11));
        idle(2);
        // Dealing over a game that has a move in it counts that game as played but not won.
        newGameDialog(activity, 0); // the game left unfinished is played, not won
        assertArrayEquals(new String[]{"--", "--", "0", "0", "1"}, statistics(activity));

        tap(top(activity, 11));
        idle(65);
        // Saving with data source 1 counts as a win. The panel then shows this game's time, moves
        // and score as the bests, with 1 win out of 2 played.
        TOSUniques.getInstance().saveGameToDatabaseWithDataSource(1); // as a win writes it
        assertArrayEquals(new String[]{activity.lblTime.getText().toString(), activity.lblMoveCount.getText().toString(),
                activity.lblScore.getText().toString(), "1", "2"}, statistics(activity));

        activity.btnSettings.performClick();
        activity.settingsBtnHowToPlay.performClick();
        // How to Play shows the rules string as the dialog's message.
        assertEquals(activity.getString(R.string.RulesSettingsText),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The same button opens the Legal dialog that ConsentAndLegalTest's legal helper uses.
        activity.settingsBtnPP.performClick();
        assertEquals("Legal", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        activity.settingsBtnClose.performClick();
        assertEquals(View.INVISIBLE, activity.settingsBackground.getVisibility());
    }

    static CheckBox[] switches(MainActivity activity) {
        // The order matters to the tests: left hand comes last and is the only switch off by
        // default.
        return new CheckBox[]{activity.settingsSwitchIsAutoMove, activity.settingsSwitchIsLabelsShown,
                activity.settingsSwitchIsSoundOn, activity.settingsSwitchIsAnimations, activity.settingsSwitchIsLeftHand};
    }

    static void assertLeftHand(MainActivity activity) {
        // In the left-hand layout the free cells sit left of the foundations and the score label
        // is hidden.
        int foundation = ((RelativeLayout.LayoutParams) activity.imgFoundation1.getLayoutParams()).leftMargin;
        int freeCell = ((RelativeLayout.LayoutParams) activity.imgFreeCell1.getLayoutParams()).leftMargin;
        assertTrue(freeCell < foundation);
        assertEquals(View.INVISIBLE, activity.lblScore.getVisibility());
    }

    @Test
    public void settingsSwitchesTakeEffectAndPersist() {
        ActivityController<MainActivity> controller = StartTest.launch();
        MainActivity activity = controller.get();
        orderedDeal(activity, 48);
        activity.btnSettings.performClick();
        for (CheckBox box : switches(activity)) {
            // Each switch starts at its default and is clicked once, so after the loop only left
            // hand is on.
            assertEquals(box != activity.settingsSwitchIsLeftHand, box.isChecked());
            box.performClick();
        }
        activity.settingsBtnClose.performClick();
        assertLeftHand(activity);

        // Played sounds are cleared so the check after the tap sees that tap's sounds only.
        shadowOf(activity.soundPool).clearPlayed();
        Card nine = top(activity, 18);
        tap(nine);
        assertEquals(5, nine.cardLocation);
        // With animations and sound off, the card gets no animation and no tableau sound plays.
        assertNull(nine.getAnimation()); // no slide
        assertFalse(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.tableau));
        idle(1);
        // With auto move off, the AD stays on top of column 18 after the 9D leaves.
        assertEquals(18, top(activity, 18).cardLocation); // AD stays: no auto move
        assertEquals(1, top(activity, 18).intCardValue);

        controller.pause().stop().destroy();
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3);
        // After the rebuild every switch reads back flipped, with only left hand checked, which
        // shows the settings were saved.
        for (CheckBox box : switches(restarted)) assertEquals(box == restarted.settingsSwitchIsLeftHand, box.isChecked());
        assertLeftHand(restarted);
    }

    @Test
    public void screenSizeChangeRelayoutsEveryCardInItsPlace() {
        ActivityController<MainActivity> controller = StartTest.launch();
        MainActivity activity = controller.get();
        orderedDeal(activity, 48);
        tap(top(activity, 18)); // 9D to a free cell, then AD to a foundation
        idle(1);
        int[] before = new int[52];
        // Each card is coded as location * 100 + position, for example 1804 for the fourth card of
        // column 18; positions stay below 100, so the codes do not collide.
        for (int i = 0; i < 52; i++) before[i] = activity.deckOfCards.get(i).cardLocation * 100 + activity.deckOfCards.get(i).cardPosition;
        double oldWidth = activity.cardWidth;
        String header = activity.lblTime.getText() + " " + activity.lblMoveCount.getText() + " " + activity.lblScore.getText();
        // Moves are already made, so the header differs from a fresh game's, which makes its
        // survival through the change meaningful.
        assertNotEquals("0:00 0 0", header);

        // A larger screen is applied as a configuration change on the running controller.
        RuntimeEnvironment.setQualifiers("w600dp-h1000dp");
        controller.configurationChange();
        // The header is checked straight after the change, before any idle.
        assertEquals(header, activity.lblTime.getText() + " " + activity.lblMoveCount.getText() + " " + activity.lblScore.getText());
        idle(1);
        // The same instance shows the activity handled the change itself and was not recreated.
        assertSame(activity, controller.get());
        assertTrue(activity.cardWidth > oldWidth);
        View[] piles = {activity.imgFoundation1, activity.imgFoundation2, activity.imgFoundation3, activity.imgFoundation4,
                activity.imgFreeCell1, activity.imgFreeCell2, activity.imgFreeCell3, activity.imgFreeCell4,
                activity.imgTableau1, activity.imgTableau2, activity.imgTableau3, activity.imgTableau4,
                activity.imgTableau5, activity.imgTableau6, activity.imgTableau7, activity.imgTableau8};
        for (int i = 0; i < 52; i++) {
            Card card = activity.deckOfCards.get(i);
            assertEquals(before[i], card.cardLocation * 100 + card.cardPosition);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) card.getLayoutParams();
            // Locations 1-8 map to piles 0-7 (foundations, then free cells) and 11-18 map to 8-15;
            // for example, location 11 gives 11 - 3 = 8, which is imgTableau1.
            View pile = piles[card.cardLocation <= 8 ? card.cardLocation - 1 : card.cardLocation - 3];
            RelativeLayout.LayoutParams pileLp = (RelativeLayout.LayoutParams) pile.getLayoutParams();
            assertEquals(pileLp.leftMargin, lp.leftMargin);
            assertEquals((int) activity.cardWidth, lp.width);
            // Cards in foundations and free cells (locations below 11) share their pile's top
            // margin. Tableau cards stack down from tableauOffsetY by faceUpSpacing per position,
            // with position 1 at the offset itself.
            int top = card.cardLocation < 11 ? pileLp.topMargin : (int) (activity.tableauOffsetY + (card.cardPosition - 1) * activity.faceUpSpacing);
            assertEquals(top, lp.topMargin);
        }
    }
}
