// Stand-in for the Facebook Android SDK's AsyncFacebookRunner (com.facebook.android.AsyncFacebookRunner);
// the SDK is not rebuilt here. Like the real runner it makes each Graph API call through the
// Facebook object on a background thread and hands the answer to the listener there.
package com.facebook.android;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {
	Facebook fb;

	public AsyncFacebookRunner(Facebook fb) {
		this.fb = fb;
	}

	public void request(String graphPath, RequestListener listener) {
		request(graphPath, new Bundle(), "GET", listener, null);
	}

	public void request(final String graphPath, final Bundle parameters,
			final String httpMethod, final RequestListener listener, final Object state) {
		new Thread() {
			@Override
			public void run() {
				try {
					String resp = fb.request(graphPath, parameters, httpMethod);
					listener.onComplete(resp, state);
				} catch (FileNotFoundException e) {
					listener.onFileNotFoundException(e, state);
				} catch (MalformedURLException e) {
					listener.onMalformedURLException(e, state);
				} catch (IOException e) {
					listener.onIOException(e, state);
				}
			}
		}.start();
	}

	public static interface RequestListener {
		public void onComplete(String response, Object state);

		public void onIOException(IOException e, Object state);

		public void onFileNotFoundException(FileNotFoundException e, Object state);

		public void onMalformedURLException(MalformedURLException e, Object state);
	}
}
