/*
 * Splash screen that shows an indeterminate progress dialog while a worker thread prepares assets.
 * The thread first decodes every game bitmap into GameActivity's static fields and builds the
 * rotated variants. It then registers the sounds and waits _splashTime in 100 ms steps. Its
 * finally block dismisses the dialog, finishes this activity and starts mainActivity. The visible
 * delay is load time plus the wait. The finally block runs even if the wait is interrupted, so
 * navigation still happens.
 */
package com.bririrex.Logi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;

import com.flurry.android.FlurryAgent;

public class StartUpActivity extends Activity{
	/**
	 * While true the wait loop keeps counting. It is cleared at the end of the finally block.
	 */
	protected boolean _active = true;
	protected int _splashTime = 300; // time to display the splash screen in ms
	ProgressDialog dialog;
	@Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.startup);
	    dialog=ProgressDialog.show(this, "", "Loading. Please wait...", true);
	    // thread for displaying the SplashScreen
	    Thread splashTread = new Thread() {
	      @Override
	      public void run() {
	    	// Decoding on the worker thread keeps the UI thread free while the dialog spins.
	    	initImage(getApplicationContext());
	    	try {
	          createSound();
	          int waited = 0;
	          // With 300 ms, three 100 ms sleeps raise waited to 100, 200 and 300, and the loop
	          // exits.
	          while(_active && (waited < _splashTime)) {
	            sleep(100);
	            if(_active) {
	              waited += 100;
	            }
	          }
	        } catch(InterruptedException e) {
			  Log.e("error",e.toString());
	        } finally {
	        	dialog.dismiss();
	          StartUpActivity.this.finish();
	          Intent i = new Intent(getBaseContext(), mainActivity.class);
	    	  startActivity(i);
	          _active = false;
	        }
	      }
	    };
	    splashTread.start();

	  }
	
	/**
	 * Background music goes under index 1. Effects go under indices 1 to 3, and the level screen
	 * plays index 3 on each click. Each BackGroundSoundManager.addSound replaces its player, so a
	 * single call here sets the music.
	 */
	private void createSound(){
		BackGroundSoundManager.addSound(1, R.raw.backsound);
		SoundManager.addSound(1, R.raw.weeee);
		SoundManager.addSound(2, R.raw.cartooncomedy_falling_effect_39399);
		SoundManager.addSound(3, R.raw.pop);
		
	}
	
	/**
	 * The base bitmaps must be decoded first, because every rotated variant below is built from
	 * them.
	 */
	public static void initImage(Context con){
		GameActivity.bmp = BitmapFactory.decodeResource(con.getResources(),R.drawable.gamebackground);
		
		GameActivity.HeadUP = BitmapFactory.decodeResource(con.getResources(),R.drawable.head);
			
		GameActivity.Tail = BitmapFactory.decodeResource(con.getResources(),R.drawable.tail);
		
		GameActivity.turn_up_left = BitmapFactory.decodeResource(con.getResources(),R.drawable.turn_up_left);
			
		GameActivity.AheadLeft = BitmapFactory.decodeResource(con.getResources(),R.drawable.fwd_left);
		GameActivity.AheadRight = BitmapFactory.decodeResource(con.getResources(),R.drawable.fwd_right);

		GameActivity.ParsaDown = BitmapFactory.decodeResource(con.getResources(),R.drawable.parsa);

		GameActivity.freeSqure = BitmapFactory.decodeResource(con.getResources(),R.drawable.freesquare);
		GameActivity.usedSqure = BitmapFactory.decodeResource(con.getResources(),R.drawable.usedsquare);
		GameActivity.specialSqure = BitmapFactory.decodeResource(con.getResources(),R.drawable.specialsquare);
		GameActivity.startSqure = BitmapFactory.decodeResource(con.getResources(),R.drawable.activesquare);
		
		GameActivity.GameInfo = BitmapFactory.decodeResource(con.getResources(),R.drawable.info);
		
		// creates new Bitmaps composed from the old Bitmaps, rotated in steps of 90 degrees
		Matrix mtx = new Matrix();
		mtx.postRotate(90);
		
		//rotated the tail Bitmap +90
		GameActivity.TailRI = Bitmap.createBitmap(GameActivity.Tail, 0, 0, GameActivity.Tail.getWidth(), GameActivity.Tail.getHeight(), mtx, true);
		mtx.postRotate(90);
		GameActivity.TailDO = Bitmap.createBitmap(GameActivity.Tail, 0, 0, GameActivity.Tail.getWidth(), GameActivity.Tail.getHeight(), mtx, true);
		mtx.postRotate(90);
		GameActivity.TailLE = Bitmap.createBitmap(GameActivity.Tail, 0, 0, GameActivity.Tail.getWidth(), GameActivity.Tail.getHeight(), mtx, true);
  
		// A fresh matrix restarts at identity, so each family's first variant is rotated only 90
		// degrees.
		mtx = new Matrix();
		mtx.postRotate(90);
		//turn upper left 
		GameActivity.turn_down_right = Bitmap.createBitmap(GameActivity.turn_up_left, 0, 0, GameActivity.turn_up_left.getWidth(), GameActivity.turn_up_left.getHeight(), mtx, true);
		mtx.postRotate(90);
		GameActivity.turn_down_left  = Bitmap.createBitmap(GameActivity.turn_up_left, 0, 0, GameActivity.turn_up_left.getWidth(), GameActivity.turn_up_left.getHeight(), mtx, true);
		mtx.postRotate(90); 
		GameActivity.turn_up_right = Bitmap.createBitmap(GameActivity.turn_up_left, 0, 0, GameActivity.turn_up_left.getWidth(), GameActivity.turn_up_left.getHeight(), mtx, true);
		
		//front left and front right rotated +90
		mtx = new Matrix();
		mtx.postRotate(90);
		// Both forward pieces share the single 90 degree rotation.
		GameActivity.AhaedOriLef = Bitmap.createBitmap(GameActivity.AheadLeft, 0, 0, GameActivity.AheadLeft.getWidth(), GameActivity.AheadLeft.getHeight(), mtx, true);
		GameActivity.AhaedOriRit = Bitmap.createBitmap(GameActivity.AheadRight, 0, 0, GameActivity.AheadRight.getWidth(), GameActivity.AheadRight.getHeight(), mtx, true);
		
		//head rotated +90
		mtx = new Matrix();
		mtx.postRotate(90);
		GameActivity.Headright = Bitmap.createBitmap(GameActivity.HeadUP, 0, 0, GameActivity.HeadUP.getWidth(), GameActivity.HeadUP.getHeight(), mtx, true);
		mtx.postRotate(90);
		GameActivity.HeadDown = Bitmap.createBitmap(GameActivity.HeadUP, 0, 0, GameActivity.HeadUP.getWidth(), GameActivity.HeadUP.getHeight(), mtx, true);
		mtx.postRotate(90);
		GameActivity.HeadLeft = Bitmap.createBitmap(GameActivity.HeadUP, 0, 0, GameActivity.HeadUP.getWidth(), GameActivity.HeadUP.getHeight(), mtx, true);
		
		//ParsaDown
		mtx = new Matrix();
		// Each step adds 90 degrees to the downward base, giving ParsaLeft at 90, ParsaUp at 180
		// and ParsaRight at 270.
		mtx.postRotate(90);
		GameActivity.ParsaLeft = Bitmap.createBitmap(GameActivity.ParsaDown, 0, 0, GameActivity.ParsaDown.getWidth(), GameActivity.ParsaDown.getHeight(), mtx, true);
		mtx.postRotate(90);
		GameActivity.ParsaUp = Bitmap.createBitmap(GameActivity.ParsaDown, 0, 0, GameActivity.ParsaDown.getWidth(), GameActivity.ParsaDown.getHeight(), mtx, true);
		mtx.postRotate(90);
		GameActivity.ParsaRight = Bitmap.createBitmap(GameActivity.ParsaDown, 0, 0, GameActivity.ParsaDown.getWidth(), GameActivity.ParsaDown.getHeight(), mtx, true);
		//end ParsaDown
		
		
	}
	
	/**
	 * Opens a Flurry session that onStop ends.
	 */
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
