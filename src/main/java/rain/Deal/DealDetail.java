/*
 * Shows one restaurant's loyalty card and deals, and runs check-in, favourites, redemption,
 * receipt upload and sharing for that restaurant. The restaurant's identity arrives in intent
 * extras and the user's credentials come from the local database. A background task then posts a
 * detail request; its reply fills many activity fields and picks which widgets the program type
 * shows: a percentage progress bar, a stamp grid, or a plain deals view. The public click handlers
 * later read those fields, so they assume the reply has arrived. Location fixes, registered in
 * onResume and removed in onPause, feed the 0.31-mile distance test that gates check-in and
 * redemption, and camera, gallery and QR scanner results return through onActivityResult.
 */
package rain.Deal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bugsense.trace.BugSenseHandler;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.BaseDialogListener;
import com.facebook.android.BaseRequestListener;
import com.facebook.android.Example;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.LoginButton;
import com.facebook.android.SessionEvents;
import com.facebook.android.SessionStore;
import com.facebook.android.ShareOnFacebook;
import com.facebook.android.Util;
import com.flurry.android.FlurryAgent;
import com.google.zxing.client.android.CaptureActivity;
import com.twitter.android.AndroidTwitterSample;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

import rain.Nearby.Categories.NearbyCategories;
import net.iharder.Base64;
import rain.findperk.LoginSuccess.Deals;
import rain.findperk.LoginSuccess.Favourite;
import rain.findperk.LoginSuccess.MenuGridview;
import rain.findperk.LoginSuccess.Search;
import rain.findperk.R;
import rain.findperk.common.DBAdapter;
import rain.findperk.common.Data;
import rain.findperk.common.HttpClientHelper;

/**
 * Implements LocationListener so the activity itself receives the fixes registered in onResume.
 * Implements ImageEventListener so the image event manager can hand a saved camera image back
 * through newImageAvailable.
 */
public  class DealDetail extends Activity implements
		LocationListener, ImageEventListener {

	/**
	 * The deal_ fields are copied from the launching intent's extras in onCreate and are passed
	 * again in the extras of most screens opened from here, including the relaunch of this
	 * activity after a check-in.
	 */
	private String deal_restaurantAddressline1;

	private String deal_dealFlag;

	private String deal_restaurantCity;

	private String deal_restaurantName;

	private String deal_deal_branchId;

	/**
	 * Also the lookup key for the restaurant: the details request sends this number as
	 * phoneNumber. The formatted display and the call action use it too.
	 */
	private String deal_restaurantPhone;

	private String deal_restaurantState;

	private String deal_merchantId;

	private String deal_dealInfo;

	/**
	 * Compared against "one" to "four" in onCreate to highlight one tab icon, and passed on to the
	 * screens opened from here.
	 */
	private String tab_icon_status;

	/**
	 * Fling thresholds in pixels and pixels per second. A fling counts only if it moves more than
	 * 120 px horizontally, drifts no more than 250 px vertically, and has a horizontal speed above
	 * 200 px/s.
	 */
	private final static int SWIPE_MIN_DISTANCE = 120;

	private final static int SWIPE_MAX_OFF_PATH = 250;

	private final static int SWIPE_THRESHOLD_VELOCITY = 200;

	ImageView FirstDot, SecondDot;

	/**
	 * Last known or latest reported fix, and null until a provider supplies one. The
	 * location-based check-in and redemption paths test it for null before measuring distance.
	 */
	public Location location;

	private Animation slideLeftIn;

	private Animation slideLeftOut;

	private ViewFlipper viewFlipper;

	private Animation slideRightIn;

	private Animation slideRightOut;

	/**
	 * Starts as an empty object, so the card-background handlers find no restaurantLoyaltyCardId
	 * until the details task finishes. The task then replaces it with the server reply, or with
	 * null when SendHttpPost returns null.
	 */
	JSONObject jSONObjectResponse = new JSONObject();

	private SharedPreferences pref;

	SharedPreferences.Editor editor;

	/**
	 * Restaurant coordinates from the details reply. Both fall back to 0 when either value is
	 * missing or unparsable, and every check-in distance is measured against them.
	 */
	public double restaurantLatitude;

	public double restaurantLongitude;

	/**
	 * Deal text from the server. Several deals are joined with "@@", and that separator decides
	 * whether a tap opens the deal list and how much of the text is shown.
	 */
	public String restaurantDealInfo;

	/**
	 * Parsed as an integer wherever it is used: it is the number of stamp slots shown and the
	 * count at which QR check-in is blocked. It is also displayed with a percent sign.
	 */
	public String restaurantReward;

	public String restaurantIsFavorite;

	public String authtoken;

	public String username;

	public final String urlDetails = "https://api.loyalty-service.example/mobile/mobileRestaurant/resturantdetails";

	public final String urlAdd = "https://api.loyalty-service.example/mobile/mobileRestaurant/addFavourite";

	public final String checkIn_URL = "https://api.loyalty-service.example/mobile/mobileRestaurant/checkIn";

	public final String urlRemove = "https://api.loyalty-service.example/mobile/mobileRestaurant/removefavourites";

	public String restaurantFacebookID;

	public String BusinessHours;

	public String CuisineTypes;

	/**
	 * The server's rewardRedeemAmount. When it parses as an integer it replaces rewardLimit, the
	 * amount the percentage progress bar fills toward; otherwise the default of 25 stays.
	 */
	public String rewardLimitStr;

	public int rewardLimit = 25;

	public String restaurantCheckIn;

	/**
	 * The current earned amount or stamp count as text, such as "3.0". It may also be "No Rewards"
	 * or, after a failed local increment, "Unknown", so the numeric uses go through checkIfNumber
	 * first.
	 */
	public String myRewards;

	/**
	 * The latest check-in id, set by the details reply and by each check-in reply. The receipt
	 * upload and redemption screens receive it in their extras.
	 */
	public String checkinId;

	public String FoodFeedback;

	public String ServiceFeedback;

	public String LogoImage;

	public String restaurantLink;

	/**
	 * Created in onCreate with this activity as both context and listener. When a camera capture
	 * with listener is cancelled it is told to ignore camera events.
	 */
	private ImageEventManager _iem;

	public String programType;

	public String restaurantRewardInfo;

	public String restaurantLoyaltyCardId;

	ImageView restaurant_logo, image_round1, image_round2, image_round3, image_round4,
			image_round5, image_round6, image_round7, image_round8,
			image_round9, image_round10, image_round11, image_round12;

	ImageView stamp_redeem, remove_button;
	ImageView add_fav_button;
	/**
	 * Decoded logo bytes. The details task fills them only when LogoImage is non-empty, and
	 * onPostExecute reads them back under the same condition.
	 */
	byte[] imageAsBytes;

	private GestureDetector gestureDetector;

	DBAdapter dbAdapter;

	View.OnTouchListener gestureListener;

	TextView Deal_hours, Deal_cousine, deal_name, deal_address, deal_city,
			deal_reward, deal_phone, deal_percentage_text, dealdetail_price, deal_text_1, deal_text_2, textView1,
			Deal_web_address, dealdetail_descr, title_desc;

	ImageView progress_bar, progress_redeem_bar, deal_arrow,
			dealdetail_empty_checkin_btn, dealdetail_fav, dealdetail_home,
			dealdetail_receipt_button, dealdetail_nearby, dealdetail_deal,
			deal_share, dealdetail_check_button, qrcode_checkin_button,
			dealdetail_search;

	LinearLayout Layout_First, Layout_Second, Toggle_reward_layout,
			stamp_row1, stamp_row2;

	private String provider;

	private LocationManager locationManager;

	private Facebook mFacebook;

	private AsyncFacebookRunner mAsyncRunner;

	private LoginButton mLoginButton;

	RelativeLayout detail, toggle_relative, detail_layout_relative2,
			dealdetail_price_relative, background, dealdetail_price_title_relative;

	/**
	 * Request codes for startActivityForResult that onActivityResult switches on.
	 * CAPTURE_WITH_LISTENER is the camera intent from add_receipt_click, SELECT_PICTURE is the
	 * gallery chooser, and QRCODE_SCAN is the scanner.
	 */
	public static final int CAPTURE_WITH_LISTENER = 4;

	private static final int SELECT_PICTURE = 1;

	private static final int TAKE_PICTURE = 2;

	public double lat;

	public double lng;
	
	
	int msgCount = 0;

	/**
	 * Set to 1 by setProgressBar once the earned amount reaches the redeem amount. progress_redeem
	 * checks it before opening Redeem for the demo restaurant and when choosing the confirmation
	 * text.
	 */
	int progress_full = 0;
	
	

	Dialog dialog;

	Button dialog_facebook, dialog_twitter,
	dialog_email, dialog_cancel;

	String camera_image_path = Environment.getExternalStorageDirectory()
			+ "/images/make_machine_example.jpg";

	Uri outputFileUri;

	private String selectedImagePath;

	public static final int FACEBOOK = 6;

	/**
	 * Id of the progress dialog built in onCreateDialog. It is shown before the details request
	 * and dismissed after it.
	 */
	public static final int DIALOG_CONNECTING = 0;

	File imgFile;

	String responseResults, QRResult;

	/**
	 * Request code used when an image is handed on to the edit or gallery screens.
	 * onActivityResult has no case for it, so such results fall to default.
	 */
	private static final int GET_CODE = 0;

	public static final int QRCODE_SCAN = 5;

	/**
	 * Response code of the details request, written on the background thread and read in
	 * onPostExecute. 100 is success and 101 carries a server message; the check-in and favourite
	 * tasks keep their own result.
	 */
	private int result;

	/**
	 * Order matters here. Views are looked up first. Credentials are read from the database before
	 * the details task starts, because the request sends them. The name, address, city, phone and
	 * tab status extras must be present, because they are dereferenced directly.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dealdetail);
		
		// Starts crash reporting before the rest of setup runs.
		BugSenseHandler.initAndStartSession(DealDetail.this, "YOUR_BUGSENSE_API_KEY");

		_iem = new ImageEventManager(this, this);

		pref = getSharedPreferences("Geo", MODE_PRIVATE);
		editor = pref.edit();
		dbAdapter = DBAdapter.getDBAdapterInstance(this);
		
		dealdetail_home = (ImageView) findViewById(R.id.dealdetail_home);
		dealdetail_fav = (ImageView) findViewById(R.id.dealdetail_fav);

		dealdetail_search = (ImageView) findViewById(R.id.dealdetail_search);

		dealdetail_nearby = (ImageView) findViewById(R.id.dealdetail_nearby);
		dealdetail_deal = (ImageView) findViewById(R.id.dealdetail_deals);

		dealdetail_home.setOnClickListener(yourListener);
		dealdetail_fav.setOnClickListener(yourListener);
		dealdetail_search.setOnClickListener(yourListener);
		dealdetail_nearby.setOnClickListener(yourListener);
		dealdetail_deal.setOnClickListener(yourListener);
		
		deal_arrow = (ImageView) findViewById(R.id.deal_arrow);

		title_desc = (TextView) findViewById(R.id.title_desc);

		deal_share = (ImageView) findViewById(R.id.deal_share);

		Deal_web_address = (TextView) findViewById(R.id.Deal_web_address);

		stamp_row1 = (LinearLayout) findViewById(R.id.stamp_row1);
		stamp_row2 = (LinearLayout) findViewById(R.id.stamp_row2);

		dealdetail_price_relative = (RelativeLayout) findViewById(R.id.dealdetail_price_relative);

		dealdetail_price_title_relative = (RelativeLayout) findViewById(R.id.dealdetail_price_title_relative);
		mLoginButton = (LoginButton) findViewById(R.id.dealdetail_facebook_button);
		// Create the Facebook Object using the app id.
		mFacebook = new Facebook(Data.APP_ID);
		// Instantiate the asynrunner object for asynchronous api calls.
		mAsyncRunner = new AsyncFacebookRunner(mFacebook);

		viewFlipper = (ViewFlipper) findViewById(R.id.flipper_dealdetail);
		slideLeftIn = AnimationUtils.loadAnimation(this,
				R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(this,
				R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_out);
		// The detector built from MyGestureDetector receives the touches that onTouchEvent passes
		// on.
		gestureDetector = new GestureDetector(
				new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

		Layout_First = (LinearLayout) findViewById(R.id.Deal_first);
		Layout_Second = (LinearLayout) findViewById(R.id.Deal_Second);
		Toggle_reward_layout = (LinearLayout) findViewById(R.id.Toggle_reward_layout);
		toggle_relative = (RelativeLayout) findViewById(R.id.toggle_relative);
		detail_layout_relative2 = (RelativeLayout) findViewById(R.id.detail_layout_relative2);
		detail = (RelativeLayout) findViewById(R.id.detail);
		detail.setVisibility(View.GONE);

		background = (RelativeLayout) findViewById(R.id.detail_layout1);
		dealdetail_price = (TextView) findViewById(R.id.dealdetail_price);
		deal_text_1 = (TextView) findViewById(R.id.deal_text_1);
		deal_text_2 = (TextView) findViewById(R.id.deal_text_2);
		Deal_hours = (TextView) findViewById(R.id.Deal_hours);
		Deal_cousine = (TextView) findViewById(R.id.Deal_cousine);
		deal_percentage_text = (TextView) findViewById(R.id.deal_percentage_text);
		dealdetail_descr = (TextView) findViewById(R.id.dealdetail_descr);
		progress_bar = (ImageView) findViewById(R.id.progress_bar);
		progress_redeem_bar = (ImageView) findViewById(R.id.progress_redeem_bar);

		image_round1 = (ImageView) findViewById(R.id.image_round1);
		image_round2 = (ImageView) findViewById(R.id.image_round2);

		image_round3 = (ImageView) findViewById(R.id.image_round3);
		image_round4 = (ImageView) findViewById(R.id.image_round4);
		image_round5 = (ImageView) findViewById(R.id.image_round5);
		image_round6 = (ImageView) findViewById(R.id.image_round6);
		image_round7 = (ImageView) findViewById(R.id.image_round7);
		image_round8 = (ImageView) findViewById(R.id.image_round8);

		image_round9 = (ImageView) findViewById(R.id.image_round9);
		image_round10 = (ImageView) findViewById(R.id.image_round10);
		image_round11 = (ImageView) findViewById(R.id.image_round11);
		image_round12 = (ImageView) findViewById(R.id.image_round12);

		stamp_redeem = (ImageView) findViewById(R.id.stamp_redeem);


		progress_redeem_bar.setVisibility(View.GONE);

		Button mapButton = (Button) findViewById(R.id.dealdetail_map);
		Button backButton = (Button) findViewById(R.id.backdealdetail);

		qrcode_checkin_button = (ImageView) findViewById(R.id.qrcode_checkin_button);
		dealdetail_check_button = (ImageView) findViewById(R.id.dealdetail_check_button);
		dealdetail_empty_checkin_btn = (ImageView) findViewById(R.id.dealdetail_empty_checkin_btn);
		dealdetail_receipt_button = (ImageView) findViewById(R.id.dealdetail_receipt_button);
		remove_button = (ImageView) findViewById(R.id.dealdetail_remove_button);

		add_fav_button = (ImageView) findViewById(R.id.dealdetail_add_fav_button);

		dealdetail_empty_checkin_btn.setVisibility(View.GONE);
		Layout_First.setVisibility(View.VISIBLE);
		Layout_Second.setVisibility(View.GONE);
		stamp_redeem.setVisibility(View.VISIBLE);
		restaurant_logo = (ImageView) findViewById(R.id.Dynamic_icon);
		locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		// Coarse accuracy with enabledOnly set to true picks the best provider that is currently
		// enabled, so a fix can come from a non-GPS provider.
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		provider = locationManager.getBestProvider(criteria, true);
		// null when every location provider is switched off; location then stays null
		if (provider != null)
			location = locationManager.getLastKnownLocation(provider);
		
		// When a fix exists, its coordinates are stored as decimal strings under "Latitude" and
		// "Longitude" in the private "Geo" preferences; for example, a latitude of 40.5 is stored
		// as "40.5".
		if (location != null)
		{
			double d_lat = location.getLatitude();
			double d_lng = location.getLongitude();
			String s_latitude = Double.toString(d_lat);
			String s_longitude = Double.toString(d_lng);
			editor.putString("Latitude", s_latitude);
			editor.putString("Longitude", s_longitude);
			editor.commit();
		}


		// Each extra is read without a default, so a missing key yields null.
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			deal_restaurantAddressline1 = extras
					.getString("deal_restaurantAddressline1");
			deal_dealFlag = extras.getString("deal_dealFlag");
			deal_restaurantCity = extras.getString("deal_restaurantCity");
			deal_restaurantName = extras.getString("deal_restaurantName");
			deal_deal_branchId = extras.getString("deal_deal_branchId");
			deal_restaurantPhone = extras.getString("deal_restaurantPhone");
			deal_restaurantState = extras.getString("deal_restaurantState");
			deal_merchantId = extras.getString("deal_merchantId");
			deal_dealInfo = extras.getString("deal_dealInfo");
			tab_icon_status = extras.getString("tab_icon_status");
			extras.getString("Message");
		}
		
				// Tapping the description opens the deal list with everything it needs to check in
				// there, plus the lat and lng held by this activity, and then closes this screen.
				dealdetail_descr.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent intentm = new Intent(DealDetail.this,
								DealListItemBase.class);
						intentm.putExtra("Message", "Deal Detail");
						intentm.putExtra("dealdetails_list", restaurantDealInfo);
						intentm.putExtra("tab_icon_status",
								tab_icon_status);
						intentm.putExtra("merchantId", deal_merchantId);
						intentm.putExtra("requestType", "checkin");
						intentm.putExtra("username", username);
						intentm.putExtra("authKey", authtoken);
						intentm.putExtra("branchId", deal_deal_branchId);
						intentm.putExtra("deal_restaurantCity",
								deal_restaurantCity);
						intentm.putExtra("deal_restaurantName",
								deal_restaurantName);
						intentm.putExtra("deal_restaurantAddressline1",
								deal_restaurantAddressline1);
						intentm.putExtra("deal_restaurantPhone",
								deal_restaurantPhone);
						intentm.putExtra("deal_dealFlag", deal_dealFlag);
						intentm.putExtra("programType", programType);
						intentm.putExtra("restaurantLatitude",
								restaurantLatitude);
						intentm.putExtra("restaurantLongitude",
								restaurantLongitude);
						intentm.putExtra("deal_Lat",
								lat);
						intentm.putExtra("deal_Lng",
								lng);
						startActivity(intentm);
						finish();
					}
				});
		
		// Shown on every launch while GPS is off; onResume repeats the same prompt on each resume.
		if (!locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(
					"Your GPS module is disabled. Would you like to enable it ?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int id) {
									// First tries the settings app by explicit component, with the
									// location-settings action and launcher category.
									ComponentName toLaunch = new ComponentName(
											"com.android.settings",
											"com.android.settings.SecuritySettings");
									Intent intent = new Intent();
									intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
									intent.addCategory(
											Intent.CATEGORY_LAUNCHER);
									intent.setComponent(toLaunch);
									intent.setFlags(
											Intent.FLAG_ACTIVITY_NEW_TASK);
									try {
										startActivityForResult(intent, 1);
									} catch (ActivityNotFoundException e) {
										// No such settings class here: open the location settings by their action
										startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 1);
									}
									dialog.dismiss();
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}
		// Exactly one of the five tab icons gets its selected drawable. Any other value leaves the
		// layout's default icons.
		if (tab_icon_status.equals("one")) {
			dealdetail_home.setBackgroundResource(R.drawable.home);
			dealdetail_deal.setBackgroundResource(R.drawable.deals_selected);
			dealdetail_fav.setBackgroundResource(R.drawable.fav);
			dealdetail_nearby.setBackgroundResource(R.drawable.nearby);
			dealdetail_search.setBackgroundResource(R.drawable.search);
		} else if (tab_icon_status.equals("two")) {
			dealdetail_home.setBackgroundResource(R.drawable.home);
			dealdetail_deal.setBackgroundResource(R.drawable.deals);
			dealdetail_fav.setBackgroundResource(R.drawable.fav_selected);
			dealdetail_nearby.setBackgroundResource(R.drawable.nearby);
			dealdetail_search.setBackgroundResource(R.drawable.search);
		} else if (tab_icon_status.equals("three")) {
			dealdetail_home.setBackgroundResource(R.drawable.home);
			dealdetail_deal.setBackgroundResource(R.drawable.deals);
			dealdetail_fav.setBackgroundResource(R.drawable.fav);
			dealdetail_nearby.setBackgroundResource(R.drawable.nearby);
			dealdetail_search.setBackgroundResource(R.drawable.search_selected);
		} else if (tab_icon_status.equals("four")) {
			dealdetail_home.setBackgroundResource(R.drawable.home);
			dealdetail_deal.setBackgroundResource(R.drawable.deals);
			dealdetail_fav.setBackgroundResource(R.drawable.fav);
			dealdetail_nearby.setBackgroundResource(R.drawable.nearby_selected);
			dealdetail_search.setBackgroundResource(R.drawable.search);

		}

		FirstDot = (ImageView) findViewById(R.id.dealdetail_check1);
		SecondDot = (ImageView) findViewById(R.id.dealdetail_check2);
		deal_name = (TextView) findViewById(R.id.dealdetail_name);
		deal_address = (TextView) findViewById(R.id.dealdetail_address);
		deal_city = (TextView) findViewById(R.id.dealdetail_city);
		deal_reward = (TextView) findViewById(R.id.dealdetail_reward);
		deal_phone = (TextView) findViewById(R.id.dealdetail__phone);

		deal_name.setSelected(true);
		deal_address.setSelected(true);
		deal_city.setSelected(true);
		deal_reward.setSelected(true);
		deal_phone.setSelected(true);

		FirstDot.setImageResource(R.drawable.check_green);
		SecondDot.setImageResource(R.drawable.check_mask);

		background.setBackgroundResource(R.drawable.loyalty_card_backb);

		// Names, address lines and cities longer than 25 characters are cut to their first 24, so
		// a 30-character name shows 24 characters.
		if (deal_restaurantName.length() > 25) {
			deal_name.setText(deal_restaurantName.substring(0, 24));
		} else {
			deal_name.setText(deal_restaurantName);
		}
		if (deal_restaurantAddressline1.length() > 25) {
			deal_address.setText(deal_restaurantAddressline1.substring(0, 24));
		} else {
			deal_address.setText(deal_restaurantAddressline1);
		}
		if (deal_restaurantCity.length() > 25) {
			deal_city.setText(deal_restaurantCity.substring(0, 24));
		} else {
			deal_city.setText(deal_restaurantCity);
		}

		// Each part of the displayed phone number stays "000" unless the number is long enough to
		// supply it.
		String first_num = "000";
		String sec_num = "000";
		String trd_num = "000";
		// More than 3 characters supplies the area part, more than 7 the middle three, and more
		// than 8 the rest from index 6. For example, "5551234567" is displayed as " (555)
		// 123-4567".
		if (deal_restaurantPhone.length() > 3) {
			first_num = deal_restaurantPhone.substring(0, 3);
		}
		if (deal_restaurantPhone.length() > 7) {
			sec_num = deal_restaurantPhone.substring(3, 6);
		}
		if (deal_restaurantPhone.length() > 8) {
			trd_num = deal_restaurantPhone.substring(6);
		}

		deal_phone.setText(new StringBuilder(" (").append(first_num)
				.append(") ").append(sec_num).append("-").append(trd_num)
				.toString());

		// The database is opened only around each read or update and closed right after it.
		dbAdapter.openDataBase();
		authtoken = dbAdapter.authtoken();
		username = dbAdapter.username();
		dbAdapter.close();

		// Runs the details request. Its onPreExecute shows the non-cancelable connecting dialog,
		// so the screen stays behind it until the reply is applied.
		new DealDetail_JSON_background().execute();

		dbAdapter.openDataBase();
		// The image status flag is used once. When it reads "one", the check-in button is shown
		// instead of the receipt button, and the column is then reset to "0" for rows whose extraa
		// is "0".
		String imageStatus = dbAdapter.imagestatus();
		if (imageStatus.equals("one")) {
			dealdetail_check_button.setVisibility(View.VISIBLE);
			dealdetail_receipt_button.setVisibility(View.GONE);
			ContentValues initialValues2 = new ContentValues();
			initialValues2.put("imagestatus", "0");
			String strFilter2 = "extraa=?";
			dbAdapter.updateRecordsInDB("findperk",
					initialValues2, strFilter2, new String[] { "0" });
		}
		dbAdapter.close();

		
		// Builds a fresh dialog on each tap. Each share button runs its action and then closes the
		// dialog, and back or outside touches cannot dismiss it.
		deal_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog = new Dialog(DealDetail.this);

				dialog.setTitle("   Select Account to Share   ");
				dialog.setContentView(R.layout.getdeals_dialog);

				dialog_facebook = (Button) dialog
						.findViewById(R.id.dialog_facebook);
				dialog_twitter = (Button) dialog
						.findViewById(R.id.dialog_twitter);

				dialog_email = (Button) dialog.findViewById(R.id.dialog_email);

				dialog_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);

				dialog.setCancelable(false);

				dialog_cancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});

				dialog.show();
				
				dialog_twitter.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						dialog_twitter_click();
						dialog.dismiss();
					}
				});

				dialog_email.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						dialog_email_click();
						dialog.dismiss();
					}

				});
				

				dialog_facebook.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog_fb();
						dialog.dismiss();
					}
				});


			}
		});
	}


		/**
		 * Reached through showDialog. Only DIALOG_CONNECTING yields a dialog, a non-cancelable
		 * progress dialog shown right away; any other id returns null.
		 */
		protected Dialog onCreateDialog(int id) {
			ProgressDialog mProgressDialog = null;
			switch (id) {
				case DIALOG_CONNECTING:
					mProgressDialog = new ProgressDialog(this);
					mProgressDialog.setMessage("Connecting To Server.....");
					mProgressDialog.setCancelable(false);
					mProgressDialog.show();
		}

		return mProgressDialog;
	}

	/**
	 * Bottom tab bar. Each icon opens its top-level screen and finishes this one, so back does not
	 * return to this restaurant.
	 */
	View.OnClickListener yourListener = new View.OnClickListener() {

		public void onClick(View v) {
			if (v == dealdetail_home) {
				Intent intent = new Intent(DealDetail.this,
						MenuGridview.class);
				startActivity(intent);
				finish();
			} else
			if (v == dealdetail_fav) {
				Intent intent = new Intent(DealDetail.this,
						Favourite.class);
				startActivity(intent);
				finish();
			} else
			if (v == dealdetail_search) {
				Intent intent = new Intent(DealDetail.this,
						Search.class);
				startActivity(intent);
				finish();

			} else
			if (v == dealdetail_nearby) {
				Intent intent = new Intent(DealDetail.this,
						NearbyCategories.class);
				startActivity(intent);
				finish();

			} else
			if (v == dealdetail_deal) {
				Intent intent = new Intent(DealDetail.this,
						Deals.class);
				startActivity(intent);
				finish();
			}
		}
	};

	/**
	 * Shows the first card face and moves the green dot to it. Card ids "loyalty_card_1" to
	 * "loyalty_card_10" pick their own background; any other id leaves the current background, and
	 * a reply without the key gets the default card.
	 */
	public void dealdetail_check1_Click(View v) {

		Layout_First.setVisibility(View.VISIBLE);
		Layout_Second.setVisibility(View.GONE);
		FirstDot.setImageResource(R.drawable.check_green);
		SecondDot.setImageResource(R.drawable.check_mask);

		// Before the details reply this is the empty initial object, so the default background is
		// used.
		if (jSONObjectResponse.has("restaurantLoyaltyCardId")) {

			restaurantLoyaltyCardId = jSONObjectResponse.optString(
					"restaurantLoyaltyCardId", null);

			if (restaurantLoyaltyCardId.equals("loyalty_card_1")) {
				Layout_First
						.setBackgroundResource(R.drawable.loyalty_card_1_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_2")) {
				Layout_First
						.setBackgroundResource(R.drawable.loyalty_card_2_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_3")) {
				Layout_First
						.setBackgroundResource(R.drawable.loyalty_card_3_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_4")) {
				Layout_First
						.setBackgroundResource(R.drawable.loyalty_card_4_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_5")) {
				Layout_First
						.setBackgroundResource(R.drawable.loyalty_card_5_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_6")) {
				Layout_First
						.setBackgroundResource(R.drawable.loyalty_card_6_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_7")) {
				Layout_First
						.setBackgroundResource(R.drawable.loyalty_card_7_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_8")) {
				Layout_First
						.setBackgroundResource(R.drawable.loyalty_card_8_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_9")) {
				Layout_First
						.setBackgroundResource(R.drawable.loyalty_card_9_back_x);

			} else if (restaurantLoyaltyCardId.equals("loyalty_card_10")) {
				Layout_First
						.setBackgroundResource(R.drawable.loyalty_card_10_back_x);
			}

		} else {
			Layout_First.setBackgroundResource(R.drawable.loyalty_card_backb);
		}

	}

	/**
	 * Shows the second face with hours and cuisine; it expects the details task to have set
	 * BusinessHours and CuisineTypes. Hours longer than 50 characters show the first 49 plus "..",
	 * and cuisine longer than 25 shows the first 24 plus "..". Empty cuisine leaves the line
	 * blank, and only card ids 1 to 9 are mapped here.
	 */
	public void dealdetail_check2_Click(View v) {

		Layout_First.setVisibility(View.GONE);
		Layout_Second.setVisibility(View.VISIBLE);
		SecondDot.setImageResource(R.drawable.check_green);
		FirstDot.setImageResource(R.drawable.check_mask);

		if (BusinessHours.equals(""))
			Deal_hours.setText("Hours : Not Available");

		else
			if (BusinessHours.length() > 50) {
			Deal_hours.setText("Hours : " + BusinessHours.substring(0, 49) + "..");
		} else {
			Deal_hours.setText("Hours : " + BusinessHours);
		}

		if (CuisineTypes.equals(""))
			Deal_cousine.setText("");
		else
			if (CuisineTypes.length() > 25) {
			Deal_cousine.setText("Type : " + CuisineTypes.substring(0, 24)
					+ "..");
		} else {
			Deal_cousine.setText("Type : " + CuisineTypes);
		}
		
		if(jSONObjectResponse.has("restaurantLoyaltyCardId"))
		{

			restaurantLoyaltyCardId = jSONObjectResponse.optString(
					"restaurantLoyaltyCardId", null);

			if (restaurantLoyaltyCardId.equals("loyalty_card_1")) {
				Layout_Second
						.setBackgroundResource(R.drawable.loyalty_card_1_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_2")) {
				Layout_Second
						.setBackgroundResource(R.drawable.loyalty_card_2_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_3")) {
				Layout_Second
						.setBackgroundResource(R.drawable.loyalty_card_3_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_4")) {
				Layout_Second
						.setBackgroundResource(R.drawable.loyalty_card_4_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_5")) {
				Layout_Second
						.setBackgroundResource(R.drawable.loyalty_card_5_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_6")) {
				Layout_Second
						.setBackgroundResource(R.drawable.loyalty_card_6_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_7")) {
				Layout_Second
						.setBackgroundResource(R.drawable.loyalty_card_7_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_8")) {
				Layout_Second
						.setBackgroundResource(R.drawable.loyalty_card_8_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_9")) {
				Layout_Second
						.setBackgroundResource(R.drawable.loyalty_card_9_back_x);

			}

		} else {
			Layout_Second.setBackgroundResource(R.drawable.loyalty_card_backb);
		}

	}

	/**
	 * Picks the same background as dealdetail_check1_Click without changing visibility or dots.
	 * onPostExecute calls it so the first face has its card art once the reply arrives.
	 */
	public void dealdetail_check1_swipe()
	{

		if (jSONObjectResponse.has("restaurantLoyaltyCardId"))
		{

			restaurantLoyaltyCardId = jSONObjectResponse.optString(
					"restaurantLoyaltyCardId", null);

			if (restaurantLoyaltyCardId.equals("loyalty_card_1")) {
				
				Layout_First
						.setBackgroundResource(R.drawable.loyalty_card_1_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_2")) {
				Layout_First
						.setBackgroundResource(R.drawable.loyalty_card_2_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_3")) {
				Layout_First
						.setBackgroundResource(R.drawable.loyalty_card_3_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_4")) {
				Layout_First
						.setBackgroundResource(R.drawable.loyalty_card_4_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_5")) {
				Layout_First
						.setBackgroundResource(R.drawable.loyalty_card_5_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_6")) {
				Layout_First
						.setBackgroundResource(R.drawable.loyalty_card_6_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_7")) {
				Layout_First
						.setBackgroundResource(R.drawable.loyalty_card_7_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_8")) {
				Layout_First
						.setBackgroundResource(R.drawable.loyalty_card_8_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_9")) {
				Layout_First
						.setBackgroundResource(R.drawable.loyalty_card_9_back_x);

			} else if (restaurantLoyaltyCardId.equals("loyalty_card_10")) {
				Layout_First
						.setBackgroundResource(R.drawable.loyalty_card_10_back_x);
			}

		} else {
			Layout_First.setBackgroundResource(R.drawable.loyalty_card_backb);
		}
	}



	/**
	 * Fills hours, cuisine and background for the second face without switching to it. Unlike the
	 * click handler, empty cuisine shows "Type : Not Available", and ids 1 to 10 are mapped. For
	 * example, a 60-character hours string shows its first 49 characters followed by "..".
	 */
	public void dealdetail_check2_swipe() {

		if (BusinessHours.equals(""))
			Deal_hours.setText("Hours : Not Available");

		else if (BusinessHours.length() > 50) {
			Deal_hours.setText("Hours : " + BusinessHours.substring(0, 49)
					+ "..");
		} else {
			Deal_hours.setText("Hours : " + BusinessHours);
		}

		if (CuisineTypes.equals(""))
			Deal_cousine.setText("Type : Not Available");
		else
			if (CuisineTypes.length() > 25) {
			Deal_cousine.setText("Type : "
					+ CuisineTypes.substring(0, 24) + "..");
		} else {
			Deal_cousine.setText("Type : " + CuisineTypes);
		}

		if (jSONObjectResponse.has("restaurantLoyaltyCardId")) {

			restaurantLoyaltyCardId = jSONObjectResponse.optString(
					"restaurantLoyaltyCardId", null);

			if (restaurantLoyaltyCardId.equals("loyalty_card_1")) {
				Layout_Second
						.setBackgroundResource(R.drawable.loyalty_card_1_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_2")) {
				Layout_Second
						.setBackgroundResource(R.drawable.loyalty_card_2_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_3")) {
				Layout_Second
						.setBackgroundResource(R.drawable.loyalty_card_3_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_4")) {
				Layout_Second
						.setBackgroundResource(R.drawable.loyalty_card_4_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_5")) {
				Layout_Second
						.setBackgroundResource(R.drawable.loyalty_card_5_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_6")) {
				Layout_Second
						.setBackgroundResource(R.drawable.loyalty_card_6_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_7")) {
				Layout_Second
						.setBackgroundResource(R.drawable.loyalty_card_7_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_8")) {
				Layout_Second
						.setBackgroundResource(R.drawable.loyalty_card_8_back_x);
			} else if (restaurantLoyaltyCardId.equals("loyalty_card_9")) {
				Layout_Second
						.setBackgroundResource(R.drawable.loyalty_card_9_back_x);

			} else if (restaurantLoyaltyCardId.equals("loyalty_card_10")) {
				Layout_Second
						.setBackgroundResource(R.drawable.loyalty_card_10_back_x);
			}

		} else {
			Layout_Second.setBackgroundResource(R.drawable.loyalty_card_backb);
		}

	}

	/**
	 * An empty link shows an alert. Otherwise the link opens with ACTION_VIEW, and a link no
	 * installed app can handle ends in the "Website Not Available" alert instead of an exception.
	 */
	public void Deal_web_address_click(View v) {
		
		if (restaurantLink.equals(""))
			{
			AlertDialog.Builder alert_box = new AlertDialog.Builder(DealDetail.this);
			alert_box.setIcon(R.drawable.app_icon);
			alert_box.setTitle("Alert");
			alert_box.setMessage("Currently Unavailable");
			alert_box.setPositiveButton("Ok", null);
			alert_box.show();
		} else {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(restaurantLink));

			try {
				startActivity(browserIntent);
			} catch (ActivityNotFoundException e) {
				AlertDialog.Builder alert_box = new AlertDialog.Builder(this);
				alert_box.setIcon(R.drawable.app_icon);
				alert_box.setTitle("Alert");
				alert_box.setMessage("Website Not Available");
				alert_box.setPositiveButton("Ok", null);
				alert_box.show();
			}
		}
	}

	/**
	 * After confirmation, ACTION_CALL places the call directly rather than opening the dialer.
	 * Spaces around the stored number are trimmed first.
	 */
	public void N_Phone_click(View v) {
		AlertDialog.Builder alert_box = new AlertDialog.Builder(DealDetail.this);
		alert_box.setIcon(R.drawable.app_icon);
		alert_box.setTitle("Call Restaurant");
		alert_box.setMessage("Are you sure you want to call ?");
		alert_box.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {

							Intent callIntent;
							callIntent = new Intent(Intent.ACTION_CALL, Uri
									.parse("tel:" + deal_restaurantPhone.trim()));
							startActivity(callIntent);

						} catch (ActivityNotFoundException e) {
							AlertDialog.Builder alert_box = new AlertDialog.Builder(
									DealDetail.this);
							alert_box.setIcon(R.drawable.app_icon);
							alert_box.setTitle("Alert");
							alert_box.setMessage("Call Failed");
							alert_box.setPositiveButton("Ok", null);
							alert_box.show();
						}

					}
				});
		alert_box.setNegativeButton("No", null);
		alert_box.show();
	}

	/**
	 * Builds a geo URI with a labelled query. For coordinates 40.5 and -74.25 and the name Cafe,
	 * the URI is "geo:0,0?q=40.5,-74.25(Cafe)"; with the fallback coordinates of 0 the pin lands
	 * at 0,0.
	 */
	public void Deal_map_click(View v) {

		String uri = "geo:0,0?q=" + restaurantLatitude + "," + restaurantLongitude
				+ "(" + deal_restaurantName + ")";

		startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri
				.parse(uri)));
	}

	/**
	 * Needs a restaurant Facebook id from the details reply. With a valid stored session it goes
	 * straight to the feedback screen. Otherwise it registers auth and logout listeners and
	 * initialises the login button, and SampleAuthListener opens the same screen after login
	 * succeeds.
	 */
	public void facebook_button_onclick(View v) {

		if (restaurantFacebookID.equals("")) {
			AlertDialog.Builder alert_box = new AlertDialog.Builder(this);
			alert_box.setIcon(R.drawable.app_icon);
			alert_box.setTitle("Alert");
			alert_box.setMessage("No FaceBook Id");
			alert_box.setPositiveButton("Ok", null);
			alert_box.show();
		} else {

			SessionStore.restore(mFacebook, this);

			if (mFacebook.isSessionValid()) {
				Intent intent = new Intent(DealDetail.this,
						Example.class);
				intent.putExtra("ServiceFeedback", ServiceFeedback);
				intent.putExtra("FoodFeedback", FoodFeedback);
				intent.putExtra("restaurantFacebookID", restaurantFacebookID);
				intent.putExtra("deal_restaurantName", deal_restaurantName);
				intent.putExtra("tab_icon_status", tab_icon_status);
				startActivity(intent);
			} else {
				SessionEvents.addAuthListener(new SampleAuthListener());
				SessionEvents.addLogoutListener(new SampleLogoutListener());
				String tag = "DealDetail";
				mLoginButton.init(this, mFacebook, new String[] {
						"read_stream", "email", "offline_access" }, tag);
			}
		
		}
	}
	

	/**
	 * Opens the deal list only when the deal text holds more than one deal, detected by the "@@"
	 * separator. A single deal or empty text does nothing, and upper-casing has no effect on "@@".
	 */
	public void dealdetail_res_reward(View v) {

		if (restaurantDealInfo.equals("")) {
		} else {
			String fullContainsSub = "@@";
			boolean fullContains = restaurantDealInfo.toUpperCase().indexOf(
					fullContainsSub.toUpperCase()) != -1;

			if (fullContains) {

				Intent intent = new Intent(DealDetail.this,
						DealListItemBase.class);
				intent.putExtra("dealdetails_list", restaurantDealInfo);
				intent.putExtra("tab_icon_status", tab_icon_status);
				intent.putExtra("merchantId", deal_merchantId);
				intent.putExtra("requestType", "checkin");
				intent.putExtra("username", username);
				intent.putExtra("authKey", authtoken);
				intent.putExtra("branchId", deal_deal_branchId);
				intent.putExtra("deal_restaurantCity", deal_restaurantCity);
				intent.putExtra("deal_restaurantName", deal_restaurantName);
				intent.putExtra("programType", programType);
				intent.putExtra("restaurantLatitude", restaurantLatitude);
				intent.putExtra("restaurantLongitude", restaurantLongitude);
				intent.putExtra("deal_restaurantAddressline1",
						deal_restaurantAddressline1);
				intent.putExtra("deal_restaurantPhone", deal_restaurantPhone);
				intent.putExtra("deal_dealFlag", deal_dealFlag);
				startActivity(intent);
			}
		}

	}

	
	/**
	 * Posts an addasFavorite request off the UI thread. The task's own jSONObjectResponse and
	 * result hide the activity fields of the same names, so the details reply is left as it was.
	 */
	public void dealdetail_add_fav_button(View v) {
		new AsyncTask<Void, Void, Void>() {
		int result = 0;
		String response_Results = null;
		JSONObject jSONObjectResponse = null;

		protected Void doInBackground(Void... unused) {
		JSONObject jSONObject = new JSONObject();
				try {
					jSONObject.put("requestType", "addasFavorite");
					jSONObject.put("username", username);
					jSONObject.put("authKey", authtoken);
					jSONObject.put("merchantId", deal_merchantId);
					jSONObject.put("branchId", deal_deal_branchId);

					jSONObjectResponse = new HttpClientHelper().SendHttpPost(urlAdd,
							jSONObject);
					
					// A null reply sets result to 1, which matches neither 100 nor 101, so
					// onPostExecute shows only the network error.
					if (jSONObjectResponse != null) {
						result = Integer.parseInt(jSONObjectResponse.get(
								"responseCode").toString());
						response_Results = jSONObjectResponse.get(
								"restaurantResults").toString();

					}
					else
				{
					result = 1;
					response_Results = "a";
				}


				} catch (JSONException e) {
					e.printStackTrace();
				}
		return null;
		}

		protected void onPostExecute(Void unused) {
				if(jSONObjectResponse == null)
				{
					AlertDialog.Builder alert_box = new AlertDialog.Builder(DealDetail.this);
						alert_box.setIcon(R.drawable.app_icon);
					alert_box.setTitle("DeaL Alert");
					alert_box.setMessage("Network Error");
						alert_box.setPositiveButton("Ok", null);
						alert_box.show();
			}

			// Code 100 swaps the add button for the remove button; 101 shows the server's
			// restaurantResults text.
			if (result == 100) {
				add_fav_button.setVisibility(View.GONE);
				remove_button.setVisibility(View.VISIBLE);
				alertdialog("Status", "Restaurant Added to Favorite");
			} else if(result == 101) {
				alertdialog("Status", response_Results);
			}
		}
		}.execute();
	
	}

	/**
	 * Works like dealdetail_add_fav_button but sends removeFavorite. On 100 the add button returns
	 * and the remove button hides.
	 */
	public void dealdetail_remove_button(View v) {
	
		new AsyncTask<Void, Void, Void>() {
		int result = 0;
		String response_Results = null;
		JSONObject jSONObjectResponse = null;

		protected Void doInBackground(Void... unused) {
		JSONObject jSONObject = new JSONObject();
				try {
					jSONObject.put("requestType", "removeFavorite");
					jSONObject.put("username", username);
					jSONObject.put("authKey", authtoken);
					jSONObject.put("merchantId", deal_merchantId);
					jSONObject.put("branchId", deal_deal_branchId);

					jSONObjectResponse = new HttpClientHelper().SendHttpPost(urlRemove,
							jSONObject);
					if (jSONObjectResponse != null) {
						result = Integer.parseInt(jSONObjectResponse.get(
								"responseCode").toString());
						response_Results = jSONObjectResponse.get(
								"restaurantResults").toString();
					
					}
					else
				{
					result = 1;
					response_Results = "a";
				}



				} catch (JSONException e) {
					e.printStackTrace();
				}
		return null;
		}

		protected void onPostExecute(Void unused) {
				if(jSONObjectResponse == null)
				{
					AlertDialog.Builder alert_box = new AlertDialog.Builder(DealDetail.this);
						alert_box.setIcon(R.drawable.app_icon);
					alert_box.setTitle("DeaL Alert");
					alert_box.setMessage("Network Error");
						alert_box.setPositiveButton("Ok", null);
						alert_box.show();
			}


			if (result == 100) {
				add_fav_button.setVisibility(View.VISIBLE);
				remove_button.setVisibility(View.GONE);
				alertdialog("Status", "Restaurant Removed from Favorite");
			} else if(result == 101) {
				alertdialog("Status", response_Results);
			}
		}
		}.execute();

	}

	public void handleDecode(com.google.zxing.Result rawResult, Bitmap barcode) {
		
	}

	/**
	 * Blocks scanning once the stamp card is full: restaurantReward is the number of stamps needed
	 * and myRewards the number held. With "10" and "10.0" the reward prompt shows; with "10" and
	 * "7.0" the scanner opens with the credentials and ids, and its result returns under
	 * QRCODE_SCAN.
	 */
	public void QRCodeCheckin_click(View v) {

		int requiredRewards = Integer.parseInt(restaurantReward);
		int currentRewards = 0;
		
		if (checkIfNumber(myRewards)) {
			currentRewards = (int) Double.parseDouble(myRewards);
		}

		if (currentRewards >= requiredRewards) {
			AlertDialog.Builder alert_box = new AlertDialog.Builder(
					DealDetail.this);
			alert_box.setIcon(R.drawable.app_icon);
			alert_box.setTitle("Redeem Rewards");
			alert_box
					.setMessage("Congratulations! Please redeem your reward first to earn more stamps.");
			alert_box.setPositiveButton("Ok", null);
			alert_box.show();
		} else {
			Intent intent = new Intent(DealDetail.this,
					CaptureActivity.class);
			intent.putExtra("merchantId", deal_merchantId);
			intent.putExtra("requestType", "checkin");
			intent.putExtra("username", username);
			intent.putExtra("authKey", authtoken);
			intent.putExtra("branchId", deal_deal_branchId);
			startActivityForResult(intent, QRCODE_SCAN);
		}
	}	
	/**
	 * Loads the restaurant detail by phone number. doInBackground stores the reply fields in
	 * activity fields and posts the program-type visibility to the UI thread. onPostExecute then
	 * fills texts, card art, favourite and check-in buttons, and the progress bar or stamps, so
	 * every field it reads must be set before doInBackground returns.
	 */
	class DealDetail_JSON_background extends AsyncTask<Void, String, Void> {
		int i = 0;

		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_CONNECTING);
		}

		@SuppressLint({ "NewApi", "NewApi" })
		@Override
		protected Void doInBackground(Void... unused) {

			JSONObject jSONObject = new JSONObject();
			try {

				jSONObject.put("requestType", "restaurantDetail");
				jSONObject.put("username", username);
				jSONObject.put("authKey", authtoken);
				jSONObject.put("searchType", "phone");
				jSONObject.put("restaurantId", "0");
				// The restaurant is identified by the phone number from the intent extras, and
				// restaurantId is sent as "0".
				jSONObject.put("phoneNumber", deal_restaurantPhone);

				jSONObjectResponse = new HttpClientHelper().SendHttpPost(urlDetails,
						jSONObject);
				System.out.println("jSONObjectResponse(Deal Details)"
						+ jSONObjectResponse);

				if (jSONObjectResponse != null) {

					result = Integer.parseInt(jSONObjectResponse.get(
							"responseCode").toString());
					responseResults = jSONObjectResponse.get(
							"restaurantResults").toString();
					// Only a 100 reply is read for detail fields. JSONObject.get throws
					// JSONException for an absent key, which skips every assignment after it and
					// jumps to the catch below.
					if (result == 100) {

						myRewards = jSONObjectResponse.get("myRewards")
								.toString();
						if (myRewards == null) {
							myRewards = "0";
						}

						rewardLimitStr = jSONObjectResponse.get(
								"rewardRedeemAmount").toString();

						restaurantDealInfo = jSONObjectResponse.get(
								"restaurantDealInfo").toString();

						restaurantRewardInfo = jSONObjectResponse.get(
								"rewardInfo").toString();
						

						restaurantReward = jSONObjectResponse.get(
								"restaurantReward").toString();

						restaurantIsFavorite = jSONObjectResponse.get(
								"restaurantIsFavorite").toString();

						restaurantFacebookID = jSONObjectResponse.get(
								"restaurantFacebookID").toString();

						BusinessHours = jSONObjectResponse
								.get("BusinessHours").toString();

						CuisineTypes = jSONObjectResponse.get("CuisineTypes")
								.toString();

						restaurantLink = jSONObjectResponse
								.get("restaurantLink").toString();


						programType = jSONObjectResponse.get("programType")
								.toString();

						System.out.println("programType: " + programType);
						// Views may only be touched on the UI thread.
						runOnUiThread(new Runnable() { public void run() {
						// This block runs later on the UI thread while parsing continues here. It
						// reads only programType, restaurantRewardInfo and restaurantLink, which
						// are all set above.
						title_desc.setText(restaurantRewardInfo);
						Deal_web_address.setText(restaurantLink);

						// An empty programType hides every reward widget and leaves the plain
						// check-in button, share and arrow visible. "dealsOnlyReward" hides the
						// same widgets but leaves share and arrow as they were.
						if (programType.equals("")) {
							detail_layout_relative2.setVisibility(View.GONE);
							stamp_redeem.setVisibility(View.GONE);
							stamp_row1.setVisibility(View.GONE);
							stamp_row2.setVisibility(View.GONE);
							toggle_relative.setVisibility(View.GONE);
							dealdetail_price_relative
									.setVisibility(View.GONE);
							dealdetail_price_title_relative
							.setVisibility(View.GONE);
							progress_bar.setVisibility(View.GONE);

							deal_text_1.setVisibility(View.GONE);

							deal_text_2.setVisibility(View.GONE);

							deal_share.setVisibility(View.VISIBLE);

							deal_arrow.setVisibility(View.VISIBLE);
							dealdetail_receipt_button
									.setVisibility(View.GONE);
							dealdetail_check_button.setVisibility(View.GONE);
							qrcode_checkin_button.setVisibility(View.GONE);
							dealdetail_empty_checkin_btn
									.setVisibility(View.VISIBLE);

					}
					if (programType.equals("dealsOnlyReward")) {
						detail_layout_relative2.setVisibility(View.GONE);
						stamp_redeem.setVisibility(View.GONE);
						stamp_row1.setVisibility(View.GONE);
						stamp_row2.setVisibility(View.GONE);
						toggle_relative.setVisibility(View.GONE);
						dealdetail_price_relative
								.setVisibility(View.GONE);
						dealdetail_price_title_relative
						.setVisibility(View.GONE);

						progress_bar.setVisibility(View.GONE);
						deal_text_1.setVisibility(View.GONE);

						deal_text_2.setVisibility(View.GONE);

						dealdetail_receipt_button
								.setVisibility(View.GONE);
						dealdetail_check_button.setVisibility(View.GONE);
						qrcode_checkin_button.setVisibility(View.GONE);
						dealdetail_empty_checkin_btn
								.setVisibility(View.VISIBLE);

					}
						// "qrcodeStampReward", matched ignoring case, swaps the receipt and check
						// buttons for the QR check-in button. Any other type not listed, such as
						// "percentageReward", shows the check and receipt buttons.
						if (programType != null
								&& programType
										.equalsIgnoreCase("qrcodeStampReward")) {
							qrcode_checkin_button.setVisibility(View.VISIBLE);
							dealdetail_check_button.setVisibility(View.GONE);
							dealdetail_receipt_button.setVisibility(View.GONE);
							toggle_relative.setVisibility(View.GONE);
						} else
						
						if (programType.equals("dealsOnlyReward")) {
							detail_layout_relative2.setVisibility(View.GONE);
							stamp_redeem.setVisibility(View.GONE);
							stamp_row1.setVisibility(View.GONE);
							stamp_row2.setVisibility(View.GONE);
							toggle_relative.setVisibility(View.GONE);
							dealdetail_price_relative.setVisibility(View.GONE);
							dealdetail_price_title_relative.setVisibility(View.GONE);

							progress_bar.setVisibility(View.GONE);
							deal_text_1.setVisibility(View.GONE);

							deal_text_2.setVisibility(View.GONE);

							dealdetail_receipt_button.setVisibility(View.GONE);
							dealdetail_check_button.setVisibility(View.GONE);
							qrcode_checkin_button.setVisibility(View.GONE);
							dealdetail_empty_checkin_btn.setVisibility(View.VISIBLE);

						} else if (programType.equals("")) {
							detail_layout_relative2.setVisibility(View.GONE);
							stamp_redeem.setVisibility(View.GONE);
							stamp_row1.setVisibility(View.GONE);
							stamp_row2.setVisibility(View.GONE);
							toggle_relative.setVisibility(View.GONE);
							dealdetail_price_relative.setVisibility(View.GONE);
							dealdetail_price_title_relative.setVisibility(View.GONE);

							progress_bar.setVisibility(View.GONE);
							deal_text_1.setVisibility(View.GONE);

							deal_text_2.setVisibility(View.GONE);

							deal_share.setVisibility(View.VISIBLE);

							deal_arrow.setVisibility(View.VISIBLE);
							dealdetail_receipt_button.setVisibility(View.GONE);
							dealdetail_check_button.setVisibility(View.GONE);
							qrcode_checkin_button.setVisibility(View.GONE);
							dealdetail_empty_checkin_btn
									.setVisibility(View.VISIBLE);
						} else {

							dealdetail_check_button.setVisibility(View.VISIBLE);
							dealdetail_receipt_button
									.setVisibility(View.VISIBLE);
							qrcode_checkin_button.setVisibility(View.GONE);

						}
						}});

						restaurantCheckIn = jSONObjectResponse.get(
								"restaurantCheckIn").toString();

						checkinId = jSONObjectResponse.get("checkinId")
								.toString();

						FoodFeedback = jSONObjectResponse.get("FoodFeedback")
								.toString();

						ServiceFeedback = jSONObjectResponse.get(
								"ServiceFeedback").toString();

						LogoImage = jSONObjectResponse.get("LogoImage")
								.toString();
						
						

						// Coordinates that are missing or not numbers set both values to 0, so
						// distance checks are then made against 0,0.
						try {
							restaurantLatitude = Double
									.parseDouble(jSONObjectResponse.get(
											"restaurantLatitude").toString());
							restaurantLongitude = Double
									.parseDouble(jSONObjectResponse.get(
											"restaurantLongitude").toString());
						} catch (Exception e) {

							restaurantLatitude = 0;

							restaurantLongitude = 0;

						}

						// A missing card id becomes a string that matches none of the
						// loyalty_card_ names, so onPostExecute falls through to the default
						// background.
						if (jSONObjectResponse.has("restaurantLoyaltyCardId")) {

							restaurantLoyaltyCardId = jSONObjectResponse
									.optString("restaurantLoyaltyCardId", null);
						} else {

							restaurantLoyaltyCardId = "asdf";
						}

						// The text after the first "base64," marker is trimmed and decoded. A
						// LogoImage without that marker splits into a single element.
						if (!jSONObjectResponse.get("LogoImage").toString()
								.equals("")) {

							// The logo arrives as a data URI; keep only the Base64 payload
							String[] arr = jSONObjectResponse.get("LogoImage")
									.toString().split("base64,");

							imageAsBytes = Base64
									.decode(arr[1].trim().getBytes());
						}

					}

				}

			} catch (JSONException e) {
				// A JSON error or a decode IOException only prints the trace. Fields not yet
				// reached keep their previous values, and onPostExecute still runs.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Returns 0.0 for null or non-numeric text instead of throwing; "3.5" gives 3.5 and "abc"
		 * gives 0.0.
		 */
		public double parseDoubleSafely(String str) {
			double result = 0.0;
			try {
				result = Double.parseDouble(str);
			} catch (NullPointerException e) {
			} catch (NumberFormatException e) {
			}
			return result;
		}

		@Override
		protected void onPostExecute(Void unused) {

			// The connecting dialog is dismissed first, so every outcome below, including the
			// error alerts, appears without it.
			dismissDialog(DIALOG_CONNECTING);
			if (jSONObjectResponse != null) {
				if (result == 100) {
					detail.setVisibility(View.VISIBLE);
					// Only ids 1 to 9 are mapped here. Any other value, including the one set when
					// the key is missing, gets the default card background.
					if (restaurantLoyaltyCardId.equals("loyalty_card_1")) {
						Layout_First
								.setBackgroundResource(R.drawable.loyalty_card_1_back_x);
					} else if (restaurantLoyaltyCardId.equals("loyalty_card_2")) {
						Layout_First
								.setBackgroundResource(R.drawable.loyalty_card_2_back_x);
					} else if (restaurantLoyaltyCardId.equals("loyalty_card_3")) {
						Layout_First
								.setBackgroundResource(R.drawable.loyalty_card_3_back_x);
					} else if (restaurantLoyaltyCardId.equals("loyalty_card_4")) {
						Layout_First
								.setBackgroundResource(R.drawable.loyalty_card_4_back_x);
					} else if (restaurantLoyaltyCardId.equals("loyalty_card_5")) {
						Layout_First
								.setBackgroundResource(R.drawable.loyalty_card_5_back_x);
					} else if (restaurantLoyaltyCardId.equals("loyalty_card_6")) {
						Layout_First
								.setBackgroundResource(R.drawable.loyalty_card_6_back_x);
					} else if (restaurantLoyaltyCardId.equals("loyalty_card_7")) {
						Layout_First
								.setBackgroundResource(R.drawable.loyalty_card_7_back_x);
					} else if (restaurantLoyaltyCardId.equals("loyalty_card_8")) {
						Layout_First
								.setBackgroundResource(R.drawable.loyalty_card_8_back_x);
					} else if (restaurantLoyaltyCardId.equals("loyalty_card_9")) {
						Layout_First
								.setBackgroundResource(R.drawable.loyalty_card_9_back_x);

					} else {
						Layout_First
								.setBackgroundResource(R.drawable.loyalty_card_backb);
					}

					// Only the button that does not apply is hidden: "NO" hides remove and "YES"
					// hides add. Any other value leaves both buttons visible.
					if (restaurantIsFavorite.equals("NO")) {
						
						remove_button.setVisibility(View.GONE);
					}

					else if (restaurantIsFavorite.equals("YES")) {

						add_fav_button.setVisibility(View.GONE);


					}

					// An empty or "NO" check-in status hides the receipt button, and "YES" hides
					// the check-in button.
					if (restaurantCheckIn.equals("NO")
							|| restaurantCheckIn.length() == 0) {

						dealdetail_receipt_button.setVisibility(View.GONE);

					} else if (restaurantCheckIn.equals("YES")) {

						dealdetail_check_button.setVisibility(View.GONE);

					}

					// Shows only the first deal, cut to 33 characters plus "...." when it is
					// longer than 34. A single deal of 34 characters or fewer still gets "...."
					// appended, and empty deal text is then replaced by "No deals available".
					String fullContainsSub = "@@";
					boolean fullContains = restaurantDealInfo.toUpperCase()
							.indexOf(fullContainsSub.toUpperCase()) != -1;

					if (fullContains == true) {
						String delimiter = "@@";
						String[] deals;

						// split takes a regex, but "@@" has no special characters, so it splits on
						// the literal pair: "A@@B" gives "A" and "B".
						deals = restaurantDealInfo.split(delimiter);

						Log.i("for if", "" + deals[0].toString());

						if (deals[0].length() > 34) {

							dealdetail_descr.setText(new StringBuilder(
									String.valueOf(deals[0].substring(0, 33)))
									.append("....").toString());

						} else {
							dealdetail_descr.setText(deals[0]);

						}

					} else {
						if (restaurantDealInfo.length() > 34) {
							dealdetail_descr.setText(new StringBuilder(
									String.valueOf(restaurantDealInfo.substring(
											0, 33))).append("....").toString());
						} else {
							dealdetail_descr.setText(new StringBuilder(
									String.valueOf(restaurantDealInfo)).append(
									"....").toString());

						}

					}
					if (restaurantDealInfo.equals(""))
						dealdetail_descr.setText("No deals available");
					// Shows restaurantReward with a percent sign, so "10" becomes "10%".
					deal_percentage_text.setText(new StringBuilder(
							String.valueOf(restaurantReward)).append("%")
							.toString());

					
					// The decoded bytes were stored by doInBackground under the same non-empty
					// LogoImage test.
					if (!LogoImage.equals("")) {
						restaurant_logo.setImageBitmap(BitmapFactory.decodeByteArray(
								imageAsBytes, 0, imageAsBytes.length));
					}


					// The percentage program shows the earned amount in dollars with two decimals
					// through round(String), so "7.5" appears as "$7.50". "No Rewards" shows
					// "$0.00", and any other non-numeric value leaves the price unchanged and
					// skips the progress bar.
					if (programType.equals("percentageReward")) {
						stamp_redeem.setVisibility(View.INVISIBLE);

						if (myRewards.equals("No Rewards")) {
							
							dealdetail_price.setText("$0.00");						

						} else
							if (checkIfNumber(myRewards)) {
							dealdetail_price.setText("$" + round(myRewards));
						}

						detail_layout_relative2.setVisibility(View.GONE);

						if (checkIfNumber(myRewards)) {
						setProgressBar();
					}

					} else if (programType.equals("qrcodeStampReward")
							|| programType.equals("frequecyStampReward")) {
						// Both stamp programs start with a transparent, unclickable redeem image;
						// setStamps enables it once the card is full.
						stamp_redeem.setVisibility(View.VISIBLE);

						stamp_redeem
								.setBackgroundResource(R.drawable.redeem_transparent);

						stamp_redeem.setClickable(false);

						setStamps();

					} else if (programType.equals("dealsOnlyReward")) {
						detail_layout_relative2.setVisibility(View.GONE);
						stamp_redeem.setVisibility(View.GONE);
						stamp_row1.setVisibility(View.GONE);
						stamp_row2.setVisibility(View.GONE);
						toggle_relative.setVisibility(View.GONE);
						dealdetail_price_relative
								.setVisibility(View.GONE);
						dealdetail_price_title_relative.setVisibility(View.GONE);

						progress_bar.setVisibility(View.GONE);
						deal_text_1.setVisibility(View.GONE);

						deal_text_2.setVisibility(View.GONE);

						dealdetail_receipt_button.setVisibility(View.GONE);
						dealdetail_check_button.setVisibility(View.GONE);
						qrcode_checkin_button.setVisibility(View.GONE);
						dealdetail_empty_checkin_btn
								.setVisibility(View.VISIBLE);

					} else
						if (programType.equals("")) {
						detail_layout_relative2.setVisibility(View.GONE);
						stamp_redeem.setVisibility(View.GONE);
						stamp_row1.setVisibility(View.GONE);
						stamp_row2.setVisibility(View.GONE);
						toggle_relative.setVisibility(View.GONE);
						dealdetail_price_relative.setVisibility(View.GONE);
						dealdetail_price_title_relative.setVisibility(View.GONE);
						progress_bar.setVisibility(View.GONE);

						deal_text_1.setVisibility(View.GONE);

						deal_text_2.setVisibility(View.GONE);

						deal_share.setVisibility(View.VISIBLE);

						deal_arrow.setVisibility(View.VISIBLE);
						dealdetail_receipt_button.setVisibility(View.GONE);
						dealdetail_check_button.setVisibility(View.GONE);
						qrcode_checkin_button.setVisibility(View.GONE);
						dealdetail_empty_checkin_btn.setVisibility(View.VISIBLE);
					}

					// Prepares both card faces from the final reply, so later taps and swipes show
					// the right art and text.
					dealdetail_check1_swipe();

					dealdetail_check2_swipe();

				}

				else if (result == 101) {
					// A 101 reply shows the server's text and closes this screen when
					// acknowledged. Codes other than 100 and 101 show nothing.
					AlertDialog.Builder alert_box = new AlertDialog.Builder(
							DealDetail.this);
					alert_box.setIcon(R.drawable.app_icon);
					alert_box.setTitle("Deals Alert");
					alert_box.setMessage(responseResults).setCancelable(false);
					alert_box.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int id) {
									finish();
								}
							});
					alert_box.show();
				}
			} else
				if (jSONObjectResponse == null) {
				// A null reply means the request failed, and the alert closes this screen when
				// acknowledged.
				AlertDialog.Builder alert_box = new AlertDialog.Builder(DealDetail.this);
				alert_box.setTitle("Deals Alert");
				alert_box.setMessage("Invalid Response From server")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int id) {
										finish();
									}
								});
				alert_box.show();
			}
		}
	}

	/**
	 * Turns horizontal flings into card flips. Right-to-left shows the next face with the left
	 * slide animations, and left-to-right shows the previous one. A fling from x=400 to x=250 that
	 * drifts 80 px vertically at 500 px/s flips forward; the same fling drifting 300 px vertically
	 * is ignored.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
					return false;
				}
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					viewFlipper.setInAnimation(slideLeftIn);
					viewFlipper.setOutAnimation(slideLeftOut);
					viewFlipper.showNext();

					// The dots follow Layout_First's visibility, which the check click handlers
					// set, not the flipper's current child.
					if (Layout_First.getVisibility() == View.VISIBLE) {
						SecondDot.setImageResource(R.drawable.check_mask);
						FirstDot.setImageResource(R.drawable.check_green);

					}

					else {
						SecondDot.setImageResource(R.drawable.check_green);
						FirstDot.setImageResource(R.drawable.check_mask);

					}

				}

				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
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

			}
			// The fling is always reported as unhandled, and any exception thrown above, for
			// example on a null start event, is swallowed.
			return false;
		}
	}

	/**
	 * One-button alert used for status and error messages, with the app icon and the given title
	 * and text.
	 */
	public void alertdialog(String title, String Msg) {
		AlertDialog.Builder alert_box = new AlertDialog.Builder(DealDetail.this);
		alert_box.setIcon(R.drawable.app_icon);
		alert_box.setTitle(title);
		alert_box.setMessage(Msg);
		alert_box.setPositiveButton("Ok", null);
		alert_box.show();
	}
	
	/**
	 * Returns true when Double.parseDouble accepts the text, so "3.0", "7" and " 2 " pass while
	 * "No Rewards" and "Unknown" fail. Only NumberFormatException is mapped to false.
	 */
	public boolean checkIfNumber(String in) {

		boolean isNumber = true;

		try {
			Double.parseDouble(in);

		} catch (NumberFormatException e) {
			isNumber = false;

		}
		return isNumber;
	}



	/**
	 * Offers camera or gallery. The camera intent carries no output path, so its result is a
	 * thumbnail bitmap in the extras, handled under CAPTURE_WITH_LISTENER; the gallery chooser
	 * returns a content URI under SELECT_PICTURE.
	 */
	public void add_receipt_click(View v) {

		final CharSequence[] items = { "Use Camera", "Select From Gallery" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Enter Your Option");
		builder.setIcon(R.drawable.app_icon);

		builder.setSingleChoiceItems(items, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {

						if (item == 0) {
							dialog.cancel();

							new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
									.putExtra(
											MediaStore.EXTRA_VIDEO_QUALITY, 1);
							Intent cameraIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							startActivityForResult(cameraIntent,
									CAPTURE_WITH_LISTENER);
						} else if (item == 1) {
							dialog.cancel();
							Intent intent = new Intent();

							intent.setType("image/*");
							intent.setAction(Intent.ACTION_GET_CONTENT);

							startActivityForResult(
									Intent.createChooser(intent,
											"Select Picture"), SELECT_PICTURE);
						}

					}
				});

		builder.setPositiveButton("Cancel", null);
		builder.show();
	}

	/**
	 * Plain check-in for programs without stamps or receipts. The demo restaurant skips the
	 * location test; any other restaurant needs a known fix within 0.31 miles, about half a
	 * kilometre, of the stored coordinates. Success hides the check-in button and shows the
	 * receipt button, and 101 shows the server's message.
	 */
	public void empty_checkin_click(View v) {
		
		if (deal_restaurantName.equals("Demo Restaurant")) {

			new AsyncTask<Void, Void, Void>() {
			int result = 0;
			String response_Results = null;
			JSONObject jSONObjectResponse = null;
			protected Void doInBackground(Void... unused) {
			JSONObject jSONObject = new JSONObject();
				try {
					jSONObject.put("requestType", "checkin");
					jSONObject.put("username", username);
					jSONObject.put("authKey", authtoken);
					jSONObject.put("merchantId", deal_merchantId);
					jSONObject.put("branchId", deal_deal_branchId);

					jSONObjectResponse = new HttpClientHelper().SendHttpPost(checkIn_URL,
							jSONObject);
					System.out
							.println("jSONObjectResponse(Chekin) :"
									+ jSONObjectResponse);

					if (jSONObjectResponse != null) {
						result = Integer.parseInt(jSONObjectResponse.get(
								"responseCode").toString());
						checkinId = jSONObjectResponse.get("checkinId")
								.toString();
						response_Results = jSONObjectResponse.get(
								"restaurantResults").toString();
					}
					else
				{
					// A null reply sets result to 1, so only the network error alert appears.
					result = 1;
					checkinId = "12345";
					response_Results = "a";
				}



				} catch (JSONException e) {
					e.printStackTrace();
				}
			return null;
			}

			protected void onPostExecute(Void unused) {
				if(jSONObjectResponse == null)
				{
					AlertDialog.Builder alert_box = new AlertDialog.Builder(DealDetail.this);
						alert_box.setIcon(R.drawable.app_icon);
					alert_box.setTitle("Deal Alert");
					alert_box.setMessage("Network Error");
						alert_box.setPositiveButton("Ok", null);
						alert_box.show();
			}

			if (result == 100) {
				dealdetail_check_button.setVisibility(View.GONE);
				dealdetail_receipt_button.setVisibility(View.VISIBLE);
					AlertDialog.Builder alert_box = new AlertDialog.Builder(
						DealDetail.this);
					alert_box.setIcon(R.drawable.app_icon);
					alert_box.setTitle("Check-in Done");
				alert_box
						.setMessage("Thanks for checking in. Enjoy the deals.");
					alert_box.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					alert_box.show();

			} else if(result == 101) {
				alertdialog("Status", response_Results);
			}
			}
			}.execute();
			
		} else if (location != null) {

			lat = location.getLatitude();
			lng = location.getLongitude();

			double dist = distFrom(lat, lng, restaurantLatitude,
					restaurantLongitude);

			// distFrom returns miles, so 0.31 here is a distance in miles.
			if (dist <= 0.31) {

				new AsyncTask<Void, Void, Void>() {
				int result = 0;
				String response_Results = null;
				JSONObject jSONObjectResponse = null;

				protected Void doInBackground(Void... unused) {
				JSONObject jSONObject = new JSONObject();
					try {
						jSONObject.put("requestType", "checkin");
						jSONObject.put("username", username);
						jSONObject.put("authKey", authtoken);
						jSONObject.put("merchantId", deal_merchantId);
						jSONObject.put("branchId", deal_deal_branchId);

						jSONObjectResponse = new HttpClientHelper().SendHttpPost(checkIn_URL,
								jSONObject);
						if (jSONObjectResponse != null) {
							result = Integer.parseInt(jSONObjectResponse.get(
									"responseCode").toString());
							checkinId = jSONObjectResponse.get("checkinId")
									.toString();

							response_Results = jSONObjectResponse.get(
									"restaurantResults").toString();
						}
						else
				{
					result = 1;
					checkinId = "12345";
					response_Results = "a";
				}



					} catch (JSONException e) {
						e.printStackTrace();
					}
				return null;
				}

				protected void onPostExecute(Void unused) {
					if(jSONObjectResponse == null)
					{
						AlertDialog.Builder alert_box = new AlertDialog.Builder(DealDetail.this);
							alert_box.setIcon(R.drawable.app_icon);
						alert_box.setTitle("DeaL Alert");
						alert_box.setMessage("Network Error");
							alert_box.setPositiveButton("Ok", null);
							alert_box.show();
				}

				if (result == 100) {

					dealdetail_check_button.setVisibility(View.GONE);
					dealdetail_receipt_button.setVisibility(View.VISIBLE);
					AlertDialog.Builder alert_box = new AlertDialog.Builder(
							DealDetail.this);
					alert_box.setIcon(R.drawable.app_icon);
					alert_box.setTitle("Status");
					alert_box
							.setMessage("Thanks for checking in. Enjoy the deals.");
					alert_box.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								

									dialog.dismiss();
								}
							});
					alert_box.show();
				} else if(result == 101) {
					alertdialog("Status", response_Results);
				}
				}
				}.execute();
			} else {
				alertdialog("Check in Alert",
						"You are away from this merchant");
			}

		} else {

			AlertDialog.Builder alert_box = new AlertDialog.Builder(DealDetail.this);
			alert_box.setIcon(R.drawable.app_icon);
			alert_box.setTitle("Location");
			alert_box.setMessage("Location not found");
			alert_box.setPositiveButton("Ok", null);
			alert_box.show();
		}

	}

	/**
	 * Check-in for receipt-based programs, with the same location rules as empty_checkin_click.
	 * After the server accepts, acknowledging the alert relaunches this activity with the same
	 * deal extras and finishes this instance, so the screen reloads through a fresh details
	 * request.
	 */
	public void checkin_click(View v) {
		
		if (deal_restaurantName.equals("Demo Restaurant")) {

			new AsyncTask<Void, Void, Void>() {
			int result = 0;
			String response_Results = null;
			JSONObject jSONObjectResponse = null;
			protected Void doInBackground(Void... unused) {
			JSONObject jSONObject = new JSONObject();
				try {
					jSONObject.put("requestType", "checkin");
					jSONObject.put("username", username);
					jSONObject.put("authKey", authtoken);
					jSONObject.put("merchantId", deal_merchantId);
					jSONObject.put("branchId", deal_deal_branchId);

					jSONObjectResponse = new HttpClientHelper().SendHttpPost(checkIn_URL,
							jSONObject);

					System.out
							.println("jSONObjectResponse(Chekin DealsOnly) :"
									+ jSONObjectResponse);

					if (jSONObjectResponse != null) {
						result = Integer.parseInt(jSONObjectResponse.get(
								"responseCode").toString());
						checkinId = jSONObjectResponse.get("checkinId")
								.toString();
						response_Results = jSONObjectResponse.get(
								"restaurantResults").toString();
					}
					else
				{
					result = 1;
					checkinId = "12345";
					response_Results = "a";
				}



				} catch (JSONException e) {
					e.printStackTrace();
				}
			return null;
			}

			protected void onPostExecute(Void unused) {
				if(jSONObjectResponse == null)
				{
					AlertDialog.Builder alert_box = new AlertDialog.Builder(DealDetail.this);
						alert_box.setIcon(R.drawable.app_icon);
					alert_box.setTitle("Deal Alert");
					alert_box.setMessage("Network Error");
						alert_box.setPositiveButton("Ok", null);
						alert_box.show();
			}

			// On demo success the screen switches to the plain check-in button before the reload.
			if (result == 100) {
				dealdetail_check_button.setVisibility(View.GONE);
				dealdetail_receipt_button.setVisibility(View.GONE);
				dealdetail_empty_checkin_btn.setVisibility(View.VISIBLE);

				AlertDialog.Builder alert_box = new AlertDialog.Builder(
						DealDetail.this);
				alert_box.setIcon(R.drawable.app_icon);
				alert_box.setTitle("Check-in Done");
				alert_box
						.setMessage("Please add receipt \nin 24 hours to earn Perks.");
				alert_box.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								Intent intent = new Intent(DealDetail.this,
										DealDetail.class);

								intent.putExtra("deal_restaurantAddressline1",
										deal_restaurantAddressline1);
								intent.putExtra("deal_dealFlag", deal_dealFlag);
								intent.putExtra("deal_restaurantCity",
										deal_restaurantCity);
								intent.putExtra("deal_restaurantName",
										deal_restaurantName);
								intent.putExtra("deal_deal_branchId",
										deal_deal_branchId);
								intent.putExtra("deal_restaurantPhone",
										deal_restaurantPhone);
								intent.putExtra("deal_restaurantState",
										deal_restaurantState);
								intent.putExtra("deal_merchantId",
										deal_merchantId);
								intent.putExtra("deal_dealInfo",
										deal_dealInfo);
								intent.putExtra("tab_icon_status",
										tab_icon_status);
								startActivity(intent);
								dialog.dismiss();
								finish();
							}
						});
				alert_box.show();
			} else if(result == 101) {
				alertdialog("Status", response_Results);
			}
			}
			}.execute();
			
			
		} else if (location != null) {

			lat = location.getLatitude();
			lng = location.getLongitude();
			double dist = distFrom(lat, lng, restaurantLatitude,
					restaurantLongitude);

			if (dist <= 0.31) {

				new AsyncTask<Void, Void, Void>() {
				int result = 0;
				String response_Results = null;
				JSONObject jSONObjectResponse = null;

				protected Void doInBackground(Void... unused) {
				JSONObject jSONObject = new JSONObject();
					try {
						jSONObject.put("requestType", "checkin");
						jSONObject.put("username", username);
						jSONObject.put("authKey", authtoken);
						jSONObject.put("merchantId", deal_merchantId);
						jSONObject.put("branchId", deal_deal_branchId);

						jSONObjectResponse = new HttpClientHelper().SendHttpPost(checkIn_URL,
								jSONObject);
						if (jSONObjectResponse != null) {
							result = Integer.parseInt(jSONObjectResponse.get(
									"responseCode").toString());
							checkinId = jSONObjectResponse.get("checkinId")
									.toString();

							response_Results = jSONObjectResponse.get(
									"restaurantResults").toString();
						}
						else
				{
					result = 1;
					checkinId = "12345";
					response_Results = "a";
				}



					} catch (JSONException e) {
						e.printStackTrace();
					}
				return null;
				}

				protected void onPostExecute(Void unused) {
					if(jSONObjectResponse == null)
					{
						AlertDialog.Builder alert_box = new AlertDialog.Builder(DealDetail.this);
							alert_box.setIcon(R.drawable.app_icon);
						alert_box.setTitle("DeaL Alert");
						alert_box.setMessage("Network Error");
							alert_box.setPositiveButton("Ok", null);
							alert_box.show();
				}

				if (result == 100) {

					dealdetail_check_button.setVisibility(View.GONE);
					dealdetail_receipt_button.setVisibility(View.VISIBLE);
					AlertDialog.Builder alert_box = new AlertDialog.Builder(
							DealDetail.this);
					alert_box.setIcon(R.drawable.app_icon);
					alert_box.setTitle("Status");
					alert_box
							.setMessage("Please add receipt \nin 24 hours to earn Perks.");
					alert_box.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									Intent intent = new Intent(DealDetail.this,
											DealDetail.class);

									intent.putExtra(
											"deal_restaurantAddressline1",
											deal_restaurantAddressline1);
									intent.putExtra("deal_dealFlag",
											deal_dealFlag);
									intent.putExtra("deal_restaurantCity",
											deal_restaurantCity);
									intent.putExtra(
											"deal_restaurantName",
											deal_restaurantName);
									intent.putExtra(
											"deal_deal_branchId",
											deal_deal_branchId);
									intent.putExtra(
											"deal_restaurantPhone",
											deal_restaurantPhone);
									intent.putExtra(
											"deal_restaurantState",
											deal_restaurantState);
									intent.putExtra("deal_merchantId",
											deal_merchantId);
									intent.putExtra("deal_dealInfo",
											deal_dealInfo);
									intent.putExtra("tab_icon_status",
											tab_icon_status);
									startActivity(intent);
									dialog.dismiss();
									finish();
								}
							});
					alert_box.show();
				} else if(result == 101) {
					alertdialog("Status", response_Results);
				}
				}
				}.execute();
			} else {
					// Shown when the fix is farther than 0.31 miles from the restaurant's stored
					// coordinates.
					alertdialog(
							"Check-in Not Complete",
							"It appears you're not at the business location. Please go to the business to check in.");
			}

		} else {
			AlertDialog.Builder alert_box = new AlertDialog.Builder(DealDetail.this);
			alert_box.setIcon(R.drawable.app_icon);
			alert_box.setTitle("Location");
			alert_box.setMessage("Location not found");
			alert_box.setPositiveButton("Ok", null);
			alert_box.show();
		}

	}

	/**
	 * Every result is first offered to the Facebook object, so a login started from
	 * facebook_button_onclick can complete. Only RESULT_OK results reach the switch, and a
	 * cancelled camera capture tells _iem to ignore camera events.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mFacebook.authorizeCallback(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case SELECT_PICTURE:
				if (data != null)
					{
					Uri selectedImageUri = data.getData();

					// getPath turns the gallery URI into a file path through the MediaStore DATA
					// column, and the image is forwarded only if that file exists.
					selectedImagePath = getPath(selectedImageUri);

					if (selectedImagePath != null) {
						imgFile = new File(selectedImagePath);
					}

					if (selectedImagePath != null && imgFile.exists()) {

							Intent intent = new Intent(DealDetail.this,
								Browse_Gallery_image.class);
						intent.putExtra("photomerchant", deal_merchantId);
						intent.putExtra("photobranch", deal_deal_branchId);
						intent.putExtra("checkinId", checkinId);
						intent.putExtra("programType", programType);
						intent.putExtra("gal_restaurantAddressline1",
								deal_restaurantAddressline1);
						intent.putExtra("gal_dealFlag", deal_dealFlag);
						intent.putExtra("gal_restaurantCity",
								deal_restaurantCity);
						intent.putExtra("gal_restaurantName",
								deal_restaurantName);
						intent.putExtra("gal_restaurantPhone",
								deal_restaurantPhone);
						intent.putExtra("gal_restaurantState",
								deal_restaurantState);
						intent.putExtra("gal_dealInfo", deal_dealInfo);
						intent.putExtra("tab_icon_status", tab_icon_status);
						intent.putExtra("selectedImagePath",
								selectedImagePath);
						startActivityForResult(intent, GET_CODE);
					}

				} else {

					AlertDialog.Builder alert_box = new AlertDialog.Builder(
							DealDetail.this);
					alert_box.setIcon(R.drawable.app_icon);
					alert_box.setTitle("Image");
						alert_box.setMessage("Image location not found.");
					alert_box.setPositiveButton("Ok", null);
					alert_box.show();

				}

					// This screen closes after any gallery result, whether or not an image was
					// forwarded.
					finish();
				break;

			// Forwards the image at outputFileUri to the edit screen, so outputFileUri must be set
			// before this result arrives; this screen then closes.
			case TAKE_PICTURE:

				Intent intent = new Intent(DealDetail.this,
						edit_PhotoCaptureExample.class);
					intent.putExtra("photomerchant", deal_merchantId);
				intent.putExtra("photobranch", deal_deal_branchId);
				intent.putExtra("checkinId", checkinId);
				intent.putExtra("programType", programType);
				intent.putExtra("cam_restaurantAddressline1",
						deal_restaurantAddressline1);
				intent.putExtra("cam_dealFlag", deal_dealFlag);
				intent.putExtra("cam_restaurantCity", deal_restaurantCity);
				intent.putExtra("cam_restaurantName", deal_restaurantName);
				intent.putExtra("cam_restaurantPhone", deal_restaurantPhone);
				intent.putExtra("cam_restaurantState", deal_restaurantState);
				intent.putExtra("cam_dealInfo", deal_dealInfo);
				intent.putExtra("tab_icon_status", tab_icon_status);
				intent.putExtra("camera_image_path", outputFileUri.getPath());
				startActivityForResult(intent, GET_CODE);
				finish();


					break;


			// The camera thumbnail is written to external storage, and its path is handed to
			// newImageAvailable, which opens the edit screen.
			case CAPTURE_WITH_LISTENER:
				Bitmap capturedImage = (Bitmap) data.getExtras().get("data");
				String path = saveToSDCard(capturedImage);
				newImageAvailable(path);
				break;

				// Any result with extras counts as a successful scan. The stamp count rises by one
				// locally, from "3.0" to "4.0", without a new details request. A non-numeric count
				// becomes "Unknown", which setStamps treats as zero stamps.
				case QRCODE_SCAN:
					Bundle extras = data.getExtras();
					if (extras != null) {
						AlertDialog.Builder alert_box = new AlertDialog.Builder(
								DealDetail.this);
						alert_box.setIcon(R.drawable.app_icon);
						alert_box.setTitle("Rewards Earned");
					alert_box.setMessage("Successfully Checked-in");
					alert_box.setPositiveButton("Ok", null);
					alert_box.show();
					try {
						myRewards = Double.toString(Double.parseDouble(myRewards) + 1);
					}

					catch (NumberFormatException e) {
							e.printStackTrace();
						myRewards = "Unknown";
					}
					setStamps();
				} else
				{
					AlertDialog.Builder alert_box = new AlertDialog.Builder(
							DealDetail.this);
						alert_box.setIcon(R.drawable.app_icon);
					alert_box.setTitle("QRCode Check-in Failed");
						alert_box.setPositiveButton("Ok", null);
					alert_box.show();
				}

				break;
				
			default:
				break;
				
				}
		} else if (resultCode == RESULT_CANCELED
				&& requestCode == CAPTURE_WITH_LISTENER) {
			_iem.ignoreCameraEvents();
		}

	}

	/**
	 * Returns the first row's DATA column for the URI, or null when the query yields no cursor.
	 * managedQuery ties the cursor to this activity's lifecycle.
	 */
	public String getPath(Uri uri) {

		String path = null;
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		}
		return path;
	}

	public void onBackDealDetailClick(View v) {
		finish();
	}

	/**
	 * Redemption for the percentage program. For the demo restaurant it opens Redeem directly, and
	 * only when progress_full is 1. Other restaurants need a fix and always get a confirmation
	 * dialog; within 0.31 miles the short text is used only when the bar is full, and farther away
	 * a warning about the merchant's location is added.
	 */
	public void progress_redeem(View v) {

		String distanceText = "";

		
		if (deal_restaurantName.equals("Demo Restaurant")) {
			if (progress_full == 1)
			{
			Intent intent = new Intent(DealDetail.this,
					Redeem.class);

			intent.putExtra("merchantId", deal_merchantId);
			intent.putExtra("branchId", deal_deal_branchId);
			intent.putExtra("myreward", myRewards);
			intent.putExtra("status", "1");
			intent.putExtra("checkinId", checkinId);
			intent.putExtra("programType", programType);
			intent.putExtra("gal_restaurantAddressline1",
					deal_restaurantAddressline1);
			intent.putExtra("gal_dealFlag", deal_dealFlag);
			intent.putExtra("gal_restaurantCity", deal_restaurantCity);
			intent.putExtra("gal_restaurantName", deal_restaurantName);
			intent.putExtra("gal_restaurantPhone", deal_restaurantPhone);
			intent.putExtra("gal_restaurantState", deal_restaurantState);
			intent.putExtra("gal_dealInfo", deal_dealInfo);
			intent.putExtra("tab_icon_status", tab_icon_status);
			intent.putExtra("rewardRedeemAmount", rewardLimitStr);

			startActivity(intent);
			}

		} else if (location != null) {
			AlertDialog.Builder alert_box = new AlertDialog.Builder(DealDetail.this);
			lat = location.getLatitude();
			lng = location.getLongitude();

			double dist = distFrom(lat, lng, restaurantLatitude,
					restaurantLongitude);

			distanceText = new StringBuilder(String.valueOf(Double.toString(dist)))
					.append(" ").append("Miles").toString();

			if (!getResources().getConfiguration().locale.getCountry()
					.equalsIgnoreCase("us"))
				distanceText = new StringBuilder(String.valueOf(Double.toString(dist)))
						.append(" ").append(" Km").toString();

			if (dist <= 0.31) {
				if (progress_full == 1)
				alert_box
						.setMessage("Once a redemption has been processed, it cannot be cancelled. Do you want to redeem now?");
			} else {
				alert_box
						.setMessage("You can redeem rewards only at the merchant's location. Once a redemption has been processed, it cannot be cancelled. Do you want to redeem now?");
			}

			alert_box.setIcon(R.drawable.app_icon);
			alert_box.setTitle("Confirm Redemption");
			alert_box.setPositiveButton("Redeem Now",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(DealDetail.this,
									Redeem.class);
							// NO_HISTORY keeps Redeem off the back stack once the user leaves it.
							intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

							intent.putExtra("merchantId", deal_merchantId);
							intent.putExtra("branchId", deal_deal_branchId);
							intent.putExtra("myreward", myRewards);
							intent.putExtra("status", "1");
							intent.putExtra("checkinId", checkinId);
							intent.putExtra("programType", programType);
							intent.putExtra("gal_restaurantAddressline1",
									deal_restaurantAddressline1);
							intent.putExtra("gal_dealFlag", deal_dealFlag);
							intent.putExtra("gal_restaurantCity",
									deal_restaurantCity);
							intent.putExtra("gal_restaurantName",
									deal_restaurantName);
							intent.putExtra("gal_restaurantPhone",
									deal_restaurantPhone);
							intent.putExtra("gal_restaurantState",
									deal_restaurantState);
							intent.putExtra("gal_dealInfo", deal_dealInfo);
							intent.putExtra("tab_icon_status", tab_icon_status);
							intent.putExtra("rewardRedeemAmount",
									rewardLimitStr);

							startActivity(intent);
						}
					});
			alert_box.setNegativeButton("Cancel", null);
			alert_box.show();

			

			} else {

			AlertDialog.Builder alert_box = new AlertDialog.Builder(DealDetail.this);
			alert_box.setIcon(R.drawable.app_icon);
			alert_box.setTitle("Location");
			alert_box.setMessage("Location not found");
			alert_box.setPositiveButton("Ok", null);
			alert_box.show();
		}

	}

	/**
	 * Built in stamp_redeem before the dialog, so the dialog's confirm listener can start it.
	 */
	Intent redeemIntent = null;

	/**
	 * Redemption for a full stamp card. The message reflects distance only when a fix exists;
	 * without one the dialog shows no text. Every branch sends restaurantReward as myreward with
	 * status "0", the demo branch leaves out restaurantRewardInfo, and confirming starts Redeem
	 * and closes this screen.
	 */
	public void stamp_redeem(View v) {
		
		String message = "";


		if (location != null) {

			lat = location.getLatitude();
			lng = location.getLongitude();
			double dist = distFrom(lat, lng, restaurantLatitude,
					restaurantLongitude);

			if (dist <= 0.31) {
				message = "Once a redemption has been processed, it cannot be cancelled. Do you want to redeem now";
			} else {
				message = "You can redeem rewards only at the merchant's location. Once a redemption has been processed, it cannot be cancelled. Do you want to redeem now?";
			}

		}

		if (deal_restaurantName.equals("Demo Restaurant")) {

			redeemIntent = new Intent(DealDetail.this, Redeem.class);

			redeemIntent.putExtra("merchantId", deal_merchantId);
			redeemIntent.putExtra("branchId", deal_deal_branchId);
			redeemIntent.putExtra("myreward", restaurantReward);
			redeemIntent.putExtra("status", "0");
			redeemIntent.putExtra("checkinId", checkinId);
			redeemIntent.putExtra("programType", programType);
			redeemIntent.putExtra("gal_restaurantAddressline1",
					deal_restaurantAddressline1);
			redeemIntent.putExtra("gal_dealFlag", deal_dealFlag);
			redeemIntent.putExtra("gal_restaurantCity", deal_restaurantCity);
			redeemIntent.putExtra("gal_restaurantName", deal_restaurantName);
			redeemIntent.putExtra("gal_restaurantPhone", deal_restaurantPhone);
			redeemIntent.putExtra("gal_restaurantState", deal_restaurantState);
			redeemIntent.putExtra("gal_dealInfo", deal_dealInfo);
			redeemIntent.putExtra("tab_icon_status", tab_icon_status);
			redeemIntent.putExtra("rewardRedeemAmount", rewardLimitStr);

		} else
			if (programType.equals("qrcodeStampReward")) {

			redeemIntent = new Intent(DealDetail.this,
						Redeem.class);

			redeemIntent.putExtra("merchantId", deal_merchantId);
			redeemIntent.putExtra("branchId", deal_deal_branchId);
			redeemIntent.putExtra("myreward", restaurantReward);
			redeemIntent.putExtra("status", "0");
			redeemIntent.putExtra("checkinId", checkinId);
			redeemIntent.putExtra("programType", programType);
			redeemIntent.putExtra("gal_restaurantAddressline1",
					deal_restaurantAddressline1);
			redeemIntent.putExtra("gal_dealFlag", deal_dealFlag);
			redeemIntent.putExtra("gal_restaurantCity", deal_restaurantCity);
			redeemIntent.putExtra("gal_restaurantName", deal_restaurantName);
			redeemIntent.putExtra("gal_restaurantPhone", deal_restaurantPhone);
			redeemIntent.putExtra("gal_restaurantState", deal_restaurantState);
			redeemIntent.putExtra("gal_dealInfo", deal_dealInfo);
			redeemIntent.putExtra("tab_icon_status", tab_icon_status);
			redeemIntent.putExtra("rewardRedeemAmount", rewardLimitStr);
			redeemIntent.putExtra("restaurantRewardInfo", restaurantRewardInfo);


		} else {
			redeemIntent = new Intent(DealDetail.this,
					Redeem.class);

			redeemIntent.putExtra("merchantId", deal_merchantId);
			redeemIntent.putExtra("branchId", deal_deal_branchId);
			redeemIntent.putExtra("myreward", restaurantReward);
			redeemIntent.putExtra("status", "0");
			redeemIntent.putExtra("checkinId", checkinId);
			redeemIntent.putExtra("programType", programType);
			redeemIntent.putExtra("gal_restaurantAddressline1",
					deal_restaurantAddressline1);
			redeemIntent.putExtra("gal_dealFlag", deal_dealFlag);
			redeemIntent.putExtra("gal_restaurantCity", deal_restaurantCity);
			redeemIntent.putExtra("gal_restaurantName", deal_restaurantName);
			redeemIntent.putExtra("gal_restaurantPhone", deal_restaurantPhone);
			redeemIntent.putExtra("gal_restaurantState", deal_restaurantState);
			redeemIntent.putExtra("gal_dealInfo", deal_dealInfo);
			redeemIntent.putExtra("tab_icon_status", tab_icon_status);
			redeemIntent.putExtra("rewardRedeemAmount", rewardLimitStr);
			redeemIntent.putExtra("restaurantRewardInfo", restaurantRewardInfo);

		}
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.app_icon);
		builder.setTitle("Confirm Redemption");
		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("Redeem Now",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int which) {
								startActivity(redeemIntent);
								finish();
							}
						}).setNegativeButton(android.R.string.cancel, null);

		AlertDialog alert = builder.create();
		alert.show();

		
	}

	/**
	 * Rounds half up by shifting the decimal point: 3.14159 with 2 places gives factor 100, then
	 * 314.159, then 314, then 3.14.
	 */
	public static double round(double val, int places) {

		long factor = (long) Math.pow(10, places);
		// Shift the decimal the correct number of places
		// to the right.
		val = val * factor;
		// Round to the nearest integer.
		long tmp = Math.round(val);
		// Shift the decimal the correct number of places
		// back to the left.
		return (double) tmp / factor;

	}

	// Great-circle (haversine) distance in miles between two coordinates
	public static double distFrom(double lat1, double lng1, double lat2,
			double lng2) {

		// The mean earth radius in miles makes the result miles. Two points 0.005 degrees of
		// latitude apart on the same meridian come out at about 0.345 miles, which is outside the
		// 0.31 check-in limit.
		double earthRadius = 3958.75;// miles
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2)
				* Math.sin(dLng / 2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		return earthRadius * c;
	}

	
	/**
	 * Prompts again whenever GPS is off and refreshes location from the last known fix. With a
	 * provider chosen in onCreate and a connected network, it registers for updates with zero time
	 * and distance so every fix reaches onLocationChanged; onPause removes them.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		boolean isGPSEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		if (!isGPSEnabled) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(
					"Your GPS module is disabled. Would you like to enable it ?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									ComponentName toLaunch = new ComponentName(
											"com.android.settings",
											"com.android.settings.SecuritySettings");
									Intent intent = new Intent();
									intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
									intent.addCategory(
											Intent.CATEGORY_LAUNCHER);
									intent.setComponent(toLaunch);
									intent.setFlags(
											Intent.FLAG_ACTIVITY_NEW_TASK);
									try {
										startActivityForResult(intent, 1);
									} catch (ActivityNotFoundException e) {
										// No such settings class here: open the location settings by their action
										startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 1);
									}
									dialog.dismiss();
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();

		}

		

			if (provider != null) {
				location = locationManager.getLastKnownLocation(provider);
				boolean internet = checkInternetConnection();
				if (internet) {
					locationManager.requestLocationUpdates(provider, 0, 0, this);
	}
			}
	}

	/**
	 * True only when there is an active network that is both available and connected; with no
	 * active network the result is false.
	 */
	private boolean checkInternetConnection() {

		ConnectivityManager conMgr = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Unregisters this listener to match the registration in onResume, so no fixes arrive while
	 * paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}

	}

	/**
	 * Keeps the latest fix and its coordinates; the check-in and redemption handlers read location
	 * at the moment they are tapped.
	 */
	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
		lat = location.getLatitude();
		lng = location.getLongitude();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	/**
	 * Touches that child views do not consume go to the gesture detector, so flings on empty areas
	 * flip the card.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Formats a numeric string with two decimals, so "7.5" gives "7.50" and "3.456" gives "3.46".
	 * Non-numeric text throws NumberFormatException, which is why callers test with checkIfNumber
	 * first.
	 */
	public String round(String value) {

		double unrounded = Double.parseDouble(value);
		NumberFormat formatter = new DecimalFormat("#0.00");
		return formatter.format(unrounded);
	}

	/**
	 * The analytics session starts here and ends in onStop, so each visible period counts as one
	 * session.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, Data.FLURRY_API_KEY);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	

	/**
	 * Writes the bitmap as a JPEG at quality 80 into a folder on external storage, named by the
	 * current time in milliseconds, such as 123456789.jpg. mkdirs does nothing when the folder
	 * exists, errors are only printed, and the path is returned either way.
	 */
	public String saveToSDCard(Bitmap outputImage) {

		File storagePath = new File(Environment.getExternalStorageDirectory()
				+ "/_stampwise/");
		storagePath.mkdirs();
		File outFile = new File(storagePath, Long.toString(
				System.currentTimeMillis()).concat(".jpg"));
		try {
			FileOutputStream out = new FileOutputStream(outFile);

			outputImage.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outFile.getPath();

	}

	/**
	 * Called by the image event manager and by the camera result. It passes the image path and the
	 * deal context to the edit screen under the cam_ keys, then closes this screen.
	 */
	@Override
	public void newImageAvailable(String path) {

		Intent intent = new Intent(DealDetail.this,
				edit_PhotoCaptureExample.class);

		intent.putExtra("photomerchant", deal_merchantId);
		intent.putExtra("photobranch", deal_deal_branchId);
		intent.putExtra("checkinId", checkinId);
		intent.putExtra("programType", programType);
		intent.putExtra("cam_restaurantAddressline1", deal_restaurantAddressline1);
		intent.putExtra("cam_dealFlag", deal_dealFlag);
		intent.putExtra("cam_restaurantCity", deal_restaurantCity);
		intent.putExtra("cam_restaurantName", deal_restaurantName);
		intent.putExtra("cam_restaurantPhone", deal_restaurantPhone);
		intent.putExtra("cam_restaurantState", deal_restaurantState);
		intent.putExtra("cam_dealInfo", deal_dealInfo);
		intent.putExtra("tab_icon_status", tab_icon_status);
		intent.putExtra("camera_image_path", path);
		startActivityForResult(intent, GET_CODE);
		finish();
	}

	/**
	 * Fills the percentage progress bar toward rewardLimit. For example, myRewards "10" against a
	 * limit of 25 gives 0.4, which is 10 of the 25 segments.
	 */
	public void setProgressBar() {

		try {
			rewardLimit = Integer.parseInt(rewardLimitStr);
			deal_text_2.setText("$" + rewardLimitStr);

		}

		catch (Exception e) {
			e.printStackTrace();
		}

		// myRewards must be numeric here; onPostExecute checks it with checkIfNumber before
		// calling.
		Double perc = Double.parseDouble(myRewards) / rewardLimit;

		// Number of the 25 progress segments to fill
		int filledSegments = (int) Math.floor(perc * 25);
		int[] progressBars = { R.drawable.progress_bar_1,
				R.drawable.progress_bar_2, R.drawable.progress_bar_3,
				R.drawable.progress_bar_4, R.drawable.progress_bar_5,
				R.drawable.progress_bar_6, R.drawable.progress_bar_7,
				R.drawable.progress_bar_8, R.drawable.progress_bar_9,
				R.drawable.progress_bar_10, R.drawable.progress_bar_11,
				R.drawable.progress_bar_12, R.drawable.progress_bar_13,
				R.drawable.progress_bar_14, R.drawable.progress_bar_15,
				R.drawable.progress_bar_16, R.drawable.progress_bar_17,
				R.drawable.progress_bar_18, R.drawable.progress_bar_19,
				R.drawable.progress_bar_20, R.drawable.progress_bar_21,
				R.drawable.progress_bar_22, R.drawable.progress_bar_23,
				R.drawable.progress_bar_24, R.drawable.progress_bar_25 };

		// Reaching the limit swaps the bar for the redeem bar and sets progress_full, which
		// progress_redeem checks.
		if (perc >= 1) {
			
			deal_text_1.setVisibility(View.GONE);
			deal_text_2.setVisibility(View.GONE);
			progress_bar.setVisibility(View.GONE);
			progress_redeem_bar.setVisibility(View.VISIBLE);
			progress_full = 1;

		} else {

			// Setting the image in a loop leaves only the last one, progressBars[filledSegments -
			// 1]. With 0 segments the layout's own image stays.
			for (int count = 0; count < filledSegments; count++) {

				progress_bar.setImageResource(progressBars[count]);

			}
		}

	}

	/**
	 * Shows restaurantReward stamp slots and marks the first myRewards of them as stamped. For
	 * example, "8" stamps with "3.0" shows slots 1 to 8 with the first three checked, and the
	 * redeem image stays disabled.
	 */
	public void setStamps() {

		ImageView[] stampArr = new ImageView[12];
		int numStamps = Integer.parseInt(restaurantReward);
		int numCheckins = 0;

		if (checkIfNumber(myRewards)) {

			numCheckins = (int) Double.parseDouble(myRewards);
		}
		stampArr[0] = image_round1;
		stampArr[1] = image_round2;
		stampArr[2] = image_round3;
		stampArr[3] = image_round4;
		stampArr[4] = image_round5;
		stampArr[5] = image_round6;
		stampArr[6] = image_round7;
		stampArr[7] = image_round8;
		stampArr[8] = image_round9;
		stampArr[9] = image_round10;
		stampArr[10] = image_round11;
		stampArr[11] = image_round12;
		Toggle_reward_layout.setVisibility(View.GONE);
		deal_text_1.setVisibility(View.GONE);
		deal_text_2.setVisibility(View.GONE);
		toggle_relative.setVisibility(View.GONE);
		progress_bar.setVisibility(View.GONE);
		// Only 12 slots exist, so a numStamps above 12 still shows all 12.
		for (int i = 0; i < 12; i++) {
			if (i < numStamps) {
				stampArr[i].setVisibility(View.VISIBLE);

			} else {
				stampArr[i].setVisibility(View.GONE);
			}

			if (i < numCheckins) {

				stampArr[i].setImageResource(R.drawable.stamp_check);

			}
			
			

		
			// The check runs inside the loop, so the same settings are applied on every pass. A
			// full card turns the redeem image into a clickable button.
			if (numCheckins >= numStamps)
			{
				stamp_redeem.setVisibility(View.VISIBLE);

				stamp_redeem
						.setBackgroundResource(R.drawable.reedembutton);

				stamp_redeem.setClickable(true);
			}
		}

	}

	
	/**
	 * Hands the share text, the restaurant name plus the reward info on a new line, to the
	 * Facebook share screen.
	 */
	public void dialog_fb() {
		Intent intent = new Intent(this, ShareOnFacebook.class);
		intent.putExtra("facebookMessage", "I signed up into the Stampwise loyalty program at " 
				+ deal_restaurantName + "\n" + restaurantRewardInfo);
		startActivity(intent);
	}
	
	/**
	 * ACTION_SEND with text/plain lets the user pick any app that sends text. The subject and body
	 * both include the restaurant name.
	 */
	public void dialog_email_click() {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Get loyalty rewards using Stampwise at " + deal_restaurantName);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "I signed up into the Stampwise loyalty program at " 
				+ deal_restaurantName + "\n" + restaurantRewardInfo);
		startActivity(emailIntent);
	}
	
	/**
	 * Passes the same share text together with all the deal extras and Message "Deal Detail" to
	 * the Twitter screen.
	 */
	public void dialog_twitter_click() {
		Intent intent = new Intent(DealDetail.this, AndroidTwitterSample.class);
		intent.putExtra("Message", "Deal Detail");
		intent.putExtra("twitterMessage", "I signed up into the Stampwise loyalty program at " + deal_restaurantName + "\n" + restaurantRewardInfo);
		intent.putExtra("deal_restaurantAddressline1", deal_restaurantAddressline1);
		intent.putExtra("deal_dealFlag", deal_dealFlag);
		intent.putExtra("deal_restaurantCity", deal_restaurantCity);
		intent.putExtra("deal_restaurantName", deal_restaurantName);
		intent.putExtra("deal_deal_branchId", deal_deal_branchId);
		intent.putExtra("deal_restaurantPhone",deal_restaurantPhone);
		intent.putExtra("deal_restaurantState", deal_restaurantState);
		intent.putExtra("deal_merchantId", deal_merchantId);
		intent.putExtra("deal_dealInfo", deal_dealInfo);
		intent.putExtra("tab_icon_status", tab_icon_status);
		startActivity(intent);
	}

	// For Post wall

	public class postDialogListener extends BaseDialogListener {
		/**
		 * After the wall-post dialog completes, a returned post_id is fetched through the async
		 * runner and logged by WallPostRequestListener; no id means nothing was posted.
		 */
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
	 * Opens the stream.publish dialog with a fixed message and an image attachment given as a JSON
	 * string; postDialogListener receives the outcome.
	 */
	public void callMethod() {

		Bundle parameters = new Bundle();
		parameters.putString("message", "Test Photo");
		parameters
				.putString(
						"attachment",
						"{\"name\":\"My Test Image\","
								+ "\"href\":\"http://www.google.com\","
								+ "\"media\":[{\"type\":\"image\",\"src\":\"http://www.google.com/logos/mucha10-hp.jpg\",\"href\":\"http://www.google.com\"}]"
								+ "}");
		mFacebook.dialog(this, "stream.publish", parameters,
				new postDialogListener());
	}

	public class WallPostRequestListener extends BaseRequestListener {
		/**
		 * Runs on the runner's callback thread. It reads the post's message, keeps "<empty>" when
		 * parsing or the request fails, and only logs the result.
		 */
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
			Log.i("   final String text", "" + text);
			DealDetail.this.runOnUiThread(new Runnable() {
				public void run() {
				}
			});

		}
	}

	public class WallPostDeleteListener extends BaseRequestListener {
		/**
		 * The reply text "true" means the deletion succeeded; anything else is logged as a
		 * failure.
		 */
		public void onComplete(final String response, final Object state) {
			if (response.equals("true")) {
				Log.d("Facebook-Example", "Successfully deleted wall post");
				DealDetail.this.runOnUiThread(new Runnable() {
					public void run() {
					}
				});

			} else {
				Log.d("Facebook-Example", "Could not delete wall post");
			}
		}
	}

	public class SampleDialogListener extends BaseDialogListener {
		/**
		 * Handles a completed dialog the same way as postDialogListener.
		 */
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

	public class SampleUploadListener extends BaseRequestListener {

		/**
		 * Parses the upload reply for its src field; JSON and Facebook errors are only logged.
		 */
		public void onComplete(final String response, final Object state) {
			try {
				// process the response here: (executed in background thread)
				Log.d("Facebook-Example", "Response: " + response.toString());
				JSONObject json = Util.parseJson(response);
				final String src = json.getString("src");
				DealDetail.this.runOnUiThread(new Runnable() {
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

	public class SampleRequestListener extends BaseRequestListener {
		/**
		 * Parses the request reply for its name field; JSON and Facebook errors are only logged.
		 */
		public void onComplete(final String response, final Object state) {
			try {
				// process the response here: (executed in background thread)
				Log.d("Facebook-Example", "Response: " + response.toString());
				JSONObject json = Util.parseJson(response);
				final String name = json.getString("name");
				DealDetail.this.runOnUiThread(new Runnable() {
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

	public class SampleAuthListener implements SessionEvents.AuthListener {

		/**
		 * After a successful login it opens the feedback screen with the same extras as the
		 * valid-session path in facebook_button_onclick, then closes this screen.
		 */
		public void onAuthSucceed() {

			Intent intent = new Intent(DealDetail.this,
					Example.class);
			intent.putExtra("ServiceFeedback", ServiceFeedback);
			intent.putExtra("FoodFeedback", FoodFeedback);
			intent.putExtra("restaurantFacebookID", restaurantFacebookID);
			intent.putExtra("deal_restaurantName", deal_restaurantName);
			intent.putExtra("tab_icon_status", tab_icon_status);
			startActivity(intent);
			finish();

		}

		public void onAuthFail(String error) {
		}
	}

	public class SampleLogoutListener implements SessionEvents.LogoutListener {
		public void onLogoutBegin() {
		}

		public void onLogoutFinish() {
		}
	}

}
