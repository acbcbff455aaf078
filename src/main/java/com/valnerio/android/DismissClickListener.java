/*
 * Click handler whose only effect is to cancel the dialog it was given, so any cancel listener on
 * that dialog still runs.
 */
package com.valnerio.android;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
   private final Dialog dialog;

   DismissClickListener(Dialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
      this.dialog.cancel();
   }
}
