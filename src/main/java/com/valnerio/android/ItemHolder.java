package com.valnerio.android;

import android.widget.TextView;

/**
 * Holds the two text views of one ContactAdapter row.
 */
class ItemHolder {
	/**
	 * The two views are left unset here; only the owning adapter is fixed at construction.
	 */
	TextView titleView;
	TextView detailView;
	final ContactAdapter adapter;

	ItemHolder(ContactAdapter adapter) {
		this.adapter = adapter;
	}
}
