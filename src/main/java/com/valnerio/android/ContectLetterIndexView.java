/*
 * Draws the column of index letters beside the contact list. On its first draw it works out the
 * per-letter height that the touch listener uses to map a finger to a letter, and keeps it on the
 * activity. Letters and the bar background are drawn only when Data.screenHeight is at least 800.
 */
package com.valnerio.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class ContectLetterIndexView extends View {
   public float textWidth;
   final Contect activity;
   public boolean highlighted = false;
   public int viewHeight;

   public ContectLetterIndexView(Contect activity, Context context) {
      super(context);
      this.activity = activity;
      // Starts with no letter selected (-1) before any touch.
      activity.selectedLetterIndex = -1;
      WindowManager windowManager = activity.getWindowManager();
      Display display = windowManager.getDefaultDisplay();
      this.viewHeight = display.getHeight();
   }

   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      Paint paint = new Paint();
      paint.setAntiAlias(true);
      paint.setColor(Color.GRAY);
      if(Data.screenHeight >= 800) {
         paint.setTextSize(16.0F);
         paint.setTypeface(Typeface.DEFAULT_BOLD);
      }

      Contect.indexWidth = this.getWidth();
      if(this.activity.letterHeight == 0.0F) {
         // This is integer division: a height of 520 with 26 letters gives 20. A view shorter than
         // the letter count gives 0, and then the font's descent-to-top distance is used instead.
         this.activity.letterHeight = (float)(this.getHeight() / this.activity.letters.length);
         if(this.activity.letterHeight == 0.0F) {
            try {
               Paint.FontMetrics size = paint.getFontMetrics();
               this.activity.letterHeight = (float)Math.ceil((double)(size.descent - size.top));
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }

      if(Data.screenHeight >= 800) {
         // The background follows indexTouched, so the bar stays highlighted while a finger is
         // down.
         if(this.activity.indexTouched) {
            if(this.activity.indexBar != null) {
               this.activity.indexBar.setBackgroundResource(R.drawable.con_listnew_s);
            }
         } else if(this.activity.indexBar != null) {
            this.activity.indexBar.setBackgroundResource(R.drawable.con_listnew);
         }

         for(int i = 0; i < this.activity.letters.length; ++i) {
            this.textWidth = paint.measureText(this.activity.letters[i]);
            if(this.activity.letterHeight > 0.0F) {
               // Each letter is centred horizontally plus 2 pixels, with its baseline 1 pixel
               // above the bottom of its row.
               canvas.drawText(this.activity.letters[i], (Contect.indexWidth - this.textWidth) / 2.0F + 2.0F, (float)(i + 1) * this.activity.letterHeight - 1.0F, paint);
            } else {
               canvas.drawText(this.activity.letters[i], (Contect.indexWidth - this.textWidth) / 2.0F + 2.0F, (float)((i + 1) * 2 / 3 - 1), paint);
            }
         }
      }

   }
}
