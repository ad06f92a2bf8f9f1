// Stand-in for the Facebook Android SDK's Util (com.facebook.android.Util); the SDK is not rebuilt
// here. It keeps the two helpers the app calls: reading a Graph API answer and showing an alert.
package com.facebook.android;

import android.app.AlertDialog;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {
	/**
	 * Parses a Graph API answer; an answer of the form {"error":{"type":..,"message":..}} is thrown
	 * as a FacebookError.
	 */
	public static JSONObject parseJson(String response) throws JSONException, FacebookError {
		JSONObject json = new JSONObject(response);
		// Unlike the SDK, only this error form is recognised; REST-style error_code answers return
		// normally.
		if (json.has("error")) {
			JSONObject error = json.getJSONObject("error");
			throw new FacebookError(error.getString("type") + ": " + error.getString("message"));
		}
		return json;
	}

	public static void showAlert(Context context, String title, String text) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		alertBuilder.setTitle(title);
		alertBuilder.setMessage(text);
		alertBuilder.create().show();
	}
}
