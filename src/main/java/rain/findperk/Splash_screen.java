/*
 * Shows a splash layout, waits about a second on a background thread, then prepares the local
 * database and picks the first screen. If the stored record's username is anything but "0", it
 * opens NearbyCategories; otherwise, or when no record exists yet, it opens FindPerk. When no
 * record exists, it first inserts a default row with username "0". The database is opened before
 * each read or insert and closed again before the next activity starts, and Flurry session
 * tracking follows onStart and onStop.
 */
package rain.findperk;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.io.IOException;

import rain.Nearby.Categories.NearbyCategories;
import rain.findperk.common.DBAdapter;
import rain.findperk.common.Data;

public class Splash_screen extends Activity {
	
	DBAdapter dbAdapter;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.splash_screen);

		dbAdapter = DBAdapter.getDBAdapterInstance(this);
		
		Thread welcomeThread = new Thread() {

			int wait = 0;
			
			@Override
			public void run() {
				try {
					super.run();
					// The loop runs exactly once: wait goes from 0 to 1000 after a single
					// one-second sleep, which ends the loop.
					while (wait < 1000) {
						sleep(1000);
						wait += 1000;
					}
				} catch (Exception e) {
					System.out.println("EXc=" + e);
				} finally {

					// The database work sits in finally, so the routing still happens even if the
					// sleep throws.
					boolean testFlag;
					
					try {
						testFlag = dbAdapter.createDataBase();
						if (testFlag) {
							Intent i;
							dbAdapter.openDataBase();
							// Closed right after counting; the database is reopened below only for
							// the branch that needs it.
							int len = dbAdapter.fetchAllData();
							dbAdapter.close();
							if (len > 0){
								dbAdapter.openDataBase();
								// "0" is the placeholder username written by the default inserts
								// in this class, so a row that still holds it is sent to FindPerk.
								if (!dbAdapter.username().equals("0")) {
									i = new Intent(Splash_screen.this,
											NearbyCategories.class);
								} else {
									i = new Intent(Splash_screen.this,
											FindPerk.class);
								}
								dbAdapter.close();
								startActivity(i);
								finish();
							}else{
								// First run: store a default record without a logged-in user
								dbAdapter.openDataBase();
								ContentValues initialValues = new ContentValues();
								initialValues.put("username", "0");
								initialValues.put("authtoken", "0");
								initialValues.put("status", "true");
								initialValues.put("imagestatus", "0");
								dbAdapter.insertRecordsInDB("findperk",null, initialValues);
								dbAdapter.close();
								i = new Intent(Splash_screen.this,FindPerk.class);
								startActivity(i);
								finish();
							}
						} else {
							// When createDataBase returns false, a default row is inserted without
							// counting existing rows; this insert also sets an "extraa" column
							// that the other insert leaves out.
							dbAdapter.openDataBase();
							ContentValues initialValues = new ContentValues();
							initialValues.put("username", "0");
							initialValues.put("authtoken", "0");
							initialValues.put("status", "true");
							initialValues.put("imagestatus", "0");
							initialValues.put("extraa", "0");
							dbAdapter.insertRecordsInDB("findperk",null, initialValues);
							dbAdapter.close();
							Intent i = new Intent(Splash_screen.this,FindPerk.class);
							startActivity(i);
							finish();
						}
						Log.i("*** testFlag ", "testFlag :" + testFlag);

					} catch (IOException e) {
						Log.i("*** select ", e.getMessage());
					}
				}
			}
		};
		welcomeThread.start();
	}
	
	@Override 
	protected void onStart() { 
	 super.onStart(); 
	 // Data.FLURRY_API_KEY identifies the app to Flurry for this session, which onStop ends.
	 FlurryAgent.onStartSession(this, Data.FLURRY_API_KEY); 
	}

	@Override 
	protected void onStop() { 
	 super.onStop(); 
	 FlurryAgent.onEndSession(this); 
	}

}
