/*
 * Plays GameActivity in tests by opening it at a chosen level and mode and replaying paths as
 * touch events. Each path becomes one ACTION_DOWN, one ACTION_MOVE per move letter and one
 * ACTION_UP, all aimed at cell centres worked out from the activity's box size and board top.
 */
package com.bririrex.Logi;

import android.content.Intent;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Plays GameActivity with touch events. A path is written as its start row (hex), start column and
 * moves u, d, l, r; src/test/resources/solutions.txt holds the paths that clear each level.
 */
final class Board {
	static ActivityController<GameActivity> open(int level, boolean challenge) {
		Intent play = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
				.putExtra("BoardIndex", level).putExtra("challenge", challenge);
		return Robolectric.buildActivity(GameActivity.class, play).setup();
	}

	static List<String> solutions() throws IOException {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				Board.class.getResourceAsStream("/solutions.txt")))) {
			return in.lines().collect(Collectors.toList());
		}
	}

	/**
	 * Paths are separated by single spaces, and each one is drawn as its own drag.
	 */
	static void play(GameActivity game, String paths) {
		for (String path : paths.split(" "))
			drag(game, path);
	}

	static void drag(GameActivity game, String path) {
		// One hex digit lets rows 10 to 15 fit in one character, so "a5" is row 10, column 5; the
		// column must be a single decimal digit.
		int i = Character.digit(path.charAt(0), 16), j = path.charAt(1) - '0';
		touch(game, MotionEvent.ACTION_DOWN, i, j);
		for (char move : path.substring(2).toCharArray()) {
			// u and d change only the row, l and r only the column; any other letter moves nowhere
			// but still sends a touch.
			i += move == 'u' ? -1 : move == 'd' ? 1 : 0;
			j += move == 'l' ? -1 : move == 'r' ? 1 : 0;
			touch(game, MotionEvent.ACTION_MOVE, i, j);
		}
		touch(game, MotionEvent.ACTION_UP, i, j);
	}

	private static void touch(GameActivity game, int action, int i, int j) {
		// Rows and columns are 1-based: with a box width of 48, column 3 gives x = 2*48 + 24 =
		// 120, the centre of the third box; y is shifted down by mOriginY, the board's top.
		float x = (j - 1) * game.SizeBoxWidth + game.SizeBoxWidth / 2f;
		float y = game.mOriginY + (i - 1) * game.SizeBoxHeight + game.SizeBoxHeight / 2f;
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		game.onTouchEvent(event);
		event.recycle();
	}
}
