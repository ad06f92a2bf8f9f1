/*
 * Supplies default failure handling for Graph API requests made through AsyncFacebookRunner, so a
 * subclass such as ShareOnFacebook's wall post listener writes only onComplete.
 */
package com.facebook.android;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import com.facebook.android.AsyncFacebookRunner.RequestListener;

/**
 * Logs the failures of a Graph API request; subclasses handle the answer in onComplete.
 */
public abstract class BaseRequestListener implements RequestListener {

	/**
	 * All three handlers ignore the state argument and only log under the "Facebook" tag with the
	 * stack trace; nothing is shown to the user.
	 */
	public void onIOException(IOException e, final Object state) {
		Log.e("Facebook", "Facebook call failed", e);
	}

	public void onFileNotFoundException(FileNotFoundException e, final Object state) {
		Log.e("Facebook", "Facebook call failed", e);
	}

	public void onMalformedURLException(MalformedURLException e, final Object state) {
		Log.e("Facebook", "Facebook call failed", e);
	}
}
