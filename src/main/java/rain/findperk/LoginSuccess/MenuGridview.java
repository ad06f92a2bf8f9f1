/*
 * Home screen with a grid of six labelled icons and a bottom tab bar, each leading to another
 * screen. EfficientAdapter builds the grid cells by position from the static mThumbIds and
 * MENU_LABELS arrays, and onItemClick maps the same positions to target activities, so all three
 * must stay in step. Nearby, Favourite and Deals replace this screen by finishing it. Perks,
 * Recent and Settings open on top of it, so back returns here.
 */
package rain.findperk.LoginSuccess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import rain.Nearby.Categories.NearbyCategories;
import rain.findperk.R;

public class MenuGridview extends Activity {

	/**
	 * Labels are index-aligned with mThumbIds and with the positions in onItemClick. getCount uses
	 * mThumbIds.length, so both arrays must keep the same length or getView throws on MENU_LABELS.
	 */
	static final String[] MENU_LABELS = new String[]{"Nearby","Favorite","Deals","Perks",
		"Recent","Settings"};
	
	GridView mGridView;
	/**
	 * Icon ids in grid order. They are static because the static nested EfficientAdapter reads
	 * them without an outer instance.
	 */
	private static Integer[] mThumbIds = {R.drawable.nearby_icon,
						R.drawable.favourite_icon,R.drawable.deal_icon,R.drawable.reward_icon,R.drawable.recent_icon,
						R.drawable.settings_icon};
	/**
	 * Apart from home, the selected_tab_ fields look up the same ids as the tab_ fields in
	 * onCreate, so both names refer to the same views.
	 */
	ImageView selected_tab_deal,selected_tab_fav,selected_tab_home,selected_tab_nearby,selected_tab_search;
	ImageView tab_deal,tab_fav,tab_nearby,tab_search;

	/**
	 * Tab bar handler: each matched tab starts its screen and finishes this one. The home tab gets
	 * no listener, since it is the current screen.
	 */
	View.OnClickListener yourListener = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			if(v==tab_deal){
				Intent intent = new Intent(MenuGridview.this,Deals.class);
				startActivity(intent);
				MenuGridview.this.finish();
			}
			else if(v==tab_fav){
				Intent intent = new Intent(MenuGridview.this,Favourite.class);
				startActivity(intent);
				MenuGridview.this.finish();
			}
			else if(v==tab_search){
				Intent intent = new Intent(MenuGridview.this,Search.class);
				startActivity(intent);
				MenuGridview.this.finish();
			}
			else if(v==tab_nearby){
				Intent intent = new Intent(MenuGridview.this,NearbyCategories.class);
				startActivity(intent);
				MenuGridview.this.finish();
			}
		}
	};

	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.main_gridview);
	  tab_deal = (ImageView)findViewById(R.id.tab_deals);
	  tab_fav = (ImageView)findViewById(R.id.tab_fav);
	  tab_search = (ImageView)findViewById(R.id.tab_search);
	  tab_nearby = (ImageView)findViewById(R.id.tab_nearby);
	  tab_deal.setOnClickListener(yourListener);
	  tab_fav.setOnClickListener(yourListener);
	  tab_search.setOnClickListener(yourListener);
	  tab_nearby.setOnClickListener(yourListener);
	  
	  selected_tab_home = (ImageView)findViewById(R.id.tab_home);
	  selected_tab_deal = (ImageView)findViewById(R.id.tab_deals);
	  selected_tab_fav = (ImageView)findViewById(R.id.tab_fav);
	  selected_tab_nearby = (ImageView)findViewById(R.id.tab_nearby);
	  selected_tab_search = (ImageView)findViewById(R.id.tab_search);
	  
	  // Shows home as the current tab with its selected drawable and the others with plain ones.
	  selected_tab_home.setBackgroundResource(R.drawable.home_selected);
	  selected_tab_deal.setBackgroundResource(R.drawable.deals);
	  selected_tab_fav.setBackgroundResource(R.drawable.fav);
	  selected_tab_nearby.setBackgroundResource(R.drawable.nearby);
	  selected_tab_search.setBackgroundResource(R.drawable.search);
	  mGridView = (GridView)findViewById(R.id.gridview);
	  //set adapter
	  mGridView.setAdapter(new EfficientAdapter(this));
	  mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View v, int position, long id) {
						// position is the same index used for mThumbIds and MENU_LABELS in
						// getView.
						switch (position) 
						{
						case 0:
								Intent intent = new Intent(MenuGridview.this,NearbyCategories.class);
								startActivity(intent);
								MenuGridview.this.finish();
								break;
						case 1:
								Intent intent1 = new Intent(MenuGridview.this,Favourite.class);
								startActivity(intent1);
								MenuGridview.this.finish();
								break;
						case 2:
								Intent intent2 = new Intent(MenuGridview.this,Deals.class);
								startActivity(intent2);
								MenuGridview.this.finish();
								break;	
						// Cases 3 to 5 start their screen without finishing, unlike cases 0 to 2.
						case 3:
								Intent intent3 = new Intent(MenuGridview.this,Reward.class);
								startActivity(intent3);
								break;
						case 4:
								Intent intent4 = new Intent(MenuGridview.this,Recent.class);
								startActivity(intent4);
								break;
						case 5:
								Intent intent5 = new Intent(MenuGridview.this,Settings.class);
								startActivity(intent5);
								break;
						default:
							break;
						}
			}
	    });
	}
	
	/**
	 * Grid adapter that recycles cells: it inflates a cell and caches its child views in a
	 * ViewHolder tag only when convertView is null, and reused cells take their views from the
	 * tag.
	 */
	private static class EfficientAdapter extends BaseAdapter 
	{
	    private LayoutInflater mLayoutInflater;
	
	    public EfficientAdapter(Context context) 
	    {
	        mLayoutInflater = LayoutInflater.from(context);
	    }
	
	    public int getCount() 
	    {
	        return mThumbIds.length;
	    }
	
	    /**
	     * Item and id are both just the position; the click handler uses only position.
	     */
	    public Object getItem(int arg0) {
	        return arg0;
	    }
	
	    public long getItemId(int arg0) {
	         return arg0;
	    }
	
	    public View getView(int position, View convertView, ViewGroup parent) 
	    {
	        ViewHolder mVHolder;
	        if (convertView == null)
	        {
	        	convertView = mLayoutInflater.inflate(R.layout.main_gridlayout, parent, false);
	        	mVHolder = new ViewHolder();
	            mVHolder.mImageView = (ImageView) convertView.findViewById(R.id.imgview);
	            mVHolder.mTextView = (TextView) convertView.findViewById(R.id.text);
	            mVHolder.mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	            mVHolder.mImageView.setPadding(8, 8, 8, 8);
	            convertView.setTag(mVHolder);
	
		      }	else 
		      {
		    	  mVHolder = (ViewHolder) convertView.getTag();
		      }
	        // Image, label and color are set on every call, including reused cells, so a recycled
	        // cell never shows another position's content.
	        mVHolder.mImageView.setImageResource(mThumbIds[position]);
	        mVHolder.mTextView.setText(MENU_LABELS[position]);
	        mVHolder.mTextView.setTextColor(Color.parseColor("#709641"));
	        
	        return convertView;
	    }
	}
	    static class ViewHolder {
	    ImageView mImageView;
	    TextView mTextView;
	    }
}
