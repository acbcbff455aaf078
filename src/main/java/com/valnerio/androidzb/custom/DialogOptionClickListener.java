/*
 * Click handler for the option that was preselected when the dialog was built. It closes the
 * dialog and reports that fixed index, with the group, to the dialog's choice listener.
 */
package com.valnerio.androidzb.custom;

import android.view.View;
import android.widget.RadioGroup;

class DialogOptionClickListener implements View.OnClickListener
{
	final OptionsDialog dialog;
	
	private final RadioGroup group;
	
	private final int index ;

	DialogOptionClickListener(OptionsDialog dialog, RadioGroup group, int lastIndex)
	{
		this.dialog = dialog;
		this.group = group ;
		index = lastIndex ;
	}
	
	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		
		if(dialog.listener!=null){
			dialog.listener.onChoice(group,index);
		}
	}
}
