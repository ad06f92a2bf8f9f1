/*
 * Robolectric tests of the Search activity and its filter panel, run against the stub server.
 * search() signs a user in, sets a location fix, builds the activity and waits for the search it
 * starts on opening. When text is given, it also types the text, clicks the search button and
 * waits again. filter() opens the panel, clicks a segment and an optional option, and confirms.
 * Each search() call replaces screen and list, so a test that needs an earlier screen must copy it
 * to locals first.
 */
package rain.findperk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import rain.Deal.DealDetail;
import rain.Nearby.CustomList.NearbyActivityViewOne;
import rain.Search.SearchSearch;
import rain.Search.SegmentedRadioActivity;
import rain.findperk.LoginSuccess.Search;

/** The search screen and its filter panel, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private Search screen;
	private ListView list;

	/** Opens Search at lat, lng (it searches everything at once) and, if text is given, searches for it. */
	private void search(double lat, double lng, String text) throws Exception {
		// Sign-in and location come before setup(), which runs the activity through onCreate and
		// onResume, so both are in place when it opens.
		TestSupport.signIn("i4-search@mail.example");
		TestSupport.setLocation(lat, lng);
		screen = Robolectric.buildActivity(Search.class).setup().get();
		// Lets the opening search deliver its rows, so list holds them before any text is typed.
		TestSupport.finishAsyncTasks();
		list = (ListView) screen.findViewById(R.id.SearchListView);
		if (text != null) {
			((EditText) screen.findViewById(R.id.search_edit)).setText(text);
			screen.findViewById(R.id.searchuu).performClick();
			TestSupport.finishAsyncTasks();
		}
	}

	/**
	 * Checks the panel swap both ways: search_filter shows search_relative2 and hides
	 * search_relative1, and filterdone shows search_relative1 again. An option of 0 means only the
	 * segment is clicked.
	 */
	private void filter(int segment, int option) {
		assertTrue(screen.findViewById(R.id.search_filter).isShown());
		screen.findViewById(R.id.search_filter).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.search_relative2).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.search_relative1).getVisibility());
		screen.findViewById(segment).performClick();
		if (option != 0)
			screen.findViewById(option).performClick();
		screen.findViewById(R.id.filterdone).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.search_relative1).getVisibility());
	}

	@Test
	public void textSearchListsMerchantsFirst() throws Exception {
		// The server sorts places with a merchantId ahead of the rest whatever their distance, so
		// the merchant Midtown Fresh Market leads Corner Deli, and each group gets its own header.
		search(TestSupport.LAT, TestSupport.LNG, "deli");
		assertEquals("Midtown Fresh Market, Corner Deli", NearbyTest.names(list));
		assertEquals("Businesses With Perks", NearbyTest.header(list, 0));
		assertEquals("Other Businesses", NearbyTest.header(list, 1));
	}

	@Test
	public void placeholderRowReusedForAPlaceShowsItsLines() throws Exception {
		search(TestSupport.LAT, TestSupport.LNG, "books");
		assertEquals(NearbyTest.PLACEHOLDER + ", Page Turner Books", NearbyTest.names(list));
		// Passing row 0, the placeholder's view, as convertView makes the adapter reuse it for
		// Page Turner Books, and all four detail lines of the reused view must then be VISIBLE.
		View recycled = list.getAdapter().getView(1, NearbyTest.row(list, 0), list);
		for (int id : new int[] { R.id.N_cityState, R.id.N_phone, R.id.distance, R.id.cousinetype })
			assertEquals(View.VISIBLE, recycled.findViewById(id).getVisibility());
	}

	@Test
	public void rowsOpenPlaceInfoOrDeal() throws Exception {
		search(TestSupport.LAT, TestSupport.LNG, "deli");
		// Row 1, Corner Deli, has no merchantId and opens place info by restaurantId; row 0, the
		// merchant, opens DealDetail with its merchantId.
		Intent info = NearbyTest.click(screen, list, 1);
		assertEquals(NearbyActivityViewOne.class.getName(), info.getComponent().getClassName());
		assertEquals("501", info.getStringExtra("restaurantId"));
		assertEquals("three", info.getStringExtra("tab_icon_status"));
		Intent deal = NearbyTest.click(screen, list, 0);
		assertEquals(DealDetail.class.getName(), deal.getComponent().getClassName());
		assertEquals("M3", deal.getStringExtra("deal_merchantId"));
		// This is read only after both clicks, so it shows that a click finished Search, not which
		// one.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void placeholderRowOpensNothing() throws Exception {
		search(TestSupport.LAT, TestSupport.LNG, "books");
		assertEquals(NearbyTest.PLACEHOLDER + ", Page Turner Books", NearbyTest.names(list));
		// Tapping the placeholder row starts no Activity and leaves Search open.
		assertNull(NearbyTest.click(screen, list, 0));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void listOnTheBackStackOpensItsOwnRow() throws Exception {
		search(TestSupport.LAT, TestSupport.LNG, "deli");
		// The second search() overwrites the fields, so the first pair is kept here; a tap on the
		// first list must still give its own row, restaurantId 501.
		Search first = screen;
		ListView firstList = list;
		search(TestSupport.LAT, TestSupport.LNG, "coffee");
		assertEquals("501", NearbyTest.click(first, firstList, 1).getStringExtra("restaurantId"));
	}

	@Test
	public void filterByCuisineByCityAndBack() throws Exception {
		search(40.81, -73.95, null);
		// With no text, the list holds what the opening search returned, and 10 equals the
		// server's page size.
		assertEquals(10, list.getAdapter().getCount());
		filter(R.id.button_two, 0);
		assertEquals(View.GONE, screen.findViewById(R.id.filterstatus).getVisibility());
		assertTrue(NearbyTest.names(list).startsWith("Times Square Bistro, Hudson Noodle House, Broadway Bean Coffee, Demo Restaurant"));
		filter(R.id.button_three, 0);
		assertEquals("Bronx Pizza", NearbyTest.text(NearbyTest.row(list, 0), R.id.N_name));
		// Leaving the panel by filterback, without filterdone, still shows the results; the first
		// row is then Broadway Bean Coffee, which is neither segment's first row.
		screen.findViewById(R.id.search_filter).performClick();
		screen.findViewById(R.id.filterback).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.search_relative1).getVisibility());
		assertEquals("Broadway Bean Coffee", NearbyTest.text(NearbyTest.row(list, 0), R.id.N_name));
	}

	@Test
	public void cuisineSortLeavesOutRowsWithoutCuisine() throws Exception {
		search(TestSupport.LAT, TestSupport.LNG, "deli");
		((SearchSearch) list.getAdapter().getItem(1)).setCuisineTypes(null);
		filter(R.id.button_two, 0);
		assertEquals("Midtown Fresh Market", NearbyTest.names(list));
	}

	@Test
	public void filterScreenReturnsTheChosenFilter() {
		// Built alone, with no Search behind it. The result carries status 3 for button_two, and
		// the -1 default tells a missing extra apart from a real value.
		SegmentedRadioActivity filter = Robolectric.buildActivity(SegmentedRadioActivity.class).setup().get();
		filter.findViewById(R.id.button_two).performClick();
		filter.findViewById(R.id.filterdone).performClick();
		assertEquals(3, shadowOf(filter).getResultIntent().getIntExtra("status", -1));
	}

	@Test
	public void filterLeavingNothingAlerts() throws Exception {
		search(TestSupport.LAT, TestSupport.LNG, null);
		filter(R.id.button_one, R.id.option2);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("No Restaurants in this Range", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void openedOfflineFiltersNothingAndSearchOpensItAgain() throws Exception {
		TestSupport.signIn("i4-search@mail.example");
		TestSupport.setLocation(TestSupport.LAT, TestSupport.LNG);
		// Offline before setup() and with no finishAsyncTasks, the list is still empty when the
		// filter runs, and it stays at zero rows.
		TestSupport.setOnline(false);
		screen = Robolectric.buildActivity(Search.class).setup().get();
		list = (ListView) screen.findViewById(R.id.SearchListView);
		filter(R.id.button_one, R.id.option1);
		assertEquals(0, list.getAdapter().getCount());
		// Back online, the search button does not search in place: it starts a fresh Search and
		// finishes this one.
		TestSupport.setOnline(true);
		screen.findViewById(R.id.searchuu).performClick();
		assertEquals(Search.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void distanceBandsTakeDecimals() throws Exception {
		search(TestSupport.LAT, TestSupport.LNG, "deli");
		((SearchSearch) list.getAdapter().getItem(0)).setrestaurantDistance("7.5");
		filter(R.id.button_one, R.id.option2);
		assertEquals("Midtown Fresh Market", NearbyTest.names(list));
		filter(R.id.button_one, R.id.option1);
		assertEquals("Corner Deli", NearbyTest.names(list));
	}

	@Test
	public void typingBeforeAnySearchFiltersNothing() throws Exception {
		TestSupport.signIn("i4-search@mail.example");
		TestSupport.setLocation(TestSupport.LAT, TestSupport.LNG);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Only GPS is switched off; the network provider that setLocation enabled keeps its fix.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		screen = Robolectric.buildActivity(Search.class).setup().get();
		TestSupport.finishAsyncTasks();
		list = (ListView) screen.findViewById(R.id.SearchListView);
		((EditText) screen.findViewById(R.id.search_edit)).setText("co");
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void typedNamePrefixNarrowsTheList() throws Exception {
		search(TestSupport.LAT, TestSupport.LNG, null);
		EditText text = (EditText) screen.findViewById(R.id.search_edit);
		// Upper-case CO still matches Corner Deli, so the typed match ignores case, and the
		// narrowed list has no header at row 0.
		text.setText("CO");
		assertEquals("Corner Deli", NearbyTest.names(list));
		assertEquals(null, NearbyTest.header(list, 0));
		text.setText("Corner Deli");
		assertEquals("Corner Deli", NearbyTest.names(list));
	}
}
