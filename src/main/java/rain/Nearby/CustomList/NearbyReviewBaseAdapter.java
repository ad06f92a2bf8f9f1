/*
 * Feeds a list of NearbyReviewSearch items into a ListView, one row per review showing title,
 * author and date. Rows are recycled, and a ViewHolder kept as each row's tag caches the three
 * text views so that rebinding needs no lookups.
 */
package rain.Nearby.CustomList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import rain.findperk.R;

public class NearbyReviewBaseAdapter extends BaseAdapter 
{
	private ArrayList<NearbyReviewSearch> searchArrayList;
	private LayoutInflater mInflater;

	public NearbyReviewBaseAdapter(Context context, ArrayList<NearbyReviewSearch> searchResults) {
		// The list is kept by reference; items the caller adds or removes appear after
		// notifyDataSetChanged.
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
		// Row ids are positions, so an id does not stay with its item when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the layout parameters of the row's root element are
			// not applied.
			convertView = mInflater.inflate(R.layout.nearby_review_list, null);
			holder = new ViewHolder();
			holder.txtTitle = (TextView) convertView.findViewById(R.id.review_title);
			holder.txtAuthor = (TextView) convertView.findViewById(R.id.review_author);
			holder.txtDate = (TextView) convertView.findViewById(R.id.review_date);
			// Storing the holder as the tag lets recycled rows skip the three findViewById calls.
			convertView.setTag(holder);
		} else {
			// Only views created above come back as convertView, so the tag is always a
			// ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}

		// The item is fetched three times; each getter's value is shown as given.
		holder.txtTitle.setText(searchArrayList.get(position).getNearby_review_title());
		holder.txtAuthor.setText(searchArrayList.get(position).getNearby_review_author());
		holder.txtDate.setText(searchArrayList.get(position).getNearby_review_date());
		return convertView;
	}

	static class ViewHolder 
	{
		TextView txtTitle;
		TextView txtAuthor;
		TextView txtDate;
	}
}
