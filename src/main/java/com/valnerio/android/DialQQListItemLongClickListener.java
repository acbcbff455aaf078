/*
 * Long-press counterpart of the item click: it makes the same selection from DialQQList.numberList
 * and calls onItemSelected.
 */
package com.valnerio.android;

import android.view.View;
import android.widget.AdapterView;

class DialQQListItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final DialQQList owner;

	DialQQListItemLongClickListener(DialQQList _activity) {
		owner = _activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (DialQQList.numberList != null && DialQQList.numberList.length > 0) {
			owner.selectedNumber = DialQQList.numberList[position];
			owner.onItemSelected(position, view);
		}
		// Returning true consumes the long press, so the item click listener does not also fire.
		return true;
	}
}
