/*
 * Reports the radio group and the chosen option index from the options dialog.
 */
package com.valnerio.androidzb.custom;

import android.widget.RadioGroup;

public interface OnChoiceListener {
	public void onChoice(RadioGroup group,int index) ;
}
