/*
 * Holds the six views of one contact row, filled in by SmsCreateContactAdapter and kept as the
 * row's tag so recycled rows skip the lookups.
 */
package com.valnerio.android;

import android.widget.ImageView;
import android.widget.TextView;

public class SmsCreateViewHolder {
	public ImageView iconView;
	public TextView numberView;
	public TextView statusView;
	public TextView subtitleView;
	public TextView tagView;
	public TextView titleView;
	final SmsCreateContactAdapter owner;

	public SmsCreateViewHolder(SmsCreateContactAdapter parent) {
		this.owner = parent;
	}
}
