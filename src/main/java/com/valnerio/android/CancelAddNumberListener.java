/*
 * Closes the add-number dialog when its cancel control is clicked. Any exception from cancel is
 * printed, not passed on to the click dispatcher.
 */
package com.valnerio.android;

import android.app.Dialog;
import android.view.View;

class CancelAddNumberListener implements View.OnClickListener {
   final Newsmscreate screen;
   private final Dialog dialog;

   CancelAddNumberListener(Newsmscreate newsmscreate, Dialog dialog) {
      this.screen = newsmscreate;
      this.dialog = dialog;
   }

   public void onClick(View view) {
      try {
         this.dialog.cancel();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
