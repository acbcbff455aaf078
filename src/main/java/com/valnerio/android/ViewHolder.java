/*
 * Caches the four row views that RecordAdapter looks up once per inflated row, so recycled rows
 * avoid findViewById. The adapter reference is stored but not read here.
 */
package com.valnerio.android;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	final RecordAdapter adapter;
	public ImageView icon;
	public TextView status;
	public TextView time;
	public TextView number;
	
	public ViewHolder(RecordAdapter adapter){
		super();
		this.adapter = adapter;
	}
}
