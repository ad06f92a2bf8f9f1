// Stand-in for the ZXing barcode scanner screen (com.google.zxing.client.android.CaptureActivity).
// There is no camera, so instead of scanning it answers at once with the code a business would show
// for the check-in it was started for: SCAN_RESULT holds the merchantId and branchId extras as JSON.
// After reading that code it makes the check-in with the requestType, username and authKey extras it
// was given, posted as DealDetail's own check-in is; a refused check-in answers with no extras.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rain.findperk.common.HttpClientHelper;

public class CaptureActivity extends Activity {
	/** DealDetail.checkIn_URL. */
	static final String CHECKIN_URL = "https://api.loyalty-service.example/mobile/mobileRestaurant/checkIn";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Map<String, String> code = new HashMap<String, String>();
		code.put("merchantId", getIntent().getStringExtra("merchantId"));
		code.put("branchId", getIntent().getStringExtra("branchId"));
		Intent result = new Intent();
		try {
			JSONObject checkin = new JSONObject(code).put("requestType", getIntent().getStringExtra("requestType"))
					.put("username", getIntent().getStringExtra("username"))
					.put("authKey", getIntent().getStringExtra("authKey"));
			JSONObject reply = new HttpClientHelper().SendHttpPost(CHECKIN_URL, checkin);
			if (reply != null && reply.optInt("responseCode") == 100)
				result.putExtra("SCAN_RESULT", new JSONObject(code).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Unlike ZXing, which answers RESULT_CANCELED when nothing is scanned, this always answers
		// RESULT_OK, with SCAN_RESULT only after an accepted check-in and never a
		// SCAN_RESULT_FORMAT.
		setResult(RESULT_OK, result);
		finish();
	}
}
