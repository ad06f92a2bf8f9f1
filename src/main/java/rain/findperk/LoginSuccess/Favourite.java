/*
 * Shows the signed-in user's favourite restaurants in a list, fetched from the server and
 * filterable by name prefix. onCreate reads the auth token and username from the local database
 * and then starts Favourite_background. That task posts them, parses the reply into searchResults
 * on a worker thread and hands the list to lv1 on the UI thread. On each keystroke the filter
 * watcher rebuilds new_deal_arraylist from searchResults, so it depends on the task having filled
 * searchResults. Tapping an item opens DealDetail with that entry's fields, and the tab images and
 * back button lead to the app's other screens.
 */
package rain.findperk.LoginSuccess;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rain.Deal.DealDetail;
import rain.Favourite.FavoriteSearch;
import rain.Favourite.FavouriteBaseAdapter;
import rain.Nearby.Categories.NearbyCategories;
import rain.findperk.R;
import rain.findperk.common.DBAdapter;
import rain.findperk.common.DbUtil;
import rain.findperk.common.HttpClientHelper;

@SuppressWarnings("deprecation")
public class Favourite extends Activity{
	
	TextView Title_text;
	/**
	 * Dialog id passed to showDialog and dismissDialog by Favourite_background; onCreateDialog
	 * builds the progress dialog for it.
	 */
	public static final int DIALOG_CONNECTING = 0;	   
	ImageView fav_home,fav_deal,fav_fav,fav_nearby,fav_search;
	Button back;
	EditText edit_search;
	JSONObject jSONObjectResponse;
	DBAdapter dbAdapter;
	private String authtoken = null;
	public final String urlfavourites = "https://www.service.example/mobile/mobileRestaurant/favourites";
	/**
	 * Holds the server's responseCode: 100 fills the list and 101 shows responseMessage in an
	 * alert. It is set to 1 when no reply arrived, so neither branch in onPostExecute runs.
	 */
	private int result = 0;
	private String responseMessage=null;
	/**
	 * Filter matches for the current search text, refilled by filterTextWatcher from
	 * searchResults, which keeps the full list returned by the server.
	 */
	ArrayList<FavoriteSearch> new_deal_arraylist = null;
    ArrayList<FavoriteSearch> searchResults = null;
	ListView lv1=null;
	public String username = null;
	public final String merchantandbranches = "https://www.service.example/mobile/mobileRestaurant/merchantandbranches";
    JSONArray jSONMerchantArray=null;
    List<BranchDO> branchDOList;
	ListView branch_list;
	String BranchName_Pref = null,BranchID_Pref=null;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favourite);
		BugSenseHandler.initAndStartSession(Favourite.this,"YOUR_BUGSENSE_API_KEY");
		branchDOList = new ArrayList<BranchDO>();
        
        back = (Button)findViewById(R.id.back);
        dbAdapter = DBAdapter.getDBAdapterInstance(this);
        edit_search = (EditText)findViewById(R.id.edit_search);
        fav_home = (ImageView)findViewById(R.id.fav_home);
        fav_nearby = (ImageView)findViewById(R.id.fav_nearby);
        fav_deal = (ImageView)findViewById(R.id.fav_deal);
        fav_fav = (ImageView)findViewById(R.id.fav_fav);
        fav_search = (ImageView)findViewById(R.id.fav_search);
        
        fav_home.setOnClickListener(yourListener);
        fav_search.setOnClickListener(yourListener);
        fav_nearby.setOnClickListener(yourListener);
        fav_deal.setOnClickListener(yourListener);
        fav_fav.setOnClickListener(yourListener);
        
        back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(Favourite.this,MenuGridview.class);
				 startActivity(intent);
			}
		});
        fav_home.setBackgroundResource(R.drawable.home);
        fav_deal.setBackgroundResource(R.drawable.deals);
        fav_fav.setBackgroundResource(R.drawable.fav_selected);
        fav_nearby.setBackgroundResource(R.drawable.nearby);
        fav_search.setBackgroundResource(R.drawable.search);
        new_deal_arraylist = new ArrayList<FavoriteSearch>();
        Title_text = (TextView)findViewById(R.id.fav_title);
        Title_text.setText("Favorite");
        lv1 = (ListView)findViewById(R.id.fav_list);
		// Keeps the keyboard hidden when the screen opens even though edit_search is on it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
        // Without a connection no request is sent and no list or search handlers are attached;
        // only an alert is shown.
        if(checkInternetConnection())
        {try{
        	dbAdapter.openDataBase();
            // Read before the task starts because doInBackground puts both into the request; if
            // reading throws, they stay null and the task still runs.
            authtoken = dbAdapter.authtoken();
            username = dbAdapter.username();
            dbAdapter.close();
            }
            catch (Exception e) {
            e.printStackTrace();
        }
            new Favourite_background().execute();
    		lv1.setOnItemClickListener(new ListView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> a, View v, int position, long id) {
					// getItemAtPosition asks whichever adapter is currently set, so the position
					// maps into the filtered list or the full list, depending on the search text.
					FavoriteSearch fullObject = (FavoriteSearch)lv1.getItemAtPosition(position);
					// Copies every field of the tapped entry into extras with keys prefixed deal_,
					// then finishes this screen so it is not left beneath DealDetail.
					Intent edit = new Intent(Favourite.this,DealDetail.class);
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
					edit.putExtra("tab_icon_status","two");
					startActivity(edit);
					Favourite.this.finish();
				}
	           });
	     // Attached only on the online path, after the fetch has been started.
	     edit_search.addTextChangedListener(filterTextWatcher);
		}else
		{
			AlertDialog.Builder alert_box = new AlertDialog.Builder(this);
			alert_box.setIcon(R.drawable.app_icon);
			alert_box.setTitle("Connectivity");
		    alert_box.setMessage("No Internet Connectivity");
			alert_box.setPositiveButton("Ok", null);
		    alert_box.show();
		}
	}
    
    /**
     * Shared by the tab images. Each matched tab starts its screen and finishes this one; fav_fav
     * is registered but matches no branch, so tapping the current tab does nothing.
     */
    View.OnClickListener yourListener = new View.OnClickListener() 
	{
        public void onClick(View v) 
        {
        		if(v == fav_home){
        		Intent intent = new Intent(Favourite.this,MenuGridview.class);
        		startActivity(intent);
        		Favourite.this.finish();	
        		}
        		else if(v==fav_deal){
        		Intent intent = new Intent(Favourite.this,Deals.class);
        		startActivity(intent);
        		Favourite.this.finish();	    
        		}
        		else if(v==fav_search){
            		Intent intent = new Intent(Favourite.this,Search.class);
            		startActivity(intent);
            		Favourite.this.finish();	    
            		}
        		else if(v==fav_nearby){
            		Intent intent = new Intent(Favourite.this,NearbyCategories.class);
            		startActivity(intent);
            		Favourite.this.finish();	    
            		}
        }
    };
    
    @SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) 
	  {
	    Dialog dialog=null;
	    ProgressDialog mProgressDialog;
	   switch (id) 
	    {         
	      case DIALOG_CONNECTING:
	        mProgressDialog = new ProgressDialog(this);
	      	mProgressDialog.setMessage("Connecting To Server.....");
	      	mProgressDialog.setCancelable(false);
	      	mProgressDialog.show();
	       return mProgressDialog;
	    }
	   return dialog;
	  }
    
    protected void onResume() 
    {
	super.onResume();
    }
    /**
     * Runs the favourites request: onPreExecute shows the progress dialog on the UI thread,
     * doInBackground does the network call and parsing off it, and onPostExecute dismisses the
     * dialog and shows the outcome.
     */
    class Favourite_background extends AsyncTask<Void, String, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_CONNECTING);
		}

		int i = 0;

		@Override
		protected Void doInBackground(Void... arg0) {

			JSONObject jSONObjectRequest = new JSONObject();
			jSONObjectResponse = new JSONObject();
			searchResults = new ArrayList<FavoriteSearch>();

			try {

				// Request body fields; startingLocation is always sent as "1".
				jSONObjectRequest.put("requestType", "favorite");
				jSONObjectRequest.put("username", username);
				jSONObjectRequest.put("startingLocation", "1");
				jSONObjectRequest.put("authKey", authtoken);

				jSONObjectResponse = new HttpClientHelper().SendHttpPost(urlfavourites,
						jSONObjectRequest);

				if (jSONObjectResponse != null) {
					// result is assigned before restaurantResults is read, so if that key is
					// missing the JSONException leaves result set and responseMessage unchanged.
					result = Integer.parseInt(jSONObjectResponse.get(
							"responseCode").toString());
					responseMessage = jSONObjectResponse.get("restaurantResults").toString();
				} else {
					result = 1;
					responseMessage = "Network Error";
				}
			} catch (JSONException e3) {
				e3.printStackTrace();
			}
			if (result == 100) {
				try {
					// Each element of locations becomes one FavoriteSearch. getString throws on a
					// missing key, which ends the loop silently and keeps the entries added before
					// it.
					JSONArray locations = jSONObjectResponse.getJSONArray("locations");
					for (int i = 0; i < locations.length(); i++) {

						JSONObject e = locations.getJSONObject(i);
						FavoriteSearch sr1 = new FavoriteSearch();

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
					}
					return null;
				}catch (JSONException e3) 
				{
				}
			}
			return null;

		}

		protected void onPostExecute(Void unused) 
		{
			// Dismissed first so that any alert below appears without the progress dialog over it.
			dismissDialog(DIALOG_CONNECTING);
			// A null reply gets an alert whose Ok returns to MenuGridview; result was set to 1 in
			// that case, so the branches below do not also run.
			if(jSONObjectResponse==null){
				AlertDialog.Builder alert_box = new AlertDialog.Builder(Favourite.this);
				alert_box.setIcon(R.drawable.app_icon);
				alert_box.setTitle("Nearby Alert");
				alert_box.setMessage("Network Error");
				alert_box.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int item) {
						Intent intent = new Intent(Favourite.this,MenuGridview.class);
		        		startActivity(intent);
		        		Favourite.this.finish();
					}
				});
				alert_box.show();
			}
			if (result == 100) {
			lv1.setAdapter(new FavouriteBaseAdapter(Favourite.this,
			searchResults));
			} 
			else if (result == 101) {
			// For code 101 the server's message is shown. Only the exact text "Invalid
			// Username/Authorization key" deletes the stored login record and closes this screen;
			// any other message just closes the alert.
			AlertDialog.Builder alert_box = new AlertDialog.Builder(Favourite.this);
			alert_box.setIcon(R.drawable.app_icon);
			alert_box.setTitle("Favorite Alert");
			alert_box.setMessage(responseMessage);
			alert_box.setPositiveButton("Ok",
			new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
			int item) {
				if(responseMessage.equals("Invalid Username/Authorization key"))
				{
					try {
						DbUtil.deleteRecordInDB(dbAdapter);
						Favourite.this.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			});
			alert_box.show();
			}
}
}
    /**
     * Returns true only when an active network exists and reports both available and connected; a
     * null active network gives false.
     */
    private boolean checkInternetConnection() {
		// get Connectivity Manager object to check connection
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// Check for network connections
		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {
			return false;
		}
	}

    private TextWatcher filterTextWatcher = new TextWatcher() {

		
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// Reads the field rather than s; both hold the same text at this point.
			String search = edit_search.getText().toString();
			new_deal_arraylist.clear();

			int len = search.length();
			for (int i = 0; i < searchResults.size(); i++)
			{
				FavoriteSearch searchResultsObj = searchResults.get(i);
				String content = searchResultsObj.getrestaurantName();
				// Prefix match ignoring case. For example, search "pi" takes "Pi" from "Pizza
				// Place" and matches, while a name shorter than the search text is skipped. An
				// empty search matches nothing here.
				if (len > 0 && len <= content.length()) {
					String subString = content.substring(0, len);
					if (search.trim().equalsIgnoreCase(subString.trim()))
					{	
						new_deal_arraylist.add(searchResultsObj);
					}
				}	
			}	
			// With no matches, an empty search restores the full list and a non-empty search shows
			// an empty list.
			if (new_deal_arraylist.size() > 0) 
			{
			lv1.setAdapter(new FavouriteBaseAdapter(Favourite.this,new_deal_arraylist));
	
			} 
			else 
			{
				if(len==0)
				lv1.setAdapter(new FavouriteBaseAdapter(Favourite.this,searchResults));
				else
					lv1.setAdapter(new FavouriteBaseAdapter(Favourite.this,new_deal_arraylist));

			}

		}

		public void beforeTextChanged(CharSequence s, int start,int count, int after) 
		{
			
		}
		public void afterTextChanged(Editable s) {
			
		}
		
	};
}
