/*
 * Receipt upload screen. onCreate resets imagestatus in the local database and reads the deal
 * extras and image path. It decodes a downsampled preview and sets the tab icons and the amount
 * field by program type. The upload button calls gallery_upload, which sets amount and starts
 * Gallery_background. That task sends the shown bitmap as Base64 JSON with the stored username and
 * auth token, and keeps the reply code and text in fields that onPostExecute reads. A code of 100
 * leads to alertdialog; its Ok marks the image uploaded and returns to DealDetail.
 */
package rain.Deal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.flurry.android.FlurryAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import rain.Nearby.Categories.NearbyCategories;
import net.iharder.Base64;
import rain.findperk.LoginSuccess.Deals;
import rain.findperk.LoginSuccess.Favourite;
import rain.findperk.LoginSuccess.MenuGridview;
import rain.findperk.LoginSuccess.Search;
import rain.findperk.R;
import rain.findperk.common.DBAdapter;
import rain.findperk.common.HttpClientHelper;

public class Browse_Gallery_image extends Activity {
	/**
	 * Set only in onCreate from decodeFile. It stays null when no path arrives, the file is
	 * missing or decoding fails, and then the upload button is disabled.
	 */
	Bitmap bitmap;
	DBAdapter dbAdapter;
	EditText galery_edit_Amount;
	TextView gallery_text;
	/**
	 * Sent as receiptAmt; gallery_upload sets it before every upload, either to "1" for stamp
	 * programs or to the field's text.
	 */
	String amount = null;
	private String selectedImagePath = null;
	File imgFile = null;
	public String authtoken = null;
	/**
	 * Written by the background task just before the request is built.
	 */
	private String encodedImage = null;
	public String username = null;
	/**
	 * The id given to showDialog and dismissDialog; onCreateDialog builds the progress dialog for
	 * it.
	 */
	public static final int DIALOG_CONNECTING = 0;
	/**
	 * Holds the server's restaurantResults text, or a local message when the request fails;
	 * onPostExecute shows it only for code 101.
	 */
	String response_Results = null;
	String edit_text_value = null;

	private String deal_restaurantAddressline1 = null;
	private String deal_dealFlag = null;
	private String deal_restaurantCity = null;
	private String deal_restaurantName = null;
	private String deal_restaurantPhone = null;
	private String deal_restaurantState = null;
	private String deal_dealInfo = null;
	private String deal_deal_branchId = null;
	private String deal_merchantId = null;

	/**
	 * Comes from the extras and goes into the request unchanged.
	 */
	private String checkinId = null;
	/**
	 * Read with equals in onCreate and gallery_upload; "frequecyStampReward" fixes the amount at
	 * "1".
	 */
	private String programType = null;

	/**
	 * Chooses the highlighted tab here and is passed back to DealDetail unchanged on both return
	 * paths.
	 */
	private String tab_icon_status = null;
	ImageView gallery_home;
	ImageView gallery_fav;
	ImageView gallery_search;
	ImageView gallery_nearby;
	ImageView gallery_deal;
	Button gallery_upload;

	String Photourl = "https://receipts.example/mobile/mobileRestaurant/submitReceipt";
	/**
	 * Written by the background task and read in onPostExecute; null there means no reply came
	 * back.
	 */
	JSONObject jSONObjectResponse;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browse_gallery);
		BugSenseHandler.initAndStartSession(Browse_Gallery_image.this,
				"BUGSENSE_API_KEY");
		galery_edit_Amount = (EditText) findViewById(R.id.galery_edit_Amount);
		gallery_text = (TextView) findViewById(R.id.gallery_text);

		ImageView myImage = (ImageView) findViewById(R.id.galleryimage);
		// The adapter is opened only around each use and closed right after, here and again in
		// alertdialog.
		dbAdapter = DBAdapter.getDBAdapterInstance(Browse_Gallery_image.this);

		Button button = (Button) this.findViewById(R.id.galleryhome);
		gallery_upload = (Button) this.findViewById(R.id.gallery_upload);
		dbAdapter.openDataBase();
		// Read once on entry and sent with every upload request.
		authtoken = dbAdapter.authtoken();
		username = dbAdapter.username();
		// Every row whose extraa is "0" gets imagestatus "0" on entry; it only becomes "one" after
		// the Ok on a successful upload.
		ContentValues initialValues2 = new ContentValues();
		initialValues2.put("imagestatus", "0");
		String[] strArray = { "0" };
		dbAdapter.updateRecordsInDB("findperk", initialValues2, "extraa=?",
				strArray);
		dbAdapter.close();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {

			// The merchant and branch ids arrive under "photo" keys and the deal details under
			// "gal_" keys. They go out again under "deal_" keys.
			deal_merchantId = extras.getString("photomerchant");
			deal_deal_branchId = extras.getString("photobranch");
			checkinId = extras.getString("checkinId");
			programType = extras.getString("programType");

			deal_restaurantAddressline1 = extras
					.getString("gal_restaurantAddressline1");
			deal_dealFlag = extras.getString("gal_dealFlag");
			deal_restaurantCity = extras.getString("gal_restaurantCity");
			deal_restaurantName = extras.getString("gal_restaurantName");
			deal_restaurantPhone = extras.getString("gal_restaurantPhone");
			deal_restaurantState = extras.getString("gal_restaurantState");
			deal_dealInfo = extras.getString("gal_dealInfo");

			tab_icon_status = extras.getString("tab_icon_status");
			selectedImagePath = extras.getString("selectedImagePath");
		}

		// Without a path, imgFile stays null, no preview is decoded and upload stays disabled.
		if (selectedImagePath != null) {
			imgFile = new File(selectedImagePath);
		}

		if (imgFile != null && imgFile.exists()) {
			// System.gc only asks for a collection before the large bitmap allocation.
			System.gc();
			bitmap = decodeFile(imgFile);
			myImage.setImageBitmap(bitmap);
		}
		// Gallery_background compresses this bitmap, so upload can be pressed only when a preview
		// decoded.
		gallery_upload.setEnabled(bitmap != null);

		gallery_home = (ImageView) findViewById(R.id.gallery_home);
		gallery_fav = (ImageView) findViewById(R.id.gallery_fav);
		gallery_search = (ImageView) findViewById(R.id.gallery_search);
		gallery_nearby = (ImageView) findViewById(R.id.gallery_nearby);
		gallery_deal = (ImageView) findViewById(R.id.gallery_deals);

		// All five tabs share one listener, which tells them apart by comparing the view with
		// these fields.
		gallery_home.setOnClickListener(yourListener);
		gallery_fav.setOnClickListener(yourListener);
		gallery_search.setOnClickListener(yourListener);
		gallery_nearby.setOnClickListener(yourListener);
		gallery_deal.setOnClickListener(yourListener);

		// "one" to "four" choose which tab icon is highlighted; any other value keeps the layout's
		// default backgrounds.
		if (tab_icon_status.equals("one")) {
			gallery_home.setBackgroundResource(R.drawable.home);
			gallery_deal.setBackgroundResource(R.drawable.deals_selected);
			gallery_fav.setBackgroundResource(R.drawable.fav);
			gallery_nearby.setBackgroundResource(R.drawable.nearby);
			gallery_search.setBackgroundResource(R.drawable.search);

		} else if (tab_icon_status.equals("two")) {
			gallery_home.setBackgroundResource(R.drawable.home);
			gallery_deal.setBackgroundResource(R.drawable.deals);
			gallery_fav.setBackgroundResource(R.drawable.fav_selected);
			gallery_nearby.setBackgroundResource(R.drawable.nearby);
			gallery_search.setBackgroundResource(R.drawable.search);
		} else if (tab_icon_status.equals("three")) {
			gallery_home.setBackgroundResource(R.drawable.home);
			gallery_deal.setBackgroundResource(R.drawable.deals);
			gallery_fav.setBackgroundResource(R.drawable.fav);
			gallery_nearby.setBackgroundResource(R.drawable.nearby);
			gallery_search.setBackgroundResource(R.drawable.search_selected);
		} else if (tab_icon_status.equals("four")) {
			gallery_home.setBackgroundResource(R.drawable.home);
			gallery_deal.setBackgroundResource(R.drawable.deals);
			gallery_fav.setBackgroundResource(R.drawable.fav);
			gallery_nearby.setBackgroundResource(R.drawable.nearby_selected);
			gallery_search.setBackgroundResource(R.drawable.search);
		}

		// Stamp programs always submit an amount of "1", so the amount field and its label are
		// hidden.
		if (programType.equals("frequecyStampReward")) {
			amount = "1";
			galery_edit_Amount.setVisibility(View.GONE);
			// INVISIBLE keeps the label's space in the layout, while GONE removes the field's
			// space as well.
			gallery_text.setVisibility(View.INVISIBLE);

		}

	}

	/**
	 * Each tab opens its screen and finishes this one, so this screen is not left on the back
	 * stack.
	 */
	View.OnClickListener yourListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == gallery_home) {
				Intent intent = new Intent(Browse_Gallery_image.this,
						MenuGridview.class);
				startActivity(intent);
				finish();
			} else if (v == gallery_fav) {
				Intent intent = new Intent(Browse_Gallery_image.this,
						Favourite.class);
				startActivity(intent);
				finish();
			} else if (v == gallery_search) {
				Intent intent = new Intent(Browse_Gallery_image.this,
						Search.class);
				startActivity(intent);
				finish();
			} else if (v == gallery_nearby) {
				Intent intent = new Intent(Browse_Gallery_image.this,
						NearbyCategories.class);
				startActivity(intent);
				finish();
			} else if (v == gallery_deal) {
				Intent intent = new Intent(Browse_Gallery_image.this,
						Deals.class);
				startActivity(intent);
				finish();
			}

		}
	};

	/**
	 * Returns a downsampled copy of the image file, or null if the file cannot be opened.
	 */
	private Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {
			System.gc();
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// Only reads the width and height into o; no pixel memory is allocated on this first
			// pass.
			o.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(f);
			// With inJustDecodeBounds this call returns no bitmap. For a file that is not an
			// image, outWidth and outHeight come back as -1, the loop below never runs, and the
			// second decode returns null.
			BitmapFactory.decodeStream(in, null, o);
			// A stream is read once, so it is closed here and the file is opened again for the
			// real decode.
			in.close();

			// Halve the size while both sides stay at least 70 pixels
			int width_tmp = o.outWidth;
			int height_tmp = o.outHeight;
			// Both sides must allow a halving: for a 120x3000 image, 60 is already below 70, so it
			// is decoded at full size with scale 1.
			int scale = 1;
			// Example: a 1000x800 image halves to 500x400, 250x200 and 125x100, giving scale 8;
			// one more halving would make 62x50, below 70, so the loop stops there.
			while (width_tmp / 2 >= 70 && height_tmp / 2 >= 70) {
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// Decode with inSampleSize
			System.gc();

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			// The scale is always a power of two, so the decoder samples down by exactly that
			// factor.
			o2.inSampleSize = scale;
			in = new FileInputStream(f);
			b = BitmapFactory.decodeStream(in, null, o2);
			in.close();
		} catch (IOException e) {
		}
		// b is still null if either open or read threw, because the IOException is caught and
		// dropped; onCreate treats null as no preview.
		return b;
	}

	/**
	 * Requires an amount unless the program is a stamp reward; an empty field shows an alert and
	 * nothing is uploaded.
	 */
	public void gallery_upload(View v) {
		// Read before the program check, so it is logged even when the field is hidden for stamp
		// programs.
		edit_text_value = galery_edit_Amount.getText().toString();
		Log.i("-------------edit_text_value------------- ",
				edit_text_value.toString());
		Log.i("-------------program type ------------ ", programType);
		// The amount is set again here because it is sent in the request body.
		if (programType.equals("frequecyStampReward")) {
			amount = "1";
			new Gallery_background().execute();

		} else {
			Log.i("-------------inside percentage------------- ",
					programType);
			// Any non-empty text is accepted, spaces included, and sent exactly as typed; only an
			// empty field brings up the alert.
			if (!(edit_text_value == null) && !edit_text_value.equals("")) {
				amount = edit_text_value;
				new Gallery_background().execute();
			} else {
				AlertDialog.Builder alert_box = new AlertDialog.Builder(this);
				alert_box.setIcon(R.drawable.app_icon);
				alert_box.setTitle("Status");
				alert_box.setMessage("Enter Amount");
				alert_box.setPositiveButton("Ok", null);
				alert_box.show();
			}
		}

	}

	/**
	 * Uploads the bitmap shown on screen with the amount and check-in data, and reports the
	 * server's reply. The progress dialog stays up from onPreExecute until onPostExecute.
	 */
	class Gallery_background extends AsyncTask<Void, String, Void> {
		/**
		 * Stays 0 unless the reply or a failure path sets it; onPostExecute branches on it.
		 */
		int responseCode = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground starts.
			showDialog(DIALOG_CONNECTING);
		}

		@Override
		protected Void doInBackground(Void... args) {

			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			System.gc();
			// Quality 10 of 100 keeps the JPEG small, because it travels Base64-encoded inside the
			// JSON body.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 10, bao);
			// Base64 lets the JPEG bytes travel as a JSON string value.
			encodedImage = Base64.encodeBytes(bao.toByteArray());

			JSONObject jSONObjectInput = new JSONObject();

			try {
				jSONObjectInput.put("requestType", "submitReceipt");
				jSONObjectInput.put("username", username);
				jSONObjectInput.put("authKey", authtoken);
				jSONObjectInput.put("merchantId", deal_merchantId);
				jSONObjectInput.put("branchId", deal_deal_branchId);
				jSONObjectInput.put("checkinId", checkinId);
				jSONObjectInput.put("receiptAmt", amount);
				jSONObjectInput.put("fileData", encodedImage);

				// A blocking network call, which is allowed here only because doInBackground runs
				// off the UI thread.
				jSONObjectResponse = new HttpClientHelper().SendHttpPost(Photourl,
						jSONObjectInput);
				if (!(jSONObjectResponse == null)) {
					// The code is parsed before restaurantResults is read. For example, a reply of
					// code 100 without restaurantResults throws after responseCode is set, the
					// catch keeps 100, and response_Results stays null.
					responseCode = Integer.parseInt(jSONObjectResponse.get(
							"responseCode").toString());
					response_Results = jSONObjectResponse.get(
							"restaurantResults").toString();

				} else {
					// Code 1 matches no branch in onPostExecute; only the null response there
					// brings up the network alert.
					responseCode = 1;
					response_Results = "network error";
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A reply without a responseCode key leaves the code at 0, so it becomes 101 with
				// a local message; a code already parsed is kept.
				if (responseCode == 0) {
					responseCode = 101;
					response_Results = "Failed to upload";
				}
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			// Dismissed on every outcome, before any alert is shown.
			dismissDialog(DIALOG_CONNECTING);

			// The Ok button here closes this screen, which is the only way out of this branch.
			if (jSONObjectResponse == null) {
				AlertDialog.Builder alert_box = new AlertDialog.Builder(
						Browse_Gallery_image.this);
				alert_box.setIcon(R.drawable.app_icon);
				alert_box.setTitle("Nearby Alert");
				alert_box.setMessage("Network Error");
				alert_box.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();

							}
						});
				alert_box.show();
			}

			// 100 means success and leads on to the deal detail screen; 101 shows the server's own
			// text, or "Failed to upload" for a reply without a code; any other code shows nothing.
			if (responseCode == 100) {

				String alertText = "Thanks for uploading the receipt. To ensure ";
				alertText = alertText
						+ "you receive full credit, we will check your entry for accuracy.";
				// alertdialog's Ok does the database update and the move to DealDetail for a
				// successful upload.
				alertdialog("Perks Earned", alertText);

			} else if (responseCode == 101) {
				AlertDialog.Builder alert_box = new AlertDialog.Builder(
						Browse_Gallery_image.this);
				alert_box.setIcon(R.drawable.app_icon);
				alert_box.setTitle("Status");
				alert_box.setMessage(response_Results);
				// A null listener only closes the alert, so the user stays on this screen and may
				// try again.
				alert_box.setPositiveButton("Ok", null);
				alert_box.show();
			}
		}

	}

	/**
	 * Reads the file path from the first row of the media query; returns null when the query gives
	 * no cursor.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		// managedQuery leaves the cursor's lifecycle to the activity, so it is not closed here.
		Cursor cursor = managedQuery(uri, projection, null, null, null);

		if (cursor != null) {
			// getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks the DATA
			// column.
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} else
			return null;
	}

	/**
	 * Without the call to super, the system back key does nothing; the tabs, the home button and
	 * the dialogs' Ok buttons are the ways off this screen.
	 */
	@Override
	public void onBackPressed() {
		// Back navigation is disabled on this screen
	}

	/**
	 * Ok marks the image as uploaded in the database before returning to the deal detail screen
	 * with the same deal extras.
	 */
	public void alertdialog(String title, String Msg) {
		AlertDialog.Builder alert_box = new AlertDialog.Builder(this);
		alert_box.setIcon(R.drawable.app_icon);
		alert_box.setTitle(title);
		alert_box.setMessage(Msg);
		alert_box.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Opened again because onCreate closed the adapter after the reset.
				dbAdapter.openDataBase();

				ContentValues initialValues2 = new ContentValues();
				initialValues2.put("imagestatus", "one");
				String[] strArray = { "0" };
				dbAdapter.updateRecordsInDB("findperk", initialValues2,
						"extraa=?", strArray);
				dbAdapter.close();
				Intent edit = new Intent(Browse_Gallery_image.this,
						DealDetail.class);
				edit.putExtra("deal_restaurantAddressline1",
						deal_restaurantAddressline1);
				edit.putExtra("deal_dealFlag", deal_dealFlag);
				edit.putExtra("deal_restaurantCity", deal_restaurantCity);
				edit.putExtra("deal_restaurantName", deal_restaurantName);
				edit.putExtra("deal_deal_branchId", deal_deal_branchId);
				edit.putExtra("deal_restaurantPhone", deal_restaurantPhone);
				edit.putExtra("deal_restaurantState", deal_restaurantState);
				edit.putExtra("deal_merchantId", deal_merchantId);
				edit.putExtra("deal_dealInfo", deal_dealInfo);

				edit.putExtra("tab_icon_status", tab_icon_status);

				// finish takes this screen off the stack so that DealDetail replaces it;
				// dialog.cancel then closes the alert.
				startActivity(edit);
				finish();
				dialog.cancel();
			}
		});
		alert_box.show();
	}

	/**
	 * Returns to the deal detail screen without changing imagestatus.
	 */
	public void ongalleryhomeClick(View v) {
		// Sends the same nine deal extras under the same keys as alertdialog, plus
		// tab_icon_status.
		Intent edit = new Intent(Browse_Gallery_image.this, DealDetail.class);
		edit.putExtra("deal_restaurantAddressline1",
				deal_restaurantAddressline1);
		edit.putExtra("deal_dealFlag", deal_dealFlag);
		edit.putExtra("deal_restaurantCity", deal_restaurantCity);
		edit.putExtra("deal_restaurantName", deal_restaurantName);
		edit.putExtra("deal_deal_branchId", deal_deal_branchId);
		edit.putExtra("deal_restaurantPhone", deal_restaurantPhone);
		edit.putExtra("deal_restaurantState", deal_restaurantState);
		edit.putExtra("deal_merchantId", deal_merchantId);
		edit.putExtra("deal_dealInfo", deal_dealInfo);

		edit.putExtra("tab_icon_status", tab_icon_status);

		startActivity(edit);
		finish();
	}

	/**
	 * Only DIALOG_CONNECTING builds a dialog, which cannot be cancelled, so the user waits
	 * for the upload. Any other id yields null.
	 */
	@Override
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
			break;
		}
		// The activity calls this only the first time showDialog gets an id, and reuses that
		// dialog for later uploads.
		return mProgressDialog;
	}

	@Override
	protected void onStart() {
		// The analytics session opens here and ends in onStop, so it covers the time the screen is
		// visible.
		super.onStart();

		// For Flurry Analytics
		FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();

		// For Flurry Analytics
		FlurryAgent.onEndSession(this);
	}

}
