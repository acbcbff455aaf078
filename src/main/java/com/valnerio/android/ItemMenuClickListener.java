/*
 * Handles a choice in a contact's pop-up menu, using the name, number, id and row id captured when
 * the menu was built. Positions 0 to 3 map to activity actions 2, 1, 3 and 4, in that order, and
 * position 4 asks for delete confirmation. The menu dialog is cancelled after any choice,
 * including a position outside 0 to 4.
 */
package com.valnerio.android;

import android.view.View;
import android.widget.AdapterView;

class ItemMenuClickListener implements AdapterView.OnItemClickListener {
   private final long rowId;
   final Contect activity;
   private final String name;
   private final String number;
   private final String contactId;

   ItemMenuClickListener(Contect activity, String name, String number, String contactId, long rowId) {
      this.activity = activity;
      this.name = name;
      this.number = number;
      this.contactId = contactId;
      this.rowId = rowId;
   }

   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      switch(position) {
      case 0:
         this.activity.onContactAction(this.name, this.number, this.contactId, this.rowId, 2);
         break;
      case 1:
         this.activity.onContactAction(this.name, this.number, this.contactId, this.rowId, 1);
         break;
      case 2:
         this.activity.onContactAction(this.name, this.number, this.contactId, this.rowId, 3);
         break;
      case 3:
         this.activity.onContactAction(this.name, this.number, this.contactId, this.rowId, 4);
         break;
      case 4:
         this.activity.confirmDelete(this.number, this.contactId, this.rowId);
      }

      this.activity.menuDialog.cancel();
   }
}
