// Stand-in for the Facebook Android SDK's FacebookError (com.facebook.android.FacebookError), the
// error a Graph API answer carries; the SDK is not rebuilt here.
package com.facebook.android;

public class FacebookError extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		// Unlike the SDK's, keeps no error type or code.
		super(message);
	}
}
