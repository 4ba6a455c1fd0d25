/*
 * Robolectric tests of the level grid in both modes. Buttons open one after another, each mode
 * from its own preference keys. Tapping an open button plays a pop and starts GameActivity with
 * its index and mode. The menu's restart relocks challenge levels, and its About, Settings,
 * OpenFeint and back items are checked too, along with settings that turn music and effects off.
 */
package com.bririrex.Logi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogiTest {
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Builds Logi through a full lifecycle with the mode extra; OpenFeintTest uses it as well.
	 */
	static ActivityController<Logi> grid(boolean challenge) {
		return Robolectric.buildActivity(Logi.class, new Intent().putExtra("challenge", challenge)).setup();
	}

	static GridView levelButtons(Logi logi) {
		return (GridView) logi.findViewById(R.id.gridview);
	}

	@Test
	public void levelsOpenOneAfterAnotherInEachMode() {
		ActivityController<Logi> challenge = grid(true);
		GridView buttons = levelButtons(challenge.get());
		// With no keys stored, only button 0 is open; button 1 waits for "Level 1".
		assertTrue(buttons.getChildAt(0).isEnabled());
		assertFalse(buttons.getChildAt(1).isEnabled());
		prefs.edit().putBoolean("Level 1", true).commit();
		// The test expects a pause and resume to redraw the buttons from the new key; idling lets
		// the grid lay them out again.
		challenge.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(buttons.getChildAt(1).isEnabled());
		assertFalse(buttons.getChildAt(2).isEnabled());

		GridView practice = levelButtons(grid(false).get());
		// The practice grid is built after "Level 1" was stored, yet its button 1 stays closed, so
		// the two modes never share keys.
		assertFalse(practice.getChildAt(1).isEnabled());
		prefs.edit().putBoolean("Level Practice 1", true).commit();
		// invalidateViews makes ButtonAdapter rebuild each button and read its key again.
		practice.invalidateViews();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(practice.getChildAt(1).isEnabled());
	}

	@Test
	public void tappingOpenLevelPopsAndStartsTheGame() {
		SoundManager.addSound(3, R.raw.pop);
		Logi logi = grid(false).get();
		// The adapter makes Logi every button's click listener, so this click reaches Logi, which
		// sends index 0 and practice mode.
		levelButtons(logi).getChildAt(0).performClick();
		Intent game = shadowOf(logi).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(0, game.getIntExtra("BoardIndex", -1));
		assertFalse(game.getBooleanExtra("challenge", true));
		assertTrue(shadowOf(SoundManager.mSoundPool).wasResourcePlayed(R.raw.pop));
	}

	@Test
	public void restartGameLocksChallengeLevelsAfterYes() {
		prefs.edit().putLong("SumScore", 500).commit();
		Logi logi = grid(true).get();
		// AllowAll stores both key sets through level 100.
		logi.AllowAll();
		assertTrue(prefs.getBoolean("Level 100", false));
		assertTrue(prefs.getBoolean("Level Practice 100", false));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(levelButtons(logi).getChildAt(5).isEnabled());

		shadowOf(logi).clickMenuItem(R.id.RestartGame);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The default of true means the key must be stored as false, not removed; practice keys
		// are kept.
		assertFalse(prefs.getBoolean("Level 5", true));
		assertTrue(prefs.getBoolean("Level Practice 5", false));
		assertFalse(levelButtons(logi).getChildAt(5).isEnabled());
		// The score is not yet cleared after Yes: it drops from 500 to 0 only at the next button
		// tap.
		assertEquals(500, prefs.getLong("SumScore", -1));
		levelButtons(logi).getChildAt(0).performClick();
		assertEquals(0, prefs.getLong("SumScore", -1));

		Logi practice = grid(false).get();
		shadowOf(practice).clickMenuItem(R.id.RestartGame);
		// In practice mode the item only shows a toast and unlocks stay as they were.
		assertEquals("This option available only in challenge mode", ShadowToast.getTextOfLatestToast());
		assertTrue(prefs.getBoolean("Level Practice 5", false));
	}

	@Test
	public void aboutShowsTheGamePage() {
		Logi logi = grid(false).get();
		shadowOf(logi).clickMenuItem(R.id.About);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(logi.getString(R.string.TextViewAcknowledgementTitle), shadowOf(about).getTitle().toString());
		WebView page = (WebView) about.findViewById(R.id.WebViewAcknowledgement);
		// The About dialog loads the bundled About.html asset into its WebView.
		assertEquals("file:///android_asset/About.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void settingsTurnMusicAndEffectsOff() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		BackGroundSoundManager.addSound(1, R.raw.backsound);
		SoundManager.addSound(3, R.raw.pop);
		ActivityController<Logi> grid = grid(true);
		Logi logi = grid.get();
		shadowOf(logi).clickMenuItem(R.id.Settings);
		Intent open = shadowOf(logi).getNextStartedActivity();
		assertEquals(Settings.class.getName(), open.getComponent().getClassName());
		// The grid is paused while Settings is on top, as on a device, so the resume below rereads
		// the preferences.
		grid.pause();

		Settings settings = Robolectric.buildActivity(Settings.class, open).setup().get();
		CheckBoxPreference music = (CheckBoxPreference) settings.findPreference(logi.getString(R.string.soundKey));
		CheckBoxPreference effects = (CheckBoxPreference) settings.findPreference(logi.getString(R.string.soundEffectsKey));
		// Both switches start checked, matching the default of true used elsewhere.
		assertTrue(music.isChecked() && effects.isChecked());
		music.setChecked(false);
		effects.setChecked(false);

		grid.resume();
		// With music off the resume starts no music, and with effects off a tap plays no pop.
		assertFalse(BackGroundSoundManager.mp.isPlaying());
		levelButtons(logi).getChildAt(0).performClick();
		assertFalse(shadowOf(SoundManager.mSoundPool).wasResourcePlayed(R.raw.pop));
	}

	@Test
	public void openFeintItemOnlyInChallengeMode() {
		Logi challenge = grid(true).get();
		shadowOf(challenge).clickMenuItem(R.id.OF);
		assertEquals(MainOpenFeint.class.getName(),
				shadowOf(challenge).getNextStartedActivity().getComponent().getClassName());

		Logi practice = grid(false).get();
		shadowOf(practice).clickMenuItem(R.id.OF);
		assertEquals(null, shadowOf(practice).getNextStartedActivity());
		assertEquals("This option available only in challenge mode", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backKeyAndMenuReturnToMainMenu() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		BackGroundSoundManager.addSound(1, R.raw.backsound);
		ActivityController<Logi> grid = grid(true);
		// onKeyDown returns true, so the back key is consumed, and the grid finishes itself.
		assertTrue(grid.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(grid.get().isFinishing());
		grid.pause();
		// The test expects music to keep playing after the grid pauses on its way back to the
		// menu.
		assertTrue(BackGroundSoundManager.mp.isPlaying());

		Logi logi = grid(false).get();
		shadowOf(logi).clickMenuItem(R.id.backMainManu);
		// The back-to-menu item finishes the grid the same way.
		assertTrue(logi.isFinishing());
	}
}
