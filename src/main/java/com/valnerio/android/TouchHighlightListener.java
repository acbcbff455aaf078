/*
 * Gives a menu dialog item press feedback. Touch down sets the pressed colour and white text.
 * Touch up does the same and also cancels the activity's menu dialog. Move and cancel events
 * change nothing, though every event is consumed.
 */
package com.valnerio.android;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class TouchHighlightListener implements View.OnTouchListener {
   private final TextView textView;
   final Contect activity;

   TouchHighlightListener(Contect activity, TextView textView) {
      this.activity = activity;
      this.textView = textView;
   }

   public boolean onTouch(View view, MotionEvent event) {
      // Returning true consumes every event so the view gets the whole gesture.
      if(event.getAction() == MotionEvent.ACTION_DOWN) {
         view.setBackgroundResource(R.color.dialog_menu_close_s);
         this.textView.setTextColor(Color.WHITE);
      } else if(event.getAction() == MotionEvent.ACTION_UP) {
         view.setBackgroundResource(R.color.dialog_menu_close_s);
         this.textView.setTextColor(Color.WHITE);
         this.activity.menuDialog.cancel();
      }

      return true;
   }
}
