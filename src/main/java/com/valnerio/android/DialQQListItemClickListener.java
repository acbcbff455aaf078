/*
 * Records the tapped row's number from the static DialQQList.numberList, then passes the position
 * and row view to onItemSelected.
 */
package com.valnerio.android;

import android.view.View;
import android.widget.AdapterView;

class DialQQListItemClickListener implements AdapterView.OnItemClickListener {
	final DialQQList owner;

	DialQQListItemClickListener(DialQQList _activity) {
		owner = _activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null or empty list leaves the selection unchanged.
		if (DialQQList.numberList != null && DialQQList.numberList.length > 0) {
			owner.selectedNumber = DialQQList.numberList[position];
			owner.onItemSelected(position, view);
		}
	}
}
