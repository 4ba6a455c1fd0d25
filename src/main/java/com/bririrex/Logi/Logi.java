/*
 * Shows the level grid for either challenge or practice mode, chosen by the "challenge" intent
 * extra. Clicking a level button plays effect 3 and starts GameActivity with that button's id as
 * the board index. Unlock flags live in default preferences under "Level n" or "Level Practice n"
 * keys, and the menu can reset or unlock them. Background music resumes on resume and pauses on
 * pause, unless the back key set continueMusic first. OpenFeint is set up only in challenge mode
 * when this screen was not reached from a game.
 */
package com.bririrex.Logi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.airpush.android.Airpush;
import com.flurry.android.FlurryAgent;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;

import java.util.HashMap;
import java.util.Map;

public class Logi extends Activity implements View.OnClickListener  {
    
	private GridView gridview;
	/**
	 * Chooses which family of preference keys is written and gates the restart and OpenFeint menu
	 * items.
	 */
	Boolean isChallengMode;
	public TextView score;
	private int NumOfLevels;
	Boolean ComeFromGame;
	/**
	 * Set by a restart, so the next level launch clears SumScore.
	 */
	Boolean isNewGame;
	boolean PlaySound = true;
	/**
	 * Set only by the back key, so onPause leaves the music playing for the screen returned to.
	 */
	Boolean continueMusic;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Airpush(getApplicationContext(),"YOUR_AIRPUSH_APP_ID","YOUR_AIRPUSH_API_KEY");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setWindowAnimations(android.R.style.Animation_Toast);
        continueMusic = false;
		NumOfLevels = 100;
		ComeFromGame = false;
		isNewGame = false;
		Intent intent = getIntent();
		// A missing extra defaults to challenge mode.
		isChallengMode = intent.getBooleanExtra("challenge", true);
		ComeFromGame = intent.getBooleanExtra("ComeFromGame",false);
        setContentView(R.layout.selectlevelegrid);
        gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(new ButtonAdapter(this,isChallengMode));
        // Both operands are unboxed and evaluated. Setup runs only when not coming from a game and
        // in challenge mode.
        if (!(ComeFromGame)&isChallengMode){
        	Map<String, Object> options = new HashMap<String, Object>();
            options.put("SettingCloudStorageCompressionStrategy", "CloudStorageCompressionStrategyDefault");
            options.put("RequestedOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    		OpenFeintSettings settings = new OpenFeintSettings("Logi", "YOUR_OPENFEINT_PRODUCT_KEY", "YOUR_OPENFEINT_PRODUCT_SECRET", "YOUR_OPENFEINT_APP_ID", options);
            OpenFeint.initialize(this, settings, new OpenFeintDelegate() {});
        }
        isNewGame = false;
    }
	@Override
	protected void onResume() {
	    super.onResume();
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		PlaySound = prefs.getBoolean(getString(R.string.soundKey),true);
		// The preference is read again on every resume. continueMusic is cleared so that a later
		// pause stops the music again.
		if(PlaySound){
			continueMusic = false;
			BackGroundSoundManager.mContext = getApplicationContext();
			BackGroundSoundManager.playSound(1);
		}
		// Redraws the buttons so that unlock changes made elsewhere appear.
		gridview.invalidateViews();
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
    @Override
	protected void onPause() {
	    super.onPause();
	    if (!continueMusic)
	    	BackGroundSoundManager.pause(1); 
	}  
    
    /**
     * Every clicked view is cast to Button, so this listener is meant only for the grid's buttons.
     */
    public void onClick(View view){
    	Button btnCurrent;
    	btnCurrent = (Button) view;
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    Boolean playSoundEffect = prefs.getBoolean(getString(R.string.soundEffectsKey),true);
		if(playSoundEffect){
			SoundManager.mContext = getApplicationContext();
	        SoundManager.playSound(3);
		}
    	Intent gameActive = new Intent(getBaseContext(), GameActivity.class);
    	gameActive.putExtra("BoardIndex", btnCurrent.getId());
    	gameActive.putExtra("challenge", isChallengMode);
    	// The first launch after a restart writes SumScore as 0 before the game starts.
    	if (isNewGame){
    		isNewGame = false;
    		SharedPreferences app_preferences =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = app_preferences.edit();
            editor.putLong("SumScore",0);
		    editor.commit();
    	}
    	startActivity(gameActive); 
    	
    }
	
    /**
     * Clears the unlock flags for levels 1 to 100 of the current mode only, in one commit. For
     * example, i=0 writes "Level 1" in challenge mode or "Level Practice 1" in practice mode.
     */
    public void RestartLevels(){
		int i ;
		SharedPreferences app_preferences =
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = app_preferences.edit();		
		isNewGame = true;
		for(i=0;i<NumOfLevels;i++){
			if (isChallengMode)
				editor.putBoolean("Level "+Integer.toString(i+1), false);
			else
				editor.putBoolean("Level Practice "+Integer.toString(i+1), false);
		}
		editor.commit();
		gridview.invalidateViews();
    }
    
     /**
      * Sets both key families to true for every level, whichever mode is shown.
      */
     public void AllowAll(){
		int i ;
		SharedPreferences app_preferences =
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = app_preferences.edit();
		for(i=0;i<NumOfLevels;i++){
			editor.putBoolean("Level Practice "+Integer.toString(i+1), true);
			editor.putBoolean("Level "+Integer.toString(i+1), true);
		}
		editor.commit();
		gridview.invalidateViews();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Only the back key is consumed. Every other key returns false and is reported as
        // unhandled.
        if( keyCode == KeyEvent.KEYCODE_BACK){
        	continueMusic = true;
        	GOBackToMain();
        	ret = true;
        }
        return ret;
    }
    
	private void GOBackToMain() {
		   finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.mainmenu, menu);
	    return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case R.id.RestartGame:{
		    // In practice mode a restart only shows a toast.
		    if (!isChallengMode){
		    	this.showToast("This option available only in challenge mode");
		        return true;
		    }
	    	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	    	    @Override
	    	    public void onClick(DialogInterface dialog, int which) {
	    	        switch (which){
	    	        case DialogInterface.BUTTON_POSITIVE:
	    	            //Yes button clicked
	    	        	isNewGame = true;
	    	        	RestartLevels();
	    	            break;

	    	        case DialogInterface.BUTTON_NEGATIVE:
	    	            //No button clicked
	    	            break;
	    	        }
	    	    }
	    	};
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setMessage("This action will delete all prior achievement. \nDo you want to continue").setPositiveButton("Yes", dialogClickListener)
	    	    .setNegativeButton("No", dialogClickListener).show();
	        return true;
	    }
	    case R.id.backMainManu:
	    {
	    	GOBackToMain();
	        return true;
	    }
	    case R.id.About:{
	    	AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
	    	alertDialog.setTitle(R.string.TextViewAcknowledgementTitle);
	    	LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

	    	// Inflated without a parent, because the dialog owns the view.
	    	View view = inflater.inflate(R.layout.acknowlegements,null);
	        WebView webView = (WebView) view.findViewById(R.id.WebViewAcknowledgement);

	         //specify the location of the html page to be loaded in webview
	        webView.loadUrl("file:///android_asset/About.html");
	    	alertDialog.setView(view);
	        alertDialog.create();
	    	alertDialog.show();
	        return true;
	    }
	    case R.id.Settings:{
	   	Intent settingsActivity = new Intent(getBaseContext(), Settings.class);
	   	startActivity(settingsActivity);
	    	return true;
	    }
	    // Opens the OpenFeint screen only in challenge mode. Otherwise it shows a toast and still
	    // reports the item as handled.
	    case R.id.OF:
	    	if (isChallengMode){
            	Intent OpenFientMain = new Intent(this, MainOpenFeint.class);
            	startActivity(OpenFientMain);
            }
            else{
            	this.showToast("This option available only in challenge mode");
            }
	        return true;
	    default:
	        return false;
	     }
	}
	/**
	 * Any exception from building or showing the toast is printed, not thrown.
	 */
	private void showToast(CharSequence text){
		int duration = Toast.LENGTH_LONG;
		try{
			Context context = getApplicationContext();
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
