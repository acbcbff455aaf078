/*
 * Saves the dial style and auto-answer choices on click. It cancels the dialog, copies
 * Tool.dialMode and Tool.callBackType into Data, and writes both to the private "zb_info"
 * preferences.
 */
package com.valnerio.android;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class SaveSettingsClickListener implements View.OnClickListener {
   private final Dialog dialog;
   private final Context context;

   SaveSettingsClickListener(Dialog dialog, Context context) {
      this.dialog = dialog;
      this.context = context;
   }

   @Override
   public void onClick(View view) {
      this.dialog.cancel();
      SharedPreferences.Editor editor = this.context.getSharedPreferences("zb_info", Context.MODE_PRIVATE).edit();
      Data.dialStyle = Tool.dialMode;
      // Auto-answer is stored as a string, so a callBackType of 1 becomes "1".
      Data.isAutoAnswer = String.valueOf(Tool.callBackType);
      editor.putInt("dialStyle", Data.dialStyle);
      editor.putString("isAutoAnswer", Data.isAutoAnswer);
      // commit writes synchronously, so the values are saved by the time onClick returns.
      editor.commit();
   }
}
