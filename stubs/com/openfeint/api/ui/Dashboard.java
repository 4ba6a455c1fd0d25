// Stand-in for the OpenFeint SDK, whose service is gone: keeps and logs which dashboard page is open.
package com.openfeint.api.ui;

import android.util.Log;

public class Dashboard {
	/** The open page, or null when the dashboard is closed. */
	public static String openPage;

	private static void show(String page) {
		openPage = page;
		Log.i("Dashboard", page == null ? "closed" : "shows " + page);
	}

	public static void open() {
		show("dashboard");
	}

	public static void openLeaderboards() {
		show("leaderboards");
	}

	public static void openAchievements() {
		show("achievements");
	}

	public static void close() {
		show(null);
	}
}
