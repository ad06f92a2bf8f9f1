/*
 * Shows the reviews of one restaurant. onCreate reads the restaurant and login details from the
 * intent extras, marks the bottom tab named by tab_icon_status, and starts a background task. The
 * task posts a restaurantDetail JSON request, turns each entry of the reply's restaurantReviews
 * array into a NearbyReviewSearch, and fills the list on the UI thread. Tapping a review opens
 * NearbyReviewDetails with its text. The tab icons open the other main screens and close this one,
 * and a Flurry session runs from onStart to onStop.
 */
package rain.Nearby.CustomList;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rain.Nearby.Categories.NearbyCategories;
import rain.findperk.LoginSuccess.Deals;
import rain.findperk.LoginSuccess.Favourite;
import rain.findperk.LoginSuccess.MenuGridview;
import rain.findperk.LoginSuccess.Search;
import rain.findperk.R;
import rain.findperk.common.Data;
import rain.findperk.common.HttpClientHelper;

public class NearbyReview extends Activity {

	/**
	 * Written and read only inside the background task, which resets it to an empty object on each
	 * run.
	 */
	JSONObject jSONObjectResponse;

	ImageView nb_rew_deal, nb_rew_nearby, nb_rew_fav, nb_rew_home,

	nb_rew_searc;

	public final String urlnearby = "https://www.nearbydeals.example/mobile/mobileRestaurant/resturantdetails";

	int msgCount = 0;

	/**
	 * Forwarded unchanged with each review that is opened.
	 */
	String tab_icon_status = null;

	String req_search = null;
	String req_restaurantId = null;
	String phone = null;
	String authtoken = null;
	String username = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_review);

		Button button = (Button) findViewById(R.id.back_nearby_review);
		nb_rew_home = (ImageView) findViewById(R.id.nb_rew_home);
		nb_rew_fav = (ImageView) findViewById(R.id.nb_rew_fav);
		nb_rew_searc = (ImageView) findViewById(R.id.nb_rew_searc);
		nb_rew_deal = (ImageView) findViewById(R.id.nb_rew_deal);
		nb_rew_nearby = (ImageView) findViewById(R.id.nb_rew_nearby);

		nb_rew_home.setOnClickListener(yourListener);
		nb_rew_fav.setOnClickListener(yourListener);
		nb_rew_searc.setOnClickListener(yourListener);
		nb_rew_deal.setOnClickListener(yourListener);
		nb_rew_nearby.setOnClickListener(yourListener);

		// A missing extra leaves its field null, and JSONObject.put with a null value leaves that
		// key out of the request.
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			extras.getString("N_requestType");
			username = extras.getString("N_username");

			req_search = extras.getString("N_searchType");
			req_restaurantId = extras.getString("N_restaurantId");
			phone = extras.getString("N_phoneNumber");
			authtoken = extras.getString("N_authKey");

			tab_icon_status = extras.getString("tab_icon_status");

		}

		// "three" highlights the search tab, "four" highlights the nearby tab, and any other value,
		// or none, leaves the layout's icons unchanged.
		if ("three".equals(tab_icon_status)) {
			nb_rew_home.setImageResource(R.drawable.home);
			nb_rew_deal.setImageResource(R.drawable.deals);
			nb_rew_fav.setImageResource(R.drawable.fav);
			nb_rew_nearby.setImageResource(R.drawable.nearby);
			nb_rew_searc.setImageResource(R.drawable.search_selected);
		}

		else if ("four".equals(tab_icon_status)) {
			nb_rew_home.setImageResource(R.drawable.home);
			nb_rew_deal.setImageResource(R.drawable.deals);
			nb_rew_fav.setImageResource(R.drawable.fav);
			nb_rew_nearby.setImageResource(R.drawable.nearby_selected);
			nb_rew_searc.setImageResource(R.drawable.search);
		}


		// The request and its parsing run off the UI thread. The list is filled when the reply is
		// in.
		new AsyncTask<Void, Void, ArrayList<NearbyReviewSearch>>() {
			@Override
			protected ArrayList<NearbyReviewSearch> doInBackground(Void... unused) {
				JSONObject jSONObjectsend = new JSONObject();
				jSONObjectResponse = new JSONObject();

				try {

					// The request type sent is always restaurantDetail.
					jSONObjectsend.put("requestType", "restaurantDetail");
					jSONObjectsend.put("username", username);
					jSONObjectsend.put("searchType", req_search);
					jSONObjectsend.put("restaurantId", req_restaurantId);
					jSONObjectsend.put("phoneNumber", phone);
					jSONObjectsend.put("authKey", authtoken);

					jSONObjectResponse = new HttpClientHelper().SendHttpPost(urlnearby,
							jSONObjectsend);

				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				ArrayList<NearbyReviewSearch> searchResults = new ArrayList<NearbyReviewSearch>();

				if (jSONObjectResponse != null) {
					JSONArray reviews;
					try {
						// A missing array, or a review lacking any of the four keys, throws and
						// ends the loop. Reviews added before that point are still returned.
						reviews = jSONObjectResponse.getJSONArray("restaurantReviews");
						for (int i = 0; i < reviews.length(); i++) {
							JSONObject e = reviews.getJSONObject(i);

							NearbyReviewSearch sr1 = new NearbyReviewSearch();
							sr1.setNearby_review_title(e.getString("review_title"));
							sr1.setNearby_review_author(e.getString("review_author"));
							sr1.setNearby_review_date(e.getString("review_date"));
							sr1.setNearby_review_text(e.getString("review_text"));
							searchResults.add(sr1);
						}
					} catch (JSONException e) {

					}
				}
				return searchResults;
			}

			@Override
			protected void onPostExecute(ArrayList<NearbyReviewSearch> searchResults) {
				// Runs on the UI thread, where views may be changed. An empty result gives an
				// empty list.
				final ListView lv1 = (ListView) findViewById(R.id.nearby_review_list);
				lv1.setAdapter(new NearbyReviewBaseAdapter(NearbyReview.this, searchResults));

				lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> a, View v, int position,
							long id) {
						// The cast relies on the review adapter returning NearbyReviewSearch
						// items.
						NearbyReviewSearch review = (NearbyReviewSearch) lv1.getItemAtPosition(position);

						Intent i = new Intent(NearbyReview.this,
								NearbyReviewDetails.class);

						i.putExtra("nearby_review_details",
								review.getNearby_review_text());
						i.putExtra("tab_icon_status", tab_icon_status);

						startActivity(i);
					}
				});
			}
		}.execute();
	}

	/**
	 * Public with a single View argument, the form a layout's onClick attribute calls. Finishing
	 * returns to the previous activity on the stack.
	 */
	public void onBack_nearby_reviewClick(View v) {
		finish();
	}


	/**
	 * With no super call, the hardware back key does nothing, so this screen is left only through
	 * the back handler above or the tabs.
	 */
	@Override
	public void onBackPressed() {
	}
	
	/**
	 * Each tab starts its screen and then finishes this one, so this one is not kept on the back
	 * stack.
	 */
	View.OnClickListener yourListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == nb_rew_home) {
				Intent intent = new Intent(NearbyReview.this,
						MenuGridview.class);
				startActivity(intent);
				finish();

			} else if (v == nb_rew_deal) {
				
				Intent intent = new Intent(NearbyReview.this, Deals.class);
				startActivity(intent);
				finish();

			} else if (v == nb_rew_fav) {
				Intent intent = new Intent(NearbyReview.this, Favourite.class);
				startActivity(intent);
				finish();

			} else if (v == nb_rew_searc) {

				Intent intent = new Intent(NearbyReview.this, Search.class);
				startActivity(intent);
				finish();
			} else if (v == nb_rew_nearby) {
				Intent intent = new Intent(NearbyReview.this,
						NearbyCategories.class);
				startActivity(intent);
				finish();
			}

		}
	};
	
	/**
	 * Starts the analytics session with the shared key; onStop ends it, so the two calls stay
	 * paired.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, Data.FLURRY_API_KEY);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

}
