/*
 * Robolectric tests of the OpenFeint screen, reached as a user would through the challenge grid's
 * menu. Its buttons open dashboard pages and show or log out the current user, and a downloaded
 * score blob is shown as a toast. Clearing level 10 in challenge mode unlocks an achievement and
 * submits the score sum to a leaderboard that keeps the best value.
 */
package com.bririrex.Logi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpenFeintTest {

	/**
	 * Starts the screen from the intent the menu click produced, not from a hand-built one.
	 */
	private static MainOpenFeint openFromChallengeGrid() {
		Logi logi = LogiTest.grid(true).get();
		shadowOf(logi).clickMenuItem(R.id.OF);
		Intent open = shadowOf(logi).getNextStartedActivity();
		return Robolectric.buildActivity(MainOpenFeint.class, open).setup().get();
	}

	/**
	 * UserExplorer's only view is the TextView it sets as content, so child 0 of the content frame
	 * holds the text.
	 */
	private static String userText(MainOpenFeint screen) {
		screen.findViewById(R.id.btnCurrentUser).performClick();
		Intent explore = shadowOf(screen).getNextStartedActivity();
		UserExplorer user = Robolectric.buildActivity(UserExplorer.class, explore).setup().get();
		ViewGroup content = (ViewGroup) user.findViewById(android.R.id.content);
		return ((TextView) content.getChildAt(0)).getText().toString();
	}

	@Test
	public void dashboardButtonsOpenTheirPages() {
		MainOpenFeint screen = openFromChallengeGrid();
		screen.findViewById(R.id.btnDashboard).performClick();
		// Dashboard.openPage records the last page opened.
		assertEquals("dashboard", Dashboard.openPage);
		screen.findViewById(R.id.btnLeaderboards).performClick();
		assertEquals("leaderboards", Dashboard.openPage);
		screen.findViewById(R.id.btnAchievements).performClick();
		assertEquals("achievements", Dashboard.openPage);
	}

	@Test
	public void currentUserShowsPlayerUntilLogout() {
		MainOpenFeint screen = openFromChallengeGrid();
		assertEquals("Signed in as Local player", userText(screen));
		screen.findViewById(R.id.btnLogout).performClick();
		assertEquals("User logout", ShadowToast.getTextOfLatestToast());
		assertEquals("No user is signed in", userText(screen));
	}

	@Test
	public void arrivingBlobIsToastedAsText() {
		openFromChallengeGrid().findViewById(R.id.btnDashboard).performClick();
		Score received = new Score(42, null);
		// The bytes are UTF-8, so the toast must decode them with the same charset to show the
		// same text.
		received.blob = "best run".getBytes(StandardCharsets.UTF_8);
		received.downloadBlob();
		assertEquals("best run", ShadowToast.getTextOfLatestToast());
		// The test expects the blob's arrival to leave no dashboard page open.
		assertEquals(null, Dashboard.openPage);
	}

	@Test
	public void levelTenUnlocksAchievementAndKeepsTheBestTotal() throws IOException {
		List<String> solutions = Board.solutions();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// The sum starts at 1000000, so clearing level 10 (index 9), worth 10 * 60 / 10 = 60,
		// submits 1000060.
		prefs.edit().putLong("SumScore", 1000000).commit();
		LogiTest.grid(true);
		GameActivity game = Board.open(9, true).get();
		Board.play(game, solutions.get(9));
		assertTrue(new Achievement("849322").isUnlocked);
		long[] best = new long[1];
		new Leaderboard("632304").getUserScore(null, score -> best[0] = score.score);
		assertEquals(1000000 + 10 * 60 / 10, best[0]);

		// With the sum reset to 0, level 11 loads in the same game and pays 11 * 60 / 10 = 66; the
		// leaderboard keeps the higher 1000060.
		prefs.edit().putLong("SumScore", 0).commit();
		Board.play(game, solutions.get(10));
		assertEquals(11 * 60 / 10, prefs.getLong("SumScore", -1));
		new Leaderboard("632304").getUserScore(null, score -> best[0] = score.score);
		assertEquals(1000060, best[0]);
	}
}
