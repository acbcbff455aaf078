package com.valnerio.android;

import android.widget.TextView;

/**
 * The text views of one notice row of AdListAdapter.
 */
class AdViewHolder {
	/**
	 * Final: a holder stays with the adapter it was made for.
	 */
	final AdListAdapter adapter;
	TextView idText;
	TextView timeText;
	TextView readStateText;
	TextView titleText;
	TextView urlText;
	TextView readIcon;
	TextView contentText;

	AdViewHolder(AdListAdapter adapter) {
		this.adapter = adapter;
	}
}
