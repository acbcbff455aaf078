package com.valnerio.android;

import android.content.ContentUris;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;

import com.valnerio.callback.Callback;

import java.util.ArrayList;

public class SmsSender {
	
	/**
	 * The outgoing PendingIntents and the receiver filter must use exactly this action string.
	 */
	String smsSendAction = "SMS_SEND_ACTIOIN";
	
	private SmsSendReceiver receiver = null;

    /**
     * Returns -1 for a null uri.
     */
    public static long parseUriId(Uri uri) {
        long longid = -1L;
        if (uri != null) {
            longid = ContentUris.parseId(uri);
        }
        return longid;
    }

	
    /**
     * Stores the message as outgoing (type 2), unread, status 64, before it is sent. Returns null
     * when the insert fails, so the number is skipped.
     */
    public static SmsRecord createSmsRecord(long threadId, String address, String body, boolean hasThread) {
        try {
            SmsRecord record = new SmsRecord();
            record.setBody(body);
            if (threadId > 0L) {
                record.setThreadId(threadId);
            }
            record.setRead(0);
            record.setStatus(64);
            record.setAddress(address);
            record.setType(2);
            Uri uri = SmsDao.insertSmsRecord(record);
            if (uri != null) {
                long id = parseUriId(uri);
                record.setId(id);
                return record;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
	public void sendSms(String mobile, boolean enableSmsMoney, Callback callback) {
		ArrayList<String> list = new ArrayList<String>(1);
		list.add(mobile);
		sendSmsList(list, enableSmsMoney, callback);
	}

    /**
     * For sending, the link carries the encoded username minus its last character; a failed
     * encoding leaves that part empty.
     */
    public static String buildShareText(String username, boolean forSend) {
		if(forSend){
			String res = "";
			try {
				res = Base64Encoder.encode(username.getBytes());
				res = res.substring(0, res.length() - 1);
			} catch (Exception e) {
				
			}
			return "分享一款优秀的手机网络电话-云话宝," + "http://m.share-link.example/" + res + ".html" + " 　安装后能获得最多100分钟免费通话";
		}else{
			// The template has no format specifiers, so this text doesn't depend on username.
			return String.format("分享一款优秀的手机网络电话-云话宝," + "http://m.share-link.example/" + " 　安装后能获得最多100分钟免费通话", username);
		}

    }

	public void register(Context context) {
		// Does nothing while a receiver is held.
		if (receiver != null)
			return;
		try {
			IntentFilter filter = new IntentFilter(smsSendAction);
			receiver = new SmsSendReceiver(this);
			// From API 26, RECEIVER_NOT_EXPORTED keeps the receiver unexported.
			if (android.os.Build.VERSION.SDK_INT >= 26)
				context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			else
				context.registerReceiver(receiver, filter);
		} catch (Exception e) {			
		}
	}
	
	public void sendSmsList(ArrayList mobileArray, boolean enableSmsMoney, Callback callback) {		
		// One receiver reports each sent SMS: the share page's, else one for the whole app.
		if (AlcShare.smsHelper == null)
			AlcShare.smsHelper = this;
		// Uses the application context, so the receiver stays registered until unregister is
		// called.
		AlcShare.smsHelper.register(ApplicationBase.instance.getApplicationContext());
		Thread thread = new SmsSendThread(this, mobileArray, callback);
		thread.start();
	}
	
	public void unregister(Context context) {
		try {
			if (receiver != null) {
				// Clearing receiver lets a later register() create a new one.
				context.unregisterReceiver(receiver);
				receiver = null;
			}
		} catch (Exception e) {
		}
	}
}
