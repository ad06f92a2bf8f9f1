/*
 * Shows one nearby review's text on its own screen, under a bar of five tab icons. onCreate
 * inflates the layout and gives all five icons one shared listener. It then reads the review text
 * and a tab marker from the launching Intent's extras, and the marker picks which icon is drawn as
 * selected. Tapping a tab starts that section and closes this screen, while the hardware back key
 * does nothing. Flurry session start and end are paired across onStart and onStop.
 */
package rain.Nearby.CustomList;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import rain.Nearby.Categories.NearbyCategories;
import rain.findperk.LoginSuccess.Deals;
import rain.findperk.LoginSuccess.Favourite;
import rain.findperk.LoginSuccess.MenuGridview;
import rain.findperk.LoginSuccess.Search;
import rain.findperk.R;
import rain.findperk.common.Data;

public class NearbyReviewDetails extends Activity 
{

	/**
	 * Stays null when the Intent has no extras or has no value under this key.
	 */
	String nearby_text_details=null;
	String tab_icon_status=null;

	ImageView nb_rew_detail_home,nb_rew_detail_nearby,nb_rew_detail_deal,nb_rew_detail_searc,nb_rew_detail_fav;

	private TextView display;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_review_textdetails);
		display=(TextView)findViewById(R.id.nearby_review_text);
		Button back_nearby_text=(Button)findViewById(R.id.back_nearby_text);

		nb_rew_detail_home=(ImageView)findViewById(R.id.nb_rew_detail_home);
		nb_rew_detail_fav=(ImageView)findViewById(R.id.nb_rew_detail_fav);
		nb_rew_detail_searc=(ImageView)findViewById(R.id.nb_rew_detail_searc);
		nb_rew_detail_deal=(ImageView)findViewById(R.id.nb_rew_detail_deal);
		nb_rew_detail_nearby=(ImageView)findViewById(R.id.nb_rew_detail_nearby);

		// All five icons share yourListener, which tells them apart by comparing the clicked
		// view's identity against these fields, so the fields must be assigned before any click
		// arrives.
		nb_rew_detail_home.setOnClickListener(yourListener);
		nb_rew_detail_fav.setOnClickListener(yourListener);
		nb_rew_detail_searc.setOnClickListener(yourListener);
		nb_rew_detail_deal.setOnClickListener(yourListener);
		nb_rew_detail_nearby.setOnClickListener(yourListener);


		// getExtras returns null when the launching Intent carried none, so both strings then keep
		// their null defaults.
		Bundle extras = getIntent().getExtras();
		if(extras !=null)
		{
			nearby_text_details= extras.getString("nearby_review_details");
			tab_icon_status= extras.getString("tab_icon_status");


		}

		// "three" highlights the search tab and "four" the nearby tab. Any other value, or none,
		// leaves the icons as the layout sets them.
		if("three".equals(tab_icon_status))
		{
			nb_rew_detail_home.setImageResource(R.drawable.home);
			nb_rew_detail_deal.setImageResource(R.drawable.deals);
			nb_rew_detail_fav.setImageResource(R.drawable.fav);
			nb_rew_detail_nearby.setImageResource(R.drawable.nearby);
			nb_rew_detail_searc.setImageResource(R.drawable.search_selected);	



		}
		else if("four".equals(tab_icon_status))
		{
			nb_rew_detail_home.setImageResource(R.drawable.home);
			nb_rew_detail_deal.setImageResource(R.drawable.deals);
			nb_rew_detail_fav.setImageResource(R.drawable.fav);
			nb_rew_detail_nearby.setImageResource(R.drawable.nearby_selected);
			nb_rew_detail_searc.setImageResource(R.drawable.search);		



		}

		display.setText(nearby_text_details);


	}

	/**
	 * Public with a single View argument, the signature Android needs for a layout onClick
	 * handler. finish() pops this screen and returns to the activity beneath it.
	 */
	public void onBack_nearby_textClick(View v)
	{

		finish();
	}
	/**
	 * Each branch starts its section and then calls finish(), so this screen is not left in the
	 * back stack behind the new one. A view that matches none of the five fields does nothing.
	 */
	View.OnClickListener yourListener=new View.OnClickListener()
	{

		@Override
		public void onClick(View v) {

			if(v==nb_rew_detail_home)
			{
				Intent i = new Intent(NearbyReviewDetails.this, MenuGridview.class);
				startActivity(i);
				finish();
			}
			else if(v==nb_rew_detail_deal)
			{
				Intent i = new Intent(NearbyReviewDetails.this, Deals.class);
				startActivity(i);
				finish();

			}
			else if(v==nb_rew_detail_fav)
			{
				Intent i = new Intent(NearbyReviewDetails.this, Favourite.class);
				startActivity(i);
				finish();

			}
			else if(v==nb_rew_detail_searc)
			{
				Intent i = new Intent(NearbyReviewDetails.this, Search.class);
				startActivity(i);
				finish();
			}
			else if(v==nb_rew_detail_nearby)
			{
				Intent i = new Intent(NearbyReviewDetails.this, NearbyCategories.class);
				startActivity(i);
				finish();
			}


		}

	 };


		public void onBackPressed()
	     {
	        // Back key is ignored on this screen
	     }
		 
		
		/**
		 * Opens a Flurry session with the shared key from Data, and onStop ends it, so each
		 * visible period is one start-and-end pair.
		 */
		protected void onStart() 
		{
			super.onStart();
			FlurryAgent.onStartSession(this, Data.FLURRY_API_KEY);
		}

		protected void onStop() 
		{
			super.onStop();
			FlurryAgent.onEndSession(this);
		}

		
	}
