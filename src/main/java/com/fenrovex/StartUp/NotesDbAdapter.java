/*
 * Keeps songs in one SQLite table named notes, one row per song with an autoincrement _id, a title
 * and a body. A caller builds the adapter on a Context and must call open first, because open
 * creates the helper and the writable handle that every other method uses; close releases them.
 * saveData, updateNote and deleteNote change rows through values and an _id selection argument,
 * and fetchAllNotes reads every row back ordered by _id.
 */
package com.fenrovex.StartUp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Song store of the composer. Each row holds a song name (title) and its grid as written by
 * saveMatrix (body). fetchAllNotes returns the rows in insertion order, which the lists rely on to
 * map a clicked position back to its row.
 */
public class NotesDbAdapter {

	private static final String DATABASE_NAME = "data";
	private static final String DATABASE_TABLE = "notes";
	private static final int DATABASE_VERSION = 1;

	private final Context mCtx;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file is first created. With autoincrement, SQLite never
			// reuses an _id, even after a delete, so ordering by _id keeps insertion order.
			db.execSQL("create table " + DATABASE_TABLE
					+ " (_id integer primary key autoincrement, title text not null, body text not null);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public NotesDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public NotesDbAdapter open() {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Needs open to have run first, because mDbHelper is null until then.
	 */
	public void close() {
		mDbHelper.close();
	}

	public long saveData(String title, String body) {
		// Returns the new row's _id, or -1 when SQLite refuses the row, for example a null title
		// or body against the not null columns.
		return mDb.insert(DATABASE_TABLE, null, values(title, body));
	}

	public boolean updateNote(long rowId, String title, String body) {
		return mDb.update(DATABASE_TABLE, values(title, body), "_id=?",
				new String[] { Long.toString(rowId) }) > 0;
	}

	public boolean deleteNote(long rowId) {
		return mDb.delete(DATABASE_TABLE, "_id=?", new String[] { Long.toString(rowId) }) > 0;
	}

	public Cursor fetchAllNotes() {
		return mDb.query(DATABASE_TABLE, new String[] { "_id", "title", "body" }, null, null,
				null, null, "_id");
	}

	private static ContentValues values(String title, String body) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("title", title);
		initialValues.put("body", body);
		return initialValues;
	}
}
