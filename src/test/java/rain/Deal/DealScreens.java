/*
 * Holds static state shared within one test: signIn sets email and key, which post and checkIn
 * then pass to DealDetailTest.post. next takes the last intent a screen started, asserts its
 * target class, and builds that activity from the same intent. press clicks a button on the
 * current alert and then drains async tasks, so the button's server work has finished before the
 * test goes on.
 */
package rain.Deal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import rain.findperk.DealDetailTest;
import rain.findperk.TestSupport;

/** Steps the redeem, receipt and share tests share: a signed-in user at the seed spot and their requests to the server. */
final class DealScreens {
	/**
	 * Static, so each test must call signIn before post or checkIn, or it will reuse the previous
	 * test's user.
	 */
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
	static JSONObject post(String path, String[] place, String... pairs) throws Exception {
		return DealDetailTest.post(key, email, path, place, pairs);
	}

	static String checkIn(String[] place) throws Exception {
		return post("checkIn", place).getString("checkinId");
	}

	/** Starts the Activity that screen started last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity screen, Class<T> type) {
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// Fails the test if the screen started a different activity; a null intent fails with an
		// exception instead.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void press(int button) {
		DealDetailTest.alert().getButton(button).performClick();
		// Without this, the request the button starts would still be pending when the test makes
		// its next assertion.
		TestSupport.finishAsyncTasks();
	}

	/**
	 * Short name for the positive button that tests pass to press.
	 */
	static final int YES = DialogInterface.BUTTON_POSITIVE;
}
