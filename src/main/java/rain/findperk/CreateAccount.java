/*
 * Checks a sign-up form on the main thread and then runs signup_background to post it and act on
 * the reply. onRegisterClick tests the fields in a fixed order and starts the task only when every
 * test passes. The task shows the connecting dialog and fills result, responseMessage and authkey
 * off the main thread. onPostExecute reads those shared fields to either write the token into the
 * findperk row and open MenuGridview, or show an alert whose Ok restarts this screen. Because
 * onPause finishes the activity, the screen never comes back with old input.
 */
package rain.findperk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import org.json.JSONException;
import org.json.JSONObject;

import rain.findperk.LoginSuccess.MenuGridview;
import rain.findperk.common.DBAdapter;
import rain.findperk.common.Data;
import rain.findperk.common.DbUtil;
import rain.findperk.common.HttpClientHelper;

/**
 * Sign-up screen. It checks the form, posts it to the server, and on success stores the auth token
 * in the local database.
 */
public class CreateAccount extends Activity {
	private EditText username_Email; 
	private EditText Password, Confirm_Password;
	/**
	 * Sign-up endpoint. FindPerk posts to the same base with /login appended.
	 */
	public final String urldata = "https://www.service.example/mobile/mobileDiner";
	/**
	 * Written by doInBackground and read by onPostExecute. They start at 0 and null, so a
	 * JSONException before responseCode is read leaves result at 0, and neither the success branch
	 * nor the error branch runs.
	 */
	private  int result = 0;
	private String responseMessage = null;
	private String authkey = null;
	private EditText zipcode;
	/**
	 * Null after the task means no usable reply; onPostExecute checks it to choose the network
	 * alert.
	 */
	JSONObject jSONObjectResponse;
	/**
	 * Id passed to showDialog and dismissDialog, and matched in onCreateDialog.
	 */
	public static final int DIALOG_CONNECTING = 0;
	TextView signup_text;
	Button create_back;
	DBAdapter dbAdapter;
	int ondestroyStatus = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.createaccount);
		// Each call returns a new adapter. This instance is opened and closed around the single
		// update in onPostExecute.
		dbAdapter = DBAdapter.getDBAdapterInstance(this);
		username_Email = (EditText) findViewById(R.id.GetEmail);
		Password = (EditText) findViewById(R.id.GetPassword);
		Confirm_Password = (EditText) findViewById(R.id.ConfirmPassword);
		signup_text = (TextView) findViewById(R.id.signup_text);
		create_back = (Button) findViewById(R.id.create_back);
		zipcode = (EditText) findViewById(R.id.zipcode);
		signup_text.setText("\tYour email is your sampleapp username.\n" +
									"A valid email will be required for sampleapp \n\taccount activation and recovery.");
		// Goes to the sign-in screen without finishing here; onPause then finishes this screen
		// once FindPerk covers it.
		create_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CreateAccount.this, FindPerk.class);
				startActivity(intent);

			}
		});

	}

	/**
	 * Bound from the layout. All three inputs are trimmed before checking, so a password of only
	 * spaces counts as empty, and surrounding spaces never reach the password comparison.
	 */
	public void onRegisterClick(View v) {
		String E_mail = (username_Email.getText()).toString().trim();
		String Pass_word = (Password.getText()).toString().trim();
		String Confirm_Pass_word = (Confirm_Password.getText()).toString().trim();

		// Checks run in order, and only the first failing field gets an error.
		if ((E_mail).equals("")) {
			username_Email.setError("Email ID cannot be empty!");
		} else if ((Pass_word).equals("")) {
			Password.setError("Password cannot be empty!");
		} else if ((Confirm_Pass_word).equals("")) {
			Confirm_Password.setError("Confirm password cannot be empty!");
		} else if (!Pass_word.equals(Confirm_Pass_word)) {
			Confirm_Password.setError("Password Not Matching!");
		} else if (!E_mail.matches("[a-zA-Z0-9._+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+")) {
			DbUtil.deleteRecordInDB(dbAdapter);
			AlertDialog.Builder alert_box = new AlertDialog.Builder(this);
			alert_box.setIcon(R.drawable.app_icon);
			alert_box.setTitle("Sign Up Error");
			alert_box
					.setMessage("Use proper email address! We won't spam, promise!");

			alert_box.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int item) {
							// Restarting the screen clears every field.
							Intent intent = new Intent(CreateAccount.this,
									CreateAccount.class);
							startActivity(intent);
							finish();

						}
					});

			alert_box.show();
		} else {
			// A new task object on every tap, since an AsyncTask instance can only be executed
			// once.
			new signup_background().execute();

		}

	}
	/**
	 * Reads the EditTexts from its background thread and hands results back only through the
	 * activity's fields.
	 */
	class signup_background extends AsyncTask<Void, String, Void> {
		
		int i = 0;
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The first call builds the dialog through onCreateDialog. It stays up until
			// onPostExecute dismisses it.
			showDialog(DIALOG_CONNECTING);
		}

		@Override
		protected Void doInBackground(Void... unused) {

			JSONObject jSONObject = new JSONObject();
			try {
				// The email is trimmed here just as it was when checked, and it is trimmed again
				// when saved on success.
				jSONObject.put("emailAddress", username_Email.getText().toString().trim());
				jSONObject.put("password", (Password.getText()));
				jSONObject.put("zipcode", (zipcode.getText()));
				// Sent as the string "false", not a JSON boolean.
				jSONObject.put("isFacebookUser", "false");

				// Blocks until the server replies. SendHttpPost returns null on an IO error or on
				// a reply that is not a JSON object.
				jSONObjectResponse = new HttpClientHelper().SendHttpPost(urldata,jSONObject);
				// A null response sets code 1, so onPostExecute takes neither the 100 nor the 101
				// branch.
				if (jSONObjectResponse != null) {
					// A missing key throws JSONException, which is caught below. Fields not yet
					// assigned keep their earlier values.
					result =Integer.parseInt(jSONObjectResponse.get("responseCode").toString());
					responseMessage = jSONObjectResponse.get("msg").toString();
					authkey=	jSONObjectResponse.get("authKey").toString();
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
			// The screen finishes when it leaves the foreground (onPause); a later reply has no screen
			// to show on, and its dialog went with it.
			if (isFinishing())
				return;
			
			// Dismiss the progress dialog before any alert is shown.
			dismissDialog(DIALOG_CONNECTING);
				
			 // This check and the result check below are separate ifs. With a null reply, result
			 // is 1, so only this alert appears.
			 if(jSONObjectResponse == null)
				 {
					 AlertDialog.Builder alert_box = new AlertDialog.Builder(
							 CreateAccount.this); alert_box.setIcon(R.drawable.app_icon);
							 alert_box.setTitle("Nearby Alert");
							 alert_box.setMessage("Network Error");
							 alert_box.setPositiveButton("Ok", new
							 DialogInterface.OnClickListener() {
							 
							 public void onClick(DialogInterface dialog, int item) {
							 
							 	
							 Intent intent = new Intent(CreateAccount.this,
							 CreateAccount.class); startActivity(intent);
							 finish();
							 
							 } });
							 
							 alert_box.show();
				 }
				
			// 100 means the account was created. 101 shows the server's own message. Any other
			// code shows nothing here.
			if (result == 100) {
				
				// The email is read again from the field when the reply arrives; the
				// non-cancelable dialog was covering the form while the request ran.
				String username = username_Email.getText().toString().trim();
				ContentValues initialValues2 = new ContentValues();
				// Opened only for this update and closed right after it.
				dbAdapter.openDataBase();
				initialValues2.put("username", username);
				initialValues2.put("authtoken", authkey);
				initialValues2.put("status", "true");

				// This only updates the row whose extraa is "0" and never inserts, so that row
				// must already exist.
				String[] whereArgs = { "0" };
				dbAdapter.updateRecordsInDB("findperk",
						initialValues2, "extraa=?", whereArgs);
				dbAdapter.close();
				ondestroyStatus = 1;
				// A successful sign-up lands on MenuGridview, while a successful sign-in in
				// FindPerk lands on NearbyCategories.
				Intent intent = new Intent(CreateAccount.this, MenuGridview.class);
				startActivity(intent);
				finish();

			} else if (result == 101) {
				// This alert has no icon or title, unlike the other two, and shows the server's
				// msg text as it came.
				AlertDialog.Builder alert_box = new AlertDialog.Builder(
						CreateAccount.this);
				
				alert_box.setMessage(responseMessage);
				alert_box.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								Intent intent = new Intent(CreateAccount.this,
										CreateAccount.class);
								startActivity(intent);
								finish();
							}
						});

				alert_box.show();
			}

		}

	}

	/**
	 * showDialog calls this only the first time an id is used; later showDialog calls reuse the
	 * same dialog. Any unknown id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		ProgressDialog mProgressDialog;
		switch (id) {
		case DIALOG_CONNECTING:
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("Connecting To Server.....");
			// The dialog cannot be dismissed with back while the request runs.
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			break;
		default:
			mProgressDialog = null;
		}
		return mProgressDialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen outright.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true stops the default back handling from also running.
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	protected void onPause() {
		super.onPause();
		// The screen never survives losing the foreground. Coming back to it builds it again with
		// empty fields.
		if(!this.isFinishing())
		finish();
		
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
		 // Closes the analytics session that onStart opened.
		 FlurryAgent.onEndSession(this);
	}

}
