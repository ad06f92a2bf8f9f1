/*
 * The sign-in counterpart of CreateAccount. onLoginClick checks that both fields are filled and
 * starts login_background, which posts them with requestType login and stores responseCode, msg
 * and authKey in activity fields. On success, onPostExecute writes the token into the findperk row
 * and opens NearbyCategories; otherwise it shows an alert. Unlike sign-up, these alerts just close
 * on Ok and leave the typed input in place, because this screen does not finish itself in onPause.
 */
package rain.findperk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.flurry.android.FlurryAgent;

import org.json.JSONException;
import org.json.JSONObject;

import rain.Nearby.Categories.NearbyCategories;
import rain.findperk.common.DBAdapter;
import rain.findperk.common.Data;
import rain.findperk.common.HttpClientHelper;

/**
 * Sign-in screen. It posts the email and password to the server and on success stores the auth
 * token in the local database.
 */
public class FindPerk extends Activity {
	private EditText username_Email;
	private EditText Password;
	/**
	 * Sign-in endpoint, the sign-up base with /login appended.
	 */
	public final String urldata = "https://www.service.example/mobile/mobileDiner/login";
	/**
	 * Filled by doInBackground and read in onPostExecute. Result stays 0 if parsing throws before
	 * responseCode is read, and then no branch acts.
	 */
	private int result = 0;
	private String responseMessage = null;
	private String authkey = null;
	JSONObject jSONObjectResponse;
	public static final int DIALOG_CONNECTING = 0;
	DBAdapter dbAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fplogin);
		dbAdapter = DBAdapter.getDBAdapterInstance(this);
		username_Email = (EditText) findViewById(R.id.username_input);
		Password = (EditText) findViewById(R.id.password_input);
	}

	public void onLoginClick(View v) {
		String E_mail = (username_Email.getText()).toString().trim();
		String Pass_word = (Password.getText()).toString().trim();

		// Only emptiness is checked here; unlike sign-up, there is no email format check.
		if ((E_mail).equals("")) {
			username_Email.setError("Email ID cannot be empty!");
		} else if ((Pass_word).equals("")) {
			Password.setError("Password cannot be empty!");
		} else {
			new login_background().execute();
		}
	}

	/**
	 * This screen is not finished, so the back key on CreateAccount, which finishes it, returns
	 * here.
	 */
	public void onSignupClick(View v) {
		Intent intent = new Intent(FindPerk.this, CreateAccount.class);
		startActivity(intent);
	}

	class login_background extends AsyncTask<Void, String, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_CONNECTING);
		}

		@Override
		protected Void doInBackground(Void... unused) {

			JSONObject jSONObject = new JSONObject();
			try {
				// The only request field that sign-up does not send.
				jSONObject.put("requestType", "login");
				jSONObject.put("emailAddress", username_Email.getText().toString().trim());
				jSONObject.put("password", (Password.getText()));

				jSONObjectResponse = new HttpClientHelper().SendHttpPost(urldata, jSONObject);
				// Parsed the same way as in CreateAccount. A missing key throws JSONException, and
				// any field not yet assigned keeps its earlier value.
				if (jSONObjectResponse != null) {
					result = Integer.parseInt(jSONObjectResponse.get("responseCode").toString());
					responseMessage = jSONObjectResponse.get("msg").toString();
					authkey = jSONObjectResponse.get("authKey").toString();
				} else {
					result = 1;
					responseMessage = "network error";
					authkey = "000";
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {

			// The progress dialog is dismissed before any alert is shown.
			dismissDialog(DIALOG_CONNECTING);

			// With a null reply, result is 1, so only this alert shows and neither result branch
			// runs.
			if (jSONObjectResponse == null) {
				AlertDialog.Builder alert_box = new AlertDialog.Builder(FindPerk.this);
				alert_box.setIcon(R.drawable.app_icon);
				alert_box.setMessage("Network Error");
				// A null listener means Ok only closes the alert, leaving the user on the form.
				alert_box.setPositiveButton("Ok", null);
				alert_box.show();
			}

			if (result == 100) {

				String username = username_Email.getText().toString().trim();
				ContentValues initialValues2 = new ContentValues();
				dbAdapter.openDataBase();
				initialValues2.put("username", username);
				initialValues2.put("authtoken", authkey);
				initialValues2.put("status", "true");

				// Updates the row whose extraa is "0", as CreateAccount does.
				String[] whereArgs = { "0" };
				// Updates the row whose extraa is "0" and never inserts, so that row must already
				// exist.
				dbAdapter.updateRecordsInDB("findperk",
						initialValues2, "extraa=?", whereArgs);
				dbAdapter.close();
				Intent intent = new Intent(FindPerk.this, NearbyCategories.class);
				startActivity(intent);
				finish();

			} else if (result == 101) {
				AlertDialog.Builder alert_box = new AlertDialog.Builder(FindPerk.this);
				alert_box.setMessage(responseMessage);
				alert_box.setPositiveButton("Ok", null);
				alert_box.show();
			}
		}
	}

	/**
	 * Same dialog handling as CreateAccount: it is built on the first showDialog and cannot be
	 * cancelled with back.
	 */
	protected Dialog onCreateDialog(int id) {
		ProgressDialog mProgressDialog;
		switch (id) {
		case DIALOG_CONNECTING:
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("Connecting To Server.....");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			break;
		default:
			mProgressDialog = null;
		}
		return mProgressDialog;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics session opened here and closed in onStop.
		FlurryAgent.onStartSession(this, Data.FLURRY_API_KEY);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

}
