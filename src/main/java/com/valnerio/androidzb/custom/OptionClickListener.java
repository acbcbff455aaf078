/*
 * Click handler attached to a newly checked option. It reaches the owning dialog through the
 * checked-change listener, closes it, and reports the option's index and group to the dialog's
 * choice listener.
 */
package com.valnerio.androidzb.custom;

import android.view.View;
import android.widget.RadioGroup;

class OptionClickListener implements View.OnClickListener
{
	final OptionCheckedListener listener;

	private final RadioGroup group;

	private final int index;

	OptionClickListener(OptionCheckedListener listener, RadioGroup group, int index)
	{
		this.listener = listener;
		this.group = group;
		this.index = index;
	}

	public void onClick(View v)
	{
		listener.dialog.dismiss();

		if (listener.dialog.listener != null)
		{
			listener.dialog.listener.onChoice(group, index);
		}
	}
}
