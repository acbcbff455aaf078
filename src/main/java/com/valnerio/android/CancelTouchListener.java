/*
 * Touch handler for the menu close button on a Contect screen: it shows the pressed colors while
 * the finger is down and dismisses the activity's menu dialog when the finger lifts.
 */
package com.valnerio.android;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
  *  菜单关闭按钮的触摸事件
  */

class CancelTouchListener implements android.view.View.OnTouchListener {

    private final TextView textView;
    final Contect activity;

    CancelTouchListener(Contect act,TextView view){
          activity=act;
          textView=view;
    }

   public boolean onTouch(final View v, final MotionEvent motionEvent) {
                   // 按下
                   if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                         v.setBackgroundResource(R.color.dialog_menu_close_s);
                         textView.setTextColor(Color.WHITE);
                   // 离开
                   } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                         v.setBackgroundResource(R.color.dialog_menu_close_s);
                         textView.setTextColor(Color.WHITE);
                         // The dialog closes only on ACTION_UP, so a gesture ending in
                         // ACTION_CANCEL leaves the menu open.
                         activity.menuDialog.cancel();
                   }
                // Returning true consumes every event, which keeps the rest of the gesture,
                // including ACTION_UP, coming to this view after ACTION_DOWN.
                return true;
   }
}
