/*
 * At process start, creates both sound managers' pools so that later addSound and playSound calls
 * find them.
 */
package com.bririrex.Logi;

import android.app.Application;

public class OpenFeintApplication extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
		BackGroundSoundManager.initSounds(getApplicationContext());
		SoundManager.initSounds(getApplicationContext());
	}
}
