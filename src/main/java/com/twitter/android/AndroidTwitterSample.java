/*
 * Shows the text passed in the "twitterMessage" extra for editing. Tweet builds Twitter's tweet
 * intent address with that text and opens it with ACTION_VIEW, so whatever app handles the address
 * takes over. Both buttons close this screen.
 */
package com.twitter.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import rain.findperk.R;

/**
 * Shows the "twitterMessage" extra for editing; Tweet hands the text to Twitter's web intent,
 * Cancel just closes the screen.
 */
public class AndroidTwitterSample extends Activity {
	EditText tweet_body;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter_post);
		tweet_body = (EditText) findViewById(R.id.tweet_body);
		tweet_body.setText(getIntent().getStringExtra("twitterMessage"));

		findViewById(R.id.tweet_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Uri.encode escapes spaces, ampersands and other reserved characters, so the
				// whole message stays inside the text parameter.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://twitter.com/intent/tweet?text="
								+ Uri.encode(tweet_body.getText().toString()))));
				// The screen closes right after the hand-off, so coming back from Twitter lands on
				// the screen that opened this one.
				finish();
			}
		});
		findViewById(R.id.tweet_Cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
