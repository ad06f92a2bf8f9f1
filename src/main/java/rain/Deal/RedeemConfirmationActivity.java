/*
 * Shows the receipt for a successful redemption. It reads the merchant name, confirmation code and
 * either a redeemed amount or reward info from the intent extras, fills the matching views, and
 * stamps the current device time.
 */
package rain.Deal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rain.findperk.R;
import rain.findperk.common.Data;

public class RedeemConfirmationActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.redeem_confiramtion);
		
		Intent i = getIntent();
		String merchantName = i.getStringExtra("deal_restaurantName");
		String redeemAmount = i.getStringExtra("deal_redeemedAmount");
		String redeemRewardInfo = i.getStringExtra("redeemRewardInfo");
		String redeemRewardConfirmationCode = i.getStringExtra("confirmationCode");
		
		TextView merchantNameTextView = (TextView) findViewById(R.id.MerchantName);
		merchantNameTextView.setText(merchantName);
		
		TextView confirmationCodeTextView = (TextView) findViewById(R.id.code);
		confirmationCodeTextView.setText(redeemRewardConfirmationCode);
		
		// No amount means a reward-type redemption, so the default layout shows the reward info;
		// otherwise the amount layout replaces the reward layout.
		if(redeemAmount == null)
		{
			TextView perkInfo = (TextView) findViewById(R.id.perkDetails);
			perkInfo.setText(redeemRewardInfo);
		}
		else
		{
			((LinearLayout) findViewById(R.id.AmountRedeemedLayout)).setVisibility(View.VISIBLE);
			((LinearLayout) findViewById(R.id.StampRewardLayout)).setVisibility(View.GONE);
			
			TextView amountRedeemedTextView = (TextView) findViewById(R.id.AmountRedeemed);
			String RsOrDollar = "$ ";
			Locale locale = this.getResources().getConfiguration().locale;
			String country = locale.getCountry();
			
			// Same country test as Redeem: an amount of "12.50" shows as "$ 12.50" for US and as
			// "Rs. 12.50" elsewhere.
			if(!country.equalsIgnoreCase("us"))
			{
				RsOrDollar = "Rs. ";
			}
			amountRedeemedTextView.setText(RsOrDollar + redeemAmount);
		}
		
		TextView timeStampTextView = (TextView) findViewById(R.id.timeStamp);
		// Shows the device time when this screen opens: unpadded day, abbreviated month,
		// four-digit year and a 12-hour clock with AM/PM marker.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM yyyy hh:mm aaa");
		timeStampTextView.setText(simpleDateFormat.format(new Date()));
	}
	
	@Override
	public void onBackPressed() 
	{
		// Unlike Redeem, back simply closes this screen.
		finish();
	}
	
	public void redeemhomeClick(View v)
	{
		finish();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// Pairs with onEndSession in onStop, so the analytics session covers the time the screen
		// is visible.
		FlurryAgent.onStartSession(this, Data.FLURRY_API_KEY);
		
	}
	  
	@Override
	protected void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
