package com.valnerio.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

class SmsSendReceiver extends BroadcastReceiver {
	
	final SmsSender owner;
	
	SmsSendReceiver(SmsSender sender) {
		this.owner = sender;
	}

    /**
     * Nothing is reported when mobile is null or empty. The network report runs on its own thread,
     * off the receiver's thread.
     */
    void onSmsResult(Long smsId, String mobile, Boolean enableSmsMoney, boolean success) {
    	if (!Tool.isNullOrEmpty(mobile)) {
    		Thread thread = new SmsStatusReportThread(this, success, enableSmsMoney, mobile, smsId);
    		thread.start();
    	}
    }
    
    @Override
	public void onReceive(Context context, Intent intent) {	
    	try{
			// Broadcasts with any other action are ignored.
			if (intent.getAction().equals(owner.smsSendAction)) {
	            switch (getResultCode()) {
	            case android.app.Activity.RESULT_OK:
	            	// Intents with SendNextMsg true are not reported; only those without it are.
	            	if (!intent.getBooleanExtra("SendNextMsg", false)) {
	            		// A missing sms_id gives 0, which updateSmsStatus rejects.
	            		Long smsId = intent.getLongExtra("sms_id", 0L);
	            		String mobile = intent.getStringExtra("sms_number");
	            		Boolean enableSmsMoney = intent.getBooleanExtra("sms_money", false);
	            		onSmsResult(smsId, mobile, enableSmsMoney, true);	            		
	            	}
	            	break;	
	            // Every result code other than RESULT_OK is reported as a failure.
	            default:
	            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
	            	if (!intent.getBooleanExtra("SendNextMsg", false)) {
	            		Long smsId = intent.getLongExtra("sms_id", 0L);
	            		String mobile = intent.getStringExtra("sms_number");
	            		Boolean enableSmsMoney = intent.getBooleanExtra("sms_money", false);
	            		onSmsResult(smsId, mobile, enableSmsMoney, false);
	            	}
	                break;                
	            }
			}
    	}catch(Exception et){
    		et.getStackTrace();
    	}
	}
}
