// Stand-in for the Facebook Android SDK's Facebook class (com.facebook.android.Facebook): sign-in,
// the Graph API and dialogs. The sign-in service is not rebuilt here: authorize makes the session
// locally (a generated access token and its expiry), and the Graph API is answered from posts kept
// in memory for the life of the process.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Facebook {
	public static final String TOKEN = "access_token";
	public static final String EXPIRES = "expires_in";

	// A token stays valid for 60 days, like a long-lived Facebook token.
	private static final long TOKEN_LIFETIME = 60L * 24 * 60 * 60 * 1000;

	// Posts by id; each post is its JSON fields.
	private static final Hashtable<String, Map<String, String>> posts = new Hashtable<String, Map<String, String>>();
	private static int lastPostNumber = 0;

	private String mAppId;
	private String mAccessToken = null;
	private long mAccessExpires = 0;

	public Facebook(String appId) {
		mAppId = appId;
	}

	/**
	 * Signs in at once: makes a new access token with its expiry and reports it to the listener
	 * the way the login dialog does.
	 */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		// Unlike the SDK, no login dialog or single sign-on is shown: the activity and permissions
		// are ignored, and the listener is called at once on the caller's thread.
		setAccessToken(mAppId + "|" + UUID.randomUUID().toString());
		setAccessExpires(System.currentTimeMillis() + TOKEN_LIFETIME);
		Bundle values = new Bundle();
		values.putString(TOKEN, mAccessToken);
		values.putString(EXPIRES, Long.toString(TOKEN_LIFETIME / 1000));
		listener.onComplete(values);
	}

	/**
	 * authorize finishes without another activity, so there is no activity result to read.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Answers a Graph API call: a POST to "<id>/feed" adds a post and answers {"id":..}, a GET of
	 * "me" answers the signed-in user and a GET of a post id answers the post. Anything else, or a
	 * call without an access token, answers a Graph API error.
	 */
	public String request(String graphPath, Bundle parameters, String httpMethod)
			throws FileNotFoundException, MalformedURLException, IOException {
		// Unlike the SDK, nothing goes over the network, so no IOException is ever thrown, and no
		// format or token is added to the bundle; the user id is a hash of the token, so one token
		// always gives one id.
		String token = parameters.getString(TOKEN) != null ? parameters.getString(TOKEN) : mAccessToken;
		if (token == null) {
			return error("OAuthException", "An active access token must be used to query information about the current user.");
		}
		String userId = Integer.toString(token.hashCode() & 0x7fffffff);
		Map<String, String> answer = new HashMap<String, String>();
		if ("POST".equals(httpMethod) && graphPath.endsWith("/feed")) {
			String owner = graphPath.substring(0, graphPath.length() - "/feed".length());
			if (owner.equals("me")) {
				owner = userId;
			}
			Map<String, String> post = new HashMap<String, String>();
			synchronized (posts) {
				lastPostNumber++;
				post.put("id", owner + "_" + lastPostNumber);
			}
			post.put("message", parameters.getString("message"));
			posts.put(post.get("id"), post);
			answer.put("id", post.get("id"));
		} else if (graphPath.equals("me")) {
			answer.put("id", userId);
			answer.put("name", "Facebook user " + userId);
		} else if (posts.containsKey(graphPath)) {
			answer = posts.get(graphPath);
		} else {
			return error("GraphMethodException", "Unsupported get request.");
		}
		return new JSONObject(answer).toString();
	}

	private String error(String type, String message) {
		Map<String, String> error = new HashMap<String, String>();
		error.put("type", type);
		error.put("message", message);
		Map<String, Object> answer = new HashMap<String, Object>();
		answer.put("error", new JSONObject(error));
		return new JSONObject(answer).toString();
	}

	/**
	 * A "feed" or "stream.publish" dialog posts the parameters to the user's wall and answers the
	 * new post_id, as when the user presses Publish.
	 */
	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		// Unlike the SDK, no web dialog is shown and onCancel is never called; the post is made
		// straight away.
		if (!action.equals("feed") && !action.equals("stream.publish")) {
			listener.onError(new DialogError("Unknown dialog " + action, -1, action));
			return;
		}
		try {
			JSONObject json = Util.parseJson(request("me/feed", parameters, "POST"));
			Bundle values = new Bundle();
			values.putString("post_id", json.getString("id"));
			listener.onComplete(values);
		} catch (FacebookError e) {
			listener.onFacebookError(e);
		} catch (JSONException e) {
			listener.onError(new DialogError(e.getMessage(), -1, action));
		} catch (IOException e) {
			listener.onError(new DialogError(e.getMessage(), -1, action));
		}
	}

	public boolean isSessionValid() {
		return mAccessToken != null
				&& (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public long getAccessExpires() {
		return mAccessExpires;
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	public void setAccessExpires(long time) {
		mAccessExpires = time;
	}

	public static interface DialogListener {
		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}
}
