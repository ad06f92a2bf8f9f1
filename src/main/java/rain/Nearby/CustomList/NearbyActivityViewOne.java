/*
 * Shows one restaurant's details as two swipeable cards, starting from the name, address, city,
 * phone and cuisine carried in the launching intent's extras. onCreate reads the auth token and
 * username from the local database, binds the views, fills the first card and starts
 * NearbyActivity_JSON_background, which posts a restaurantDetail request and stores the hours,
 * website link, loyalty card id and review data in fields. When the server answers with code 100,
 * onPostExecute calls both swipe fill methods, so the card backgrounds and second-card text appear
 * only after that request finishes. Dot clicks and horizontal flings switch cards and the two dot
 * images, while the bottom tab icons open other screens and finish this one.
 */
package rain.Nearby.CustomList;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.flurry.android.FlurryAgent;

import org.json.JSONException;
import org.json.JSONObject;

import rain.Nearby.Categories.NearbyCategories;
import rain.findperk.LoginSuccess.Deals;
import rain.findperk.LoginSuccess.Favourite;
import rain.findperk.LoginSuccess.MenuGridview;
import rain.findperk.LoginSuccess.Search;
import rain.findperk.R;
import rain.findperk.common.DBAdapter;
import rain.findperk.common.Data;
import rain.findperk.common.HttpClientHelper;

/**
 * This class is used to get the Restaurant Detail. Get the data from previous
 * page. You can see details of a particular Restaurant such as Restaurant
 * Name, Open Hours, Restaurant contact Number, Restaurant address, cuisine,
 * etc with some card style layout. The card background depends on the
 * loyalty card of the restaurant. Swipe to see the other card.
 * Send the Username, Authorization Key, Phone number, Search Type,
 * Restaurant ID and Request Type as request parameters and get the response
 * from the HTTP Server. This class contains following classes
 *  <b>- NearbyActivity_JSON_background :</b> Send and receive the request
 * and response from server.
 *  <b>- MyGestureDetector :</b> Set the swipe animation for card.
 * 
 */
@SuppressWarnings("unused")
public class NearbyActivityViewOne extends Activity {
	/**
	 * Opened just around each read or write and closed right after, in onCreate and in the
	 * invalid-credential branch of onPostExecute.
	 */
	DBAdapter dbAdapter;
	/**
	 * Written by doInBackground and read by onPostExecute; null there means the HTTP helper
	 * returned nothing, which brings up the network error alert.
	 */
	JSONObject jSONObjectResponse;

	/**
	 * FirstDot and SecondDot mark the active card: check_green for the card in view, check_mask
	 * for the other.
	 */
	ImageView FirstDot, SecondDot, nearbydetail_home, nearbydetail_fav,
			nearbydetail_searc, nearbydetail_deal, nearbydetail_nearby,
			nearby_review;

	/**
	 * Server response code: 100 fills the cards, and 101 shows the server's message and closes the
	 * screen. doInBackground sets 1 when no response came, and onPostExecute acts on no code other
	 * than 100 and 101.
	 */
	private int result;
	LinearLayout Layout_First, Layout_Second;

	Button contactus;

	TextView N_address, N_address1, N_address2, N_phone, web_address, N_hours,
			N_cousine;
	/**
	 * Filled from restaurantLink on a code 100 response and opened by N_web_address_click.
	 */
	String URL = "";
	String responseMessage = null;
	/**
	 * Stays empty unless the response carries BusinessHours; empty shows "Not Available" on the
	 * second card.
	 */
	String BusinessHours = "";
	/**
	 * Raw restaurantReviews value from the response, null when the key is absent.
	 */
	String result_res = null;

	String restaurantId;
	private String username;
	/**
	 * Both are set in onCreate from restaurantId and sent in the detail request and to the review
	 * screen.
	 */
	String req_restaurantId = null;
	String req_search = null;

	/**
	 * These starting texts show only when the intent has no extras; otherwise the extras' values
	 * replace them.
	 */
	String restaurantName = "Use Rewardly to earn";
	String FirstMessage_2 = "http://www.google.com";
	String restaurantAddress = "Check-in at your Rewardly to earn";

	String restaurantCity = "Get Exclusive Deals ";
	String cuisineType = "";
	private String authtoken;
	String tab_icon_status = "";
	/**
	 * Raw phone string used for the call, the request and the review screen; phonenumber holds the
	 * display form built in onCreate.
	 */
	String phone = "111-33-44-56";
	/**
	 * 0 selects the basic card background and 1 to 10 the matching loyalty card background; any
	 * other value leaves the background unchanged in every switch below.
	 */
	int restaurantLoyaltyCardId = 0;
	/**
	 * Set to 2 when the response lacks restaurantReviews, otherwise to that string's length; the
	 * second-card handlers hide the review button only at 2, so a two-character value hides it as
	 * well.
	 */
	int restaurantReviews = 0;

	// ********** PhoneNumber ***********
	String phonenumber = null;

	// ********** Counting **************

	int msgCount = 0;

	// ********** ProgressBar ***********

	public static final int DIALOG_CONNECTING = 0;

	// ********** Gestures **************

	private static final int SWIPE_MIN_DISTANCE = 120;
	/**
	 * Fling limits in touch pixels: a fling counts only if it moves more than 120 horizontally, no
	 * more than 250 vertically, and faster than 200 per second horizontally.
	 */
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	/**
	 * Holds the two cards; flings animate between them with the slide animations loaded in
	 * onCreate.
	 */
	private ViewFlipper viewFlipper;
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	/**
	 * Endpoint that doInBackground posts the detail request to.
	 */
	public final String urlnearby = "https://www.rewardly.example/mobile/mobileRestaurant/resturantdetails";

	// ***************** Oncreate ***********************
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_view);

		// ***** DataBaseAdaptor ******
		dbAdapter = DBAdapter.getDBAdapterInstance(this);

		// The first card starts visible and the second gone; the dot click handlers swap these two
		// flags.
		Layout_First = (LinearLayout) findViewById(R.id.Nearby_first);
		Layout_Second = (LinearLayout) findViewById(R.id.Nearby_Second);
		Layout_First.setVisibility(View.VISIBLE);
		Layout_Second.setVisibility(View.GONE);

		nearbydetail_home = (ImageView) findViewById(R.id.nearbydetail_home);
		nearbydetail_fav = (ImageView) findViewById(R.id.nearbydetail_fav);
		nearbydetail_searc = (ImageView) findViewById(R.id.nearbydetail_searc);
		nearbydetail_deal = (ImageView) findViewById(R.id.nearbydetail_deal);
		nearbydetail_nearby = (ImageView) findViewById(R.id.nearbydetail_nearby);

		contactus = (Button) findViewById(R.id.contactus);

		// **** Setlistener *****
		nearbydetail_home.setOnClickListener(yourListener);
		nearbydetail_fav.setOnClickListener(yourListener);
		nearbydetail_searc.setOnClickListener(yourListener);
		nearbydetail_deal.setOnClickListener(yourListener);
		nearbydetail_nearby.setOnClickListener(yourListener);

		// ***************** Gesture **********************
		viewFlipper = (ViewFlipper) this.findViewById(R.id.flipper_nearby);
		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		slideRightOut = AnimationUtils
				.loadAnimation(this, R.anim.slide_right_out);

		// Touches on the activity reach this detector through onTouchEvent, and its onFling
		// handles the card swipes.
		gestureDetector = new GestureDetector(new MyGestureDetector());

		gestureListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

		// ************* Header buttons **************
		Button map_button = (Button) findViewById(R.id.map_button);
		Button backnearby = (Button) findViewById(R.id.backnearby);
		
		// The credentials must be read before the background task starts, because doInBackground
		// sends them with the request.
		dbAdapter.openDataBase();
		this.authtoken = dbAdapter.authtoken();
		this.username = dbAdapter.username();
		dbAdapter.close();
		
		// *********** Restaurant data from the previous page ***************
		Bundle extras = getIntent().getExtras();
		// Without extras the placeholder field values stay and restaurantId keeps its null
		// default.
		if (extras != null) {
			restaurantName = extras.getString("restname");
			restaurantAddress = extras.getString("address1");
			restaurantCity = extras.getString("rescity");
			phone = extras.getString("resphone");
			cuisineType = extras.getString("custype");
			restaurantId = extras.getString("restaurantId");
			tab_icon_status = extras.getString("tab_icon_status");
		}
		// "three" highlights the search tab and "four" the nearby tab; any other value leaves the
		// icons the layout defines.
		if ("three".equals(tab_icon_status)) {
			nearbydetail_home.setBackgroundResource(R.drawable.home);
			nearbydetail_deal.setBackgroundResource(R.drawable.deals);
			nearbydetail_fav.setBackgroundResource(R.drawable.fav);
			nearbydetail_nearby.setBackgroundResource(R.drawable.nearby);
			nearbydetail_searc.setBackgroundResource(R.drawable.search_selected);
		} else if ("four".equals(tab_icon_status)) {
			nearbydetail_home.setBackgroundResource(R.drawable.home);
			nearbydetail_deal.setBackgroundResource(R.drawable.deals);
			nearbydetail_fav.setBackgroundResource(R.drawable.fav);
			nearbydetail_nearby.setBackgroundResource(R.drawable.nearby_selected);
			nearbydetail_searc.setBackgroundResource(R.drawable.search);

		}
		// A restaurantId of a single space switches the request to search mode with a blank id;
		// any other id asks for that restaurant directly.
		if (restaurantId.equals(" ")) {
			req_search = "search";
			req_restaurantId = " ";
		} else {
			req_search = "restaurantId";
			req_restaurantId = restaurantId;
		}

		// ************** Nearby Details ****************

		// **** dot image **** Green dot , Mask dot ****
		FirstDot = (ImageView) findViewById(R.id.N_imagea);
		SecondDot = (ImageView) findViewById(R.id.N_imageb);

		// ** views of the first card **
		N_address = (TextView) findViewById(R.id.N_address_name);
		N_address1 = (TextView) findViewById(R.id.N_address_name1);
		N_address2 = (TextView) findViewById(R.id.N_address_name2);
		N_phone = (TextView) findViewById(R.id.N_phoneview);

		// **** Nearby Linearlayout Review button *****
		nearby_review = (ImageView) findViewById(R.id.nearby_review);
		web_address = (TextView) findViewById(R.id.web_address);
		N_hours = (TextView) findViewById(R.id.N_hours);
		N_cousine = (TextView) findViewById(R.id.N_cousine);

		// TextView marquee scrolling runs only while the view is selected, so each long line can
		// scroll if its layout allows it.
		N_address.setSelected(true);
		N_address1.setSelected(true);
		N_address2.setSelected(true);
		N_phone.setSelected(true);
		N_cousine.setSelected(true);
		N_hours.setSelected(true);

		FirstDot.setImageResource(R.drawable.check_green);
		SecondDot.setImageResource(R.drawable.check_mask);

		// *************** Text ********************
		N_address.setText(restaurantName);
		N_address1.setText(restaurantAddress);
		N_address2.setText(restaurantCity);

		String first_num;
		// The number is split into 3, 3 and remaining digits; a part whose length check fails
		// becomes "000".
		if (phone.length() > 3) {
			first_num = phone.substring(0, 3);
		} else {
			first_num = "000";
		}
		String sec_num;
		if (phone.length() > 7) {
			sec_num = phone.substring(3, 6);
		} else {
			sec_num = "000";
		}
		String trd_num;

		if (phone.length() > 8) {
			trd_num = phone.substring(6);
		} else {
			trd_num = "000";
		}
		// For example, "4155551234" gives " (415) 555-1234", and "12345" gives " (123) 000-000"
		// because it fails the length 7 and 8 checks.
		phonenumber = " (" + first_num + ") " + sec_num + "-" + trd_num;

		N_phone.setText(phonenumber);

		// ************ Background_for Loading ***************
		new NearbyActivity_JSON_background().execute();

		// ****************** Contact sales *******************

		contactus.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// Builds a plain-text send intent addressed to the sales inbox, with the
				// restaurant name in the subject and a fill-in template in the body.
				Intent emailIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[] { "sales@rewardly.example" });
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"I can signup " + NearbyActivityViewOne.this.restaurantName + " to Rewardly" );
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						"Name:" + "\n" + "Phone No:" + "\n" + "Merchand Name:" + restaurantName
								+ "\n\n" + " We thank you for support and \t  belief in us.");
				startActivity(emailIntent);

			}
		});

	}// ******************* End of OnCreate ****************************

	/**
	 * Only DIALOG_CONNECTING builds a dialog. Any other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		final ProgressDialog mProgressDialog;

		switch (id) {
		case DIALOG_CONNECTING:
			// The dialog cannot be cancelled by the user, so it stays up until onPostExecute
			// dismisses it.
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("Connecting To Server.....");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			return mProgressDialog;
		default:
			return null;
		}
	}

	// ************************** On Click of Event ******************************
	View.OnClickListener yourListener = new View.OnClickListener() {
		// Each tab icon opens its screen and then finishes this activity, so pressing back there
		// does not return to these cards.
		public void onClick(View v) {
			if (v == nearbydetail_home) {
				Intent intent = new Intent(NearbyActivityViewOne.this,
						MenuGridview.class);
				startActivity(intent);
				finish();
			} else if (v == nearbydetail_deal) {
				Intent intent = new Intent(NearbyActivityViewOne.this,
						Deals.class);
				startActivity(intent);
				finish();
			} else if (v == nearbydetail_fav) {
				Intent intent = new Intent(NearbyActivityViewOne.this,
						Favourite.class);
				startActivity(intent);
				finish();
			} else if (v == nearbydetail_searc) {
				Intent intent = new Intent(NearbyActivityViewOne.this,
						Search.class);
				startActivity(intent);
				finish();
			} else if (v == nearbydetail_nearby) {
				Intent intent = new Intent(NearbyActivityViewOne.this,
						NearbyCategories.class);
				startActivity(intent);
				finish();
			}
		}
	};

	// *********** on FirstDot Click **************
	public void N_onFirstDotClick(View v) {

		// Shows the first card and restores its four text lines, including the city line that the
		// second-card handlers overwrite.
		Layout_First.setVisibility(View.VISIBLE);
		Layout_Second.setVisibility(View.GONE);

		N_address.setText(restaurantName);
		N_address1.setText(restaurantAddress);
		N_address2.setText(restaurantCity);
		N_phone.setText(phonenumber);

		FirstDot.setImageResource(R.drawable.check_green);
		SecondDot.setImageResource(R.drawable.check_mask);

		// ******** Card Status *********
		msgCount = 0;

		// Picks the first card's background from restaurantLoyaltyCardId, the same mapping used in
		// onPostExecute and N_onFirstDotswipe.
		switch (restaurantLoyaltyCardId) {
		case 0:
			Layout_First.setBackgroundResource(R.drawable.basic_card_1x);
			break;
		case 1:
			Layout_First.setBackgroundResource(R.drawable.loyalty_card_1_back_x);
			break;
		case 2:
			Layout_First.setBackgroundResource(R.drawable.loyalty_card_2_back_x);
			break;
		case 3:
			Layout_First.setBackgroundResource(R.drawable.loyalty_card_3_back_x);
			break;
		case 4:
			Layout_First.setBackgroundResource(R.drawable.loyalty_card_4_back_x);
			break;
		case 5:
			Layout_First.setBackgroundResource(R.drawable.loyalty_card_5_back_x);
			break;
		case 6:
			Layout_First.setBackgroundResource(R.drawable.loyalty_card_6_back_x);
			break;
		case 7:
			Layout_First.setBackgroundResource(R.drawable.loyalty_card_7_back_x);
			break;
		case 8:
			Layout_First.setBackgroundResource(R.drawable.loyalty_card_8_back_x);
			break;
		case 9:
			Layout_First.setBackgroundResource(R.drawable.loyalty_card_9_back_x);
			break;
		case 10:
			Layout_First
					.setBackgroundResource(R.drawable.loyalty_card_10_back_x);
			break;

		}

	}

	// *********** On Second Dot Click *************
	public void N_onSecondDotClick(View v) {

		// Shows the second card; the text below is rebuilt on every click from fields the
		// background task has filled.
		Layout_First.setVisibility(View.GONE);
		Layout_Second.setVisibility(View.VISIBLE);

		// The review button is hidden when restaurantReviews is 2 and shown for any other count.
		if (restaurantReviews == 2)
			nearby_review.setVisibility(View.GONE);
		else
			nearby_review.setVisibility(View.VISIBLE);

		if (BusinessHours.equals("")) {
			N_hours.setText("Not Available");
			System.out.println("Open Hours : No Data");
		} else {
			// Text longer than 25 characters is cut to its first 24 plus "..", so a 30-character
			// value shows 24 characters and a 25-character one shows whole.
			if (this.BusinessHours.length() > 25) {
				N_hours.setText("Open Hours : "
						+ BusinessHours.substring(0, 24) + "..");
			} else {
				N_hours.setText("Open Hours : " + BusinessHours);
			}
		}

		if (cuisineType.equals("")) {
			N_cousine.setText("");
		} else {
			// A long cuisine is labelled "Cuisine : " and a short one "CuisineType : "; an empty
			// one clears the line.
			if (this.cuisineType.length() > 25) {
				N_cousine.setText("Cuisine : "
						+ cuisineType.substring(0, 24) + "..");
			} else {
				N_cousine.setText("CuisineType : " + cuisineType);
			}
		}

		// N_address2 belongs to the first card, so this replaces the city line with the cuisine
		// line. The first-dot handlers put restaurantCity back.
		N_address2.setText("CuisineType :" + cuisineType);

		// ************* Second msg view**************
		msgCount = 1;

		// Swaps the dot images so the second dot reads as active.
		SecondDot.setImageResource(R.drawable.check_green);
		FirstDot.setImageResource(R.drawable.check_mask);

		// ******** Card Status *********

		switch (restaurantLoyaltyCardId) {
		case 0:
			Layout_Second.setBackgroundResource(R.drawable.basic_card_1x);
			break;

		case 1:
			Layout_Second
					.setBackgroundResource(R.drawable.loyalty_card_1_back_x);
			break;
		case 2:
			Layout_Second
					.setBackgroundResource(R.drawable.loyalty_card_2_back_x);
			break;
		case 3:
			Layout_Second
					.setBackgroundResource(R.drawable.loyalty_card_3_back_x);
			break;
		case 4:
			Layout_Second
					.setBackgroundResource(R.drawable.loyalty_card_4_back_x);
			break;
		case 5:
			Layout_Second
					.setBackgroundResource(R.drawable.loyalty_card_5_back_x);
			break;
		case 6:
			Layout_Second
					.setBackgroundResource(R.drawable.loyalty_card_6_back_x);
			break;
		case 7:
			Layout_Second
					.setBackgroundResource(R.drawable.loyalty_card_7_back_x);
			break;
		case 8:
			Layout_Second
					.setBackgroundResource(R.drawable.loyalty_card_8_back_x);
			break;
		case 9:
			Layout_Second
					.setBackgroundResource(R.drawable.loyalty_card_9_back_x);
			break;
		case 10:
			Layout_Second
					.setBackgroundResource(R.drawable.loyalty_card_10_back_x);
			break;

		}

	}

	// ********* On FirstDot Swipe ********************
	public void N_onFirstDotswipe() {

		// Does the same text and background refresh as the first-dot click, but leaves card
		// visibility and dot images to the fling handler.
		N_address.setText(restaurantName);
		N_address1.setText(restaurantAddress);
		N_address2.setText(restaurantCity);
		N_phone.setText(phonenumber);

		// ******** Card Status *********
		msgCount = 0;

		switch (restaurantLoyaltyCardId) {
		case 0:
			Layout_First.setBackgroundResource(R.drawable.basic_card_1x);
			break;
		case 1:
			Layout_First.setBackgroundResource(R.drawable.loyalty_card_1_back_x);
			break;
		case 2:
			Layout_First.setBackgroundResource(R.drawable.loyalty_card_2_back_x);
			break;
		case 3:
			Layout_First.setBackgroundResource(R.drawable.loyalty_card_3_back_x);
			break;
		case 4:
			Layout_First.setBackgroundResource(R.drawable.loyalty_card_4_back_x);
			break;
		case 5:
			Layout_First.setBackgroundResource(R.drawable.loyalty_card_5_back_x);
			break;
		case 6:
			Layout_First.setBackgroundResource(R.drawable.loyalty_card_6_back_x);
			break;
		case 7:
			Layout_First.setBackgroundResource(R.drawable.loyalty_card_7_back_x);
			break;
		case 8:
			Layout_First.setBackgroundResource(R.drawable.loyalty_card_8_back_x);
			break;
		case 9:
			Layout_First.setBackgroundResource(R.drawable.loyalty_card_9_back_x);
			break;
		case 10:
			Layout_First
					.setBackgroundResource(R.drawable.loyalty_card_10_back_x);
			break;

		}
	}

	// *************** On Second Dot Swipe *********************
	public void N_onSecondDotswipe() {

		// Second-card counterpart of N_onFirstDotswipe: same text, review button and background
		// refresh as the second-dot click, without changing card visibility or dots.
		System.out.println("---------------------------------------");
		if (restaurantReviews == 2)
			nearby_review.setVisibility(View.GONE);
		else
			nearby_review.setVisibility(View.VISIBLE);

		if (BusinessHours.equals("")) {
			N_hours.setText("Not Available");
			System.out.println("Open Hours : No Data");
		} else {
			if (this.BusinessHours.length() > 25) {
				N_hours.setText("Open Hours : "
						+ BusinessHours.substring(0, 24) + "..");
			} else {
				N_hours.setText("Open Hours : " + BusinessHours);
			}
		}

		if (cuisineType.equals("")) {
			N_cousine.setText("");
		} else {
			if (this.cuisineType.length() > 25) {
				N_cousine.setText("Cuisine : "
						+ cuisineType.substring(0, 24) + "..");
			} else {
				N_cousine.setText("CuisineType : " + cuisineType);
			}
		}

		N_address2.setText("CuisineType :" + cuisineType);

		msgCount = 1;

		// ******** Card Status *********

		switch (restaurantLoyaltyCardId) {
		case 0:
			Layout_Second.setBackgroundResource(R.drawable.basic_card_1x);
			break;

		case 1:
			Layout_Second
					.setBackgroundResource(R.drawable.loyalty_card_1_back_x);
			break;
		case 2:
			Layout_Second
					.setBackgroundResource(R.drawable.loyalty_card_2_back_x);
			break;
		case 3:
			Layout_Second
					.setBackgroundResource(R.drawable.loyalty_card_3_back_x);
			break;
		case 4:
			Layout_Second
					.setBackgroundResource(R.drawable.loyalty_card_4_back_x);
			break;
		case 5:
			Layout_Second
					.setBackgroundResource(R.drawable.loyalty_card_5_back_x);
			break;
		case 6:
			Layout_Second
					.setBackgroundResource(R.drawable.loyalty_card_6_back_x);
			break;
		case 7:
			Layout_Second
					.setBackgroundResource(R.drawable.loyalty_card_7_back_x);
			break;
		case 8:
			Layout_Second
					.setBackgroundResource(R.drawable.loyalty_card_8_back_x);
			break;
		case 9:
			Layout_Second
					.setBackgroundResource(R.drawable.loyalty_card_9_back_x);
			break;
		case 10:
			Layout_Second
					.setBackgroundResource(R.drawable.loyalty_card_10_back_x);
			break;

		}

	}

	// ********* On Back Press **********
	public void onBackbacknearby(View v) {
		// Closes this screen and returns to whatever activity launched it.
		this.finish();
	}

	// ********* Open the restaurant website *********

	public void N_web_address_click(View v) {
		// URL stays empty until a successful load fills it from restaurantLink. An empty or missing
		// link shows "Currently Unavailable" instead of opening a browser.
		if (!URL.equals("")) {

			// Any non-empty link is handed to the system as a view intent; only a missing handler
			// leads to the "Website Not Available" alert.
			Intent browserIntent1 = new Intent(Intent.ACTION_VIEW,
					(Uri.parse(URL)));
			try {
				startActivity(browserIntent1);
			} catch (ActivityNotFoundException anfe) {
				AlertDialog.Builder alert_box = new AlertDialog.Builder(this);

				// set the message to display
				alert_box.setIcon(R.drawable.app_icon);
				alert_box.setTitle("Alert");
				alert_box.setMessage("Website Not Available");
				alert_box.setPositiveButton("Ok", null);

				// show the alert_box
				alert_box.show();
			}
		} else {
			AlertDialog.Builder alert_box = new AlertDialog.Builder(this);

			// set the message to display
			alert_box.setIcon(R.drawable.app_icon);
			alert_box.setTitle("Alert");
			alert_box.setMessage("Currently Unavailable");
			alert_box.setPositiveButton("Yes", null);

			// show the alert_box
			alert_box.show();

		}
	}

	// *********** Phone-Number Click ************************

	public void N_Phone_click(View v) {

		// Asks for confirmation before placing the call; "No" just closes the dialog.
		AlertDialog.Builder alert_box = new AlertDialog.Builder(this);

		// set the message to display
		alert_box.setIcon(R.drawable.app_icon);
		alert_box.setTitle("Call Restaurant");
		alert_box.setMessage("Are you sure you want to call ?");
		alert_box.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						try {
							// Dials the raw phone string with surrounding spaces trimmed, not the
							// formatted display number.
							Intent callIntent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + phone.trim()));
							startActivity(callIntent);
						} catch (ActivityNotFoundException anfe) {
							AlertDialog.Builder alert_box = new AlertDialog.Builder(
									NearbyActivityViewOne.this);

							// set the message to display
							alert_box.setIcon(R.drawable.app_icon);
							alert_box.setTitle("Alert");
							alert_box.setMessage("Call Failed");
							alert_box.setPositiveButton("Ok", null);

							// show the alert_box
							alert_box.show();
						}

					}
				});
		// set the message to display
		alert_box.setNegativeButton("No", null);
		// show the alert_box
		alert_box.show();

	}

	// ************* Map Click ***********

	public void N_map_click(View v) {

		// Opens navigation in Google Maps to the restaurant's address and city, by explicit
		// class name.
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW,

		Uri.parse("google.navigation:q=" + Uri.encode(restaurantAddress + " " + restaurantCity)));
		// Targets the maps app's activity by package and class name, so no other app is offered as
		// a handler for this intent.
		intent.setClassName("com.google.android.apps.maps",

		"com.google.android.maps.MapsActivity");

		startActivity(intent);
	}

	// ************* Review Click************

	public void review_button_click(View v) {

		// Passes the same request fields the detail request sends, under N_ prefixed keys, plus
		// the tab state so the review screen highlights the same tab.
		Intent i = new Intent(NearbyActivityViewOne.this, NearbyReview.class);

		i.putExtra("N_requestType", "restaurantDetail");
		i.putExtra("N_username", username);
		i.putExtra("N_searchType", req_search);
		i.putExtra("N_restaurantId", req_restaurantId);
		i.putExtra("N_phoneNumber", phone);
		i.putExtra("N_authKey", authtoken);

		i.putExtra("tab_icon_status", tab_icon_status);
		startActivity(i);

	}

	// ***************Background Work*********************
	class NearbyActivity_JSON_background extends AsyncTask<Void, String, Void> {
		int i = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Paired with dismissDialog in onPostExecute. Both use DIALOG_CONNECTING, the
			// only id onCreateDialog builds.
			showDialog(DIALOG_CONNECTING);
		}

		protected Void doInBackground(Void... values) {

			// Runs off the UI thread and only stores results in fields; every view update waits
			// for onPostExecute.
			JSONObject jsonObjSend = new JSONObject();
			jSONObjectResponse = new JSONObject();

			try {

				jsonObjSend.put("requestType", "restaurantDetail");
				jsonObjSend.put("username", username);
				jsonObjSend.put("searchType", req_search);
				jsonObjSend.put("restaurantId", req_restaurantId);
				jsonObjSend.put("phoneNumber", phone);
				jsonObjSend.put("authKey", authtoken);

				jSONObjectResponse = new HttpClientHelper().SendHttpPost(urlnearby,
						jsonObjSend);

				if (jSONObjectResponse != null) {

					// responseCode and restaurantResults are read with get, so a response missing
					// either key throws JSONException, skips the rest, and leaves result at its
					// earlier value.
					result = Integer.parseInt(jSONObjectResponse.get(
							"responseCode").toString());
					responseMessage = jSONObjectResponse.get(
							"restaurantResults").toString();

					// The optional fields are read only on code 100, with defaults of empty
					// strings and card id 0 when a key is missing.
					if (result == 100) {

						result_res = jSONObjectResponse.optString(
								"restaurantReviews", null);
						BusinessHours = jSONObjectResponse.optString(
								"BusinessHours", "");
						URL = jSONObjectResponse.optString("restaurantLink",
								"");
						restaurantLoyaltyCardId = jSONObjectResponse.optInt(
								"restaurantLoyaltyCardId", 0);

						// Turns the optional review string into a count: absent gives 2, otherwise
						// its length.
						if (result_res == null)
							restaurantReviews = 2;
						else
							restaurantReviews = result_res.length();

					}

				} else {
					// Marks the failed post with code 1 so onPostExecute reaches neither the 100
					// nor the 101 branch and only the network error alert shows.
					result = 1;
					responseMessage = "a";
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;

		}

		// ********* Update Info After Receive Messages ***************
		@Override
		protected void onPostExecute(Void unused) {
			// Dismisses the progress dialog before any alert, so the two never stack.
			dismissDialog(DIALOG_CONNECTING);

			if (jSONObjectResponse == null) {
				AlertDialog.Builder alert_box = new AlertDialog.Builder(
						NearbyActivityViewOne.this);
				alert_box.setIcon(R.drawable.app_icon);
				alert_box.setTitle("Nearby Alert");
				alert_box.setMessage("Network Error");
				alert_box.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								finish();
							}
						});

				// show the alert_box
				alert_box.show();
			}

			// On success the first-card background is set here, then the two swipe fill methods
			// refresh both cards in turn; running them second-card last leaves msgCount at 1.
			if (result == 100) {

				switch (restaurantLoyaltyCardId) {
				case 0:
					Layout_First
							.setBackgroundResource(R.drawable.basic_card_1x);
					break;
				case 1:
					Layout_First
							.setBackgroundResource(R.drawable.loyalty_card_1_back_x);
					break;
				case 2:
					Layout_First
							.setBackgroundResource(R.drawable.loyalty_card_2_back_x);
					break;
				case 3:
					Layout_First
							.setBackgroundResource(R.drawable.loyalty_card_3_back_x);
					break;
				case 4:
					Layout_First
							.setBackgroundResource(R.drawable.loyalty_card_4_back_x);
					break;
				case 5:
					Layout_First
							.setBackgroundResource(R.drawable.loyalty_card_5_back_x);
					break;
				case 6:
					Layout_First
							.setBackgroundResource(R.drawable.loyalty_card_6_back_x);
					break;
				case 7:
					Layout_First
							.setBackgroundResource(R.drawable.loyalty_card_7_back_x);
					break;
				case 8:
					Layout_First
							.setBackgroundResource(R.drawable.loyalty_card_8_back_x);
					break;
				case 9:
					Layout_First
							.setBackgroundResource(R.drawable.loyalty_card_9_back_x);
					break;
				case 10:
					Layout_First
							.setBackgroundResource(R.drawable.loyalty_card_10_back_x);
					break;

				}

				N_onFirstDotswipe();

				N_onSecondDotswipe();

			} else if (result == 101) {
				AlertDialog.Builder alert_box = new AlertDialog.Builder(
						NearbyActivityViewOne.this);
				alert_box.setIcon(R.drawable.app_icon);
				alert_box.setTitle(" Alert ");
				alert_box.setMessage(responseMessage);
				alert_box.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();

							}
						});
				// show the alert_box
				alert_box.show();
				// On this exact credential error, local rows where extraa is "0" get status
				// "false" before the user leaves the screen.
				if (responseMessage.equals("Invalid Username/Authorization key")) {
					dbAdapter.openDataBase();
					ContentValues initialValues2 = new ContentValues();
					initialValues2.put("status", "false");
					String[] whereArgs2 = { "0" };
					dbAdapter.updateRecordsInDB("findperk", initialValues2,
							"extraa=?", whereArgs2);
					dbAdapter.close();
				}

			}

		}
	}

	// *******************On Touch Event*******************
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	// ********** Nested Class *************
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// A fling drifting more than 250 pixels vertically is ignored; for example, a move
				// from x 400 to x 250 at 300 per second passes the 120 pixel and 200 per second
				// limits and shows the next card.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					viewFlipper.setInAnimation(slideLeftIn);
					viewFlipper.setOutAnimation(slideLeftOut);
					viewFlipper.showNext();

					// The dots follow Layout_First's visibility flag, which only the dot click
					// handlers change, not the flipper's current child.
					if (Layout_First.getVisibility() == View.VISIBLE) {
						SecondDot.setImageResource(R.drawable.check_mask);
						FirstDot.setImageResource(R.drawable.check_green);
					}

					else {
						SecondDot.setImageResource(R.drawable.check_green);
						FirstDot.setImageResource(R.drawable.check_mask);
					}

				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					viewFlipper.setInAnimation(slideRightIn);
					viewFlipper.setOutAnimation(slideRightOut);
					viewFlipper.showPrevious();

					if (Layout_First.getVisibility() == View.VISIBLE) {
						SecondDot.setImageResource(R.drawable.check_mask);
						FirstDot.setImageResource(R.drawable.check_green);
					}

					else {
						SecondDot.setImageResource(R.drawable.check_green);
						FirstDot.setImageResource(R.drawable.check_mask);
					}

				}
			} catch (Exception e) {
				// fling errors are ignored
			}
			// Always reports the fling as unhandled, and any exception in the checks above also
			// ends here with false.
			return false;
		}
	}

	// ************ Flurry Integration**********

	@Override
	protected void onStart() {
		super.onStart();
		// Opens an analytics session with the app's key each time the screen becomes visible;
		// onStop closes it.
		FlurryAgent.onStartSession(this, Data.FLURRY_API_KEY);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

}// end of main class
