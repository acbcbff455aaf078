/*
 * Item click handler for a list shown in a dialog. It cancels the dialog first, then passes the
 * clicked position to the optional callback, with null data.
 */
package com.valnerio.android;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.valnerio.callback.Callback;

class ListItemClickListener implements AdapterView.OnItemClickListener {
   private final Dialog dialog;
   private final Callback callback;

   ListItemClickListener(Dialog dialog, Callback callback) {
      this.dialog = dialog;
      this.callback = callback;
   }

   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {
      this.dialog.cancel();
      if(this.callback != null) {
         // The callback gets the raw adapter position, so the third row reports 2.
         this.callback.onResult(position, null);
      }

   }
}
