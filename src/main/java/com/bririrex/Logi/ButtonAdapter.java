package com.bririrex.Logi;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

/**
 * The level buttons of Logi's grid. A button's id is its 0-based position, which Logi passes on as
 * the board index. Level p opens once level p (1-based key "Level p" or "Level Practice p") is
 * cleared; the first is always open.
 */
public class ButtonAdapter extends BaseAdapter {
	private static final int NumOfLevels = 100;
	private final Context mContext;
	private final Boolean isChallengMode;

	public ButtonAdapter(Context c, Boolean isChallengMode) {
		mContext = c;
		this.isChallengMode = isChallengMode;
	}

	public int getCount() {
		return NumOfLevels;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	// The state is read here, so the grid's invalidateViews shows every change.
	public View getView(int position, View convertView, ViewGroup parent) {
		Button btn = convertView == null ? new Button(mContext) : (Button) convertView;
		btn.setId(position);
		btn.setText(Integer.toString(position + 1));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		String key = (isChallengMode ? "Level " : "Level Practice ") + Integer.toString(position);
		btn.setEnabled(position == 0 || prefs.getBoolean(key, false));
		btn.setOnClickListener((View.OnClickListener) mContext);
		return btn;
	}
}
