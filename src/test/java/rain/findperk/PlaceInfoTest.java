/*
 * Checks the information screen for a place without perks. open signs in and starts it with the
 * extras a plain row in the nearby list supplies, then drains the detail fetch. Details sit on two
 * cards that the dot buttons and horizontal swipes switch between, with the active dot drawn
 * green. Other tests cover the call, map, web and mail actions, a place without a web address or
 * reviews, a failed lookup, and the reviews list leading to one review's full text.
 */
package rain.findperk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import rain.Nearby.Categories.NearbyCategories;
import rain.Nearby.CustomList.NearbyActivityViewOne;
import rain.Nearby.CustomList.NearbyReview;
import rain.Nearby.CustomList.NearbyReviewDetails;

/** A plain place's info screen, its reviews and a review's full text. */
@RunWith(RobolectricTestRunner.class)
public class PlaceInfoTest {
	/** Opens the screen with the extras Nearby gives a plain place's row. */
	private NearbyActivityViewOne open(String id, String name, String phone, String cuisine) throws Exception {
		// The sign-in comes first so the fetch started during setup has a signed-in account.
		TestSupport.signIn("i4-place@mail.example");
		// The address and city extras feed the navigation query, which is why "1 Test Street New
		// York" appears in the map intent below.
		Intent intent = new Intent().putExtra("restname", name).putExtra("address1", "1 Test Street")
				.putExtra("rescity", "New York").putExtra("resphone", phone).putExtra("custype", cuisine)
				.putExtra("restaurantId", id).putExtra("tab_icon_status", "four");
		NearbyActivityViewOne screen = Robolectric.buildActivity(NearbyActivityViewOne.class, intent).setup().get();
		TestSupport.finishAsyncTasks();
		return screen;
	}

	private static String text(NearbyActivityViewOne screen, int id) {
		return NearbyTest.text(screen.getWindow().getDecorView(), id);
	}

	/**
	 * Returns the resource the dot's drawable was created from, so the active dot is told apart by
	 * resource id.
	 */
	private static int dot(NearbyActivityViewOne screen, int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void swipe(NearbyActivityViewOne screen, float fromX, float toX) {
		// All three events share a down time from the uptime clock and are 50 ms apart, a quick
		// horizontal fling along y 300.
		long t = SystemClock.uptimeMillis();
		screen.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		screen.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		screen.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	@Test
	public void detailsOnTwoCardsSwitchedByDotsAndSwipes() throws Exception {
		NearbyActivityViewOne screen = open("502", "Hudson Noodle House", "2125550202", "Chinese, Noodles");
		View first = screen.findViewById(R.id.Nearby_first), second = screen.findViewById(R.id.Nearby_Second);
		assertEquals("Hudson Noodle House", text(screen, R.id.N_address_name));
		assertEquals(" (212) 555-0202", text(screen, R.id.N_phoneview));
		// The hours text is shortened and ends with two dots.
		assertEquals("Open Hours : Mon-Sat 11:00 AM - 10:00..", text(screen, R.id.N_hours));
		assertEquals("CuisineType : Chinese, Noodles", text(screen, R.id.N_cousine));
		assertEquals(View.VISIBLE, first.getVisibility());
		screen.findViewById(R.id.N_imageb).performClick();
		assertEquals(View.VISIBLE, second.getVisibility());
		assertEquals(View.GONE, first.getVisibility());
		assertEquals(R.drawable.check_green, dot(screen, R.id.N_imageb));
		screen.findViewById(R.id.N_imagea).performClick();
		assertEquals(View.VISIBLE, first.getVisibility());
		assertEquals(R.drawable.check_green, dot(screen, R.id.N_imagea));
		// A leftward swipe from 400 to 50 shows the second card, and the reverse swipe brings back
		// the first; the green dot moves each time.
		swipe(screen, 400, 50);
		assertEquals(View.VISIBLE, second.getVisibility());
		assertEquals(R.drawable.check_green, dot(screen, R.id.N_imageb));
		swipe(screen, 50, 400);
		assertEquals(View.VISIBLE, first.getVisibility());
		assertEquals(R.drawable.check_green, dot(screen, R.id.N_imagea));
	}

	@Test
	public void callMapWebAndContactSales() throws Exception {
		NearbyActivityViewOne screen = open("501", "Corner Deli", "2125550201", "Deli, Sandwiches");
		screen.findViewById(R.id.N_phoneview).performClick();
		// Tapping the phone first asks for confirmation. The call intent exists only after the
		// positive button is clicked and the main looper has run what it posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:2125550201", call.getDataString());
		screen.findViewById(R.id.map_button).performClick();
		Intent map = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.google.android.apps.maps", map.getComponent().getPackageName());
		// Spaces in the address are percent-encoded in the navigation query.
		assertEquals("google.navigation:q=1%20Test%20Street%20New%20York", map.getDataString());
		screen.findViewById(R.id.web_address).performClick();
		assertEquals("https://cornerdeli.example/", shadowOf(screen).getNextStartedActivity().getDataString());
		screen.findViewById(R.id.contactus).performClick();
		Intent mail = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("I can signup Corner Deli to Rewardly", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The nearby tab on this screen opens the category list.
		screen.findViewById(R.id.nearbydetail_nearby).performClick();
		assertEquals(NearbyCategories.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void placeWithoutWebAddressOrReviews() throws Exception {
		NearbyActivityViewOne screen = open("505", "Harlem Soul Kitchen", "2125550205", "Soul Food");
		// This place has no hours, web address or reviews: hours read "Not Available", the review
		// button is hidden, and the web button alerts instead of opening a page.
		assertEquals("Not Available", text(screen, R.id.N_hours));
		assertEquals(View.GONE, screen.findViewById(R.id.nearby_review).getVisibility());
		screen.findViewById(R.id.web_address).performClick();
		assertEquals("Currently Unavailable", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void failedLoadLeavesHoursAndWebAddressUnavailable() throws Exception {
		// An unknown id makes the lookup fail with an alert.
		NearbyActivityViewOne screen = open("599", "Closed Cafe", "2125550299", "Coffee");
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Business not found", shadowOf(failed).getMessage());
		// Back closes the alert and leaves the screen open.
		failed.onBackPressed();
		// With the alert gone, the second card shows the fallback hours and the web button still
		// alerts, so the screen stays usable without loaded details.
		screen.findViewById(R.id.N_imageb).performClick();
		assertEquals("Not Available", text(screen, R.id.N_hours));
		screen.findViewById(R.id.web_address).performClick();
		assertEquals("Currently Unavailable", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void reviewsOpenTheirFullText() throws Exception {
		NearbyActivityViewOne screen = open("501", "Corner Deli", "2125550201", "Deli, Sandwiches");
		screen.findViewById(R.id.nearby_review).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		ActivityController<NearbyReview> opening = Robolectric.buildActivity(NearbyReview.class, next).create();
		NearbyReview reviews = opening.get();
		ListView list = (ListView) reviews.findViewById(R.id.nearby_review_list);
		// The reviews are fetched off the UI thread, so creating the screen does not wait for them.
		assertEquals(null, list.getAdapter());
		// The rest of the lifecycle is driven by hand so the null adapter can be checked between
		// create and the fetch.
		opening.start().postCreate(null).resume().visible();
		TestSupport.finishAsyncTasks();
		assertEquals(2, list.getAdapter().getCount());
		View row = NearbyTest.row(list, 1);
		assertEquals("Busy at noon", NearbyTest.text(row, R.id.review_title));
		assertEquals("Cara", NearbyTest.text(row, R.id.review_author));
		// Clicking row 1 passes that review's full text on to the details screen.
		Intent full = NearbyTest.click(reviews, list, 1);
		NearbyReviewDetails details = Robolectric.buildActivity(NearbyReviewDetails.class, full).setup().get();
		assertEquals("Good food but a long line at lunch.", NearbyTest.text(details.getWindow().getDecorView(), R.id.nearby_review_text));
		details.findViewById(R.id.back_nearby_text).performClick();
		assertTrue(details.isFinishing());
		// With the tab status extra removed, the details screen must still show the same text.
		full.removeExtra("tab_icon_status");
		details = Robolectric.buildActivity(NearbyReviewDetails.class, full).setup().get();
		assertEquals("Good food but a long line at lunch.", NearbyTest.text(details.getWindow().getDecorView(), R.id.nearby_review_text));
	}
}
