/*
 * A view whose drawing pass works out sizes for the contact screen. Each value is filled only
 * while it is still unset: listHeight from the screen height minus the result bar and offset, and
 * letterHeight as the list's height split evenly across the index letters.
 */
package com.valnerio.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
  *  计算联系人列表的尺寸
  */

 public class ListHeightView  extends View{

     int offset;   //调整偏移量
     int screenHeight;   // 屏幕高度
     final ContactTongbuNetlook activity;

      public ListHeightView(ContactTongbuNetlook  act,Context context) {
           super(context);
           activity=act;
           screenHeight = act.getWindowManager().getDefaultDisplay().getHeight();
       }

      protected void onDraw(Canvas canvas) {
           super.onDraw(canvas);
           Paint paint = new Paint();
           paint.setAntiAlias(true);
           if(activity.listHeight<=0){
                    if(activity.resultLayout !=null){
                        // Example: a screen 800 px high, a result bar 80 px high and offset 0 give
                        // 720. Without the bar the fixed 420 is used.
                        activity.listHeight =  screenHeight - activity.resultLayout.getHeight()-offset;
                    }else{
                         activity.listHeight =  420;     // 默认值
                    }
            }
            if(activity.letterHeight==0){
               // Integer division: a 540 px list over 27 letters gives 20.
               activity.letterHeight =activity.contactList.getHeight()  / activity.letters.length;
          }
       }
   }
