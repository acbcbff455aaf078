/*
 * A text view that draws its own text character by character, wrapping when the next character
 * would not fit in the screen width minus the side paddings. Size, colour and paddings come from
 * custom attributes. setContent later replaces the text, colour and size, scaling the size by the
 * display's scaled density. onDraw lays out and paints the text, then sets the view's height from
 * the line count.
 */
package com.valnerio.androidzb.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.valnerio.androidzb.model.TextContent;
import com.valnerio.androidzb.config.AppUtils;

public class MyTextView extends TextView{
	private final String appNamespace = "http://textview.example"; //自定义
	
	private Paint paint ; //画笔
	
	private String text;
	private float textSize;
	private int textColor;
	private float paddingLeft; //左边距
	private float paddingRight; //右边距
	private float availableWidth;
	
	private DisplayMetrics displayMetrics ;
	
	public MyTextView(Context context, AttributeSet attrs){
		super(context, attrs);
		
		paint = new Paint();
		
		//读取自定义属性
		text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
		// Read as ints in raw pixels; the default of 16 is not density-scaled, unlike sizes passed
		// to setContent.
		textSize = attrs.getAttributeIntValue(appNamespace, "textSize", 16);
		textColor = attrs.getAttributeIntValue(appNamespace, "textColor", Color.WHITE);
		paddingLeft = attrs.getAttributeIntValue(appNamespace, "paddingLeft", 0);
		paddingRight = attrs.getAttributeIntValue(appNamespace, "paddingRight", 0);
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setAntiAlias(true);
		
	    // The width comes from the whole display rather than the view's measured width, and the
	    // context must be an Activity for this cast.
	    availableWidth = ((Activity)context).getWindowManager()
	    	.getDefaultDisplay().getWidth() - paddingLeft - paddingRight;
	    
        displayMetrics = context.getResources().getDisplayMetrics() ;
	}
	
	public void setContent(TextContent content){
		// An empty colour defaults to green "#00aa00"; a size such as "14sp" parses to 14 and is
		// then scaled by scaledDensity through AppUtils.
		textColor = Color.parseColor(content.color==null||"".equals(content.color)?"#00aa00":content.color);
		textSize = content.size==null||"".equals(content.size)?16:Integer.parseInt(content.size.replace("sp", "").trim());
		textSize = AppUtils.multiplyRounded(textSize, displayMetrics.scaledDensity);
		paint.setTextSize(textSize);
		paint.setColor(textColor);

		text = content.text.trim();
		// Each &nbsp; becomes a full-width space, so it still takes up room in the per-character
		// drawing.
		text = text.replaceAll("&nbsp;", "　");
		
		invalidate(); //更新重画
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		char[] content = text == null ? new char[0] : text.toCharArray();
		// 文字数
		int count = content.length;
		float width = 0;
		// 显示行数
		int line = 0;
		for(int i=0; i<count; i++){
			float measureText = paint.measureText(content, i, 1);
			if(content[i] == '\n'){
				line++;
				width = 0;
			}else{
				//判断是否换行
				if(availableWidth-width-measureText < measureText){
					//换行
					line++;
					width = 0;
				}
				// The baseline y is textSize times the line number counted from one.
				canvas.drawText(content, i, 1, paddingLeft + width, textSize * (line + 1), paint);
				width += measureText;
			}
		}
		this.setHeight((line + 1) * (int)textSize + 5); //设置自己的高度
	}
	
	@Override
	public void setTextColor(int color)
	{
		textColor = color;
		paint.setColor(textColor);
		invalidate(); //更新重画
	}
	
}
