/*
 * Plays one-shot effects from a static SoundPool with up to four streams. initSounds must run
 * first. addSound maps an app index to the pool's sound id. playSound plays that sound once,
 * scaled by the current music volume. An index that was never added unboxes a null, and that
 * exception is printed, not thrown.
 */
package com.bririrex.Logi;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public final class SoundManager {

	public static SoundPool mSoundPool = null;
	public static HashMap mSoundPoolMap = null;
	public static AudioManager  mAudioManager = null;
	public static Context mContext = null;

	public static final void initSounds(Context theContext) {
		 mContext = theContext;
		 mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		 mSoundPoolMap = new HashMap();
		 mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		}

		public static final void addSound(int index,int SoundID) {
		 mSoundPoolMap.put(index, mSoundPool.load(mContext, SoundID, 1));
		}

		
		public static final void playSound(int index) {
			try
			{
				// The pool id registered for this index by addSound.
				int temp = (Integer) mSoundPoolMap.get(index);
				// current volume on a scale of 0.0 to 1.0
				float streamVolumeCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				float streamVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				float volume = streamVolumeCurrent / streamVolumeMax;
				// Priority 1, loop count 0 so it plays once, and normal rate 1.
				mSoundPool.play(temp, volume, volume, 1, 0, 1f);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		
		}
}
