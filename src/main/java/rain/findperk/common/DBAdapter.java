/*
 * Wraps a SQLiteOpenHelper around findperk.db, whose one table, findperk, is created with five
 * TEXT columns on first open. Callers must call openDataBase before any query or write, because
 * those use myDataBase, and they call close when done. The three read helpers each return one
 * column of the first row that SQLite returns, or null when the table is empty.
 */
package rain.findperk.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * Local store of the signed-in record: one row in table findperk. Each caller gets its own
 * instance, so a close from one thread does not close the database another thread is using.
 */
public class DBAdapter extends SQLiteOpenHelper {

	private static final String DB_NAME = "findperk.db";
	private static final String CREATE_TABLE = "CREATE TABLE findperk (username TEXT, authtoken TEXT, status TEXT, imagestatus TEXT, extraa TEXT)";

	private Context myContext;
	private SQLiteDatabase myDataBase;

	private DBAdapter(Context context) {
		// Schema version 1. onUpgrade does nothing, so a version bump would keep the existing
		// table as it is.
		super(context, DB_NAME, null, 1);
		myContext = context;
	}

	public static DBAdapter getDBAdapterInstance(Context context) {
		// Always a new instance; no instance is shared or cached here.
		return new DBAdapter(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Returns true when the database file already exists. Otherwise creates it and returns false.
	 */
	public boolean createDataBase() throws IOException {
		// Checks for the file before the helper opens it, so getWritableDatabase runs onCreate
		// only on the path that returns false.
		if (myContext.getDatabasePath(DB_NAME).exists())
			return true;
		getWritableDatabase();
		return false;
	}

	public void openDataBase() {
		myDataBase = getWritableDatabase();
	}

	public int fetchAllData() {
		// Returns the number of rows, not the rows themselves; the cursor is closed before
		// returning.
		Cursor cursor = myDataBase.query("findperk", null, null, null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	public String username() {
		return firstRowValue("username");
	}

	public String authtoken() {
		return firstRowValue("authtoken");
	}

	public String imagestatus() {
		return firstRowValue("imagestatus");
	}

	private String firstRowValue(String column) {
		String value = null;
		// The limit "1" and no ordering mean the value comes from whichever row SQLite returns
		// first.
		Cursor cursor = myDataBase.query("findperk", new String[] { column }, null, null, null, null, null, "1");
		if (cursor.moveToFirst())
			value = cursor.getString(0);
		cursor.close();
		return value;
	}

	public long insertRecordsInDB(String tableName, String nullColumnHack, ContentValues initialValues) {
		// Returns the new row id, or -1 when SQLiteDatabase.insert fails.
		return myDataBase.insert(tableName, nullColumnHack, initialValues);
	}

	public int updateRecordsInDB(String tableName, ContentValues initialValues, String whereClause, String[] whereArgs) {
		// Returns the number of rows changed; this is 0 when no row matches whereClause.
		return myDataBase.update(tableName, initialValues, whereClause, whereArgs);
	}

	public int deleteRecordInDB(String tableName, String whereClause, String[] whereArgs) {
		return myDataBase.delete(tableName, whereClause, whereArgs);
	}
}
