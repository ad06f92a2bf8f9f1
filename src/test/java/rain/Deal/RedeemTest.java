/*
 * Robolectric tests of redeeming, going from DealDetail through Redeem to
 * RedeemConfirmationActivity, for a stamp program and an amount program, plus the amount screen's
 * refusals. Each test signs in a new user and seeds rewards with earn, and some read the balance
 * back from resturantdetails afterwards. One test changes the default time zone, so the zone field
 * and restoreZone put it back after every test.
 */
package rain.Deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rain.Deal.DealScreens.*;
import static rain.findperk.DealDetailTest.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rain.findperk.R;
import rain.findperk.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class RedeemTest {
	/**
	 * Captured when each test instance is built, before any test changes the zone.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	private static String text(RedeemConfirmationActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void stampRewardIsRedeemedAndConfirmed() throws Exception {
		signIn("i6-stamps@mail.example");
		earn(email, BEAN, 8, "4.50");
		DealDetail detail = open(BEAN);
		detail.findViewById(R.id.stamp_redeem).performClick();
		press(YES);
		Redeem redeem = next(detail, Redeem.class);
		// A stamp redeem has no amount to type, so the field is hidden.
		assertEquals(View.GONE, redeem.findViewById(R.id.MerchantAmount).getVisibility());
		// Redeem starts the confirmation screen only after its request finishes.
		TestSupport.finishAsyncTasks();
		RedeemConfirmationActivity done = next(redeem, RedeemConfirmationActivity.class);
		assertEquals("Broadway Bean Coffee", text(done, R.id.MerchantName));
		assertEquals("Buy 8 coffees, get one free.", text(done, R.id.perkDetails));
		assertTrue(text(done, R.id.code).matches("\\d{6}"));
		// After the redeem, the stamp balance is back to 0.
		assertEquals("0", post("resturantdetails", BEAN, "searchType", "phone", "phoneNumber", BEAN[1]).getString("myRewards"));
	}

	@Test
	public void typedAmountIsRedeemedAndConfirmed() throws Exception {
		// A zone where it is now 15:00 or 16:00, which a 12-hour clock shows as 03 or 04 PM.
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Worked example: with utcHour 9, (15 - 9 + 36) % 24 - 12 gives 6, so UTC+6, where it is
		// 15:00. With utcHour 2, the same formula gives UTC-11, again 15:00. The +36 keeps the
		// dividend positive for every hour from 0 to 23, and the offsets stay between -12 and +11.
		TimeZone.setDefault(new SimpleTimeZone(((15 - utcHour + 36) % 24 - 12) * 3600000, "afternoon"));
		signIn("i6-amount@mail.example");
		earn(email, BISTRO, 1, "300");
		DealDetail detail = open(BISTRO);
		detail.findViewById(R.id.progress_redeem_bar).performClick();
		press(YES);
		Redeem redeem = next(detail, Redeem.class);
		((EditText) redeem.findViewById(R.id.MerchantAmount)).setText("20");
		// Calls the layout's click handler directly; the view argument is not needed for this
		// call.
		redeem.redeem_done(null);
		// Nothing starts before the request runs; the confirmation screen appears only once the
		// async task finishes.
		assertNull(shadowOf(redeem).getNextStartedActivity());
		TestSupport.finishAsyncTasks();
		RedeemConfirmationActivity done = next(redeem, RedeemConfirmationActivity.class);
		assertEquals(View.VISIBLE, done.findViewById(R.id.AmountRedeemedLayout).getVisibility());
		assertEquals(View.GONE, done.findViewById(R.id.StampRewardLayout).getVisibility());
		// The confirmation shows the amount with a space after the dollar sign.
		assertEquals("$ 20", text(done, R.id.AmountRedeemed));
		assertTrue(text(done, R.id.code).matches("\\d{6}"));
		// Expects day, month word, four-digit year and a 03 or 04 PM time. The first argument
		// prints the actual text if the match fails.
		assertTrue(text(done, R.id.timeStamp), text(done, R.id.timeStamp).matches("\\d+ \\S+ \\d{4} 0[34]:\\d\\d PM"));
	}

	private Redeem amountScreen() {
		// Builds Redeem directly with the extras DealDetail would pass, skipping the confirm
		// alert.
		Intent intent = new Intent().putExtra("status", "1").putExtra("merchantId", "M1").putExtra("branchId", "B1")
				.putExtra("gal_restaurantName", BISTRO[0]).putExtra("tab_icon_status", "one");
		return Robolectric.buildActivity(Redeem.class, intent).setup().get();
	}

	@Test
	public void amountAboveBalanceShowsServerMessage() throws Exception {
		signIn("i6-short@mail.example");
		// An earn of 100 at BISTRO leaves a $10.00 balance, as the expected message shows, so
		// 12.50 is more than the balance.
		earn(email, BISTRO, 1, "100");
		Redeem redeem = amountScreen();
		((EditText) redeem.findViewById(R.id.MerchantAmount)).setText("12.50");
		redeem.redeem_done(null);
		TestSupport.finishAsyncTasks();
		assertEquals("Not enough rewards for $12.50: your balance is $10.00", message());
		assertNull(shadowOf(redeem).getNextStartedActivity());
	}

	@Test
	public void emptyOrNonNumericAmountIsRefused() throws Exception {
		signIn("i6-refused@mail.example");
		earn(email, BISTRO, 1, "300");
		Redeem redeem = amountScreen();
		EditText amount = redeem.findViewById(R.id.MerchantAmount);
		// An empty field, a word, and a comma decimal are all refused with the same message,
		// before any request is sent.
		for (String typed : new String[] { "", "ten", "1,5" }) {
			amount.setText(typed);
			redeem.redeem_done(null);
			assertEquals("Fields Cannot be Empty", message());
		}
		assertNull(shadowOf(redeem).getNextStartedActivity());
		// The balance from the earn of 300 is unchanged, so no refused amount reached the server.
		assertEquals("30.00", post("resturantdetails", BISTRO, "searchType", "phone", "phoneNumber", BISTRO[1]).getString("myRewards"));
	}
}
