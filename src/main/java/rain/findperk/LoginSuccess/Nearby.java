/*
 * Shows a paged list of nearby restaurants and deals for the device's last known location.
 * onCreate reads the location and the stored credentials, wires the list, search box and tab
 * icons, and starts Nearby_JSON_background when GPS is enabled and the network provider is
 * allowed. The task posts the coordinates, page number and category, parses the returned locations
 * into searchResults, and onPostExecute binds them to the list. The next, previous and refresh
 * buttons clear searchResults, adjust start or the coordinates, and run the task again. The search
 * box filters the loaded rows by name prefix without another request.
 */
package rain.findperk.LoginSuccess;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import findperk.utils.FpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rain.Deal.DealDetail;
import rain.Nearby.Categories.NearbyCategories;
import rain.Nearby.CustomList.NearbyActivityViewOne;
import rain.Nearby.CustomList.NearbyBaseAdapter;
import rain.Nearby.CustomList.NearbySearch;
import rain.findperk.R;
import rain.findperk.common.DBAdapter;
import rain.findperk.common.DbUtil;
import rain.findperk.common.HttpClientHelper;

public class Nearby extends Activity implements LocationListener {
	ProgressBar NearbyProgressbar;
	public static final int DIALOG_CONNECTING = 0;
	final public String urlnearby = "https://www.app-host.example/mobile/mobileRestaurant/nearbyresturants";
	private String authtoken = null;
	/**
	 * Response code of the last request: 100 builds the list, 101 shows responseMessage, and 1 is
	 * set when no response came back.
	 */
	private int result = 0;
	private String responseMessage = null;
	private String username = null;
	JSONObject jSONObjectResponse;
	int location_status = 0;
	String s_latitude = null;
	String s_longitude = null;
	ImageView nearby_home, nearby_fav, nearby_searc, nearby_deal, nearby_nearby;
	EditText mylistsearch;
	/**
	 * Rows of the current page; created only when onCreate finds connectivity, so null means the
	 * screen was opened offline.
	 */
	ArrayList<NearbySearch> searchResults = null;
	ArrayList<NearbySearch> searchResults1 = null;
	/**
	 * Rows matching the search box, rebuilt on every keystroke from searchResults.
	 */
	ArrayList<NearbySearch> arralistnewresult = null;
	Button previous;
	private ListView lv1;
	private String provider = null;
	private LocationManager locationManager;
	double lat, lng;
	/**
	 * Page number sent as startingLocation; starts at 1, and the next and previous buttons move it
	 * by one.
	 */
	public int start = 1;
	Location location = null;
	long time;
	DBAdapter dbAdapter;
	int location_status_back = 0;
	String merchantId = null, restaurantName = null, categoryType = null;
	String[] merchantIds = null;
	/**
	 * Number of rows with a merchantId on the current page, counted before duplicates are dropped,
	 * or 1 when the placeholder row is shown.
	 */
	int jLen = 0;
	/**
	 * Number of rows without a merchantId on the current page; passed to the adapter with jLen.
	 */
	int citigridLen = 0;
	boolean merchantsAvail=false;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.nearby);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			categoryType = extras.getString("categoryType");
		}

		// Coordinates come only from the last known fix of the best enabled coarse provider; no
		// fresh fix is awaited here.
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);

		// With enabledOnly true this is null when no matching provider is enabled, and location
		// then stays null.
		provider = locationManager.getBestProvider(criteria, true);

		if (provider != null) {
			location = locationManager.getLastKnownLocation(provider);
		}

		boolean isGPSEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		List<String> listOfProviders = locationManager.getProviders(criteria,
				true);

		for (String s : listOfProviders) {
			System.out.println("provider is " + s);

		}
		String allowedProviders = android.provider.Settings.Secure.getString(
				getContentResolver(),
				android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

		if (allowedProviders != null) {
			// The prompt appears when GPS is off or the allowed-provider list lacks "network"; it
			// is the exact negation of the condition that starts the fetch below, so showing it
			// means no request is sent now.
			if (!isGPSEnabled || !allowedProviders.contains("network")) {

				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(
						"A required location service is disabled. Would you like to enable it?")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											final DialogInterface dialog,
											final int id) {
										Intent callGPSSettingIntent = new Intent(
												android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
										startActivity(callGPSSettingIntent);
										dialog.dismiss();
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											final int id) {
										dialog.cancel();
									}
								});
				final AlertDialog alert = builder.create();
				alert.show();
			}
		}

		// Without a fix the coordinates stay null and are sent as such in the request.
		if (location != null) {
			lng = location.getLongitude();
			lat = location.getLatitude();
			s_latitude = Double.toString(lat);
			s_longitude = Double.toString(lng);

		} else {
			AlertDialog.Builder alert_box = new AlertDialog.Builder(Nearby.this);
			alert_box.setIcon(R.drawable.app_icon);
			alert_box.setTitle("Location");
			alert_box.setMessage("Location not found");
			alert_box.setPositiveButton("Ok", null);
			alert_box.show();
		}

		dbAdapter = DBAdapter.getDBAdapterInstance(this);
		NearbyProgressbar = (ProgressBar) findViewById(R.id.NearbyProgressbar);
		NearbyProgressbar.setVisibility(View.GONE);
		previous = (Button) findViewById(R.id.nearby_previous);
		Button next = (Button) findViewById(R.id.nearby_next);
		nearby_home = (ImageView) findViewById(R.id.nearby_home);
		nearby_fav = (ImageView) findViewById(R.id.nearby_fav);
		nearby_searc = (ImageView) findViewById(R.id.nearby_searc);
		nearby_deal = (ImageView) findViewById(R.id.nearby_deal);
		nearby_nearby = (ImageView) findViewById(R.id.nearby_nearby);

		nearby_home.setOnClickListener(yourListener);
		nearby_fav.setOnClickListener(yourListener);
		nearby_searc.setOnClickListener(yourListener);
		nearby_deal.setOnClickListener(yourListener);
		nearby_nearby.setOnClickListener(yourListener);

		nearby_home.setBackgroundResource(R.drawable.home);
		nearby_deal.setBackgroundResource(R.drawable.deals);
		nearby_fav.setBackgroundResource(R.drawable.fav);
		nearby_nearby.setBackgroundResource(R.drawable.nearby_selected);
		nearby_searc.setBackgroundResource(R.drawable.search);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Credentials are read once here and reused for every page request.
		if (checkInternetConnection()) {
			dbAdapter.openDataBase();
			authtoken = dbAdapter.authtoken();
			username = dbAdapter.username();
			dbAdapter.close();
			mylistsearch = (EditText) findViewById(R.id.search);

			previous.setVisibility(View.VISIBLE);
			lv1 = (ListView) findViewById(R.id.NearbyList);
			// Row taps open either the restaurant view or the deal view depending on the row's
			// merchantId.
			lv1.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					location_status_back = 1;

					if(merchantsAvail == false){
					v.setClickable(false);
					v.setFocusable(false);
					merchantsAvail=false;
					}
					NearbySearch row = (NearbySearch) lv1.getItemAtPosition(position);
					String status = row.getmerchantId();
					// Rows without a merchantId are the ones counted in citigridLen and open
					// NearbyActivityViewOne with the restaurant fields.
					if (status == null) {
						Intent edit = new Intent(Nearby.this,
								NearbyActivityViewOne.class);
						edit.putExtra("restname",
								row.getrestaurantName());
						edit.putExtra("address1",
								row.getrestaurantAddressline1());

						edit.putExtra("rescity", row.getrestaurantCity());

						edit.putExtra("resphone",
								row.getrestaurantPhone());
						edit.putExtra("custype", row.getCuisineTypes());
						edit.putExtra("restaurantId",
								row.getrestaurantId());

						edit.putExtra("tab_icon_status", "four");

						startActivity(edit);
					} else if (status.length() > 0) {


						// Reached only for a non-empty merchantId; the placeholder row has an
						// empty id and matches neither branch, so tapping it does nothing.
						Intent edit = new Intent(Nearby.this, DealDetail.class);

						edit.putExtra("deal_restaurantPostalCode",
								row.getrestaurantPostalCode());
						edit.putExtra("deal_restaurantAddressline1",
								row.getrestaurantAddressline1());
						edit.putExtra("deal_restaurantAddressline2",
								row.getrestaurantAddressline2());
						edit.putExtra("deal_dealFlag",
								row.getdealFlag());
						edit.putExtra("deal_restaurantCity",
								row.getrestaurantCity());
						edit.putExtra("deal_restaurantName",
								row.getrestaurantName());
						edit.putExtra("deal_deal_branchId",
								row.getbranchId());
						edit.putExtra("deal_restaurantPhone",
								row.getrestaurantPhone());
						edit.putExtra("deal_restaurantState",
								row.getrestaurantState());
						edit.putExtra("deal_merchantId",
								row.getmerchantId());
						edit.putExtra("deal_dealInfo", row.getdealInfo());
						edit.putExtra("tab_icon_status", "four");
						startActivity(edit);
						// Unlike the restaurant branch, this closes Nearby, so going back from the
						// deal does not return to this list.
						finish();
					}
				}

			});

			// These lists exist only on the connected path; nearby_next and nearby_refresh test
			// searchResults for null to detect the other path.
			arralistnewresult = new ArrayList<NearbySearch>();
			mylistsearch.addTextChangedListener(filterTextWatcher);
			searchResults = new ArrayList<NearbySearch>();
			searchResults1 = new ArrayList<NearbySearch>();
		} else {
			AlertDialog.Builder alert_box = new AlertDialog.Builder(Nearby.this);
			alert_box.setIcon(R.drawable.app_icon);
			alert_box.setTitle("Connectivity");
			alert_box.setMessage("No Internet Connectivity");
			alert_box.setPositiveButton("Ok", null);
			alert_box.show();
		}
		// The first page loads automatically only when both location checks above passed;
		// otherwise the user must press refresh or next.
		if (isGPSEnabled && allowedProviders != null && allowedProviders.contains("network")) {
			new Nearby_JSON_background().execute();
		}
	}

	public void nearby_next(View v) {
		// Opened without connectivity, the screen has set up neither its list nor the signed-in
		// user: it opens again to do so. nearby_refresh does the same.
		if (searchResults == null) {
			startActivity(getIntent());
			finish();
			return;
		}
		// Parsed rows are appended to searchResults, so it is cleared first to keep only the new
		// page.
		searchResults.clear();
		// For example, from page 1 this sends startingLocation 2.
		this.start = this.start + 1;
		jLen=0;
		NearbyProgressbar.setVisibility(View.GONE);
		new Nearby_JSON_background().execute();
	}

	public void nearby_refresh(View v) {
		if (searchResults == null) {
			startActivity(getIntent());
			finish();
			return;
		}
		// Refresh keeps the current page and re-reads the last known location before fetching.
		searchResults.clear();
		if (provider != null)
			location = locationManager.getLastKnownLocation(provider);
		if (location != null) {
			lng = location.getLongitude();
			lat = location.getLatitude();
			s_latitude = Double.toString(lat);
			s_longitude = Double.toString(lng);

		} else {
			AlertDialog.Builder alert_box = new AlertDialog.Builder(Nearby.this);
			alert_box.setIcon(R.drawable.app_icon);
			alert_box.setTitle("Location");
			alert_box.setMessage("Location not found");
			alert_box.setPositiveButton("Ok", null);
			alert_box.show();
		}
		new Nearby_JSON_background().execute();
	}

	public void nearby_previous(View v) {
		// On the first page this closes the screen instead of fetching.
		if (this.start == 1)
			finish();
		else {
			searchResults.clear();
			this.start = this.start - 1;
			jLen = 0;
			merchantsAvail = false;
			NearbyProgressbar.setVisibility(View.GONE);
			new Nearby_JSON_background().execute();
		}
	}

	public void previous_button() {
		if (this.start > 1)
			previous.setVisibility(View.VISIBLE);
		else if (this.start <= 1)
			previous.setVisibility(View.VISIBLE);
	} 

	@SuppressLint({ "NewApi", "NewApi" })
	class Nearby_JSON_background extends AsyncTask<Void, String, Void> {
		// Runs on the UI thread before doInBackground, so the modal dialog blocks input while the
		// request is in flight.
		protected void onPreExecute() {
			super.onPreExecute();
			previous_button();
			showDialog(DIALOG_CONNECTING);
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// Request body: credentials from the database, the current coordinates, page number, a
			// fixed radius of "5" and the category from the launching intent, which is null when
			// no extras were passed.
			JSONObject jSONObject = new JSONObject();
			jSONObjectResponse = new JSONObject();

			try {
				jSONObject.put("requestType", "nearby");
				jSONObject.put("username", username);
				jSONObject.put("latitude", s_latitude);
				jSONObject.put("longitude", s_longitude);
				jSONObject.put("startingLocation", start);
				jSONObject.put("authKey", authtoken);
				jSONObject.put("radius", "5");
				jSONObject.put("categoryType", categoryType);

				jSONObjectResponse = new HttpClientHelper().SendHttpPost(urlnearby,
						jSONObject);
				// A null response is turned into code 1 so that neither branch below runs and
				// onPostExecute shows the network error.
				if (jSONObjectResponse != null) {
					result = Integer.parseInt(jSONObjectResponse.get(
							"responseCode").toString());
					responseMessage = jSONObjectResponse.get("restaurantResults")
							.toString();
				} else {
					result = 1;
					responseMessage = "a";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (result == 100) {
				try {
					// Counters are reset per page so the adapter sees only this page's totals.
					jLen=0;
					citigridLen=0;
					merchantsAvail=false;
					JSONArray locations = jSONObjectResponse.getJSONArray("locations");

					for (int i = 0; i < locations.length(); i++) {
						JSONObject e = locations.getJSONObject(i);
						NearbySearch sr1 = new NearbySearch();

						// getString throws when a field is missing, which ends the loop in the
						// catch below; rows added before that stay in the list and the placeholder
						// check is skipped.
						sr1.setrestaurantPostalCode(e
								.getString("restaurantPostalCode"));
						sr1.setrestaurantAddressline2(e
								.getString("restaurantAddressline2"));
						sr1.setdealFlag(e.getString("dealFlag"));
						sr1.setrestaurantState(e.getString("restaurantState"));
						sr1.setdealInfo(e.getString("dealInfo"));
						sr1.setCuisineTypes(e.optString("CuisineTypes", null));
						sr1.setrestaurantAddressline1(e.optString(
								"restaurantAddressline1", null));
						sr1.setrestaurantDistance(e.optString(
								"restaurantDistance", null));
						sr1.setrestaurantCity(FpUtils.getRestaurantCity(e.optString("restaurantCity", null)));
						sr1.setrestaurantName(e.optString("restaurantName",
								null));
						sr1.setrestaurantPhone(e.optString("restaurantPhone",
								null));

						if (e.has("branchId")) {
							sr1.setbranchId(e.optString("branchId", null));
						} else {
							sr1.setbranchId(null);
						}

						// merchantIds always holds one id, so jLen grows by one per merchant row;
						// a page with three merchant rows and two others ends with jLen 3 and
						// citigridLen 2.
						if (e.has("merchantId")) {
							merchantId = e.getString("merchantId");
							ArrayList<String> merchantIdList = new ArrayList<String>();
							merchantIdList.add(merchantId);
							merchantIds = merchantIdList.toArray(new String[merchantIdList.size()]);
							jLen = jLen + merchantIds.length;
							merchantsAvail = true;
							sr1.setmerchantId(e.optString("merchantId",
									null));
						} else {
							merchantId = "merchantId";
							sr1.setmerchantId(null);
							citigridLen=citigridLen+1;
						}

						if (e.has("restaurantId")) {
							sr1.setrestaurantId(e.optString("restaurantId",
									null));
						} else {
							sr1.setrestaurantId(null);
						}
						
						// check for duplicate merchants
						boolean isMerchantPresentInList = false;
						// Only the current page is compared, since searchResults is cleared before
						// each fetch; a row without a merchantId breaks out at once and is always
						// added.
						for(NearbySearch temp:searchResults){
							if(sr1.getmerchantId() == null)
								break;
							else if(sr1.getmerchantId().equals(temp.getmerchantId()))
							{
								isMerchantPresentInList = true;
								break;
							}
						}
						if(!isMerchantPresentInList){
							searchResults.add(sr1);	
						}
											
					}
					// Placeholder entry when no merchants were returned
					if (jLen == 0) {
						merchantsAvail=false;
						// jLen becomes 1 so the adapter counts the placeholder, which is inserted
						// at index 0 ahead of any rows without a merchantId.
						jLen = 1;
						NearbySearch sr2 = new NearbySearch();
						sr2.setrestaurantPostalCode("");
						sr2.setrestaurantAddressline2("");
						sr2.setdealFlag("");
						sr2.setrestaurantState("");
						sr2.setdealInfo("");
						sr2.setCuisineTypes("");
						sr2.setrestaurantAddressline1("");
						sr2.setrestaurantDistance("");
						sr2.setrestaurantCity("");
						sr2.setrestaurantName("Stay tuned for perks from participating businesses  near you.");
						sr2.setrestaurantPhone("");
						sr2.setbranchId("");
						sr2.setrestaurantId("");
						sr2.setmerchantId("");
						searchResults.add(0, sr2);
					}
				} catch (JSONException e) {
				}
			}
			return null;
		}


		protected void onPostExecute(Void unused) {
			// The dialog's OK leaves for MenuGridview and closes this screen.
			if (jSONObjectResponse == null) {
				AlertDialog.Builder alert_box = new AlertDialog.Builder(
						Nearby.this);
				alert_box.setIcon(R.drawable.app_icon);
				alert_box.setTitle("Nearby Alert");
				alert_box.setMessage("Network Error");
				alert_box.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								Intent intent = new Intent(Nearby.this,
										MenuGridview.class);
								startActivity(intent);
								finish();
							}
						});
				alert_box.show();
			}
			try {
				// Wrapped so that a failing dismissDialog cannot stop the result handling below.
				dismissDialog(DIALOG_CONNECTING);
			} catch (Exception e) {
			}
			// locations is read again only so a missing array skips binding through the catch.
			if (result == 100) {
				System.currentTimeMillis();
				try {
					JSONArray locations = jSONObjectResponse
							.getJSONArray("locations");

						// Created on the UI thread, so the runnable posted from the sleeping
						// thread hides the bar on the main looper.
						final Handler uiHandler = new Handler();
						NearbyProgressbar.setVisibility(View.VISIBLE);
						
						// hide the progress bar again after two seconds
						try {
							Thread progressHider = new Thread() {
								public void run() {
									try {
										sleep(2 * 1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									uiHandler.post(new Runnable() {
										public void run() {
											NearbyProgressbar.setVisibility(View.GONE);
										}
									});
								}
							};
							progressHider.start();
						} catch (Exception e) {
							e.printStackTrace();
						}

					// The adapter receives the page rows together with the merchant count, the
					// non-merchant count and merchantsAvail, in "Default" mode.
					NearbyBaseAdapter adap = new NearbyBaseAdapter(
							Nearby.this, searchResults,jLen,"Default",categoryType,merchantsAvail,citigridLen);
					lv1.setAdapter(adap);
				} catch (JSONException e) {
				}
			} 
			else if (result == 101)
			{
				// Code 101 shows the server's restaurantResults text as the message.
				try {

					AlertDialog.Builder alert_box = new AlertDialog.Builder(
							Nearby.this);
					alert_box.setIcon(R.drawable.app_icon);
					alert_box.setTitle("Nearby Alert");
					alert_box.setMessage(responseMessage);
					alert_box.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int item) {
									// Only this exact message deletes the stored record through
									// DbUtil and closes the screen; any other message just
									// dismisses the alert.
									if(responseMessage.equals("Invalid Username/Authorization key"))
									{
										DbUtil.deleteRecordInDB(dbAdapter);
										finish();     
									}
								}
							});
					alert_box.show();
				} catch (Exception e) {
				}
			}
		}
	}

	// Progress dialog shown while loading
	@Override
	protected Dialog onCreateDialog(int id) {

		ProgressDialog mProgressDialog;
		// Built for DIALOG_CONNECTING only; it is not cancelable, so it stays until onPostExecute
		// dismisses it.
		switch (id) {

		case DIALOG_CONNECTING:
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("Connecting To Server.....");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			return mProgressDialog;
		default:
			return null;
		}
	}

	/**
	 * Tab icons are told apart by view identity; each one opens its screen and finishes this one,
	 * so tabs do not pile up on the back stack.
	 */
	View.OnClickListener yourListener = new View.OnClickListener() {

		public void onClick(View v) {
			if (v == nearby_home) {
				Intent intent = new Intent(Nearby.this, MenuGridview.class);
				startActivity(intent);
				finish();
			} else if (v == nearby_deal) {
				Intent intent = new Intent(Nearby.this, Deals.class);
				startActivity(intent);
				finish();
			} else if (v == nearby_fav) {
				Intent intent = new Intent(Nearby.this, Favourite.class);
				startActivity(intent);
				finish();
			} else if (v == nearby_searc) {
				Intent intent = new Intent(Nearby.this, Search.class);
				startActivity(intent);
				finish();
			} else if (v == nearby_nearby) {
				Intent intent = new Intent(Nearby.this,
						NearbyCategories.class);
				startActivity(intent);
				finish();
			}
		}
	};
	
	

	/**
	 * Filters the loaded rows locally on each text change and never sends a request.
	 */
	private TextWatcher filterTextWatcher = new TextWatcher() {
		@SuppressLint("NewApi")
		public void afterTextChanged(Editable s) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// The field's text is read instead of s; both hold the same content.
			String search = mylistsearch.getText().toString();

			arralistnewresult.clear();
			int len = search.length();

			for (int i = 0; i < searchResults.size(); i++) {

				NearbySearch searchResultsObj = searchResults.get(i);
				String content = searchResultsObj.getrestaurantName();
				// Names shorter than the query are skipped, so substring never runs past the end.
				if (len > 0 && len <= content.length()) {
					String subString = content.substring(0, len);
					// Case-insensitive prefix match after trimming both sides; the query "pi"
					// matches a name beginning "Pizza Place", whose first two characters are "Pi".
					if (search.trim().equalsIgnoreCase(subString.trim()))

						arralistnewresult.add(searchResultsObj);
				}

			}

			String def1 = "Search";
			// Matches replace the list; an empty query restores the full page, and a query with no
			// match shows an empty list.
			if (arralistnewresult.size() > 0) {
				NearbyBaseAdapter adapsearch = new NearbyBaseAdapter(
						Nearby.this, arralistnewresult, def1);
				lv1.setAdapter(adapsearch);
			} else {
				if (len == 0) {
					NearbyBaseAdapter adapsearch = new NearbyBaseAdapter(
							Nearby.this, searchResults, def1);
					lv1.setAdapter(adapsearch);
				} else {
					NearbyBaseAdapter adapsearch = new NearbyBaseAdapter(
							Nearby.this, arralistnewresult, def1);
					lv1.setAdapter(adapsearch);
				}

			}

		}

	};

	/**
	 * Location updates are only registered while visible and connected; onPause removes them.
	 */
	protected void onResume() {
		super.onResume();
		if (checkInternetConnection()) {
			if (provider != null) {
				locationManager.requestLocationUpdates(provider, 0, 0, this);
			}
		}
	}

	/**
	 * Connected only when an active network exists and reports itself both available and
	 * connected.
	 */
	private boolean checkInternetConnection() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	protected void onPause() {
		super.onPause();
		if (locationManager != null)
			locationManager.removeUpdates(this);
	}

	/**
	 * Incoming fixes are ignored; coordinates are read only through getLastKnownLocation in
	 * onCreate and nearby_refresh.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
		// The provider name is appended directly to the message text.
		Toast.makeText(this, "GPS Provider is not enabled" + provider,
				Toast.LENGTH_SHORT).show();
	}
}
