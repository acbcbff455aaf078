/*
 * When a different option is checked, it closes the dialog and attaches a click listener to that
 * button; finding the child by id works because each option's id is its position.
 */
package com.valnerio.androidzb.custom;

import android.widget.RadioGroup;

class OptionCheckedListener implements RadioGroup.OnCheckedChangeListener
{
	final OptionsDialog dialog;

	OptionCheckedListener(OptionsDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		dialog.dismiss();
		group.getChildAt(checkedId).setOnClickListener(new OptionClickListener(this,group,checkedId));
	}
}
