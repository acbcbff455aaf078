package com.valnerio.android;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's child views, stored as the row's tag.
 */
public class ContactViewHolder4 {
	public ImageView iconView;
	public TextView numberView;
	public TextView statusView;
	public TextView subtitleView;
	public TextView tagView;
	public TextView titleView;
	final ContactListAdapter3 owner;

	public ContactViewHolder4(ContactListAdapter3 parent) {
		this.owner = parent;
	}
}
