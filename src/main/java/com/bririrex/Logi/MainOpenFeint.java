/*
 * Menu screen for OpenFeint features. The buttons open the dashboard, leaderboards, achievements,
 * a user explorer activity, or log the user out. onCreate registers a static delegate on Score,
 * and onDestroy clears it. That delegate closes the dashboard and shows a downloaded score blob,
 * decoded as UTF-8 text, in a toast. Flurry sessions follow onStart and onStop. Background music
 * follows the same resume and pause rules as the level screen.
 */
package com.bririrex.Logi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Score;
import com.openfeint.api.resource.User;
import com.openfeint.api.ui.Dashboard;
import com.openfeint.internal.OpenFeintInternal;

import java.io.UnsupportedEncodingException;

public class MainOpenFeint extends Activity {
	
	private Button btnDashboard;
    private Button btnLeaderboards;
    private Button btnAchievements;
    private Button btnCurrentUser;
    private Button btnLogOut;
    boolean PlaySound = true;
    boolean continueMusic = false;
    
    public void showToast(CharSequence text){
		int duration = Toast.LENGTH_SHORT;
		Context context = getApplicationContext();
		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
	}
    
    /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setWindowAnimations(android.R.style.Animation_Toast);
        setContentView(R.layout.main_openfeinr);
        btnDashboard = (Button)findViewById(R.id.btnDashboard);
        btnLeaderboards = (Button)findViewById(R.id.btnLeaderboards);
        btnAchievements = (Button)findViewById(R.id.btnAchievements);
        btnCurrentUser = (Button)findViewById(R.id.btnCurrentUser);
        btnLogOut = (Button)findViewById(R.id.btnLogout);

        // The delegate is static and holds a reference to this activity until onDestroy clears it.
        Score.setBlobDownloadedDelegate(new Score.BlobDownloadedDelegate() {
            public void blobDownloadedForScore(Score receivedFor)
            {
                Dashboard.close();
                // Stays "decode error" only if UTF-8 decoding throws, because the catch block is
                // empty.
                String result = "decode error";
                try {
                    result = new String(receivedFor.blob, "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                }
                Toast.makeText(MainOpenFeint.this, result, Toast.LENGTH_SHORT).show();
            }
        });

        btnDashboard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Dashboard.open();
            }
        });

        btnLeaderboards.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Dashboard.openLeaderboards();
            }
        });

        btnAchievements.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Dashboard.openAchievements();
            }
        });

        btnCurrentUser.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainOpenFeint.this.startActivity(new Intent(MainOpenFeint.this, UserExplorer.class));
            }
        });

        btnLogOut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // After logging out, a null current user is taken as success and any other value
                // as failure.
                OpenFeintInternal.getInstance().logoutUser(null);
                User u = OpenFeint.getCurrentUser();
                if (u==null)
                	MainOpenFeint.this.showToast("User logout");
                else
                	MainOpenFeint.this.showToast("Cannot logout");
            }
        });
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
	protected void onResume() {
	    super.onResume();
	    
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		PlaySound = prefs.getBoolean(getString(R.string.soundKey),true);
		// The sound preference is read again on each resume. continueMusic is cleared so that
		// onPause pauses the music.
		if(PlaySound){
			continueMusic = false;
			BackGroundSoundManager.mContext = getApplicationContext();
			BackGroundSoundManager.playSound(1);
		}
	}
	
    @Override
	protected void onPause() {
	    super.onPause();
	    if (!continueMusic)
	    	BackGroundSoundManager.pause(1); 
	}    

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Unregisters the delegate so that later blob downloads no longer reach this closed
	    // activity.
	    Score.setBlobDownloadedDelegate(null);
	}

}
