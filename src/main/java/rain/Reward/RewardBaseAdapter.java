/*
 * Feeds a list view with reward rows built from RewardSearch items. getView inflates a row only
 * when no recycled view is passed in, caching the row's four text views in a ViewHolder tag. It
 * then fills in the restaurant name, the city, an optional label and an amount. The amount's
 * format is chosen by getprogramType: stamp programs show a count over the restaurant reward, and
 * percentage programs show a currency unit with a two-decimal value produced through checkIfNumber
 * and round.
 */
package rain.Reward;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import findperk.utils.FpUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import rain.findperk.R;

public class RewardBaseAdapter extends BaseAdapter {

	private static ArrayList<RewardSearch> searchArrayList;
	Context mContext;

	String reward=null;

	private LayoutInflater mInflater;

	public RewardBaseAdapter(Context context, ArrayList<RewardSearch> results) {

		searchArrayList = results;
		mContext=context;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return searchArrayList.size();
	}

	public Object getItem(int position) {
		return searchArrayList.get(position);
	}

	/**
	 * The position doubles as the id, so an item's id changes if the items before it shift.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.reward_list, null);

			holder = new ViewHolder();
			holder.reward_rest_name = (TextView) convertView.findViewById(R.id.reward_rest_name);
			holder.reward_programtype = (TextView) convertView.findViewById(R.id.reward_programtype);
			holder.reward_amount = (TextView) convertView.findViewById(R.id.reward_amount);
			holder.reward_rest_city = (TextView) convertView.findViewById(R.id.reward_rest_city);

			convertView.setTag(holder);

			holder.reward_programtype.setVisibility(View.GONE);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.reward_rest_name.setText(searchArrayList.get(position).getReward_restaurantName());



		// The label's visibility is set on every call, not only at inflation, because a recycled
		// row may still show the previous item's label. A null or empty value hides it.
		if(searchArrayList.get(position).getReward_programType()==null || searchArrayList.get(position).getReward_programType().equals("")){

			holder.reward_programtype.setVisibility(View.GONE);
		}
		else
		{
			holder.reward_programtype.setVisibility(View.VISIBLE);
			holder.reward_programtype.setText(searchArrayList.get(position).getReward_programType());


		}


		holder.reward_rest_city.setText(searchArrayList.get(position).getReward_restaurantCity());

		// Stamp programs show the whole stamp count, a slash, then the restaurant reward. For
		// example, amount "3.0" with reward "10" gives "3/10" and "10" gives "10/10". A leading "-"
		// keeps two characters, so "-2.0" gives "-2/10".
		if(searchArrayList.get(position).getprogramType().equals("frequecyStampReward") || searchArrayList.get(position).getprogramType().equals("qrcodeStampReward"))
		{

			String rewardAmount=searchArrayList.get(position).getReward_rewardAmount();

			String restaurantReward=searchArrayList.get(position).getReward_restaurantReward();

			if(rewardAmount.startsWith("-"))
			{
				rewardAmount=rewardAmount.substring(0,2);
				reward=rewardAmount+"/"+restaurantReward;

			}
			else
			{
				// Splitting on an escaped dot keeps the integer part. A value with no dot, such as
				// "7", stays whole as element 0 and gives "7/" followed by the reward.
				reward=rewardAmount.split("\\.")[0]+"/"+restaurantReward;

			}

			holder.reward_amount.setText(reward);



		}
		else if(searchArrayList.get(position).getprogramType().equals("percentageReward"))
		{
			// Percentage programs show the currency unit followed by the amount truncated to two
			// decimals, so "12.349" shows as unit + "12.34". A non-numeric amount shows as
			// unit + "0.00".
			String rewardUnit=FpUtils.getCurrencyUnit(mContext);

			if(checkIfNumber(searchArrayList.get(position).getReward_rewardAmount()))
			{
				holder.reward_amount.setText(rewardUnit+round(searchArrayList.get(position).getReward_rewardAmount(),2,BigDecimal.ROUND_DOWN));
			}
			else
			{

				holder.reward_amount.setText(rewardUnit+"0.00");
			}





		}
		return convertView;
	}

	static class ViewHolder {


		TextView reward_rest_name,reward_programtype,reward_rest_city,reward_amount;


	}
	/**
	 * Parses the string to a double, converts it through BigDecimal.valueOf, sets the scale with
	 * the given mode and returns a double. Because the result is a double, trailing zeros drop:
	 * "12.30" at scale 2 gives 12.3, which prints as "12.3".
	 */
	public static double round(String aString, int precision, int roundingMode)
	{
		double   unrounded   =  Double.parseDouble(aString );
		BigDecimal bd = BigDecimal.valueOf(unrounded);
		BigDecimal rounded = bd.setScale(precision, roundingMode);
		return   rounded.doubleValue();

	}
	/**
	 * Returns true for anything Double.parseDouble accepts, including exponent forms like "1e3"
	 * and surrounding spaces, and false when it throws NumberFormatException.
	 */
	public boolean checkIfNumber(String in) {

		try {
			Double.parseDouble(in);

		} catch (NumberFormatException ex) {
			return false;
		}
		return true;
	}


}
