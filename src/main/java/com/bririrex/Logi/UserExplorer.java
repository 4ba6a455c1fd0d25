/*
 * Builds a one-line screen when created that names the signed-in OpenFeint user or says nobody is
 * signed in, and brackets its visible time with an analytics session.
 */
package com.bririrex.Logi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.User;

/**
 * Shows the OpenFeint user who is signed in, or that nobody is.
 */
public class UserExplorer extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView userText = new TextView(this);
		// The user is read only once, in onCreate, so a logout while this screen stays open leaves
		// the old text; the screen must be built again to show it.
		User u = OpenFeint.getCurrentUser();
		userText.setText(u == null ? "No user is signed in" : "Signed in as " + u.name);
		setContentView(userText);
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
