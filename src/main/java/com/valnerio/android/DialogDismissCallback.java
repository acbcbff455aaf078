/*
 * Behaves like DialogCloseCallback: a result of 1 opens the dial prefix dialog, and other results
 * are ignored.
 */
package com.valnerio.android;

import com.valnerio.callback.Callback;

class DialogDismissCallback implements Callback {
   final Contect activity;

   DialogDismissCallback(Contect activity) {
      this.activity = activity;
   }

   public void onResult(int result, Object data) {
      if(1 == result) {
         Tool.showDialPrefixDialog(this.activity);
      }

   }
}
