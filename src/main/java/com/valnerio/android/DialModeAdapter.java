package com.valnerio.android;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Rows of the route dialog (showdoilog_css1: textbig, textsmall). isEdit is flipped by the
 * dialog's right image (ToggleAdapterListener).
 */
class DialModeAdapter extends SimpleAdapter {

	/**
	 * Defaults to false, so the dialog rows start out of edit mode until the image toggles it.
	 */
	boolean isEdit;

	DialModeAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
