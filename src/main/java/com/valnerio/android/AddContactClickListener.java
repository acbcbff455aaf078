/*
 * Opens the platform's contact insert screen when the button is clicked. It first sets the shared
 * contact edit state to "1", then launches with request code 2, and that code comes back with the
 * result to the activity.
 */
package com.valnerio.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valnerio.androidzb.phone.SystemPlatform;

class AddContactClickListener implements View.OnClickListener {
   final Contect activity;

   AddContactClickListener(Contect activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      try {
         AlicallService.contactEditState = "1";
         Uri uri = Uri.parse(SystemPlatform.getContentUriPrefix());
         Intent addIntent = new Intent("android.intent.action.INSERT", uri);

         this.activity.startActivityForResult(addIntent, 2);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
