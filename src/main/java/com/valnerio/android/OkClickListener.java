/*
 * Confirm button handler that cancels its dialog and then, if a callback was given, reports result
 * code 1 with no data.
 */
package com.valnerio.android;

import android.app.Dialog;
import android.view.View;

import com.valnerio.callback.Callback;

class OkClickListener implements View.OnClickListener {
   private final Dialog dialog;
   private final Callback callback;

   OkClickListener(Dialog dialog, Callback callback) {
      this.dialog = dialog;
      this.callback = callback;
   }

   @Override
   public void onClick(View v) {
      this.dialog.cancel();
      if(this.callback != null) {
         // 1 is the only code this listener sends.
         this.callback.onResult(1, null);
      }
   }
}
