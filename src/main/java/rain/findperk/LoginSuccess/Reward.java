/*
 * Shows the user's available rewards as a list fetched from a remote service, behind the same
 * bottom tab bar used by the other main screens. On create, the stored username and auth token are
 * copied from the local database into fields, and a background task posts them as JSON. The task
 * fills searchResults and sets the shared status fields result and responseMessage. onPostExecute
 * then reads those fields on the UI thread to either attach the list adapter or show an alert.
 * Each reward's program-type label depends on comparing the amount earned with the amount needed
 * to redeem.
 */
package rain.findperk.LoginSuccess;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import rain.Reward.RewardBaseAdapter;
import rain.Reward.RewardSearch;
import rain.findperk.R;
import rain.findperk.common.DBAdapter;
import rain.findperk.common.DbUtil;
import rain.findperk.common.HttpClientHelper;

public class Reward extends ActivityGroup {
	DBAdapter dbAdapter;
	/**
	 * Dialog id shared by showDialog, dismissDialog and onCreateDialog.
	 */
	public static final int DIALOG_CONNECTING = 0;
	public final String urlReward = "https://www.dineapp.example/mobile/mobileRestaurant/rewards";
	private String authtoken = null;
	/**
	 * Server response code. 100 means success and 101 means an error with a message. 1 is set
	 * locally when the HTTP helper returned null. It keeps 0 if parsing stops early.
	 */
	private int result = 0;
	private String responseMessage = null;
	private String username = null;
	ListView lv1;
	ImageView reward_fav;
	ImageView reward_searc;
	ImageView reward_deal;
	ImageView reward_nearby;
	ImageView reward_home;
	/**
	 * Scratch values for the entry currently being parsed. They are overwritten on every loop
	 * pass, so after the loop they hold only the last entry's numbers.
	 */
	Integer reward_amount = null;
	Integer reward_redeem_amount = null;
	/*Tab bar selection*/
	ImageView selected_tab_home;
	ImageView selected_tab_deal;
	ImageView selected_tab_fav;
	ImageView selected_tab_search;
	ImageView selected_tab_nearby;

	/**
	 * Written on the background thread and given to RewardBaseAdapter only in onPostExecute, after
	 * the task has finished.
	 */
	ArrayList<RewardSearch> searchResults = new ArrayList<RewardSearch>();	
	JSONObject jSONObjectResponse;

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reward);

		// Kept as a field because the 101 error path passes it to DbUtil to delete the stored
		// login record.
		dbAdapter = DBAdapter.getDBAdapterInstance(this);
		lv1 = (ListView)findViewById(R.id.reward_list);
		Button reward_btn=(Button)findViewById(R.id.rewardhome);

		/*Tab bar*/

		reward_home=(ImageView)findViewById(R.id.reward_home);
		reward_fav=(ImageView)findViewById(R.id.reward_fav);
		reward_searc=(ImageView)findViewById(R.id.reward_searc);
		reward_deal=(ImageView)findViewById(R.id.reward_deal);
		reward_nearby=(ImageView)findViewById(R.id.reward_nearby);	


		reward_home.setOnClickListener(yourListener);
		reward_fav.setOnClickListener(yourListener);
		reward_searc.setOnClickListener(yourListener);
		reward_deal.setOnClickListener(yourListener);
		reward_nearby.setOnClickListener(yourListener);


		/*Tab bar selection*/

		selected_tab_home =(ImageView)findViewById(R.id.reward_home);	
		selected_tab_deal =(ImageView)findViewById(R.id.reward_deal);	
		selected_tab_fav =(ImageView)findViewById(R.id.reward_fav);	
		selected_tab_nearby =(ImageView)findViewById(R.id.reward_nearby);	
		selected_tab_search =(ImageView)findViewById(R.id.reward_searc);
		/************************** Image Selection from drawable ***********************************/ 
		selected_tab_home.setBackgroundResource(R.drawable.home_selected);
		selected_tab_deal.setBackgroundResource(R.drawable.deals);
		selected_tab_fav.setBackgroundResource(R.drawable.fav);
		selected_tab_nearby.setBackgroundResource(R.drawable.nearby);
		selected_tab_search.setBackgroundResource(R.drawable.search);
		// Without a network, only an alert is shown. No credentials are read and no request is
		// sent.
		if(checkInternetConnection()){
			dbAdapter.openDataBase();
			authtoken = dbAdapter.authtoken();
			username = dbAdapter.username();
			dbAdapter.close();

			// Started after the database is closed; the task uses only the copied username and
			// token strings.
			new Reward_JSON_background().execute();

			//List item clicks are ignored
			lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> a, View v,int position, long id) {
					
				}
			});
		}else{
			AlertDialog.Builder alert_box = new AlertDialog.Builder(Reward.this);
			alert_box.setIcon(R.drawable.app_icon);
			alert_box.setTitle("Connectivity");
			alert_box.setMessage("No Internet Connectivity");
			alert_box.setPositiveButton("Ok", null); 
			alert_box.show();
		}  
	}

	/**
	 * Opens the menu grid and finishes this screen, the same as the home tab handler.
	 */
	public void rewardHomeClick(View v)
	{
		Intent intent=new Intent(Reward.this,MenuGridview.class);   	
		startActivity(intent);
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
	 * True only when an active network exists and is both available and connected; each condition
	 * calls getActiveNetworkInfo again.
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

	/*Reward API*/
	@SuppressLint({ "NewApi", "NewApi" })
	class Reward_JSON_background extends AsyncTask<Void, String, Void> {
		// Shows the non-cancelable progress dialog on the UI thread before the request starts;
		// onPostExecute is what removes it.
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_CONNECTING);
		}

		int i=0;
		protected Void doInBackground(Void... unused) 
		{	
			JSONObject jsonObject = new JSONObject();
			// Reset to an empty object so that a null value after the call can only come from the
			// HTTP helper returning null, which onPostExecute treats as a network error.
			jSONObjectResponse = new JSONObject();
			try {
				jsonObject.put("requestType", "rewards");
				jsonObject.put("username", username);
				// The request always asks from starting location "0".
				jsonObject.put("startingLocation", "0");
				jsonObject.put("authKey", authtoken);
				jSONObjectResponse = new HttpClientHelper().SendHttpPost(urlReward, jsonObject);

				System.out.println("jSONObjectResponse(Reward): "+jSONObjectResponse);
				// Reads responseCode as text and parses it to an int; a missing key throws
				// JSONException, which leaves result unchanged.
				if(jSONObjectResponse != null){
					result = Integer.parseInt(jSONObjectResponse.get("responseCode").toString());				
					responseMessage = jSONObjectResponse.get("restaurantResults").toString();
				}else{
					result = 1;
					responseMessage = "Network Error";
					
				}	
			} catch (JSONException e) {
				dismissDialog(DIALOG_CONNECTING);
				e.printStackTrace();
			}
			try {
				// Rewards are parsed only on code 100. A JSONException on any entry stops the
				// loop, and rewards already added remain in the list.
				if(result == 100){
					JSONArray rewards = jSONObjectResponse.getJSONArray("availableRewards");
					for (int i=0; i < rewards.length(); i++) {
						JSONObject e = rewards.getJSONObject(i);

						RewardSearch sr = new RewardSearch();
						sr.setReward_branchId(e.getString("branchId"));
						sr.setReward_restaurantReward(e.getString("restaurantReward"));
						// The amount is stored on the item as text here and read again as an int
						// below for the comparison.
						sr.setReward_rewardAmount(e.getString("rewardAmount"));
						sr.setReward_merchantId(e.getString("merchantId"));
						reward_amount = e.getInt("rewardAmount");
						reward_redeem_amount = e.getInt("rewardRedeemAmount");
						sr.setReward_restaurantName(e.getString("restaurantName"));

						// For example, rewardAmount 10 and rewardRedeemAmount 8 sets the redeem
						// label. With 5 and 8 it is left unset, so the item keeps whatever
						// RewardSearch holds by default.
						if(reward_amount>=reward_redeem_amount){
							sr.setReward_programType("Redeem at Merchent Location");
						}

						// Stored through a different setter from the label above, so the JSON
						// programType does not replace the computed redeem label.
						sr.setprogramType(e.getString("programType"));
						sr.setReward_restaurantCity(e.getString("restaurantCity"));

						searchResults.add(sr);
					}
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}
		protected void onPostExecute(Void unused) {
			// Dismissed first, on the UI thread, so every branch below runs with the progress
			// dialog gone.
			dismissDialog(DIALOG_CONNECTING);
			// A null response means the HTTP helper returned nothing. Pressing Ok here opens the
			// menu grid and finishes this screen.
			if(jSONObjectResponse == null){
				AlertDialog.Builder alert_box = new AlertDialog.Builder(Reward.this);
				alert_box.setIcon(R.drawable.app_icon);
				alert_box.setTitle("Nearby Alert");
				alert_box.setMessage("Network Error");
				alert_box.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						Intent intent=new Intent(Reward.this,MenuGridview.class);   	
						startActivity(intent);
						finish();			
					}
				});
				alert_box.show();
			}
			// Independent of the null check above. After a null response, result is 1, so only the
			// network alert appears.
			if(result == 100){
				lv1.setAdapter(new RewardBaseAdapter(Reward.this,searchResults));	
			}else if(result == 101){
				// Code 101 shows the server's restaurantResults text as the message.
				AlertDialog.Builder alert_box = new AlertDialog.Builder(Reward.this);
				alert_box.setIcon(R.drawable.app_icon);
				alert_box.setTitle("Nearby Alert");
				alert_box.setMessage(responseMessage);
				alert_box.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// Only this exact message clears the stored login record and closes the
						// screen; other 101 messages just close the alert.
						if(responseMessage.equals("Invalid Username/Authorization key")){
							Log.i("gwertgerrtret","efrhewhethe");
							DbUtil.deleteRecordInDB(dbAdapter);
							finish();	
						}
					}
				});
				alert_box.show();
			}	
		}
	}


	View.OnClickListener yourListener = new View.OnClickListener()
	{  
		// Matches the clicked view by identity against the five tab image views. Each match opens
		// its screen and finishes this one, so screens are replaced rather than stacked.
		@Override
		public void onClick(View v)
		{
			if (v == reward_home) 
			{


				Intent intent = new Intent(Reward.this, MenuGridview.class);
				startActivity(intent); 
				finish();

			}
			else if(v== reward_deal)
			{
				Intent intent = new Intent(Reward.this, Deals.class);
				startActivity(intent);
				finish();

			}
			else if(v== reward_fav)
			{
				Intent intent = new Intent(Reward.this, Favourite.class);
				startActivity(intent);
				finish();

			}
			else if(v== reward_searc)
			{
				Intent intent = new Intent(Reward.this, Search.class);
				startActivity(intent);
				finish();

			}
			else if(v== reward_nearby)
			{

				Intent intent = new Intent(Reward.this, NearbyCategories.class);
				startActivity(intent);
				finish();

			}

		}
	};


}
