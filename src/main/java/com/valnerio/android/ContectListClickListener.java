/*
 * Forwards a tap on a contact row to the activity with the long-press flag false. Unlike the
 * long-press listener, it does not skip row 0.
 */
package com.valnerio.android;

import android.view.View;
import android.widget.AdapterView;

class ContectListClickListener implements AdapterView.OnItemClickListener {
   final Contect activity;

   ContectListClickListener(Contect activity) {
      this.activity = activity;
   }

   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      this.activity.onContactItemClick(view, id, false);
   }
}
