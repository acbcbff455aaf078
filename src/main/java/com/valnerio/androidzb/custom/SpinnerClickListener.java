/*
 * Opens the spinner's options dialog on click, building its view and dialog once from the current
 * items, title and preselection.
 */
package com.valnerio.androidzb.custom;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valnerio.android.R;

class SpinnerClickListener implements View.OnClickListener
{
	final CustomSpinner spinner;

	SpinnerClickListener(CustomSpinner spinner)
	{
		this.spinner = spinner;
	}

	@Override
	public void onClick(View v)
	{
		// Nothing is built while items is null, so clicks before setItems do nothing; once built,
		// the view and dialog are reused on later clicks.
		if (spinner.dialogView == null && spinner.items != null)
		{
			LayoutInflater inflater = LayoutInflater.from(spinner.context);
			spinner.dialogView = inflater.inflate(R.layout.spinner_item_dailog, null);
		
			((TextView)spinner.dialogView.findViewById(R.id.spinner_dialog_title_name_id)).setText(spinner.title);
			
	        spinner.dialog = new OptionsDialog(spinner.context, R.style.dialogshow,new SpinnerChoiceListener(this)); 
			spinner.dialog.setOptions(spinner.dialogView, spinner.items, spinner.selectedIndex);
		}

		if (spinner.dialog != null)
		{
			// Skips show while the dialog is already visible, so a quick second tap does not show
			// it again.
			if(!spinner.dialog.isShowing()&&spinner.items!=null){
				spinner.dialog.show();
			}
		}
	}
}
