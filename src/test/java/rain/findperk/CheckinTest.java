/*
 * Checks the check-in rules on DealDetail: the distance from the place, a missing or switched-off
 * location, the demo place, and QR check-ins through CaptureActivity. Most tests place the device
 * a set number of miles due north of a place, open its DealDetail, tap a check-in button and read
 * the resulting alert through DealDetailTest's helpers. A check-in that passes the distance test
 * completes only after TestSupport.finishAsyncTasks, while refusals show their alert right away.
 * QR check-ins hand the scanner's result back to the screen, and stamps are read from the drawable
 * resource ids.
 */
package rain.findperk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static rain.findperk.DealDetailTest.BISTRO;
import static rain.findperk.DealDetailTest.DEMO;
import static rain.findperk.DealDetailTest.MARKET;
import static rain.findperk.DealDetailTest.SPA;
import static rain.findperk.DealDetailTest.image;
import static rain.findperk.DealDetailTest.message;
import static rain.findperk.DealDetailTest.open;
import static rain.findperk.DealDetailTest.shown;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.zxing.client.android.CaptureActivity;

import rain.Deal.DealDetail;

@RunWith(RobolectricTestRunner.class)
public class CheckinTest {
	/** Miles per degree of latitude in DealDetail.distFrom's earth. */
	static final double MILE = 180 / (Math.PI * 3958.75);

	/**
	 * Moves only the latitude, so the distance equals miles; with MILE = 180/(π·3958.75) ≈
	 * 0.014473, 0.30 miles adds about 0.00434 degrees.
	 */
	static DealDetail near(String[] place, double lat, double lng, double miles) {
		TestSupport.setLocation(lat + miles * MILE, lng);
		return open(place);
	}

	@Test
	public void checkInWithinTheDistanceRule() throws Exception {
		TestSupport.signIn("i5-checkin@mail.example");
		// 0.30 miles passes here and 0.32 fails in the next test, so the allowed radius for the
		// Bistro lies between the two.
		DealDetail s = near(BISTRO, 40.7584, -73.9851, 0.30);
		s.findViewById(R.id.dealdetail_check_button).performClick();
		// The button stays visible until the check-in task finishes; then it hides and the receipt
		// button takes its place.
		assertEquals(View.VISIBLE, shown(s, R.id.dealdetail_check_button));
		TestSupport.finishAsyncTasks();
		assertEquals("Please add receipt \nin 24 hours to earn Perks.", message());
		assertEquals(View.GONE, shown(s, R.id.dealdetail_check_button));
		assertEquals(View.VISIBLE, shown(s, R.id.dealdetail_receipt_button));

		// A place without a card uses the empty check-in button and gets a thank-you message
		// instead of a receipt request.
		s = near(SPA, 40.7595, -73.9870, 0.30);
		s.findViewById(R.id.dealdetail_empty_checkin_btn).performClick();
		TestSupport.finishAsyncTasks();
		assertEquals("Thanks for checking in. Enjoy the deals.", message());
	}

	@Test
	public void checkInAwayFromThePlace() throws Exception {
		TestSupport.signIn("i5-away@mail.example");
		DealDetail s = near(BISTRO, 40.7584, -73.9851, 0.32);
		s.findViewById(R.id.dealdetail_check_button).performClick();
		// The refusal comes before any task runs, and the button stays available for another try.
		assertEquals("It appears you're not at the business location. Please go to the business to check in.", message());
		assertEquals(View.VISIBLE, shown(s, R.id.dealdetail_check_button));
		// The user walks to the place; the location updates reach the screen.
		LocationManager m = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE);
		// Every provider reports the place's spot, so the update reaches the screen whichever
		// provider it listens to; idling the main looper delivers the updates.
		for (String provider : m.getAllProviders()) {
			Location there = new Location(provider);
			there.setLatitude(40.7584);
			there.setLongitude(-73.9851);
			shadowOf(m).simulateLocation(there);
		}
		shadowOf(Looper.getMainLooper()).idle();
		s.findViewById(R.id.dealdetail_check_button).performClick();
		TestSupport.finishAsyncTasks();
		assertEquals("Please add receipt \nin 24 hours to earn Perks.", message());

		s = near(SPA, 40.7595, -73.9870, 0.32);
		s.findViewById(R.id.dealdetail_empty_checkin_btn).performClick();
		// The place without a card refuses with its own, shorter message.
		assertEquals("You are away from this merchant", message());
	}

	@Test
	public void demoRestaurantChecksInAnywhere() throws Exception {
		TestSupport.signIn("i5-demo@mail.example");
		// Opened at zero miles, so this shows the demo place succeeds with its own title rather
		// than how far away it allows.
		DealDetail s = near(DEMO, TestSupport.LAT, TestSupport.LNG, 0);
		s.findViewById(R.id.dealdetail_check_button).performClick();
		TestSupport.finishAsyncTasks();
		assertEquals("Check-in Done", shadowOf(DealDetailTest.alert()).getTitle());
	}

	@Test
	public void checkInWithoutLocation() throws Exception {
		TestSupport.signIn("i5-noloc@mail.example");
		TestSupport.setLocation(TestSupport.LAT, TestSupport.LNG);
		LocationManager m = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE);
		// With both last-known locations cleared, the screen has no position and refuses before
		// any request.
		shadowOf(m).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		shadowOf(m).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		DealDetail s = open(BISTRO);
		s.findViewById(R.id.dealdetail_check_button).performClick();
		assertEquals("Location not found", message());
	}

	@Test
	public void locationSwitchedOffAsksToOpenItsSettings() throws Exception {
		TestSupport.signIn("i17-off@mail.example");
		TestSupport.setLocationOff();
		// A device whose location settings answer their action but have no SecuritySettings class.
		ResolveInfo settings = new ResolveInfo();
		settings.activityInfo = new ActivityInfo();
		settings.activityInfo.packageName = "com.android.settings";
		settings.activityInfo.name = "com.android.settings.LocationSettings";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), settings);
		// checkActivities(true) makes startActivity fail for Intents that nothing resolves, so the
		// settings Intent must match the ResolveInfo added above.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		DealDetail s = open(BISTRO);
		assertEquals("Your GPS module is disabled. Would you like to enable it ?", message());
		DealDetailTest.click(DialogInterface.BUTTON_POSITIVE);
		Intent started = shadowOf(s).getNextStartedActivity();
		assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", started.getAction());
		// The Intent carries only the action and no explicit component.
		assertNull(started.getComponent());
		s.findViewById(R.id.dealdetail_check_button).performClick();
		// Declining nothing more, the check-in still finds no location while location stays off.
		assertEquals("Location not found", message());
	}

	/** Taps scan QR, runs the scanner on the Intent DealDetail gives it (with authKey, if given) and hands back its answer. */
	private static void scan(DealDetail s, String authKey) {
		s.findViewById(R.id.qrcode_checkin_button).performClick();
		// The scanner is started for a result, so its Intent is taken from the for-result queue.
		Intent scan = shadowOf(s).getNextStartedActivityForResult().intent;
		if (authKey != null)
			scan.putExtra("authKey", authKey);
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		// The scanner's result code and Intent go back to DealDetail as onActivityResult would
		// deliver them.
		shadowOf(s).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
	}

	@Test
	public void qrCheckInThroughTheScannerAddsAStamp() throws Exception {
		TestSupport.signIn("i5-qr@mail.example");
		DealDetail s = near(MARKET, TestSupport.LAT, TestSupport.LNG, 0);
		scan(s, null);
		assertEquals("Successfully Checked-in", message());
		assertEquals(R.drawable.stamp_check, image(s, R.id.image_round1));
		assertEquals(R.drawable.stamp_uncheck, image(s, R.id.image_round2));
		// Reopening the place shows the first stamp again, so the check-in was kept and not only
		// drawn.
		s = open(MARKET);
		assertEquals(R.drawable.stamp_check, image(s, R.id.image_round1));
		// A scan with a key that does not match fails and leaves the second stamp unchecked.
		scan(s, "stale-key");
		assertEquals("QRCode Check-in Failed", shadowOf(DealDetailTest.alert()).getTitle());
		assertEquals(R.drawable.stamp_uncheck, image(s, R.id.image_round2));
	}

	@Test
	public void qrCheckInWithTheRewardEarnedAsksToRedeem() throws Exception {
		// Ten check-ins without receipts fill the ten-stamp card of the Market, which has ten
		// stamp rounds.
		DealDetailTest.earn("i5-qrfull@mail.example", MARKET, 10, null);
		DealDetail s = near(MARKET, TestSupport.LAT, TestSupport.LNG, 0);
		s.findViewById(R.id.qrcode_checkin_button).performClick();
		assertEquals("Congratulations! Please redeem your reward first to earn more stamps.", message());
		// The screen asks the user to redeem first and never starts the scanner.
		assertNull(shadowOf(s).getNextStartedActivity());
	}
}
