/*
 * Creates the SQLite schema for a new database file: one table per name in TABLES, each with an
 * autoincrement _id and two text columns, dzmc and realAddress.
 */
package com.vellanex.ResideMenuDemo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * mylist.db: three tables of the same shape, each row a {@link SurfaceHistroy}.
 */
public class OpenHelper extends SQLiteOpenHelper {

	/**
	 * onCreate runs only when the database file is first made, so a name added here gets no table
	 * in an existing file.
	 */
	static final String[] TABLES = {"list", "list2", "list3"};

	public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String table : TABLES) {
			db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, dzmc TEXT, realAddress TEXT)");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
