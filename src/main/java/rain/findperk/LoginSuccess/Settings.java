/*
 * Shows the signed-in user's first and last name and lets them be edited and saved to the server.
 * When the device is online, onCreate reads the username and authtoken from the local database and
 * starts Setting_JSON_background, which sends a userProfile request behind a progress dialog. A
 * responseCode of 100 fills the form and shows the save button. A code of 101 shows the server's
 * msg and may mark the local row's status as "false". onSaveClick sends an updateProfile request
 * with the field texts, and the tab images open other screens and close this one.
 */
package rain.findperk.LoginSuccess;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import rain.Nearby.Categories.NearbyCategories;
import rain.findperk.AboutSwipe;
import rain.findperk.R;
import rain.findperk.common.DBAdapter;
import rain.findperk.common.HttpClientHelper;

public class Settings extends ActivityGroup {
	private String UrlProfile = "https://api.sample-host.example/mobile/mobileDiner/profile";	  
	private String UrlProfileUpdate = "https://api.sample-host.example/mobile/mobileDiner/update";
	/**
	 * Filled from the local database in onCreate, and only when a connection is found; both
	 * requests send these two values as username and authKey.
	 */
	private String authtoken = null;
	public String username = null;
 	public String message = null;
 	
 	public String response_firstname = null;
 	public String response_lastname = null;
 	
    /**
     * Set by the save task on its background thread and read in its onPostExecute, which runs
     * after doInBackground returns.
     */
    public int updateResult = 0;
    /**
     * responseCode of the profile load: 100 fills the form, 101 shows the message, and 1 means no
     * reply. The inner task's onPostExecute has a parameter also named result, so it reads this
     * field as Settings.this.result.
     */
    int result = 0;
    
    DBAdapter dbAdapter;
    
    ImageView setting_deal;
    ImageView setting_fav;
    ImageView setting_home;
    ImageView setting_searc;
    ImageView setting_nearby;
    
 // for by default setting_home selected
    ImageView selected_tab_deal;
    /**
     * These are looked up by the same ids as the setting_* views, so they are the same ImageView
     * objects under a second name.
     */
    ImageView selected_tab_fav;
    ImageView selected_tab_home;
    ImageView selected_tab_search;
    ImageView selected_tab_nearby;
    
    Button saveclick;
    EditText setting_firstname_input;
    EditText setting_lastname_input;
    TextView setting_username_input;
    
    
    //Progress Bar
	public static final int DIALOG_CONNECTING = 0;
	
   @Override
    public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
    	setContentView(R.layout.settings);
	dbAdapter = DBAdapter.getDBAdapterInstance(this);
        	
	Button settinghome = (Button) findViewById(R.id.settinghome);
	
	Button saveButton = (Button) findViewById(R.id.onSaveClick);
	
	setting_home = (ImageView) findViewById(R.id.setting_home);
    setting_fav = (ImageView) findViewById(R.id.setting_fav);
	setting_searc = (ImageView) findViewById(R.id.setting_searc);
 	setting_deal = (ImageView) findViewById(R.id.setting_deal);
 	setting_nearby = (ImageView) findViewById(R.id.setting_nearby);
	
	setting_home.setOnClickListener(yourListener);
	
    setting_fav.setOnClickListener(yourListener);
	setting_searc.setOnClickListener(yourListener);
 	setting_deal.setOnClickListener(yourListener);
 	setting_nearby.setOnClickListener(yourListener);
	
 	// by default home is selected
 	selected_tab_home = (ImageView) findViewById(R.id.setting_home);
    selected_tab_deal = (ImageView) findViewById(R.id.setting_deal);
    selected_tab_fav = (ImageView) findViewById(R.id.setting_fav);
    selected_tab_nearby = (ImageView) findViewById(R.id.setting_nearby);
    selected_tab_search = (ImageView) findViewById(R.id.setting_searc);
	
    // Home gets the selected drawable and the other four get their plain one, marking this screen
    // as reached from the home tab.
    selected_tab_home.setBackgroundResource(R.drawable.home_selected);
	selected_tab_deal.setBackgroundResource(R.drawable.deals);
	selected_tab_fav.setBackgroundResource(R.drawable.fav);
	selected_tab_nearby.setBackgroundResource(R.drawable.nearby);
	selected_tab_search.setBackgroundResource(R.drawable.search);
	 
	 saveclick = (Button) findViewById(R.id.onSaveClick);
	 setting_firstname_input = (EditText)findViewById(R.id.setting_firstname_input);
	 setting_lastname_input = (EditText)findViewById(R.id.setting_lastname_input);
	 setting_username_input = (TextView)findViewById(R.id.setting_username_input);
	 	 
	 // at the initial level the save Button is not visible until the whole data has come from the server
	 saveclick.setVisibility(View.GONE);
	 
	 // The credentials are read and the database closed before the task starts, because
	 // doInBackground sends authtoken and username.
	 if (checkInternetConnection()) {
			dbAdapter.openDataBase();
			authtoken = dbAdapter.authtoken();
			username=dbAdapter.username();
			dbAdapter.close();
			new Setting_JSON_background().execute();
		} else {
			// When offline nothing is loaded, the save button stays hidden, and Ok closes the
			// activity.
			AlertDialog.Builder alert_box = new AlertDialog.Builder(this);
			alert_box.setIcon(R.drawable.app_icon); 
			alert_box.setTitle("Connectivity");	
			alert_box.setMessage("No Internet Connectivity");	
			alert_box.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int item) {
					finish();
				}
			});
			alert_box.show();
		}
   }
	
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog mProgressDialog;
		// Only DIALOG_CONNECTING builds a dialog; any other id returns null. setCancelable(false)
		// keeps it on screen until onPostExecute dismisses it.
		switch (id) {
		case DIALOG_CONNECTING:
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("Connecting To Server.....");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			break;
		default:
			mProgressDialog = null;
		}
		return mProgressDialog;
	}
	
	
	
	 
	  /**
	   * Opens AboutSwipe without finishing, so Back returns to this screen.
	   */
	  public void FliperClick(View v) {
		  Intent againIntent = new Intent(this, AboutSwipe.class);
			startActivity(againIntent);
		}
	  
	  
	// listener for all the tab buttons
	View.OnClickListener yourListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Views are matched by reference. Each branch calls finish() after starting the
			// target, so Back does not return to Settings.
			if (v == setting_home) {
				Intent i = new Intent(Settings.this, MenuGridview.class);
				startActivity(i);
				finish();
			
		} 
		else if (v == setting_deal) {
			
			Intent i = new Intent(Settings.this,Deals.class);
			startActivity(i);
			finish();
		
	}	
		else if (v == setting_fav) {
			Intent i = new Intent(Settings.this,Favourite.class);
			startActivity(i);
			finish();
		} 
		else if (v == setting_searc) {
			Intent i = new Intent(Settings.this,Search.class);
			startActivity(i);
			finish();
		} 
		else if (v == setting_nearby) {
			Intent i = new Intent(Settings.this,NearbyCategories.class);
			startActivity(i);
			finish();
		} 
		
	}

};
	private boolean checkInternetConnection() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo() is null when no network is active, so that check must come first;
		// it must then be both available and connected.
		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Unlike the home tab, this leaves Settings open under MenuGridview.
	 */
	public void onSettinghomeClick(View v) {
		Intent i=new Intent(this, MenuGridview.class);
		startActivity(i);
	
	
	}
		
	/**
	 * Posts the current field texts with the stored credentials, off the UI thread. The request
	 * finishes before any alert is built.
	 */
	public void onSaveClick(View v){
		
		// The field texts are read here on the UI thread; json, firstname and lastname are local
		// variables that the anonymous task captures.
		JSONObject json = new JSONObject();
		String firstname = setting_firstname_input.getText().toString();
		String lastname = setting_lastname_input.getText().toString();
		
		new AsyncTask<Void, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(Void... params) {
				// Stays null when SendHttpPost returns null or when a put throws before it is
				// assigned; onPostExecute treats both cases as a network error.
				JSONObject jSONObjectResponse =null;			
				try {
					json.put("requestType", "updateProfile");
					json.put("username", username);
					json.put("authKey", authtoken);
					json.put("firstName", firstname);
					json.put("lastName", lastname);
					 jSONObjectResponse = new HttpClientHelper().SendHttpPost(UrlProfileUpdate, json);
					 // A missing responseCode or msg throws JSONException. That leaves updateResult and message with
					 // their earlier values.
					 if (jSONObjectResponse != null) {
		            			  
							updateResult=Integer.parseInt(jSONObjectResponse.get("responseCode").toString());
							message=jSONObjectResponse.get("msg").toString();				 
						}
					 else
					 {
						 // onPostExecute checks for a null reply first, so these values are not
						 // what the user sees.
						 updateResult = 1;
						 message = "a";
					 }
		 		
				}
				 catch (JSONException e) {
						e.printStackTrace();
				}
				return jSONObjectResponse;
			}

			@Override
			protected void onPostExecute(JSONObject jSONObjectResponse) {
				// With no reply, Ok closes the activity.
				if (jSONObjectResponse == null) {
					AlertDialog.Builder alert_box = new AlertDialog.Builder(Settings.this);
					alert_box.setIcon(R.drawable.app_icon);
					alert_box.setTitle("Settings Alert");
					alert_box.setMessage("Network Error");
					alert_box.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							});
					alert_box.show();
				}
				// With a reply, both branches show the server's msg text.
				else if(updateResult == 100){
					AlertDialog.Builder alert_box = new AlertDialog.Builder(Settings.this);
					alert_box.setIcon(R.drawable.app_icon);
					alert_box.setTitle("Profile Alert");
					alert_box.setMessage(message);	
					alert_box.setPositiveButton("Ok", null);
					alert_box.show();
				
				}
				else{
					AlertDialog.Builder alert_box = new AlertDialog.Builder(Settings.this);
					alert_box.setIcon(R.drawable.app_icon);
					alert_box.setTitle("Profile Alert");
					alert_box.setMessage(message);	
					alert_box.setPositiveButton("Ok", null);
					alert_box.show();
				}
			}
		}.execute();
	}
	
	class Setting_JSON_background extends AsyncTask<Void, String, Void> {	
		/**
		 * Kept as a field so onPostExecute can tell whether any reply arrived.
		 */
		JSONObject jSONObjectResponse = null;
		int i = 0;
		//for progress dialog
		@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Runs on the UI thread before doInBackground, so the dialog is up for the whole
				// request.
				showDialog(DIALOG_CONNECTING);
			}

			@Override
			protected Void doInBackground(Void... params) {
				JSONObject json = new JSONObject();				
				try {
					json.put("requestType", "userProfile");
					json.put("username", username);
					json.put("authKey", authtoken);
					
				     jSONObjectResponse = new HttpClientHelper().SendHttpPost(UrlProfile, json);
				     if (jSONObjectResponse != null) {
				    	 
				    	 // Keys are read in order. A missing key throws JSONException there, so
				    	 // the fields after it keep their earlier values while result may already
				    	 // be set.
				    	 result=Integer.parseInt(jSONObjectResponse.get("responseCode").toString());
				    	 response_firstname=jSONObjectResponse.get("FirstName").toString();
				    	 response_lastname=jSONObjectResponse.get("LastName").toString();
						 message=jSONObjectResponse.get("msg").toString();
					}
				    else
					{
						// With result at 1, neither the 100 nor the 101 branch in onPostExecute
						// runs, so only the network alert appears.
						result = 1;
						message = "Network Error";
						response_firstname = "firstname";
						response_lastname = "lastname";
					}
				  	
					}catch (JSONException e) {
							
							e.printStackTrace();
						}
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				
				dismissDialog(DIALOG_CONNECTING);
				
				// This is not joined to the checks below by else. They still run, but after a null
				// reply result is 1 and matches neither.
				if (jSONObjectResponse == null) {
					AlertDialog.Builder alert_box = new AlertDialog.Builder(Settings.this);
					alert_box.setIcon(R.drawable.app_icon);
					alert_box.setTitle("Settings Alert");
					alert_box.setMessage("Network Error");
					alert_box.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) 
								{
									finish();
								}
							});
					alert_box.show();
				}
				
		
				// The name fields come from the reply, but the username shown is the one read from
				// the local database.
				if(Settings.this.result==100)
	   			{
					saveclick.setVisibility(View.VISIBLE);	
					setting_lastname_input.setText(response_lastname);
								setting_firstname_input.setText(response_firstname);
								setting_username_input.setText(username);			
	   			}
				
				else if(Settings.this.result==101)
	   			{
					AlertDialog.Builder alert_box = new AlertDialog.Builder(Settings.this);
					alert_box.setIcon(R.drawable.app_icon);
					alert_box.setTitle("Profile Alert");
					alert_box.setMessage(Settings.this.message);	
					alert_box.setPositiveButton("Ok", null);
					alert_box.show();
					// Exact string match on the server's message. show() does not block, so the
					// database update runs while the alert is on screen.
					if(Settings.this.message.equals("Invalid Username/Authorization key")){
		   			
		   			 dbAdapter.openDataBase();
					 ContentValues initialValues = new ContentValues();

					 initialValues.put("status", "false");
					 
	    			 // Updates only rows whose extraa is "0", which is the value DbUtil writes
	    			 // into its single default row.
	    			 String whereArgs[]={ "0"};
	    			 dbAdapter.updateRecordsInDB("findperk", initialValues, "extraa=?", whereArgs);
	    			 dbAdapter.close();
	   			}
	   			}
		 }
	
	}
	}
