/*
 * Helpers the tests share for driving the app under Robolectric. They start the stub server, sign
 * a user up or in, and write the signed-in record into the app's database. They also set network
 * and location state through Robolectric shadows. waitFor and finishAsyncTasks let AsyncTask work
 * complete: background halves run on real threads, while results wait on the main looper until it
 * is idled.
 */
package rain.findperk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import rain.findperk.common.DBAdapter;
import rain.findperk.common.DbUtil;
import rain.findperk.common.HttpClientHelper;
import stubserver.StubServer;

/** Shared steps of the tests: the stand-in server, waiting for AsyncTasks, the signed-in record, the location. */
public final class TestSupport {
	/** The spot the server's seed places are around. */
	public static final double LAT = 40.7580, LNG = -73.9855;

	private TestSupport() {
	}

	/** Runs the main looper until done holds; AsyncTasks do their background half on real threads. */
	public static void waitFor(BooleanSupplier done) {
		// Fifteen seconds in all, after which the wait fails the test.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling first runs anything posted to the main looper, such as onPostExecute, before
			// done is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the AsyncTasks started so far (they run one after another) and then runs the main looper. */
	public static void finishAsyncTasks() {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs one task at a time in submission order, so the latch opens only
		// after every task queued before it; tasks sent to another executor are not waited for.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		try {
			done.await(15, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		// Their onPostExecute calls wait on the main looper until this idle runs them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Signs up email on the server and stores it as the signed-in record, as FindPerk does after login. */
	public static String signIn(String email) throws Exception {
		StubServer.start();
		JSONObject body = new JSONObject().put("emailAddress", email).put("password", "secret")
				.put("zipcode", "10036").put("isFacebookUser", "false");
		JSONObject reply = new HttpClientHelper().SendHttpPost("https://www.service.example/mobile/mobileDiner", body);
		// Any code other than 100 is taken to mean the email is already registered, as on a later
		// call in the same JVM, whose server keeps its users; the same body then logs in.
		if (reply.getInt("responseCode") != 100) {
			reply = new HttpClientHelper().SendHttpPost("https://www.service.example/mobile/mobileDiner/login",
					body.put("requestType", "login"));
		}
		String key = reply.getString("authKey");
		DBAdapter db = DBAdapter.getDBAdapterInstance(RuntimeEnvironment.getApplication());
		db.createDataBase();
		DbUtil.deleteRecordInDB(db);
		ContentValues values = new ContentValues();
		values.put("username", email);
		values.put("authtoken", key);
		values.put("status", "true");
		db.openDataBase();
		// Only the row whose extraa is "0" is updated, the same row StartTest writes a username
		// into.
		db.updateRecordsInDB("findperk", values, "extraa=?", new String[] { "0" });
		db.close();
		return key;
	}

	/** Takes the device off the network (false) or puts it back on (true), as its connectivity reports it. */
	public static void setOnline(boolean online) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Application.CONNECTIVITY_SERVICE);
		// A null active network reads as offline; online means a connected Wi-Fi network.
		shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Switches every location provider off, as a phone with location turned off in its settings. */
	public static void setLocationOff() {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Application.LOCATION_SERVICE);
		for (String provider : manager.getAllProviders())
			shadowOf(manager).setProviderEnabled(provider, false);
	}

	/** Gives the device a location fix, as a phone's GPS would. */
	public static void setLocation(double lat, double lng) {
		Application app = RuntimeEnvironment.getApplication();
		// Both location permissions are granted so the app's location calls pass Android's
		// permission checks.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
		// Both providers get the same fix, stamped with the current time, so the app finds it
		// whichever provider it asks.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			Location location = new Location(provider);
			location.setLatitude(lat);
			location.setLongitude(lng);
			location.setTime(System.currentTimeMillis());
			shadowOf(manager).setProviderEnabled(provider, true);
			shadowOf(manager).setLastKnownLocation(provider, location);
		}
	}
}
