/*
 * Turns numbered messages into UI updates on the contact activity, running on the looper of the
 * thread that created it. Cases 0 to 2 close the progress dialog and react to the Data.retVal and
 * Data.resultMsg left by a request. Cases 5 to 7 and 9 pass contact changes carried in msg.obj to
 * the activity. Cases 10, 12 and 13 replace or show the static contact list, and 11 and 14 redraw
 * the list adapter.
 */
package com.valnerio.android;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

class ContectHandler extends Handler {
   final Contect activity;

   ContectHandler(Contect activity) {
      this.activity = activity;
   }

   public void handleMessage(Message msg) {
      switch(msg.what) {
      case 0:
         Tool.cancelProgressDialog();
         // A retVal of "3" switches to attestation mode 1 and prompts the user. A retVal of "0"
         // whose message holds the marker text reports failure, but only while the application is
         // not initialized. Any other "0" reply shows the message and saves the last called
         // number. Any other retVal counts as a failed request.
         if("3".equals(Data.retVal)) {
            PhoneAttestUI.attestMode = 1;
            MoreTop.showAttestPrompt(this.activity, Data.resultMsg);
         } else if("0".equals(Data.retVal)) {
            if(Data.resultMsg != null && Data.resultMsg.indexOf("\u4f59\u989d") > -1) {
               if(!ApplicationBase.initialized) {
                  this.activity.onCallRequestFailed();
               }
            } else {
               Toast.makeText(this.activity, Data.resultMsg, Toast.LENGTH_LONG).show();
               if(this.activity.contactLoader != null && this.activity.contactLoader.database != null && this.activity.lastCallNumber != null && !this.activity.lastCallNumber.equals("")) {
                  this.activity.contactLoader.saveCallNumber(this.activity, this.activity.lastCallNumber);
               }
            }
         } else {
            this.activity.onCallRequestFailed();
         }
         break;
      case 1:
         Tool.cancelProgressDialog();
         // Data.retVal must not be null here, because equals is called on it.
         if(Data.retVal.equals("0")) {
            this.activity.onRequestDone();
         }

         if(Data.resultMsg != null) {
            Toast.makeText(this.activity, Data.resultMsg, Toast.LENGTH_LONG).show();
         }
         break;
      case 2:
         Tool.cancelProgressDialog();
         Contect.netLoading = false;
         // A status reply (a <retVal> in place of the contact list) is shown as a message instead
         // of being parsed.
         if(this.activity.contactLoader.isStatusReply) {
            Tool.showOkDialog(this.activity, Data.resultMsg, null);
         } else {
            try {
               this.activity.contactLoader.parseContacts(Data.resultMsg, "result");
            } catch (Exception e) {
               // A parse failure is printed and written to the log file, and otherwise leaves the
               // list unchanged.
               e.printStackTrace();
               Data.writeLogFile(" decodeContactsNet contact  msg=" + e.getMessage());
            }
         }
         break;
      case 3:
         System.out.println("-------ddddddddddd---contact--handle-1699----");
         break;
      case 4:
         // Offers a callback call only when a callback number is known; confirming is handled by
         // SendBackOfferCallback.
         if(CallingNewUI.callbackNumber != null && !CallingNewUI.callbackNumber.equals("")) {
            String msgStr = "阿里通同时支持回拨.回拨通话质量好且省流量,点击确定后马上尝试回拨号码: " + CallingNewUI.callbackNumber;
            Tool.showOkCancelDialog(this.activity, "确   定", "取   消", msgStr, null, new SendBackOfferCallback(this), null);
         }
         break;
      case 5:
         // msg.obj must be a String[] or null; any other type makes this cast throw
         // ClassCastException.
         String[] contactInfo = (String[])msg.obj;
         if(contactInfo != null) {
            this.activity.onContactAdded(contactInfo);
         }
         break;
      case 6:
         ArrayList<String[]> changeData = (ArrayList<String[]>)msg.obj;
         if(changeData != null) {
            // The list must hold the old record at index 0 and the changed one at index 1.
            String[] deleted = changeData.get(0);
            String[] changed = changeData.get(1);
            this.activity.onContactChanged(deleted, changed);
         }
         break;
      case 7:
         String[] deleted = (String[])msg.obj;
         if(deleted != null && deleted.length > 0) {
            this.activity.onContactRemoved(deleted);
         }
         break;
      case 8:
         String[] queryResult = (String[])msg.obj;
         if(queryResult != null) {
         }
         break;
      case 9:
         ArrayList<HashMap<String,String>> backups = (ArrayList<HashMap<String,String>>)msg.obj;
         // An empty backup list is ignored just like a null one.
         if(backups != null && backups.size() > 0) {
            this.activity.restoreBackupData(backups);
         }
         break;
      case 10:
         if(msg.obj != null) {
            // A null obj keeps the current list, but the refresh with mode 3 still runs.
            Contect.contactData = (ArrayList<HashMap<String,String>>)msg.obj;
         }

         this.activity.refreshContacts(3);
         break;
      case 11:
         // Cases 11 and 14 do the same thing: redraw the list if an adapter exists.
         if(this.activity.listAdapter != null) {
            this.activity.listAdapter.notifyDataSetChanged();
         }
         break;
      case 12:
         if(msg.obj != null) {
            Contect.contactData = (ArrayList<HashMap<String,String>>)msg.obj;
         }
         break;
      case 13:
         if(Contect.contactData != null) {
            this.activity.showContacts(Contect.contactData);
         }
         break;
      case 14:
         if(this.activity.listAdapter != null) {
            this.activity.listAdapter.notifyDataSetChanged();
         }
      }

      // Every code, handled or not, is also passed to the base handler.
      super.handleMessage(msg);
   }
}
