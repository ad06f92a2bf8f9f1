/*
 * Supplies default Facebook dialog callbacks: both error kinds go to Log.e under the "Facebook"
 * tag with their stack trace, so a subclass writes only onComplete.
 */
package com.facebook.android;

import android.util.Log;

import com.facebook.android.Facebook.DialogListener;

/**
 * Logs the failures of a Facebook dialog and ignores a cancel; subclasses handle the result in
 * onComplete.
 */
public abstract class BaseDialogListener implements DialogListener {

	public void onFacebookError(FacebookError e) {
		Log.e("Facebook", "Facebook call failed", e);
	}

	public void onError(DialogError e) {
		Log.e("Facebook", "Facebook call failed", e);
	}

	public void onCancel() {
	}
}
