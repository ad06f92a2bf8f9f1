/*
 * Turns a list of NearbySearch rows into list cells built from the sample layout, and reuses
 * inflated cells through a ViewHolder stored as each view's tag. getView first hides every header
 * part. In Default mode it then shows a green "Businesses With Perks" header on row 0, and a grey
 * "Other Businesses" header on row adapLen when citigridLen is positive, each with the icon
 * matching the category type. Text fields are then cut to fixed lengths and empty values hide
 * their line. Last, the merchant id and the deal flag pick the cell background and the deal badge.
 */
package rain.Nearby.CustomList;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import findperk.utils.FpUtils;

import java.util.ArrayList;

import rain.findperk.R;

public class NearbyBaseAdapter extends BaseAdapter {

	Context mcontext;
	/**
	 * Header mode checked in getView: "Default" draws the section headers and "Search" keeps them
	 * hidden. It must not be null, because getView calls equals on it.
	 */
	String head_Check = null;
	boolean merchantsAvail;
	/**
	 * Only whether this is above zero matters: it allows row adapLen to carry the "Other
	 * Businesses" header.
	 */
	int citigridLen;
	/**
	 * Row index where the second header is drawn; for example 5 puts it on the sixth row.
	 */
	int adapLen;
	/**
	 * Compared exactly against the category names in getView to pick the header icon.
	 */
	String adap_categoryType = null;

	/**
	 * Holds the looked-up child views of one inflated cell, so a reused cell skips findViewById.
	 */
	static class ViewHolder {

		TextView txtName;

		TextView txtCityState;

		TextView txtPhone;

		TextView txttitle;

		ImageView img_head;

		LinearLayout lay;

		TextView unAvailable_Id;

		TextView distance;
		TextView cuisineType;

		LinearLayout line_seperator;

		ImageView nearby_deal_image;

	}

	private LayoutInflater mInflater;

	/** Each adapter keeps its own rows. */
	private ArrayList<NearbySearch> searchArrayList;


	/**
	 * Full constructor for headed lists. The list reference is kept as given, so getCount and
	 * getView read whatever it holds at each call.
	 */
	public NearbyBaseAdapter(Context context,
			ArrayList<NearbySearch> searchResults, int len,
			String Header_Checker, String categoryType,
			boolean merchantsAvail, int citigridLen) {

		this.mcontext = context;
		this.adapLen = len;
		this.adap_categoryType = categoryType;
		this.head_Check = Header_Checker;
		searchArrayList = searchResults;
		this.merchantsAvail = merchantsAvail;
		this.citigridLen = citigridLen;

		mInflater = LayoutInflater.from(context);

	}

	/**
	 * Short form that leaves categoryType null, merchantsAvail false, and adapLen and citigridLen
	 * 0. With citigridLen 0 the "Other Businesses" header never appears.
	 */
	public NearbyBaseAdapter(Context context,
			ArrayList<NearbySearch> searchResults, String Header_Checker) {
		this.mcontext = context;
		this.head_Check = Header_Checker;
		searchArrayList = searchResults;

		mInflater = LayoutInflater.from(context);

	}

	public int getCount() {
		return searchArrayList.size();
	}

	public Object getItem(int position) {
		return searchArrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Child views are looked up and cached only for a newly inflated cell; a recycled cell
		// brings its holder back through the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.sample, null);
			holder = new ViewHolder();
			holder.unAvailable_Id = (TextView) convertView
					.findViewById(R.id.unavailabe_merchant);
			holder.line_seperator = (LinearLayout) convertView
					.findViewById(R.id.line_seperator);
			holder.lay = (LinearLayout) convertView.findViewById(R.id.lay_lin);
			holder.txttitle = (TextView) convertView.findViewById(R.id.head_title);
			holder.img_head = (ImageView) convertView.findViewById(R.id.head_Img);
			holder.txtName = (TextView) convertView.findViewById(R.id.N_name);
			holder.txtCityState = (TextView) convertView.findViewById(R.id.N_cityState);
			holder.txtPhone = (TextView) convertView.findViewById(R.id.N_phone);

			holder.distance = (TextView) convertView
					.findViewById(R.id.distance);
			holder.cuisineType = (TextView) convertView
					.findViewById(R.id.cousinetype);

			holder.nearby_deal_image = (ImageView) convertView
					.findViewById(R.id.nearby_deal_image);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled cell may still show a header or separator from the row it last held. Every
		// header part is therefore hidden and made unclickable before this row decides what to
		// show.
		holder.unAvailable_Id.setVisibility(View.GONE);
		holder.lay.setVisibility(View.GONE);
		holder.line_seperator.setVisibility(View.GONE);
		holder.img_head.setVisibility(View.GONE);
		holder.txttitle.setVisibility(View.GONE);
		holder.img_head.setClickable(false);
		holder.lay.setClickable(false);
		holder.txttitle.setClickable(false);
		// The data lines start shown, and only an empty value below hides its line again.
		holder.txtCityState.setVisibility(View.VISIBLE);
		holder.txtPhone.setVisibility(View.VISIBLE);
		holder.distance.setVisibility(View.VISIBLE);
		holder.cuisineType.setVisibility(View.VISIBLE);

		// category and dra_res are parallel arrays of 19 entries each. The index of the name equal
		// to adap_categoryType picks the icon; for example "Coffee & Tea Shops" at index 2 gives
		// coffee_logo.
		String category[] = { "All", "Restaurants", "Coffee & Tea Shops",
				"Grocery Stores", "Health & Medical Services", "Jewelry",
				"Beauty and Spa", "Fitness", "Hotels and Travel",
				"Arts and Entertainment", "Regional Organizations",
				"Automotive Sales and Services", "Shopping",
				"Professional Service", "Attorneys & Legal Services",
				"Tax and Accounting Services", "Sports and Recreation",
				"Real Estate Services", "Educational Services" };

		int dra_res[] = { R.drawable.all_logo, R.drawable.res_logo,
				R.drawable.coffee_logo, R.drawable.groceries_logo,
				R.drawable.health_logo, R.drawable.jewl_logo,
				R.drawable.spa_logo, R.drawable.fitness_logo,
				R.drawable.travel_logo, R.drawable.arts_logo,
				R.drawable.region_logo, R.drawable.autoservice_logo,
				R.drawable.shoping_logo, R.drawable.professional_logo,
				R.drawable.legal_logo, R.drawable.tax_logo,
				R.drawable.sports_logo, R.drawable.realestate_logo,
				R.drawable.education_logo };

		if (head_Check.equals("Search")) {
			holder.lay.setVisibility(View.GONE);
			holder.img_head.setVisibility(View.GONE);
			holder.txttitle.setVisibility(View.GONE);
		}

		if (head_Check.equals("Default")) {
			switch (position) {
			case 0:

				if (merchantsAvail) {
					holder.line_seperator.setVisibility(View.VISIBLE);
					holder.lay.setVisibility(View.VISIBLE);
					holder.lay.setBackgroundColor(Color.parseColor("#709641"));
					holder.txttitle.setVisibility(View.VISIBLE);
					holder.img_head.setVisibility(View.VISIBLE);
					holder.txttitle.setText("Businesses With Perks");

					// If no name matches, setBackgroundResource is not called, and the icon keeps
					// whatever background the reused view already had.
					for (int i = 0; i < category.length; i++) {
						if (adap_categoryType.equals(category[i])) {
							holder.img_head.setBackgroundResource(dra_res[i]);
						}
					}
				}

				// Draws the same header as the branch above. The only addition is that the
				// unavailable notice is made neither clickable nor focusable; it stays hidden from
				// the reset earlier.
				if (!merchantsAvail) {

					holder.line_seperator.setVisibility(View.VISIBLE);
					holder.lay.setVisibility(View.VISIBLE);
					holder.lay.setBackgroundColor(Color.parseColor("#709641"));
					holder.txttitle.setVisibility(View.VISIBLE);
					holder.img_head.setVisibility(View.VISIBLE);
					holder.txttitle.setText("Businesses With Perks");
					for (int i = 0; i < category.length; i++) {
						if (adap_categoryType.equals(category[i])) {
							holder.img_head.setBackgroundResource(dra_res[i]);
						}
					}

					holder.unAvailable_Id.setClickable(false);
					holder.unAvailable_Id.setFocusable(false);

				}

				break;

			default:

				// With adapLen 5 and citigridLen 3, row 5 (the sixth row) opens the Other
				// Businesses section. Unlike row 0, this header shows no separator line.
				if (position == adapLen && citigridLen > 0) {
					holder.lay.setVisibility(View.VISIBLE);
					holder.lay.setBackgroundColor(Color.parseColor("#808080"));
					holder.txttitle.setVisibility(View.VISIBLE);
					holder.txttitle.setText("Other Businesses");
					holder.img_head.setVisibility(View.VISIBLE);

					for (int i = 0; i < category.length; i++) {
						if (adap_categoryType.equals(category[i])) {
							holder.img_head.setBackgroundResource(dra_res[i]);
						}
					}

				} else {
					holder.lay.setVisibility(View.GONE);

					holder.img_head.setVisibility(View.GONE);
					holder.txttitle.setVisibility(View.GONE);
				}

				break;
			}

		}

		if (!merchantsAvail) {
			holder.txtName.setVisibility(View.VISIBLE);
			holder.txtName.setTypeface(null, Typeface.NORMAL);
			holder.nearby_deal_image.setVisibility(View.GONE);
		}


		// A name over 28 characters is cut to 27 plus "...", so a 35-character name shows as 30
		// characters, in bold at width 230. The placeholder message is matched exactly and shown
		// whole, in normal type at width 300. A null name falls to the last branch and sets null
		// text.
		if (searchArrayList.get(position).getrestaurantName() != null
				&& searchArrayList.get(position).getrestaurantName().length() > 28) {

			if (!searchArrayList.get(position).getrestaurantName()
					.equals("Stay tuned for perks from participating businesses  near you.")) {

				holder.txtName.setText(searchArrayList.get(position)
						.getrestaurantName().substring(0, 27)
						+ "...");
				holder.txtName.setTypeface(null, Typeface.BOLD);
				holder.txtName.setWidth(230);

			} else {
				holder.txtName.setWidth(300);
				holder.txtName.setText(searchArrayList.get(position)
						.getrestaurantName());
				holder.txtName.setTypeface(null, Typeface.NORMAL);
			}
		} else if (searchArrayList.get(position).getrestaurantName() != null
				&& searchArrayList
						.get(position)
						.getrestaurantName()
						.equals("Stay tuned for perks from participating businesses  near you.")) {

			holder.txtName.setWidth(300);
			holder.txtName.setText(searchArrayList.get(position)
					.getrestaurantName());
			holder.txtName.setTypeface(null, Typeface.NORMAL);

		} else {
			holder.txtName.setText(searchArrayList.get(position)
					.getrestaurantName());
			holder.txtName.setTypeface(null, Typeface.BOLD);
			holder.txtName.setWidth(230);
		}

		// The address follows a pattern the next three fields repeat. Over the limit, the value is
		// cut and ends with "..."; within the limit it is shown as is; an empty string hides the
		// line. A null value sets nothing, so the cell keeps the text it last showed.
		if (searchArrayList.get(position).getrestaurantAddressline1() != null
				&& searchArrayList.get(position).getrestaurantAddressline1()
						.length() > 28) {
			holder.txtCityState.setText(searchArrayList.get(position)
					.getrestaurantAddressline1().substring(0, 27)
					+ "...");
		} else if (searchArrayList.get(position).getrestaurantAddressline1() != null
				&& searchArrayList.get(position).getrestaurantAddressline1()
						.length() > 0
				&& searchArrayList.get(position).getrestaurantAddressline1()
						.length() <= 28) {
			holder.txtCityState.setText(searchArrayList.get(position)
					.getrestaurantAddressline1());
		} else if (searchArrayList.get(position).getrestaurantAddressline1() != null
				&& searchArrayList.get(position).getrestaurantAddressline1().equals("")) {
			holder.txtCityState.setVisibility(View.GONE);
		}

		// The city goes into the view held as txtPhone. Over 20 characters it keeps the first 19
		// plus "...", so 24 characters become 22.
		if (searchArrayList.get(position).getrestaurantCity() != null
				&& searchArrayList.get(position).getrestaurantCity().length() > 20) {
			holder.txtPhone.setText(searchArrayList.get(position)
					.getrestaurantCity().substring(0, 19)
					+ "...");
		} else if (searchArrayList.get(position).getrestaurantCity() != null
				&& searchArrayList.get(position).getrestaurantCity().length() > 0
				&& searchArrayList.get(position).getrestaurantCity().length() <= 20) {
			holder.txtPhone.setText(searchArrayList.get(position)
					.getrestaurantCity());
		} else if (searchArrayList.get(position).getrestaurantCity() != null
				&& searchArrayList.get(position).getrestaurantCity().equals("")) {
			holder.txtPhone.setVisibility(View.GONE);
		}

		// The unit text comes from FpUtils and is appended directly after the number.
		String distanceUnit = FpUtils.getDistanceUnit(mcontext);

		// A distance longer than 5 characters keeps its first 4; for example "12.3456" becomes
		// "12.3" followed by the unit.
		if (searchArrayList.get(position).getrestaurantDistance() != null
				&& searchArrayList.get(position).getrestaurantDistance()
						.length() > 5) {
			String distance = searchArrayList.get(position)
					.getrestaurantDistance().substring(0, 4);

			holder.distance.setText(distance + distanceUnit);

		} else if (searchArrayList.get(position).getrestaurantDistance() != null
				&& searchArrayList.get(position).getrestaurantDistance()
						.length() > 0
				&& searchArrayList.get(position).getrestaurantDistance()
						.length() <= 5) {
			String distance = searchArrayList.get(position)
					.getrestaurantDistance();
			holder.distance.setText(distance + distanceUnit);
		} else if (searchArrayList.get(position).getrestaurantDistance() != null
				&& searchArrayList.get(position).getrestaurantDistance().equals("")) {
			holder.distance.setVisibility(View.GONE);
		}

		// Cuisine types use the same 20-character limit as the city, keeping 19 characters plus
		// "...".
		if (searchArrayList.get(position).getCuisineTypes() != null
				&& searchArrayList.get(position).getCuisineTypes().length() > 20) {

			holder.cuisineType.setText(searchArrayList.get(position)
					.getCuisineTypes().substring(0, 19)
					+ "...");
		} else if (searchArrayList.get(position).getCuisineTypes() != null
				&& searchArrayList.get(position).getCuisineTypes().length() > 0
				&& searchArrayList.get(position).getCuisineTypes().length() <= 20) {
			holder.cuisineType.setText(searchArrayList.get(position)
					.getCuisineTypes());
		} else if (searchArrayList.get(position).getCuisineTypes() != null
				&& searchArrayList.get(position).getCuisineTypes().equals("")) {
			holder.cuisineType.setVisibility(View.GONE);
		}

		// Rows without a merchant id get the cell_white drawable and no deal badge. Rows with a
		// merchant id need a non-null deal flag, because equals is called on it.
		if (searchArrayList.get(position).getmerchantId() == null) {

			convertView.setBackgroundResource(R.drawable.cell_white);
			holder.nearby_deal_image.setVisibility(View.GONE);
			holder.txtName.setTextColor(Color.BLACK);
			holder.txtCityState.setTextColor(Color.BLACK);
			holder.txtPhone.setTextColor(Color.BLACK);
			holder.distance.setTextColor(Color.BLACK);
			holder.cuisineType.setTextColor(Color.BLACK);

		} else {

			convertView.setBackgroundColor(Color.parseColor("#ffffff"));

			String dealflag = searchArrayList.get(position).getdealFlag();

			// "Yes" shows the badge. "No" uses INVISIBLE, which keeps the badge's space in the
			// layout empty. Any other value removes the badge with GONE.
			if (dealflag.equals("Yes")) {
				holder.nearby_deal_image.setVisibility(View.VISIBLE);
			} else if (dealflag.equals("No")) {
				holder.nearby_deal_image.setVisibility(View.INVISIBLE);
			} else {
				holder.nearby_deal_image.setVisibility(View.GONE);
			}

			holder.txtName.setTextColor(Color.BLACK);
			holder.txtCityState.setTextColor(Color.BLACK);
			holder.txtPhone.setTextColor(Color.BLACK);
			holder.distance.setTextColor(Color.BLACK);
			holder.cuisineType.setTextColor(Color.BLACK);


		}

		return convertView;
	}
}
