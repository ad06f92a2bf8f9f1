/*
 * Shows a Facebook Like plugin for a restaurant page in a WebView and posts the user's feedback to
 * that page's feed. onCreate reads the restaurant ID, the feedback option lists and the tab state
 * from the launching Intent, highlights one tab, builds the plugin URL, restores the saved session
 * and registers listeners that show or hide the post button. The two pick dialogs store their
 * choices in first and second, and the post button's handler joins these with the typed text and
 * sends them through the asynchronous runner. SampleUploadListener reports the outcome in a dialog
 * whose button closes the activity, and each bottom tab opens another screen and finishes this
 * one.
 */
package com.facebook.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import rain.Nearby.Categories.NearbyCategories;
import rain.findperk.LoginSuccess.Deals;
import rain.findperk.LoginSuccess.Favourite;
import rain.findperk.LoginSuccess.MenuGridview;
import rain.findperk.LoginSuccess.Search;
import rain.findperk.R;
import rain.findperk.common.Data;

public class Example extends Activity implements AdapterView.OnItemSelectedListener {
	/**
	 * Holds the session; its access token is read again each time a post is sent, so a later login
	 * or logout is picked up.
	 */
	private Facebook mFacebook;
	/**
	 * Wraps mFacebook so requests run off the UI thread and report back through the listener
	 * classes below.
	 */
	private AsyncFacebookRunner mAsyncRunner;
	private TextView mText;
	private Button mPostButton;
	/**
	 * Navigation inside it is kept in the view by Callback.
	 */
	WebView likeWebView;
	/*****Tabclick *******/
	ImageView fb_home, fb_fav, fb_deal, fb_search, fb_nearby;
	/**
	 * The text typed here is appended last to the post message.
	 */
	EditText fb_message;
	/*****End Tab Click ********/
	String url;
	/**
	 * restaurantFacebookID names the page whose feed receives the post and is also put into the
	 * plugin URL; tab_icon_status picks which tab icon is drawn as selected.
	 */
	private String restaurantFacebookID, tab_icon_status;
	/**
	 * Comma-separated option lists from the extras; each dialog splits them again every time it
	 * opens.
	 */
	private String ServiceFeedback,FoodFeedback;
	/**
	 * first holds the chosen food option and second the chosen service option; both stay null
	 * until a dialog pick sets them.
	 */
	String first,second;
	/**
	 * Overwritten from the response's "message" field by SampleUploadListener on the background
	 * thread.
	 */
	String message=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before the findViewById calls below, which would otherwise
		// return null.
		setContentView(R.layout.facebook_main);
		// Checks for Facebook-app ID
		if (Data.APP_ID == null) {
			// Only warns; creation carries on and the Facebook object is still built with the null
			// ID.
			Util.showAlert(this, "Warning", "Facebook Applicaton ID must be "
					+ "specified before running this example: see Example.java");
		}
		Button postButton = (Button) findViewById(R.id.postButton_fb);
		postButton.setBackgroundColor(Color.parseColor("#FFA500"));
		Button button = (Button) findViewById(R.id.backdealdetail_fb);
                /*****Start Tab Click***********/
		fb_home = (ImageView) findViewById(R.id.fb_home);
		fb_fav = (ImageView) findViewById(R.id.fb_fav);
		fb_search = (ImageView) findViewById(R.id.fb_search);
		fb_deal = (ImageView) findViewById(R.id.fb_deals);
		fb_nearby = (ImageView) findViewById(R.id.fb_nearby);
		// All five tabs share one listener, which tells them apart by comparing the clicked view
		// with these fields.
		fb_home.setOnClickListener(yourListener);
		fb_fav.setOnClickListener(yourListener);
		fb_search.setOnClickListener(yourListener);
		fb_deal.setOnClickListener(yourListener);
		fb_nearby.setOnClickListener(yourListener);
                /*****End Tab Click************/

		/*****Start get the values from passing***********/
		Bundle extras = getIntent().getExtras();
		// Without extras these fields stay null: no tab is highlighted and the post handler stops
		// at its no-ID alert.
		if (extras != null) {
			ServiceFeedback = extras.getString("ServiceFeedback");
			FoodFeedback=extras.getString("FoodFeedback");
			restaurantFacebookID = extras.getString("restaurantFacebookID");
			extras.getString("deal_restaurantName");
			tab_icon_status = extras.getString("tab_icon_status");
		}
                /***Tab -background change************/
		if ("one".equals(tab_icon_status)) {
			// "one" selects deals, "two" favourites, "three" search, "four" nearby; any other
			// value or null keeps the layout's backgrounds. Calling equals on the literal keeps a
			// null status from throwing.
			fb_home.setBackgroundResource(R.drawable.home);
			fb_deal.setBackgroundResource(R.drawable.deals_selected);
			fb_fav.setBackgroundResource(R.drawable.fav);
			fb_nearby.setBackgroundResource(R.drawable.nearby);
			fb_search.setBackgroundResource(R.drawable.search);
		} else if ("two".equals(tab_icon_status)) {
			fb_home.setBackgroundResource(R.drawable.home);
			fb_deal.setBackgroundResource(R.drawable.deals);
			fb_fav.setBackgroundResource(R.drawable.fav_selected);
			fb_nearby.setBackgroundResource(R.drawable.nearby);
			fb_search.setBackgroundResource(R.drawable.search);
		} else if ("three".equals(tab_icon_status)) {
			fb_home.setBackgroundResource(R.drawable.home);
			fb_deal.setBackgroundResource(R.drawable.deals);
			fb_fav.setBackgroundResource(R.drawable.fav);
			fb_nearby.setBackgroundResource(R.drawable.nearby);
			fb_search.setBackgroundResource(R.drawable.search_selected);
		} else if ("four".equals(tab_icon_status)) {
			fb_home.setBackgroundResource(R.drawable.home);
			fb_deal.setBackgroundResource(R.drawable.deals);
			fb_fav.setBackgroundResource(R.drawable.fav);
			fb_nearby.setBackgroundResource(R.drawable.nearby_selected);
			fb_search.setBackgroundResource(R.drawable.search);
		}
		// Same view id as postButton above, so both names refer to one button.
		mText = (TextView) findViewById(R.id.txt);
		mPostButton = (Button) findViewById(R.id.postButton_fb);
		likeWebView = (WebView) findViewById(R.id.webview);
		// Set before loading so that links followed in the plugin page stay inside this WebView.
		likeWebView.setWebViewClient(new Callback());
		likeWebView.loadUrl(this.url);
		likeWebView.getSettings().setJavaScriptEnabled(true);
		fb_message = (EditText) findViewById(R.id.fb_message);

		// Create the Facebook Object using the app id
		mFacebook = new Facebook(Data.APP_ID);

		// Instantiate the asynrunner object for asynchronous api calls.
		mAsyncRunner = new AsyncFacebookRunner(mFacebook);

		// restore session if one exists
		SessionStore.restore(mFacebook, this);
		// These listeners update mText and the post button's visibility when a later login or
		// logout event fires.
		SessionEvents.addAuthListener(new SampleAuthListener());
		SessionEvents.addLogoutListener(new SampleLogoutListener());

		if (restaurantFacebookID != null) {
			this.url = "http://www.facebook.com/plugins/like.php?"
					+ "href=https://www.facebook.com/"
					+ this.restaurantFacebookID
					+ "&layout=standard&"
					+ "show_faces=false&frameborder=0&border:none"
					+ "&overflow:hidden&allowTransparency=true"
					+ "&send=false&width=375&action=like&colorscheme=light&access_token="
					+ URLEncoder.encode("access_token");

		} else {
			this.url = "http://www.facebook.com/plugins/like.php?"
					+ "href=https://www.facebook.com/"
					+ this.restaurantFacebookID
					+ "&layout=standard&"
					+ "show_faces=false&frameborder=0&border:none"
					+ "&overflow:hidden&allowTransparency=true"
					+ "&send=false&width=375&action=like&colorscheme=light&access_token="
					+ URLEncoder.encode("access_token");
		}
		// This load replaces whatever the earlier loadUrl call started.
		likeWebView.loadUrl(this.url);

		// Post Button
		mPostButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    // The post text is food choice, service choice, then the typed message, e.g.
			    // "Tasty. Quick.\nThanks" for the choices "Tasty" and "Quick" and the typed text
			    // "Thanks". first and second are set only by the two feedback dialogs; a choice not
			    // made is left out.
			    String suggestion= (first == null ? "" : first+". ")+(second == null ? "" : second+".\n")+fb_message.getText().toString();
				// The token is passed explicitly in the request parameters along with the message.
				Bundle parameters = new Bundle();
				parameters.putString("access_token", mFacebook.getAccessToken());
				parameters.putString("message", suggestion);

				// The wall post goes to the restaurant's feed, not the user's; trim() drops
				// surrounding whitespace from the ID taken from the extras. Without an ID there is
				// no page to post to.
				if (restaurantFacebookID == null) {
					Util.showAlert(Example.this, "Alert", "No FaceBook Id");
					return;
				}
				// For an ID of " 12345 " the request path is "12345/feed" with method POST; the
				// reply arrives in SampleUploadListener on a background thread.
				mAsyncRunner.request(restaurantFacebookID.trim() + "/feed",
						parameters, "POST", new SampleUploadListener(), null);
			}
		});

		// Show the post button only when a session is valid
		mPostButton.setVisibility(mFacebook.isSessionValid() ? View.VISIBLE
				: View.INVISIBLE);

	}

	/**
	 * Opens a single-choice list of the service options with nothing preselected (-1); picking a
	 * row stores it in second, relabels the service button and closes the dialog.
	 */
	public void spinner_service_click(View v) {
		String delimiter = ",";
		// Splitting on "," keeps surrounding spaces, so "Fast, Slow" yields "Fast" and " Slow";
		// trailing empty pieces are dropped.
		final String[] arr_service= ServiceFeedback.split(delimiter);
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setTitle("Select Service Feedback");
		builder1.setIcon(R.drawable.app_icon);
		builder1.setSingleChoiceItems(arr_service, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
                        //checking item slected
						if (item == 0) {
							// The branches for indexes 0 to 4 and for 5 or more all do the same
							// three steps.
							second=arr_service[item];
							buttonService(second);
							dialog.cancel();
						}else if (item == 1) {
							second=arr_service[item];
							buttonService(second);
							dialog.cancel();
						}else if (item == 2) {
							second=arr_service[item];
							buttonService(second);
							dialog.cancel();
						}else if (item == 3) {
							second=arr_service[item];
							buttonService(second);
							dialog.cancel();
						}else if (item == 4) {
							second=arr_service[item];
							buttonService(second);
							dialog.cancel();
						}else if (item >= 5) {
							second=arr_service[item];
							buttonService(second);
							dialog.cancel();
						}
					}
				});
		// The "Cancel" button only dismisses the dialog, keeping any earlier choice.
		builder1.setPositiveButton("Cancel", null);
		builder1.show();
	}
	/**
	 * Mirrors spinner_service_click for the food options, filling first and the food button.
	 */
	public void spinner_food_click(View v){
	    String delimiter = ",";
		final String[] arr= FoodFeedback.split(delimiter);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Food feedback");
		builder.setIcon(R.drawable.app_icon);
		builder.setSingleChoiceItems(arr, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// The same rule as the service dialog applies: each index sets first and
						// closes the dialog.
						if (item == 0) {
							first=arr[item];
							buttonFood(first);
							dialog.cancel();
						}else if (item == 1) {
							first=arr[item];
							buttonFood(first);
							dialog.cancel();
						}else if (item == 2) {
							first=arr[item];
							buttonFood(first);
							dialog.cancel();
						}else if (item == 3) {
							first=arr[item];
							buttonFood(first);
							dialog.cancel();
						}else if (item == 4) {
							first=arr[item];
							buttonFood(first);
							dialog.cancel();
						}else if (item >= 5) {
							first=arr[item];
							buttonFood(first);
							dialog.cancel();
						}
					}
				});
		builder.setPositiveButton("Cancel", null);
		builder.show();
	}
	/**
	 * Labels longer than 30 characters keep their first 29 plus "..." (a 35-character option shows
	 * as 32 characters); 30 or fewer are shown whole.
	 */
	public void buttonFood(String buttonContent) {
		Button spinner_food = (Button) findViewById(R.id.spinner_food);
		if (buttonContent.length() > 30) {
			spinner_food.setText(buttonContent.substring(0, 29) + "...");
		} else {
			spinner_food.setText(buttonContent);
		}

	}

	/**
	 * Uses the same 30-character truncation rule as buttonFood.
	 */
	public void buttonService(String buttonContent) {
		Button spinner_service = (Button) findViewById(R.id.spinner_service);
			if (buttonContent.length() > 30) {
				spinner_service.setText(buttonContent.substring(0, 29) + "...");
			} else {
				spinner_service.setText(buttonContent);
			}

	}

	// back button in the layout clicked
	public void onBackDealDetailClick(View v) {
		// Finishing returns to the previous activity in the back stack.
		finish();
	}

	/**
	 * Sends a fixed post to the current user's feed with the synchronous request, which blocks the
	 * calling thread until the reply arrives; errors are only printed.
	 */
	public void uploadToWallWithOutScreen () {
        Bundle bundle = new Bundle();
        bundle.putString("message","Viddygo Video Sharing");
        bundle.putString("caption","caption");
        bundle.putString("description","description");
        bundle.putString("name","Google");
        bundle.putString("link","www.google.com");
        bundle.putString("access_token", mFacebook.getAccessToken());

        bundle.putString("picture", "http://simplestrength.com/wp-content/uploads/kanji_luck.png");
        

        try 
        {
            String response = mFacebook.request("me/feed", bundle , "POST");
            Log.i("uploadToWallWithOutScreen RESPONSE : ", response);
    } catch (FileNotFoundException e) {
        e.printStackTrace();
    } catch (MalformedURLException e) {
        e.printStackTrace();
    } catch (IOException e) {
        e.printStackTrace();
    }
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands the login result back to the Facebook object so it can finish the authorization
		// flow and store the token.
		mFacebook.authorizeCallback(requestCode, resultCode, data);
	}

	/**
	 * With a post_id in the dialog result, fetches that post asynchronously for
	 * WallPostRequestListener to show; without one it only logs.
	 */
	public class SampleDialogListener extends BaseDialogListener {

		public void onComplete(Bundle values) {
			final String postId = values.getString("post_id");
			if (postId != null) {
				Log.d("Facebook-Example", "Dialog Success! post_id=" + postId);
				mAsyncRunner.request(postId, new WallPostRequestListener());
			} else {
				Log.d("Facebook-Example", "No wall post made");
			}
		}
	}

	/**
	 * Behaves exactly like SampleDialogListener.
	 */
	public class postDialogListener extends BaseDialogListener {

		public void onComplete(Bundle values) {
			final String postId = values.getString("post_id");
			if (postId != null) {
				Log.d("Facebook-Example", "Dialog Success! post_id=" + postId);
				mAsyncRunner.request(postId, new WallPostRequestListener());
			} else {
				Log.d("Facebook-Example", "No wall post made");
			}
		}
	}

	/**
	 * Runs on session events; a successful login reveals the post button that onCreate may have
	 * hidden.
	 */
	public class SampleAuthListener implements SessionEvents.AuthListener {

		public void onAuthSucceed() {
			mText.setText("You have logged in! ");
			mPostButton.setVisibility(View.VISIBLE);
		}

		public void onAuthFail(String error) {
			mText.setText("Login Failed: " + error);
		}
	}

	/**
	 * Logout hides the post button again, since posting needs a valid session.
	 */
	public class SampleLogoutListener implements SessionEvents.LogoutListener {
		public void onLogoutBegin() {
			mText.setText("Logging out...");
		}

		public void onLogoutFinish() {
			mText.setText("You have logged out! ");
			mPostButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Runs on a background thread; if parsing fails, the text shown is "Your Wall Post: <empty>".
	 * The view update is passed to runOnUiThread because views may only be touched on the main
	 * thread.
	 */
	public class WallPostRequestListener extends BaseRequestListener {

		public void onComplete(final String response, final Object state) {
			Log.d("Facebook-Example", "Got response: " + response);
			String message = "<empty>";
			try {
				JSONObject json = Util.parseJson(response);
				message = json.getString("message");
			} catch (JSONException e) {
				Log.w("Facebook-Example", "JSON Error in response");
			} catch (FacebookError e) {
				Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());
			}
			final String text = "Your Wall Post: " + message;
			Example.this.runOnUiThread(new Runnable() {
				public void run() {
					mText.setText(text);
				}
			});
		}
	}

	public class WallPostDeleteListener extends BaseRequestListener {

		public void onComplete(final String response, final Object state) {
			// Success is recognised only when the body equals the literal "true"; anything else is
			// just logged.
			if (response.equals("true")) {
				Log.d("Facebook-Example", "Successfully deleted wall post");
				Example.this.runOnUiThread(new Runnable() {
					public void run() {
						mText.setText("Deleted Wall Post");
					}
				});
			} else {
				Log.d("Facebook-Example", "Could not delete wall post");
			}
		}
	}

	/**
	 * msg is set on the background thread before the alert runnable is queued, so the alert reads
	 * the final value.
	 */
	public class SampleUploadListener extends BaseRequestListener {
		String msg="";
		public void onComplete(final String response, final Object state) {
			try {
				// process the response here: (executed in background thread)
				Log.d("Facebook-Example", "Response: " + response.toString());
				JSONObject json = Util.parseJson(response);
				// A reply without "src" or "message" throws JSONException here, which skips the
				// upload text but still reports success in the alert.
				final String src = json.getString("src");
				message = json.getString("message");
				msg= "Successfully posted to Facebook";
				Example.this.runOnUiThread(new Runnable() {
					public void run() {
						mText.setText("Hello there, photo has been uploaded at \n"
								+ src);
					}
				});
			} catch (JSONException e) {
				Log.w("Facebook-Example", "JSON Error in response");
				msg= "Successfully posted to Facebook";
			} catch (FacebookError e) {
				Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());
				// A FacebookError puts its own message into the alert instead of the success text.
				msg = e.getMessage();
			}
			// The alert's only button finishes the activity, returning to the previous screen.
			Example.this.runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog.Builder alert_box = new AlertDialog.Builder(Example.this);
					alert_box.setIcon(R.drawable.app_icon);
					alert_box.setTitle("Facebook Status");
					alert_box.setMessage(msg);
					alert_box.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
					
					alert_box.show();
				}
			});
		}
	}

	/**
	 * Parses the "name" field, but its UI runnable does nothing with it.
	 */
	public class SampleRequestListener extends BaseRequestListener {
		public void onComplete(final String response, final Object state) {
			try {
				// process the response here: (executed in background thread)
				Log.d("Facebook-Example", "Response: " + response.toString());
				JSONObject json = Util.parseJson(response);
				final String name = json.getString("name");
				Example.this.runOnUiThread(new Runnable() {
					public void run() {
					}
				});
			} catch (JSONException e) {
				Log.w("Facebook-Example", "JSON Error in response");
			} catch (FacebookError e) {
				Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());
			}
		}
	}

        /**
         * Returning false lets the WebView load every URL itself instead of passing it to another
         * app.
         */
        class Callback extends WebViewClient {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            }   
        // for tab click  
	View.OnClickListener yourListener = new View.OnClickListener() {
		// Each branch starts its screen and then finishes this activity so it is not left in the
		// back stack.
		public void onClick(View v) {

			if (v == fb_home) {
				Intent intent = new Intent(Example.this,
						MenuGridview.class);
				startActivity(intent);
				finish();
			} else if (v == fb_deal) {
				Intent intent = new Intent(Example.this,
						Deals.class);
				startActivity(intent);
				finish();
			} else if (v == fb_fav) {
				Intent intent = new Intent(Example.this,
						Favourite.class);
				startActivity(intent);
				finish();
			} else if (v == fb_search) {
				Intent intent = new Intent(Example.this,
						Search.class);
				startActivity(intent);
				finish();
			} else if (v == fb_nearby) {
				Intent intent = new Intent(Example.this,
						NearbyCategories.class);
				startActivity(intent);
				finish();
			}

		}
	};

	/**
	 * Both spinner callbacks are required by the implemented interface and are left empty.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {

	}

	public void onNothingSelected(AdapterView<?> arg0) {

	}
}
