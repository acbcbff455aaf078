/*
 * Stores messages in a per-user SQLite database and delivers query results to a Handler.
 * openDatabase must run first to create smsHelper, and setHandler must run before the load
 * methods, which post the built list as Message.obj with the chosen what code. loadUserMessages
 * collapses rows into one summary item per phone with an unread count. loadPhoneMessages returns
 * every row for one phone as ContactEntry objects and then marks that user's rows from that phone
 * read through markUserRead. The data methods open the helper's writable database and close it
 * before returning on the normal path.
 */
package com.valnerio.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

public class NewSmsStore {
	public SQLiteDatabase database;
	public NewSmsDbHelper smsHelper;
	/**
	 * Scratch fields that the load methods overwrite row by row, so they hold the values of the
	 * last row read.
	 */
	String name, phone, message, time, readFlag, statusRead,
			statusSend, msgId;
	HashMap item;
	Handler handler;
	int msgWhat;
	public synchronized int insertMessage(String name, String phone, String message,
			String time, String date, String statusRead, String statusSend,
			String nameUser, String msgId) {
		// Null arguments become empty strings. An insert failure is swallowed, so 1 comes back
		// whenever the database could be opened.
		if (name == null)
			name = "";
		if (nameUser == null)
			nameUser = "";
		if (phone == null)
			phone = "";
		if (message == null)
			message = "";
		if (time == null)
			time = "";
		if (statusRead == null)
			statusRead = "";
		if (statusSend == null)
			statusSend = "";
		if (msgId == null)
			msgId = "";
		SQLiteDatabase db = smsHelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("name", name);
			values.put("phone", phone);
			values.put("time", time);
			values.put("message", message);
			values.put("username", nameUser);
			values.put("statusread", statusRead);
			values.put("statussend", statusSend);
			values.put("msgid", msgId);
			db.insert("newsmsmsg", "_id", values);
		}
		catch (Exception e){
			
		}
		try {
			if (db.isOpen())
				db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}
	/**
	 * Static version for NewSmsDbHelper; the database file name starts with Data.userName, so each
	 * user gets a separate file.
	 */
	public static int dbVersion = 2;
	public void openDatabase(Context contextActivity) {
		if(contextActivity==null)return;
		try {
			if (smsHelper == null)
				smsHelper = new NewSmsDbHelper(contextActivity, Data.userName
						+ "newsmsmessage", null, dbVersion);
			if (database == null)
				database = smsHelper.getWritableDatabase();
		} catch (IllegalArgumentException e) {
			// The upgrade hook runs only with a database from an earlier call, and the
			// pre-decrement leaves both version arguments and the field at the original number.
			dbVersion++;
			if (smsHelper != null) {
				if (database != null) {
					smsHelper.onUpgrade(database, --dbVersion, dbVersion);
				}
			}
		}
	}

	// handler
	public void setHandler(Handler handle, int msgWhat) {
		this.handler = handle;
		this.msgWhat = msgWhat;
	}

	public void loadUserMessages(String nameUser) {
		if (nameUser == null || nameUser.equals(""))
			return;
		try {
			// The handler later receives this same list object, so a new call clears the list
			// handed out by the previous one.
			if(messages!=null){
				messages.clear();
			}else
				messages = new ArrayList();
			SQLiteDatabase db = smsHelper.getWritableDatabase();
			Cursor cursor = db.query("newsmsmsg", new String[] { "_id",
					"name", "phone", "time", "message",
					"statusread", "statussend", "msgid",
					"username" }, "username=?",
					new String[] { nameUser }, null, null, null);
			if (cursor.getCount() > 0) {
				int sname 			= cursor.getColumnIndex("name");
				int phoneIndex 		= cursor.getColumnIndex("phone");
				int timeIndex 		= cursor.getColumnIndex("time");
				int msg 			= cursor.getColumnIndex("message");
				int status 			= cursor.getColumnIndex("statusread");
				int status_send 	= cursor.getColumnIndex("statussend");
				int msgID 			= cursor.getColumnIndex("msgid");
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					name = cursor.getString(sname);
					phone = cursor.getString(phoneIndex);
					message = cursor.getString(msg);
					statusRead = cursor.getString(status);
					time = cursor.getString(timeIndex);
					statusSend = cursor.getString(status_send);
					msgId = cursor.getString(msgID);
					if ("0".equals(statusRead))
						readFlag = "1";
					else
						readFlag = "0";
					// Collapses rows per phone: an earlier item with the same phone is removed and
					// this row's item is added at the end. Each phone therefore keeps one summary
					// of its latest row in cursor order.
					int n = messages.size();
					String itemPhone;
					if (phone != null) {
						for (int i = 0; i < n; i++) {
							try {
								itemPhone = (String) ((HashMap) messages.get(i))
										.get("ItemPhone");
								if (phone != null && phone.equals(itemPhone)) {
									// An unread row starts at 1, and if the replaced item's
									// ItemShowNums was above zero the count becomes that plus one,
									// so a stored 2 and a new unread row give 3. A read row sets
									// it to 0.
									if ("0".equals(statusRead)) {
										try {
											int nums = Integer.parseInt(((HashMap)messages.get(i)).get("ItemShowNums").toString());
											if(nums>0){
												nums++;
												readFlag = nums+"";
											}
										} catch (Exception e) {
										}
									}
									try {
										messages.remove(i);
									} catch (Exception e) {
									}
		
								}
							} catch (Exception e) {
								break;
							}
						}
					}
					try {
						item = new HashMap();
						// The title falls back to the phone when the name is null or empty.
						if (name!=null&&!name.equals(""))
							item.put(Newsmsmain.itemKeys[0], name);
						else if(phone!=null)
							item.put(Newsmsmain.itemKeys[0], phone);
						item.put(Newsmsmain.itemKeys[1], phone);
						item.put(Newsmsmain.itemKeys[2], message);
						item.put(Newsmsmain.itemKeys[3], "ALT");				
						item.put(Newsmsmain.itemKeys[4], readFlag);
						item.put(Newsmsmain.itemKeys[5], statusRead);
						item.put(Newsmsmain.itemKeys[6], time);
						item.put(Newsmsmain.itemKeys[7], Newsmstext.getItemExtra());
						item.put(Newsmsmain.itemKeys[8], msgId);
						item.put(Newsmsmain.itemKeys[9], statusSend);
						messages.add(item);
						cursor.moveToNext();
					} catch (Exception e) {
						// Rethrowing ends the whole load in the outer catch, so no message is sent
						// and the cursor and database stay open.
						throw e;
					}
				}
			} 
			if(cursor!=null){
				cursor.close();
			}
			Message msgObject = new Message();
			msgObject.what = msgWhat;
			msgObject.obj = messages;
			handler.sendMessage(msgObject);
			if (db != null && db.isOpen()) {
				db.close();
			}
		} catch (Exception e) {
			System.out.println("------getAllMsgs error--410---e="+e.getMessage());
		}
	}

	public synchronized void markUserRead(String nameUser, String phone) {
	    String statusR;
	    String nameU;
	    String phone_;
	    String row;
		try {
			SQLiteDatabase db 		= smsHelper.getWritableDatabase();
			Cursor cursor = db.query("newsmsmsg", new String[] { "_id",
					"name", "phone", "time", "message",
					"statusread", "statussend", "msgid",
					"username" }, "username=? AND phone=?",
					new String[] { nameUser ,phone}, null, null, null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					int 	column= cursor.getColumnIndex("statusread");
					statusR 		 	= cursor.getString(column);
					column 		= cursor.getColumnIndex("username");
					nameU 					= cursor.getString(column);
					column 		= cursor.getColumnIndex("phone");
					phone_ 					= cursor.getString(column);
					column 		= cursor.getColumnIndex("_id");
					row 					= cursor.getString(column);
					// The query already requires both username and phone to match, so this check
					// passes for each returned row.
					if (nameUser.equals(nameU)||phone.equals(phone_))
						if ("0".equals(statusR)) {
							ContentValues values = new ContentValues();
							column = cursor.getColumnIndex("name");
							nameU = cursor.getString(column);
							// Unread rows are set to read, and a name made only of digits is
							// replaced through Data.mapContactName; the update targets that single
							// row by _id.
							if(Tool.isAllDigits(nameU)){
								nameU = Data.mapContactName(nameU);
								values.put("name", nameU);
							}
							values.put("statusread", "1");
							if (db.update("newsmsmsg", values, "_id=?", new String[] { row }) == 1) {
								System.out.println("---------268------updateOneFriend   update ok");
							}
						}
				}
			}
			 if(!cursor.isClosed()){
			      cursor.close();
			      }
			if (db.isOpen())
				db.close();
		} catch (Exception e) {
			System.out.println("-----286-----updateOneFriend error ");
		}
	}

	public synchronized void updateSendStatus(String msgId, String statusSend) {
		// Every row carrying this msgId gets the new status; exceptions from opening or updating
		// reach the caller.
		SQLiteDatabase db = smsHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("statussend", statusSend);
		db.update("newsmsmsg", values, "msgid=?",
				new String[] { msgId });
		try {
			if (db.isOpen()) {
				db.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	ArrayList messages, conversation = null;
	String convMsgId, convPhone, convTime, convMessage;

	public void loadPhoneMessages(String nameUser, String phone) {
		try {
			SQLiteDatabase db = smsHelper.getWritableDatabase();
			// Selects by phone alone, so rows from any username with that phone are included,
			// unlike markUserRead below.
			Cursor cursor = db.query("newsmsmsg", new String[] { "_id",
					"name", "phone", "time", "message",
					"statusread", "statussend", "msgid",
					"username" }, "phone=?",
					new String[] { phone }, null, null, null);
			// With no rows the handler gets an empty list.
			conversation = new ArrayList();
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					int nOphone = cursor.getColumnIndex("phone");
					int time = cursor.getColumnIndex("time");
					int msg = cursor.getColumnIndex("message");
					int status = cursor.getColumnIndex("statusread");
					int status_send = cursor
							.getColumnIndex("statussend");
					int msgID = cursor.getColumnIndex("msgid");

					convPhone = cursor.getString(nOphone);
					convMessage = cursor.getString(msg);
					convTime = cursor.getString(time);
					statusRead = cursor.getString(status);
					statusSend = cursor.getString(status_send);
					convMsgId = cursor.getString(msgID);
					// Status 2 picks the incoming layout and any other status the outgoing one;
					// unread rows are shown as read because markUserRead runs right after.
					int sms_css = R.layout.sms_in_css;
					if (!"2".equals(statusSend))
						sms_css = R.layout.sms_out_css;
					if ("0".equals(statusRead))
						statusRead = "1";
					ContactEntry contacter = new ContactEntry(statusSend,
							convTime, convMessage, sms_css, convMsgId,
							convPhone, statusRead);
					conversation.add(contacter);
				}
			}
			Message msgObject = new Message();
			msgObject.what = msgWhat;
			msgObject.obj = conversation;
			handler.sendMessage(msgObject);
			
			if(!cursor.isClosed()){
			      cursor.close();
			      }
			if (db.isOpen())
				db.close();
		} catch (Exception e) {
		}
		try {
			// Runs even if the load above failed, marking this user's unread rows from this phone
			// as read.
			markUserRead(nameUser, phone);
		} catch (Exception e) {
		}
	}

	public synchronized void deleteConversation(String nameUser, String phone) {
		try {
			SQLiteDatabase db = smsHelper.getWritableDatabase();
			// Removes every row of the user for that phone; failures are swallowed.
			db.delete("newsmsmsg", "username=? AND phone=?", new String[] { nameUser, phone });
			db.close();
		} catch (Exception e) {
		}
	}
}
