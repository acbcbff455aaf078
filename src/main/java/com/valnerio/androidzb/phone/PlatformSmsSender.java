package com.valnerio.androidzb.phone;

import android.app.PendingIntent;
import android.telephony.SmsManager;

/**
 * Sends a text message through the phone's SMS manager.
 */
public class PlatformSmsSender {
    public void sendSms(String destination, String serviceCenter, String body, PendingIntent sent, PendingIntent delivered) {
        // A null serviceCenter uses the phone's default centre. Null intents simply mean no sent
        // or delivery report.
        SmsManager.getDefault().sendTextMessage(destination, serviceCenter, body, sent, delivered);
    }
}
