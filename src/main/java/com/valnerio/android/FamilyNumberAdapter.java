package com.valnerio.android;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/** The family numbers listed in the More tab, one number a row. */
class FamilyNumberAdapter extends SimpleAdapter {
	/**
	 * The More tab screen that built these rows; held as long as the adapter is.
	 */
	final MoreTop owner;

	FamilyNumberAdapter(MoreTop owner, Context context, List<? extends Map<String, ?>> data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.owner = owner;
	}
}
