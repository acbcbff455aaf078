/*
 * Draws the letter index column for Newsmscreate and shares its geometry with the owner. The view
 * width goes into the static letterBarWidth, and the row height per letter goes into
 * owner.fontSize, which is computed only while it is still 0. Letters and the keyword layout
 * background are drawn only when Data.screenHeight is at least 800; below that the bar draws
 * nothing. The owner's letterBarPressed flag picks the pressed or normal background.
 */
package com.valnerio.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

//IndexBarView用于滑动显示字母
public class IndexBarView extends View{   
	public IndexBarView(Newsmscreate parent, Context context) {
		super(context);
		owner = parent;
		// Building the bar resets the owner's scrollPosition to -1.
		owner.scrollPosition = -1;
        screenHeight = owner.getWindowManager().getDefaultDisplay().getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.GRAY);
		if (Data.screenHeight >= 800) {
			paint.setTextSize(16.0F);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
		}
		
		Newsmscreate.letterBarWidth = getWidth();
		if (owner.fontSize == 0) {
			// The bar height is split evenly among the letters with integer division; for example,
			// 520 pixels over 26 letters gives 20. A bar shorter than the letter count gives 0,
			// which falls through to the font-height fallback.
			owner.fontSize = getHeight()/owner.letters.length;
			if (owner.fontSize == 0) {
				try{
					Paint.FontMetrics metrics = paint.getFontMetrics();  
			        float fontHeight = metrics.descent - metrics.top;
					// Fallback row height is the font's descent minus top, rounded up.
					owner.fontSize = (float)Math.ceil(fontHeight);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
		if(Data.screenHeight>=800) {
			if(!owner.letterBarPressed){
				if (owner.keywordLayout != null) {
					owner.keywordLayout.setBackgroundResource(R.drawable.con_listnew); 
				}
			}else{
				if (owner.keywordLayout != null) {
					owner.keywordLayout.setBackgroundResource(R.drawable.con_listnew_s);
				}
			}
			for (int i = 0; i < owner.letters.length; i++) {
				textWidth = paint.measureText(owner.letters[i]); 
				if (owner.fontSize > 0) {
					// Each letter is centred across the bar plus 2 pixels, with its baseline 1
					// pixel above the bottom of its row; row 0 with fontSize 20 draws at y 19.
					canvas.drawText(owner.letters[i], (Newsmscreate.letterBarWidth - textWidth) / 2 + 2, (i + 1) * owner.fontSize - 1, paint);
				} else {
					canvas.drawText(owner.letters[i], (Newsmscreate.letterBarWidth - textWidth) / 2 + 2, (i + 1) * 2 / 3 - 1, paint);
				}
			}
		} 
	}

	public float textWidth;// 字符的宽度
	public int screenHeight; // 屏幕高度
	final Newsmscreate owner;
}
