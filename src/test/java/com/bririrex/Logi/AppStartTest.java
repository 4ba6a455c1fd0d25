/*
 * Robolectric tests of start-up and the main menu. The launcher activity shows a loading dialog
 * while a background thread loads bitmaps and sounds, then opens the main menu and finishes. The
 * menu starts the level grid in either mode and starts and pauses the music with its own
 * lifecycle. A boot broadcast leads to exactly one log line under the Airpush tag.
 */
package com.bririrex.Logi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherLoadsThenOpensMainMenu() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof OpenFeintApplication);
		List<Throwable> uncaught = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		// An exception on the loading thread would not fail the test by itself, so a handler
		// collects it; the previous handler is put back before the list is checked.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(StartUpActivity.class.getName(), launch.getComponent().getClassName());

		StartUpActivity start = Robolectric.buildActivity(StartUpActivity.class, launch).setup().get();
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading. Please wait...", shadowOf(loading).getMessage().toString());
		Intent next = null;
		// Polls at most 200 times at 50 ms, about 10 seconds, idling the main looper each round so
		// work posted by the loading thread, such as closing the dialog and starting the menu, can
		// run.
		for (int wait = 0; wait < 200 && next == null; wait++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(start).getNextStartedActivity();
		}
		assertNotNull(next);
		// The loading thread ends without an uncaught exception.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getClass().getName().startsWith(StartUpActivity.class.getName()))
				thread.join(5000);
		Thread.setDefaultUncaughtExceptionHandler(previous);
		assertEquals(List.of(), uncaught);
		assertEquals(mainActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(loading.isShowing());
		assertTrue(start.isFinishing());
		// The bitmaps are loaded, rotated ones included, and the four sounds added.
		assertEquals(GameActivity.Tail.getHeight(), GameActivity.TailRI.getWidth());
		assertNotNull(GameActivity.ParsaRight);
		// Three effect sounds and one background sound make the four sounds.
		assertEquals(3, SoundManager.mSoundPoolMap.size());
		assertEquals(1, BackGroundSoundManager.mSoundPoolMap.size());
		mainActivity menu = Robolectric.buildActivity(mainActivity.class, next).setup().get();
		assertNotNull(menu.findViewById(R.id.btnChallenge));
	}

	@Test
	public void mainMenuOpensBothModes() {
		mainActivity menu = Robolectric.buildActivity(mainActivity.class).setup().get();
		menu.findViewById(R.id.btnChallenge).performClick();
		Intent challenge = shadowOf(menu).getNextStartedActivity();
		assertEquals(Logi.class.getName(), challenge.getComponent().getClassName());
		assertTrue(challenge.getBooleanExtra("challenge", false));
		menu.findViewById(R.id.btnPractice).performClick();
		Intent practice = shadowOf(menu).getNextStartedActivity();
		assertEquals(Logi.class.getName(), practice.getComponent().getClassName());
		assertFalse(practice.getBooleanExtra("challenge", true));
	}

	@Test
	public void musicPlaysOnResumeAndPausesOnPause() {
		// Every media source reports a 100 ms length with no preparation delay, so the shadow
		// player can prepare and report that it is playing.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		BackGroundSoundManager.addSound(1, R.raw.backsound);
		ActivityController<mainActivity> menu = Robolectric.buildActivity(mainActivity.class).setup();
		// setup runs onResume; with no sound preference stored the music defaults to on and
		// starts.
		assertTrue(BackGroundSoundManager.mp.isPlaying());
		menu.pause();
		assertFalse(BackGroundSoundManager.mp.isPlaying());
	}

	@Test
	public void bootCompletedStartsAirpush() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// The broadcast is delivered only once the main looper idles, and the receiver's work
		// shows up as a single log line.
		assertEquals(1, ShadowLog.getLogsForTag("Airpush").size());
	}
}
