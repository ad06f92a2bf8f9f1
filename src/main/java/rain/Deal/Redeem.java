/*
 * Lets a signed-in user redeem a reward at a merchant branch by posting a JSON "redeemReward"
 * request and showing the outcome. onCreate reads the auth token and user name from the local
 * database, copies merchant, branch, reward and deal details from the launching intent's extras,
 * and highlights one bottom tab icon. redeem_done posts on a background AsyncTask; its
 * onPostExecute either shows a dialog or hands off to RedeemConfirmationActivity through
 * launchRedeemedActivity. The fields jSONObjectResponse and resp are written in doInBackground and
 * read back on the UI thread in onPostExecute, so they must be set before the task returns.
 */
package rain.Deal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import rain.Nearby.Categories.NearbyCategories;
import rain.findperk.LoginSuccess.Deals;
import rain.findperk.LoginSuccess.Favourite;
import rain.findperk.LoginSuccess.MenuGridview;
import rain.findperk.LoginSuccess.Search;
import rain.findperk.R;
import rain.findperk.common.DBAdapter;
import rain.findperk.common.Data;
import rain.findperk.common.HttpClientHelper;

public class Redeem  extends Activity{

DBAdapter dbAdapter;
ImageView redeem_home, redeem_deal, redeem_fav, redeem_nearby, redeem_search;
EditText merchantamount;
TextView mer_text;
/**
 * Both redeem paths post to this same endpoint.
 */
public final String Redeem_URL="https://www.rewards-service.example/mobile/mobileRestaurant/redeemRewards";
/**
 * status picks the redeem path: "0" sends myreward without asking for an amount, and "1" sends the
 * amount typed into merchantamount.
 */
String status=null,merchantId=null,branchId=null,myreward=null,authtoken=null,username=null;
/**
 * Shared by every task this screen starts, so each new request overwrites the previous reply;
 * onPostExecute also tests it for null to detect a network failure.
 */
JSONObject jSONObjectResponse;
String resp = null,tab_icon_status = null;
/**
 * Deal details arrive under "gal_"-prefixed extras and are forwarded to DealDetail under "deal_"
 * keys by alertdialog_success.
 */
private String deal_restaurantAddressline1 = null,deal_dealFlag = null,deal_restaurantCity = null,deal_restaurantName = null,deal_restaurantPhone = null,deal_restaurantState = null,deal_dealInfo = null,rewardRedeemAmount = null;


   
public void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	setContentView(R.layout.redeem);
	dbAdapter = DBAdapter.getDBAdapterInstance(this);
	//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< Layout Initialization >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
	
	Button redeemHomeButton=(Button)findViewById(R.id.redeemhome);
	redeem_home = (ImageView)findViewById(R.id.redeem_home);
	redeem_fav = (ImageView)findViewById(R.id.redeem_fav);
	redeem_deal = (ImageView)findViewById(R.id.redeem_deal);
	redeem_search = (ImageView)findViewById(R.id.redeem_search);
	redeem_nearby = (ImageView)findViewById(R.id.redeem_nearby);
	redeem_home.setOnClickListener(yourListener);
	redeem_fav.setOnClickListener(yourListener);
	redeem_search.setOnClickListener(yourListener);
	redeem_nearby.setOnClickListener(yourListener);
	redeem_deal.setOnClickListener(yourListener);
	merchantamount=(EditText)findViewById(R.id.MerchantAmount);
	mer_text = (TextView)findViewById(R.id.MerchantAmountedit);
	// Any country other than US relabels the amount field: a locale with country "IN" gets "Amount
	// (Rs.)", while "US" keeps the label from the layout.
	Locale locale = this.getResources().getConfiguration().locale;
	String country = locale.getCountry();
	
	if(!country.equalsIgnoreCase("us"))
	{
		mer_text.setText("Amount (Rs.)");
	}
	
	  
	// The database stays open only long enough to read the token and user name; both go into every
	// redeem request.
	dbAdapter.openDataBase();
	authtoken=dbAdapter.authtoken();
	username=dbAdapter.username();
	dbAdapter.close();
	
	 // When there are no extras, every field read here stays null.
	 Bundle bundle = getIntent().getExtras(); 
		if(bundle != null)
		{
	        status=bundle.getString("status");
	        merchantId=bundle.getString("merchantId");
	        branchId=bundle.getString("branchId");
	        myreward=bundle.getString("myreward");
	        tab_icon_status = bundle.getString("tab_icon_status");
	        String checkinId = bundle.getString("checkinId"); 
	        String programType = bundle.getString("programType");
	        deal_restaurantAddressline1 = bundle.getString("gal_restaurantAddressline1");
	      	deal_dealFlag = bundle.getString("gal_dealFlag");
	      	rewardRedeemAmount = bundle.getString("rewardRedeemAmount");
	      	deal_restaurantCity = bundle.getString("gal_restaurantCity");
	      	deal_restaurantName = bundle.getString("gal_restaurantName");
	      	deal_restaurantPhone = bundle.getString("gal_restaurantPhone");
	      	deal_restaurantState = bundle.getString("gal_restaurantState");
	      	deal_dealInfo= bundle.getString("gal_dealInfo");
        }
		
		//different tab icons according to previous select....
		if(tab_icon_status.equals("one")){
   			redeem_home.setBackgroundResource(R.drawable.home);
   			redeem_deal.setBackgroundResource(R.drawable.deals_selected);		
   	        redeem_fav.setBackgroundResource(R.drawable.fav);
   	        redeem_nearby.setBackgroundResource(R.drawable.nearby);
   	        redeem_search.setBackgroundResource(R.drawable.search);
   		}else if(tab_icon_status.equals("two")){
   	        
      		redeem_home.setBackgroundResource(R.drawable.home);
      		redeem_deal.setBackgroundResource(R.drawable.deals);		
   	        redeem_fav.setBackgroundResource(R.drawable.fav_selected);
   	        redeem_nearby.setBackgroundResource(R.drawable.nearby);
   	        redeem_search.setBackgroundResource(R.drawable.search);
   	        
   		}else if(tab_icon_status.equals("three")){
   	        
      		redeem_home.setBackgroundResource(R.drawable.home);
      		redeem_deal.setBackgroundResource(R.drawable.deals);		
   	        redeem_fav.setBackgroundResource(R.drawable.fav);
   	        redeem_nearby.setBackgroundResource(R.drawable.nearby);
   	        redeem_search.setBackgroundResource(R.drawable.search_selected);
   	        
   		}else if(tab_icon_status.equals("four")){
   	        
      		redeem_home.setBackgroundResource(R.drawable.home);
      		redeem_deal.setBackgroundResource(R.drawable.deals);		
   	        redeem_fav.setBackgroundResource(R.drawable.fav);
   	        redeem_nearby.setBackgroundResource(R.drawable.nearby_selected);
   	        redeem_search.setBackgroundResource(R.drawable.search);
   	        
   		}
		
		//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< Visibility Check >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
		
		// status "0" redeems right away without asking for an amount
		if(status.equals("0"))
		{
			// The input is hidden because myreward is sent instead. The call below fires the
			// request during onCreate, and passing null works because redeem_done never reads its
			// View.
			merchantamount.setVisibility(View.GONE);
			mer_text.setVisibility(View.GONE);
			redeem_done(null);
	       
		}
		
} //onCreate End
/**
 * Closes this screen without a request and returns to the activity below it on the back stack.
 */
public void redeemhomeClick(View v)
{
	finish();
}

// <<<<<<<<<<<<<<<<<<<<<<<<<<<<< Http Post on Redeem Button  >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
public void redeem_done(View v)
{
	if(status.equals("0"))
	{
		new AsyncTask<Void, Void, Void>() {
		// Starts at 0 for each task; if a JSONException is thrown before it is set, neither the
		// 100 nor the 101 branch runs.
		int responseCode = 0;
		protected Void doInBackground(Void... unused) {
		JSONObject jSONObject =new JSONObject();
		try {
			jSONObject.put("requestType", "redeemReward");
			jSONObject.put("username", username);
			jSONObject.put("authKey", authtoken);
			jSONObject.put("merchantId", merchantId);
			jSONObject.put("branchId", branchId);
			jSONObject.put("redemptionAmt",myreward);
			// The same fixed merchant code is sent as-is in both paths.
			jSONObject.put("merchantCode","999999");//dummy merchant code
			
			 // Runs on the background thread; a null reply is treated as a network failure.
			 jSONObjectResponse = new HttpClientHelper().SendHttpPost(Redeem_URL, jSONObject);
			
			 if (jSONObjectResponse!=null)	
     	        {
				 // responseCode is parsed from the reply's string form before restaurantResults is
				 // read. If restaurantResults is absent, the code is already set when the
				 // JSONException is caught.
				 responseCode=Integer.parseInt(jSONObjectResponse.get("responseCode").toString());  
				 resp=jSONObjectResponse.get("restaurantResults").toString(); 
			    }else 
	            {
	            	// Code 1 matches no later branch, so only the "Network Error" dialog appears.
	            	responseCode=1;
	              resp="Network Error";
	              }
			 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
		}
		
  		
  		
		protected void onPostExecute(Void unused) {
  		// OK on this dialog finishes the screen. Execution still falls through, but with
  		// responseCode 1 no other branch shows a second dialog.
  		if(jSONObjectResponse==null)
  		{
			AlertDialog.Builder alert_box = new AlertDialog.Builder(Redeem.this);
			alert_box.setIcon(R.drawable.app_icon);
			alert_box.setTitle("Alert");
			alert_box.setMessage("Network Error");
			alert_box.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) 
				{
					finish();
						
				}  
				});
			alert_box.show();
	}
	// 100 means success and 101 shows the server's restaurantResults text. Any other code in a
	// reply shows the amount message.
	if(responseCode==100)
	{
		// Kept as the confirmation code if the reply has no rewardRedeemCode.
		String redeemRewardCode = "Unknown";
		try {
			redeemRewardCode = jSONObjectResponse.get("rewardRedeemCode").toString();
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		// The extras are read again for restaurantRewardInfo. Passing a null amount makes the
		// confirmation screen show reward info instead of an amount.
		Bundle bundle = getIntent().getExtras();
		launchRedeemedActivity(deal_restaurantName, null, bundle.getString("restaurantRewardInfo"), redeemRewardCode);
	    }
		 else if(responseCode==101)
		 {
		 	AlertDialog.Builder alert_box = new AlertDialog.Builder(Redeem.this);
		 	alert_box.setIcon(R.drawable.app_icon);
		 	alert_box.setTitle("Status");
		 	alert_box.setMessage(resp);
		 	alert_box.setPositiveButton("Ok",null);
		 	alert_box.show();    
	     }  		 
		 else if(jSONObjectResponse!=null)
		 {
	 		AlertDialog.Builder alert_box = new AlertDialog.Builder(Redeem.this);
	 		alert_box.setIcon(R.drawable.app_icon);
	 		alert_box.setTitle("Alert");
	 		alert_box.setMessage("Amount can not be less than 1.00");
	 		alert_box.setPositiveButton("Ok",null);
	        alert_box.show();    
	     }
		}
		}.execute();
	}
	else
	{
		// Read once on the UI thread; the background task captures this local value rather than
		// reading the view. Example: "12.50" and "1e3" pass checkIfNumber, while "abc" and "" fail
		// and show the dialog.
		String enteredAmount=merchantamount.getText().toString();
		if(checkIfNumber(enteredAmount)==false||merchantamount.getText().toString().equals(""))
		{
			AlertDialog.Builder alert_box = new AlertDialog.Builder(Redeem.this);
			alert_box.setIcon(R.drawable.app_icon);
			alert_box.setTitle("Alert");
			alert_box.setMessage("Fields Cannot be Empty");
			alert_box.setPositiveButton("Ok",null);
			alert_box.show();
		}
		else
		{
			if(status.equals("1"))
			{
					// Same request as the status "0" path, but redemptionAmt carries the typed
					// text, such as "12.50", exactly as entered.
					new AsyncTask<Void, Void, Void>() {
					int responseCode = 0;
					protected Void doInBackground(Void... unused) {
					JSONObject jSONObject =new JSONObject();
					try 
					{
						jSONObject.put("requestType", "redeemReward");
						jSONObject.put("username", username);
						jSONObject.put("authKey", authtoken);
						jSONObject.put("merchantId", merchantId);
						jSONObject.put("branchId", branchId);
						jSONObject.put("redemptionAmt",enteredAmount);
						jSONObject.put("merchantCode","999999");//dummy merchant code
						
						jSONObjectResponse = new HttpClientHelper().SendHttpPost(Redeem_URL, jSONObject);

						if (jSONObjectResponse!=null)	
			        	{
				        	responseCode=Integer.parseInt(jSONObjectResponse.get("responseCode").toString());  
				        	resp=jSONObjectResponse.get("restaurantResults").toString(); 
			        	}
						else
						{
				            // Code 1 matches no later branch, so the null-reply dialog is the only
				            // one shown.
				            responseCode=1;
				            resp="a";
				        }
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
					return null;
					}
			  		
			  		
			  		
					protected void onPostExecute(Void unused) {
			  		if(jSONObjectResponse==null)
			  		{
						AlertDialog.Builder alert_box = new AlertDialog.Builder(Redeem.this);
						alert_box.setIcon(R.drawable.app_icon);
						alert_box.setTitle("Alert");
						alert_box.setMessage("Network Error");
						alert_box.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) 
							{
								finish();	
							}  
							});
						alert_box.show();
					}
					// Only codes 100 and 101 produce a visible result here; other reply codes show
					// nothing.
					if(responseCode==100)
					{
						String redeemRewardCode = "Unknown";
						try {
							redeemRewardCode = jSONObjectResponse.get("rewardRedeemCode").toString();
						} catch (JSONException e) 
						{
							e.printStackTrace();
						}
						
						// Passing the typed amount with null reward info makes the confirmation
						// screen show its amount layout.
						launchRedeemedActivity(deal_restaurantName, merchantamount.getText().toString(), null, redeemRewardCode);
				   	    }
					else if(responseCode==101)
					{
					 	AlertDialog.Builder alert_box = new AlertDialog.Builder(Redeem.this);
					 	alert_box.setIcon(R.drawable.app_icon);
					 	alert_box.setTitle("Status");
					 	alert_box.setMessage(resp);
					 	alert_box.setPositiveButton("Ok",null);
					 	alert_box.show();
				    }
					}
					}.execute();
			
				}
		
		       }
	         }
}// redeem_done onclick End
// <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< Cancle Button  >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
public void redeem_cancel(View v)
{
	// Leaves without sending any request.
	finish();	
		
} //cancle function end


@Override
public void onBackPressed() {
	// back navigation is disabled on this screen
}

 /**
  * Shows a one-button dialog whose OK closes this screen.
  */
 public void alertdialog(String title,String Msg){
		AlertDialog.Builder alert_box = new AlertDialog.Builder(Redeem.this);
		alert_box.setIcon(R.drawable.app_icon);
		alert_box.setTitle(title);
		alert_box.setMessage(Msg);
		alert_box.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		alert_box.show();
	}
	
	/**
	 * OK reopens DealDetail with the deal details copied from this screen's extras, then finishes
	 * this screen so it does not stay on the back stack.
	 */
	public void alertdialog_success(String title,String Msg){
		AlertDialog.Builder alert_box = new AlertDialog.Builder(Redeem.this);
		alert_box.setIcon(R.drawable.app_icon);
		alert_box.setTitle(title);
		alert_box.setMessage(Msg);
		alert_box.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent edit = new Intent(Redeem.this,DealDetail.class);
				edit.putExtra("deal_restaurantAddressline1", deal_restaurantAddressline1);
				edit.putExtra("deal_dealFlag", deal_dealFlag);
				edit.putExtra("deal_restaurantCity", deal_restaurantCity);
				edit.putExtra("deal_restaurantName", deal_restaurantName);
				edit.putExtra("deal_deal_branchId", branchId);
				edit.putExtra("deal_restaurantPhone", deal_restaurantPhone);
				edit.putExtra("deal_restaurantState", deal_restaurantState);
				edit.putExtra("deal_merchantId", merchantId);
				edit.putExtra("deal_dealInfo", deal_dealInfo);
				edit.putExtra("tab_icon_status", tab_icon_status);
				startActivity(edit);
				finish();
			}
		});
		alert_box.show();
	}
	
	/**
	 * One shared listener compares the clicked view by identity with each icon. Each branch starts
	 * that tab's activity and finishes this screen.
	 */
	View.OnClickListener yourListener = new View.OnClickListener() {
	    public void onClick(View v) 
	    {	
		    if(v==redeem_home){
				Intent i=new Intent(Redeem.this,MenuGridview.class);
				startActivity(i);
				finish();    	
			}else if(v==redeem_deal){
				Intent i=new Intent(Redeem.this,Deals.class);
				startActivity(i);
				finish(); 		
			}else if(v==redeem_fav){
				Intent i=new Intent(Redeem.this,Favourite.class);
				startActivity(i);
				finish();	    		
			}else if(v==redeem_search){
				Intent i=new Intent(Redeem.this,Search.class);
				startActivity(i);
				finish();	    					
			}else if(v==redeem_nearby){
				Intent i=new Intent(Redeem.this,NearbyCategories.class);
				startActivity(i);
				finish();	    					
			}    					    	        	
	    }        
	  };
	  
	  /**
	   * Accepts anything Double.parseDouble accepts, for example "12.5", " 7 " (surrounding spaces
	   * are trimmed), "1e2" or "NaN". It rejects "" and "abc".
	   */
	  public boolean checkIfNumber(String in)
	  {
	  try {    
	        @SuppressWarnings("unused")
			double numberValue = Double.parseDouble(in) ;    
	        return true;    
	   } catch(NumberFormatException ex) 
	   { 
	        return false;    
	   }
	  }

	  /**
	   * A null amount or null reward info is left out of the extras, and the confirmation screen
	   * uses the presence of an amount to choose its layout. Finishing here means back from the
	   * confirmation screen does not return to this one.
	   */
	  public void launchRedeemedActivity(String merchantName, String redeemAmount, String redeemRewardInfo, String confirmationCode)
	  {
		  Intent intent = new Intent(Redeem.this, RedeemConfirmationActivity.class);
		  intent.putExtra("deal_restaurantName", merchantName);
		  if(redeemAmount != null)
			  intent.putExtra("deal_redeemedAmount", redeemAmount);
		  if(redeemRewardInfo != null)
			  intent.putExtra("redeemRewardInfo", redeemRewardInfo);
		  intent.putExtra("confirmationCode", confirmationCode);
		  
		  startActivity(intent);
		  
		  finish();
	  }
	  
	  @Override
	protected void onStart() {
		super.onStart();
		// Starts an analytics session that onStop ends, so sessions follow the visible lifetime of
		// this screen.
		FlurryAgent.onStartSession(this, Data.FLURRY_API_KEY);
		
	}
	  
		@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}         
}//class end
