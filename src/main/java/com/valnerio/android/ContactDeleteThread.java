/*
 * Deletes one contact from the system contacts provider off the UI thread. It uses the id the
 * callback stored on the activity, not its own text id, which serves only for logging and for the
 * final notice. A failed delete is printed and logged. In every case onContactDeleted is then
 * called with the text id, and it runs on this worker thread.
 */
package com.valnerio.android;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.util.Log;

class ContactDeleteThread extends Thread {
   private final long rowId;
   private final String contactIdText;
   final ContactDeleteCallback callback;

   ContactDeleteThread(ContactDeleteCallback callback, String contactIdText, long rowId) {
      this.callback = callback;
      this.contactIdText = contactIdText;
      this.rowId = rowId;
   }

   public void run() {
      try {
         // Older platforms only offer the legacy People provider
         Uri uri = ContentUris.withAppendedId(Flash.sdkLevel >= 6?ContactsContract.Contacts.CONTENT_URI:Contacts.People.CONTENT_URI, this.callback.activity.deleteContactId);
         this.callback.activity.getContentResolver().delete(uri, null, null);
      } catch (Exception e) {
         e.printStackTrace();
         Log.e("id", "========contact=======3624==== contactId===" + this.contactIdText + "  position===" + this.rowId);
      }

      this.callback.activity.onContactDeleted(this.contactIdText);
   }
}
