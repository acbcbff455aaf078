/*
 * Touch handler for a dialog menu entry. On press it highlights the touched view and its optional
 * label, and on release it cancels the dialog and opens the call setting dialog through Tool.
 */
package com.valnerio.android;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class CallSettingTouchListener implements View.OnTouchListener {
   private final TextView textView;
   private final Dialog dialog;
   private final Activity activity;

   CallSettingTouchListener(TextView textView, Dialog dialog, Activity activity) {
      this.textView = textView;
      this.dialog = dialog;
      this.activity = activity;
   }

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      if(event.getAction() == MotionEvent.ACTION_DOWN) {
         // Press and release set the same highlight colour, and nothing restores it because the
         // dialog closes on release.
         v.setBackgroundResource(R.color.dialog_menu_set_s);
         if(this.textView != null) {
            this.textView.setTextColor(Color.WHITE);
         }
      } else if(event.getAction() == MotionEvent.ACTION_UP) {
         v.setBackgroundResource(R.color.dialog_menu_set_s);
         if(this.textView != null) {
            this.textView.setTextColor(Color.WHITE);
         }

         this.dialog.cancel();
         Tool.showCallSettingDialog(this.activity);
      }

      // Returning true for every action consumes the whole gesture, so ACTION_UP reaches this
      // method and no click listener on the view fires; move and cancel events are consumed with
      // no effect.
      return true;
   }
}
