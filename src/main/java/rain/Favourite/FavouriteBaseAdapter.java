/*
 * Feeds a list view one row per FavoriteSearch in the supplied list, and each row's position
 * serves as both its index and its id. getView inflates the favourite_list layout only when no
 * recycled view is offered. It caches the row's four text views in a ViewHolder stored as the
 * view's tag, then fills them with the name, first address line, city and deal text. Long values
 * are cut short with "...".
 */
package rain.Favourite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import rain.findperk.R;

public class FavouriteBaseAdapter extends BaseAdapter 
{
	/**
	 * The field is static, so every adapter instance shares it, and constructing a new adapter
	 * replaces the list an older one reads. It holds the caller's list reference, so getCount and
	 * getView follow later changes to that list.
	 */
	private static ArrayList<FavoriteSearch> searchArrayList;
	private LayoutInflater mInflater;

	public FavouriteBaseAdapter(Context context, ArrayList<FavoriteSearch> searchResults) {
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
		// A recycled view already carries its ViewHolder in the tag, so the findViewById lookups
		// run only when a new row is inflated.
		if (convertView == null) {
			 convertView = mInflater.inflate(R.layout.favourite_list,null);
			holder = new ViewHolder();
			holder.txtName = (TextView) convertView.findViewById(R.id.fav_rest_name);
		holder.txtCityState = (TextView) convertView.findViewById(R.id.fav_res_address);
			// The field names do not match what they show: txtPhone receives the city and distance
			// receives the deal text.
			holder.txtPhone = (TextView) convertView.findViewById(R.id.fav_res_city);
		    holder.distance = (TextView) convertView.findViewById(R.id.fav_dealinfo);
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
/*************** retaurant name****************************/	
if(searchArrayList.get(position).getrestaurantName().length()>28)
{
	// Names over 28 characters are cut to their first 27 and given "...". A 30-character name
	// shows as 27 characters plus "...", while a name of exactly 28 characters stays whole.
	holder.txtName.setText(searchArrayList.get(position).getrestaurantName().substring(0, 27)+"...");
}
else
{
	holder.txtName.setText(searchArrayList.get(position).getrestaurantName());
}			
/*************** retaurant ADDRESS1****************************/	
if(searchArrayList.get(position).getrestaurantAddressline1().length()>28)
{
	holder.txtCityState.setText(searchArrayList.get(position).getrestaurantAddressline1().substring(0, 27)+"...");
}
else
{
	holder.txtCityState.setText(searchArrayList.get(position).getrestaurantAddressline1());
}
		
/*************** retaurant city****************************/	
if(searchArrayList.get(position).getrestaurantCity().length()>20)
{
	// The city has a tighter limit: over 20 characters it keeps the first 19 and adds "...". A
	// 25-character city therefore shows 19 characters and the ellipsis.
	holder.txtPhone.setText(searchArrayList.get(position).getrestaurantCity().substring(0, 19)+"...");
}
else
{
	holder.txtPhone.setText(searchArrayList.get(position).getrestaurantCity());
}
	/*************** retaurant Deal Info****************************/	
			String detail="Deal: ";
// Empty deal info clears the deal text. Over 40 characters, it shows "Deal: " followed by the
// first 39 characters plus "...".
if(!searchArrayList.get(position).getdealInfo().equals("") )
{
	if(searchArrayList.get(position).getdealInfo().length()>40)
	{
		holder.distance.setText(detail+searchArrayList.get(position).getdealInfo().substring(0, 39)+"...");		
	}
	else
	{
		holder.distance.setText(detail+searchArrayList.get(position).getdealInfo());
	}
}
else
{
	holder.distance.setText("");
}
 // The same view comes back on later calls as convertView, so every field is reset on each call to
 // avoid showing stale text from another row.
 return convertView;
}

	static class ViewHolder 
	{
		TextView txtName;
		TextView txtCityState;
		TextView txtPhone;
		TextView distance;
	}
}
