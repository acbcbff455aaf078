/*
 * Saves a new contact on a background thread. The first four values go into a map under the shared
 * contact keys, and the map is appended to the static contact list before the database write. Only
 * when that list exists and the upsert succeeds is the new list size stored as saveNum, both in
 * memory and in the "zb_info" preferences.
 */
package com.valnerio.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

class ContactSaveThread extends Thread {
   final Contect activity;
   private final String[] values;

   ContactSaveThread(Contect activity, String[] values) {
      this.activity = activity;
      this.values = values;
   }

   public void run() {
      HashMap<String, String> hashMap = new HashMap();
      hashMap.put(Contect.contactKeys[0], this.values[0]);
      hashMap.put(Contect.contactKeys[1], this.values[1]);
      hashMap.put(Contect.contactKeys[2], this.values[2]);
      hashMap.put(Contect.contactKeys[3], this.values[3]);
      int size = 0;
      if(Contect.contactData != null) {
         Contect.contactData.add(hashMap);
         size = Contect.contactData.size();
      }

      if(size > 0) {
         // The database helper is created and opened on first use and then kept on the activity
         // for later saves.
         if(this.activity.dbHelper == null) {
            this.activity.dbHelper = new ContactDbHelper();
            this.activity.dbHelper.openDatabase(this.activity);
         }

         boolean result = false;

         try {
            result = this.activity.dbHelper.upsertUser(this.values);
         } catch (Exception e) {
            e.printStackTrace();
         }

         if(result) {
            Data.saveNum = size;
            SharedPreferences sp = this.activity.getSharedPreferences("zb_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("saveNum", Data.saveNum);
            editor.commit();
         }
      }

   }
}
