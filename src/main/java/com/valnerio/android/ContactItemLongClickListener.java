/*
 * Treats a long press like a click but passes the long-press flag as true. Row 0 is ignored, yet
 * the event is always reported as consumed.
 */
package com.valnerio.android;

import android.view.View;
import android.widget.AdapterView;

class ContactItemLongClickListener implements AdapterView.OnItemLongClickListener {
   final Contect activity;

   ContactItemLongClickListener(Contect activity) {
      this.activity = activity;
   }

   public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
      if(position > 0) {
         this.activity.onContactItemClick(view, id, true);
      }

      return true;
   }
}
