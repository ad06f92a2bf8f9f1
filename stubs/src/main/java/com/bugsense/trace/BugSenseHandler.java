// Stand-in for the BugSense crash reporting SDK (com.bugsense.trace.BugSenseHandler), which is not
// served here. It replaces the SDK's session start; the session is only written to the log.
package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

public class BugSenseHandler {
	public static void initAndStartSession(Context context, String apiKey) {
		// Ignores apiKey; unlike BugSense, reports no crashes.
		Log.i("BugSenseHandler", "Session started for " + context.getClass().getName());
	}
}
