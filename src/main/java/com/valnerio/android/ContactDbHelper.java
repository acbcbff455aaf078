/*
 * Manages contact rows (name, phone, conid, conver) in the myuser table of the myusers database
 * through a lazily created UserDbHelper. getUserHelper builds the helper on first use, and each
 * data method takes a writable database from it and closes it when done. loadAllUsers posts its
 * result to the Handler given to setHandler. Contacts move in and out as HashMaps keyed by
 * Contect.contactKeys[0..3], in the same order as the four columns. Methods are synchronized
 * because they reuse the shared cursor field.
 */
package com.valnerio.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactDbHelper {

	public UserDbHelper userHelper;
	public Cursor cursor;
	Handler handler;
	int msgWhat;

	/**
	 * Static, so a bump made by one instance's failed open is seen by every helper built later in
	 * the process.
	 */
	public static int dbVersion = 3;
	public UserDbHelper getUserHelper(){
		if (userHelper == null){
			openDatabase(ApplicationBase.instance);
		}
		return userHelper;
	}
	public void openDatabase(Context contextActivity) {
		try{
			if (userHelper == null){
				userHelper = new UserDbHelper(contextActivity, "myusers", null, dbVersion);
			}
		} catch (IllegalArgumentException e) {
			// Only the counter changes here and userHelper stays null, so this call's caller gets
			// null and the next call retries with the raised version.
			dbVersion++;			
		}
	}

	// handler
	public void setHandler(Handler handle, int msgWhat) {
		this.handler = handle;
		this.msgWhat = msgWhat;
	}

	public synchronized boolean deleteUser(String conId) {
		if(conId==null||"".equals(conId)){
			return false;
		}
		try {
			SQLiteDatabase db = getUserHelper().getWritableDatabase();
			cursor = db.query("myuser", new String[] {
					BaseColumns._ID, "name", "phone", "conid", "conver" },
					null, null, null, null, null);
			cursor.moveToFirst();
			int connection = cursor.getColumnIndex("conid");

			while(!cursor.isAfterLast()){
				String s=cursor.getString(connection);
				// The SQL filter deletes all rows with this conid; the method returns true even
				// when none matched.
				if(s!=null && s.equals(conId)){
					db.delete("myuser", "conid=?", new String[]{conId});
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
		}  catch (Exception e) {}
		return false;
	}

	public synchronized boolean replaceUsers(ArrayList users) {
		if(users==null || users.size()==0){
			return false;
		}
		try {
			SQLiteDatabase db = getUserHelper().getWritableDatabase();
			cursor = db.query("myuser", new String[] {
					BaseColumns._ID, "name", "phone", "conid", "conver" },
					null, null, null, null, null);
			int n=users.size();
			cursor.moveToFirst();
			int conver_id = cursor.getColumnIndex("conid");
			String con_id;
			// Every existing row is removed by deleting on its own conid value; a delete that
			// throws is skipped and the loop goes on.
			while(!cursor.isAfterLast()){
				con_id=cursor.getString(conver_id);
				try{
				db.delete("myuser", "conid=?", new String[]{con_id});
				}catch(Exception e){
					
				}
				cursor.moveToNext();
			}
			for(int i=0;i<n;i++){
				try{
					ContentValues values = new ContentValues();
					// A map missing any of the four keys makes toString throw, so that contact is
					// skipped while the rest are still inserted and the method returns true.
					values.put("name", 	((HashMap) users.get(i)).get(Contect.contactKeys[0]).toString());
					values.put("phone", 	((HashMap) users.get(i)).get(Contect.contactKeys[1]).toString());
					values.put("conid", 	((HashMap) users.get(i)).get(Contect.contactKeys[2]).toString());
					values.put("conver", 	((HashMap) users.get(i)).get(Contect.contactKeys[3]).toString());
					db.insert("myuser", BaseColumns._ID, values);
				}catch(Exception e){
					
				}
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

	/**
	 * Expects user as {name, phone, conid, conver}: any row with the same conid is removed and a
	 * fresh row inserted. With only three entries the old row is still deleted, but the insert
	 * fails silently and true is returned.
	 */
	public synchronized boolean upsertUser(String[] user) {
		if(user==null || user.length==0){
			return false;
		}
		try {
			SQLiteDatabase db = getUserHelper().getWritableDatabase();
			cursor = db.query("myuser", new String[] {
					BaseColumns._ID, "name", "phone", "conid", "conver" },
					null, null, null, null, null);
			cursor.moveToFirst();
			int connection = cursor.getColumnIndex("conid");

			while(!cursor.isAfterLast()){
				String s=cursor.getString(connection);
				if(s!=null && s.equals(user[2])){
					db.delete("myuser", "conid=?", new String[]{user[2]});
					break;
				}
				cursor.moveToNext();
			}
	
				try{
					ContentValues values = new ContentValues();
					values.put("name", 	user[0]);
					values.put("phone", 	user[1]);
					values.put("conid", 	user[2]);
					values.put("conver", 	user[3]);
					db.insert("myuser", BaseColumns._ID, values);
				}catch(Exception e){
					
				}
		
			if(!cursor.isClosed()){
				cursor.close();
			}
			if (db.isOpen())
				db.close();
			return true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}

	public synchronized void loadAllUsers() {
		try {
			SQLiteDatabase db = getUserHelper().getWritableDatabase();
			cursor = db.query("myuser", new String[] {
					BaseColumns._ID, "name", "phone", "conid", "conver" },
					null, null, null, null, null);
			String name, phone, conId,conver;
			int n = cursor.getCount();
			ArrayList users=new ArrayList();
			HashMap map;
			if (n > 0) {
				int cName = cursor.getColumnIndex("name");
				int cPhone = cursor.getColumnIndex("phone");
				int cKey 		 = cursor.getColumnIndex("conid");
				int cValue    = cursor.getColumnIndex("conver");
 
				// Rows are read from last to first, so the list is in reverse cursor order. Null
				// columns become empty strings, and an empty table still sends an empty list
				// rather than null.
				cursor.moveToLast();
				while (!cursor.isBeforeFirst()) {
					try {
						name = cursor.getString(cName);
						phone = cursor.getString(cPhone);
						conId = cursor.getString(cKey);
						conver = cursor.getString(cValue);
						map=new HashMap();
						map.put(Contect.contactKeys[0] 	, 	name==null?"":name	);
						map.put(Contect.contactKeys[1] 	, 	phone==null?"":phone);
						map.put(Contect.contactKeys[2] 	, 	conId==null?"":conId);
						map.put(Contect.contactKeys[3] 	, 	conver==null?"":conver);
						users.add(map);
					} catch (Exception e) {
					}
					cursor.moveToPrevious();
				}
			}
			Message msgObject = new Message();
			msgObject.what = msgWhat;
			msgObject.obj = users;
			handler.sendMessage(msgObject);

			if(!cursor.isClosed()){
				cursor.close();
			}
			if (db.isOpen())
				db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Appends the contacts without first removing existing rows, unlike replaceUsers; a map that
	 * fails to convert is skipped and true is still returned.
	 */
	public synchronized boolean insertUsers(ArrayList users) {
		if(users==null || users.size()==0){
			return false;
		}
		try {
			SQLiteDatabase db = getUserHelper().getWritableDatabase();
			cursor = db.query("myuser", new String[] {
					BaseColumns._ID, "name", "phone", "conid", "conver" },
					null, null, null, null, null);
			int n=users.size();
			for(int i=0;i<n;i++){
				try{
					ContentValues values = new ContentValues();
					values.put("name", 	((HashMap) users.get(i)).get(Contect.contactKeys[0]).toString());
					values.put("phone", 	((HashMap) users.get(i)).get(Contect.contactKeys[1]).toString());
					values.put("conid", 	((HashMap) users.get(i)).get(Contect.contactKeys[2]).toString());
					values.put("conver", 	((HashMap) users.get(i)).get(Contect.contactKeys[3]).toString());
					db.insert("myuser", BaseColumns._ID, values);
				}catch(Exception e){}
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
}
