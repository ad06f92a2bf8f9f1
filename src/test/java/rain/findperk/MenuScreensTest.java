/*
 * Covers the home grid, the five-button tab bar that each main screen repeats, the recent-activity
 * list, the perks balances, the profile form and the help pages. Most tests sign in, build the
 * activity, drain background tasks and then inspect views or the next started intent through the
 * helpers at the top. Some tests write server state first, such as a profile update, so the screen
 * opened later has something to show. The last test drives the reward adapter directly with
 * hand-built items to pin down how amounts are formatted for each program type.
 */
package rain.findperk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import rain.Nearby.Categories.NearbyCategories;
import rain.Reward.RewardBaseAdapter;
import rain.Reward.RewardSearch;
import rain.findperk.LoginSuccess.Deals;
import rain.findperk.LoginSuccess.Favourite;
import rain.findperk.LoginSuccess.MenuGridview;
import rain.findperk.LoginSuccess.Recent;
import rain.findperk.LoginSuccess.Reward;
import rain.findperk.LoginSuccess.Search;
import rain.findperk.LoginSuccess.Settings;
import rain.findperk.common.DBAdapter;
import rain.findperk.common.DbUtil;
import rain.findperk.common.HttpClientHelper;

/** Home menu, tab bars, Recent, Perks, Profile and Help. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	/**
	 * Pops one intent from the shadow's queue of started activities, so each call consumes it;
	 * with nothing started, getComponent is called on null and the test fails.
	 */
	private static String next(Activity screen) {
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Passing null as the recycled view makes the adapter inflate a new row on every read.
	 */
	private static View row(Activity screen, int listId, int position) {
		ListView list = screen.findViewById(listId);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void homeMenuEntriesOpenTheirScreens() {
		MenuGridview menu = Robolectric.buildActivity(MenuGridview.class).setup().get();
		GridView grid = menu.findViewById(R.id.gridview);
		// The order follows the grid positions, so item i must open screens[i].
		Class<?>[] screens = { NearbyCategories.class, Favourite.class, Deals.class, Reward.class, Recent.class,
				Settings.class };
		assertEquals(6, grid.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			grid.performItemClick(null, i, i);
			assertEquals(screens[i].getName(), next(menu));
		}
	}

	@Test
	public void tabBarsShowHomeSelectedAndOpenTheirScreens() throws Exception {
		TestSupport.signIn("i7-tabs@mail.example");
		List<Class<? extends Activity>> screens = Arrays.asList(MenuGridview.class, Recent.class, Reward.class,
				Settings.class, AboutSwipe.class);
		// Each row holds one screen's tab ids in the same order as drawables and targets: home,
		// deals, favourites, search, nearby. Every layout declares its own bar, so the ids differ
		// per screen.
		int[][] tabs = { { R.id.tab_home, R.id.tab_deals, R.id.tab_fav, R.id.tab_search, R.id.tab_nearby },
				{ R.id.recent_home, R.id.recent_deal, R.id.recent_fav, R.id.recent_searc, R.id.recent_nearby },
				{ R.id.reward_home, R.id.reward_deal, R.id.reward_fav, R.id.reward_searc, R.id.reward_nearby },
				{ R.id.setting_home, R.id.setting_deal, R.id.setting_fav, R.id.setting_searc, R.id.setting_nearby },
				{ R.id.swipe_home, R.id.swipe_deal, R.id.swipe_fav, R.id.swipe_searc, R.id.swipe_nearby } };
		// Only the home icon is the selected one, on every screen including those that are not the
		// home menu.
		int[] drawables = { R.drawable.home_selected, R.drawable.deals, R.drawable.fav, R.drawable.search,
				R.drawable.nearby };
		Class<?>[] targets = { MenuGridview.class, Deals.class, Favourite.class, Search.class, NearbyCategories.class };
		for (int s = 0; s < screens.size(); s++) {
			Activity screen = Robolectric.buildActivity(screens.get(s)).setup().get();
			TestSupport.finishAsyncTasks();
			for (int t = 0; t < 5; t++) {
				View tab = screen.findViewById(tabs[s][t]);
				// getCreatedFromResId reports the resource the background was loaded from, so the
				// icon is checked without comparing bitmaps.
				assertEquals(drawables[t], shadowOf(tab.getBackground()).getCreatedFromResId());
				tab.performClick();
				// The home menu's own home tab does nothing.
				if (s == 0 && t == 0)
					assertNull(shadowOf(screen).getNextStartedActivity());
				else
					assertEquals(targets[t].getName(), next(screen));
			}
			// Leaving through the tabs finishes the screen, so it must be finishing after all five
			// clicks.
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void recentListsActionsWithDates() throws Exception {
		String key = TestSupport.signIn("i7-recent@mail.example");
		// The update is posted straight to the server before Recent opens, so the newest recent
		// entry is that profile change.
		new HttpClientHelper().SendHttpPost("https://api.sample-host.example/mobile/mobileDiner/update",
				new JSONObject().put("username", "i7-recent@mail.example").put("authKey", key).put("firstName", "Ann")
						.put("lastName", "Lee"));
		Recent screen = Robolectric.buildActivity(Recent.class).setup().get();
		TestSupport.finishAsyncTasks();
		View row = row(screen, R.id.recent_list, 0);
		assertEquals("Updated profile", text(row, R.id.recent_action));
		// Only the shape of the date is checked: two digits, two digits, a four-digit group, a
		// space, then anything. The time itself depends on when the test runs.
		assertTrue(text(row, R.id.recent_date).matches("\\d\\d/\\d\\d/\\d{4} .*"));
	}

	@Test
	public void perksShowBalancePerPlace() throws Exception {
		TestSupport.signIn("tester@mail.example");
		Reward screen = Robolectric.buildActivity(Reward.class).setup().get();
		TestSupport.finishAsyncTasks();
		ListView list = screen.findViewById(R.id.reward_list);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(screen, R.id.reward_list, i);
			shown.append(text(row, R.id.reward_rest_name)).append(": ").append(text(row, R.id.reward_amount)).append(" ")
					.append(text(row, R.id.reward_programtype)).append("\n");
		}
		// Each line is name, amount, then program text. A place with empty program text still gets
		// the trailing space, as in the 3/10 line.
		assertEquals("Times Square Bistro: $25.0 Redeem at Merchent Location\n"
				+ "Broadway Bean Coffee: 8/8 Redeem at Merchent Location\n" + "Midtown Fresh Market: 3/10 \n"
				+ "Demo Restaurant: $12.5 Redeem at Merchent Location\n", shown.toString());
	}

	@Test
	public void profileLoadsAndSavesNames() throws Exception {
		TestSupport.signIn("i7-profile@mail.example");
		Settings screen = Robolectric.buildActivity(Settings.class).setup().get();
		TestSupport.finishAsyncTasks();
		View save = screen.findViewById(R.id.onSaveClick);
		assertEquals(View.VISIBLE, save.getVisibility());
		assertEquals("i7-profile@mail.example", ((TextView) screen.findViewById(R.id.setting_username_input)).getText().toString());
		((EditText) screen.findViewById(R.id.setting_firstname_input)).setText("Ann");
		((EditText) screen.findViewById(R.id.setting_lastname_input)).setText("Lee");
		// The latest dialog is captured before saving so the check can show that the click itself
		// opens no new dialog; the result alert comes only after the background save is drained.
		AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
		save.performClick();
		assertSame(loading, ShadowAlertDialog.getLatestAlertDialog());
		TestSupport.finishAsyncTasks();
		assertEquals("Profile updated", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// A second Settings instance loads the profile again, so seeing the names here shows they
		// were saved and not just left in the old views.
		screen = Robolectric.buildActivity(Settings.class).setup().get();
		TestSupport.finishAsyncTasks();
		assertEquals("Ann", ((EditText) screen.findViewById(R.id.setting_firstname_input)).getText().toString());
		assertEquals("Lee", ((EditText) screen.findViewById(R.id.setting_lastname_input)).getText().toString());
	}

	@Test
	public void profileWithInvalidKeyMarksRecordSignedOut() throws Exception {
		TestSupport.signIn("i7-out@mail.example");
		DBAdapter db = DBAdapter.getDBAdapterInstance(RuntimeEnvironment.getApplication());
		// With the local record cleared, the profile load is rejected. The test then expects an
		// alert, a hidden save button and a row whose extraa is "0" with status "false".
		DbUtil.deleteRecordInDB(db);
		Settings screen = Robolectric.buildActivity(Settings.class).setup().get();
		TestSupport.finishAsyncTasks();
		assertEquals("Invalid Username/Authorization key", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(View.GONE, screen.findViewById(R.id.onSaveClick).getVisibility());
		// status is stored as text, so the check compares the string "false".
		Cursor c = db.getReadableDatabase().rawQuery("SELECT status FROM findperk WHERE extraa=?", new String[] { "0" });
		assertTrue(c.moveToFirst());
		assertEquals("false", c.getString(0));
		c.close();
	}

	/**
	 * Sends down, move and up events 10 ms apart along y 300. A fromX larger than toX is a
	 * leftward swipe, which moves to the next page; the reverse moves back.
	 */
	private static void fling(Activity screen, float fromX, float toX) {
		screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		screen.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		screen.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	@Test
	public void helpPagesStepBySwipeAndButtons() throws Exception {
		TestSupport.signIn("i7-help@mail.example");
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		TestSupport.finishAsyncTasks();
		// FliperClick is called with a null view, so it must not use its view argument.
		settings.FliperClick(null);
		assertEquals(AboutSwipe.class.getName(), next(settings));

		AboutSwipe help = Robolectric.buildActivity(AboutSwipe.class).setup().get();
		ViewFlipper pages = help.findViewById(R.id.flipper);
		View nextButton = help.findViewById(R.id.swipe_next_button);
		View back = help.findViewById(R.id.swipe_home_button);
		nextButton.performClick();
		nextButton.performClick();
		assertEquals(2, pages.getDisplayedChild());
		// Off the first page this button steps back one page; on page 0 it finishes the screen, as
		// the end of the test shows.
		back.performClick();
		assertEquals(1, pages.getDisplayedChild());
		fling(help, 400, 100);
		assertEquals(2, pages.getDisplayedChild());
		// Two rightward swipes step from page 2 to 1 and then to 0.
		fling(help, 100, 400);
		fling(help, 100, 400);
		assertEquals(0, pages.getDisplayedChild());
		assertFalse(help.isFinishing());
		back.performClick();
		assertTrue(help.isFinishing());
	}

	/**
	 * Sets only the three fields the amount cell reads: program type, earned amount and stamp
	 * total.
	 */
	private static RewardSearch reward(String type, String amount, String outOf) {
		RewardSearch r = new RewardSearch();
		r.setprogramType(type);
		r.setReward_rewardAmount(amount);
		r.setReward_restaurantReward(outOf);
		return r;
	}

	@Test
	public void rewardAmountDisplayRules() {
		ArrayList<RewardSearch> rewards = new ArrayList<RewardSearch>();
		// Each case is type, amount, total and expected text. Stamp types print whole counts over
		// the total, so "3.0" and "10" give "3/10". Percentage types print dollars cut to two
		// decimals, so "12.349" gives "$12.34", and a non-number gives "$0.00". The cases "0.29"
		// and "0.45" check that no cent is lost, since 0.29 times 100 in double arithmetic is
		// slightly below 29.
		String[][] cases = { { "frequecyStampReward", "3.0", "10", "3/10" }, { "qrcodeStampReward", "-2.0", "8", "-2/8" },
				{ "qrcodeStampReward", "10", "10", "10/10" }, { "percentageReward", "12.349", "", "$12.34" },
				{ "percentageReward", "-1.239", "", "$-1.23" }, { "percentageReward", "abc", "", "$0.00" },
				{ "percentageReward", "0.45", "", "$0.45" }, { "percentageReward", "0.29", "", "$0.29" } };
		for (String[] c : cases)
			rewards.add(reward(c[0], c[1], c[2]));
		// Rows are made with the application context and a null parent, so no list view is needed.
		RewardBaseAdapter adapter = new RewardBaseAdapter(RuntimeEnvironment.getApplication(), rewards);
		for (int i = 0; i < cases.length; i++)
			assertEquals(cases[i][3], text(adapter.getView(i, null, null), R.id.reward_amount));
	}
}
