/*
 * Shows one restaurant's deals in a list parsed from a delimited string in the launching intent,
 * under a five-icon tab bar whose highlighted icon also comes from the intent. A row's share
 * control opens a dialog that hands the deal to Twitter, Facebook or a text-sharing app. A row's
 * deal button either shows the code for point-of-sale use or checks that the last-known fix lies
 * near the restaurant, and then posts a redemption request on a background thread. Row actions
 * copy title, code and id from the tapped row into shared fields that the dialogs and the request
 * read afterwards.
 */
package rain.Deal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.facebook.android.ShareOnFacebook;
import com.flurry.android.FlurryAgent;
import com.twitter.android.AndroidTwitterSample;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rain.Nearby.Categories.NearbyCategories;
import rain.findperk.LoginSuccess.Deals;
import rain.findperk.LoginSuccess.Favourite;
import rain.findperk.LoginSuccess.MenuGridview;
import rain.findperk.LoginSuccess.Search;
import rain.findperk.R;
import rain.findperk.common.Data;
import rain.findperk.common.HttpClientHelper;

@SuppressLint("WrongViewCast")
public class Deal_listing extends Activity implements LocationListener {
	/**
	 * Deal records separated by "##", each holding title, text, expiry, code, id and status
	 * separated by "@@"; parsed once in onCreate into the list rows.
	 */
	String dealdetails_list = null;
	/**
	 * One of "one" to "four", choosing which tab icon is drawn as selected.
	 */
	String tab_icon_status = null;
	/**
	 * requestType, username, authKey, merchantId and branchId come from the intent and are sent
	 * unchanged in every redemption request.
	 */
	private String requestType = null;
	private String username = null;
	private String branchId = null;
	private String dealId = null;
	private String merchantId = null;
	private String authKey;
	public static com.facebook.android.Facebook facebook = new Facebook(
			Data.APP_ID);
	Button dialog_facebook, dialog_twitter, dialog_email, dialog_cancel;

	ImageView getDeal, share, deallisting_home, deallisting_fav,
			deallisting_search, deallisting_deal, deallisting_nearby;
	Dialog dialog;
	/**
	 * ItemDateNew, ItemTitle, ItemText, getDealCode and getDealId describe the row being shared or
	 * redeemed; the dialogs and dealResponse read them after shareClick or getdealClick has
	 * refreshed them from the tapped row.
	 */
	String ItemDateNew = null;
	String ItemTitle = null;
	String dealStatus = null;
	String dealStatus_res = null;
	String res_name = null;
	String res_city = null;
	String getDealId = null;
	String ItemText = null;
	String getDealCode = null;
	ListView list;
	/**
	 * Endpoint that receives the JSON redemption POST in dealResponse.
	 */
	public final String getDeal_url = "https://www.savespot.example/mobile/mobileRestaurant/redeemDeal";
	String programType = null;
	/**
	 * Written on dealResponse's background thread and read in onPostExecute; null there means the
	 * POST gave no reply.
	 */
	JSONObject jSONObjectResponse;

	/**
	 * Code from the last redemption reply: 100 and 101 each pick an alert, and 1 marks a missing
	 * or malformed reply.
	 */
	private int result = 0;
	private String responseMessage = null;
	/**
	 * Overwritten from the cached last-known fix in getdealClick just before the distance check.
	 */
	double lat, lng;
    
	TextView getdeal_text;
	String s_latitude = null;
	String s_longitude = null;
	
	LocationManager locationManager;
	Location location;
	String provider;
	/**
	 * Restaurant coordinates from the intent, compared with the device fix in getdealClick.
	 */
	Double restaurantLatitude, restaurantLongitude;
	
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.deallisting);
		Button button = (Button) findViewById(R.id.deallistinghome);
		
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		// Coarse accuracy is enough for the nearness check; passing false lets a disabled provider
		// be chosen, so getLastKnownLocation may return null, which getdealClick treats as not
		// being at the business.
		provider = locationManager.getBestProvider(criteria, false);
		location = locationManager.getLastKnownLocation(provider);

		// Read straight from getExtras, so the intent must carry extras; programType must also be
		// non-null because getdealClick calls equalsIgnoreCase on it.
		res_name = getIntent().getExtras().getString("deal_restaurantName");
		res_city = getIntent().getExtras().getString("deal_restaurantCity");
		programType = this.getIntent().getExtras().getString("programType");

		deallisting_home = (ImageView) findViewById(R.id.deallisting_home);
		deallisting_fav = (ImageView) findViewById(R.id.deallisting_fav);
		deallisting_search = (ImageView) findViewById(R.id.deallisting_search);
		deallisting_nearby = (ImageView) findViewById(R.id.deallisting_nearby);
		deallisting_deal = (ImageView) findViewById(R.id.deallisting_deal);
		// All five tab icons share one listener that dispatches on which view was clicked.
		deallisting_home.setOnClickListener(yourListener);
		deallisting_fav.setOnClickListener(yourListener);
		deallisting_search.setOnClickListener(yourListener);
		deallisting_nearby.setOnClickListener(yourListener);
		deallisting_deal.setOnClickListener(yourListener);

		list = (ListView) findViewById(R.id.MyListView);
		final Bundle extras = getIntent().getExtras();
		// Every string extra read below may be absent and left null, and absent coordinates read
		// 0; tab_icon_status and dealdetails_list must be present, as they are dereferenced
		// without a check.
		if (extras != null) {
			merchantId = extras.getString("merchantId");
			authKey = extras.getString("authKey");
			branchId = extras.getString("branchId");
			requestType = extras.getString("requestType");
			username = extras.getString("username");
			dealdetails_list = extras.getString("dealdetails_list");
			restaurantLatitude = extras.getDouble("restaurantLatitude");
			restaurantLongitude = extras.getDouble("restaurantLongitude");

			tab_icon_status = extras.getString("tab_icon_status");

		}
		// A value other than the four handled ones leaves every icon as inflated from the layout.
		if (tab_icon_status.equals("one")) {
			deallisting_home.setBackgroundResource(R.drawable.home);
			deallisting_deal.setBackgroundResource(R.drawable.deals_selected);
			deallisting_fav.setBackgroundResource(R.drawable.fav);
			deallisting_nearby.setBackgroundResource(R.drawable.nearby);
			deallisting_search.setBackgroundResource(R.drawable.search);
		} else if (tab_icon_status.equals("two")) {
			deallisting_home.setBackgroundResource(R.drawable.home);
			deallisting_deal.setBackgroundResource(R.drawable.deals);
			deallisting_fav.setBackgroundResource(R.drawable.fav_selected);
			deallisting_nearby.setBackgroundResource(R.drawable.nearby);
			deallisting_search.setBackgroundResource(R.drawable.search);
		} else if (tab_icon_status.equals("three")) {
			deallisting_home.setBackgroundResource(R.drawable.home);
			deallisting_deal.setBackgroundResource(R.drawable.deals);
			deallisting_fav.setBackgroundResource(R.drawable.fav);
			deallisting_nearby.setBackgroundResource(R.drawable.nearby);
			deallisting_search
					.setBackgroundResource(R.drawable.search_selected);
		} else if (tab_icon_status.equals("four")) {
			deallisting_home.setBackgroundResource(R.drawable.home);
			deallisting_deal.setBackgroundResource(R.drawable.deals);
			deallisting_fav.setBackgroundResource(R.drawable.fav);
			deallisting_nearby
					.setBackgroundResource(R.drawable.nearby_selected);
			deallisting_search.setBackgroundResource(R.drawable.search);
		}
		// Each map becomes one row, and its keys feed the SimpleAdapter below.
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		String delimiter = "##";
		// Example: "A@@x@@d@@C1@@7@@SHOW DEAL CODE##B@@y@@d@@C2@@8@@SHOW DEAL BUTTON" splits into
		// two records and so two rows; the string must hold at least one complete record.
		String deals[] = dealdetails_list.split(delimiter);

		// Each deal is "##"-separated; its fields are "@@"-separated
		for (int i = 0; i < deals.length; i++) {

			// Example: "Pizza@@Half off@@ soon @@C1@@7@@SHOW DEAL CODE" yields ItemTitle Pizza,
			// ItemText Half off, ItemDate "soon" after trimming, DealCode C1, DealId 7 and
			// ItemCodeTxt "Deal Code:C1".
			HashMap map = new HashMap();
			String delimiter1 = "@@";
			String[] fields = deals[i].split(delimiter1);

			// The body reads fields[0] to fields[5], so every record needs at least six fields or
			// the indexing throws; running it once per field writes the same values each time.
			for (int a = 0; a < fields.length; a++) {
				map.put("ItemTitle", fields[0]);
				map.put("ItemText", fields[1]);
				// These fields are overwritten for every record; sharing and redemption set them
				// again from the tapped row's map.
				ItemTitle = fields[0];
				ItemText = fields[1];

				ItemDateNew = fields[2].trim();

				getDealCode = fields[3];
				getDealId = fields[4];
				dealStatus = fields[5];

				map.put("ItemDate", ItemDateNew);
				map.put("DealCode", getDealCode);
				map.put("DealId", getDealId);
				// Status is matched ignoring case: a button status stores a drawable id, a code
				// status stores the code text, and any other status leaves ItemCodeTxt unset.
				if (dealStatus.equalsIgnoreCase("SHOW DEAL BUTTON")) {
					map.put("Image", "");					
					map.put("ItemCodeTxt", R.drawable.getdealbttn);
				} else if (dealStatus.equalsIgnoreCase("SHOW DEAL CODE")) {
					map.put("ItemCode", null);

					dealStatus_res = "Deal Code:" + getDealCode;
					map.put("ItemCodeTxt", dealStatus_res);

				}
			}
			mylist.add(map);

		}
		// The four keys map in order to the title, text, expiry and button views of each row.
		SimpleAdapter adapter = new SimpleAdapter(this, mylist, R.layout.deallisting_listitem,
				new String[] { "ItemTitle", "ItemText", "ItemDate", "ItemCodeTxt" },
				new int[] { R.id.ItemTitle, R.id.ItemText, R.id.getdeal_expire_date, R.id.getdeal_btn });
		// ItemCodeTxt is the get-deal button's background drawable id or its "Deal Code:" text.
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				// Returning false lets SimpleAdapter bind the other three views as plain text.
				if (view.getId() != R.id.getdeal_btn)
					return false;
				// Integer data sets that drawable as the background and clears the text; any other
				// data removes the background and shows the code text. A recycled row therefore
				// never keeps the other row's state.
				view.setBackgroundResource(data instanceof Integer ? (Integer) data : 0);
				((TextView) view).setText(data instanceof Integer ? "" : textRepresentation);
				return true;
			}
		});
		list.setAdapter(adapter);

	}

	/**
	 * Each tab opens its section and finishes this screen, so pressing back there does not return
	 * here.
	 */
	OnClickListener yourListener = new OnClickListener() {
		public void onClick(View v) {
			if (v == deallisting_home) {
				Intent i = new Intent(Deal_listing.this, MenuGridview.class);
				startActivity(i);

				finish();

			} else if (v == deallisting_deal) {
				Intent i = new Intent(Deal_listing.this, Deals.class);
				startActivity(i);
				finish();

			} else if (v == deallisting_fav) {
				Intent i = new Intent(Deal_listing.this, Favourite.class);
				startActivity(i);
				finish();

			} else if (v == deallisting_search) {

				// for going to search activity
				Intent i = new Intent(Deal_listing.this, Search.class);
				startActivity(i);
				finish();

			} else if (v == deallisting_nearby) {
				Intent i = new Intent(Deal_listing.this,
						NearbyCategories.class);
				startActivity(i);
				finish();

			}
		}

	};

	/**
	 * Back only finishes this screen, returning to whatever launched it.
	 */
	public void onBackPressed() {

		finish();

	}

	/**
	 * Closes the screen the same way back does.
	 */
	public void onDeallistingClick(View v) {
		finish();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The Flurry session opens here and ends in onStop, so it spans the time the screen is
		// visible.
		FlurryAgent.onStartSession(this,Data.FLURRY_API_KEY);

	}
	@Override
	protected void onStop() {
	    super.onStop();
	    FlurryAgent.onEndSession(this);
	}
	public void shareClick(View v) {
		// getPositionForView maps the tapped control inside a row to its adapter position; that
		// row's map supplies the values the share messages use.
		HashMap<?, ?> row = (HashMap<?, ?>) list.getItemAtPosition(list.getPositionForView(v));
		ItemTitle = (String) row.get("ItemTitle");
		ItemText = (String) row.get("ItemText");
		ItemDateNew = (String) row.get("ItemDate");
		dialog = new Dialog(Deal_listing.this);

		dialog.setTitle("   Select Account to Share   ");
		dialog.setContentView(R.layout.getdeals_dialog);

		dialog_facebook = (Button) dialog.findViewById(R.id.dialog_facebook);
		dialog_twitter = (Button) dialog.findViewById(R.id.dialog_twitter);
		dialog_email = (Button) dialog.findViewById(R.id.dialog_email);
		dialog_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);

		// Not cancelable, so only Cancel or a share button closes it.
		dialog.setCancelable(false);
		dialog_cancel.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
		dialog.show();
		dialog_twitter.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				dialog.dismiss();
				Intent i = new Intent(Deal_listing.this,
						AndroidTwitterSample.class);
				// The tweet uses the restaurant name from the intent and the tapped row's title.
				i.putExtra("twitterMessage", "Great Deal at " + res_name + " "
						+ ItemTitle
						+ ". Download SaveSpot app on Android or iPhone to get deal.");

				startActivity(i);
				dialog.dismiss();
			}

		});
		dialog_email.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				dialog.dismiss();
				String Body_text = "Hi! I'm saving money by using the SaveSpot App. Check out this great offer I just found";
				// ACTION_SEND with type text/plain lets the user pick any app that accepts plain
				// text.
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"I want you to see this deal from SaveSpot");
				// The body carries the restaurant's name and city plus the tapped row's title and
				// expiry.
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						Body_text + "\n \n "+ res_name + "," +res_city + ":"
						+ ItemTitle + "\n Expires "
						+ ItemDateNew + "\n https://www.savespot.example/getapp.htm");
				startActivity(emailIntent);
				dialog.dismiss();
			}

		});

		dialog_facebook.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(Deal_listing.this,
						ShareOnFacebook.class);
				// Unlike the tweet, the Facebook text also appends the row's description.
				intent.putExtra("facebookMessage",
						"Great Deal at " + res_name + " " + ItemTitle
								+ ". Download SaveSpot app on Android or iPhone to get deal. \n" + ItemText);
				startActivity(intent);
				dialog.dismiss();
			}
		});

	}

	/**
	 * Redeems the tapped row's deal after clearing the tapped deal button's image.
	 */
	public void getdealClick(View v) {
		// Same row lookup as shareClick; only the title, code and id are needed for redemption.
		HashMap<?, ?> row = (HashMap<?, ?>) list.getItemAtPosition(list.getPositionForView(v));
		ItemTitle = (String) row.get("ItemTitle");
		getDealCode = (String) row.get("DealCode");
		getDealId = (String) row.get("DealId");
		int vposition = list.getLastVisiblePosition();
		for (int k = 0; k <= vposition; k++) {
			if (v.getId() == k) {
				int childposition = Integer.parseInt(v.getTag().toString());
				v = list.getChildAt(childposition - k);
				break;
			}
		}
		// The button background is cleared before any check, so it stays cleared even when
		// redemption is refused below.
		View getdeal_small = v.findViewById(R.id.getdeal_btn);
		getdeal_small.setBackgroundResource(0);
	
	
	// QR-code stamp programs skip the location check and show the code instead; every other
	// program must be near the restaurant.
	if (programType.equalsIgnoreCase("qrcodeStampReward")) {
		QRcode_getDeal();		
	} else {
			if(location != null) {
				lat = location.getLatitude();
				lng = location.getLongitude();
				// Uses the fix cached by getLastKnownLocation in onCreate.
				double dist = distFrom(lat, lng, restaurantLatitude, restaurantLongitude);
				// Distance limit in miles
				if(dist<=0.1543983){
					// Within the limit the request is posted, and the method returns before
					// reaching the alert block.
					dealResponse();
					return;
				}
			}
			// Beyond the limit, or with no last-known fix, the alert below is shown.
    	{
    		AlertDialog.Builder alert_box = new AlertDialog.Builder(this);
			alert_box.setTitle("Not at location");
			alert_box.setMessage("You are away from business.\nThe deal can be redeemed only at the business permises");
			alert_box.setCancelable(false);

			alert_box.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
		     }
												});
			alert_box.show();
    		
    	}
				   
	   }
    }
  		
	/**
	 * Shows the deal code for the cashier; OK posts the redemption, and Cancel closes the whole
	 * screen without redeeming.
	 */
	public void QRcode_getDeal() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		alertDialog.create();

		// set dialog message
		alertDialog
				.setMessage("Great! Please show this message at the point of sale to get this deal:\n\t"
						+ ItemTitle + "\n\t Deal Code:" + getDealCode);
		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dealResponse();
					}
				});
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});

		// show alert
		alertDialog.show();
	}

	/**
	 * Posts the redemption for the tapped deal's id off the UI thread and shows the reply's alert.
	 */
	public void dealResponse() {
		new AsyncTask<Void, Void, Void>() {
		protected Void doInBackground(Void... unused) {
		// Request body: the intent's identifiers plus the tapped deal's id.
		JSONObject jSONObject1 = new JSONObject();
		jSONObjectResponse = new JSONObject();
		try {

			jSONObject1.put("requestType", requestType);
			jSONObject1.put("username", username);
			jSONObject1.put("authKey", authKey);
			jSONObject1.put("merchantId", merchantId);
			jSONObject1.put("branchId", branchId);
			jSONObject1.put("dealId", getDealId);

			// Runs on the background thread; a null return is treated as no reply.
			jSONObjectResponse = new HttpClientHelper().SendHttpPost(
					getDeal_url, jSONObject1);

			if (jSONObjectResponse != null) {
				// responseCode must parse as an integer; restaurantResults is kept as text for the
				// 101 alert.
				result = Integer.parseInt(jSONObjectResponse.get("responseCode")
						.toString());

				responseMessage = jSONObjectResponse.get("restaurantResults")
						.toString();

			} else {
				// A result of 1 matches neither alert branch, leaving the null check in
				// onPostExecute to report the missing reply.
				result = 1;
				responseMessage = "a";
			}

		} catch (JSONException e) {

			// A reply without responseCode or restaurantResults shows no alert.
			result = 1;
			e.printStackTrace();
		}
		return null;
		}

		protected void onPostExecute(Void unused) {
		// 100 means success: a thank-you alert whose Ok finishes the screen.
		if (result == 100) {
			AlertDialog.Builder alert_box = new AlertDialog.Builder(Deal_listing.this);
			alert_box
					.setMessage("Hope you had a pleasant experience. Please leave us feedback by posting to our facebook page using the Write a review link.We are pleased to have you as our customer and would love to see you again at \n\n\t"
							+ res_name);
			alert_box.setCancelable(false);

			alert_box.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							finish();

						}
					});

			alert_box.show();
		} else if (result == 101) {
			AlertDialog.Builder alert_box = new AlertDialog.Builder(Deal_listing.this);
			alert_box.setMessage(responseMessage);
			alert_box.setCancelable(false);

			alert_box.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							finish();

						}
					});

			alert_box.show();
		}
		// Checked separately from result: with no reply, result is 1, so only this alert appears,
		// and its Ok leaves the screen open.
		if (jSONObjectResponse == null) {
			AlertDialog.Builder alert_box = new AlertDialog.Builder(Deal_listing.this);
			alert_box.setIcon(R.drawable.app_icon);
			alert_box.setCancelable(false);
			alert_box.setTitle("DeaL Alert");
			alert_box.setMessage("Network Error");
			alert_box.setPositiveButton("Ok", null);
			alert_box.show();
		}
		}
		}.execute();

	}

	@Override
	public void onLocationChanged(Location location) {
      
		// Keeps the newest fix in lat and lng; getdealClick overwrites both from the cached fix
		// before using them.
		lng = location.getLongitude();
		lat = location.getLatitude();
    	s_latitude = Double.toString(lat);
		s_longitude = Double.toString(lng);

	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	

	// Haversine distance between two coordinates, in miles
	public static double distFrom(double lat1, double lng1, double lat2, double lng2) {
	    // Mean earth radius in miles, so the result is in miles.
	    double earthRadius = 3958.75;
	    double dLat = Math.toRadians(lat2-lat1);
	    double dLng = Math.toRadians(lng2-lng1);
	    double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
	               Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
	               Math.sin(dLng/2) * Math.sin(dLng/2);
	    // Example: two points on the equator 0.001 degrees of longitude apart give dLng about
	    // 1.745e-5 rad and c about 1.745e-5, so dist is about 0.069 miles.
	    double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
	    double dist = earthRadius * c;
	    return dist;
	
	}
	

}
