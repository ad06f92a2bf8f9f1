/*
 * Starts a Facebook sign-in and forwards its outcome. init stores the session object and log tag,
 * then passes an inner listener to authorize. That listener's callbacks save the session and
 * notify SessionEvents. The listener reads mFb and mTag, so init must have set them before any
 * callback arrives.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageButton;

import com.facebook.android.Facebook.DialogListener;

/**
 * The Facebook button on the deal detail screen. init signs in with the given permissions; the
 * result is reported through SessionEvents and the session is kept with SessionStore.
 */
public class LoginButton extends ImageButton {
	/**
	 * Set only by init; it stays null until init is called, and the listener saves this object's
	 * session.
	 */
	private Facebook mFb;
	private String mTag;

	public LoginButton(Context context) {
		super(context);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Called from the button's own click when there is no valid session: signs in with the given
	 * permissions. The button's click stays with the screen that owns it.
	 */
	public void init(final Activity activity, final Facebook fb,
			final String[] permissions, String tag) {
		mFb = fb;
		mTag = tag;
		fb.authorize(activity, permissions, new LoginDialogListener());
	}

	private final class LoginDialogListener implements DialogListener {
		public void onComplete(Bundle values) {
			Log.d(mTag, "Facebook login done");
			// Saved before listeners are told, so an AuthListener that restores from SessionStore
			// already finds the new token.
			SessionStore.save(mFb, getContext());
			SessionEvents.onLoginSuccess();
		}

		public void onFacebookError(FacebookError error) {
			// Both error kinds pass on only their message text.
			SessionEvents.onLoginError(error.getMessage());
		}

		public void onError(DialogError error) {
			SessionEvents.onLoginError(error.getMessage());
		}

		/**
		 * A cancel reaches listeners as a failure with a fixed message; there is no separate
		 * cancel event.
		 */
		public void onCancel() {
			SessionEvents.onLoginError("Action Canceled");
		}
	}
}
