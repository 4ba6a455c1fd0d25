/*
 * Main menu whose two buttons start the level grid, passing a "challenge" extra that picks the
 * mode. Background music starts on each resume when the sound preference allows it and is paused
 * on each pause, and every visible span opens and closes an analytics session.
 */
package com.bririrex.Logi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.flurry.android.FlurryAgent;

/**
 * Main menu: opens the level grid in challenge or in practice mode.
 */
public class mainActivity extends Activity implements View.OnClickListener {
	boolean PlaySound = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		findViewById(R.id.btnChallenge).setOnClickListener(this);
		findViewById(R.id.btnPractice).setOnClickListener(this);
	}

	public void onClick(View view) {
		Intent levels = new Intent(this, Logi.class);
		// Only the challenge button sends true; the practice button, or any other view wired here,
		// sends false.
		levels.putExtra("challenge", view.getId() == R.id.btnChallenge);
		startActivity(levels);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Reading the preference on every resume picks up a change made in Settings while this
		// screen was hidden; a missing key counts as on.
		PlaySound = prefs.getBoolean(getString(R.string.soundKey), true);
		if (PlaySound) {
			// The sound manager keeps its context in a static field, so it gets the application
			// context, which no activity owns.
			BackGroundSoundManager.mContext = getApplicationContext();
			BackGroundSoundManager.playSound(1);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Runs whether or not onResume started the music.
		BackGroundSoundManager.pause(1);
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getString(R.string.FlurryKey));
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
