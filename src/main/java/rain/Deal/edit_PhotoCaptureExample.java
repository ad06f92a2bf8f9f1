/*
 * Shows a receipt photo, takes a bill amount and uploads both as JSON to the submitReceipt URL.
 * onCreate reads the user's credentials from the local database and resets an image-status flag
 * there. It then decodes the photo named by the camera_image_path extra into the shared bitmap
 * field and keeps the deal extras in fields. camera_upload checks the amount and starts
 * image_background, which compresses and Base64-encodes that bitmap, posts it with the user and
 * deal ids, and shows a result dialog. On success, alertdialog's Ok sets the flag to "one" and
 * returns to DealDetail with the same deal extras; the tab icons lead to other sections and Back
 * does nothing.
 */
package rain.Deal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.flurry.android.FlurryAgent;

import java.io.ByteArrayOutputStream;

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
import rain.findperk.common.HttpClientHelper;

public class edit_PhotoCaptureExample extends Activity {
	
	
	ImageView _image;
	TextView camera_text;
	public String username;
	protected boolean _taken;
	/**
	 * Opened and closed around each use: once in onCreate and again in the success dialog's Ok
	 * handler.
	 */
	DBAdapter dbAdapter;
	public  String authtoken;
	Button camera_upload;
	/**
	 * Filled in doInBackground from the bitmap field just before the request is built.
	 */
	private String encodedImage=null;
	/**
	 * Sent as receiptAmt: "1" for the frequecyStampReward program, otherwise the text typed into
	 * photo_edit_Amount.
	 */
	String amount=null;
	/**
	 * Selects which bottom tab icon is highlighted ("one" to "four"), and is passed back to
	 * DealDetail unchanged.
	 */
	String tab_icon_status=null;
	int Photo_select=0;
	ImageView camera_home;
	ImageView camera_fav;
	ImageView camera_search;
	ImageView camera_nearby;
	ImageView camera_deal;
	/**
	 * Id passed to showDialog and dismissDialog; onCreateDialog builds the progress dialog for it.
	 */
	public static final int DIALOG_CONNECTING = 0;
	protected static final String PHOTO_TAKEN = "photo_taken";
	/**
	 * Written by the background task and read on the UI thread in onPostExecute; null means the
	 * post returned nothing.
	 */
	JSONObject jSONObjectResponse;
	private String checkinId;
	/**
	 * Downsampled photo decoded in onCreate and compressed again at upload time; stays null when
	 * no path extra was given or decoding fails.
	 */
	Bitmap bitmap;
	EditText photo_edit_Amount;
	
  
	/**
	 * Deal and restaurant details from the caller's extras, kept only to be forwarded to
	 * DealDetail when this screen is left.
	 */
	private String deal_restaurantAddressline1;
	private String deal_dealFlag;
	private String deal_restaurantCity;
	private String deal_restaurantName;
	private String deal_dealInfo;
	private String deal_deal_branchId;
	private String deal_restaurantPhone;
	private String deal_restaurantState;
	private String deal_merchantId;
	private String programType;
	String Photourl="https://www.perkapp.example/mobile/mobileRestaurant/submitReceipt";
	final String itemsa[]={"Bill Amount Before Tips","10$ - 19$","20$ - 29$","30$ - 39$","40$ - 49$","50$ - 59$","60$ - 69$","70$ - 79$","80$ - 89$","90$ - 99$","100$ - 109$","110$ - 119$","120$ - 129$","130$ - 139$","140$ - 149$","150$ - 159$","160$ - 169$","170$ - 179$","180$ - 189$","190$ - 199$",">=200$"};
	String camera_image_path=null;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	super.onCreate(savedInstanceState);
    setContentView(R.layout.photo);
	BugSenseHandler.initAndStartSession(edit_PhotoCaptureExample.this, "BUGSENSE_API_KEY");
	photo_edit_Amount    = (EditText) findViewById(R.id.photo_edit_Amount);
	camera_text		 = (TextView)findViewById(R.id.camera_text);
	dbAdapter = DBAdapter.getDBAdapterInstance(edit_PhotoCaptureExample.this);
	camera_upload	 = (Button)findViewById(R.id.camera_upload);
	Button  button	 = (Button)findViewById(R.id.photohome);
	dbAdapter.openDataBase();
	
	authtoken=dbAdapter.authtoken();
	username=dbAdapter.username();
	
	// Sets imagestatus to "0" on rows whose extraa column is "0" every time the screen opens;
	// alertdialog sets it to "one" after a successful upload.
	ContentValues initialValues2		= new ContentValues();
	initialValues2.put("imagestatus"	,		"0"		 );
	String args[]				= {"0"};
    dbAdapter.updateRecordsInDB("findperk",initialValues2,"extraa=?",args );
	dbAdapter.close();
	_image = (ImageView) findViewById(R.id.cameraimage);
	_image.setImageResource(R.drawable.app_icon1);
	
	
	Bundle extras = getIntent().getExtras();
		
	   // Incoming keys use a cam_ prefix, while the keys written when returning to DealDetail use
	   // a deal_ prefix, so the two sets must be kept apart when renaming.
	   if(extras !=null )
	    {
		   deal_merchantId=extras.getString("photomerchant");
		
		   deal_deal_branchId=extras.getString("photobranch");
		   
		   checkinId=extras.getString("checkinId");
		   
		   programType= extras.getString("programType");
		   
		   deal_restaurantAddressline1=extras.getString("cam_restaurantAddressline1");
		
		   deal_dealFlag=extras.getString("cam_dealFlag");
		
		   deal_restaurantCity=extras.getString("cam_restaurantCity");
		
		   deal_restaurantName=extras.getString("cam_restaurantName");
		
		   deal_restaurantPhone=extras.getString("cam_restaurantPhone");
		
		   deal_restaurantState=extras.getString("cam_restaurantState");
		
		   deal_dealInfo=extras.getString("cam_dealInfo");
		  
		   tab_icon_status=extras.getString("tab_icon_status");
		   
		   camera_image_path = extras.getString("camera_image_path");
	    
	    
	 
	    }
	   if(camera_image_path!=null)
       {
   	   System.gc();
   	   BitmapFactory.Options options = new BitmapFactory.Options();
   	   // Decodes at a quarter of the width and height, a sixteenth of the pixels: a 3264x2448
   	   // photo becomes 816x612, and this smaller bitmap is also the one uploaded.
   	   options.inSampleSize = 4;
   	   bitmap = BitmapFactory.decodeFile(camera_image_path,options);	   
   	   _image.setImageBitmap(bitmap);
       }
	   // decodeFile returns null for a missing or unreadable file, so the upload button is enabled
	   // only when a bitmap was decoded.
	   camera_upload.setEnabled(bitmap != null);
	    
	    	camera_home     = (ImageView)findViewById(R.id.camera_home);
			camera_fav      = (ImageView)findViewById(R.id.camera_fav);
			camera_search   = (ImageView)findViewById(R.id.camera_search);
			camera_nearby   = (ImageView)findViewById(R.id.camera_nearby);
			camera_deal     = (ImageView)findViewById(R.id.camera_deals);
			
			
			
			// One listener serves all five tab icons and tells them apart by comparing view
			// references.
			camera_home.setOnClickListener(yourListener);
			camera_fav.setOnClickListener(yourListener);
			camera_search.setOnClickListener(yourListener);
			camera_nearby.setOnClickListener(yourListener);
			camera_deal.setOnClickListener(yourListener);
			
			
			
			// Highlights the tab matching the caller's value; any other value leaves the
			// backgrounds set by the layout.
			if(tab_icon_status.equals("one"))
			{
				camera_home.setBackgroundResource(R.drawable.home);
				camera_deal.setBackgroundResource(R.drawable.deals_selected);
				camera_fav.setBackgroundResource(R.drawable.fav);
				camera_nearby.setBackgroundResource(R.drawable.nearby);
				camera_search.setBackgroundResource(R.drawable.search);
			}
			else if(tab_icon_status.equals("two"))
			{
					camera_home.setBackgroundResource(R.drawable.home);
					camera_deal.setBackgroundResource(R.drawable.deals);
					camera_fav.setBackgroundResource(R.drawable.fav_selected);
					camera_nearby.setBackgroundResource(R.drawable.nearby);
					camera_search.setBackgroundResource(R.drawable.search);
			}
			else if(tab_icon_status.equals("three"))
			{
				camera_home.setBackgroundResource(R.drawable.home);
				camera_deal.setBackgroundResource(R.drawable.deals);
				camera_fav.setBackgroundResource(R.drawable.fav);
				camera_nearby.setBackgroundResource(R.drawable.nearby);
				camera_search.setBackgroundResource(R.drawable.search_selected);
			}
			else if(tab_icon_status.equals("four"))
			{
				camera_home.setBackgroundResource(R.drawable.home);
				camera_deal.setBackgroundResource(R.drawable.deals);
				camera_fav.setBackgroundResource(R.drawable.fav);
				camera_nearby.setBackgroundResource(R.drawable.nearby_selected);
				camera_search.setBackgroundResource(R.drawable.search);
			}
			// No amount is asked for this program: it is fixed at "1", the field is removed with
			// GONE, and its label is made INVISIBLE so the label's space stays in the layout.
			if(programType.equals("frequecyStampReward"))
			{
				amount="1";
				photo_edit_Amount.setVisibility(View.GONE);
				camera_text.setVisibility(View.INVISIBLE);
			
				
			}
	}
	
	/**
	 * Has the View-argument signature used by layout onClick handlers; rebuilds DealDetail's
	 * extras from the stored fields and closes this screen.
	 */
	public void onphotohomeClick(View v)
	{
		Intent edit		=new Intent(edit_PhotoCaptureExample.this,DealDetail.class);
		edit.putExtra("deal_restaurantAddressline1",deal_restaurantAddressline1);
		edit.putExtra("deal_dealFlag",deal_dealFlag);
		edit.putExtra("deal_restaurantCity",deal_restaurantCity);
		edit.putExtra("deal_restaurantName",deal_restaurantName);
		edit.putExtra("deal_deal_branchId",deal_deal_branchId);
		edit.putExtra("deal_restaurantPhone",deal_restaurantPhone);
		edit.putExtra("deal_restaurantState",deal_restaurantState);
		edit.putExtra("deal_merchantId",deal_merchantId);
		edit.putExtra("deal_dealInfo",deal_dealInfo);
		edit.putExtra("tab_icon_status", tab_icon_status);
		startActivity(edit);
		finish();
		
	}
	
	
	/**
	 * Checks the amount before any network work: stamp programs upload with "1", others need
	 * non-empty text or get an "Enter Amount" alert and nothing is sent. Non-empty text, such as
	 * "25", is sent as typed.
	 */
	public void camera_upload(View v)
	{
		
		String edit_text_value=  photo_edit_Amount.getText().toString();
		Log.i("-------------edit_text_value------------- ",edit_text_value.toString());
		Log.i("-------------program type ------------ ",programType);
		if(programType.equals("frequecyStampReward"))
		{
			amount="1";
			 new image_background().execute();			
		}
		else 
		{
			Log.i("-------------inside percentage------------- ",programType);
			 if(edit_text_value!=null&&!edit_text_value.equals(""))
			 {	
				amount = edit_text_value;
				new image_background().execute();
			 }
			 else
			 {
					AlertDialog.Builder alert_box =new AlertDialog.Builder(edit_PhotoCaptureExample.this);			
				    alert_box.setIcon(R.drawable.app_icon);		
				    alert_box.setTitle("Status");
				    alert_box.setMessage("Enter Amount");
				    alert_box.setPositiveButton("Ok",null);
					alert_box.show();	 
			 }
		}
		
	}
	 /**
	  * Uploads the receipt off the UI thread. A progress dialog is shown before the upload starts
	  * and dismissed afterwards. A reply without a response code counts as 101, a failed
	  * upload.
	  */
	 class image_background extends AsyncTask<Void, String, Void>
	   {
		 // response code from the server; 1 when no response was received
		 int responseCode=0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The first showDialog call for this id builds the dialog through onCreateDialog;
			// dismissDialog in onPostExecute hides it.
			showDialog(DIALOG_CONNECTING);
		}

		@Override
		protected Void doInBackground(Void... arg0) 
		{
			
		 ByteArrayOutputStream bao = new ByteArrayOutputStream();
		 
		 System.gc();
		 // JPEG quality 10 out of 100 gives a small, lossy image, which keeps the Base64 payload
		 // short.
		 bitmap.compress(Bitmap.CompressFormat.JPEG, 10, bao);
		 // Base64 grows the data by about a third: a 60,000-byte JPEG becomes 80,000 characters in
		 // fileData.
		 encodedImage = Base64.encodeBytes(bao.toByteArray());
		 JSONObject jSONObject=new JSONObject();
		 
		 try {
			
			jSONObject.put("requestType", "submitReceipt");
			jSONObject.put("username", username);	 
			jSONObject.put("authKey", authtoken);
			jSONObject.put("merchantId", deal_merchantId);
			jSONObject.put("branchId", deal_deal_branchId);
			jSONObject.put("checkinId", checkinId);
			jSONObject.put("receiptAmt",amount);
			jSONObject.put("fileData", encodedImage);
			
			// Blocking post on the worker thread; the reply is kept in the shared field so
			// onPostExecute can read it on the UI thread.
			jSONObjectResponse=new HttpClientHelper().SendHttpPost(Photourl, jSONObject);
			
			if(jSONObjectResponse!=null)
			{
			  // The code is read through its string form, so a reply holding 100 or "100" both
			  // give 100.
			  responseCode= Integer.parseInt(jSONObjectResponse.get("responseCode").toString());
			}
		
			else
			{
				responseCode=1;
			}
		
		}
		 catch (JSONException e) {
			e.printStackTrace();
			responseCode=101;
			}
			return null;
			}
		@Override
		protected void onPostExecute(Void result) {
			
			dismissDialog(DIALOG_CONNECTING);
			
			// A null response leaves responseCode at 1. So this network error dialog is the only one shown,
			// and pressing Ok closes the screen.
			if(jSONObjectResponse == null)
			{
				AlertDialog.Builder alert_box =new AlertDialog.Builder(edit_PhotoCaptureExample.this);
			    alert_box.setIcon(R.drawable.app_icon);		
			    alert_box.setTitle("Nearby Alert");
			    alert_box.setMessage("Network Error");
			    alert_box.setPositiveButton("Ok",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog , int item){
					finish();
			    }});
				alert_box.show();
			}
			// 100 is the success code and 101 the failure code; any other value, such as the 1 set
			// for no reply, gets no dialog from this chain.
			if(responseCode==100)
			{
			    alertdialog("Perks Earned","Thanks for uploading the receipt. Your new rewards will be available for redemption after verification in one business day.");
			   
			}
			else if(responseCode==101)
			{
				
				AlertDialog.Builder alert_box =new AlertDialog.Builder(edit_PhotoCaptureExample.this);			
			    alert_box.setIcon(R.drawable.app_icon);		
			    alert_box.setTitle("Status");
			    alert_box.setMessage("Failed to upload");
			    alert_box.setPositiveButton("Ok",null);
				alert_box.show();
				
			}
		 }
		 }
	
	   /**
	    * Reports whether Double.parseDouble accepts the text: "12.50" gives true, while "12$" or
	    * "" give false because the NumberFormatException is swallowed.
	    */
	   public boolean checkIfNumber(String in)
	   {
		boolean status=false;
		
	    try
	    {
	     Double.parseDouble(in);
	     status=true;
	    }
	    catch(NumberFormatException nfe)
	    {
	    }
		return status;
	   }
	   /**
	    * Shows a message whose Ok button records the upload with imagestatus "one", then opens
	    * DealDetail with the same extras as onphotohomeClick and finishes this screen.
	    */
	   public void alertdialog(String title,String Msg)
		{
			AlertDialog.Builder alert_box =new AlertDialog.Builder(edit_PhotoCaptureExample.this);			
		    alert_box.setIcon(R.drawable.app_icon);		
		    alert_box.setTitle(title);
		    alert_box.setMessage(Msg);
		    alert_box.setPositiveButton("Ok",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog , int item){
				dbAdapter.openDataBase();		
			    ContentValues initialValues2		= new ContentValues();
			    initialValues2.put("imagestatus"	,		"one"		 );
			    String args[]				= {"0"};
		        dbAdapter.updateRecordsInDB("findperk",initialValues2,"extraa=?",args );
			    dbAdapter.close();
		
				Intent edit=new Intent(edit_PhotoCaptureExample.this,DealDetail.class);
				edit.putExtra("deal_restaurantAddressline1",deal_restaurantAddressline1);
				edit.putExtra("deal_dealFlag",deal_dealFlag);
				edit.putExtra("deal_restaurantCity",deal_restaurantCity);
				edit.putExtra("deal_restaurantName",deal_restaurantName);
				edit.putExtra("deal_deal_branchId",deal_deal_branchId);
				edit.putExtra("deal_restaurantPhone",deal_restaurantPhone);
				edit.putExtra("deal_restaurantState",deal_restaurantState);
				edit.putExtra("deal_merchantId",deal_merchantId);
				edit.putExtra("deal_dealInfo",deal_dealInfo);
				edit.putExtra("tab_icon_status", tab_icon_status);
				startActivity(edit);
					   
				finish();
				dialog.cancel();
			 }});		
			    alert_box.show();
		}
		  
	   @Override
		protected Dialog onCreateDialog(int id) {	
		 	ProgressDialog mProgressDialog;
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
	    * Each tab opens its section and finishes this screen, so the photo and any typed amount
	    * are dropped.
	    */
	   View.OnClickListener yourListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				if(v == camera_home)
				{
					Intent intent       = new Intent(edit_PhotoCaptureExample.this,MenuGridview.class);
					startActivity(intent);
					finish();
				}
				else if(v == camera_fav)
				{
					Intent intent       = new Intent(edit_PhotoCaptureExample.this,Favourite.class);
					startActivity(intent);
					finish();
				}
				else if(v == camera_search)
				{
					Intent intent       = new Intent(edit_PhotoCaptureExample.this,Search.class);
					startActivity(intent);
					finish();
				}
				else if(v == camera_nearby)
				{
					Intent intent       = new Intent(edit_PhotoCaptureExample.this,NearbyCategories.class);
					startActivity(intent);
					finish();
				}
				else if(v == camera_deal)
				{
					Intent intent       = new Intent(edit_PhotoCaptureExample.this,Deals.class);
					startActivity(intent);
					finish();
				}
			}
		};
		
		@Override
		public void onBackPressed()
		{

		}
		
		
		@Override
		protected void onStart() {
			super.onStart();
			// Paired with onEndSession in onStop so each visible period of the screen is one
			// analytics session.
			FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
		}

		@Override
		protected void onStop() {
			super.onStop();
			FlurryAgent.onEndSession(this);
		}


	 
	  
	    
	}
