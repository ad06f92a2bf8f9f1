/*
 * Checks the deal list: its rows, the deal codes shown by the get-deal button, redeeming, the
 * distance rule, and how deal records are parsed. openDeals places the device, opens a DealDetail,
 * taps its description and builds the started list screen, and the list field keeps that screen's
 * ListView for the helpers. Rows come straight from the adapter, so a test can tap a row's button
 * and read that row's text back. Redeem replies come through alerts and finish only after pending
 * tasks are run.
 */
package rain.findperk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rain.findperk.DealDetailTest.BISTRO;
import static rain.findperk.DealDetailTest.GYM;
import static rain.findperk.DealDetailTest.MARKET;
import static rain.findperk.DealDetailTest.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import rain.Deal.DealDetail;
import rain.Deal.DealListItemBase;
import rain.Deal.Deal_listing;

@RunWith(RobolectricTestRunner.class)
public class DealCodesTest {
	/**
	 * Set by show and by the listing test; every row helper reads it.
	 */
	private ListView list;

	@Before
	public void signedIn() throws Exception {
		TestSupport.signIn("i5-codes@mail.example");
	}

	/** Opens the place's deal list from the deal description of its DealDetail, the device miles north of it. */
	private void openDeals(String[] place, double lat, double lng, double miles) {
		TestSupport.setLocation(lat + miles * CheckinTest.MILE, lng);
		DealDetail detail = DealDetailTest.open(place);
		detail.findViewById(R.id.dealdetail_descr).performClick();
		// The started Intent carries the deal records, so the list screen is built from it as
		// DealDetail would start it.
		show(shadowOf(detail).getNextStartedActivity());
	}

	private void show(Intent deals) {
		list = Robolectric.buildActivity(DealListItemBase.class, deals).setup().get().findViewById(R.id.MyListView);
	}

	private View row(int i) {
		// Each call builds a new row with no recycled view, so a test must keep the returned row
		// to read what a click changed on it.
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private String getDeal(int i) {
		View row = row(i);
		row.findViewById(R.id.getdeal_btn).performClick();
		// The button's text after the click is the result: the code text inside range, and empty
		// when the user is away.
		return text(row, R.id.getdeal_btn);
	}

	@Test
	public void getDealAtThePlaceShowsTheCodeAndRedeemsIt() {
		// 0.15 miles north gets the code, while 0.16 in the next test is refused for this place.
		openDeals(BISTRO, 40.7584, -73.9851, 0.15);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Free Dessert", text(row(0), R.id.ItemTitle));
		assertEquals("Expire Date:06/30/2030", text(row(1), R.id.getdeal_expire_date));
		assertEquals("Deal code:SWEET11", getDeal(0));
		assertEquals("Redeem the deal by showing the message to the merchant:\n\nFree Dessert\n\t Deal Code:SWEET11", message());
		// Idling first lets the dialog finish showing before its positive button is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		DealDetailTest.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After one task the redeem dialog is still the newest alert; finishing the tasks then
		// brings the thank-you reply.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertTrue(message().startsWith("Redeem the deal"));
		TestSupport.finishAsyncTasks();
		assertTrue(message().startsWith("Hope you had a pleasant experience."));
		// Redeeming the same deal a second time gets the server's error reply.
		getDeal(0);
		DealDetailTest.click(DialogInterface.BUTTON_POSITIVE);
		TestSupport.finishAsyncTasks();
		assertEquals("Unable to redeem deal on server. Internal error.", message());
	}

	@Test
	public void getDealAwayFromThePlace() {
		openDeals(BISTRO, 40.7584, -73.9851, 0.16);
		assertEquals("", getDeal(1));
		assertEquals("You are away from the business.\nThe deal can be redeemed only at the merchant's location.", message());

		// The Market still hands out its code at 0.16 miles, where the Bistro refused.
		openDeals(MARKET, 40.7572, -73.9862, 0.16);
		assertEquals("Deal code:FRUIT31", getDeal(0));
	}

	@Test
	public void dealListingSharesAndRedeemsTheTappedDeal() throws Exception {
		String key = TestSupport.signIn("i17-listing@mail.example");
		TestSupport.setLocation(40.7584 + 0.15 * CheckinTest.MILE, -73.9851);
		DealDetail detail = DealDetailTest.open(BISTRO);
		detail.findViewById(R.id.dealdetail_descr).performClick();
		// The same extras are sent to Deal_listing by changing only the target class.
		Intent deals = shadowOf(detail).getNextStartedActivity().setClass(detail, Deal_listing.class);
		Deal_listing screen = Robolectric.buildActivity(Deal_listing.class, deals).setup().get();
		list = screen.findViewById(R.id.MyListView);
		shadowOf(list).populateItems();
		assertEquals(2, list.getChildCount());
		assertEquals("Free Dessert", text(list.getChildAt(0), R.id.ItemTitle));

		list.getChildAt(0).findViewById(R.id.share_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_email).performClick();
		String email = shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(email, email.contains("Times Square Bistro,New York:Free Dessert\n Expires 12/31/2030"));

		AlertDialog shown = DealDetailTest.alert();
		list.getChildAt(0).findViewById(R.id.getdeal_btn).performClick();
		// The get-deal tap on this screen opens no new alert before the redeem request, so the
		// newest dialog is still the one from before.
		assertSame(shown, DealDetailTest.alert());
		TestSupport.finishAsyncTasks();
		assertTrue(message().startsWith("Hope you had a pleasant experience."));
		String info = DealDetailTest.post(key, "i17-listing@mail.example", "resturantdetails", BISTRO, "searchType", "phone",
				"phoneNumber", BISTRO[1]).getString("restaurantDealInfo");
		// Records are joined by ## and fields by @@; after the redeem the server lists the dessert
		// deal with SHOW DEAL CODE and the next record with SHOW DEAL BUTTON.
		assertTrue(info, info.matches("Free Dessert@@[^#]*SHOW DEAL CODE##[^#]*SHOW DEAL BUTTON"));
	}

	@Test
	public void dealRecordsSplitOnHashesAndAtSigns() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DealListItemBase.class);
		i.putExtra("tab_icon_status", "one");
		// Three records: one with a SHOW DEAL CODE status shows its code, one without a status
		// leaves the button empty, and a single field falls back to Unknown title and expiry.
		i.putExtra("dealdetails_list", "A@@a@@1/1/2030@@C1@@1@@SHOW DEAL CODE##B@@b@@2/2/2030@@C2@@2##short");
		show(i);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Deal Code:C1", text(row(0), R.id.getdeal_btn));
		assertEquals("b", text(row(1), R.id.ItemText));
		assertEquals("", text(row(1), R.id.getdeal_btn));
		assertEquals("Unknown", text(row(2), R.id.ItemTitle));
		assertEquals("Expire Date:Unknown", text(row(2), R.id.getdeal_expire_date));
	}

	@Test
	public void placeWithoutDealsListsOneUnknownRecord() {
		// A place with no deals still lists one record, filled with Unknown.
		openDeals(GYM, 40.7566, -73.9840, 0);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Unknown", text(row(0), R.id.ItemTitle));
	}
}
