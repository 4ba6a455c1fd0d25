/*
 * Keeps app-wide background audio in static fields. initSounds must run before any other call,
 * because it creates the pool, the index map and the audio manager. addSound loads a raw resource
 * into the pool and also into one MediaPlayer, releasing the player it replaces. playSound and
 * pause drive that player as looping music. playLoopedSound instead loops a pooled sample. If
 * addSound was never called, playSound and pause only print the caught null-pointer exception.
 */
package com.bririrex.Logi;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

public final class BackGroundSoundManager {

	public static SoundPool mSoundPool = null;
	public static HashMap mSoundPoolMap = null;
	public static AudioManager  mAudioManager = null;
	public static Context mContext = null;
	/**
	 * Set after the first start, which also turns looping on; later calls only resume the player.
	 */
	public static Boolean playBackGround = false;
	public static MediaPlayer mp;
	
	public static final void initSounds(Context theContext) {
		 mContext = theContext;
		 mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		 mSoundPoolMap = new HashMap();
		 mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		}

		public static final void addSound(int index,int SoundID) {
		 mSoundPoolMap.put(index, mSoundPool.load(mContext, SoundID, 1));
		 if (mp != null)
			 mp.release();
		 mp = MediaPlayer.create(mContext, SoundID);
		}

		
		public static final void playSound(int index) {
			 
			try
			{
				if (playBackGround)
					mp.start();
				else{
					mp.setLooping(true);
					mp.start();
					playBackGround = true;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		
		public static final void pause(int index){
			try
			{
				if (playBackGround){
					mp.pause();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		 
		public static final void playLoopedSound(int index) {
		 int temp = (Integer) mSoundPoolMap.get(index);
		 float streamVolumeCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		 float streamVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		 // For example, a volume of 6 out of a maximum of 15 gives 0.4, which is used for both
		 // channels.
		 float volume = streamVolumeCurrent / streamVolumeMax;
		 // A loop count of -1 repeats until the stream is stopped.
		 mSoundPool.play(temp, volume, volume, 1, -1, 1f);
		}
}
