/*
 * Applies a dialog choice to the spinner. An index inside the item list is bound to the display
 * and passed, with the radio group as the view, to the select listener.
 */
package com.valnerio.androidzb.custom;

import android.widget.RadioGroup;

import com.valnerio.androidzb.model.SpinnerItem;

class SpinnerChoiceListener implements OnChoiceListener
{
	final SpinnerClickListener owner ;
	
	SpinnerChoiceListener(SpinnerClickListener owner){
		this.owner = owner ;
	}

	@Override
	public void onChoice(RadioGroup group, int index)
	{
		if(owner.spinner.items!=null&&owner.spinner.items.size()>index){
			SpinnerItem item=(SpinnerItem)owner.spinner.items.get(index);
			
			owner.spinner.bindItem(item);
			
			if(owner.spinner.onSelectListener!=null){
				owner.spinner.onSelectListener.onSpinnerSelect(group, item, index);
			}
		}
	}
}
