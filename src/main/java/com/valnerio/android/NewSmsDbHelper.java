package com.valnerio.android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NewSmsDbHelper extends SQLiteOpenHelper{
	
	public NewSmsDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("create table if not exists newsmsmsg (_id integer primary key,name varchar,phone varchar,time varchar,message varchar,statussend varchar,statusread varchar,msgid varchar,username varchar)");
		
	}

	/**
	 * Any version change drops newsmsmsg with every stored message and recreates it empty.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS newsmsmsg");
		onCreate(db);
	}

}
