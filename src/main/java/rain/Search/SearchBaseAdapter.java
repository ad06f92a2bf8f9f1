/*
 * Builds each row of a search results list from a list of SearchSearch records, reusing inflated
 * row views through a ViewHolder stored as the view's tag. getView first resets every header and
 * data widget's visibility. Then, depending on the header mode string, it may turn the row into a
 * section header, and it fills the name, address, city, distance and cuisine lines, cutting long
 * values and hiding lines whose value is an empty string. Whether the record has a merchant id
 * decides the row background and the deal image. The list, header mode and header positions are
 * fixed at construction and read on every getView call.
 */
package rain.Search;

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

public class SearchBaseAdapter extends BaseAdapter {
    /** Each adapter keeps its own rows. */
    private ArrayList<SearchSearch> searchArrayList;
	/**
	 * adapLen is the position whose row carries the "Other Businesses" header in Default mode, and
	 * only when citigridLen is above zero. The three-argument constructor leaves both at 0, so no
	 * such header appears there.
	 */
	int adapLen = 0, citigridLen = 0;
	Context mContext;
	/**
	 * Header mode: "Default" adds section headers, "Search" keeps them hidden, and any other value
	 * leaves them as reset. It must be non-null, since getView calls equals on it.
	 */
	String head_Check = null;
	/**
	 * Left false by the three-argument constructor.
	 */
	boolean merchantsAvail;
	private LayoutInflater mInflater;

	public SearchBaseAdapter(Context context,ArrayList<SearchSearch> searchResults ,int adapLen,boolean merchantsAvail,int citigridLen,String Header_Checker) {
		
		head_Check=Header_Checker;
		this.merchantsAvail = merchantsAvail;
		this.citigridLen = citigridLen;
		this.mContext = context;
		this.adapLen = adapLen;
        // The caller's list is stored by reference, not copied, so getCount and getView read
        // whatever that list holds at call time.
        searchArrayList = searchResults;
        mInflater = LayoutInflater.from(context);
	}
	/**
	 * Shorter constructor for lists without section positions: adapLen, citigridLen and
	 * merchantsAvail keep their defaults of 0, 0 and false.
	 */
	public SearchBaseAdapter(Context context,ArrayList<SearchSearch> searchResults ,String Header_Checker) {
		head_Check=Header_Checker;
		this.mContext = context;
        searchArrayList = searchResults;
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
        // The id is just the position, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
    	ViewHolder holder;
        
    	if (convertView == null) {
            // Inflated without a parent, so layout params on the root of the sample layout are not
            // applied to the row.
            convertView = mInflater.inflate(R.layout.sample, null);
            
            holder = new ViewHolder();
            
            holder.line_seperator = (LinearLayout) convertView.findViewById(R.id.line_seperator);
            holder.lay = (LinearLayout) convertView.findViewById(R.id.lay_lin);
        	holder.txttitle = (TextView) convertView.findViewById(R.id.head_title);
        	holder.img_head = (ImageView) convertView.findViewById(R.id.head_Img);
        	
            holder.txtName = (TextView) convertView.findViewById(R.id.N_name);
            holder.txtCityState = (TextView) convertView.findViewById(R.id.N_cityState);
            holder.txtPhone = (TextView) convertView.findViewById(R.id.N_phone);
            holder.distance = (TextView) convertView.findViewById(R.id.distance);
            holder.cousinetype = (TextView) convertView.findViewById(R.id.cousinetype);
            holder.search_deal_image=(ImageView) convertView.findViewById(R.id.nearby_deal_image);
            
            // The holder is kept as the tag so a recycled view skips the findViewById lookups on
            // later calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
		
		/*First make All widget Visibility GONE*/
		
		holder.lay.setVisibility(View.GONE);
		// A recycled view keeps whatever a previous row set, so these resets stop a header from
		// one position showing up on another.
		holder.line_seperator.setVisibility(View.GONE);
		holder.img_head.setVisibility(View.GONE);
		holder.txttitle.setVisibility(View.GONE);
		// The data lines start shown, and only an empty value below hides its line again.
		holder.txtCityState.setVisibility(View.VISIBLE);
		holder.txtPhone.setVisibility(View.VISIBLE);
		holder.distance.setVisibility(View.VISIBLE);
		holder.cousinetype.setVisibility(View.VISIBLE);
		
		
		// In Default mode position 0 always becomes the green "Businesses With Perks" header. The
		// header shares the row with that position's record, whose data lines are still filled by
		// the steps that follow.
		if(head_Check.equals("Default")){
			
			switch (position) {
			case 0:
				
				if(merchantsAvail){
					holder.line_seperator.setVisibility(View.VISIBLE);
    	    		holder.lay.setVisibility(View.VISIBLE);
    	    		holder.lay.setBackgroundColor(Color.parseColor("#709641"));
    	    		holder.txttitle.setVisibility(View.VISIBLE);
    	    		holder.img_head.setVisibility(View.GONE);
    	    		holder.txttitle.setText("Businesses With Perks");
				}
    	    	
    	    	if(!merchantsAvail){
    	    		holder.line_seperator.setVisibility(View.VISIBLE);
    	    		holder.lay.setVisibility(View.VISIBLE);
    	    		holder.lay.setBackgroundColor(Color.parseColor("#709641"));
    	    		holder.txttitle.setVisibility(View.VISIBLE);
    	    		holder.img_head.setVisibility(View.GONE);
    	    		holder.txttitle.setText("Businesses With Perks");
    	    	}
				
				break;
			default:
				
				// Example: constructed with adapLen 5 and citigridLen 3, row 5 gets the grey
				// header; with citigridLen 0 no row does. Unlike position 0, the separator line
				// stays hidden here.
				if(position==adapLen && citigridLen>0){
    	    		holder.lay.setVisibility(View.VISIBLE);
    	    		holder.lay.setBackgroundColor(Color.parseColor("#808080"));
    	    		holder.txttitle.setVisibility(View.VISIBLE);
    	    		holder.txttitle.setText("Other Businesses");
    	    		holder.img_head.setVisibility(View.GONE);
    	    	}else{
    	    		holder.lay.setVisibility(View.GONE);
    	    		holder.img_head.setVisibility(View.GONE);
    	    		holder.txttitle.setVisibility(View.GONE);
    	    	}				
				break;
			}
			
		}else{
		
			// Search mode shows no headers; the widgets are already hidden by the reset above.
			if(head_Check.equals("Search")){
				
				holder.lay.setVisibility(View.GONE);
    	    	holder.img_head.setVisibility(View.GONE);
    	    	holder.txttitle.setVisibility(View.GONE);
				
			}
		}
		
    	if(!merchantsAvail){
    		holder.txtName.setVisibility(View.VISIBLE);
        	holder.txtName.setTypeface(null, Typeface.NORMAL);
        	holder.search_deal_image.setVisibility(View.GONE);
    	}
		
		
		
		   /*****************Restaurant Name and Truncate***********************/
        
			  if(searchArrayList.get(position).getrestaurantName()!=null && searchArrayList.get(position).getrestaurantName().length()>28 && !searchArrayList.get(position).getrestaurantName().equals("Stay tuned for perks from participating businesses  near you."))
			   {
		           // Names longer than 28 characters keep their first 27 and gain "...", so a
		           // 35-character name shows as 30 characters. The fixed no-perks message is
		           // excluded so that the next branch shows it whole.
		           String trunc_rest = searchArrayList.get(position).getrestaurantName().substring(0,27);
		           holder.txtName.setText(trunc_rest + "...");
		           holder.txtName.setTypeface(null, Typeface.BOLD);
		           holder.txtName.setWidth(230);
		           
		       	 /*******No deals available message, shown wider and not bold******/
	          }else if((searchArrayList.get(position).getrestaurantName()!=null) && (searchArrayList.get(position).getrestaurantName().equals("Stay tuned for perks from participating businesses  near you.")))
	          {
	        	  // The no-perks message gets a 300 pixel width and normal weight; ordinary names
	        	  // use 230 pixels and bold.
	        	  holder.txtName.setWidth(300);
		           holder.txtName.setText(searchArrayList.get(position).getrestaurantName());
		           holder.txtName.setTypeface(null, Typeface.NORMAL);
		           
		       	  /*********Not Truncate any thing***********/
	          }
	          else{
		           // Names of 28 characters or fewer are shown unchanged; a null name also lands
		           // here.
		           holder.txtName.setText(searchArrayList.get(position).getrestaurantName());
		           holder.txtName.setTypeface(null, Typeface.BOLD);
		           holder.txtName.setWidth(230);
	           }
        
           /*****************Restaurant Adress Line1***********************/
		  
           if(searchArrayList.get(position).getrestaurantAddressline1()!=null && searchArrayList.get(position).getrestaurantAddressline1().length()>28)
		   {
		           // An address over 28 characters keeps its first 27 plus "...", the same rule as
		           // the name.
		           String trunc_address = searchArrayList.get(position).getrestaurantAddressline1().substring(0,27);
		           holder.txtCityState.setText(trunc_address + "...");
		           
			 /*******************up to 28 characters***************************/
          }else{
                if(searchArrayList.get(position).getrestaurantAddressline1()!=null && searchArrayList.get(position).getrestaurantAddressline1().length()>0 && searchArrayList.get(position).getrestaurantAddressline1().length()<=28)
		           holder.txtCityState.setText(searchArrayList.get(position).getrestaurantAddressline1());
           		else{
			           // Only an empty string hides the line. Null keeps it shown with its previous text.
			           if(searchArrayList.get(position).getrestaurantAddressline1()!=null && searchArrayList.get(position).getrestaurantAddressline1().isEmpty())
				           holder.txtCityState.setVisibility(View.GONE);
	           }
           }
           
           
           /*****************Restaurant City*****************************/
           
           if(searchArrayList.get(position).getrestaurantCity()!=null && searchArrayList.get(position).getrestaurantCity().length()>20)
		   {
		           // The city goes into txtPhone. Over 20 characters it keeps its first 19, so a
		           // 24-character city shows as 19 characters plus "...".
		           String trunc_city = searchArrayList.get(position).getrestaurantCity().substring(0,19);
		           holder.txtPhone.setText(trunc_city + "...");
		           
			 /*******************up to 20 characters***************************/
           }else{ 
           	if(searchArrayList.get(position).getrestaurantCity()!=null && searchArrayList.get(position).getrestaurantCity().length()>0 && searchArrayList.get(position).getrestaurantCity().length()<=20)
	           holder.txtPhone.setText(searchArrayList.get(position).getrestaurantCity());
           	else{
           		   // As with the address, only an empty city hides the line; null leaves the text
           		   // from the row's earlier use.
           		   if(searchArrayList.get(position).getrestaurantCity()!=null && searchArrayList.get(position).getrestaurantCity().isEmpty())
           			holder.txtPhone.setVisibility(View.GONE);
           	}
           }
		   
		   /*****************Restaurant Distance Value**********************/
		   
		   String units = FpUtils.getDistanceUnit(mContext);
		   
           // The unit suffix comes from FpUtils on every row. A distance over 5 characters keeps
           // only its first 4: "12.3456" (7 characters) becomes "12.3" followed by the unit, while
           // "0.75" is shown as is.
           if(searchArrayList.get(position).getrestaurantDistance()!=null && searchArrayList.get(position).getrestaurantDistance().length()>5)
		   {
        	   String tr_dis = searchArrayList.get(position).getrestaurantDistance().substring(0,4);
               holder.distance.setText(tr_dis + units);
		           
		   }else{
			           
           if(searchArrayList.get(position).getrestaurantDistance()!=null && searchArrayList.get(position).getrestaurantDistance().length()>0 && searchArrayList.get(position).getrestaurantDistance().length()<=5)
		   {
               holder.distance.setText(searchArrayList.get(position).getrestaurantDistance() + units);
                   
		   } else{
			       	if(searchArrayList.get(position).getrestaurantDistance()!=null && searchArrayList.get(position).getrestaurantDistance().isEmpty())
			       		holder.distance.setVisibility(View.GONE);
			   }
           
		   }
		   
		   /*****************Cuisine Types**********************/
		   
           if(searchArrayList.get(position).getCuisineTypes()!=null && searchArrayList.get(position).getCuisineTypes().length()>20)
		   {
		           // Cuisine follows the city rule (over 20 characters keeps 19 plus "..."), but
		           // unlike the other lines a null value also hides it.
		           String trunc_cuisine = searchArrayList.get(position).getCuisineTypes().substring(0,19);
		           holder.cousinetype.setText(trunc_cuisine + "...");
		           
           }else{
           	if(searchArrayList.get(position).getCuisineTypes()!=null && searchArrayList.get(position).getCuisineTypes().length()>0 && searchArrayList.get(position).getCuisineTypes().length()<=20)
	           holder.cousinetype.setText(searchArrayList.get(position).getCuisineTypes());
           	else if(searchArrayList.get(position).getCuisineTypes()!=null && searchArrayList.get(position).getCuisineTypes().isEmpty())
           		holder.cousinetype.setVisibility(View.GONE);
           	else if(searchArrayList.get(position).getCuisineTypes()==null)
           		holder.cousinetype.setVisibility(View.GONE);
           }
		      
		   // Only a null merchant id takes the cell_white drawable and hides the deal image.
		   // SearchSearch starts merchantId as an empty string, so a record whose setter was never
		   // called still counts as a merchant here. Text colour is set to black on every call, in
		   // both branches.
		   if(searchArrayList.get(position).getmerchantId()==null)
		   {
			  	convertView.setBackgroundResource(R.drawable.cell_white); 
			  	holder.search_deal_image.setVisibility(View.GONE);
			  	holder.txtName.setTextColor(Color.BLACK);
			  	holder.txtCityState.setTextColor(Color.BLACK);
                holder.txtPhone.setTextColor(Color.BLACK);
                holder.distance.setTextColor(Color.BLACK);
                holder.cousinetype.setTextColor(Color.BLACK);
		   } 
		   else
		   {
			    convertView.setBackgroundResource(android.R.color.white); 
			    holder.search_deal_image.setVisibility(View.VISIBLE);
		  	 	holder.txtName.setTextColor(Color.BLACK);
                holder.txtCityState.setTextColor(Color.BLACK);
                holder.txtPhone.setTextColor(Color.BLACK);
                holder.distance.setTextColor(Color.BLACK);
                holder.cousinetype.setTextColor(Color.BLACK);
		   }
        return convertView;
    }

    /**
     * Caches the row's child views; one is created per inflated row and reused through the view
     * tag.
     */
    static class ViewHolder {
    	
    	/*For heading*/
    	
        LinearLayout line_seperator;
    	LinearLayout lay;
    	TextView txttitle;
    	ImageView img_head;
    	
    	/*Listdata*/
    	
    	TextView txtName;
    	TextView txtCityState;
        TextView txtPhone; //restaurant city
        TextView distance;
        TextView cousinetype;
        ImageView search_deal_image;
    }
}
