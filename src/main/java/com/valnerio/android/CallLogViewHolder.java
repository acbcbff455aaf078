/*
 * Holds the child views of one call-log row so CallLogAdapter can rebind a recycled row without
 * searching the layout again.
 */
package com.valnerio.android;

import android.widget.ImageView;
import android.widget.TextView;

public class CallLogViewHolder
{
	public ImageView iconView;
	public TextView primaryView;
	public TextView secondaryView;
	public TextView timeView;
	public ImageView callButton;
	public TextView nameView;
	public TextView numberView;
	final CallLogAdapter adapter;

	public CallLogViewHolder(CallLogAdapter adapter)
	{
		this.adapter = adapter;
	}
}
