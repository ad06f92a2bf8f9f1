/*
 * Drives the category list and the nearby results screen. open signs in, pins the location, starts
 * Nearby with a category extra, drains the fetch and stores the result list in the list field. The
 * static helpers read rows, headers and names through the adapter, and the other screen tests
 * reuse them. The tests cover the split into places with perks and other places under headers,
 * paging, refresh after a move or after opening offline, name filtering, and which screen each
 * kind of row opens.
 */
package rain.findperk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import rain.Deal.DealDetail;
import rain.Nearby.Categories.NearbyCategories;
import rain.Nearby.CustomList.NearbyActivityViewOne;
import rain.findperk.LoginSuccess.Nearby;

/** Categories and the nearby list, against the stub server, the device at the seed spot. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {
	/**
	 * The exact text of the row that stands in when no perk business is near, including its double
	 * space; the tests compare it as if it were a place name.
	 */
	static final String PLACEHOLDER = "Stay tuned for perks from participating businesses  near you.";

	/**
	 * Each call to open reassigns this, so after a second open it points at the newer screen's
	 * list; a test that needs an earlier list must copy it first.
	 */
	private ListView list;

	private Nearby open(String category) throws Exception {
		TestSupport.signIn("i4-nearby@mail.example");
		TestSupport.setLocation(TestSupport.LAT, TestSupport.LNG);
		Nearby screen = Robolectric.buildActivity(Nearby.class, new Intent().putExtra("categoryType", category)).setup().get();
		TestSupport.finishAsyncTasks();
		list = (ListView) screen.findViewById(R.id.NearbyList);
		return screen;
	}

	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The header a row shows above its data, or null. */
	static String header(ListView list, int i) {
		// Only the first row of a section shows its header; a hidden title is reported as null,
		// not as whatever text it still holds.
		TextView title = (TextView) row(list, i).findViewById(R.id.head_title);
		return title.getVisibility() == View.VISIBLE ? title.getText().toString() : null;
	}

	static String names(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			s.append(i > 0 ? ", " : "").append(text(row(list, i), R.id.N_name));
		return s.toString();
	}

	/**
	 * Searches every dialog shown so far in the test, not only the latest, so a later dialog
	 * cannot hide the alert.
	 */
	static boolean alertShown(String message) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && message.equals(shadowOf((AlertDialog) d).getMessage().toString()))
				return true;
		return false;
	}

	static Intent click(Activity screen, ListView list, int i) {
		// The built row is passed as the clicked view, and the id equals the position.
		list.performItemClick(row(list, i), i, i);
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void categoriesShowIconsAndOpenNearby() {
		NearbyCategories screen = Robolectric.buildActivity(NearbyCategories.class).setup().get();
		ListView categories = screen.getListView();
		// There are 19 categories; position 2 is checked for its text, its icon resource and the
		// extra it passes on.
		assertEquals(19, categories.getAdapter().getCount());
		View coffee = row(categories, 2);
		assertEquals("Coffee & Tea Shops", text(coffee, R.id.category_text));
		assertEquals(R.drawable.coffee_logo,
				shadowOf(((ImageView) coffee.findViewById(R.id.category_icon)).getDrawable()).getCreatedFromResId());
		Intent next = click(screen, categories, 2);
		assertEquals(Nearby.class.getName(), next.getComponent().getClassName());
		assertEquals("Coffee & Tea Shops", next.getStringExtra("categoryType"));
	}

	@Test
	public void merchantsFirstUnderTheirHeaders() throws Exception {
		open("Restaurants");
		// Businesses with perks come first and the other places follow; the perk section has two
		// rows here, so the second header falls on row 2.
		assertEquals("Times Square Bistro, Demo Restaurant, Corner Deli, Hudson Noodle House, Harlem Soul Kitchen",
				names(list));
		assertEquals("Businesses With Perks", header(list, 0));
		assertEquals(null, header(list, 1));
		assertEquals("Other Businesses", header(list, 2));
		assertEquals(null, header(list, 3));
		// Distance is shown in miles with two decimals.
		assertEquals("0.03 Miles", text(row(list, 0), R.id.distance));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.nearby_deal_image).getVisibility());
	}

	@Test
	public void placeholderRowWhenNoMerchantIsNear() throws Exception {
		open("Shopping");
		// With no perk business near, the placeholder takes the perk section's place, so both
		// headers still show.
		assertEquals(PLACEHOLDER + ", Page Turner Books", names(list));
		assertEquals("Businesses With Perks", header(list, 0));
		assertEquals("Other Businesses", header(list, 1));
		// The placeholder hides its empty lines; its row, reused for the next place, shows them.
		View recycled = list.getAdapter().getView(1, row(list, 0), list);
		assertEquals("Page Turner Books", text(recycled, R.id.N_name));
		for (int id : new int[] { R.id.N_cityState, R.id.N_phone, R.id.distance, R.id.cousinetype })
			assertEquals(View.VISIBLE, recycled.findViewById(id).getVisibility());
	}

	@Test
	public void otherBusinessesHeaderOnlyWithPlainPlaces() throws Exception {
		open("Coffee & Tea Shops");
		assertEquals("Broadway Bean Coffee", names(list));
		assertEquals("Businesses With Perks", header(list, 0));
	}

	@Test
	public void plainPlaceOpensPlaceInfoAndMerchantOpensDeal() throws Exception {
		Nearby screen = open("Restaurants");
		// Row 3 is a plain place and opens the info screen with its id and name; row 0 is a
		// merchant and opens the deal detail with merchant and branch ids.
		Intent info = click(screen, list, 3);
		assertEquals(NearbyActivityViewOne.class.getName(), info.getComponent().getClassName());
		assertEquals("502", info.getStringExtra("restaurantId"));
		assertEquals("Hudson Noodle House", info.getStringExtra("restname"));
		Intent deal = click(screen, list, 0);
		assertEquals(DealDetail.class.getName(), deal.getComponent().getClassName());
		assertEquals("M1", deal.getStringExtra("deal_merchantId"));
		assertEquals("B1", deal.getStringExtra("deal_deal_branchId"));
		// Opening a deal also finishes the nearby list.
		assertTrue(screen.isFinishing());
		DealDetail detail = Robolectric.buildActivity(DealDetail.class, deal).setup().get();
		// The phone is shown with a leading space and the area code in parentheses.
		assertEquals(" (212) 555-0101", text(detail.getWindow().getDecorView(), R.id.dealdetail__phone));
	}

	@Test
	public void listOnTheBackStackOpensItsOwnRow() throws Exception {
		Nearby first = open("Restaurants");
		ListView firstList = list;
		open("Coffee & Tea Shops");
		// A click on the first screen's list, after a second screen was opened, must still yield
		// that first list's row 3.
		assertEquals("Hudson Noodle House", click(first, firstList, 3).getStringExtra("restname"));
	}

	@Test
	public void nextAndPreviousPages() throws Exception {
		Nearby screen = open("All");
		// The first page of all places has ten rows. Next fetches the second page, a placeholder
		// plus one place. Previous returns to the first page, and previous on the first page
		// finishes the screen.
		assertEquals(10, list.getAdapter().getCount());
		screen.findViewById(R.id.nearby_next).performClick();
		TestSupport.finishAsyncTasks();
		assertEquals(PLACEHOLDER + ", Harlem Soul Kitchen", names(list));
		screen.findViewById(R.id.nearby_previous).performClick();
		TestSupport.finishAsyncTasks();
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("Times Square Bistro", text(row(list, 0), R.id.N_name));
		screen.findViewById(R.id.nearby_previous).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void refreshReadsTheNewLocation() throws Exception {
		Nearby screen = open("Restaurants");
		// Refreshing at the new point refetches the list; the place at that point is 0.00 miles
		// away.
		TestSupport.setLocation(40.81, -73.95);
		screen.findViewById(R.id.nearby_refresh).performClick();
		TestSupport.finishAsyncTasks();
		assertEquals("Harlem Soul Kitchen", text(row(list, 2), R.id.N_name));
		assertEquals("0.00 Miles", text(row(list, 2), R.id.distance));
		LocationManager manager = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
		// With no last location from either provider, a refresh alerts and the list keeps its
		// earlier results.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		screen.findViewById(R.id.nearby_refresh).performClick();
		TestSupport.finishAsyncTasks();
		assertTrue(alertShown("Location not found"));
		assertEquals("Harlem Soul Kitchen", text(row(list, 2), R.id.N_name));
	}

	@Test
	public void refreshOnAScreenOpenedOfflineOpensItAgain() throws Exception {
		TestSupport.signIn("i4-nearby@mail.example");
		TestSupport.setLocation(TestSupport.LAT, TestSupport.LNG);
		// Opened offline, the screen only alerts. A later refresh starts a new Nearby with the
		// same category and finishes this one, and that new screen loads normally.
		TestSupport.setOnline(false);
		Intent opened = new Intent().putExtra("categoryType", "Restaurants");
		Nearby screen = Robolectric.buildActivity(Nearby.class, opened).setup().get();
		assertTrue(alertShown("No Internet Connectivity"));
		TestSupport.setOnline(true);
		screen.findViewById(R.id.nearby_refresh).performClick();
		Intent again = shadowOf(screen).getNextStartedActivity();
		assertEquals(Nearby.class.getName(), again.getComponent().getClassName());
		assertEquals("Restaurants", again.getStringExtra("categoryType"));
		assertTrue(screen.isFinishing());
		screen = Robolectric.buildActivity(Nearby.class, again).setup().get();
		TestSupport.finishAsyncTasks();
		assertEquals("Times Square Bistro", text(row((ListView) screen.findViewById(R.id.NearbyList), 0), R.id.N_name));
	}

	@Test
	public void typedNamePrefixNarrowsTheList() throws Exception {
		Nearby screen = open("Restaurants");
		EditText search = (EditText) screen.findViewById(R.id.search);
		// "hud" narrows the list to one place and hides its header; clearing the text brings back
		// all 5 rows.
		search.setText("hud");
		assertEquals("Hudson Noodle House", names(list));
		assertEquals(null, header(list, 0));
		search.setText("Corner Deli");
		assertEquals("Corner Deli", names(list));
		search.setText("");
		assertEquals(5, list.getAdapter().getCount());
	}

	@Test
	public void withoutLocationAlerts() throws Exception {
		TestSupport.signIn("i4-nearby@mail.example");
		// Unlike open, this test never sets a location, so the screen has none to search from.
		Robolectric.buildActivity(Nearby.class, new Intent().putExtra("categoryType", "All")).setup();
		TestSupport.finishAsyncTasks();
		assertTrue(alertShown("Location not found"));
	}
}
