// Stand-in for the Facebook Android SDK's DialogError (com.facebook.android.DialogError), the error
// a Facebook dialog reports; the SDK is not rebuilt here. The app only reads its message.
package com.facebook.android;

public class DialogError extends Throwable {
	private static final long serialVersionUID = 1L;

	public DialogError(String message, int errorCode, String failingUrl) {
		// Unlike the SDK, code and URL only join the message.
		super(message + " (error " + errorCode + ", " + failingUrl + ")");
	}
}
