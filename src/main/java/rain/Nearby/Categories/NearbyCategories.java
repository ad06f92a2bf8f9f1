/*
 * Shows the restaurant categories, pairing each name in categories_names with an icon from
 * category_icons through NearbyCategoryAdapter. On creation it reads the installed version name
 * and starts a background task that posts it, with the device type, to the version-check URL. Any
 * response code other than 100 brings up a dialog offering an update link or exit. Tapping a
 * category opens Nearby with that category's name as the "categoryType" extra. The bottom icons
 * open other screens and close this one, while the header home button opens the menu and leaves
 * this screen in place.
 */
package rain.Nearby.Categories;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import org.json.JSONException;
import org.json.JSONObject;

import rain.findperk.LoginSuccess.Deals;
import rain.findperk.LoginSuccess.Favourite;
import rain.findperk.LoginSuccess.MenuGridview;
import rain.findperk.LoginSuccess.Nearby;
import rain.findperk.LoginSuccess.Search;
import rain.findperk.R;
import rain.findperk.common.HttpClientHelper;

public class NearbyCategories extends ListActivity 
{
	ImageView home_btn,category_home,category_deals,category_fav,category_search,category_nearby;
	
	JSONObject jSONObjectResponse;
	String app_version=null;
	/**
	 * Starts at 0 and stays 0 when the request throws a JSONException, so the update dialog then
	 * appears because 0 is not 100.
	 */
	int result=0;
	public final String VersionCheckUrl="https://www.dinewise.example/mobile/mobileRestaurant/versioncheck";
	
	String categoryType="";
	
	String[] categoryNames = null;
		
	    public static final int DIALOG_CONNECTING = 0;
	    

	    
	    @Override
	    public void onCreate(Bundle savedInstanceState) 
	    {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.nearby_categories);//display list of categories after the user has login into the application
	        
	        //This will collect the application version lying on the device
	        try 
	        {
	        	// The task is started in the same try block, so if reading the package info
	        	// throws, no version check runs at all.
	        	app_version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
				// The task runs alongside the view setup below, and its dialog can only appear
				// after the server has answered.
				new VersionCheck_JSON_background().execute();//Calling Backgroud Process for Version Checking 
	        } 
	        catch (Exception e) 
	        {
	        	e.printStackTrace();
	        }

	        home_btn = (ImageView)findViewById(R.id.home_btn);
	        category_home = (ImageView)findViewById(R.id.category_home);
	        category_deals = (ImageView)findViewById(R.id.category_deals);
	        category_fav = (ImageView)findViewById(R.id.category_fav);
	        category_search = (ImageView)findViewById(R.id.category_search);
	        category_nearby = (ImageView)findViewById(R.id.category_nearby);
	        final ListView list = (ListView)findViewById(android.R.id.list);
	        
	        //on click event to switch the screen to the home menu screen
	        home_btn.setOnClickListener(new View.OnClickListener() 
			{ 
				public void onClick(View src) 
				{
					//Intent to switch screen from one to another 
					Intent i = new Intent(NearbyCategories.this, MenuGridview.class);
					
					startActivity(i);
				}
			});
	        
	        //on click event which will direct the control to appropriate screen
	        list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@SuppressWarnings("rawtypes")
				public void onItemClick(AdapterView parent, View view, int position, long id) 
				{
					//getting all the categories name from Array of Resource to string array
					
					categoryNames = getResources().getStringArray(R.array.categories_names);
					int mLength = categoryNames.length;
					categoryType=categoryNames[position];// getting category name from string array
					
					//Intent to switch screen from one to another
					Intent i = new Intent(NearbyCategories.this, Nearby.class);
					// The "categoryType" extra is the only data handed to Nearby, so the key must
					// stay the same on both sides.
					i.putExtra("categoryType", categoryType);
					//Following command switch the control to Nearby.java file
					startActivity(i);
					
				}
			});
	        
	        category_home.setOnClickListener(yourListener);
	        category_deals.setOnClickListener(yourListener);
	        category_fav.setOnClickListener(yourListener);
	        category_search.setOnClickListener(yourListener);
	        category_nearby.setOnClickListener(yourListener);
	        
	        //Following commands will list the categories along with the images for the same
	        Context ctx = getApplicationContext();
	        Resources res = ctx.getResources();

	        String[] options = res.getStringArray(R.array.categories_names);

	        TypedArray icons =	res.obtainTypedArray(R.array.category_icons);

	        // Names and icons are paired by index, so the two resource arrays must list their
	        // entries in the same order.
	        setListAdapter(new NearbyCategoryAdapter(ctx, R.layout.nearby_category_list_support, options,icons));
	       
	    }
	    
	    /**
	     * Identifies the tapped icon by comparing references with the icon fields, so those fields
	     * must be assigned in onCreate before any click arrives. Each branch calls finish(),
	     * taking this screen off the back stack.
	     */
	    View.OnClickListener yourListener = new View.OnClickListener() 
	    {
			public void onClick(View src) 
			{
				Intent i;
				
				if(src == category_home)
				{
					i = new Intent(NearbyCategories.this, MenuGridview.class);
					startActivity(i);
					finish();
				}
				else if(src == category_deals)
				{
					i = new Intent(NearbyCategories.this, Deals.class);
					startActivity(i);
					finish();
				}
				else if(src == category_fav)
				{
					i = new Intent(NearbyCategories.this, Favourite.class);
					startActivity(i);
					finish();
				}
				else if(src == category_search)
				{
					i = new Intent(NearbyCategories.this, Search.class);
					startActivity(i);
					finish();
				}
			}
	    };
	    
	 //Following class is used to do Background Process 
		class VersionCheck_JSON_background extends AsyncTask<Void,String,Void>
		{
		   @Override
	       protected void onPreExecute() 
			{
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) 
			{
				// The request body is {"versionNumber": app_version, "device": "ANDROID"}. If the
				// package lookup failed, the task never starts, so it always has a version to
				// send.
				JSONObject versionJSON= new JSONObject();
				jSONObjectResponse=new JSONObject();
				
				try {
							
					versionJSON.put("versionNumber",app_version);
					versionJSON.put("device", "ANDROID");
			               
					// The blocking HTTP post runs here on the worker thread, and the reply's
					// "responseCode" is parsed into result for onPostExecute to read.
					jSONObjectResponse= new HttpClientHelper().SendHttpPost(VersionCheckUrl,versionJSON);
					result= Integer.parseInt(jSONObjectResponse.get("responseCode").toString());
					
				} catch (JSONException e) {
				}
				return null;
			}
	       protected void onPostExecute(Void unused) 
	       {
	    	// Runs on the UI thread, which is why the dialog is built here rather than in
	    	// doInBackground. Only code 100 counts as current.
	    	if(result!=100)
	    	{
	    		AlertDialog.Builder alert_box = new AlertDialog.Builder(NearbyCategories.this);
	    		alert_box.setIcon(R.drawable.app_icon);
	    		alert_box.setTitle("Update Version");
	    		alert_box.setMessage("The Dinewise application needs to be upgraded to the latest version. The current version will not work.");
	    		alert_box.setPositiveButton("Update", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int item)
					{
						// Update opens the store listing through ACTION_VIEW and then closes this
						// screen, while Exit only closes it.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=rain.findperk&feature=search_result#?t=W251bGwsMSwyLDEsInJhaW4uZmluZHBlcmsiXQ"));
					    startActivity(intent);
					    finish();
					}
				});
	    		alert_box.setNegativeButton("Exit", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int item)
					{
						finish();
					}
				});
	    		alert_box.show();
	    	}
	       }
		}
}
