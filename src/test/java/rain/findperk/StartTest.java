/*
 * Tests of the start-up path. Splash_screen chooses login or categories from the single stored
 * record, and the login and sign-up forms reject bad fields.
 */
package rain.findperk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import rain.Nearby.Categories.NearbyCategories;
import rain.findperk.common.DBAdapter;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Runs Splash_screen until it finishes and returns the Intent it started; the database it
	 * leaves stays in place for a later call in the same test.
	 */
	private Intent startSplash() {
		Splash_screen splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
		TestSupport.waitFor(splash::isFinishing);
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstRunCreatesDefaultRecordAndOpensLogin() {
		Intent next = startSplash();
		assertEquals(FindPerk.class.getName(), next.getComponent().getClassName());
		DBAdapter db = DBAdapter.getDBAdapterInstance(RuntimeEnvironment.getApplication());
		db.openDataBase();
		// On a first run, the splash leaves exactly one record, with username "0", and goes to
		// login.
		assertEquals(1, db.fetchAllData());
		assertEquals("0", db.username());
		db.close();
	}

	@Test
	public void signedInUserOpensCategories() {
		startSplash();
		DBAdapter db = DBAdapter.getDBAdapterInstance(RuntimeEnvironment.getApplication());
		db.openDataBase();
		ContentValues values = new ContentValues();
		values.put("username", "ann@example.com");
		// The first startSplash creates the default record; writing a username into its extraa "0"
		// row makes the second start open categories.
		db.updateRecordsInDB("findperk", values, "extraa=?", new String[] { "0" });
		db.close();
		assertEquals(NearbyCategories.class.getName(), startSplash().getComponent().getClassName());
	}

	@Test
	public void signUpFormChecks() {
		CreateAccount screen = Robolectric.buildActivity(CreateAccount.class).setup().get();
		EditText email = screen.findViewById(R.id.GetEmail);
		EditText password = screen.findViewById(R.id.GetPassword);
		EditText confirm = screen.findViewById(R.id.ConfirmPassword);
		// The click handlers are called directly with a null View. Each step fixes the previous
		// input problem: first an empty email, then a mismatched confirmation, then an address the
		// form refuses, which comes as an alert rather than a field error.
		screen.onRegisterClick(null);
		assertEquals("Email ID cannot be empty!", email.getError());
		email.setText("ann@example");
		password.setText("one");
		confirm.setText("two");
		screen.onRegisterClick(null);
		assertEquals("Password Not Matching!", confirm.getError());
		confirm.setText("one");
		screen.onRegisterClick(null);
		assertEquals("Use proper email address! We won't spam, promise!",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void loginEmptyFieldsShowErrors() {
		FindPerk screen = Robolectric.buildActivity(FindPerk.class).setup().get();
		EditText email = screen.findViewById(R.id.username_input);
		EditText password = screen.findViewById(R.id.password_input);
		screen.onLoginClick(null);
		assertEquals("Email ID cannot be empty!", email.getError());
		email.setText("ann@example.com");
		screen.onLoginClick(null);
		assertEquals("Password cannot be empty!", password.getError());
		// No dialog of any kind appeared, so the empty-field checks stop the login before anything
		// else is shown.
		assertEquals(null, ShadowDialog.getLatestDialog());
	}
}
