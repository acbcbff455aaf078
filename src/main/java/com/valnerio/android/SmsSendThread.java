package com.valnerio.android;

import android.app.PendingIntent;
import android.content.Intent;

import com.valnerio.callback.Callback;
import com.valnerio.androidzb.phone.SystemPlatform;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class SmsSendThread extends Thread {
	final SmsSender owner;
	private final ArrayList numbers;
	private final Callback callback;
	
	SmsSendThread(SmsSender sender, ArrayList numbers, Callback callback) {
		this.owner = sender;
		this.numbers = numbers;
		this.callback = callback;
	}

    @Override
	public void run() {
		
        try {
        	int size = numbers.size();			
    		// All numbers share one thread id.
    		long threadId = SmsThreadResolver.getOrCreateThreadId(ApplicationBase.instance, numbers);
    		// Keyed by provider row id. A number whose insert fails is never sent, and a number
    		// listed twice gets two rows and two sends.
    		Map<Long, String> map = new HashMap<Long, String>(size);
    		String body = SmsSender.buildShareText(Data.userName, true);
    		
    		body = new String(body.getBytes(), "UTF8");
			
			for (int i = 0; i < size; i++) {	
				try {
					SmsRecord record = SmsSender.createSmsRecord(threadId, (String) numbers.get(i), body, threadId <= 0L);
	                if (record != null)
	                	map.put(record.getId(), record.getAddress());					
				} catch (Exception e) {					
				}
			}
    		
    		if (callback != null)
    			try {
    				// Gets 1 when at least one record was stored and 0 otherwise, before any SMS
    				// goes out. Its exceptions don't stop sending.
    				callback.onResult(map.size() > 0 ? 1 : 0, null);
    			} catch (Exception e) {    				
    			}
    			
    		int count = map.size();
    		if (count > 0) {
    			com.valnerio.androidzb.phone.PlatformSmsSender sender = SystemPlatform.getSmsSender();
    			int i = 0;
    			for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext();) {
    				Map.Entry entry = (Map.Entry) iterator.next();
    				try {
	    				Intent intent = new Intent(owner.smsSendAction);
	    				intent.putExtra("sms_id", (Serializable) entry.getKey());
	    				intent.putExtra("sms_number", (String) entry.getValue());
	    				// sms_money is always true for messages sent here.
	    				intent.putExtra("sms_money", true);
	    				// The request code is the row id cut to int, so each message gets its own
	    				// PendingIntent and keeps its own extras.
	    				PendingIntent pendingIntent = PendingIntent.getBroadcast(ApplicationBase.instance.getApplicationContext(), ((Long) entry.getKey()).intValue(), intent, PendingIntent.FLAG_IMMUTABLE);
	    				sender.sendSms((String) entry.getValue(), null, body, pendingIntent, null);
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    				i++;				
    				if (i >= count)
    					break;
    			}
    		}
        } catch (Exception ex) {
			Tool.logError("===========e==" + ex.getMessage());
		}		
	}

}
