package com.valnerio.android;

import android.view.View;
import android.widget.AdapterView;

class OperatorSelectedListener implements AdapterView.OnItemSelectedListener {
	final Reg owner;

	OperatorSelectedListener(Reg reg) {
		this.owner = reg;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		owner.operatorIndex = owner.operatorSpinner.getSelectedItemPosition();
		// Index 0 leaves areaPrefix unchanged, and so does an entry without "(". Any other entry's
		// text before "(" becomes the prefix, e.g. "021 (x)" gives "021".
		if (owner.operatorIndex > 0) {
			String s = (String) owner.operatorSpinner.getItemAtPosition(position);
			int i = s.indexOf("(");
			if (i > -1) {
				owner.areaPrefix = s.substring(0, i).trim();
				return;
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
