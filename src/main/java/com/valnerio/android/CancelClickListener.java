/*
 * Closes a dialog and, when a callback was given, reports result code 2 with null data; with a
 * null callback it only closes the dialog.
 */
package com.valnerio.android;

import android.app.Dialog;
import android.view.View;

import com.valnerio.callback.Callback;

class CancelClickListener implements View.OnClickListener {
   private final Dialog dialog;
   private final Callback callback;

   CancelClickListener(Dialog dialog, Callback callback) {
      this.dialog = dialog;
      this.callback = callback;
   }

   @Override
   public void onClick(View v) {
      this.dialog.cancel();
      if(this.callback != null) {
         this.callback.onResult(2, null);
      }
   }
}
