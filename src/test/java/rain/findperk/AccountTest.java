/*
 * Checks sign-up, log-in and the version prompt against StubServer and the local database. Each
 * test first starts StubServer and clears the stored record. It then fills a screen's fields,
 * calls the screen's click handler directly, and finishes pending AsyncTasks before it reads the
 * screen that was started. A sign-in counts as stored when DBAdapter holds the email and a token
 * other than "0".
 */
package rain.findperk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.EditText;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import rain.Nearby.Categories.NearbyCategories;
import rain.findperk.LoginSuccess.MenuGridview;
import rain.findperk.common.DBAdapter;
import rain.findperk.common.DbUtil;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Shared by the helpers; it is opened and closed around each read so that no handle stays open
	 * between steps.
	 */
	private DBAdapter db;

	@Before
	public void defaultRecord() throws Exception {
		// Runs before every test, so each test starts from a cleared record whatever the previous
		// one signed in.
		StubServer.start();
		db = DBAdapter.getDBAdapterInstance(RuntimeEnvironment.getApplication());
		db.createDataBase();
		DbUtil.deleteRecordInDB(db);
	}

	private Intent waitForNext(Activity screen) {
		// The tasks must complete before the started screen is read; a failed sign-up or log-in
		// starts nothing and gives null.
		TestSupport.finishAsyncTasks();
		return shadowOf(screen).getNextStartedActivity();
	}

	private void assertSignedIn(String email) {
		db.openDataBase();
		assertEquals(email, db.username());
		// A token of "0" counts as not signed in, so any other value shows the server's reply was
		// stored.
		assertNotEquals("0", db.authtoken());
		db.close();
	}

	private Intent signUp(String email) {
		CreateAccount screen = Robolectric.buildActivity(CreateAccount.class).setup().get();
		((EditText) screen.findViewById(R.id.GetEmail)).setText(email);
		((EditText) screen.findViewById(R.id.GetPassword)).setText("pass1");
		((EditText) screen.findViewById(R.id.ConfirmPassword)).setText("pass1");
		// The handler is called with a null view instead of through a tap on the button.
		screen.onRegisterClick(null);
		return waitForNext(screen);
	}

	@Test
	public void signUpStoresUserAndOpensMenu() {
		assertEquals(MenuGridview.class.getName(), signUp("new@mail.example").getComponent().getClassName());
		assertSignedIn("new@mail.example");
	}

	@Test
	public void signUpTakesSubdomainDigitsHyphenAndCapitals() {
		// The mixed-case address is expected back exactly as typed, so nothing lowercases it on
		// the way to the database.
		assertEquals(MenuGridview.class.getName(), signUp("Ann.Lee@Mail-2.Corp.Example").getComponent().getClassName());
		assertSignedIn("Ann.Lee@Mail-2.Corp.Example");
	}

	@Test
	public void leavingDuringSignUpDropsTheReply() {
		ActivityController<CreateAccount> opened = Robolectric.buildActivity(CreateAccount.class).setup();
		CreateAccount screen = opened.get();
		((EditText) screen.findViewById(R.id.GetEmail)).setText("gone@mail.example");
		((EditText) screen.findViewById(R.id.GetPassword)).setText("pass1");
		((EditText) screen.findViewById(R.id.ConfirmPassword)).setText("pass1");
		// The request waits behind this task until the screen is gone.
		CountDownLatch gone = new CountDownLatch(1);
		// AsyncTask.SERIAL_EXECUTOR runs one task at a time, so this blocker holds the sign-up
		// request until the latch opens.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				gone.await();
			} catch (InterruptedException e) {
			}
		});
		screen.onRegisterClick(null);
		// The screen is torn down while its request is still queued, and only then is the request
		// let go.
		opened.pause().stop().destroy();
		gone.countDown();
		// Null shows the reply that arrived after destroy started no screen.
		assertNull(waitForNext(screen));
	}

	@Test
	public void signUpWithTakenEmailShowsServerMessage() {
		// The server refuses a taken address; no screen opens and its message shows in an alert.
		assertNull(signUp("tester@mail.example"));
		assertEquals("This email address is already registered",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	private Intent logIn(String password) {
		FindPerk screen = Robolectric.buildActivity(FindPerk.class).setup().get();
		((EditText) screen.findViewById(R.id.username_input)).setText("tester@mail.example");
		((EditText) screen.findViewById(R.id.password_input)).setText(password);
		screen.onLoginClick(null);
		return waitForNext(screen);
	}

	@Test
	public void logInStoresTokenAndOpensCategories() {
		assertEquals(NearbyCategories.class.getName(), logIn("secret").getComponent().getClassName());
		assertSignedIn("tester@mail.example");
	}

	@Test
	public void logInWithWrongPasswordShowsServerMessage() {
		assertNull(logIn("wrong"));
		assertEquals("Invalid email address or password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void versionCheckPromptsOnlyAnOtherVersion() throws Exception {
		// The first run uses the installed version name and must not prompt, so a prompt after the
		// change is caused only by the changed name.
		Robolectric.buildActivity(NearbyCategories.class).setup();
		TestSupport.finishAsyncTasks();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
		Robolectric.buildActivity(NearbyCategories.class).setup();
		// The check finishes later, so the test waits until an alert exists before it reads the
		// title.
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Update Version", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
