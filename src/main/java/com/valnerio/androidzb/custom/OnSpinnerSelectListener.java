/*
 * Told which item and index the user picked in a CustomSpinner's dialog.
 */
package com.valnerio.androidzb.custom;

import android.view.View;

import com.valnerio.androidzb.model.SpinnerItem;

public interface OnSpinnerSelectListener {
	public void onSpinnerSelect(View view,SpinnerItem item,int selectIndex);
}
