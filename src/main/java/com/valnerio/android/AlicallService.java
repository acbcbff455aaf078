/*
 * Runs as a started Android service that keeps the static contact list Contect.contactList, a
 * local contact database and the app's screens in step with the phone's contacts; it also builds
 * the recent-call list, posts status-bar notices and parses server replies. onCreate registers a
 * broadcast receiver and a contact-change observer. Each onStart sets up the notification channel,
 * restarts a 60-second check timer and a heartbeat timer, and may launch the startup thread.
 * syncContacts compares the provider's row count with the list's size and passes its open cursor
 * to one of three handlers, for added, deleted or changed contacts. On its normal path, each
 * handler updates the list or database, broadcasts inside the app package, writes counts to the
 * "zb_info" preferences, then waits out minSyncInterval and clears syncBusy.
 */
package com.valnerio.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.Contacts.People;
import android.provider.ContactsContract;
import android.text.format.Time;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.valnerio.tcp.TcpCallClient;

public class AlicallService extends Service {

	/**
	 * Minutes between heartbeat runs. onCreate sets it to 30, and scheduleAlarm overwrites it with
	 * whatever period it is given.
	 */
	public int period;	
	/**
	 * Set to 30 in onCreate. scheduleTimers starts the heartbeat with a delay of 0 rather than
	 * this value.
	 */
	public int delayMinutes;
	/**
	 * Runs PeriodicCheckTask. scheduleTimers cancels it and replaces it on every start.
	 */
	private Timer timer = null;
	private TimerTask timerTask = null;
	public IpManager ipManager = null;
	/**
	 * Runs HeartbeatTask. scheduleAlarm cancels it and replaces it whenever the schedule changes.
	 */
	private Timer alarmTimer = null;
	private TimerTask alarmTask = null;
	/**
	 * Filled by parseResponse from the <id> element. It keeps its previous value when that text
	 * does not parse as an int.
	 */
	public static int newsId;
	/**
	 * Size of Contect.contactList, captured at the start of syncContacts. It is the count the
	 * provider's row count is compared against.
	 */
	public int contactCount = 0;
	Data dataStore;
	public static String contactEditState;
	int newsSaveId;
	public static NotificationManager notificationManager;
	/**
	 * Rows-by-4 result of parseXmlList; null when no usable row was found.
	 */
	String[][] parsedRows;
	/**
	 * Rebuilt from scratch by each loadCallLog call, with one map per distinct number; it is then
	 * broadcast to the dial screen.
	 */
	public static ArrayList callLogs = null;
	public static String newsUrl;
	/**
	 * resultMsg and resultCode come from the last parseResponse call; a missing <retVal> makes the
	 * code "1".
	 */
	public String resultMsg = "";
	public String resultCode = "";
	public static String editContactId;
	public ServiceMessageReceiver receiver;
	ContactSyncObserver contactObserver;
	public String newsCmd = "";
	/**
	 * Handed to the database helper with message code 5, so results of loadAllUsers come back
	 * through ServiceHandler.
	 */
	public Handler handler = new ServiceHandler(this);
	/**
	 * Created and opened lazily by whichever of the contact handlers or requestContactLoad needs
	 * it first, then reused.
	 */
	private ContactDbHelper dbHelper;
	public static String newsNotified = "0";
	/**
	 * Start time of the latest syncContacts. Handlers sleep until at least minSyncInterval ms have
	 * passed since it.
	 */
	private static long lastSyncTime;
	/**
	 * Minimum span, in milliseconds, from the start of a sync to the point where syncBusy is
	 * cleared.
	 */
	private static long minSyncInterval = 100;
	/**
	 * Cleared to false at the end of each contact handler's normal path.
	 */
	static boolean syncBusy;
	/**
	 * Ids of rows whose status is "0" in the last parseXmlList response; the read-message thread
	 * consumes them.
	 */
	ArrayList unreadMessageIds;
	NewSmsStore smsStore;

	/**
	 * 确定时间格式
	 */
    public static String formatCallDate(String cDate, String cTime){
    	// cDate must start with yyyy-MM-dd: year from characters 0–3, month from 5–6, day from
    	// 8–9. These parses sit outside the try below, so a malformed cDate throws to the caller.
    	int year = Integer.parseInt(cDate.substring(0, 4));
        int month = Integer.parseInt(cDate.substring(5, 7));
        int day = Integer.parseInt(cDate.substring(8, 10));
        // The first colon follows the hour, so adding 3 lands on the colon that follows the
        // minutes.
        int last = cTime.indexOf(":") + 3;
        // This takes the 8 characters ending 2 past the time's second colon, "HH:mm:ss", from a
        // Date.toString() value, whose zone may hold a colon too (GMT+08:00). The caller strips
        // the trailing ":ss" by cutting 3 characters.
        String hourMinute = cTime.substring(last - 5, last + 3);
        String dayRange = cDate;
        // Today's date is taken from Time. Its month is zero-based, hence the +1.
        Time now = new Time();
        now.setToNow();
        int cYear = now.year;
        int cMonth = now.month + 1; 
        int cDay = now.monthDay;
        
        StringBuffer sb = new StringBuffer();
        
    	try {
    	    // Any earlier year gives a full year-month-day label. The trailing "003" pads it so
    	    // that the 3 characters the caller cuts from every label fall on the padding, while
    	    // the other labels lose the ":ss" seconds instead.
    	    if(cYear - year > 0) {
    	    	sb.append(year + "年" + month + "月" + day + "日003");
    	    	dayRange = sb.toString();
    	    	
				return dayRange;
    	    }
    	    else if(cMonth - month > 1) {
    	    	sb.append(month + "月" + day + "日 ");
    	    	sb.append(hourMinute);
    	    	dayRange = sb.toString();
    	    	
				return dayRange;
    	    }
    	    else if(cMonth - month== 1) {
    	    	switch(month) {
    	    	case 2:
    	    		if(day == 29)
    	    		{
    	    			if(cDay + 29 - day > 2)//大于前天
    	    	    	{
    	    	    		sb.append(month + "月" + day + "日 ");
    	    	    		sb.append(hourMinute);
    	    	    		dayRange = sb.toString();
    	    	    	}
    	    	    	else if(cDay + 29 - day == 2)//前天
    	    	    	{
    	        			sb.append("前天 ");
    	        			sb.append(hourMinute);
    	        			dayRange = sb.toString();
    	        		}
    	    	    	else if(cDay + 29 - day == 1)//昨天
    	    	    	{
    	        			sb.append("昨天 ");
    	        			sb.append(hourMinute);
    	        			dayRange = sb.toString();
    	        		}
    	    		}
    	    		else
    	    		{
    	    			if(cDay + 28 - day > 2)//大于前天
    	    	    	{
    	    	    		sb.append(month + "月" + day + "日 ");
    	    	    		sb.append(hourMinute);
    	    	    		dayRange = sb.toString();

    	    				
    	    			}
    	    	    	else if(cDay + 28 - day == 2)//前天
    	    	    	{
    	        			sb.append("前天 ");
    	        			sb.append(hourMinute);
    	        			dayRange = sb.toString();

    	        			
    	        		}
    	    	    	else if(cDay + 28 - day == 1)//昨天
    	    	    	{
    	        			sb.append("昨天 ");
    	        			sb.append(hourMinute);
    	        			dayRange = sb.toString();

    	        			
    	        		}
    	    		}
    	    		
    	    		
    	    		break;
    	    	case 4:
    	    	case 6:
    	    	case 9:
    	    	case 11:
    	    		if(cDay + 30 - day > 2)//大于前天
    	    		{
    	    			sb.append(month + "月" + day + "日 ");
    	    			sb.append(hourMinute);
    	    			dayRange = sb.toString();

    	    			
    	    		}
    	    		else if(cDay + 30 - day == 2)//前天
    	    		{
    	        		sb.append("前天 ");
    	        		sb.append(hourMinute);
    	        		dayRange = sb.toString();

    	        		
    	        	}
    	    		else if(cDay + 30 - day == 1)//昨天
    	    		{
    	        		sb.append("昨天 ");
    	        		sb.append(hourMinute);
    	        		dayRange = sb.toString();

    	        		
    	        		
    	        	}
    	    		break;
    	    	default:
    	    		if(cDay + 31 - day > 2)//大于前天
    	    		{
    	    			sb.append(month + "月" + day + "日 ");
    	    			sb.append(hourMinute);
    	    			dayRange = sb.toString();

    	    			
    	    		}
    	    		else if(cDay + 31 - day == 2)//前天
    	    		{
    	        		sb.append("前天 ");
    	        		sb.append(hourMinute);
    	        		dayRange = sb.toString();

    	    			
    	        	}
    	    		else if(cDay + 31 - day == 1)//昨天
    	    		{
    	        		sb.append("昨天 ");
    	        		sb.append(hourMinute);
    	        		dayRange = sb.toString();

    	    			
    	        	}
    	    		break;
    	    	}
    	    	dayRange = sb.toString();
    	    }
    	    else if(cMonth - month == 0) {
    	    	if(cDay - day > 2)//大于前天
    	    	{
    	    		sb.append(month + "月" + day + "日 ");
    	    		sb.append(hourMinute);
    	    		dayRange = sb.toString();

    	    		
    	    	}
    	    	else
    	    	{
    	    		if(cDay - day == 2)//前天
        	    	{
            			sb.append("前天 ");
            			sb.append(hourMinute);
            			dayRange = sb.toString();

            			
            		}
        	    	else if(cDay - day == 1)//昨天
        	    	{
            			sb.append("昨天 ");
            			sb.append(hourMinute);
            			dayRange = sb.toString();

            			
            		}
        	    	else
        	    	{
        	    		sb.append("今天 ");
            			sb.append(hourMinute);
            			dayRange = sb.toString();

        	    		
        	    	}
    	    	}
			}
    	    
    	}
    	catch(Exception e) {
    	    e.printStackTrace();
    	}
    	
    	// When no branch applies, such as a month later than today within the same year, the input
    	// cDate comes back unchanged.
    	return dayRange;
    }
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not offered; the service is driven through onStart, its broadcast receiver
		// and its timers.
		return null;
	}

	/**
	 * 重新启动定时程序
	 */
	void scheduleAlarm(int delayMinutes, int periodMinutes) {
		// A cancelled Timer cannot take new tasks, so the old one is cancelled and a fresh Timer
		// and HeartbeatTask are made. Minutes become milliseconds: 30 gives 1,800,000. A period of
		// 0 or a negative product makes Timer.schedule throw IllegalArgumentException, which the
		// outer catch absorbs, leaving no heartbeat running.
		try {
			period = periodMinutes;
			if (alarmTimer != null) {
				if (alarmTask != null)
					alarmTask = null;
				try {
					alarmTimer.cancel();
				} 
				catch (Exception e) {
					e.printStackTrace();
					System.out.println("--------------Server---203-----timer1.cancel();==error==" + e.getMessage());
				}
			}
			alarmTimer = new Timer();
			alarmTask = new HeartbeatTask(this);
			alarmTimer.schedule(alarmTask,  delayMinutes * 60 * 1000, periodMinutes * 60 * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理新增联系人
	 */
	private void handleAddedContacts(Context context,Cursor cursor, int newCount) {
		// Carries the new contact as [name, phone, id, version]. That array is what gets broadcast
		// and written to the database.
		String con[] = null;
		String lastContactId=null;
		ArrayList temp = new ArrayList();
		
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					// On SDK 6 and up every distinct _ID is collected. Below that, only the
					// cursor's first row is read and appended straight to the list.
					if (Flash.sdkLevel >= 6) {
						do {//遍历所有联系人,将db中没有的新id加入到ArrayList数组
							String id = cursor.getString(cursor
									.getColumnIndex(People._ID));
							try {
								if (!temp.contains(id)) {
									temp.add(id);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} while (cursor.moveToNext()); 
					} 
					else {
						con = new String[4];
						con[0] = cursor.getString(cursor.getColumnIndexOrThrow(People.NAME));
						con[1] = cursor.getString(cursor.getColumnIndexOrThrow(People.NUMBER));
						con[2] = cursor.getString(cursor.getColumnIndexOrThrow("person"));
						con[3] = "";
						HashMap map = new HashMap();
						map.put(Contect.contactKeys[0], con[0]);
						map.put(Contect.contactKeys[1], con[1]);
						map.put(Contect.contactKeys[2], con[2]);
						map.put(Contect.contactKeys[3], "");
						if (Contect.contactList != null)
							Contect.contactList.add(map);
					}
					cursor.close();//cursor使用后需要关闭connect，否则会导致Activity finish是发生泄漏
				}
				// Removing every id already held in memory leaves only ids the list has not seen.
				if (temp != null && temp.size() > 0) {//除去内存中已有的部分，剩下的是新增的联系人id
					if (Contect.contactList != null) {
						int count1 = Contect.contactList.size();
						//遍历，所有
						for (int i = 0; i < count1; i++) {
							try {
								Object obj=((HashMap) Contect.contactList.get(i)).get(Contect.contactKeys[2]);
								String contactId = "";
								if (obj != null) {
									contactId = ((HashMap) Contect.contactList.get(i)).get(Contect.contactKeys[2]).toString();
								}
								if (temp.contains(contactId)) {
									temp.remove(contactId);
								}
							} 
							catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					// Only one contact is added per call: the numerically largest new id. Example:
					// leftovers "12" and "15" give newMax 15. A non-numeric id leaves iId at the
					// value from the previous loop pass.
					int newCount1 = temp.size();//新联系人数量
					
					if (newCount1 > 0) {
						int newMax = 0;
						int iId = 0;
						for (int i = 0; i < newCount1; i++) {
							String newid = (String) temp.get(i);
							if (newid != null && !"".equals(newid)) {
								try {
									iId = Integer.parseInt(newid);
								} catch (Exception e) {
									e.printStackTrace();
								}
								newMax = maxOf(iId, newMax);
							}
						}

						try {
							lastContactId = String.valueOf(newMax);
						} catch (Exception e1) {
							e1.printStackTrace();
							lastContactId="";
						}
					}
					
					// With no new id this returns early, which skips both the sleep and the
					// syncBusy reset at the end of the method.
					if (lastContactId == null || "".equals(lastContactId))
						return;

					// Each Phone row holds one number of that contact. The name and version kept
					// are those of the last row read.
					if (Flash.sdkLevel >= 6) {
						String id3 = "contact_id=" + lastContactId;
						
						// With no phone rows, the first getString throws into the catch, con stays
						// null, and only the log line below runs.
						Cursor contactPhone = context
								.getContentResolver()
								.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null, id3, null, null);
						
						if (null != contactPhone) {
							try {
								contactPhone.moveToFirst();
								StringBuffer stBuff = new StringBuffer();

								int phoneCount = 1;
								String phone1 = "";
								String version="";
								String name = null;
								
								do {
									name = contactPhone.getString(contactPhone
											.getColumnIndex("display_name"));
									
									version = contactPhone.getString(contactPhone
											.getColumnIndex("version"));

									String number = Data.replaceAndTrim(contactPhone
											.getString(contactPhone
													.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)), "-", "");
									
									// Dashes are stripped first. Empty numbers are skipped, and so
									// is a number equal to the one in the row just before it; rows
									// "1-2" then "12" keep one "12". The rest are joined with " |
									// ".
									if(number == null || "".equals(number)//不为空,且没与上一条记录重复
											|| number.equals(phone1))
									{}
									else
									{
										if (phoneCount == 1) {
											stBuff.append(number);
										} else {
											stBuff.append(" | " + number);
										}
									}
									
									
									phoneCount++;
									phone1=number;
								} while (contactPhone.moveToNext());
								String phone = stBuff.toString().trim();
								con = new String[4];
								con[0] = name;
								con[1] = phone;
								con[2] = lastContactId;
								con[3] = version;
								
								HashMap map = new HashMap();
								map.put(Contect.contactKeys[0], name);
								map.put(Contect.contactKeys[1], phone);
								map.put(Contect.contactKeys[2], lastContactId);
								map.put(Contect.contactKeys[3], version);
								if (Contect.contactList != null)
									Contect.contactList.add(map);
								
							}
							catch (Exception e){
								e.printStackTrace();
							}
							contactPhone.close();
						}
					}
					
					// Three broadcasts go out, each limited to this package: Contect with index 5,
					// Look_Contact with tag 1, and NewDial with tag 16. Each carries the same con
					// array.
					if (con != null) {//向广播接收者发送广播,用以添加更新db及ui显示
						Intent intent = new Intent();
				    	intent.setAction("com.valnerio.Contect");
				    	intent.putExtra("index", 5);
				    	intent.putExtra("addcon", con);
				    	intent.setPackage(ApplicationBase.instance.getPackageName());
				    	ApplicationBase.instance.sendBroadcast(intent);
				    	
				    	intent = new Intent();
						intent.setAction("com.valnerio.Look_Contact");
						intent.putExtra("tag", 1);
						intent.putExtra("newCon", con);
						intent.setPackage(ApplicationBase.instance.getPackageName());
						ApplicationBase.instance.sendBroadcast(intent);
						
						intent = new Intent();
						intent.setAction("com.valnerio.NewDial");
						intent.putExtra("tag", 16);
						intent.putExtra("isHandler", true);
						intent.putExtra("newCon", con);
						intent.setPackage(ApplicationBase.instance.getPackageName());
						ApplicationBase.instance.sendBroadcast(intent);
				    	int lenscon=0;
						if(Contect.contactList!=null)
						{
							if(Contect.contactList.size()>0)
							{
								lenscon=Contect.contactList.size();
							}
						}
						if(dbHelper==null){
							dbHelper = new ContactDbHelper();
							dbHelper.openDatabase(context);
						}
						boolean isok=false;
						try{
							isok=dbHelper.upsertUser(con);
						}
						catch(Exception e2){
							e2.printStackTrace();
						}
						// After a successful upsert, saveNum and conlastNum store newCount, the
						// provider row count that syncContacts passed in.
						if (isok) 
						{
							lenscon=lenscon+1;
							Data.saveNum = lenscon;
							SharedPreferences shared1 = getSharedPreferences("zb_info", Context.MODE_PRIVATE);
				 			if (shared1 != null) {
				 				SharedPreferences.Editor editor = shared1.edit();
				 				if (editor != null) {
				 					editor.putInt("saveNum", newCount);
				 					editor.putInt("conlastNum", newCount);
				 					editor.commit();
								}
				 			}
				 			Tool.logError("=====solveAdd======isok=====");
						}
					}
					else{
						Tool.logError("=====solveAdd=======1091===newcon=null========");
					}
				}
			}
		}
		// Waits out the rest of minSyncInterval on the calling thread. Example: a sync that began
		// 30 ms ago sleeps 70 ms before syncBusy is cleared.
		long currTime = System.currentTimeMillis();
		
		if( currTime - lastSyncTime < minSyncInterval )
		{
			SystemClock.sleep( minSyncInterval - (currTime - lastSyncTime) );
		}
		
		syncBusy = false;
	}
	
	/**
	 * 查找联系人
	 * 根据联系人id,从内存中查找联系人
	 */
	public static String[] findContactById(String contactId)
	{
		// Linear search on key index 2 of each map. It returns [name, phone, id, version], all
		// trimmed, or null for a null or empty id, a null list, or no match. A matching map that
		// lacks name, phone or version throws NullPointerException out of the method.
		String[] contact = null;
		if ((contactId == null) || ("".equals(contactId)) || (Contect.contactList == null)) {
			return contact;
		}
		int count = Contect.contactList.size();
		for (int i = 0; i < count; i++) {
			HashMap map = (HashMap) Contect.contactList.get(i);
			if (map == null) {
				continue;
			}
			String id = "";
			try {
				id = map.get(Contect.contactKeys[2]).toString().trim();
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			
			if (id == null) {
				continue;
			}
			if (("".equals(id)) || 
				(!id.equals(contactId))) {
				continue;
			}
			String name = map.get(Contect.contactKeys[0]).toString().trim();
			String phone = map.get(Contect.contactKeys[1]).toString().trim();
			String version = map.get(Contect.contactKeys[3]).toString().trim();
			contact = new String[4];
			contact[0] = name;
			contact[1] = phone;
			contact[2] = id;
			contact[3] = version;
			break;
		}
		return contact;
	}
	
	private int maxOf(int x, int y)
	{
		return ((x > y) ? x : y); 
	}
	
	/**
	 *读取公告ID 
	 */
	void loadNewsId(Context cxt) {
		// A value of 0 counts as not yet loaded, so a stored 0 is read again on each call.
		try {
			if (newsSaveId == 0) {
				SharedPreferences shared = cxt.getSharedPreferences("zb_gg_info", Context.MODE_PRIVATE);
				if (shared != null) {
					newsSaveId = shared.getInt("zbnewssaveid", 0);
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理修改的联系人
	 */
	private void handleChangedContacts(Context context,Cursor cursor, int newCount) {
		// The passed cursor is only tested for null. The whole contact table is queried afresh,
		// and the list is rebuilt from that query.
		if (cursor != null) {
			Cursor systemPhones = null;
			
			if (Flash.sdkLevel >= 6) {
				systemPhones = context.getContentResolver().query(
						ContactsContract.Contacts.CONTENT_URI, null, null,
						null, "display_name COLLATE LOCALIZED ASC");
			} else {
				systemPhones = context.getContentResolver().query(
						People.CONTENT_URI, null, null, null, People.DEFAULT_SORT_ORDER);
			}
			
			int rowCount = -1;
			if(systemPhones != null)
			{
				rowCount = systemPhones.getCount();
			}
			
			String[] contact = null;
			String[] delcontact=null;
			// Snapshot of the contact being edited, taken before the list is rebuilt. It is sent
			// as "changedel" so receivers can see the old values.
			if(Look_Contact.lastContactId != null && !"".equals(Look_Contact.lastContactId)){
				delcontact = findContactById(Look_Contact.lastContactId);
			}
			
			ArrayList tempArr = new ArrayList();
			if (rowCount > 0) {
					// One ContactItem is reused for every row. Each map copies its current
					// strings, so overwriting the item later does not change maps already added.
					ContactItem contactInfo = new ContactItem();
					try {
						String version="";
						String phone="";
						String phone1 ="";
						String phone2="";
						int phoneCount = 1;
						
						// Pre-SDK-6 People rows carry one number each. People._ID fills both the
						// id and version keys, and a row whose number is empty after dash removal
						// is dropped.
						if (Flash.sdkLevel < 6) {
							for (int i = 0; i < rowCount; i++) {
								if(systemPhones!=null)
								{
									systemPhones.moveToPosition(i);
								}
								try {
									contactInfo.name = systemPhones.getString(systemPhones.getColumnIndexOrThrow(People.NAME));
									String tempphone = systemPhones.getString(systemPhones.getColumnIndexOrThrow(People.NUMBER));
									contactInfo.state = systemPhones.getString(systemPhones.getColumnIndexOrThrow(People._ID));
									
									if (contactInfo.list != null) {
										contactInfo.list.add(tempphone);
									}
									contactInfo.name = (contactInfo.name == null) ? "no name" : contactInfo.name;
									tempphone = (tempphone == null) ? "no phone": tempphone;
									tempphone = Data.replaceAndTrim(tempphone, "-", "");
									
									if(tempphone == null || tempphone.equals(""))
									{
									}
									else
									{
										HashMap map = new HashMap();
										map.put(Contect.contactKeys[0], contactInfo.name);
										map.put(Contect.contactKeys[1], tempphone);
										map.put(Contect.contactKeys[2], contactInfo.state);
										map.put(Contect.contactKeys[3], contactInfo.state);
										if (tempArr != null)
											tempArr.add(map);
										
									}
									
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							systemPhones.close();
						} else {
							// For each contact, its Phone rows are queried and their numbers
							// joined with the same skip rules that handleAddedContacts uses.
							if (systemPhones != null) {
								int i = 0;
								if (systemPhones.getCount() > 0) {
									if (systemPhones.moveToFirst()) {
										do {
											try {
												
												contactInfo.name = systemPhones.getString(systemPhones
														.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
												
												contactInfo.state = systemPhones.getString(systemPhones
														.getColumnIndex("_id"));
												
												String id3 = "contact_id=" + contactInfo.state;
												Cursor contactPhone = null;
												
												contactPhone = context.getContentResolver().query(
														ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
														null, id3, null, null);
												
												if (contactInfo.name == null || "".equals(contactInfo.name)) {
													contactInfo.name = "(未知)";
												}
												phoneCount = 1;
												StringBuilder phoneList = new StringBuilder();
												if(contactPhone != null && !"".equals(contactPhone))
												{
													 phone2="";
													
													 while (contactPhone.moveToNext()) 
													 {
														try {
															version = contactPhone.getString(contactPhone.getColumnIndex("version"));
															
															phone1 = contactPhone.getString(contactPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
															
															phone1 = Data.replaceAndTrim(phone1, "-", "");
															
														} catch (Exception e1) {
															String es = "==contactInfo.ver==error" + e1.getMessage();
															Log.e("id", es);
															e1.printStackTrace();
														}
														
														if(phone1== null || "".equals(phone1))
														{
															
														}
														else{
															if(phone1.equals(phone2))//联系电话相同
															{
																
															}
															else
															{
																if (phoneCount == 1) {
																	phoneList.append(phone1);
																} else {
																	phoneList.append(" | " + phone1);
																}
															}
														}
														
														phoneCount++;
														phone2 = phone1;
													}
													 
														if(contactInfo.list!=null)
														{
															contactInfo.list.add(i, phone1);
														}
														contactPhone.close();

												}
												phone = phoneList.toString().trim();
												// A contact with an id but no numbers is still kept,
												// with an empty phone string. Rows with no id are
												// dropped.
												if (contactInfo.state != null && !"".equals(contactInfo.state)) {
													HashMap map = new HashMap();
													map.put(Contect.contactKeys[0], contactInfo.name);
													map.put(Contect.contactKeys[1], phone);
													map.put(Contect.contactKeys[2], contactInfo.state);
													map.put(Contect.contactKeys[3], version);
													if (tempArr != null)
														tempArr.add(map);
												}
												i++;
											} catch (Exception e) {
												e.printStackTrace();
											}
										} while (systemPhones.moveToNext());
										systemPhones.close();
									}
								}
								
								
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						Log.e("AliLog","--------------FLash----335----dbUser.insertUser==========ERROR==========");
					}
			
			} else {
				// An empty or failed provider query falls back to the SIM's ADN table, trying the
				// icc path before the sim path.
				if(Tool.isSimReady(this))
				{
					ContentResolver cr = getContentResolver();
					String str = "content://icc/adn/";
					Cursor cursor2 = cr.query(Uri.parse(str), null, null, null, null);
					if(cursor2 == null) {
						str = "content://sim/adn/";
						cursor2 = cr.query(Uri.parse(str), null, null, null, null);
					}
					
					if(cursor2 == null){
						// This returns without resetting syncBusy or Look_Contact.lastContactId.
						return;
					}
					if (cursor2 != null) {	
						
						// name, number and _id fill the map, with _id also used as the version. A
						// row whose read throws still adds its partial map.
						while (cursor2.moveToNext()) {
							HashMap map = new HashMap();
							try {
								int index = cursor2.getColumnIndex("name");
								String name = cursor2.getString(index);
								map.put(Contect.contactKeys[0], name);
								index = cursor2.getColumnIndex("number");
								String phone = cursor2.getString(index);
								map.put(Contect.contactKeys[1], phone);
								String id = cursor2.getString(cursor2.getColumnIndex("_id"));
								map.put(Contect.contactKeys[2], id);
								map.put(Contect.contactKeys[3], id);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (tempArr != null)
								tempArr.add(map);
						}
						cursor2.close();
					}
				}
			}
			
			// The list is swapped only when the rebuild produced rows. An empty result leaves the
			// old list and the database untouched.
			if (tempArr != null && tempArr.size() > 0) {
				Contect.resetContactList();
				if (Contect.contactList != null && tempArr != null) {
					Contect.contactList.addAll(tempArr);
				}
				
				// While an edit is pending, the edited contact's old and new values go to three
				// receivers. Otherwise Contect just gets a refresh signal with index 13.
				if(Look_Contact.lastContactId != null && !"".equals(Look_Contact.lastContactId)){
//从内存中的联系人库中根据lastContactId找到该联系人
					contact = findContactById(Look_Contact.lastContactId);
					Intent intent = new Intent();
			    	intent.setAction("com.valnerio.Look_Contact");
			    	intent.putExtra("tag", 2);//下面会清空Look_Contact.lastContactId变量
			    	intent.putExtra("changeCon", contact);//更新当前联系人的信息
			    	intent.setPackage(ApplicationBase.instance.getPackageName());
			    	ApplicationBase.instance.sendBroadcast(intent);
			    	
			    	intent = new Intent();
			    	intent.setAction("com.valnerio.Contect");
			    	intent.putExtra("index", 6);
			    	intent.putExtra("changedel",delcontact);
			    	intent.putExtra("changecon", contact);
			    	intent.setPackage(ApplicationBase.instance.getPackageName());
			    	ApplicationBase.instance.sendBroadcast(intent);
			    	
			    	intent = new Intent();
			    	intent.setAction("com.valnerio.NewDial");
			    	intent.putExtra("tag", 22);
			    	intent.putExtra("isHandler", true);
			    	intent.putExtra("changecon", contact);
			    	intent.setPackage(ApplicationBase.instance.getPackageName());
			    	ApplicationBase.instance.sendBroadcast(intent);
				}
				else{
					Intent intent = new Intent();
			    	intent.setAction("com.valnerio.Contect");
			    	intent.putExtra("index", 13);
			    	intent.setPackage(ApplicationBase.instance.getPackageName());
			    	ApplicationBase.instance.sendBroadcast(intent);
				}
				
				// replaceUsers writes the whole rebuilt list. After a SIM fallback rowCount is 0
				// or -1, and that value is what goes into saveNum and conlastNum.
				if(dbHelper==null){
					dbHelper = new ContactDbHelper();
					dbHelper.openDatabase(context);
				}
				boolean isok = false;
				try{
					isok = this.dbHelper.replaceUsers(Contect.contactList);
				}
				catch(Exception e22)
				{
					Log.e("AliLog","--------------FLash----383-----dbUser.insertUser==========ERROR==========");
				}
				if(isok)
				{
					SharedPreferences shared1 = getSharedPreferences("zb_info", Context.MODE_PRIVATE);
		 			if (shared1 != null) {
		 				SharedPreferences.Editor editor = shared1.edit();
		 				if (editor != null) {
		 					editor.putInt("saveNum", rowCount);
		 					editor.putInt("conlastNum", rowCount);
		 					editor.putString("isedit", "0");
		 					editor.putString("isnewverser", "360");
		 					editor.putInt("saveLens", Contect.contactList.size());
		 					editor.commit();
						}
		 			}
				}
			 	
			}

			// Clearing the edit id lets the next syncContacts choose the add or delete paths
			// again.
			Look_Contact.lastContactId = "";
			long currTime = System.currentTimeMillis();
			if( currTime - lastSyncTime < minSyncInterval )
			{
				SystemClock.sleep( minSyncInterval - (currTime - lastSyncTime) );
			}
			
			syncBusy = false;
		}
	}

	/**
	 * 用以检测是否保存有用户的账号与密码
	 */
	public static boolean isLoggedIn() 
	{
		// True only when both the stored user name and the password are non-null and non-empty.
		return Data.userName != null && !Data.userName.equals("")
				&& Data.passWord != null && !Data.passWord.equals("");
	}

	/**
	 * 取得广告条消息
	 */
	final String httpGet(String url)
	{
		// Body lines are joined with no separator. Any protocol or I/O failure is logged, and the
		// text read so far is returned, so a failure before reading gives an empty string.
		StringBuffer results = new StringBuffer("");
		DefaultHttpClient client = new DefaultHttpClient();
		HttpGet getRequest = new HttpGet(url);
		
		try{
			HttpResponse response = client.execute(getRequest);
			Header[] headers = response.getAllHeaders();
			HashMap headerHash = new HashMap();
			for (int i = 0; i < headers.length; i++) {
				headerHash.put(headers[i].getName(), headers[i].getValue());
			}
			InputStream is = response.getEntity().getContent();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line;
			
			while ((line = br.readLine()) != null) 
				results.append(line);
			
			client.getConnectionManager().shutdown();
		}
		catch (ClientProtocolException e) 
		{
			e.printStackTrace();
			Data.writeLogFile("===getads===e=" + e.getMessage());
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			Data.writeLogFile("===getads===e=" + e.getMessage());
		}
		return results.toString().trim();
	}

	/**
	 * 处理已删除的联系人
	 */
	private void handleDeletedContacts(Context context,Cursor cursor, int newCount) {
		
		if (cursor != null) {
			String delId = null;
			
			ArrayList allIdList = new ArrayList();

			// Provider ids are gathered only on SDK 6 and up. Below that the list stays empty,
			// nothing is deleted, and only the throttle at the end runs.
			if (Flash.sdkLevel >= 6) {
				if (cursor != null) {

					if (cursor.getCount() > 0) {
						if (cursor.moveToFirst()) {
							do {
								String id = cursor.getString(cursor
										.getColumnIndex(People._ID));
								try {
									if (!allIdList.contains(id)) {
										allIdList.add(id);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} while (cursor.moveToNext());
							cursor.close();
						}			
					}
				}
			}
		
		
		if (allIdList != null) {
			if (allIdList.size() > 0) {
				int count1=-1;
				if (Contect.contactList != null) {//遍历所有联系人,找到第一个被删除的联系人,记下其id跳出循环
					count1 = Contect.contactList.size();
				}
				String tempString = "";
				String[] conDelete=null;
				ArrayList tempDelList = new ArrayList();

				tempDelList.clear();
				// Stops at the first in-memory contact whose id no longer exists in the provider,
				// so one deletion is handled per call. A null list sets count1 to -1, which skips
				// the loop.
				for (int i = 0; i < count1; i++) {
					tempString = ((HashMap) Contect.contactList.get(i)).get(Contect.contactKeys[2]).toString();
					if (allIdList.contains(tempString)) {
						continue;
					}

					delId = tempString;
					
					conDelete=new String[4];
					
					 HashMap map =(HashMap) Contect.contactList.get(i);
					conDelete[0]=map.get(Contect.contactKeys[0]).toString();
					conDelete[1]=map.get(Contect.contactKeys[1]).toString();
					conDelete[2]=map.get(Contect.contactKeys[2]).toString();
					conDelete[3]=map.get(Contect.contactKeys[3]).toString();
					break;
				}
				
				// Contect receives index 7 with the removed contact. This method does not edit the
				// list itself; after a successful delete the database is reloaded, and the result
				// is sent to handler with code 5.
				if(conDelete!=null)
		    	{
		    		
			    	Intent intent = new Intent();
			    	intent.setAction("com.valnerio.Contect");
			    	intent.putExtra("index", 7);
			    	intent.putExtra("dellist", conDelete);
			    	intent.setPackage(ApplicationBase.instance.getPackageName());
			    	ApplicationBase.instance.sendBroadcast(intent);

		    	}
				
				if(delId!=null)
				{
					if(dbHelper==null){
						dbHelper = new ContactDbHelper();
						dbHelper.openDatabase(context);
					}
					boolean isok=false;
					try{
						isok=this.dbHelper.deleteUser(delId);
					}
					catch(Exception ex){
						ex.printStackTrace();
					}
					if(isok)
					{
						// Data.saveNum gets the in-memory size minus the one removed, while the
						// preferences get newCount, the provider row count.
						Data.saveNum = count1-1;

						SharedPreferences shared1 = getSharedPreferences("zb_info", Context.MODE_PRIVATE);
			 			if (shared1 != null) {
			 				SharedPreferences.Editor editor = shared1.edit();
			 				if (editor != null) {
			 					editor.putInt("saveNum", newCount);
			 					editor.putInt("conlastNum", newCount);
	    						editor.commit();
							}
			 			}
			 			if(this.dbHelper!=null&&handler!=null){
			 				this.dbHelper.setHandler(handler, 5);
			 				this.dbHelper.loadAllUsers();
			 			}
					}
					try{
						// Only a hint to the runtime; it does not affect the result.
						System.gc();
					}catch(Exception e){
						e.printStackTrace();
					}
					
				}
				
			}
		}
		}
		long currTime = System.currentTimeMillis();
		if( currTime - lastSyncTime < minSyncInterval )
		{
			SystemClock.sleep( minSyncInterval - (currTime - lastSyncTime) );
		}
		syncBusy = false;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The receiver is registered as not exported, so only broadcasts from inside the app reach
		// it.
		receiver = new ServiceMessageReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.valnerio.androidzb.AlicallService");
		registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		// Both timer values start at 30 minutes; scheduleTimers later uses period with a delay of
		// 0.
		period = 30;
		delayMinutes = 30;
		dataStore = new Data();
		loadNewsId(this);
		
		// The observer is registered last, with notifyForDescendants true, so a change under any
		// contact URI reaches it.
		contactObserver = new ContactSyncObserver(this, new Handler());
		ContentResolver contactResolver = getContentResolver();
		if(contactResolver != null){
			contactResolver.notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
			getApplicationContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
			contactResolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactObserver);
		}
	}

	@Override
	public void onDestroy() {
		// Timers are stopped before the receiver and the observer are unregistered, so no further
		// sync work is scheduled while teardown runs.
		stopTimers();
		unregisterReceiver(receiver);
		getContentResolver().unregisterContentObserver(contactObserver);
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Every start request repeats setup: the channel is created only once, but both timers are
		// cancelled and recreated.
		super.onStart(intent, startId);
		initNotificationManager();
		startServices();
	}

	private void startServices() {
		scheduleTimers();
		// The startup thread (the phone's call log for the dial tab) runs when the TCP client
		// reports no status, also while IpManager is still choosing a server.
		if ("".equals(TcpCallClient.statusMessage)) {
			StartupThread starterThread = new StartupThread(this);
			starterThread.start();
		}
	}

	private void scheduleTimers() {	
		try {
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			timerTask = new PeriodicCheckTask(this);
			// The contact timer starts 5 s after start and runs every 60 s; a new start replaces it.
			timer.schedule(timerTask, 5000, 60 * 1000);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// The heartbeat runs right away (delay 0) and then every period minutes.
		scheduleAlarm(0, period);
	}
	
	/**
	 * 读取历史通话
	 */
	final void loadCallLog() {
		String[] CallHistoryColumns = new String[] { 
				CallLog.Calls.NUMBER, 
				CallLog.Calls.CACHED_NAME, 
				CallLog.Calls.TYPE, 
				CallLog.Calls.DATE 
		};
		
		// The selection closes the provider's WHERE parenthesis and appends GROUP BY number, so
		// each number yields one row. The DESC sort puts the newest first.
		String where = "1=1) group by(" + CallLog.Calls.NUMBER;
		Cursor query = getContentResolver().query(CallLog.Calls.CONTENT_URI,
				CallHistoryColumns, where, null, CallLog.Calls.DATE + " DESC");
		int totalCount = query == null ? 0 : query.getCount();
		callLogs = new ArrayList();
		if (totalCount > 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			query.moveToFirst();
			// Bounded both by the original count and by isAfterLast, since the skip branch below
			// moves the cursor on its own.
			for (int i = 0; i < totalCount && !query.isAfterLast(); i++) {
				
				String number = query.getString(0).trim();
				number =Tool.normalizeNumber(number);
				
				
				
				try{
					Cursor c1 = getContentResolver().query(CallLog.Calls.CONTENT_URI, null,
							CallLog.Calls.NUMBER + "=?", new String[]{number}, null);
					
					c1.close();
					
					String name = query.getString(1);//若没有联系人,则为空
					
					int type = query.getInt(2);
					// The DATE column holds epoch milliseconds, which are formatted to the
					// yyyy-MM-dd HH:mm:ss text that formatCallDate expects.
					Date d = new Date(Long.parseLong(query.getString(3)));//getdate函数得到自1970.1.1起的时间毫秒数
					String sd = sdf.format(d);
					
					// A call with no cached name whose number starts with "-" is skipped. The
					// cursor is advanced here because continue bypasses the move at the bottom of
					// the loop.
					if(name==null||name.equals(""))
					{
						if(number==null)
						{}
						else{
							if(number.startsWith("-")){
								 query.moveToNext();
								 continue;
							}
						}
					}
					HashMap map = new HashMap();
					
					// Call types other than incoming, outgoing or missed get no ItemImage.
					if (type == CallLog.Calls.INCOMING_TYPE) {
						
						map.put("ItemImage",R.drawable.imgcallin );//添加图像资源的ID  
							
					} else if(type == CallLog.Calls.OUTGOING_TYPE){
						map.put("ItemImage",R.drawable.imgcallout );//添加图像资源的ID  
						
					} else if(type == CallLog.Calls.MISSED_TYPE) {
						map.put("ItemImage",R.drawable.imgcallmiss );//添加图像资源的ID  
						
					}
					
					if (name != null && !name.equals("")) {
						map.put("ItemName", name);
						map.put("ItemNoNameNum", "");
					}else {
						map.put("ItemName", "");
						map.put("ItemNoNameNum", number);
					
					}			
					map.put("ItemNum", number);
					// 1 in, 2 out, 3 missed: the codes the recent-call filter and icons read.
					map.put("ItemcallType", String.valueOf(type));
					
					// sd supplies the date and d.toString() supplies the time. Cutting 3
					// characters turns "HH:mm:ss" into "HH:mm", or drops the "003" pad from year
					// labels. A shorter label throws into the catch, so that call is left out.
					String time = formatCallDate(sd, d.toString());			
					
					map.put("ItemTimePaixu", sd);
					map.put("ItemTime", time.substring(0, time.length()-3) );
					map.put("ItemIsFrom", "2");					
					callLogs.add(map);
					
				}catch (Exception e) {
					e.printStackTrace();
					System.out.println("------------servier  488   getoldcall  over-----------");
				}
				query.moveToNext();
			}
		}
		if (query != null)
			query.close();
		//将旧的通话记录发送到toptabui处
		Intent noti_intent = new Intent("com.valnerio.NewDial");  
		// Tag 6 tells the NewDial receiver that the extra holds the full old-call list. The list
		// of HashMaps travels as a Serializable extra.
		noti_intent.putExtra("tag", 6);//标识handler类型
		noti_intent.putExtra("isHandler", true);
		noti_intent.putExtra("oldcall", callLogs);
		noti_intent.setPackage(ApplicationBase.instance.getPackageName());
		ApplicationBase.instance.sendBroadcast(noti_intent); //使用隐式的广播  
		
	}

	
	public void initNotificationManager() {		
		try{
			// The manager is static, so the channel "alicall" is created once per process. Later
			// notices post on that channel.
			if (notificationManager == null) {
				
				notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.createNotificationChannel(new NotificationChannel("alicall", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
	}

	/**
	 * 更新公告
	 */
	final void showNewsNotification() 
	{
		initNotificationManager();
		Notification n = new Notification();
		// The fixed id 7105 means each new notice replaces the previous one instead of stacking.
		int newsNotifyId = 7105;
		try
		{
			
			
			CharSequence contentTitle = "云话最新消息";//通知栏信息中的信息
			CharSequence contentText = "云话最新公告,请及时查看.";

			Intent notifyIntent = new Intent(ApplicationBase.getInstance(),DesktopUI.class);
			notifyIntent.putExtra("SubModel", 4);
			notifyIntent.putExtra("SubModel1", 4);
			notifyIntent.putExtra("istoshow", "1");
			notifyIntent.setFlags(	Intent.FLAG_ACTIVITY_NEW_TASK 
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);	//设置Activity的启动模式
			
			// The PendingIntent to launch our activity if the user selects
			// this notification
			PendingIntent contentIntent = PendingIntent.getActivity(ApplicationBase.getInstance(), 0,
					notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			// Ongoing and no-clear keep the notice until code cancels it.
			n.flags |= Notification.FLAG_ONGOING_EVENT;
			n.flags |= Notification.FLAG_NO_CLEAR;
			n.icon = R.drawable.alerticon;
			
			n.sound = null;

			// Set the info for the views that show in the notification panel.
			n = Notification.Builder.recoverBuilder(ApplicationBase.getInstance(), n).setChannelId("alicall")
					.setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();

			// Send the notification.
			notificationManager.notify(newsNotifyId, n);
			
		}
		catch(Exception e1){
			e1.printStackTrace();
			System.out.println("   alicallservice  703  startNotiton   =e=" + e1.getMessage());
		}
		
	}

	final void showSmsNotification() 
	{
		try
		{
			Intent notifyIntent;
			
				// Tapping opens DesktopUI on its SMS section; istoshow "0" keeps the news notice
				// from showing.
				notifyIntent = new Intent(this, DesktopUI.class);
			
			notifyIntent.putExtra("SubModel", 2);
			notifyIntent.putExtra("SubModel2", 2);//点击短信图标跳转到短信界面
			notifyIntent.putExtra("istoshow", "0");// 1显示公告
			// Request code 1 keeps this PendingIntent apart from the news notice's.
			// FLAG_UPDATE_CURRENT refreshes its extras.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 1,
					notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			Notification n = new Notification();
			n.flags |= Notification.FLAG_ONGOING_EVENT;
			n.flags |= Notification.FLAG_NO_CLEAR;
			n.icon = R.drawable.alerticonsms;
			n.defaults = Notification.DEFAULT_SOUND;
			
			// Set the info for the views that show in the notification panel.
			n = Notification.Builder.recoverBuilder(this, n).setChannelId("alicall")
					.setContentTitle("云话新短信").setContentText("您有新的云话短信,请及时查收.").setContentIntent(contentIntent).build();
		
			// Uses the static manager without initialising it. onStart sets it up first; if it is
			// still null, the call throws into the catch and no notice appears.
			notificationManager.notify(7106, n);
		}
		catch(Exception e22){
			e22.printStackTrace();
			System.out.println("------------异常了............-----------");
		}
	
		
	}

	final void startReadMessageThread() {
		// Each call starts a new thread; nothing here stops a second thread from starting while
		// one is running.
		ReadMessageThread readThread = new ReadMessageThread(this);
		readThread.start();
	}
	
	public void stopTimers()
	{
		try
		{
			timer.cancel();
			alarmTimer.cancel();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
	}
	

	/**
	 * 处理联系人的增删改查
	 */
	public void syncContacts(Context context) 
	{
		// Stamped before anything else, so the handlers' throttle measures from the start of the
		// sync.
		lastSyncTime = System.currentTimeMillis();
		int newCount = 0;
		if (Contect.contactList != null) {
			contactCount = Contect.contactList.size();
			// A level below 3 is refreshed from Build.VERSION.SDK_INT by reflection before it
			// picks the provider URI.
			if (Flash.sdkLevel < 3) {
    			try{
    				Field SDK_INT = Build.VERSION.class.getField("SDK_INT");
    			    if (SDK_INT != null) {
    			        Build.VERSION values = new Build.VERSION();
    			        Flash.sdkLevel = SDK_INT.getInt(values);
    			        
    			    }
    			}
    			catch(Exception e)
    			{
    				e.printStackTrace();
    			}
			}
			
			Cursor cursor = null;
			if (Flash.sdkLevel >= 6) {
				cursor = getApplicationContext().getContentResolver().query(
						ContactsContract.Contacts.CONTENT_URI, null, null,
						null, "display_name COLLATE LOCALIZED ASC");
				} else {
				cursor = getApplicationContext().getContentResolver().query(
						People.CONTENT_URI, null, null, null, People.DEFAULT_SORT_ORDER);
				}

				if (cursor != null) {
					newCount = cursor.getCount();
				}
			
				Tool.logError("====service==798===readContacts===newNums=" + newCount + "   lastnum="
						+ contactCount + "  Username=" + Data.userName + "   Look_Contact.contactChangingID==" 
						+ Look_Contact.lastContactId+"   time=="+System.currentTimeMillis());
				
				// Dispatch rules: a provider count of 0 does nothing, and an empty list reloads
				// from the database. More provider rows with a user name and edit id "" adds a
				// contact. Fewer rows with no edit pending deletes one. Anything else on SDK 6 and
				// up rebuilds the list. Example: provider 12 and memory 10 with edit id null match
				// neither add nor delete, so nothing happens.
				if (cursor != null) {
					if (newCount != 0) {
						if (Contect.contactList != null) {
							int count1 = Contect.contactList.size();
							if(count1!=0){
								if (newCount > contactCount && Data.userName != null
										&& "".equals(Look_Contact.lastContactId)) {
									handleAddedContacts(context,cursor,newCount);
								} else if (newCount != contactCount && 
									(Look_Contact.lastContactId == null||"".equals(Look_Contact.lastContactId))) {
									if (newCount < contactCount) {
										handleDeletedContacts(context,cursor, newCount);
									}
								} else if (Flash.sdkLevel >= 6) {
									handleChangedContacts(context,cursor, newCount);
								}
							}
							else{
								requestContactLoad();
								Log.e("AliLog","====service===971=cursor=重新读取数据库中的联系人");
							}
							
						}
						
					}
					
					// The cursor is closed here after the chosen handler returns, whichever path
					// ran.
					cursor.close();
				}
			}
		
	}

	public void parseXmlList(String content, String countTag,
		String rowTag, String idTag, String replyTag,
		String contentTag, String stateTag)
	{
		try
		{
			// Rows are found by plain text search, so each row needs a matching opening and
			// closing rowTag with no nesting.
			int pos1 = content.indexOf("<" + rowTag + ">");
			int pos2 = content.indexOf("</" + rowTag + ">");
			if (pos1 != -1) {
				if (unreadMessageIds == null)
					unreadMessageIds = new ArrayList();
				else
					unreadMessageIds.clear();

				String son = "";
				Vector vs = new Vector();
				while (pos1 > -1) {
					// The tag length plus 2 skips the "<" and ">" of the opening tag. For rowTag
					// "row" at pos1 10, the text starts at 15.
					son = content.substring(pos1 + rowTag.length() + 2, pos2);
					// A row whose stateTag value is exactly 1 stops the scan. That row and every
					// later row are dropped.
					if (son.indexOf("<" + stateTag + ">1</" + stateTag + ">") > -1) {
						break;
					}
					// An empty idTag element also ends the scan rather than skipping just that
					// row.
					if (son.indexOf("<" + idTag + "></" + idTag + ">") != -1)
						break;

					vs.addElement(son);

					// Cutting one character past the start of the closing tag is enough, since the
					// next search for the opening tag skips the rest of that closing tag.
					content = content.substring(pos2 + 1);
					pos1 = content.indexOf("<" + rowTag + ">");
					pos2 = content.indexOf("</" + rowTag + ">");
				}

				if (vs.size() == 0) {
					parsedRows = null;
					return;
				}

				// This builds a rows-by-4 String array. Columns 0 to 2 always get a value, while
				// column 3 stays null when the row has no stateTag element.
				parsedRows = new String[vs.size()][4];

				for (int i = 0; i < vs.size(); i++) {
					String row = (String) vs.elementAt(i);
					pos1 = row.indexOf("<" + idTag + ">");
					pos2 = row.indexOf("</" + idTag + ">");
					// A row missing its id, reply or content tag makes substring throw. The outer
					// catch then returns with parsedRows partly filled and no read-message thread
					// started.
					parsedRows[i][0] = row.substring(pos1 + idTag.length() + 2, pos2);

					pos1 = row.indexOf("<" + replyTag + ">");
					pos2 = row.indexOf("</" + replyTag + ">");
					parsedRows[i][1] = row.substring(pos1 + replyTag.length() + 2, pos2);

					pos1 = row.indexOf("<" + contentTag + ">");
					pos2 = row.indexOf("</" + contentTag + ">");
					parsedRows[i][2] = row.substring(pos1 + contentTag.length() + 2, pos2);
					// Each &nbsp; in the content becomes a plain space.
					if (parsedRows[i][2].indexOf("&nbsp;") > -1) {
						parsedRows[i][2] = Data.replaceAndTrim(parsedRows[i][2], "&nbsp;", " ");
					}
					
					pos1 = row.indexOf("<" + stateTag + ">");
					if (pos1 > -1) {
						pos2 = row.indexOf("</" + stateTag + ">");
						try {
							parsedRows[i][3] = row.substring(pos1 + stateTag.length() + 2, pos2)
									.trim();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A status of "0" marks an unread message; its id is queued for the read
						// receipt. unreadMessageIds was cleared when this parse began, so it holds
						// only ids from this response.
						if ("0".equals(parsedRows[i][3])) {
							if (unreadMessageIds != null) {
								unreadMessageIds.add(parsedRows[i][0]);
							}
						}
					}
				}
				// The read-message thread starts only when at least one row was parsed. An empty result
				// returns earlier with parsedRows set to null.
				try {
					startReadMessageThread();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				parsedRows = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	    
	}
	
	public void parseResponse(String response)
	{
		// Adding the tag length to a missing tag gives 7 while pos2 is -1, so pos2 > pos1 fails
		// and the code falls back to "1". The <msg> lookup works the same way.
		int pos1 = response.indexOf("<retVal>") + 8;
		int pos2 = response.indexOf("</retVal>");
		if (pos2 > pos1)
			resultCode = response.substring(pos1, pos2);
		else
			resultCode = "1";

		pos1 = response.indexOf("<msg>") + 5;
		pos2 = response.indexOf("</msg>");
		if (pos2 > pos1)
			resultMsg = response.substring(pos1, pos2);
		else
			resultMsg = "网络返回值错误,请返回重试";
		
		// Only a result code of "0" reads the news id, url and command. A missing url becomes
		// "shownews.asp", and newsCmd is "1" only for an exact <cmd>1</cmd>.
		if ("0".equals(resultCode)) {
			pos1 = response.indexOf("<id>") + 4;
			pos2 = response.indexOf("</id>");
			String str = "0";
			if (pos2 > pos1) {
				str = response.substring(pos1, pos2);
			}
			try {
				newsId = Integer.parseInt(str);
			} catch (Exception e) {
			}
			
			pos1 = response.indexOf("<url>") + 5;
			pos2 = response.indexOf("</url>");
			if (pos2 > pos1) {
				newsUrl = response.substring(pos1, pos2);
			} else {
				newsUrl = "shownews.asp";
			}
			if (response != null) {
				if (response.indexOf("<cmd>1</cmd>") > -1) {
					newsCmd = "1";
				} else {
					newsCmd = "0";
				}
			}
		} 
	}
	public void requestContactLoad(){
		// Opens the helper lazily, then asks it to load every stored contact. The result comes
		// back to handler with code 5.
		if(dbHelper==null){
			dbHelper = new ContactDbHelper();
			dbHelper.openDatabase(this);
		}
		dbHelper.setHandler(handler, 5);
		dbHelper.loadAllUsers();
	}
}
