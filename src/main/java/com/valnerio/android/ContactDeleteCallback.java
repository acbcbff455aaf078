package com.valnerio.android;

import com.valnerio.callback.Callback;

/**
 * Confirmed contact deletion: the entry is removed from the list at once and the provider row is
 * deleted on a background thread.
 */
class ContactDeleteCallback implements Callback {
   private final String contactIdText;
   final Contect activity;
   private final long contactId;
   private final String name;

   ContactDeleteCallback(Contect activity, String contactIdText, String name, long contactId) {
      this.activity = activity;
      this.contactIdText = contactIdText;
      this.name = name;
      this.contactId = contactId;
   }

   public void onResult(int result, Object data) {
      if(1 == result) {
         AlicallService.contactEditState = "0";
         // An empty or null id deletes nothing (id -1), not the id stored before.
         this.activity.deleteContactId = -1;
         if(!"".equals(this.contactIdText) && this.contactIdText != null) {
            this.activity.deleteContactId = Long.parseLong(this.contactIdText);
         }

         this.activity.removeContactFromList(this.name, this.contactIdText, this.contactId);
         ContactDeleteThread contactThread = new ContactDeleteThread(this, this.contactIdText, this.contactId);
         contactThread.start();
      }

   }
}
