// Stand-in for the ZXing barcode scanner screen (com.google.zxing.client.android.CaptureActivity).
// There is no camera, so instead of scanning it answers at once with the code a business would show
// for the check-in it was started for: SCAN_RESULT holds the merchantId and branchId extras as JSON.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CaptureActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Map<String, String> code = new HashMap<String, String>();
		code.put("merchantId", getIntent().getStringExtra("merchantId"));
		code.put("branchId", getIntent().getStringExtra("branchId"));
		Intent result = new Intent();
		result.putExtra("SCAN_RESULT", new JSONObject(code).toString());
		setResult(RESULT_OK, result);
		finish();
	}
}
