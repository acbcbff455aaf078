package com.valnerio.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Main-thread handler of AlicallService. 0 is the announcement result, 1 and 7 fetch
 * announcements, 8 is the message-list reply, 1000 sends the next read receipt, 2 and 3 start sync
 * and call-log threads, 5 stores contacts, and 6 reschedules the alarm.
 */
class ServiceHandler extends Handler {
	final AlicallService service;

	ServiceHandler(AlicallService service){
		super();
		this.service = service;
	}

	@Override public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				// Nothing is shown, fetched or rescheduled while the calling screen is in the
				// foreground.
				if(!CallingNewUI.inForeground){
					if("0".equals(service.resultCode)){
						// newsSaveId is reloaded before the check. newsId is raised by one first,
						// so stored id 4 becomes 5 and shows only if newsSaveId is 4 or less.
						service.loadNewsId(service);
						AlicallService.newsId = AlicallService.newsId +1;
						// After the first notification, newsNotified "1" blocks further ones.
						if(AlicallService.newsId>service.newsSaveId && "0".equals(AlicallService.newsNotified)&&Data.userName!=null && !Data.userName.equals("") && Data.passWord!=null && !Data.passWord.equals("")){
							String newsMsg = service.resultMsg;
							try {
								// The message and its id are saved before notifying. A failed save
								// is logged and the notification still goes out.
								SharedPreferences gg_info = service.getSharedPreferences("zb_gg_info", Context.MODE_PRIVATE);
								if (gg_info!=null) {
									SharedPreferences.Editor e = gg_info.edit();
									if (e!=null) {
										e.putString("zbnewsmsg", newsMsg);
										e.putInt("zbnewsnewid", AlicallService.newsId);
										e.commit();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							service.showNewsNotification();
							
							AlicallService.newsNotified = "1";
						}
					}
					// newsCmd "1" requests the first page of 20 messages. The reply arrives as
					// message 8.
					if ("1".equals(service.newsCmd))
					{
						if (service.dataStore == null) {
							service.dataStore = new Data();
						}
						if (Data.isNetworkConnected(service)) {
							service.dataStore.isRawReply = true;
							service.dataStore.startRequest(service,
									service.handler, "/newinface/msgreceive.asp?username=" + Data.userName
											+ "&pwd=" + Data.md5Hex("MSG_LIST_SALT_PLACEHOLDER" + Data.userName + Data.passWord)
											+ "&pagtotal=20&pags=1", 8);
						}
					}
					// While connected, each result lengthens the alarm interval by one, capped at
					// delayMinutes. Message 6 schedules 1, 1 again.
					if(service.period < service.delayMinutes && Data.isNetworkConnected(service)){
						service.period++;
						service.scheduleAlarm(service.period, service.period);
					}
				}		
				break;
			case 1:
				if(Data.isNetworkConnected(service)&& Data.userName!=null && !Data.userName.equals("") && !Flash.isRunning){
					if (service.dataStore == null) {
						service.dataStore = new Data();
					}
					AnnouncementTask bean = new AnnouncementTask(service,Data.getBaseUrl() + "/NewInface/Zb/newsm.asp?platform=Android&username=" +
							Data.userName + "&ver=" + Data.versionName);
					bean.execute(new Integer[]{1});
					Flash.isRunning = false;
				}
				break;
			case 5:
				Contect.contactList = (ArrayList)msg.obj;
				break;
			// Unlike message 1, this fetch checks no network, credentials or splash state.
			case 7:{
				service.initNotificationManager();
				if (service.dataStore == null) {
					service.dataStore = new Data();
				}
				AnnouncementTask task = new AnnouncementTask(service,Data.getBaseUrl() + "/NewInface/Zb/newsm.asp?platform=Android&username=" +
						Data.userName + "&ver=" + Data.versionName);
				task.execute(new Integer[]{2});
				break;
			}
			case 3:
				(new StartupThread(service)).start();
				break;
			case 1000:
				try {
					service.startReadMessageThread();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 8:{
				// Status replies are skipped. Row columns are 0 id, 1 number and time joined by
				// "#", 2 content and 3 state.
				if (!service.dataStore.isStatusReply) {
					try {
						service.parseXmlList(Data.resultMsg, "count","msg", "id", "replay","content","msgstat");
					} catch (Exception e) {
						e.printStackTrace();
					}
					int listIndex = 0;
					String repTo = "";
					if(service.parsedRows!=null){
						if (service.smsStore == null) {
							service.smsStore = new NewSmsStore();
							service.smsStore.openDatabase(service);
						}
						for (listIndex = service.parsedRows.length-1; listIndex >=0  ; listIndex--) {
							
							try {
								// The text before "#" is the sender number. A row without "#"
								// reuses the previous row's number.
								int sign_index = service.parsedRows[listIndex][1].indexOf("#");
								if (sign_index>-1) {
									repTo = service.parsedRows[listIndex][1].substring(0, sign_index);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							String msgTime = "";
							
							// Turns "yyyy-MM-dd HH:mm:ss" into "MM月dd日HH:mm". If "-" or ":" is
							// missing, the exception is logged and msgTime keeps the parts built
							// so far.
							StringBuffer time = new StringBuffer();
							try {
								if (service.parsedRows[listIndex][1].indexOf("-")+1>-1) {
									time.append(service.parsedRows[listIndex][1].substring(service.parsedRows[listIndex][1].indexOf("-")+1,
											service.parsedRows[listIndex][1].lastIndexOf("-")));
								}
								time.append("月");
								
								if (service.parsedRows[listIndex][1].lastIndexOf("-")+1>-1) {
									time.append(service.parsedRows[listIndex][1].substring(service.parsedRows[listIndex][1].lastIndexOf("-")+1,
											service.parsedRows[listIndex][1].lastIndexOf("-")+3).trim());
								}
								time.append("日");
								
								if (service.parsedRows[listIndex][1].indexOf(":")- 2>-1) {
									time.append(service.parsedRows[listIndex][1].substring(service.parsedRows[listIndex][1].indexOf(":")- 2,
											service.parsedRows[listIndex][1].indexOf(":")	+ 3));
								}
							
								
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							msgTime = time.toString();
							
							
							// The name comes from local contacts matched exactly on number, else
							// from serverContacts (column 2 number, column 1 name), else the
							// number itself. Each row is inserted once.
							boolean sign = false;
							if (Contect.contactList != null) {
								int size = Contect.contactList.size();
								for (int i = 0;	i < size; i++) {
									if(sign){
										break;
									}
									Object nameValue = ((HashMap) Contect.contactList.get(i)).get(
											Contect.contactKeys[0]);
									Object numberValue = ((HashMap) Contect.contactList.get(i)).get(
											Contect.contactKeys[1]);

									String name = "";
									String number = "";

									if (nameValue != null) {
										name = nameValue.toString();
									}
									if (numberValue != null) {
										number = numberValue.toString();
									}

									if (repTo.equals(number)) {
										if(service.smsStore!=null)
											service.smsStore.insertMessage(name, repTo, service.parsedRows[listIndex][2], msgTime, "0", service.parsedRows[listIndex][3], "2", Data.userName,service.parsedRows[listIndex][0]);
										sign = true;
										break;
									} else {
										sign = false;
									}
								}
								
							}
							if (!sign) {
								if (Contect.serverContacts != null && Contect.serverContacts.length > 0) {
									for (int i = 0; i < Contect.serverContacts.length; i++) {
										if(sign){
											break;
										}
										if (repTo.equals(Contect.serverContacts[i][2])) {
											if(service.smsStore!=null)
												service.smsStore.insertMessage(Contect.serverContacts[i][1], repTo, service.parsedRows[listIndex][2], msgTime, "0", service.parsedRows[listIndex][3], "2", Data.userName,service.parsedRows[listIndex][0]);
											sign = true;
											break;
										} else {
											sign = false;
										}
									}
								}
							}
							if(!sign){
								if(service.smsStore!=null)
									service.smsStore.insertMessage(repTo, repTo, service.parsedRows[listIndex][2], msgTime, "0", service.parsedRows[listIndex][3], "2",Data.userName,service.parsedRows[listIndex][0]);
							}
							
						}
						// The raw rows, in reply order, are broadcast to Newsmsmain with tag 3,
						// and then the SMS notification is shown.
						ArrayList items = new ArrayList();
						if (service.parsedRows != null && service.parsedRows.length > 0) {
							for (int i = 0 ; i < service.parsedRows.length ; i++) {
								HashMap row = new HashMap();
								row.put("smsid",service.parsedRows[i][0]);
								row.put("numtime",service.parsedRows[i][1]);
								row.put("content",service.parsedRows[i][2]);
								row.put("state",service.parsedRows[i][3]);
								items.add(row);
							}
						}
						Intent intent = new Intent("com.valnerio.androidzb.Newsmsmain");
						intent.putExtra("tag", 3);
						intent.putExtra("smsList", items);
						ApplicationBase.instance.sendBroadcast(intent);
						service.showSmsNotification();
					}
				}
				break;
			}
			case 2:
				(new ServiceStartThread(this)).start();
				break;
			case 6: {
				service.scheduleAlarm(1, 1);
				break;
			}
			default:
				break;
		}
	}
}
