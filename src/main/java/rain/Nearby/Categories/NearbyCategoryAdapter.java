/*
 * Adapts an array of category names for a list. Each row shows the name together with the drawable
 * at the same index of a TypedArray of icons.
 */
package rain.Nearby.Categories;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import rain.findperk.R;

/**
 * One row per category: the icon at the same index of icons, then the name.
 */
public class NearbyCategoryAdapter extends ArrayAdapter<String> {

	private int layout;
	private TypedArray icons;
	private LayoutInflater mInflater;

	public NearbyCategoryAdapter(Context context, int layout, String[] names, TypedArray icons) {
		// The base adapter keeps names, so getCount and getItem come from it.
		super(context, layout, names);
		this.layout = layout;
		this.icons = icons;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; both child views are looked up again on every call.
		if (convertView == null)
			convertView = mInflater.inflate(layout, parent, false);
		ImageView icon = (ImageView) convertView.findViewById(R.id.category_icon);
		TextView name = (TextView) convertView.findViewById(R.id.category_text);
		// position indexes both arrays, so icons needs at least as many entries as names.
		icon.setImageDrawable(icons.getDrawable(position));
		name.setText(getItem(position));
		return convertView;
	}
}
