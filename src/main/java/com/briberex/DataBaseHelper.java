package com.briberex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The game's database: one table User whose row id=1 keeps the options and the licence state.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "briberex.db";
	private SQLiteDatabase myDataBase;
	// Users that opened the database and have not closed it yet; the last close closes it.
	private int opened;

	public DataBaseHelper(Context _context) {
		super(_context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE User (id INTEGER PRIMARY KEY, difficulty INTEGER, sounds INTEGER, "
				+ "soundEffect INTEGER, allow INTEGER, dontAllow INTEGER, timeLicense INTEGER)");
		// Normal difficulty, music and effects on (1 on, 2 off), no licence answer yet.
		ContentValues cv = new ContentValues();
		cv.put("id", 1);
		cv.put("difficulty", 2);
		cv.put("sounds", 1);
		cv.put("soundEffect", 1);
		cv.put("allow", 0);
		cv.put("dontAllow", 0);
		cv.put("timeLicense", 0);
		db.insert("User", null, cv);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void openDataBase() {
		myDataBase = getWritableDatabase();
		opened++;
	}

	@Override
	public synchronized void close() {
		if (opened > 0 && --opened > 0)
			return;
		super.close();
	}

	public synchronized int update(String table, ContentValues values, String where) {
		return myDataBase.update(table, values, where, null);
	}

	/** The User row; the caller closes the cursor. */
	public synchronized Cursor getUser() {
		return myDataBase.query("User", null, "id=?", new String[] {"1"}, null, null, null);
	}
}
