/*
 * Shows a restaurant's deals as a list, built from a "##"/"@@"-delimited string passed in the
 * launching Intent, with bottom tab icons for navigation and a button back to the deal detail
 * screen. onCreate reads the extras and the stored "Geo" coordinates, splits the string into six
 * parallel arrays and hands them to the inner dealAdapter. Each row's share icon opens a dialog
 * for Twitter, email or Facebook. Its deal button compares the stored position with the
 * restaurant's coordinates, shows the deal code, and on confirmation posts a redeem request from
 * an AsyncTask. The adapter and its listeners share state through fields of both classes, so the
 * click handler must fill those fields before the confirm dialog and the request read them.
 */
package rain.Deal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObservable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.Example;
import com.facebook.android.ShareOnFacebook;
import com.twitter.android.AndroidTwitterSample;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rain.Nearby.Categories.NearbyCategories;
import rain.findperk.LoginSuccess.Deals;
import rain.findperk.LoginSuccess.Favourite;
import rain.findperk.LoginSuccess.MenuGridview;
import rain.findperk.LoginSuccess.Search;
import rain.findperk.R;
import rain.findperk.common.HttpClientHelper;

public class DealListItemBase extends Activity {
	
	/**
	 * Values copied from the Intent extras in onCreate; the share and redeem handlers later read
	 * them from these fields to build Intents and the redeem request.
	 */
	String dealdetails_list=null,tab_icon_status=null,merchantId=null,authKey=null,
	branchId=null,requestType=null,username=null,res_name=null,res_city=null,programType=null;
	ImageView dealListing_home,dealListing_deal,dealListing_fav,dealListing_search,dealListing_nearby;
	ListView MyListView;
	double lat,lng;
	Button dealistinghome;
	dealAdapter adapter;
	int length;
	SharedPreferences pref;
	String geo_lat,geo_lng,message=null;
	Double deal_Lat,deal_Lng,restaurantLongitude,restaurantLatitude;
	String deal_restaurantAddressline1;
	String dealStr_title=null,dealStr_desc=null,dealStr_enddate=null,dealStr_code=null;
	String dealStr_id=null,dealStr_status=null;
	/**
	 * Parallel lists: entry i of each belongs to the i-th deal, so all six get exactly one entry
	 * per deal, even when parsing that deal fails.
	 */
	ArrayList<String> deal_title=null, deal_desc,deal_enddate=null,deal_code=null,deal_id=null,deal_status=null;
	String[] dealarr_title=null,dealarr_desc=null,dealarr_enddate=null,dealarr_code=null,
	dealarr_id=null,dealarr_status=null;
	String deal_dealFlag=null,deal_restaurantPhone=null,deal_restaurantState=null,
	deal_dealInfo=null;
	Criteria criteria;
	LocationManager locationManager;
	String provider=null;
	Location location=null;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deallisting);
		// Stored coordinates are kept as strings; they are passed unchanged to the adapter and
		// only parsed to double when a deal button is pressed.
		pref = getSharedPreferences("Geo",MODE_PRIVATE);
		geo_lat=pref.getString("Latitude",null);
		geo_lng=pref.getString("Longitude",null);
		dealListing_home=(ImageView)findViewById(R.id.deallisting_home);
		dealListing_deal=(ImageView)findViewById(R.id.deallisting_deal);
		dealListing_fav=(ImageView)findViewById(R.id.deallisting_fav);
		dealListing_search=(ImageView)findViewById(R.id.deallisting_search);
		dealListing_nearby=(ImageView)findViewById(R.id.deallisting_nearby);
		dealistinghome=(Button)findViewById(R.id.deallistinghome);
		MyListView=(ListView)findViewById(R.id.MyListView);
		deal_title=new ArrayList<String>();
		deal_desc =new ArrayList<String>();
		deal_enddate =new ArrayList<String>();
		deal_code =new ArrayList<String>();
		deal_id =new ArrayList<String>();
		deal_status =new ArrayList<String>();
		
		/** getting deal details*/
	    message=this.getIntent().getExtras().getString("Message");
	    // getDouble returns 0.0 for a missing key, so absent restaurant coordinates become 0.0
	    // rather than null.
	    restaurantLongitude=this.getIntent().getExtras().getDouble("restaurantLongitude");
	    restaurantLatitude=this.getIntent().getExtras().getDouble("restaurantLatitude");
	    deal_Lat=this.getIntent().getExtras().getDouble("deal_Lat");
	    deal_Lng=this.getIntent().getExtras().getDouble("deal_Lng");
	    deal_restaurantAddressline1=this.getIntent().getExtras().getString("deal_restaurantAddressline1");
	    deal_dealFlag=this.getIntent().getExtras().getString("deal_dealFlag");
	    deal_restaurantPhone=this.getIntent().getExtras().getString("deal_restaurantPhone");
	    deal_restaurantState=this.getIntent().getExtras().getString("deal_restaurantState");
	    deal_dealInfo=this.getIntent().getExtras().getString("deal_dealInfo");
		// One listener serves all five tab icons: it compares the clicked view by identity, starts
		// the matching screen and finishes this one, so this screen is not left on the back stack.
		View.OnClickListener yourListener= new View.OnClickListener() {
			public void onClick(View v){
				if(v==dealListing_home)
				{
					Intent intent = new Intent(DealListItemBase.this, MenuGridview.class);
					startActivity(intent);	
					finish();
				}
				else if(v==dealListing_deal)
				{
					Intent intent = new Intent(DealListItemBase.this, Deals.class);
					startActivity(intent);	
					finish();
				}
				else if(v==dealListing_fav)
				{
					Intent intent = new Intent(DealListItemBase.this, Favourite.class);
					startActivity(intent);	
					finish();
				}
				else if(v==dealListing_search)
				{
					Intent intent = new Intent(DealListItemBase.this, Search.class);
					startActivity(intent);	
					finish();
				}
				else if(v==dealListing_nearby)
				{
					Intent intent = new Intent(DealListItemBase.this, NearbyCategories.class);
					startActivity(intent);	
					finish();
				}
			}
		};
		
		res_name=this.getIntent().getExtras().getString("deal_restaurantName");
		res_city=this.getIntent().getExtras().getString("deal_restaurantCity");
		programType=this.getIntent().getExtras().getString("programType");
		Bundle extras = getIntent().getExtras();
		if(extras!= null)
		{
			merchantId=extras.getString("merchantId");
			authKey=extras.getString("authKey");
			branchId=extras.getString("branchId");
			requestType=extras.getString("requestType");
			username=extras.getString("username");
			dealdetails_list=extras.getString("dealdetails_list");
			tab_icon_status=  extras.getString("tab_icon_status");
		}
		// tab_icon_status must be in the extras, because equals is called on it directly. "one" to
		// "four" highlight the deals, favourites, search and nearby icons respectively; any other
		// value leaves the layout's own backgrounds.
		if(tab_icon_status.equals("one"))
		{
		dealListing_home.setBackgroundResource(R.drawable.home);
		dealListing_deal.setBackgroundResource(R.drawable.deals_selected);
		dealListing_fav.setBackgroundResource(R.drawable.fav);
		dealListing_nearby.setBackgroundResource(R.drawable.nearby);
		dealListing_search.setBackgroundResource(R.drawable.search);	
		}
		else if(tab_icon_status.equals("two"))
		{
		dealListing_home.setBackgroundResource(R.drawable.home);
		dealListing_deal.setBackgroundResource(R.drawable.deals);
		dealListing_fav.setBackgroundResource(R.drawable.fav_selected);
		dealListing_nearby.setBackgroundResource(R.drawable.nearby);
		dealListing_search.setBackgroundResource(R.drawable.search);	
		}
		else if(tab_icon_status.equals("three"))
		{
		dealListing_home.setBackgroundResource(R.drawable.home);
		dealListing_deal.setBackgroundResource(R.drawable.deals);
		dealListing_fav.setBackgroundResource(R.drawable.fav);
		dealListing_nearby.setBackgroundResource(R.drawable.nearby);
		dealListing_search.setBackgroundResource(R.drawable.search_selected);	
		}
		else if(tab_icon_status.equals("four"))
		{
		dealListing_home.setBackgroundResource(R.drawable.home);
		dealListing_deal.setBackgroundResource(R.drawable.deals);
		dealListing_fav.setBackgroundResource(R.drawable.fav);
		dealListing_nearby.setBackgroundResource(R.drawable.nearby_selected);
		dealListing_search.setBackgroundResource(R.drawable.search);	
		}
		
		dealListing_home.setOnClickListener(yourListener);
		dealListing_fav.setOnClickListener(yourListener);
		dealListing_search.setOnClickListener(yourListener);
		dealListing_nearby.setOnClickListener(yourListener);
		dealListing_deal.setOnClickListener(yourListener);
		
		// Deals are separated by "##" and fields within a deal by "@@", in the order title,
		// description, end date, code, id and optional status. For example
		// "A@@B@@C@@D@@7##E@@F@@G@@H@@8@@SHOW DEAL CODE" gives two rows, the first with status
		// "Unknown" and the second with "SHOW DEAL CODE". dealdetails_list must be present, as
		// split is called on it directly.
		String delimiter="##";
		String delimiter1="@@";
		String []deals=dealdetails_list.split(delimiter);
		length=deals.length;
		// length is taken before parsing, so it matches the number of rows added below even when
		// some entries are malformed.
		for (int i = 0; i < deals.length; i++) {
			String fields[]= deals[i].split(delimiter1);
	try {
	
		dealStr_title=fields[0];
	dealStr_desc=fields[1];
	dealStr_enddate=fields[2];
	dealStr_code=fields[3];
	dealStr_id=fields[4];
	// A deal with exactly five fields gets status "Unknown", which later shows neither the deal
	// button nor a code.
	if(fields.length > 5)
	{
	dealStr_status=fields[5];
	}else
	{
		dealStr_status="Unknown";
	}
	}catch (ArrayIndexOutOfBoundsException e) {
		// With fewer than five fields every value becomes "Unknown", including any already read,
		// so the row is still added and the lists stay aligned. An empty dealdetails_list splits
		// into one empty entry and so yields one such row.
		e.printStackTrace();
		dealStr_title="Unknown";
		dealStr_desc="Unknown";
		dealStr_enddate="Unknown";
		dealStr_code="Unknown";
		dealStr_id="Unknown";
		dealStr_status="Unknown";
	 }
	deal_title.add(dealStr_title);
	deal_desc.add(dealStr_desc);
	deal_enddate.add(dealStr_enddate);
	deal_code.add(dealStr_code);
	deal_id.add(dealStr_id);
	deal_status.add(dealStr_status);
	}
		/** converting array list into string arrays*/
		dealarr_title = deal_title.toArray(new String[deal_title.size()]);
		// The adapter works on arrays, so the lists are turned into arrays once here; later
		// changes to the lists would not reach the adapter.
		dealarr_desc = deal_desc.toArray(new String[deal_desc.size()]);
		dealarr_enddate = deal_enddate.toArray(new String[deal_enddate.size()]);
		dealarr_code = deal_code.toArray(new String[deal_code.size()]);
		dealarr_id = deal_id.toArray(new String[deal_id.size()]);
		dealarr_status = deal_status.toArray(new String[deal_status.size()]);
		adapter = new dealAdapter(DealListItemBase.this,dealarr_title,dealarr_desc,dealarr_enddate,dealarr_code,dealarr_id,dealarr_status, res_name,res_city,length,restaurantLongitude,restaurantLatitude, geo_lat, geo_lng);
		MyListView.setAdapter(adapter);
	
		/** creating onclick for button*/
		
		dealistinghome.setOnClickListener(new View.OnClickListener() {
			// Returns to DealDetail with the restaurant fields this screen received. The branch id
			// goes under the key "deal_deal_branchId", and the city and name go under the same
			// keys onCreate read them from.
			public void onClick(View arg0) {
				Intent edit = new Intent(DealListItemBase.this, DealDetail.class);
				edit.putExtra("deal_restaurantAddressline1",deal_restaurantAddressline1);
		  		edit.putExtra("deal_dealFlag",deal_dealFlag);
		  		edit.putExtra("deal_restaurantCity",res_city);
		  		edit.putExtra("deal_restaurantName",res_name);
		  		edit.putExtra("deal_deal_branchId",branchId);
		  		edit.putExtra("deal_restaurantPhone",deal_restaurantPhone);
		  		edit.putExtra("deal_restaurantState",deal_restaurantState);
		  		edit.putExtra("deal_merchantId",merchantId);
		  		edit.putExtra("deal_dealInfo",deal_dealInfo);
			 	edit.putExtra("tab_icon_status",tab_icon_status);
			 	edit.putExtra("Message",message);
				startActivity(edit);	
				finish();
			}
		});
	}
	
	/**
	 * Holds one row's views for a single getView call; a new one is made on every call and is not
	 * attached to the row view.
	 */
	class ViewHolder {
		public TextView ItemTitle,ItemText, getdeal_expire_date, getdeal_btn;
		public ImageView share_img;
	} 
	
	
	/**
	 * Binds the six parallel deal arrays to list rows and handles each row's share and deal
	 * buttons. Position i of every array describes row i, and the position reaches the click
	 * handlers as a String tag on the clicked view.
	 */
	public class dealAdapter extends BaseAdapter  {

		LayoutInflater inFlater;
		String [] arrDeal_title,arrDeal_desc,arrDeal_enddate,arrDeal_code,arrDeal_id, arrDeal_status;
		Context mcontext;
		Activity activity;
		ViewHolder holder;
		View view ;
		
		
		/**
		 * Scratch fields shared by getView and the click handlers. The deal button handler sets
		 * getDealId, strDeal_codeNew and strItemTitle, and QRcode_getDeal and dealResponse read
		 * them after that handler returns.
		 */
		String ItemDate = null, strItemTitle=null, strItemText=null, strDeal_status=null, strDeal_code=null, strDeal_codeNew=null, getDealId=null, strDeal_listCode=null;
		String res_Name=null,res_City=null;
		int total_len=0;
		double rest_long,rest_lat;
/** deal variables*/

		private int result = 0;
		String responseMessage=null; 
		public final String getDeal_url = "https://www.dealspot.example/mobile/mobileRestaurant/redeemDeal";
		int pos;
		JSONObject jSONObjectResponse;
		/**
		 * Text size used when a row shows its deal code instead of the button image.
		 */
		Float size = (float) 16;
		/**
		 * Set from the activity's stored Geo coordinates, not from the deal_Lat and deal_Lng
		 * extras.
		 */
		String deal_lat=null, deal_lng=null;
		Dialog dialog;
		Button dialog_facebook, dialog_twitter,dialog_email, dialog_cancel;
		int Deal_pos=0;
		int vposition = 0;
		double latitude, longitude; 
		private final DataSetObservable dataSetObservable = new DataSetObservable();
		
		public dealAdapter(Context context,String[] adapDeal_title, String[] adapDeal_desc, 
				String[] adapDeal_enddate, String[] adapDeal_code,
				String[] adapDeal_id,String[] adapDeal_status, String restaurantName, String restaurantCity,
				int len, double res_long, double res_lat, String lat, String lng )
		{	
			mcontext=context;
			arrDeal_title = adapDeal_title;
			arrDeal_desc= adapDeal_desc;
			arrDeal_enddate = adapDeal_enddate;
			arrDeal_code =adapDeal_code;
			arrDeal_id =adapDeal_id;
			arrDeal_status =adapDeal_status;
			res_Name=restaurantName;
			res_City=restaurantCity;
			total_len=len;
			rest_long=res_long;
			rest_lat=res_lat;
			deal_lat=lat;
			deal_lng=lng;
			inFlater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// The row count comes from the title array; the other arrays have the same length
			// because onCreate fills all of them for every deal.
			return arrDeal_title.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, whose toString matches the String tags on the row
			// buttons; the deal button handler relies on this to find its row among the visible
			// ones.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			// convertView may be a recycled row, so every view inside it is looked up again and
			// all button state is set afresh below for this position.
			vposition = position;
			View v = convertView;
			holder = new ViewHolder();
		    if (convertView == null)
		    {

		        v = inFlater.inflate(R.layout.deallisting_listitem, parent,false);
		    }
			holder.ItemTitle = (TextView) v.findViewById(R.id.ItemTitle);
			holder.ItemText  = (TextView) v.findViewById(R.id.ItemText);
			holder.getdeal_expire_date = (TextView) v.findViewById(R.id.getdeal_expire_date);
			holder.share_img=(ImageView) v.findViewById(R.id.share_img);
			holder.share_img.setTag(Integer.toString(position));
			holder.getdeal_btn = (TextView) v.findViewById(R.id.getdeal_btn);
		    
			strDeal_status = arrDeal_status[position];   
			strDeal_code=arrDeal_code[position];
			strItemTitle= arrDeal_title[position];
			holder.ItemTitle.setText(strItemTitle);
			strItemText=arrDeal_desc[position];
			holder.ItemText.setText(strItemText);
			ItemDate=arrDeal_enddate[position];
			holder.getdeal_expire_date.setText("Expire Date:"+ItemDate);
			getDealId=arrDeal_id[position];
			// Clears text, background and tag first, so a recycled row from another deal keeps
			// neither its button image nor its clickable tag.
			holder.getdeal_btn.setText("");
			holder.getdeal_btn.setBackgroundResource(0);
			holder.getdeal_btn.setTag(null);
			// Only "SHOW DEAL BUTTON" gives the button a tag. With a null tag, parseInt in the
			// click handler throws and its catch only logs it, so a tap does nothing.
			if(strDeal_status.equals("SHOW DEAL BUTTON")) {
					holder.getdeal_btn.setText("");
				holder.getdeal_btn.setBackgroundResource(R.drawable.getdealbttn);
				holder.getdeal_btn.setTag(Integer.toString(position));
				holder.getdeal_btn.setClickable(true);
			} 
			// "SHOW DEAL CODE" shows the stored code as larger text and makes the button neither
			// clickable nor focusable.
			if(strDeal_status.equals("SHOW DEAL CODE")) {
				holder.getdeal_btn.setClickable(false);
				holder.getdeal_btn.setFocusable(false);
				holder.getdeal_btn.setBackgroundResource(0);
				holder.getdeal_btn.setTextSize(size);
				holder.getdeal_btn.setText("Deal Code:"+strDeal_code);
			}
			
			holder.share_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The tag set in getView identifies the row, so title, description and expiry
					// are reread for that deal rather than taken from whichever row was bound
					// last.
					int pos=Integer.parseInt((String)v.getTag());
					strItemTitle= arrDeal_title[pos];
					strItemText = arrDeal_desc[pos];
					ItemDate = arrDeal_enddate[pos];
					dialog = new Dialog(DealListItemBase.this);
					dialog.setTitle("   Select Account to Share   ");
					dialog.setContentView(R.layout.getdeals_dialog);
					dialog_facebook = (Button)dialog.findViewById(R.id.dialog_facebook);
					dialog_twitter = (Button)dialog.findViewById(R.id.dialog_twitter);
					dialog_email = (Button)dialog.findViewById(R.id.dialog_email);
					dialog_cancel = (Button)dialog.findViewById(R.id.dialog_cancel);
					// Back and outside touches do not dismiss this dialog, so one of its four
					// buttons must close it.
					dialog.setCancelable(false);
					
					dialog_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
					dialog.show();
					dialog_twitter.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
							// Passes the list extras this screen was started with, plus
							// requestType fixed to "checkin" and the stored coordinates as
							// strings, so the Twitter activity receives the same list data.
							Intent intentm = new Intent(DealListItemBase.this,AndroidTwitterSample.class);
							intentm.putExtra("Message","Deal Item Base");
							intentm.putExtra("twitterMessage","Great Deal at "+ res_Name+" "+ strItemTitle +". Download DealSpot app on Android or iPhone to get deal.");
							intentm.putExtra("dealdetails_list",dealdetails_list);
							intentm.putExtra("tab_icon_status",tab_icon_status);
							intentm.putExtra("merchantId",merchantId);
							intentm.putExtra("requestType", "checkin");
							intentm.putExtra("username",username); 
							intentm.putExtra("authKey",authKey);
							intentm.putExtra("branchId",branchId);
							intentm.putExtra("deal_restaurantCity",res_city);
							intentm.putExtra("deal_restaurantName",res_name);
							intentm.putExtra("programType",programType);
							intentm.putExtra("restaurantLatitude",restaurantLatitude);
							intentm.putExtra("restaurantLongitude",restaurantLongitude);
							intentm.putExtra("deal_Lat",deal_lat);
							intentm.putExtra("deal_Lng",deal_lng);
							startActivity(intentm);
							dialog.dismiss();
						}
					});
					
					dialog_email.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
							String Body_text = "Hi! I'm saving money by using the DealSpot App. Check out this great offer I just found";
							// Hands plain text to any app that handles ACTION_SEND; the body names
							// the restaurant, its city, the deal title and its expiry date.
							Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
							emailIntent.setType("text/plain");
							emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "I want you to see this deal from DealSpot");
							emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Body_text +"\n \n "+ res_Name + "," + res_City + ":" + strItemTitle + "\n Expires "  + ItemDate +"\n https://www.dealspot.example/getapp.htm");
							startActivity(emailIntent);
							dialog.dismiss();
						}
					});
					
					dialog_facebook.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// Starts ShareOnFacebook with a message built from the restaurant
							// name, the deal title and the description.
							Intent intent = new Intent(DealListItemBase.this, ShareOnFacebook.class);
							
							intent.putExtra("facebookMessage", "Great Deal at "+res_Name+" "+strItemTitle +". Download DealSpot app on Android or iPhone to get deal. \n\n" + strItemText);
							startActivity(intent);
							
							
							Example example = new Example(); 
							example.new WallPostRequestListener();
							example.new postDialogListener();
							dialog.dismiss();
						}
					});
					
				}
			});
			
			holder.getdeal_btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					try {
						// The position comes from the tag set in getView. The id, code and title
						// are kept in adapter fields because QRcode_getDeal and dealResponse read
						// them after this handler returns.
						pos =Integer.parseInt((String) v.getTag());
						getDealId=arrDeal_id[pos];//gets the id from the array
						strDeal_codeNew=arrDeal_code[pos];
						strItemTitle=arrDeal_title[pos];
				// Stamp reward programs skip the distance check and go straight to showing the
				// code. programType must be in the extras, as equalsIgnoreCase is called on it
				// directly.
				if(programType.equalsIgnoreCase("qrcodeStampReward"))
					{
						int start = MyListView.getFirstVisiblePosition();
						int j = MyListView.getLastVisiblePosition();
						// Searches only the visible rows for the one whose item string equals this
						// button's tag, then rebinds it through getView using its existing child
						// view. For example, with rows 3 to 8 visible and tag "5", child 2 is
						// rebound.
						for (int i=start; i<=j; i++)
								if(v.getTag().equals(MyListView.getItemAtPosition(i).toString())) {
							      view = MyListView.getChildAt(i-start);
							      MyListView.getAdapter().getView(i, view, MyListView);
							      break;
								}
						
				try {
							// findViewById on a view returns that view when its own id matches, so
							// this gets the clicked button and switches it to show the code.
							TextView txtV=(TextView) v.findViewById(R.id.getdeal_btn);
							txtV.setBackgroundResource(0);
							txtV.setText("Deal code:"+strDeal_codeNew);
						} catch (Exception e) {
							e.printStackTrace();
						}
						QRcode_getDeal(); 
						return;
					}		
							// deal_lat and deal_lng are the stored Geo coordinates. If either is
							// missing, parseDouble throws and the outer catch only logs it, so
							// nothing appears. The distance is in the miles that distFrom returns.
							double dist = distFrom(Double.parseDouble(deal_lat), Double.parseDouble(deal_lng), rest_lat, rest_long);
							// the deal can only be redeemed close to the restaurant
							if(dist<=.1543983)
							{
								// Same row refresh and code display as the stamp reward branch,
								// reached only when the stored position is within the threshold.
								int start = MyListView.getFirstVisiblePosition();
								int j = MyListView.getLastVisiblePosition();
								for (int i=start; i<=j; i++)
										if(v.getTag().equals(MyListView.getItemAtPosition(i).toString())) {
									      view = MyListView.getChildAt(i-start);
									      MyListView.getAdapter().getView(i, view, MyListView);
									      break;
										}
								try {
									TextView txtV=(TextView) v.findViewById(R.id.getdeal_btn);
									txtV.setBackgroundResource(0);
									txtV.setText("Deal code:"+strDeal_codeNew);
								} catch (Exception e) {
									e.printStackTrace();
									System.out.println("Error: " + e);
								}
								QRcode_getDeal(); 
								return; 
							}
							else
							{
								// Outside the threshold the user only sees a notice; no code is
								// shown and no request is sent.
								AlertDialog.Builder alert_box = new AlertDialog.Builder(DealListItemBase.this);
								alert_box.setTitle("Not at location");
								alert_box.setMessage("You are away from the business.\nThe deal can be redeemed only at the merchant's location.");
								alert_box.setCancelable(false);
								alert_box.setPositiveButton("Ok", new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.dismiss();
									}
								});
								alert_box.show();
							}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			return v;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		/**
		 * Asks the user to confirm showing the code to the merchant. OK triggers the server redeem
		 * with the fields set by the deal button handler, while Cancel finishes the whole activity
		 * rather than only closing the dialog.
		 */
		public void QRcode_getDeal() {
			
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(DealListItemBase.this);	
			alertDialog.create();
			alertDialog.setMessage("Redeem the deal by showing the message to the merchant:\n\n"+ strItemTitle +"\n\t Deal Code:"+strDeal_codeNew);
			alertDialog.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dealResponse();
						}
					});
			alertDialog.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			alertDialog.show();			
		}

		/**
		 * Posts the redeem request off the main thread and reports the outcome in dialogs on the
		 * main thread. The background step only sets result, responseMessage and
		 * jSONObjectResponse, and onPostExecute reads them after it has finished.
		 */
		public void dealResponse(){
			new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... args) {
			
			// The request carries the request type, user, auth key, merchant and branch from the
			// activity's extras, plus getDealId as set by the last deal button tap.
			JSONObject jSONObject = new JSONObject();
			jSONObjectResponse = new JSONObject();
			result = 0;
			try {
				
				jSONObject.put("requestType", requestType);
				jSONObject.put("username", username);
				jSONObject.put("authKey", authKey);
				jSONObject.put("merchantId", merchantId);
				jSONObject.put("branchId", branchId);
				jSONObject.put("dealId", getDealId );
				
				jSONObjectResponse = new HttpClientHelper().SendHttpPost(getDeal_url, jSONObject);
				
				if(jSONObjectResponse != null)
				{
					// The server's responseCode becomes result; for example, a response with
					// responseCode 100 leads to the thank-you dialog below.
					result = Integer.parseInt(jSONObjectResponse.get("responseCode").toString());
					responseMessage=jSONObjectResponse.get("restaurantResults").toString();
				}
				else{
					// A null response sets result to 1, which matches neither code checked below,
					// so only the network error dialog appears.
					result = 1;
					responseMessage="a";
				}
			} 			
			catch (JSONException e) {
				// result is reset to 0 at the start of each run. A JSON failure before a code was
				// read therefore gives 101 and the internal error dialog, while a code that was
				// already parsed is kept.
				e.printStackTrace();
				if(result == 0)
					result = 101;
			}
			return null;
			}

			@Override
			protected void onPostExecute(Void unused) {
			// 100 shows a thank-you naming the restaurant and keeps the screen open. 101 shows an
			// error whose OK finishes the activity. Any other code shows nothing from these two
			// branches.
			if(result == 100)
			{
				AlertDialog.Builder alert_box = new AlertDialog.Builder(DealListItemBase.this);
				alert_box.setMessage("Hope you had a pleasant experience. Please leave us feedback by posting to our facebook page" +
						" using the Write a review link.We are pleased to have you as our customer and would love to see you again at \n\n" +
						"\t"+res_name);
				alert_box.setCancelable(false);
				alert_box.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alert_box.show();
				
				}
			else if(result == 101)
			{
				AlertDialog.Builder alert_box = new AlertDialog.Builder(DealListItemBase.this);
				alert_box.setMessage("Unable to redeem deal on server. Internal error.");
				alert_box.setCancelable(false);
				alert_box.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				alert_box.show();
				
				}
			
			// Checked separately from result, so a null response always ends with the network
			// error dialog.
			if (jSONObjectResponse == null)
			{
				AlertDialog.Builder alert_box = new AlertDialog.Builder(DealListItemBase.this);
				alert_box.setIcon(R.drawable.app_icon);
				alert_box.setCancelable(false);
				alert_box.setTitle("DeaL Alert");
				alert_box.setMessage("Network Error");
				alert_box.setPositiveButton("Ok", null);
				alert_box.show();
				
			}		
			}
			}.execute();
		}

		/**
		 * Returns this adapter's own observable field; the notifyDataSetChanged override above
		 * goes through BaseAdapter and does not touch this field.
		 */
		protected DataSetObservable getDataSetObservable()
		{
			return dataSetObservable;
		}
		/**
		 * Haversine great-circle distance between two latitude/longitude points given in degrees,
		 * in miles because of the radius below. For example, two points 0.001 degrees of latitude
		 * apart on one meridian give dLat ≈ 1.745e-5 radians and a distance of about 0.069 miles.
		 */
		public double distFrom(double lat1, double lng1, double lat2, double lng2) {
		    double earthRadius = 3958.75;// miles (or 6371.0 kilometers)
		    double dLat = Math.toRadians(lat2-lat1);
		    double dLng = Math.toRadians(lng2-lng1);
		    // a is the squared half-chord length; it stays between 0 and 1 for valid coordinates,
		    // so both square roots in c are defined.
		    double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
		               Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
		               Math.sin(dLng/2) * Math.sin(dLng/2);
		    // atan2 of the two roots gives the central angle, and this form stays accurate for the
		    // very short distances the redeem check uses.
		    double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
		    double dist = earthRadius * c;
		    return dist; 
		    }
	}	
}
