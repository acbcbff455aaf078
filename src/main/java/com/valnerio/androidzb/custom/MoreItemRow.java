/*
 * A table row holding one inflated list-item layout: a title icon, body text and a clickable inner
 * layout. The attribute constructor reads the icon, background, text and text size from styled
 * attributes. The code constructor takes the text and a background resource and hides the icon.
 * Clicks on the inner layout pass through a row click listener to the ChannelClickCallback set
 * with setRowListener.
 */
package com.valnerio.androidzb.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.valnerio.android.AttrIds;
import com.valnerio.android.R;

public class MoreItemRow extends TableRow {

	private TextView bodyView ;
	
	ChannelClickCallback rowListener ;
	
	RelativeLayout rowLayout;

	private ImageView defaultIconView;
	
	public MoreItemRow(Context context) {
		super(context);
	}
	
	public MoreItemRow(Context context, AttributeSet attrs) {
		super(context,attrs);
		
		View view = LayoutInflater.from(context).inflate(R.layout.more_list_item_item_view, null);
		bodyView = (TextView)view.findViewById(R.id.items_body_id);
		ImageView iv = (ImageView)view.findViewById(R.id.items_title_icon_id);
		defaultIconView = (ImageView)view.findViewById(R.id.items_defalut_icon_id);
		
		rowLayout = (RelativeLayout)view.findViewById(R.id.item_rows_id);
		
		// The indexes below are positions in AttrIds.attrIds, so reading them depends on that
		// array's order: image, background, text, size.
		TypedArray a=context.obtainStyledAttributes(attrs, AttrIds.attrIds);

		int resImageIdx=0;
		int resBgIdx =1 ;
		int atrTextIdx=2;
		int atrSizeIdx=3;
		
		int resImageId=a.getResourceId(resImageIdx, 0);
		// A missing background falls back to the default list-item drawable.
		int bgId=a.getResourceId(resBgIdx, R.drawable.more_list_item_css);
		rowLayout.setBackgroundResource(bgId);
		
		String content=a.getString(atrTextIdx);
		if(resImageId>0){
			iv.setImageResource(resImageId);
		}
		
		// The size attribute is read in pixels, and the fallback converts 18sp to pixels for the
		// current display.
		bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(atrSizeIdx,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics())));
		
		if(content!=null){
			bodyView.setText(content);
		}
		
		rowLayout.setFocusableInTouchMode(false);
		rowLayout.setOnClickListener(new RowClickListener(this));
		addView(view);
	}

	public MoreItemRow(Context context, String item, int bgRes) {
		super(context);
		
		View view = LayoutInflater.from(context).inflate(R.layout.more_list_item_item_view, null);
		bodyView = (TextView)view.findViewById(R.id.items_body_id);
		ImageView iv = (ImageView)view.findViewById(R.id.items_title_icon_id);
		iv.setVisibility(View.GONE);
		
		defaultIconView = (ImageView)view.findViewById(R.id.items_defalut_icon_id);
		
		rowLayout = (RelativeLayout)view.findViewById(R.id.item_rows_id);
		
		rowLayout.setBackgroundResource(bgRes);
		
		// setTextSize(float) uses sp units, which matches the 18sp default of the attribute
		// constructor.
		bodyView.setTextSize(18);
		
		if(item!=null){
			bodyView.setText(item);
		}
		
		rowLayout.setFocusableInTouchMode(false);
		rowLayout.setOnClickListener(new DefaultRowClickListener(this));
		addView(view);
	}
	
	public void setRowListener(ChannelClickCallback listener){
		this.rowListener = listener ;
	}
	
	/**
	 * The click listener receives rowLayout as its view, so copying the tag there lets the
	 * callback read it from the view it is given.
	 */
	public void setTag(Object object){
		if(rowLayout!=null){
			rowLayout.setTag(object);
		}
		super.setTag(object);
	}
	
}
