package rain.Deal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import rain.findperk.TestSupport;
import rain.findperk.common.HttpClentHelper;

/** Steps the issue-6 tests share: a signed-in user at the seed spot, the server, DealDetail of a seed merchant. */
final class DealScreens {
	/** Seed merchants: name, address, phone, merchantId, branchId. */
	static final String[] BISTRO = { "Times Square Bistro", "1501 Broadway", "212-555-0101", "M1", "B1" };
	static final String[] BEAN = { "Broadway Bean Coffee", "1560 Broadway", "212-555-0102", "M2", "B2" };
	static final String[] MARKET = { "Midtown Fresh Market", "250 W 43rd St", "212-555-0103", "M3", "B3" };

	static String email, key;

	private DealScreens() {
	}

	/** Signs in a new user standing at the seed spot. */
	static void signIn(String user) throws Exception {
		email = user;
		key = TestSupport.signIn(user);
		TestSupport.setLocation(TestSupport.LAT, TestSupport.LNG);
	}

	/** Posts a request as the signed-in user, as the app does. */
	static JSONObject post(String path, String[] place, Object... keyValues) throws Exception {
		JSONObject q = new JSONObject().put("username", email).put("authKey", key).put("merchantId", place[3])
				.put("branchId", place[4]);
		for (int i = 0; i < keyValues.length; i += 2)
			q.put((String) keyValues[i], keyValues[i + 1]);
		return new HttpClentHelper().SendHttpPost("https://www.service.example/mobile/mobileRestaurant/" + path, q);
	}

	static String checkIn(String[] place) throws Exception {
		return post("checkIn", place).getString("checkinId");
	}

	/** Check-ins with receipts of amount, each earning the place's reward. */
	static void earn(String[] place, int receipts, String amount) throws Exception {
		for (int i = 0; i < receipts; i++)
			post("submitReceipt", place, "checkinId", checkIn(place), "receiptAmt", amount, "fileData", "AQID");
	}

	static Intent detailIntent(String[] place) {
		return new Intent().putExtra("deal_restaurantName", place[0]).putExtra("deal_restaurantAddressline1", place[1])
				.putExtra("deal_restaurantCity", "New York").putExtra("deal_restaurantState", "NY")
				.putExtra("deal_restaurantPhone", place[2]).putExtra("deal_merchantId", place[3])
				.putExtra("deal_deal_branchId", place[4]).putExtra("tab_icon_status", "one");
	}

	/** DealDetail of the place, with its details fetched. */
	static DealDetail detail(String[] place) {
		DealDetail screen = Robolectric.buildActivity(DealDetail.class, detailIntent(place)).setup().get();
		TestSupport.finishAsyncTasks();
		return screen;
	}

	/** Starts the Activity that screen started last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity screen, Class<T> type) {
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String alertText() {
		return shadowOf(alert()).getMessage().toString();
	}

	static void press(int button) {
		alert().getButton(button).performClick();
		TestSupport.finishAsyncTasks();
	}

	static final int YES = DialogInterface.BUTTON_POSITIVE;
}
