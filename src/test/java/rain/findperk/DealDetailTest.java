/*
 * Checks what DealDetail shows for each kind of place: percentage cards, stamp cards, places with
 * no card, the second info page, and the web, call and map links. It also holds the place table
 * and helpers that the other tests import. open builds the screen with the extras the lists send
 * and finishes its tasks; post and earn send requests straight to the server to set up check-ins
 * and receipts. Views are read through their visibility, their text or the resource id their
 * drawable came from, and alerts through the newest ShadowAlertDialog.
 */
package rain.findperk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import rain.Deal.DealDetail;
import rain.findperk.common.HttpClientHelper;

@RunWith(RobolectricTestRunner.class)
public class DealDetailTest {
	/**
	 * Each entry is name, phone, merchant id and branch id, in the order open and post read them
	 * by index.
	 */
	public static final String[] BISTRO = { "Times Square Bistro", "2125550101", "M1", "B1" },
			BEAN = { "Broadway Bean Coffee", "2125550102", "M2", "B2" },
			MARKET = { "Midtown Fresh Market", "2125550103", "M3", "B3" },
			SPA = { "Glow Day Spa", "2125550104", "M4", "B4" }, GYM = { "Iron Works Gym", "2125550105", "M5", "B5" },
			DEMO = { "Demo Restaurant", "2125550106", "M6", "B6" };

	@Before
	public void atSeedSpot() {
		// Every test starts at the seed spot, so a location moved by one test never carries into
		// the next.
		TestSupport.setLocation(TestSupport.LAT, TestSupport.LNG);
	}

	/** Opens the place's DealDetail with the extras the lists send, and waits for its details. */
	public static DealDetail open(String[] place) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DealDetail.class);
		i.putExtra("deal_restaurantName", place[0]);
		i.putExtra("deal_restaurantAddressline1", "1 Broadway");
		i.putExtra("deal_restaurantCity", "New York");
		i.putExtra("deal_restaurantPhone", place[1]);
		i.putExtra("deal_merchantId", place[2]);
		i.putExtra("deal_deal_branchId", place[3]);
		// The list screens send this tab marker with the place extras.
		i.putExtra("tab_icon_status", "one");
		DealDetail screen = Robolectric.buildActivity(DealDetail.class, i).setup().get();
		// Details load in a task, so the screen is returned only after pending tasks finish.
		TestSupport.finishAsyncTasks();
		return screen;
	}

	/** Sends a request for the signed-in user straight to the server, as another device would. */
	public static JSONObject post(String key, String email, String path, String[] place, String... pairs) throws Exception {
		JSONObject q = new JSONObject().put("username", email).put("authKey", key).put("merchantId", place[2])
				.put("branchId", place[3]);
		// pairs alternate key and value; an odd count throws ArrayIndexOutOfBoundsException when
		// pairs[i + 1] is read.
		for (int i = 0; i < pairs.length; i += 2)
			q.put(pairs[i], pairs[i + 1]);
		return new HttpClientHelper().SendHttpPost("https://www.service.example/mobile/mobileRestaurant/" + path, q);
	}

	/** Checks the user in at the place times times, each followed by a receipt of amount unless it is null. */
	public static void earn(String email, String[] place, int times, String amount) throws Exception {
		String key = TestSupport.signIn(email);
		for (int i = 0; i < times; i++) {
			// Each check-in returns a checkinId, and the receipt must name it to count toward that
			// visit.
			String id = post(key, email, "checkIn", place).getString("checkinId");
			if (amount != null)
				post(key, email, "submitReceipt", place, "checkinId", id, "receiptAmt", amount, "fileData", "aGk=");
		}
	}

	static String text(DealDetail s, int id) {
		return ((TextView) s.findViewById(id)).getText().toString();
	}

	static int shown(DealDetail s, int id) {
		return s.findViewById(id).getVisibility();
	}

	static int image(DealDetail s, int id) {
		// getCreatedFromResId gives the resource id the drawable was loaded from, so tests compare
		// it with R.drawable ids.
		return shadowOf(((ImageView) s.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	public static AlertDialog alert() {
		// Holds only the newest alert, or null when none has been shown.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void click(int button) {
		alert().getButton(button).performClick();
		// Idling runs the work the click posted to the main looper, such as starting the next
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String message() {
		return shadowOf(alert()).getMessage().toString();
	}

	@Test
	public void percentageCardShowsAmountLogoAndRedeemBar() throws Exception {
		// A receipt of 250 shows as $25.00, and at or above the $20 threshold the redeem bar
		// replaces the progress bar.
		earn("i5-cards@mail.example", BISTRO, 1, "250");
		DealDetail s = open(BISTRO);
		assertEquals(View.VISIBLE, shown(s, R.id.detail));
		assertEquals("Earn 10% back on every receipt. Redeem from $20.", text(s, R.id.title_desc));
		assertEquals("$25.00", text(s, R.id.dealdetail_price));
		assertEquals("10%", text(s, R.id.deal_percentage_text));
		assertEquals(View.VISIBLE, shown(s, R.id.progress_redeem_bar));
		assertEquals(View.GONE, shown(s, R.id.progress_bar));
		assertEquals(View.GONE, shown(s, R.id.detail_layout_relative2));
		assertEquals(View.VISIBLE, shown(s, R.id.dealdetail_check_button));
		assertEquals(View.GONE, shown(s, R.id.qrcode_checkin_button));
		assertEquals("Free Dessert", text(s, R.id.dealdetail_descr));
		assertNotNull(((ImageView) s.findViewById(R.id.Dynamic_icon)).getDrawable());
	}

	@Test
	public void progressBarFillsOneStepPerTwentyFifthOfTheRedeemAmount() throws Exception {
		// The test name gives one step per 1/25 of $20, which is $0.80, so $5.00 / $0.80 = 6.25
		// and the bar shows step 6.
		earn("i5-progress@mail.example", BISTRO, 1, "50");
		DealDetail s = open(BISTRO);
		assertEquals("$5.00", text(s, R.id.dealdetail_price));
		assertEquals("$20", text(s, R.id.deal_text_2));
		assertEquals(R.drawable.progress_bar_6, image(s, R.id.progress_bar));
		assertEquals(View.GONE, shown(s, R.id.progress_redeem_bar));
	}

	@Test
	public void stampCardsShowTheirStamps() throws Exception {
		// Eight check-ins with receipts fill the eight-stamp card of the Bean, so its redeem
		// button becomes clickable.
		earn("i5-stamps@mail.example", BEAN, 8, "5");
		// Three check-ins without receipts still stamp three rounds of the ten on the Market's
		// card.
		earn("i5-stamps@mail.example", MARKET, 3, null);
		DealDetail s = open(BEAN);
		assertEquals(View.VISIBLE, shown(s, R.id.image_round8));
		assertEquals(View.GONE, shown(s, R.id.image_round9));
		assertEquals(R.drawable.stamp_check, image(s, R.id.image_round8));
		assertTrue(s.findViewById(R.id.stamp_redeem).isClickable());
		assertEquals(View.GONE, shown(s, R.id.toggle_relative));
		assertEquals(View.VISIBLE, shown(s, R.id.dealdetail_check_button));
		assertNull(((ImageView) s.findViewById(R.id.Dynamic_icon)).getDrawable());

		s = open(MARKET);
		assertEquals(View.VISIBLE, shown(s, R.id.image_round10));
		assertEquals(R.drawable.stamp_check, image(s, R.id.image_round3));
		assertEquals(R.drawable.stamp_uncheck, image(s, R.id.image_round4));
		assertFalse(s.findViewById(R.id.stamp_redeem).isClickable());
		assertEquals(View.VISIBLE, shown(s, R.id.qrcode_checkin_button));
		assertEquals(View.GONE, shown(s, R.id.dealdetail_check_button));
	}

	@Test
	public void dealsOnlyAndPlainPlacesShowNoCard() throws Exception {
		TestSupport.signIn("i5-detail@mail.example");
		// Neither the deals-only place nor the plain place shows a card, and both offer only the
		// empty check-in button.
		for (String[] place : new String[][] { SPA, GYM }) {
			DealDetail s = open(place);
			for (int id : new int[] { R.id.detail_layout_relative2, R.id.toggle_relative, R.id.stamp_redeem,
					R.id.dealdetail_check_button, R.id.qrcode_checkin_button })
				assertEquals(View.GONE, shown(s, id));
			assertEquals(View.VISIBLE, shown(s, R.id.dealdetail_empty_checkin_btn));
		}
	}

	@Test
	public void secondPageByDotOrSwipe() throws Exception {
		TestSupport.signIn("i5-detail@mail.example");
		DealDetail s = open(BISTRO);
		// The second dot switches pages and turns green.
		s.findViewById(R.id.dealdetail_check2).performClick();
		assertEquals(View.VISIBLE, shown(s, R.id.Deal_Second));
		assertEquals(View.GONE, shown(s, R.id.Deal_first));
		assertEquals("Hours : Mon-Sun 11:00 AM - 11:00 PM", text(s, R.id.Deal_hours));
		assertEquals("Type : American, Bistro", text(s, R.id.Deal_cousine));
		assertEquals(R.drawable.check_green, image(s, R.id.dealdetail_check2));
		s.findViewById(R.id.dealdetail_check1).performClick();
		assertEquals(View.VISIBLE, shown(s, R.id.Deal_first));

		long t = SystemClock.uptimeMillis();
		// A leftward swipe of 300 pixels over 40 ms turns to the second page, the same as tapping
		// its dot.
		s.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
		s.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 100, 0));
		s.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals(View.VISIBLE, shown(s, R.id.Deal_Second));
		assertEquals(R.drawable.check_green, image(s, R.id.dealdetail_check2));
		assertEquals(R.drawable.check_mask, image(s, R.id.dealdetail_check1));
	}

	@Test
	public void webAddressCallAndMap() throws Exception {
		TestSupport.signIn("i5-detail@mail.example");
		DealDetail s = open(BISTRO);
		s.findViewById(R.id.Deal_web_address).performClick();
		assertEquals("https://bistro.example/", shadowOf(s).getNextStartedActivity().getDataString());
		s.findViewById(R.id.dealdetail__phone).performClick();
		assertEquals("Are you sure you want to call ?", message());
		// The call starts only after the confirmation is accepted, and it dials the place's phone
		// number.
		click(DialogInterface.BUTTON_POSITIVE);
		Intent call = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:2125550101", call.getDataString());
		s.findViewById(R.id.dealdetail_map).performClick();
		// The map query uses the place's coordinates and name.
		assertEquals("geo:0,0?q=40.7584,-73.9851(Times Square Bistro)", shadowOf(s).getNextStartedActivity().getDataString());

		s = open(GYM);
		s.findViewById(R.id.Deal_web_address).performClick();
		// A place without a web address shows a message instead of opening a link.
		assertEquals("Currently Unavailable", message());
	}
}
