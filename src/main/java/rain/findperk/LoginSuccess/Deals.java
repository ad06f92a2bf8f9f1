/*
 * Shows the user a list of featured deals fetched from a server, lets them narrow it by typing the
 * start of a restaurant name, and opens a deal's details when tapped. onCreate reads the last
 * known coarse location and the stored username and auth token, then starts Deals_JSON_background.
 * That task posts a JSON request off the main thread, fills searchResults from the reply's
 * "locations" array, and back on the UI thread either binds the list or shows an alert chosen by
 * the numeric response code. The text watcher filters searchResults, so it has nothing to show
 * until the task has finished. The coordinates sent are the ones read once in onCreate. Bottom
 * toolbar icons open other screens and finish this one.
 */
package rain.findperk.LoginSuccess;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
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
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.bugsense.trace.BugSenseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rain.Deal.DealBaseAdapter;
import rain.Deal.DealDetail;
import rain.Deal.DealSearch;
import rain.Nearby.Categories.NearbyCategories;
import rain.findperk.R;
import rain.findperk.common.DBAdapter;
import rain.findperk.common.DbUtil;
import rain.findperk.common.HttpClientHelper;

/**
 * Registers itself as the location listener in onResume and onPause. Its fields are shared by
 * onCreate, the background task, the toolbar listener and the text watcher.
 */
public class Deals extends Activity implements LocationListener {
	DBAdapter dbAdapter;
	private String provider;
	/**
	 * Set only when a last known location exists. Otherwise s_latitude and s_longitude stay null,
	 * and org.json's put drops those keys from the request.
	 */
	double lat, lng;
	Location location;
	LocationManager locationManager;
	ImageView deal_home, deal_fav, deal_searc, deal_nearby, deal_deal;
	EditText deal_search;
	public static final int DIALOG_CONNECTING = 0;
	public int start;
	/**
	 * Written on the background thread and read in onPostExecute. It is null only when the HTTP
	 * helper returned null.
	 */
	JSONObject jSONObjectResponse;
	public String authtoken, username;
    private String responseMessage;
    /**
     * Response code shared with onPostExecute: 100 binds the list, 101 shows the server's message,
     * and 1 is set locally for a null response. It starts at 0 and keeps its previous value if
     * parsing fails before it is assigned.
     */
    private int result;
    String s_latitude, s_longitude;
    public final String urlfeatured = "https://www.app.example/mobile/mobileRestaurant/featured";
    ListView lv1 = null;
	/**
	 * Filtered subset rebuilt on each keystroke. The same list object is cleared and reused every
	 * time.
	 */
	ArrayList<DealSearch> new_deal_arraylist = null;
	Button dealshomebtn;
	/**
	 * Full result set from the last successful fetch. It is the source for both the unfiltered
	 * list and every filter.
	 */
	ArrayList<DealSearch> searchResults = null;
	int location_status_back = 0;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deals);
		// Initializing BugSenseHandler to track errors.
        BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
        
        dealshomebtn = (Button)findViewById(R.id.dealshomebtn);
        dealshomebtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
			    Intent homeIntent =new Intent(Deals.this,MenuGridview.class);
			    startActivity(homeIntent);
				
			}
		});

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Creating an empty criteria object
		Criteria criteria = new Criteria();

		// Getting the name of the provider that meets the criteria
		criteria.setAccuracy(Criteria.ACCURACY_COARSE); // coarse for network or Fine for gps.
		// With enabledOnly true, this returns null when no enabled provider meets the coarse
		// criteria. Location then stays null and the alert below is shown.
		provider = locationManager.getBestProvider(criteria, true);
		if (provider != null)
			location = locationManager.getLastKnownLocation(provider);

		if (location != null) {
			lng = location.getLongitude();
			lat = location.getLatitude();

			s_latitude = Double.toString(lat);
			s_longitude = Double.toString(lng);

		} else {
			// Execution continues after this alert, so the request is still sent, just without
			// coordinates.
			AlertDialog.Builder alert_box = new AlertDialog.Builder(Deals.this);
			alert_box.setIcon(R.drawable.app_icon);
			alert_box.setTitle("Location");
			alert_box.setMessage("Location not found");
			alert_box.setPositiveButton("Ok", null);
			alert_box.show();
		}

		// When the network provider is off, the user is offered
		// the location settings screen.
		final boolean isNetworkEnabled = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		// Checks only the network provider, regardless of which provider was chosen above. The
		// dialog cannot be cancelled, so the user must answer Yes or No.
		if (!isNetworkEnabled) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(Deals.this);
			builder.setMessage(
					"A required location service is disabled. Would you like to enable it?")
					.setCancelable(false)
					.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog,final int id) {
									// Targets the settings app's component explicitly while also
									// carrying the location-source-settings action.
									ComponentName toLaunch = new ComponentName("com.android.settings",
			                                "com.android.settings.SecuritySettings");
			                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
			                        intent.setComponent(toLaunch);
			                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			                        startActivityForResult(intent, 1);
			                         dialog.dismiss();
								}	
							})
					.setNegativeButton("No",new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog,final int id) {
									dialog.cancel();
								}
							});
			final AlertDialog alert = builder.create();
			alert.show();
		}

		dbAdapter = DBAdapter.getDBAdapterInstance(this);
		// To access the main menu from buttom toolbar
		deal_home = (ImageView) findViewById(R.id.deal_home);
		deal_fav = (ImageView) findViewById(R.id.deal_fav);
		deal_searc = (ImageView) findViewById(R.id.deal_searc);
		deal_nearby = (ImageView) findViewById(R.id.deal_nearby);
		deal_deal = (ImageView) findViewById(R.id.deal_deals);
		// To handle click listener on on buttom toolbar select image icons. 
		deal_home.setOnClickListener(yourListener);
		deal_fav.setOnClickListener(yourListener);
		deal_searc.setOnClickListener(yourListener);
		deal_nearby.setOnClickListener(yourListener);
		deal_deal.setOnClickListener(yourListener);
		
		deal_home.setBackgroundResource(R.drawable.home);
		deal_deal.setBackgroundResource(R.drawable.deals_selected);
		deal_fav.setBackgroundResource(R.drawable.fav);
		deal_nearby.setBackgroundResource(R.drawable.nearby);
		deal_searc.setBackgroundResource(R.drawable.search);

		// Initialize the search box, arraylist and listview
		deal_search = (EditText) findViewById(R.id.deal_search);
		new_deal_arraylist = new ArrayList<DealSearch>();
		searchResults = new ArrayList<DealSearch>();
		lv1 = (ListView) findViewById(R.id.deal_list);
		// Preventing search box from popup on opening the activity
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Credentials are read only when a connection exists, and the database is opened just
		// around the two reads. The item click and text listeners are attached only in this
		// branch, so an offline screen gets neither.
		if (checkInternetConnection()) {
			dbAdapter.openDataBase();
			authtoken = dbAdapter.authtoken();
			username = dbAdapter.username();
			dbAdapter.close();
			new Deals_JSON_background().execute();
			
			lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) {
                    // getItemAtPosition goes through whichever adapter is currently set, so a tap
                    // on a filtered row yields the matching filtered object.
                    DealSearch fullObject = (DealSearch)lv1.getItemAtPosition(myItemInt);
                    Intent edit=new Intent(Deals.this,DealDetail.class);
					edit.putExtra("deal_restaurantPostalCode",fullObject.getrestaurantPostalCode());
					edit.putExtra("deal_restaurantAddressline1",fullObject.getrestaurantAddressline1());
					edit.putExtra("deal_restaurantAddressline2",fullObject.getrestaurantAddressline2());
					edit.putExtra("deal_dealFlag",fullObject.getdealFlag());

					edit.putExtra("deal_restaurantCity",fullObject.getrestaurantCity());
					edit.putExtra("deal_restaurantName",fullObject.getrestaurantName());
					edit.putExtra("deal_deal_branchId",fullObject.getbranchId());
					edit.putExtra("deal_restaurantPhone",fullObject.getrestaurantPhone());
					edit.putExtra("deal_restaurantState",fullObject.getrestaurantState());
					edit.putExtra("deal_merchantId",fullObject.getmerchantId());
					edit.putExtra("deal_dealInfo",fullObject.getdealInfo());
					edit.putExtra("tab_icon_status", "one");
					startActivity(edit);
                }
            });
			deal_search.addTextChangedListener(filterTextWatcher);
		} else {
			AlertDialog.Builder alert_box = new AlertDialog.Builder(Deals.this);
			alert_box.setIcon(R.drawable.app_icon);
			alert_box.setTitle("Connectivity");
			alert_box.setMessage("No Internet Connectivity");
			alert_box.setPositiveButton("Ok", null);
			alert_box.show();
		}
	}

	// An dialogue box to display loading.
	@Override
	protected Dialog onCreateDialog(int id) {
		// Called by showDialog with DIALOG_CONNECTING. The Activity keeps the returned dialog so
		// that dismissDialog can hide it later. Any other id gets no dialog.
		switch (id) {
		case DIALOG_CONNECTING:
			ProgressDialog mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("Connecting To Server.....");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			return mProgressDialog;
		default:
			return null;
		}
	}

	// To get updated location of the user if GPS or network is changed. 
	@Override
	protected void onResume() {
		super.onResume();
		// A minimum time and distance of 0 ask for updates as often as the provider delivers them.
		// No updates are requested offline or when no provider was found in onCreate.
		if (checkInternetConnection() && provider != null) {
			locationManager.requestLocationUpdates(provider, 0, 0, this);
		}
	}

	// To check whether the system has Network connectivity. 
	private boolean checkInternetConnection() {
		// get Connectivity Manager object to check connection
		ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Check for network connections
		if (con.getActiveNetworkInfo() != null
				&& con.getActiveNetworkInfo().isAvailable()
				&& con.getActiveNetworkInfo().isConnected()){
			return true;
		}
		return false;
	}

	/**
	 * Dispatches by view identity. deal_deal has no branch because it marks the current screen, so
	 * tapping it does nothing.
	 */
	View.OnClickListener yourListener = new View.OnClickListener() {
		// This method will be used for buttom toolbar menu items.
		public void onClick(View v) {
			if (v == deal_home) {
				Intent back = new Intent(Deals.this, MenuGridview.class);
				startActivity(back);
				Deals.this.finish();
			} else if (v == deal_fav) {
				Intent favourite = new Intent(Deals.this, Favourite.class);
				startActivity(favourite);
				Deals.this.finish();
			} else if (v == deal_searc) {
				Intent search = new Intent(Deals.this, Search.class);
				startActivity(search);
				Deals.this.finish();
			} else if (v == deal_nearby) {
				Intent nearby = new Intent(Deals.this, NearbyCategories.class);
				startActivity(nearby);
				Deals.this.finish();
			}
		}
	};

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {
	
	}

	@Override
	public void onProviderEnabled(String provider) {
		// Appends the provider field chosen in onCreate, not the provider parameter passed in.
		Toast.makeText(this, "GPS Provider is not enabled" + this.provider,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}
	/* Remove the locationlistener updates when Activity is paused */
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the updates requested in onResume so the listener does not keep receiving fixes
		// while paused.
		if (locationManager != null)
			locationManager.removeUpdates(this);
	}

	@SuppressLint({ "NewApi", "NewApi" }) 
	class Deals_JSON_background extends AsyncTask<Void, String, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, and onPostExecute dismisses the dialog.
			showDialog(DIALOG_CONNECTING);

		}

		protected Void doInBackground(Void... voids) {
			int i = 0;
			final JSONObject jSONObjectRequest = new JSONObject();
			jSONObjectResponse = new JSONObject();
			try {
				jSONObjectRequest.put("requestType", "featured");
				jSONObjectRequest.put("username", username);
				jSONObjectRequest.put("startingLocation", "0");
				jSONObjectRequest.put("authKey", authtoken);
				jSONObjectRequest.put("latitude", s_latitude);
	    	    jSONObjectRequest.put("longitude", s_longitude);

				// Blocking network call; it is safe here only because this runs off the main
				// thread.
				jSONObjectResponse = new HttpClientHelper().SendHttpPost(urlfeatured,jSONObjectRequest);

				if (jSONObjectResponse != null) {
					// result is assigned before restaurantResults is read. If that key is missing,
					// the JSONException leaves result set but responseMessage unchanged.
					result = Integer.parseInt(jSONObjectResponse.get("responseCode").toString());
					responseMessage = jSONObjectResponse.get("restaurantResults").toString();
					
				} else {
					// Code 1 matches neither 100 nor 101, so only the null-response alert appears.
					result = 1;
					responseMessage = "Network Error";
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			if (result == 100) {
				try {
					JSONArray locations = jSONObjectResponse.getJSONArray("locations");
					if (locations.length() > 0) {
						// Clears only when the new array has entries, so an empty reply leaves the
						// previous results displayed.
						searchResults.clear();
					}
					i = 0;
					while (i < locations.length()) {
						// Each getString throws if its key is missing, which ends the loop while
						// keeping the items added so far. If the third item lacks dealInfo, the
						// first two remain in searchResults.
						JSONObject e = locations.getJSONObject(i);
						// Create Restaurant object
						DealSearch sr1 = new DealSearch();
						
						sr1.setrestaurantPostalCode(e.getString("restaurantPostalCode"));
						sr1.setrestaurantAddressline1(e.getString("restaurantAddressline1"));
						sr1.setrestaurantAddressline2(e.getString("restaurantAddressline2"));
						sr1.setdealFlag(e.getString("dealFlag"));

						sr1.setrestaurantCity(e.getString("restaurantCity"));
						sr1.setrestaurantName(e.getString("restaurantName"));
						sr1.setbranchId(e.getString("branchId"));
						sr1.setrestaurantPhone(e.getString("restaurantPhone"));
						sr1.setrestaurantState(e.getString("restaurantState"));
						sr1.setmerchantId(e.getString("merchantId"));
						sr1.setdealInfo(e.getString("dealInfo"));
						searchResults.add(sr1);
						i++;
					}

				} catch (JSONException e) {
				
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The progress dialog is dismissed before any alert, so the two never overlap.
			dismissDialog(DIALOG_CONNECTING);
			// The Ok button returns to the menu and finishes this screen. Because the response is
			// null, result is 1 and neither branch below runs.
			if (jSONObjectResponse == null) { 
				
				AlertDialog.Builder alert_box = new AlertDialog.Builder(Deals.this);
				alert_box.setIcon(R.drawable.app_icon);
				alert_box.setTitle("Nearby Alert");
				alert_box.setMessage("Network Error");
				alert_box.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						Intent homeIntent = new Intent(Deals.this, MenuGridview.class);
						startActivity(homeIntent);
						Deals.this.finish();
					}
				});
				alert_box.show();
			}
			// Reads the outer field, because the parameter named result is Void and shadows it.
			if (Deals.this.result == 100) {
				//ListView displays the list of deal near the user 
				lv1.setAdapter(new DealBaseAdapter(Deals.this, searchResults));
			} else if (Deals.this.result == 101) {
				AlertDialog.Builder alert_box = new AlertDialog.Builder(Deals.this);
				alert_box.setIcon(R.drawable.app_icon);
				alert_box.setTitle("Deals Alert");
				alert_box.setMessage(responseMessage);
				alert_box.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						//If the user authentication of the user is not valid,
						//we delete the user details and close the screen.
						if (responseMessage.equals("Invalid Username/Authorization key")) {
							DbUtil.deleteRecordInDB(dbAdapter);
							Deals.this.finish(); 
						}
					}
				});
				alert_box.show();
			}
		}
	}
	
	//  To filter the search when user start searching the deals from search field directly.
	private TextWatcher filterTextWatcher = new TextWatcher() {
		
	      public void afterTextChanged(Editable s) {
	      }
	 
	      public void beforeTextChanged(CharSequence s, int start, int count, int after){

	      }

	      public void onTextChanged(CharSequence s, int start, int before, int count){
	    	  // Reads the box text rather than s. Both hold the same text, since this runs after
	    	  // the change.
	    	  String search = deal_search.getText().toString();
	    	  new_deal_arraylist.clear();
	    	  int len = search.length();
              for (int i = 0; i < searchResults.size(); i++) {
                  DealSearch searchResultsObj = searchResults.get(i);
                  // Check data values of database and stored in Search class obj
                  String Content = searchResultsObj.getrestaurantName();
                  // Names shorter than the query are skipped, which keeps substring in range.
                  if(len > 0 && len <= Content.length())
                  {
                      // Prefix match: the first len characters of the name are compared with the
                      // query, both trimmed and case-insensitive. For example, "pi" matches "Pizza
                      // Place" because substring(0, 2) is "Pi". Likewise "ab " matches "Ab c"
                      // because "Ab " trims to "Ab".
                      String subString = Content.substring(0, len);

                      // Check search data contents of database with the value text
                      if (search.trim().equalsIgnoreCase(subString.trim()))
                      {
                          new_deal_arraylist.add(searchResultsObj);
                      }
                  } 
              }
              // If the search box is empty then display original data of database
              if (new_deal_arraylist.size() > 0) {
                  //set adapter with the new array list
                  lv1.setAdapter(new DealBaseAdapter(Deals.this, new_deal_arraylist));
              } 
              else if (len == 0) {
                  // An empty box restores the full fetched list.
                  lv1.setAdapter(new DealBaseAdapter(Deals.this, searchResults));
              } else {
                  // A non-empty query with no match shows an empty list, because
                  // new_deal_arraylist was cleared above.
                  lv1.setAdapter(new DealBaseAdapter(Deals.this, new_deal_arraylist));
              }
          }
	};
}
