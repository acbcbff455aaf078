/*
 * Opens the dial prefix dialog for the activity when the result is 1; any other result does
 * nothing.
 */
package com.valnerio.android;

import com.valnerio.callback.Callback;

class DialogCloseCallback implements Callback {
   final Contect activity;

   DialogCloseCallback(Contect activity) {
      this.activity = activity;
   }

   public void onResult(int result, Object data) {
      if(1 == result) {
         Tool.showDialPrefixDialog(this.activity);
      }

   }
}
