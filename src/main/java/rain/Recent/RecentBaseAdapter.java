/*
 * Feeds a list of RecentSearch items into a ListView, one row per item showing its action and
 * date. A ViewHolder stored as the row's tag keeps the two text views across recycling.
 */
package rain.Recent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import rain.findperk.R;

public class RecentBaseAdapter extends BaseAdapter 
{
	private ArrayList<RecentSearch> searchArrayList;
	private LayoutInflater mInflater;

	/**
	 * Keeps the caller's list itself, so later changes to it appear once notifyDataSetChanged is
	 * called.
	 */
	public RecentBaseAdapter(Context context, ArrayList<RecentSearch> searchResults) {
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
		// Row ids are positions, so they do not follow items when the list is reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the root layout parameters of recent_list are ignored.
			convertView = mInflater.inflate(R.layout.recent_list, null);
			holder = new ViewHolder();
			holder.txtAction = (TextView) convertView.findViewById(R.id.recent_action);
			holder.txtDate = (TextView) convertView.findViewById(R.id.recent_date);
			// The holder saves looking up both text views again when this row is recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// An empty list makes getCount 0, so this is not called.
		holder.txtAction.setText(searchArrayList.get(position).getRecent_action());
		holder.txtDate.setText(searchArrayList.get(position).getRecent_date());
		return convertView;
	}

	static class ViewHolder 
	{
		TextView txtAction;
		TextView txtDate;
	}
}
