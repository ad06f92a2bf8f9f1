/*
 * Feeds a list of DealSearch records into list rows. Each row shows a restaurant name, city and
 * deal text, each shortened to fit, plus a detail button that opens DealDetail. getView reuses
 * recycled rows through a ViewHolder kept in the row's tag. Every call rewires the button so it
 * reads the record at that row's current position. On click, the record's eleven fields are copied
 * into the adapter's string fields and then into Intent extras under fixed keys, and DealDetail
 * must read them by the same names.
 */
package rain.Deal;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import rain.findperk.R;

public class DealBaseAdapter extends BaseAdapter {
	/**
	 * Scratch copies of the clicked record's fields, overwritten on each click just before they
	 * are put into the Intent.
	 */
	String res_PostalCode = null, res_AddressLine1 = null,
			res_AddressLine2 = null, res_City = null, res_Name = null,
			res_BranchId = null, res_Phone = null, res_MerchantId = null,
			res_DealInfo = null;
	String tab_IconStatus = null, deal_Flag = null, res_State = null;
	/**
	 * Static, so the list is shared by every instance of this adapter, and constructing a new
	 * adapter replaces it for all of them. getCount and getItem read it directly, so it must not
	 * be null.
	 */
	private static ArrayList<DealSearch> searchArrayList;
	private LayoutInflater mInflater;
	Context mcontext;
	int len;

	public DealBaseAdapter(Context context,
			ArrayList<DealSearch> results) {
		mcontext = context;
		searchArrayList = results;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return searchArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return searchArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so a given id does not follow a record when the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		String modify="Deals: ";
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// child views are looked up once and cached in a ViewHolder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.deal_list, null);
			holder = new ViewHolder();
			holder.restaurantName = (TextView) convertView
					.findViewById(R.id.rest_name);
			holder.restaurantCity = (TextView) convertView
					.findViewById(R.id.res_city);
			holder.dealInfo = (TextView) convertView
					.findViewById(R.id.dealinfo);
			holder.deal_detail_button = (ImageView) convertView
					.findViewById(R.id.deal_detail_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The listener is set on every call, not only on inflate, because a recycled row would
		// otherwise keep a listener that captured the position it showed earlier.
		holder.deal_detail_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				res_PostalCode = searchArrayList.get(position)
						.getrestaurantPostalCode();
				res_AddressLine1 = searchArrayList.get(position)
						.getrestaurantAddressline1();
				res_AddressLine2 = searchArrayList.get(position)
						.getrestaurantAddressline2();
				res_City = searchArrayList.get(position).getrestaurantCity();
				res_Name = searchArrayList.get(position).getrestaurantName();
				res_BranchId = searchArrayList.get(position).getbranchId();
				res_Phone = searchArrayList.get(position).getrestaurantPhone();
				res_MerchantId = searchArrayList.get(position).getmerchantId();
				res_DealInfo = searchArrayList.get(position).getdealInfo();
				deal_Flag = searchArrayList.get(position).getdealFlag();
				res_State = searchArrayList.get(position).getrestaurantState();
				// Rows opened from this list always pass the literal one as the tab status.
				tab_IconStatus = "one";
				Intent intent = new Intent(mcontext,
						DealDetail.class);
				intent.putExtra("deal_restaurantPostalCode", res_PostalCode);
				intent.putExtra("deal_restaurantAddressline1", res_AddressLine1);
				intent.putExtra("deal_restaurantAddressline2", res_AddressLine2);
				intent.putExtra("deal_dealFlag", deal_Flag);
				intent.putExtra("deal_restaurantCity", res_City);
				intent.putExtra("deal_restaurantName", res_Name);
				intent.putExtra("deal_deal_branchId", res_BranchId);
				intent.putExtra("deal_restaurantPhone", res_Phone);
				intent.putExtra("deal_restaurantState", res_State);
				intent.putExtra("deal_merchantId", res_MerchantId);
				intent.putExtra("deal_dealInfo", res_DealInfo);
				intent.putExtra("tab_icon_status", tab_IconStatus);
				mcontext.startActivity(intent);
			}
		});

		// Names over 30 characters keep their first 29 and gain an ellipsis, so a 40-character
		// name shows as 32 characters, while exactly 30 shows whole. The name must be non-null
		// because length() is called on it.
		if ((searchArrayList.get(position)).getrestaurantName().length() > 30){
			holder.restaurantName.setText(searchArrayList.get(position)
					.getrestaurantName().substring(0,29)+"...");
		} 
		else{
			holder.restaurantName.setText(searchArrayList.get(position)
					.getrestaurantName());
		}
		// Cities over 20 characters keep the first 19 plus an ellipsis, so 25 characters become
		// 22. A null city would throw here.
		if ((searchArrayList.get(position)).getrestaurantCity().length() > 20){
			holder.restaurantCity.setText(searchArrayList.get(position)
					.getrestaurantCity().substring(0,19)+"...");
		} 
		else{
			holder.restaurantCity.setText(searchArrayList.get(position)
					.getrestaurantCity());
		}

	

		len = searchArrayList.get(position).getdealInfo().length();
		// Empty deal info clears the text a recycled row may still have from its last deal.
		if(!((searchArrayList.get(position).getdealInfo()).equals(""))){
			// Text under 35 characters and text from 35 to 65 are both shown whole after the
			// Deals: prefix. Only text over 65 is cut, to its first 64 characters plus an
			// ellipsis, so a 70-character deal shows as Deals: followed by 64 characters and three
			// dots. trim strips trailing whitespace, so deal info of only spaces shows as Deals:
			// alone.
			if((searchArrayList.get(position).getdealInfo().length())<35){
				holder.dealInfo.setText((modify+searchArrayList.get(position).getdealInfo()).trim());
			}
			else if((searchArrayList.get(position).getdealInfo().length())>65){
				  holder.dealInfo.setText((modify+searchArrayList.get(position).getdealInfo().substring(0,64)+"...").trim());
			
			}
			else{
				holder.dealInfo.setText((modify+searchArrayList.get(position).getdealInfo()).trim());
			}
		}
		else{
			holder.dealInfo.setText("");
		}

		return convertView;
	}

	/**
	 * Caches a row's child views so recycled rows skip repeated findViewById lookups.
	 */
	static class ViewHolder {
		TextView restaurantName,restaurantCity;
		TextView dealInfo;
		ImageView deal_detail_button;
	}
}
