/*
 * Handles the choice in the per-number menu. Row 0 dials the selected number; row 1 opens
 * DialQQListAddOrChange in modify mode. Any row then closes the owner's dialog.
 */
package com.valnerio.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DialQQListItemMenuListener implements AdapterView.OnItemClickListener {
	final DialQQList owner;

	DialQQListItemMenuListener(DialQQList _activity) {
		owner = _activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		switch (position) {
		case 0:// 拨号
			Tool.dialNumber(owner, DialQQList.displayName(owner.selectedNumber), owner.selectedNumber, owner.handler, 0);
			break;
		case 1:// 修改
			// 显示修改
			DialQQListAddOrChange.editNumber = owner.selectedNumber;
			DialQQListAddOrChange.mode = 1;
			Intent it = new Intent(owner, DialQQListAddOrChange.class);
			owner.startActivity(it);
			break;
		}
		owner.dialog.cancel();
	}
}
