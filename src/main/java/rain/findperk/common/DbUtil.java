/*
 * Resets the findperk table to a single default row: it deletes every row, then inserts one with
 * status "true" and "0" in the other columns.
 */
package rain.findperk.common;

import android.content.ContentValues;

public class DbUtil {
	public static void deleteRecordInDB(DBAdapter dbAdapter)
	{
		dbAdapter.openDataBase();
		//To delete old records
		dbAdapter.deleteRecordInDB("findperk", null, null);
		//To enter Initial Records
		ContentValues initialValues = new ContentValues();
		initialValues.put("username", "0");
		initialValues.put("authtoken", "0");
		// Settings looks for this row by extraa "0" when it sets status to "false".
		initialValues.put("status", "true");
		initialValues.put("imagestatus", "0");
		initialValues.put("extraa", "0");
		dbAdapter.insertRecordsInDB("findperk", null, initialValues);
		dbAdapter.close();
	}
}
