/*
 * Keeps advertisement records in the myAdvertis table of a SQLite database reached through a
 * lazily built AdDbHelper. getAdHelper creates the helper on first use from
 * ApplicationBase.instance. Every data method then takes a writable database from it and closes it
 * before returning on the normal path. loadAllAds hands its result to the Handler registered with
 * setHandler, so setHandler has to run first. The data methods are synchronized because they reuse
 * the shared cursor field.
 */
package com.valnerio.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;

public class AdStore {
	private SQLiteDatabase database;
	private AdDbHelper adHelper;
	private Cursor cursor;
	private Handler handler;
	private int msgWhat;
	/**
	 * Schema version handed to AdDbHelper; only the failure path of openDatabase touches it.
	 */
	private int version = 4;

	public AdDbHelper getAdHelper() {
		if (adHelper == null)
			openDatabase(ApplicationBase.instance);
		return adHelper;
	}

	public  void openDatabase(Context contextActivity) {
		try {
			if (adHelper == null)
				adHelper = new AdDbHelper(contextActivity, "myAdvertis",
						null, version);
			if (database == null)
				database = adHelper.getWritableDatabase();
		} catch (IllegalArgumentException e) {
			// The upgrade hook runs only if a database was obtained on an earlier call. Because
			// the pre-decrement is evaluated first, both version arguments carry the original
			// number and the field ends where it started.
			version++;
			if (database != null) {
				if (adHelper != null)
					adHelper.onUpgrade(database, --version, version);
			}
		}
	}

	// handler
	public void setHandler(Handler handler, int msgWhat) {
		this.handler = handler;
		this.msgWhat = msgWhat;
	}

	public synchronized boolean deleteAd(String adId) {
		if (adId == null || "".equals(adId))
			return false;
		try {
			SQLiteDatabase db = getAdHelper().getWritableDatabase();

			cursor = db.query("myAdvertis", new String[] {
					BaseColumns._ID, "adTime", "adId",
					"adStatus", "adTitle", "adCon",
					"adurl" }, null, null, null, null, null);
			cursor.moveToFirst();
			int idColumn = cursor.getColumnIndex("adId");
			String rowAdId;
			while (!cursor.isAfterLast()) {
				rowAdId = cursor.getString(idColumn);
				// The delete filters by adId in SQL, so every row with that id goes, not only the
				// one found; true is returned whether or not a match existed.
				if (rowAdId != null && rowAdId.equals(adId)) {
					db.delete("myAdvertis", "adId=?",
							new String[] { adId });
					break;
				}
				cursor.moveToNext();
			}
		
		if(!cursor.isClosed()){
		      cursor.close();
		      }
		if (db.isOpen())
			db.close();
		return true;
		}catch(Exception e){}
		return false;
	}

	public synchronized boolean updateAdStatus(String adId, String status) {
		if (adId == null || "".equals(adId))
			return false;
		// There is no try here, so a failure while opening or updating reaches the caller; true
		// means at least one row got the new status.
		SQLiteDatabase db = getAdHelper().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("adStatus", status);
		if (db.update("myAdvertis", values, "adId=?",
				new String[] { adId }) > 0) {
			if (db.isOpen())
				db.close();
			return true;
		} else {
			if (db.isOpen())
				db.close();
			return false;
		}
	}

	public synchronized boolean insertAd(String adTime, String adId, String status,
			String adTitle, String adCon,String adUrl) {
		if (adId == null || "".equals(adId))
			return false;
		try {
			SQLiteDatabase db = getAdHelper().getWritableDatabase();
			cursor = db.query("myAdvertis", new String[] {
					BaseColumns._ID, "adTime", "adId",
					"adStatus", "adTitle", "adCon", "adurl"},
					null, null, null, null, null);
			try {
				ContentValues values = new ContentValues();
				values.put("adTime", adTime);
				values.put("adId", adId);
				values.put("adStatus", status);
				values.put("adTitle", adTitle);
				values.put("adCon", adCon);
				values.put("adurl", adUrl);
				// A failed insert is swallowed, so the method still returns true; false comes only
				// from a failure in the outer block.
				db.insert("myAdvertis", BaseColumns._ID, values);
			} catch (Exception e) {
			}
	
			if(!cursor.isClosed()){
			      cursor.close();
			      }
			if (db.isOpen())
				db.close();

			return true;
		} catch (Exception e) {
		}
		return false;

	}

	public synchronized void loadAllAds() {

		String ad[][] = null;
		try {
			SQLiteDatabase db = getAdHelper().getWritableDatabase();
			cursor = db.query("myAdvertis", new String[] { 
					BaseColumns._ID, "adTime", "adId",
					"adStatus", "adTitle", "adCon", "adurl" },
					null, null, null, null, null);
			int n = cursor.getCount();
			if (n > 0) {
				int adTime = cursor.getColumnIndex("adTime");
				int adId 	 = cursor.getColumnIndex("adId");
				int adStatus   = cursor.getColumnIndex("adStatus");
				int adTitle    = cursor.getColumnIndex("adTitle");
				int adCon   = cursor.getColumnIndex("adCon");
				int adUrl  = cursor.getColumnIndex("adurl");
			
				// Rows are copied from last to first in cursor order, each as time, id, status,
				// title, content, url. With three rows, the last lands in ad[0] and the first in
				// ad[2].
				ad = new String[n][6];
				n = 0;
				cursor.moveToLast();
				while (!cursor.isBeforeFirst()) {
					try {
						ad[n][0] 	= cursor.getString(adTime);
						ad[n][1] 	= cursor.getString(adId);
						ad[n][2] 	= cursor.getString(adStatus);
						ad[n][3] 	= cursor.getString(adTitle);
						ad[n][4] 	= cursor.getString(adCon);
						ad[n][5] 	= cursor.getString(adUrl);
					
					} catch (Exception e) {
					}
					n++;
					cursor.moveToPrevious();
				}
			}
			// An empty table sends a null array. If no handler was set, sendMessage throws, the
			// catch swallows it and the closing steps below are skipped.
			Message msgObject = new Message();
			msgObject.what = msgWhat;
			msgObject.obj = ad;
			handler.sendMessage(msgObject);

			
			if(!cursor.isClosed()){
			      cursor.close();
			      }
			if (db.isOpen())
				db.close();
		} catch (Exception e) {
		}
	}
}
