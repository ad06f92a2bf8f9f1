/*
 * Shows a restaurant search screen. On start it reads the stored user and token and takes the last
 * known coarse location. When both GPS and network location are on, it posts a search to the
 * server from an AsyncTask. The task fills searchResults and the counters jLen, citigridLen and
 * merchantsAvail on a worker thread, and onPostExecute hands them to a SearchBaseAdapter on lv1.
 * The filter panel sets status through the segmented group and radio options, and filtered_click
 * rebuilds lv1 from searchResults by distance band, cuisine or city; typing in search_edit narrows
 * the list by name prefix. Tapping a row opens a restaurant or deal screen depending on its
 * merchantId, and the icon bars switch to the app's other screens.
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
import android.graphics.PorterDuff;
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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bugsense.trace.BugSenseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rain.Deal.DealDetail;
import rain.Nearby.Categories.NearbyCategories;
import rain.Nearby.CustomList.NearbyActivityViewOne;
import rain.Search.SearchBaseAdapter;
import rain.Search.SearchSearch;
import rain.Search.SegmentedRadioGroup;
import rain.findperk.R;
import rain.findperk.common.DBAdapter;
import rain.findperk.common.DbUtil;
import rain.findperk.common.HttpClientHelper;

/**
 * Implements LocationListener only to receive the updates registered in onResume; all four
 * callbacks are empty, so lat and lng keep the values read in onCreate.
 */
public class Search extends Activity  implements LocationListener,OnCheckedChangeListener
{
        TextView Title_text;
        ImageView search_home,search_fav,search_nearby,search_search,search_deal;
        ImageView search_filtr_home,search_filtr_fav,search_filtr_nearby,search_filtr_search,search_filtr_deal;
        EditText search_edit;
        LinearLayout filterstatus;
        RadioButton myOption1,myOption2,myOption3;
        Toast mToast;
        double lat,lng;
        Location location;
        RelativeLayout search_relative1,search_relative2;
        SegmentedRadioGroup segmentImg,segmentText;
        /**
         * Scratch list shared by the distance, cuisine and city filters; each filter clears it
         * before refilling it from searchResults.
         */
        private ArrayList<SearchSearch> arrayListTemp = new ArrayList<SearchSearch>();
        private String authtoken = null;
       DBAdapter dbAdapter;
       JSONObject jSONObjectResponse;
       static final int CUSTOM_DIALOG_ID = 0;
       public final String urlsearch = "https://www.service.example/mobile/mobileRestaurant/nearbyresturants";
       public static final int DIALOG_CONNECTING = 0;
       /**
        * Written by the background task and read in onPostExecute; a response that fails to parse
        * leaves it and responseMessage at the previous run's values.
        */
       private int result = 0;
       private String responseMessage = null;
       public String username = null;
       /**
        * Full result list from the last search. doInBackground replaces it with a new list at the
        * start of each run, and every filter and the prefix watcher read from it.
        */
       ArrayList<SearchSearch> searchResults = new ArrayList<SearchSearch>();
       /**
        * Created only when connectivity was present in onCreate, the same branch that attaches the
        * text watcher that clears and fills it.
        */
       ArrayList<SearchSearch> matchingResults=null;
       private LocationManager locationManager = null;
       private String provider = null;
       private ListView lv1 = null;
       boolean isGPSEnabled;
       /**
        * Selected filter: 0, 1 and 2 pick the distance bands 0-5, 5-10 and 10-100; 3 sorts by
        * cuisine; 4 sorts by city. onCreate sets it to 0 to match option1 being checked.
        */
       int status = 7;
       String def = "Default";
       /**
        * Count of results that carry a merchantId, or 1 when none do and the placeholder row is
        * inserted; passed to every full-list adapter together with merchantsAvail and citigridLen.
        */
       int jLen=0;
       boolean merchantsAvail = false;
       String merchantId = null;
       String[] merchantIds = null;
       /**
        * Count of results whose JSON has no merchantId key.
        */
       int citigridLen = 0;
      /**
       * Raw allowed-providers setting. It stays null when onCreate took the no-connectivity
       * branch, which also keeps the automatic search from running.
       */
      String isWirelessEnabled = null;

    @SuppressLint({ "NewApi", "NewApi" })
    public void onCreate(Bundle savedInstanceState) 
    {
           super.onCreate(savedInstanceState);
           setContentView(R.layout.search);
           BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");


           dbAdapter = DBAdapter.getDBAdapterInstance(this);

           Button filterdone = (Button)findViewById(R.id.filterdone); 
           Button filterback = (Button)findViewById(R.id.filterback); 
           Button search = (Button)findViewById(R.id.searchuu); 
           Button filter = (Button)findViewById(R.id.search_filter); 
              
           Button home = (Button)findViewById(R.id.home); 

           home.setOnClickListener(new OnClickListener() 
           {
               public void onClick(View v)
               {
                	   Intent intent = new Intent(Search.this,MenuGridview.class);
	                   startActivity(intent);            
                }
           });

    
           // Each button background is multiplied by the same fixed color, tinting it while
           // keeping its shading.
           filterdone.getBackground().setColorFilter(0xFF269424, PorterDuff.Mode.MULTIPLY);
           search.getBackground().setColorFilter(0xFF269424, PorterDuff.Mode.MULTIPLY);
           filter.getBackground().setColorFilter(0xFF269424, PorterDuff.Mode.MULTIPLY);
           filterback.getBackground().setColorFilter(0xFF269424, PorterDuff.Mode.MULTIPLY);

           search_relative1 = (RelativeLayout) findViewById(R.id.search_relative1);
           search_relative2 = (RelativeLayout) findViewById(R.id.search_relative2);
           // Only one of the two panels is visible at a time: Search_filter_click shows the
           // second, and filtered_click and filtered_back return to the first.
           search_relative1.setVisibility(View.VISIBLE);
           search_relative2.setVisibility(View.GONE);

           segmentText = (SegmentedRadioGroup) findViewById(R.id.segment_text);
           segmentText.setOnCheckedChangeListener(this);

           filterstatus = (LinearLayout)findViewById(R.id.filterstatus);
           myOption1 = (RadioButton) findViewById(R.id.option1);
           myOption2 = (RadioButton) findViewById(R.id.option2);
           myOption3 = (RadioButton) findViewById(R.id.option3);
           myOption1.setOnClickListener(myOptionOnClickListener);
           myOption2.setOnClickListener(myOptionOnClickListener);
           myOption3.setOnClickListener(myOptionOnClickListener);
           // setChecked does not fire the click listener, so status = 0 further down keeps the
           // field consistent with this default.
           myOption1.setChecked(true);

           search_home = (ImageView) findViewById(R.id.search_home);
           search_fav = (ImageView) findViewById(R.id.search_fav);
           search_nearby = (ImageView) findViewById(R.id.search_nearby);
           search_deal = (ImageView) findViewById(R.id.search_deal);
           search_search = (ImageView) findViewById(R.id.search_searc);
           search_home.setOnClickListener(yourListener);
           search_fav.setOnClickListener(yourListener);
           search_nearby.setOnClickListener(yourListener);
           search_deal.setOnClickListener(yourListener);
           // search_search gets the listener too, but yourListener has no branch for it, so
           // tapping it does nothing.
           search_search.setOnClickListener(yourListener);
           search_home.setBackgroundResource(R.drawable.home);
           search_deal.setBackgroundResource(R.drawable.deals);
           search_fav.setBackgroundResource(R.drawable.fav);
           search_nearby.setBackgroundResource(R.drawable.nearby);
           search_search.setBackgroundResource(R.drawable.search_selected);

           search_filtr_home = (ImageView) findViewById(R.id.search_filtr_home);
           search_filtr_fav = (ImageView) findViewById(R.id.search_filtr_fav);
           search_filtr_nearby = (ImageView) findViewById(R.id.search_filtr_nearby);
           search_filtr_deal = (ImageView) findViewById(R.id.search_filtr_deal);
           search_filtr_search = (ImageView) findViewById(R.id.search_filtr_searc);
           // search_filtr_search gets no listener; only its selected icon is set below.
           search_filtr_home.setOnClickListener(filtr_yourListener);
           search_filtr_fav.setOnClickListener(filtr_yourListener);
           search_filtr_nearby.setOnClickListener(filtr_yourListener);
           search_filtr_deal.setOnClickListener(filtr_yourListener);
           search_filtr_home.setBackgroundResource(R.drawable.home);
           search_filtr_deal.setBackgroundResource(R.drawable.deals);
           search_filtr_fav.setBackgroundResource(R.drawable.fav);
           search_filtr_nearby.setBackgroundResource(R.drawable.nearby);
           search_filtr_search.setBackgroundResource(R.drawable.search_selected);
           
           status = 0; 
           Title_text = (TextView)findViewById(R.id.search_title);
           Title_text.setText("Search");
           search_edit = (EditText) findViewById(R.id.search_edit); 
           lv1=(ListView)findViewById(R.id.SearchListView);
           // The keyboard stays hidden when the screen opens until the user taps search_edit.
           this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            
           if(checkInternetConnection())
           {

        	   // The database is opened and closed around the two reads. authtoken and username go
        	   // into every search request, and username also gates search_button.
        	   dbAdapter.openDataBase();
               authtoken = dbAdapter.authtoken();
               username = dbAdapter.username();
               dbAdapter.close();
               
              locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
              Criteria criteria = new Criteria();
              // Coarse accuracy with enabledOnly true: getBestProvider returns an enabled provider
              // or null, and with null, location stays null and the Location not found alert
              // shows.
              criteria.setAccuracy(Criteria.ACCURACY_COARSE);

              provider = locationManager.getBestProvider(criteria,true);
          	  if(provider !=null)
          	     location = locationManager.getLastKnownLocation(provider);
          
        	 isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
           
        	 isWirelessEnabled = Settings.Secure.getString(this.getContentResolver(),Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
  		     
        	 // The prompt appears when the setting is readable and either GPS or the network
        	 // provider is off. This is the exact complement of the condition that starts the
        	 // automatic search at the end of onCreate, so the user gets the prompt or a search,
        	 // never both.
        	 if(isWirelessEnabled != null && (!isGPSEnabled || !isWirelessEnabled.contains("network")))
  		     {
	            	final AlertDialog.Builder builder = new AlertDialog.Builder(this);	        	
	            	builder.setMessage("A required location service is disabled. Would you like to enable it?")
	            	.setCancelable(false)
	            	.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
					public void onClick(final DialogInterface dialog,final int id){
					      Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					      Search.this.startActivity(callGPSSettingIntent);
					      dialog.dismiss();
					}
					});
	            	builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,final int id){
						dialog.cancel();
						}
					});
	            	final AlertDialog alert = builder.create();
	            	alert.show();
  		     }
        	 // Without a last known fix, lat and lng stay 0.0, and those zeros are sent in the
        	 // search request.
        	 if( location != null )
        	 {
              lat = location.getLatitude();
              lng = location.getLongitude();
        	 }
             else
             {
    			AlertDialog.Builder alert_box = new AlertDialog.Builder(this);
    			alert_box.setIcon(R.drawable.app_icon);
    			alert_box.setTitle("Location");
    			alert_box.setMessage("Location not found");
    			alert_box.setPositiveButton("Ok", null);
    			alert_box.show();               
             }
            	lv1.setOnItemClickListener(new OnItemClickListener() 
                {
            		@Override
            		public void onItemClick(AdapterView<?> a, View v,int position, long id) 
            		{
            			// When no result carries a merchantId, the tapped row stops taking clicks
            			// and focus. The current tap still continues below, where the placeholder
            			// row opens nothing.
            			if(!merchantsAvail )
            			{
            				 v.setClickable(false);
                		     v.setFocusable(false);
                		     merchantsAvail = false;
            			}
            			
            			// The row is read through the list's current adapter, so the same handler
            			// serves the full, filtered and prefix-matched lists.
            			SearchSearch row = (SearchSearch)lv1.getItemAtPosition(position); 
            			String rowMerchantId = row.getmerchantId();
            			// entries without a merchant open the restaurant view, merchants the deal detail
            			if(rowMerchantId == null)
            			{
            				
                 			Intent edit = new Intent(Search.this,NearbyActivityViewOne.class);
                 			edit.putExtra("restname", row.getrestaurantName());
                 			edit.putExtra("address1", row.getrestaurantAddressline1());
                 			edit.putExtra("rescity", row.getrestaurantCity());
                 			edit.putExtra("resphone", row.getrestaurantPhone());
                 			edit.putExtra("custype", row.getCuisineTypes());
                 			edit.putExtra("restaurantId", row.getrestaurantId());
                 			edit.putExtra("tab_icon_status", "three");
                 			startActivity(edit);
            			   
            			}  
            			else if(rowMerchantId.length() > 0)
            			{
                 		            
                     			Intent edit = new Intent(Search.this,DealDetail.class);
                     			edit.putExtra("deal_restaurantPostalCode", row.getrestaurantPostalCode());
                     			edit.putExtra("deal_restaurantAddressline1", row.getrestaurantAddressline1());
                     			edit.putExtra("deal_restaurantAddressline2", row.getrestaurantAddressline2());
                     			edit.putExtra("deal_dealFlag", row.getdealFlag());
                     			edit.putExtra("deal_restaurantCity", row.getrestaurantCity());
                     			edit.putExtra("deal_restaurantName", row.getrestaurantName());
                     			edit.putExtra("deal_deal_branchId", row.getbranchId());
                     			edit.putExtra("deal_restaurantPhone", row.getrestaurantPhone());
                     			edit.putExtra("deal_restaurantState", row.getrestaurantState());
                     			edit.putExtra("deal_merchantId", row.getmerchantId());
                     			edit.putExtra("deal_dealInfo", row.getdealInfo());
                     			edit.putExtra("tab_icon_status", "three");
                     			startActivity(edit);
                     			// Only the deal path finishes this screen; back from the
                     			// restaurant view returns to these results.
                     			Search.this.finish();
            			  
            			         }
            		}
                });
            // The watcher is attached only after matchingResults exists, because onTextChanged
            // clears that list on every keystroke.
            matchingResults = new ArrayList<SearchSearch>();
            search_edit.addTextChangedListener(filterTextWatcher);

           } 
           else
           {
        	   AlertDialog.Builder alert_box = new AlertDialog.Builder(this);
        	   alert_box.setIcon(R.drawable.app_icon);
        	   alert_box.setTitle("Connectivity");
        	   alert_box.setMessage("No Internet Connectivity");
        	   alert_box.setPositiveButton("Ok", null);
          	   alert_box.show();        	   
           }
           
           // The first search starts by itself only when both GPS and network location are on;
           // otherwise the user starts it with search_button.
           if(isGPSEnabled && isWirelessEnabled != null && isWirelessEnabled.contains("network"))
           {   
    			new Search_JSON_background().execute();
           }
           
     }  
    
    @SuppressWarnings("deprecation")
    @Override
	protected Dialog onCreateDialog(int id) 
    { 
	 // Not cancelable, so it stays up until dismissDialog in onPostExecute; any id other than 0
	 // gets null.
	 ProgressDialog mProgressDialog;
	  switch(id) 
	  {
	  // DIALOG_CONNECTING and CUSTOM_DIALOG_ID are both 0. showDialog calls this only for
	  // the first request of an id and reuses the dialog afterwards.
	  case DIALOG_CONNECTING:
		  mProgressDialog = new ProgressDialog(this);
		  mProgressDialog.setMessage("Connecting To Server.....");
		  mProgressDialog.setCancelable(false);
		  mProgressDialog.show();
		  return mProgressDialog;
	  }
	     return null;    
     }
    
    /**
     * The first segment shows the distance radios and reads the current choice. The second and
     * third hide them and set status to 3 (cuisine) or 4 (city). Nothing is filtered until
     * filtered_click.
     */
    public void onCheckedChanged(final RadioGroup group, final int checkedId) 
    {
        if (group == segmentText)
        {
            switch (checkedId)
           {
                case R.id.button_one:
                	// Reveals the distance options and takes status from the checked one.
                	filterstatus.setVisibility(View.VISIBLE);
                	myOptionOnClickListener.onClick(filterstatus);
                	break;
                case R.id.button_two:
                    filterstatus.setVisibility(View.GONE);
                    status = 3;
                    break;
                case R.id.button_three:
                	filterstatus.setVisibility(View.GONE);
                    status = 4;
                    break;
            }
        }
    }

    /**
     * Returns to the list panel and restores the whole of searchResults with the counters from the
     * last search, discarding any filtered view.
     */
    public void filtered_back(View v)
    {
    	search_relative1.setVisibility(View.VISIBLE);
    	search_relative2.setVisibility(View.GONE);
    	lv1.setAdapter(new SearchBaseAdapter(Search.this, searchResults, jLen,merchantsAvail,citigridLen,def));
    }
    /**
     * Applies the filter chosen in status to searchResults. A status outside 0 to 4 only switches
     * panels and leaves the list as it was.
     */
    public void filtered_click(View v)
    {
    	search_relative1.setVisibility(View.VISIBLE);
    	search_relative2.setVisibility(View.GONE);
    	if(status == 0)
    	{
            searchDistanceFunction(status);
            
    	}
    	else if(status == 1)
    	{
            searchDistanceFunction(status);
    	}
    	else if(status == 2)
    	{
            searchDistanceFunction(status);
    	}
    	else if(status == 3)
    	{
            searchCuisineFunction();
            
    	}
    	else if(status == 4)
    	{
            searchCityFunction();
    	}
    }
    
    /**
     * Keeps rows with a non-empty city, sorts them ascending and shows them. When none qualify,
     * the full searchResults is shown instead of an empty list.
     */
    public void searchCityFunction()
    {
    	arrayListTemp.clear();
    	for(int i = 0; i < searchResults.size(); i++)
        {
    		SearchSearch searchResultsObj = searchResults.get(i);
    	    String restaurantCity = searchResultsObj.getrestaurantCity();
    	    
         	if(restaurantCity.length() > 0)
    		{
         		arrayListTemp.add(searchResultsObj);
    		}
    	    
        }
    	SearchSearch searchResultsObjFirst,searchResultsObjSecond;
    	searchResultsObjSecond = new SearchSearch();
    	// bubble sort by city name
    	for (int a = 0; a < arrayListTemp.size()-1; a++)
    	{
    		for (int b = 0; b < arrayListTemp.size()-1; b++) 
    		{
    				searchResultsObjFirst = arrayListTemp.get(b);
    				String cityTypeFirst = searchResultsObjFirst.getrestaurantCity();
    				searchResultsObjSecond = arrayListTemp.get(b + 1);
    				String cityTypeSecond = searchResultsObjSecond.getrestaurantCity();
    				if (cityTypeFirst.compareTo(cityTypeSecond) > 0) 
    				{
    					arrayListTemp.set(b,searchResultsObjSecond);
    					arrayListTemp.set(b + 1,searchResultsObjFirst);
    				}
    				
    		}
    	}
    	if(arrayListTemp.size() > 0)
		{
    		lv1.setAdapter(new SearchBaseAdapter(Search.this, arrayListTemp,  jLen,merchantsAvail,citigridLen,def));
		}
    	else
    	{
    		lv1.setAdapter(new SearchBaseAdapter(Search.this, searchResults, jLen,merchantsAvail,citigridLen,def));
    	}
    }
    /**
     * Same steps as searchCityFunction with the cuisine text as the key. Rows with equal keys keep
     * their order, because only a strictly greater key causes a swap.
     */
    public void searchCuisineFunction()
    {
    	arrayListTemp.clear();
    	for(int i = 0; i < searchResults.size(); i++)
        {
    		SearchSearch searchResultsObj = searchResults.get(i);
    	    String cuisineType = searchResultsObj.getCuisineTypes();
    	    
    	    // Rows without a cuisine or with an empty one, including the placeholder, are left out
    	    // of the sorted list.
    	    if(cuisineType != null && cuisineType.length() > 0)
    		{
    	    	arrayListTemp.add(searchResultsObj);
    		}
    	    
        }
    	SearchSearch searchResultsObjFirst,searchResultsObjSecond;
    	searchResultsObjSecond = new SearchSearch();
    	// bubble sort by cuisine type
    	for (int a = 0; a < arrayListTemp.size()-1; a++) 
    	{
    		for (int b = 0; b < arrayListTemp.size()-1; b++) 
    		{
    			searchResultsObjFirst = arrayListTemp.get(b);
				String cuisineTypeFirst = searchResultsObjFirst.getCuisineTypes();
				searchResultsObjSecond = arrayListTemp.get(b + 1);
				String cuisineTypeSecond = searchResultsObjSecond.getCuisineTypes();
				if (cuisineTypeFirst.compareTo(cuisineTypeSecond) > 0) 
				{
					arrayListTemp.set(b,searchResultsObjSecond);
					arrayListTemp.set(b + 1,searchResultsObjFirst);
				}
    			
    		}
		}
    	if(arrayListTemp.size() > 0)
		{
    		lv1.setAdapter(new SearchBaseAdapter(Search.this, arrayListTemp,  jLen,merchantsAvail,citigridLen,def));
		}
		else
		{
			lv1.setAdapter(new SearchBaseAdapter(Search.this, searchResults, jLen,merchantsAvail,citigridLen,def));
		}
    }
    /**
     * Keeps rows whose parsed distance lies in the band for status, with both ends inclusive. A
     * row at exactly 5 appears under 0-5 and 5-10, and one at 10 under 5-10 and 10-100. Example:
     * "7.5" with status 1 lies within [5, 10], so it is kept. Distances above 100 fall in no band.
     */
    public void searchDistanceFunction(int status)
    {
    	arrayListTemp.clear();
        for(int i = 0; i < searchResults.size(); i++)
        {
        	SearchSearch searchResultsObj = searchResults.get(i);
        	String s = searchResultsObj.getrestaurantDistance();
        	double distance = 0;
        	try
        	{
        		// Whole and decimal numbers parse. An empty string leaves distance at 0, which
        		// places the row in the first band.
        		distance = Double.parseDouble(s.trim());
        	}
        	catch (NumberFormatException e) 
    	    {

    		}
        	int distanceEnd = 0, distanceStart = 0;
        	// A status outside 0 to 2 leaves both bounds at 0, so only rows at distance 0 pass.
        	switch (status) 
        	{
			case 0:
				distanceEnd = 5;
				distanceStart = 0;
				break;
			case 1:
				distanceEnd = 10;
				distanceStart = 5;
				break;
			case 2:
				distanceEnd = 100;
				distanceStart = 10;
				break;
			}
        	if(distance <= distanceEnd && distance >= distanceStart)
    		{
        		arrayListTemp.add(searchResultsObj) ;
    		}
        }
        
        if(arrayListTemp.size() > 0)
		{
			lv1.setAdapter(new SearchBaseAdapter(Search.this, arrayListTemp,  jLen,merchantsAvail,citigridLen,def));
		}
        else
        {
        	// Unlike the cuisine and city filters, an empty band shows an empty list plus an alert
        	// rather than falling back to the full list.
        	lv1.setAdapter(new SearchBaseAdapter(Search.this, arrayListTemp,  jLen,merchantsAvail,citigridLen,def));
        	AlertDialog.Builder alert_box = new AlertDialog.Builder(this);
			alert_box.setIcon(R.drawable.app_icon);
			alert_box.setTitle("Search Alert");
			alert_box.setMessage("No Restaurants in this Range");
			alert_box.setPositiveButton("Ok", null);
			alert_box.show();
        }
        
    }
    /**
     * Returns true only when an active network exists and is both available and connected; with no
     * active network it returns false.
     */
    private boolean checkInternetConnection() 
    {
    	final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	// ARE WE CONNECTED TO THE NET
    	return (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected());
    }
    public void search_button(View v)
    {
    	// Opened without connectivity, the screen has read no signed-in user and set no row taps:
    	// it opens again to do so.
    	if(username == null)
    	{
    		startActivity(getIntent());
    		finish();
    		return;
    	}
    	// Each run replaces searchResults and, on code 100, resets the counters, so later filters
    	// work on the new results.
    	new Search_JSON_background().execute();
    }
    /**
     * Shows the filter panel; lv1 keeps its current adapter underneath.
     */
    public void Search_filter_click(View v)
    {
    	search_relative2.setVisibility(View.VISIBLE);
    	search_relative1.setVisibility(View.GONE);
    }
    
    @Override
    protected void onResume() {
    super.onResume();
    // Requests updates with zero time and distance gaps, only when connected and a provider was
    // found in onCreate; onPause removes them.
    if((checkInternetConnection()) && (provider!=null))
    locationManager.requestLocationUpdates(provider, 0, 0, this);
    }
    @Override
    protected void onPause() {
    super.onPause();
    // locationManager is null when onCreate took the no-connectivity branch.
    if(locationManager != null)
    locationManager.removeUpdates(this);
    }
    /**
     * Location callbacks are empty; searches use the fix read once in onCreate.
     */
    public void onLocationChanged(Location location){}
    public void onStatusChanged(String provider, int status, Bundle extras){}
    public void onProviderEnabled(String provider){}
    public void onProviderDisabled(String provider){}
   
    /**
     * Posts the search off the UI thread and rebuilds searchResults. onPreExecute and
     * onPostExecute run on the UI thread around doInBackground.
     */
    class Search_JSON_background extends AsyncTask<Void, String, Void>
    {
   	String search_string;
   	int i = 0;
   	 @Override
     protected void onPreExecute() 
     {
     super.onPreExecute();
     showDialog(DIALOG_CONNECTING);
     // The query text is read here on the UI thread, before doInBackground runs, so the worker
     // never touches the view.
     search_string = search_edit.getText().toString();
     }

   	 @SuppressLint("NewApi")
	 @Override
	 protected Void doInBackground(Void... unused) 
	 {		   			  
		 // A fresh list for each run; the counters are reset further down only when the response
		 // code is 100.
		 searchResults = new ArrayList<SearchSearch>();
	     JSONObject jSONObject = new JSONObject();
	     jSONObjectResponse = new JSONObject();
	     
	    	try 
	    	{
	    		// The body pairs the fixed requestType, startingLocation "1" and radius "5" with
	    		// the user's credentials, location and typed text.
	    		jSONObject.put("requestType", "search");
	    		jSONObject.put("username", username);
	        	jSONObject.put("latitude", lat);
	        	jSONObject.put("longitude", lng);
	        	jSONObject.put("startingLocation","1");
	        	jSONObject.put("authKey", authtoken);
	    		jSONObject.put("searchText", search_string);
	    		jSONObject.put("radius", "5");
	    		// A null reply is treated as code 1 with "Network Error", which onPostExecute
	    		// reports before returning to MenuGridview.
	    		jSONObjectResponse = new HttpClientHelper().SendHttpPost(urlsearch,jSONObject);
	    		if(jSONObjectResponse!=null)
	    		{
	           	 // Both keys must be present; if one is missing, a JSONException is thrown and
	           	 // result and responseMessage keep their earlier values.
	           	 result = Integer.parseInt(jSONObjectResponse.get("responseCode").toString());
	           	 responseMessage = jSONObjectResponse.get("restaurantResults").toString();           	 
	    		}
	    		else
	    		{
	    			result = 1;
	    			responseMessage = "Network Error";
	    		}
	    	} 
	    	catch (JSONException e)
	    	{
	    		e.printStackTrace();
	    	}
	    	
	    	// 100 is the only code that rebuilds the list; 101 is shown as an error message in
	    	// onPostExecute.
	    	if(result == 100)
	        {
   	    		try 
   	    		{
   	    			jLen=0;
   	    			merchantsAvail= false;
   	    			citigridLen = 0;
   	    			// Each location becomes one row. For three locations where two carry
   	    			// merchantId, jLen ends at 2, citigridLen at 1 and merchantsAvail at true.
   	    			JSONArray locations = jSONObjectResponse.getJSONArray("locations");
   	    			for (int i = 0; i < locations.length(); i++) 
   	    			{
   	    				JSONObject place = locations.getJSONObject(i);
   	    				SearchSearch sr1 = new SearchSearch();	
               	        // getString requires each of these keys. A missing one throws out of the
               	        // loop, keeping only the rows added before it and skipping the placeholder
               	        // step.
               	        sr1.setrestaurantPostalCode(place.getString("restaurantPostalCode"));
               	        sr1.setrestaurantAddressline1(place.getString("restaurantAddressline1"));
               	        sr1.setrestaurantAddressline2(place.getString("restaurantAddressline2"));
               	        sr1.setdealFlag(place.getString("dealFlag"));
               	        sr1.setrestaurantCity(place.getString("restaurantCity"));
               	        sr1.setrestaurantName(place.getString("restaurantName"));
               	        sr1.setrestaurantPhone(place.getString("restaurantPhone"));
               	        sr1.setrestaurantState(place.getString("restaurantState"));
               	        sr1.setCuisineTypes(place.optString("CuisineTypes", null));
               	        if(place.has("merchantId"))
               	        {   
               	        	
               	        	 merchantId = place.getString("merchantId");
               	        	 ArrayList<String> merchantIdList = new ArrayList<String>();
               	        	 merchantIdList.add(merchantId);
               	        	 // merchantIds always holds just the current id, so jLen grows by
               	        	 // exactly one per merchant row.
               	        	 merchantIds = merchantIdList.toArray(new String[merchantIdList.size()]);
                             jLen+=merchantIds.length;
                             merchantsAvail = true;
               	        	 sr1.setmerchantId(place.optString("merchantId", null));

               	         
               	        }
               	        else
               	        {
               	          // These rows keep a null merchantId, so tapping them opens the
               	          // restaurant view.
               	          citigridLen = citigridLen + 1;
               	          sr1.setmerchantId(null);
               	        }
                        if((place.has("restaurantId")))
                        {
               	         sr1.setrestaurantId(place.optString("restaurantId", null));
               	        }
                       else
                       {
                       	sr1.setrestaurantId(null);
                       }
                       if((place.has("branchId")))
                       {
                        	sr1.setbranchId(place.optString("branchId", null));
                       }
                       else
                       {
                       	sr1.setbranchId(null);
                       }
                        // Kept as the raw string; searchDistanceFunction parses it when filtering.
                        sr1.setrestaurantDistance(place.optString("restaurantDistance", null));
                        sr1.setdealInfo(place.getString("dealInfo"));
                        searchResults.add(sr1);   
   	    			}
   	    			// no merchant results: show a placeholder entry at the top
   	    			if(jLen == 0)
   	    			{
   	    				merchantsAvail = false;
   	    				// The 1 counts the placeholder itself, inserted at index 0. Its merchantId
   	    				// is "" rather than null, so tapping it opens neither screen.
   	    				jLen = 1; 
   	    				// With two results and no merchants, the list becomes the placeholder
   	    				// followed by the two rows, with jLen 1 and citigridLen 2.
   	    				SearchSearch sr2 = new SearchSearch();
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
   	    	            searchResults.add(0,sr2);
   	    			}
   	    		} 
   	    		catch (JSONException e) 
   	    		{
   	    		 }          	
           } 
   	 return null;
   }
     
     @Override
     protected void onPostExecute(Void unused)
     {
      // A null response shows the network alert, whose Ok returns to MenuGridview and closes this
      // screen. result is 1 then, so neither branch below runs.
      if(jSONObjectResponse==null)
      {
    	  AlertDialog.Builder alert_box = new AlertDialog.Builder(Search.this);
    	  alert_box.setIcon(R.drawable.app_icon);
    	  alert_box.setTitle("Nearby Alert");
    	  alert_box.setMessage("Network Error");
    	  alert_box.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
    	  {
    		  public void onClick(DialogInterface dialog, int which) 
    		  {
    			  Intent intent = new Intent(Search.this,MenuGridview.class);
		    		startActivity(intent);
		    		Search.this.finish();
    		  }
    	  });
    	  alert_box.show();

      }
      // Closes the progress dialog opened in onPreExecute, whatever the outcome.
      dismissDialog(DIALOG_CONNECTING);
      if(result == 100)
      {
    	  // The adapter gets the new list with the counters computed in doInBackground.
    	  lv1.setAdapter(new SearchBaseAdapter(Search.this, searchResults , jLen, merchantsAvail, citigridLen, def));
      }
      else if(result == 101)
      {
    	  AlertDialog.Builder alert_box = new AlertDialog.Builder(Search.this);
    	  alert_box.setIcon(R.drawable.app_icon);
 		  alert_box.setTitle("Search Alert");
 		  alert_box.setMessage(responseMessage);
 		  alert_box.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
    	  {
 			  public void onClick(DialogInterface dialog, int item) 
			  {
					// Only this exact message deletes the stored record and closes the screen; any
					// other message just closes the alert.
					if(responseMessage.equals("Invalid Username/Authorization key"))
					{
						DbUtil.deleteRecordInDB(dbAdapter);
		            	Search.this.finish();
					}
			   }
    	  });
 		  alert_box.show();
      }
     }
  }
    
    private TextWatcher filterTextWatcher = new TextWatcher()
    {

		@Override
		public void afterTextChanged(Editable s) 
		{
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) 
		{
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) 
		{
			// The text is read from search_edit rather than from s, and matching always starts
			// again from the full searchResults.
			String search = search_edit.getText().toString();
			matchingResults.clear();
		    int len = search.length();
		    // keep results whose name starts with the typed text
		    for(int i = 0; i < searchResults.size(); i++)
		    {
		    	SearchSearch searchResultsObj = searchResults.get(i);
			    String content = searchResultsObj.getrestaurantName();
			    // Matching is a case-insensitive prefix test on trimmed text, so typing "Pizza"
			    // matches both "Pizza Hut" and a row named "Pizza".
			    if(len > 0 && len <= content.length())
				{
					// The length check above keeps substring in range, so names shorter than the
					// typed text never match. With a trailing space, "pi " takes "Piz" from
					// "Pizza", which does not equal "pi", so the row drops out.
					String subString = content.substring(0, len);
					if(search.trim().equalsIgnoreCase(subString.trim())) 
					{
						matchingResults.add(searchResultsObj);
					}
				}
		    }
		    // These adapters use the shorter constructor with "Search" in place of the counters.
		    // An empty field shows all of searchResults, and text with no match shows an empty
		    // list.
		    String def1 = "Search";
	    	if(matchingResults.size() > 0)
			{
	    		lv1.setAdapter(new SearchBaseAdapter(Search.this, matchingResults,def1));
			}
	    	else if(len == 0)
	    	{
	    		lv1.setAdapter(new SearchBaseAdapter(Search.this, searchResults,def1));
	    	}
	    	else
	    	{
	    		lv1.setAdapter(new SearchBaseAdapter(Search.this, matchingResults,def1));
	    	}
		}
    };
    /**
     * Handles the search_filtr_ icons: each recognized icon opens its screen and closes this one.
     */
    OnClickListener filtr_yourListener = new OnClickListener() 
    {
	   @Override
	   public void onClick(View v) 
	   {
		 if(v == search_filtr_home)
		 {
			 Intent intent = new Intent(Search.this, MenuGridview.class);
		     startActivity(intent);
		     Search.this.finish();
		 }
		 else if(v == search_filtr_deal)
		 {
			 Intent intent = new Intent(Search.this, Deals.class);
		     startActivity(intent);
		     Search.this.finish();
		 }
		 else if(v == search_filtr_fav)
		 {
			 Intent intent = new Intent(Search.this, Favourite.class);
		     startActivity(intent);
		     Search.this.finish();
		 }
		 else if(v == search_filtr_nearby)
		 {
			 Intent intent = new Intent(Search.this, NearbyCategories.class);
		     startActivity(intent);
		     Search.this.finish();
		 }
	  }
			 
   };
   /**
    * Same routing for the search_ icons; search_search falls through every branch.
    */
   OnClickListener yourListener = new OnClickListener() 
   {
	   @Override
	   public void onClick(View v) 
	   {
		 if(v == search_home)
		 {
			 Intent intent = new Intent(Search.this, MenuGridview.class);
		     startActivity(intent);
		     Search.this.finish();
		 }
		 else if(v == search_deal)
		 {
			 Intent intent = new Intent(Search.this, Deals.class);
		     startActivity(intent);
		     Search.this.finish();
		 }
		 else if(v == search_fav)
		 {
			 Intent intent = new Intent(Search.this, Favourite.class);
		     startActivity(intent);
		     Search.this.finish();
		 }
		 else if(v == search_nearby)
		 {
			 Intent intent = new Intent(Search.this, NearbyCategories.class);
		     startActivity(intent);
		     Search.this.finish();
		 }
	  }	 
    };
 /**
  * Takes status from the first checked option. The view argument is unused, which lets
  * onCheckedChanged call it with filterstatus. With no option checked, status is left unchanged.
  */
 OnClickListener myOptionOnClickListener = new OnClickListener()
 {
		   public void onClick(View v) 
		   {
			   if(myOption1.isChecked())
			   {
				   status = 0;
			   }
			   else if(myOption2.isChecked())
			   {
				   status = 1;
			   }
			   else if(myOption3.isChecked())
			   {
				   status = 2;
			   }
		   }
 };
 
}
