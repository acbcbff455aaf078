/*
 * Checks a number typed into the add-number dialog and, if it passes, puts a new contact map at
 * the top of the screen's contactList, refreshes the adapter and closes the dialog. Bad input only
 * shows a toast and leaves the dialog open.
 */
package com.valnerio.android;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torteren.locator.PhoneInfo;
import com.torteren.locator.PhoneLookup;

import java.util.HashMap;

class SaveNumberListener implements View.OnClickListener {
   final Newsmscreate screen;
   private final EditText input;
   private final Dialog dialog;

   SaveNumberListener(Newsmscreate newsmscreate, EditText input, Dialog dialog) {
      this.screen = newsmscreate;
      this.input = input;
      this.dialog = dialog;
   }

   public void onClick(View view) {
      String number = this.input.getText().toString().trim();
      if(number != null && !"".equals(number)) {
         // Checks run in order: empty, shorter than 11 characters, then a prefix of 13, 14, 15 or
         // 18. For example, "1391234" fails on length and "12012345678" fails on prefix.
         if(number.length() < 11) {
            Toast.makeText(this.screen, "\u8bf7\u8f93\u516511\u4f4d\u7684\u624b\u673a\u53f7\u7801.", Toast.LENGTH_LONG).show();
         } else if(!number.startsWith("13") && !number.startsWith("14") && !number.startsWith("15") && !number.startsWith("18")) {
            Toast.makeText(this.screen, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801.", Toast.LENGTH_LONG).show();
         } else {
            HashMap item = new HashMap();
            item.put(Newsmscreate.mapKeys[0], Data.mapContactName(number));
            item.put(Newsmscreate.mapKeys[1], number);
            // The initial is empty and the selection flag starts at "0", the same fields
            // SmsCreateContactLoadThread fills for loaded contacts.
            item.put(Newsmscreate.mapKeys[2], "");
            item.put(Newsmscreate.mapKeys[3], "0");
            item.put(Newsmscreate.mapKeys[4], "");
            String location;
            PhoneInfo info;
            if(number.startsWith("00")) {
               info = PhoneLookup.lookupInternational(number);
               if(info != null) {
                  location = info.carrier;
                  item.put(Newsmscreate.mapKeys[5], location);
               }
            } else {
               if("80000".equals(number)) {
                  location = "\u963f\u91cc\u901a\u5ba2\u670d";
               } else {
                  // All other numbers get their location text from Tool.getPhoneLocation.
                  location = Tool.getPhoneLocation(number);
               }

               item.put(Newsmscreate.mapKeys[5], location);
            }

            if(this.screen.contactList != null) {
               // Inserting at index 0 shows the new number first, without sorting the list again.
               this.screen.contactList.add(0, item);
            }

            if(this.screen.listAdapter != null) {
               this.screen.listAdapter.notifyDataSetChanged();
            }

            // cancel may throw; the exception is only printed, and the added entry stays in the
            // list either way.
            try {
               this.dialog.cancel();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } else {
         Toast.makeText(this.screen, "\u8bf7\u8f93\u516511\u4f4d\u7684\u624b\u673a\u53f7\u7801.", Toast.LENGTH_LONG).show();
      }

   }
}
