/*
 * Holds two static listener lists that any screen can join. LoginButton's dialog listener calls
 * onLoginSuccess or onLoginError, and these loop over the auth listeners. The lists are shared
 * across the whole process.
 */
package com.facebook.android;

import java.util.LinkedList;

/**
 * Tells the registered listeners when a Facebook sign-in succeeds or fails. Screens also register
 * sign-out listeners; no control of this app signs out.
 */
public class SessionEvents {
	/**
	 * Nothing removes entries, so a listener stays until the process ends, and a listener added
	 * twice is called twice.
	 */
	private static LinkedList<AuthListener> mAuthListeners = new LinkedList<AuthListener>();
	private static LinkedList<LogoutListener> mLogoutListeners = new LinkedList<LogoutListener>();

	public static void addAuthListener(AuthListener listener) {
		mAuthListeners.add(listener);
	}

	public static void addLogoutListener(LogoutListener listener) {
		mLogoutListeners.add(listener);
	}

	public static void onLoginSuccess() {
		// Listeners run in the order they were added, on the thread that reported the result.
		for (AuthListener listener : mAuthListeners) {
			listener.onAuthSucceed();
		}
	}

	public static void onLoginError(String error) {
		for (AuthListener listener : mAuthListeners) {
			listener.onAuthFail(error);
		}
	}

	public static interface AuthListener {
		public void onAuthSucceed();

		public void onAuthFail(String error);
	}

	public static interface LogoutListener {
		public void onLogoutBegin();

		public void onLogoutFinish();
	}
}
