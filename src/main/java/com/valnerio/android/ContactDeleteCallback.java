/*
 * Acts on a delete confirmation, and only a result of 1 proceeds. It resets the edit state and
 * stores the numeric id to delete on the activity. It then removes the entry from the on-screen
 * list and starts a background thread that deletes from the contacts provider. That thread reads
 * deleteContactId from the activity, so the id must be set before start() runs.
 */
package com.valnerio.android;

import com.valnerio.callback.Callback;

class ContactDeleteCallback implements Callback {
   private final String contactIdText;
   final Contect activity;
   private final long rowId;
   private final String number;

   ContactDeleteCallback(Contect activity, String contactIdText, String number, long rowId) {
      this.activity = activity;
      this.contactIdText = contactIdText;
      this.number = number;
      this.rowId = rowId;
   }

   public void onResult(int result, Object data) {
      if(1 == result) {
         AlicallService.contactEditState = "0";
         // An empty or null id deletes nothing (id -1), not the id stored before.
         this.activity.deleteContactId = -1;
         if(!"".equals(this.contactIdText) && this.contactIdText != null) {
            this.activity.deleteContactId = Long.parseLong(this.contactIdText);
         }

         this.activity.removeContactFromList(this.number, this.contactIdText, this.rowId);
         ContactDeleteThread contactThread = new ContactDeleteThread(this, this.contactIdText, this.rowId);
         contactThread.start();
      }

   }
}
