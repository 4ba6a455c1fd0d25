/*
 * Robolectric tests that play GameActivity through Board's touch replay and then check cell codes,
 * stored preferences, sounds and dialogs. They cover a first clear unlocking the next level in
 * both modes while scoring only once and only in challenge mode, tail, turn and straight codes,
 * double squares, dead ends, the timer and the game menu. All 100 stored solutions are also played
 * in a row on one activity.
 */
package com.bririrex.Logi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Registers the win and fall sounds so the tests can ask the sound pool whether those
		// resources were played.
		SoundManager.addSound(1, R.raw.weeee);
		SoundManager.addSound(2, R.raw.cartooncomedy_falling_effect_39399);
	}

	/**
	 * Reads the value codes of the given (row, column) pairs in order, so a whole path can be
	 * checked with one array comparison.
	 */
	private static int[] codes(GameActivity game, int[][] cells) {
		int[] values = new int[cells.length];
		for (int k = 0; k < cells.length; k++)
			values[k] = game.mat[cells[k][0]][cells[k][1]].getValue();
		return values;
	}

	@Test
	public void firstClearInChallengeScoresOnceAndLoadsNextLevel() {
		GameActivity game = Board.open(0, true).get();
		Board.play(game, "82uuuuu");
		assertTrue(shadowOf(SoundManager.mSoundPool).wasResourcePlayed(R.raw.weeee));
		assertTrue(prefs.getBoolean("Level 1", false));
		assertTrue(prefs.getBoolean("Level Practice 1", false));
		// The first level, index 0, pays 1 * 60 / 10 = 6 points.
		assertEquals(1 * 60 / 10, prefs.getLong("SumScore", -1));
		assertEquals(1, game.iCurrentLevel);

		// A second clear of the same level in a new activity adds nothing, so the sum stays 6, and
		// the next level is still loaded.
		GameActivity again = Board.open(0, true).get();
		Board.play(again, "82uuuuu");
		assertEquals(6, prefs.getLong("SumScore", -1));
		assertEquals(1, again.iCurrentLevel);
	}

	@Test
	public void firstLevelBlinksTheHintArrowOverItsPath() {
		GameActivity game = Board.open(0, false).get();
		assertTrue(game.isFirstLevel);
		assertEquals(GameActivity.ACTIVETBEGIN, game.mat[8][2].getValue());
		// Rows 3 to 7 of column 2 are the cells that "82uuuuu" crosses going up from (8,2) to
		// (3,2).
		for (int row = 3; row < 8; row++)
			assertEquals(GameActivity.WHITE, game.mat[row][2].getValue());
		assertTrue(game.counterChangeColor != null);
		assertFalse(Board.open(1, false).get().isFirstLevel);
	}

	@Test
	public void everyLevelClearsInPractice() throws IOException {
		List<String> solutions = Board.solutions();
		GameActivity game = Board.open(0, false).get();
		// Each win loads the next board into the same activity, so the current level must equal
		// the loop index before each solution is played.
		for (int level = 0; level < 100; level++) {
			assertEquals(level, game.iCurrentLevel);
			Board.play(game, solutions.get(level));
		}
		assertEquals("You Finished The game!!!", ShadowToast.getTextOfLatestToast());
		assertTrue(prefs.getBoolean("Level Practice 99", false));
		// Practice mode writes only the "Level Practice" keys: after all 100 levels no challenge
		// key and no score have been stored.
		assertFalse(prefs.contains("Level 1"));
		assertFalse(prefs.contains("SumScore"));
	}

	@Test
	public void pathsGetTailTurnAndStraightCodes() {
		GameActivity game = Board.open(2, false).get();
		Board.drag(game, "a5ulld");
		// "a5ulld" runs (10,5) to (9,5), (9,4), (9,3) and (10,3): tail at the start, a turn
		// wherever the direction changes, a straight piece at (9,4) and the head at the end.
		int[][] cells = { { 10, 5 }, { 9, 5 }, { 9, 4 }, { 9, 3 }, { 10, 3 } };
		int[] expected = { GameActivity.TAILUP, GameActivity.TURNUPLEFT, GameActivity.AHEADORILEFT,
				GameActivity.TURNUPRIGHT, GameActivity.ACTIVETDOWN };
		assertArrayEquals(expected, codes(game, cells));

		// Straight pieces alternate between their two pictures.
		GameActivity line = Board.open(1, false).get();
		// "18llll" runs from (1,8) leftwards; after the tail, the straight pieces switch between
		// their left and right pictures cell by cell.
		Board.drag(line, "18llll");
		int[][] straight = { { 1, 8 }, { 1, 7 }, { 1, 6 }, { 1, 5 } };
		int[] alternating = { GameActivity.TAILLEFT, GameActivity.AHEADORILEFT, GameActivity.AHEADORIRIGHT,
				GameActivity.AHEADORILEFT };
		assertArrayEquals(alternating, codes(line, straight));
	}

	@Test
	public void doubleSquareStaysFreeUntilCrossedTwice() {
		GameActivity game = Board.open(19, false).get();
		assertEquals(GameActivity.TWOTOUCH, game.mat[1][2].getValue());
		// "15llll" runs (1,5) to (1,1) and crosses the double square (1,2) once, which leaves it
		// with a straight code on white instead of taking it.
		Board.drag(game, "15llll");
		assertEquals(GameActivity.WHITEAHEADORILEFT, game.mat[1][2].getValue());
		// The path turns back on (1,1) and crosses the double square again.
		Board.drag(game, "11rd");
		assertEquals(GameActivity.TOUCH, game.mat[1][1].getValue());
		assertEquals(GameActivity.PARSARIGHT, game.mat[1][1].pic.lastElement().getValue());
		assertEquals(GameActivity.TURNUPLEFT, game.mat[1][2].getValue());
		// The second crossing adds a second overlay picture to (1,2).
		assertEquals(2, game.mat[1][2].pic.size());
		// The board is not cleared by these drags, so level 19 stays loaded.
		assertEquals(19, game.iCurrentLevel);
	}

	@Test
	public void deadEndAsksAndRestartsTheLevel() {
		GameActivity game = Board.open(4, false).get();
		// "36dluur" visits (4,6), (4,5), (3,5), (2,5) and (2,6); there the game offers no further
		// move, shows the dialog and plays the fall sound.
		Board.drag(game, "36dluur");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No available move", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(SoundManager.mSoundPool).wasResourcePlayed(R.raw.cartooncomedy_falling_effect_39399));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming restarts the level: the start cell gets its beginning code again and (2,6) is
		// white again.
		assertEquals(GameActivity.ACTIVETBEGIN, game.mat[3][6].getValue());
		assertEquals(GameActivity.WHITE, game.mat[2][6].getValue());
	}

	@Test
	public void timerAndBannerWaitForTheFirstMove() {
		GameActivity game = Board.open(2, true).get();
		// 61 seconds with no move bring no dialog and the banner stays visible, so the timer
		// starts only with the first move.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(View.VISIBLE, game._ad.getVisibility());

		Board.drag(game, "a5u");
		assertEquals(View.INVISIBLE, game._ad.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		// 20 seconds after the first move, 40 of the 60 seconds are left; 41 more run past zero
		// and bring the "Time End" dialog.
		assertEquals(40, game.TimeLeft);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Time End", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming restores the start cell, the full 60 seconds and the banner.
		assertEquals(GameActivity.ACTIVETBEGIN, game.mat[10][5].getValue());
		assertEquals(60, game.TimeLeft);
		assertEquals(View.VISIBLE, game._ad.getVisibility());
	}

	@Test
	public void gameMenuUndoesRestartsAndOpensSettings() {
		// The score starts at 100 so the undo cost can be seen: undoing the last step of "18ll"
		// puts the head back on (1,7), whitens (1,6) and takes 10 points.
		prefs.edit().putLong("SumScore", 100).commit();
		GameActivity game = Board.open(1, true).get();
		Board.drag(game, "18ll");
		shadowOf(game).clickMenuItem(R.id.Back);
		assertEquals(GameActivity.ACTIVETLEFT, game.mat[1][7].getValue());
		assertEquals(GameActivity.WHITE, game.mat[1][6].getValue());
		assertEquals(90, prefs.getLong("SumScore", -1));

		shadowOf(game).clickMenuItem(R.id.Restart);
		// Restart clears the whole path, not only the last step.
		assertEquals(GameActivity.ACTIVETBEGIN, game.mat[1][8].getValue());
		assertEquals(GameActivity.WHITE, game.mat[1][7].getValue());

		shadowOf(game).clickMenuItem(R.id.SettingsBoard);
		assertEquals(Settings.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void finalLevelPaysItsScoreOnce() throws IOException {
		String solution = Board.solutions().get(99);
		GameActivity game = Board.open(99, true).get();
		Board.play(game, solution);
		assertEquals("You Finished The game!!!", ShadowToast.getTextOfLatestToast());
		assertTrue(prefs.getBoolean("Level 100", false));
		// Level 100 pays 100 * 60 / 10 = 600 plus a 500 bonus, 1100 in all.
		assertEquals(100 * 60 / 10 + 500, prefs.getLong("SumScore", -1));

		shadowOf(game).clickMenuItem(R.id.Restart);
		Board.play(game, solution);
		// Clearing it again after a restart leaves the sum at 1100.
		assertEquals(1100, prefs.getLong("SumScore", -1));
	}
}
