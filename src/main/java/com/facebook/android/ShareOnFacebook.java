/*
 * Shows an editable message and posts it to "me/feed". onCreate restores any saved session. The
 * post button posts directly when that session is valid; otherwise it signs in first, and the
 * login listener saves the session and then posts. The wall post listener turns the reply into a
 * toast and closes the screen.
 */
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;

import rain.findperk.R;
import rain.findperk.common.Data;

/**
 * Shows the "facebookMessage" extra for editing and posts it to the user's wall, signing in first
 * when there is no valid session.
 */
public class ShareOnFacebook extends Activity {
	/**
	 * Requested at sign-in so that the session may post to the wall.
	 */
	private static final String[] PERMISSIONS = new String[] { "publish_stream" };
	private Facebook facebook;
	private AsyncFacebookRunner mAsyncRunner;
	private EditText post_body;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_wallview);
		facebook = new Facebook(Data.APP_ID);
		mAsyncRunner = new AsyncFacebookRunner(facebook);
		// The return value is not needed, because each click checks isSessionValid again.
		SessionStore.restore(facebook, this);

		post_body = (EditText) findViewById(R.id.post_body);
		post_body.setText(getIntent().getStringExtra("facebookMessage"));

		findViewById(R.id.post_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (facebook.isSessionValid()) {
					postToWall();
				} else {
					// After sign-in, LoginDialogListener saves the session and posts, so one tap
					// covers both steps.
					facebook.authorize(ShareOnFacebook.this, PERMISSIONS, new LoginDialogListener());
				}
			}
		});
		findViewById(R.id.skip_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void postToWall() {
		Bundle parameters = new Bundle();
		parameters.putString("message", post_body.getText().toString());
		// The request runs in the background and WallPostListener gets the reply; null is the
		// state handed back to that listener.
		mAsyncRunner.request("me/feed", parameters, "POST", new WallPostListener(), null);
	}

	class LoginDialogListener extends BaseDialogListener {
		public void onComplete(Bundle values) {
			SessionStore.save(facebook, ShareOnFacebook.this);
			postToWall();
		}
	}

	class WallPostListener extends BaseRequestListener {
		public void onComplete(final String response, final Object state) {
			String text = "Posted to your Facebook wall";
			try {
				// The id is read only as a check. A reply that is not JSON, or has no id, gives a
				// JSONException and the plain failure text; an error reply gives a FacebookError,
				// and its message is appended.
				Util.parseJson(response).getString("id");
			} catch (JSONException e) {
				text = "Facebook post failed";
			} catch (FacebookError e) {
				text = "Facebook post failed: " + e.getMessage();
			}
			final String message = text;
			// The listener is called off the UI thread, so the toast and finish go through
			// runOnUiThread; the screen closes after either outcome.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(ShareOnFacebook.this, message, Toast.LENGTH_LONG).show();
					finish();
				}
			});
		}
	}
}
