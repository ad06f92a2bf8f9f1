package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.facebook.android.Facebook.DialogListener;

/**
 * The Facebook button on the deal detail screen. After init, a click signs in with the given
 * permissions, or signs out when the session is valid; both are reported through SessionEvents
 * and the session is kept with SessionStore.
 */
public class LoginButton extends ImageButton {
	private Facebook mFb;
	private Activity mActivity;
	private String[] mPermissions;
	private String mTag;

	public LoginButton(Context context) {
		super(context);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Called from the button's own click when there is no valid session, so it also signs in at
	 * once instead of waiting for a second click.
	 */
	public void init(final Activity activity, final Facebook fb,
			final String[] permissions, String tag) {
		mActivity = activity;
		mFb = fb;
		mPermissions = permissions;
		mTag = tag;
		setOnClickListener(new ButtonOnClickListener());
		performClick();
	}

	private final class ButtonOnClickListener implements OnClickListener {
		public void onClick(View arg0) {
			if (mFb.isSessionValid()) {
				SessionEvents.onLogoutBegin();
				mFb.logout(getContext());
				SessionStore.clear(getContext());
				SessionEvents.onLogoutFinish();
			} else {
				mFb.authorize(mActivity, mPermissions, new LoginDialogListener());
			}
		}
	}

	private final class LoginDialogListener implements DialogListener {
		public void onComplete(Bundle values) {
			Log.d(mTag, "Facebook login done");
			SessionStore.save(mFb, getContext());
			SessionEvents.onLoginSuccess();
		}

		public void onFacebookError(FacebookError error) {
			SessionEvents.onLoginError(error.getMessage());
		}

		public void onError(DialogError error) {
			SessionEvents.onLoginError(error.getMessage());
		}

		public void onCancel() {
			SessionEvents.onLoginError("Action Canceled");
		}
	}
}
