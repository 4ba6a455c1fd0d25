// Stand-in for the Airpush push-ad SDK, which is not to be had: it only logs that push ads would start.
package com.airpush.android;

import android.content.Context;
import android.util.Log;

public class Airpush {
	public Airpush(Context context, String appId, String apiKey) {
		Log.i("Airpush", "push ads would start for app " + appId);
	}
}
