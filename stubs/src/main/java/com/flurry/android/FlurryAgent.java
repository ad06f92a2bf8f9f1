// Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent), which is not served here.
// It replaces the SDK's session calls; the sessions are only written to the log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) {
		// Ignores apiKey; unlike Flurry, sends no analytics.
		Log.i(TAG, "Session started for " + context.getClass().getName());
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "Session ended for " + context.getClass().getName());
	}
}
