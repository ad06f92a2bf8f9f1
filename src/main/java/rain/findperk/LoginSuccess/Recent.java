/*
 * Shows the signed-in user's recent actions as a list, fetched from a remote service, and offers a
 * bottom tab bar to move to the other main screens. On create, the stored username and auth token
 * are read from the local database and handed to a background task. That task posts them as JSON,
 * parses the reply into the shared searchResults list, and then updates the screen on the UI
 * thread. Status flows through the shared fields result, responseMessage and jSONObjectResponse.
 * These are written in doInBackground and read in onPostExecute, so their values are only
 * meaningful after the task finishes.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rain.Nearby.Categories.NearbyCategories;
import rain.Recent.RecentBaseAdapter;
import rain.Recent.RecentSearch;
import rain.findperk.R;
import rain.findperk.common.DBAdapter;
import rain.findperk.common.DbUtil;
import rain.findperk.common.HttpClientHelper;

public class Recent extends Activity {
	  DBAdapter dbAdapter;

	/**
	 * Dialog id passed to showDialog, dismissDialog and onCreateDialog; all three must use this
	 * same value.
	 */
	public static final int DIALOG_CONNECTING = 0;
	public final String urlRecent = "https://www.dineapp.example/mobile/mobileRestaurant/recent";
	private String authtoken = null;
	/**
	 * Response code from the server. 100 means success and 101 means an error with a message. 1 is
	 * set locally when no response came back. It stays 0 if parsing fails before it is assigned.
	 */
	private int result = 0;
	private String responseMessage = null;
	private String username = null;
	ImageView recent_fav;
	ImageView recent_searc;
	ImageView recent_deal;
	ImageView recent_home;
	ImageView recent_nearby;
	  /*Tab bar selection*/
	ImageView selected_tab_home;
	ImageView selected_tab_deal;
	ImageView selected_tab_fav;
	ImageView selected_tab_search;
	ImageView selected_tab_nearby;

	/**
	 * Filled on the background thread and handed to the list adapter only after the task finishes,
	 * so it must not be read before onPostExecute.
	 */
	ArrayList<RecentSearch> searchResults = new ArrayList<RecentSearch>();	
	ListView lv1 = null;
	/**
	 * Set to an empty object before the request, so it is null afterwards only when the HTTP
	 * helper itself returned null; onPostExecute uses that null to tell a network failure apart.
	 */
	JSONObject jSONObjectResponse;

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recent);
		// The adapter is kept for the whole activity because the 101 error path later passes it to
		// DbUtil to delete the stored login record.
		dbAdapter = DBAdapter.getDBAdapterInstance(this);
		lv1 = (ListView)findViewById(R.id.recent_list);
		
		Button recent_btn=(Button)findViewById(R.id.recenthome);
		
		  /*Tab bar*/
		
		recent_home=(ImageView)findViewById(R.id.recent_home);
	    recent_fav=(ImageView)findViewById(R.id.recent_fav);
		recent_searc=(ImageView)findViewById(R.id.recent_searc);
		recent_deal=(ImageView)findViewById(R.id.recent_deal);
		recent_nearby=(ImageView)findViewById(R.id.recent_nearby);	
		

		recent_home.setOnClickListener(yourListener);
		recent_fav.setOnClickListener(yourListener);
		recent_searc.setOnClickListener(yourListener);
		recent_deal.setOnClickListener(yourListener);
		recent_nearby.setOnClickListener(yourListener);


		/*Tab bar selection*/
		
		selected_tab_home =(ImageView)findViewById(R.id.recent_home);	
		selected_tab_deal =(ImageView)findViewById(R.id.recent_deal);	
		selected_tab_fav =(ImageView)findViewById(R.id.recent_fav);	
		selected_tab_nearby =(ImageView)findViewById(R.id.recent_nearby);	
		selected_tab_search =(ImageView)findViewById(R.id.recent_searc);
		/************************** Image Selection from drawable ***********************************/ 
		selected_tab_home.setBackgroundResource(R.drawable.home_selected);
		selected_tab_deal.setBackgroundResource(R.drawable.deals);
		selected_tab_fav.setBackgroundResource(R.drawable.fav);
		selected_tab_nearby.setBackgroundResource(R.drawable.nearby);
		selected_tab_search.setBackgroundResource(R.drawable.search);


		// Credentials are read and the request is started only when a network is up. Otherwise
		// only an alert is shown, and the list stays empty.
		if(checkInternetConnection()){

			dbAdapter.openDataBase();
			authtoken = dbAdapter.authtoken();
			username = dbAdapter.username();
			// The database is closed right after both reads, so the background task works only
			// from the copied strings and never touches the database.
			dbAdapter.close();

			new Recent_JSON_background().execute();


			//List item clicks are ignored
			lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> a, View v,int position, long id) {
				}
			});
		}else{

			AlertDialog.Builder alert_box = new AlertDialog.Builder(Recent.this);
			alert_box.setIcon(R.drawable.app_icon);
			alert_box.setTitle("Connectivity");
			alert_box.setMessage("No Internet Connectivity");
			alert_box.setPositiveButton("Ok", null); 
			alert_box.show();
		}   	
	}


	/**
	 * Ends this screen without opening another one, unlike the tab handlers, which start a new
	 * activity before finishing.
	 */
	public void recentHomeClick(View v)
	{
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only DIALOG_CONNECTING is built here. It cannot be cancelled, so it stays up
		// until onPostExecute dismisses it. Any other id yields null.
		ProgressDialog mProgressDialog = null;
		switch (id) {
		case DIALOG_CONNECTING: {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("Connecting To Server.....");
			mProgressDialog.setCancelable(false);

			mProgressDialog.show();

			return mProgressDialog;
		}
		}

		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Returns true only when an active network exists and reports itself both available and
	 * connected. getActiveNetworkInfo is queried afresh for each check rather than cached.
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



	/*Recent API*/
	class Recent_JSON_background extends AsyncTask<Void, String, Void> {
		/**
		 * Runs on the UI thread before doInBackground, so the blocking progress dialog is up
		 * before the request is sent.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_CONNECTING);
		}
		int i=0;

		protected Void doInBackground(Void... unused) 
		{	
			JSONObject jsonObject = new JSONObject();
			jSONObjectResponse = new JSONObject();
			try {
				jsonObject.put("requestType", "recent");
				jsonObject.put("username", username);
				jsonObject.put("authKey", authtoken);
				// Blocking HTTP POST with the JSON body built above; this is why the call sits in
				// doInBackground rather than on the UI thread.
				jSONObjectResponse = new HttpClientHelper().SendHttpPost(urlRecent, jsonObject);
				if(jSONObjectResponse != null){
					result = Integer.parseInt(jSONObjectResponse.get("responseCode").toString());	
					responseMessage = jSONObjectResponse.get("restaurantResults").toString();
				}else{
					// A null reply is mapped to code 1, which matches neither 100 nor 101, so
					// onPostExecute shows only the network-error alert.
					result = 1;
					responseMessage = "a";
				}			
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				// The list is built only on code 100. If any entry lacks "action" or "date", the
				// exception ends the loop silently, and entries already added stay in the list.
				if(result == 100){
				    JSONArray recentActions = jSONObjectResponse.getJSONArray("recentActions");
				    for (int i=0; i < recentActions.length(); i++) {
				        JSONObject e = recentActions.getJSONObject(i);

						RecentSearch sr = new RecentSearch();
							  sr.setRecent_action(e.getString("action"));
							  sr.setRecent_date(e.getString("date"));
							  
						 searchResults.add(sr);
				    }
					}
			}catch (JSONException e) {			
			}

			return null;
		}
		protected void onPostExecute(Void unused) {
			// The dialog is dismissed first, so every branch below runs with the progress dialog
			// gone.
			dismissDialog(DIALOG_CONNECTING);
			/*Network Error*/
			if(jSONObjectResponse == null){
				AlertDialog.Builder alert_box = new AlertDialog.Builder(Recent.this);
				alert_box.setIcon(R.drawable.app_icon);
				alert_box.setTitle("Nearby Alert");
				alert_box.setMessage("Network Error");
				alert_box.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						Intent intent=new Intent(Recent.this,MenuGridview.class);   	
				           startActivity(intent);
				           finish();
						
					}
				});
				alert_box.show();
			}		
			// This check is separate from the null check above, so a null response (code 1) shows
			// one alert and no list. For example, a reply with code 100 and two recentActions
			// entries fills the list with two rows.
			if(result == 100){
				lv1.setAdapter(new RecentBaseAdapter(Recent.this,searchResults));
			}else if(result == 101){
				// Code 101 shows the server's restaurantResults text as the alert message.
				AlertDialog.Builder alert_box = new AlertDialog.Builder(Recent.this);
				alert_box.setIcon(R.drawable.app_icon);
				alert_box.setTitle("Nearby Alert");
				alert_box.setMessage(responseMessage);
				alert_box.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// Only this exact server message clears the stored login record and closes
						// the screen. Any other 101 message just dismisses the alert.
						if(responseMessage.equals("Invalid Username/Authorization key")){
							DbUtil.deleteRecordInDB(dbAdapter);
							finish();	
						}
					}
				});
				alert_box.show();
			}	
		}
	}



	/**************************** tab click listener ******************************/

	View.OnClickListener yourListener = new View.OnClickListener()
	{  
		// Compares the clicked view by identity with the five tab views found in onCreate. Each
		// match opens the target screen and finishes this one, so tabs replace the screen rather
		// than stacking on top of it.
		@Override
		public void onClick(View v)
		{
			if (v == recent_home) 
			{
				
				
				Intent intent = new Intent(Recent.this, MenuGridview.class);
		         startActivity(intent); 
		         finish();
				
			}
			else if(v== recent_deal)
			{
				Intent intent = new Intent(Recent.this, Deals.class);
		         startActivity(intent);
		         finish();
				
			}
			else if(v== recent_fav)
			{
				Intent intent = new Intent(Recent.this, Favourite.class);
		         startActivity(intent);
		         finish();
				
			}
			else if(v== recent_searc)
			{
				Intent intent = new Intent(Recent.this, Search.class);
		         startActivity(intent);
		         finish();
				
			}
			else if(v== recent_nearby)
			{
				
				Intent intent = new Intent(Recent.this, NearbyCategories.class);
		         startActivity(intent);
		         finish();
				
			}
			
		}
	};
	/**************************** End: tab click listener ******************************/


	


}
