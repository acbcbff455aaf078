package com.valnerio.android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdDbHelper extends SQLiteOpenHelper {

	public AdDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists myAdvertis (_id integer primary key,adTime varchar,adId varchar,adStatus varchar,adTitle varchar,adCon varchar,adurl varchar)");

	}

	/**
	 * Any version change drops myAdvertis and rebuilds it empty, so stored ad rows never survive
	 * an upgrade.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS myAdvertis");
		onCreate(db);
	}

}
