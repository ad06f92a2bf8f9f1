/*
 * Tests the deals and favourites screens under Robolectric. Each test signs in through
 * TestSupport, builds an activity and drains background work with finishAsyncTasks. It then reads
 * rows through the list adapter and checks the intent that a click starts. The favourites test is
 * a full round trip: it adds a favourite from a deal detail, finds and filters it on the
 * favourites screen, reopens the detail from that list and removes it.
 */
package rain.findperk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rain.Deal.DealDetail;
import rain.findperk.LoginSuccess.Deals;
import rain.findperk.LoginSuccess.Favourite;

@RunWith(RobolectricTestRunner.class)
public class DealsTest {
	/**
	 * Runs before every test so each screen starts from the same device location; the location-off
	 * test overrides it after this runs.
	 */
	@Before
	public void atSeedSpot() {
		TestSupport.setLocation(TestSupport.LAT, TestSupport.LNG);
	}

	/**
	 * Passing null as the recycled view makes the adapter inflate a fresh row, so the text read
	 * comes only from what the adapter sets for position i.
	 */
	static String rowText(ListView list, int i, int id) {
		View row = list.getAdapter().getView(i, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void dealsListNarrowsAndOpensDetail() throws Exception {
		TestSupport.signIn("i5-deals@mail.example");
		Deals screen = Robolectric.buildActivity(Deals.class).setup().get();
		// The deals list is filled by background work, so counts read before this call would not
		// show the fetched deals.
		TestSupport.finishAsyncTasks();
		ListView list = screen.findViewById(R.id.deal_list);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("Times Square Bistro", rowText(list, 0, R.id.rest_name));
		assertEquals("Demo Restaurant", rowText(list, 4, R.id.rest_name));
		((EditText) screen.findViewById(R.id.deal_search)).setText("glow");
		// Typing filters the adapter at once: the count drops from 5 to 1 without draining tasks
		// again.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Glow Day Spa", rowText(list, 0, R.id.rest_name));
		// A null view still fires the item listener for position 0, which is now the filtered spa
		// row, so the extras below must be the spa's and not those of the first unfiltered deal.
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(DealDetail.class.getName(), next.getComponent().getClassName());
		assertEquals("M4", next.getStringExtra("deal_merchantId"));
		assertEquals("2125550104", next.getStringExtra("deal_restaurantPhone"));
	}

	@Test
	public void dealsListWithLocationOff() throws Exception {
		TestSupport.signIn("i5-deals@mail.example");
		TestSupport.setLocationOff();
		Deals screen = Robolectric.buildActivity(Deals.class).setup().get();
		TestSupport.finishAsyncTasks();
		// Without a location the screen alerts but still lists all 5 deals.
		assertTrue(NearbyTest.alertShown("Location not found"));
		assertEquals(5, ((ListView) screen.findViewById(R.id.deal_list)).getAdapter().getCount());
	}

	@Test
	public void favouritesAddListAndRemove() throws Exception {
		TestSupport.signIn("i5-fav@mail.example");
		DealDetail d = DealDetailTest.open(DealDetailTest.BEAN);
		assertEquals(View.GONE, d.findViewById(R.id.dealdetail_remove_button).getVisibility());
		// The add button stays visible right after the click, because the add request finishes
		// only when tasks are drained; the buttons swap in its result.
		d.findViewById(R.id.dealdetail_add_fav_button).performClick();
		assertEquals(View.VISIBLE, d.findViewById(R.id.dealdetail_add_fav_button).getVisibility());
		TestSupport.finishAsyncTasks();
		assertEquals("Restaurant Added to Favorite", DealDetailTest.message());
		assertEquals(View.GONE, d.findViewById(R.id.dealdetail_add_fav_button).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.dealdetail_remove_button).getVisibility());

		Favourite screen = Robolectric.buildActivity(Favourite.class).setup().get();
		TestSupport.finishAsyncTasks();
		ListView list = screen.findViewById(R.id.fav_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Broadway Bean Coffee", rowText(list, 0, R.id.fav_rest_name));
		assertEquals("Deal: Free Refill", rowText(list, 0, R.id.fav_dealinfo));
		EditText search = screen.findViewById(R.id.edit_search);
		// "x" matches nothing, and "BROAD" matches the coffee shop despite the case difference.
		search.setText("x");
		assertEquals(0, list.getAdapter().getCount());
		search.setText("BROAD");
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(DealDetail.class.getName(), next.getComponent().getClassName());
		// The favourites list tags the intent it starts with tab status "two".
		assertEquals("two", next.getStringExtra("tab_icon_status"));

		// The detail is built from the started intent alone, and it must still hide the add button
		// for a deal that is already a favourite.
		d = Robolectric.buildActivity(DealDetail.class, next).setup().get();
		TestSupport.finishAsyncTasks();
		assertEquals(View.GONE, d.findViewById(R.id.dealdetail_add_fav_button).getVisibility());
		d.findViewById(R.id.dealdetail_remove_button).performClick();
		TestSupport.finishAsyncTasks();
		assertEquals("Restaurant Removed from Favorite", DealDetailTest.message());
		assertEquals(View.VISIBLE, d.findViewById(R.id.dealdetail_add_fav_button).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.dealdetail_remove_button).getVisibility());
	}

	@Test
	public void favouriteWithoutDealsShowsNoDealInAReusedRow() throws Exception {
		// The favourites are added straight through server posts, so only the list's rendering is
		// exercised here.
		String key = TestSupport.signIn("i21-fav@mail.example");
		DealDetailTest.post(key, "i21-fav@mail.example", "addFavourite", DealDetailTest.BEAN);
		DealDetailTest.post(key, "i21-fav@mail.example", "addFavourite", DealDetailTest.GYM);
		Favourite screen = Robolectric.buildActivity(Favourite.class).setup().get();
		TestSupport.finishAsyncTasks();
		ListView list = screen.findViewById(R.id.fav_list);
		// Row 0 is the coffee shop, which has a deal. Its view is passed as the recycled view for
		// row 1, so an empty deal text shows that the adapter clears the field for the gym and
		// does not keep row 0's text.
		View gym = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertEquals("Iron Works Gym", ((TextView) gym.findViewById(R.id.fav_rest_name)).getText().toString());
		assertEquals("", ((TextView) gym.findViewById(R.id.fav_dealinfo)).getText().toString());
	}
}
