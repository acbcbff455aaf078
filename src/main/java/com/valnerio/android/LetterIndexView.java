/*
 * Custom view for the SMS picker's side letter strip. The constructor records the display height
 * and decodes the strip's bitmap. onDraw computes chatUi.letterHeight the first time it runs,
 * after the header has been laid out.
 */
package com.valnerio.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

//右侧拼音字母区的自定义view
public class LetterIndexView extends View
{
	final ChatingNewSmsUI chatUi;
	Bitmap background;
	int screenHeight; //屏幕高度
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true); //抗锯齿
		textPaint.setColor(Color.GRAY);
		
		if (chatUi.letterHeight == 0)
		{
			// Set only while the value is 0, so later layout changes keep the first result.
			// Example: a screen of 800 and a header of 100 give (800 - 100 - 108) / 26 = 22 with
			// 26 letters, using integer division.
			chatUi.letterHeight = (screenHeight - chatUi.headerView.getHeight() - 108) / chatUi.letters.length;
		}
	}
	
	public LetterIndexView(ChatingNewSmsUI parent, Context context)
	{
		super(context);
		this.chatUi = parent;
		screenHeight = chatUi.getWindowManager().getDefaultDisplay().getHeight();
		background = BitmapFactory.decodeResource(getResources(), R.drawable.sx_text_s);
	}
}
