/*
 * Cancels the given dialog on click, then asks Tool to show the dial prefix dialog for the stored
 * activity, so the first dialog is gone before the second opens.
 */
package com.valnerio.android;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

class DismissAndRunListener implements View.OnClickListener {
   private final Dialog dialog;
   private final Activity activity;

   DismissAndRunListener(Dialog dialog, Activity activity) {
      this.dialog = dialog;
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      this.dialog.cancel();
      Tool.showDialPrefixDialog(this.activity);
   }
}
