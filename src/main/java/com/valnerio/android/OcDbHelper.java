package com.valnerio.android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OcDbHelper extends SQLiteOpenHelper {

	public OcDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS OCZB(_idzb integer primary key,numberzb varchar,timezb integer,timeshowzb varchar)");
	}

	/**
	 * Upgrading drops OCZB and all its rows, then recreates the empty table.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS OCZB");
		onCreate(db);
	}
}
