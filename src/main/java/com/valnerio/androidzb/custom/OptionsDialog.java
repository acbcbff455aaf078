/*
 * A dialog that lists SpinnerItem options as radio buttons inside a layout the caller supplies.
 * setOptions builds one button per item with coloured title and description text and checks the
 * preselected one. It also installs the click and checked-change listeners that dismiss the dialog
 * and report choices to the OnChoiceListener given at construction.
 */
package com.valnerio.androidzb.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valnerio.android.R;
import com.valnerio.androidzb.model.SpinnerItem;

import java.util.List;

public class OptionsDialog extends Dialog
{
	private LinearLayout bodyLayout;
	 
	 OnChoiceListener listener ;
	
	public OptionsDialog(Context context,int theme,OnChoiceListener listener)
	{
		 
		super(context, theme);
		// The context must be an Activity, or this cast throws.
		this.setOwnerActivity((Activity)context);
		this.listener = listener ;
	}

	public void setOptions(View view, List items, int selectedIndex)
	{
		RadioGroup group = new RadioGroup(this.getContext());
		group.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		int width = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();

		RadioButton radioBotton = null;
		for (int i = 0; i < items.size(); i++)
		{
			SpinnerItem item = (SpinnerItem) items.get(i);
			radioBotton = new RadioButton(this.getContext());
			// The button id equals its list position, and OptionCheckedListener relies on this to
			// find the child by its checked id.
			radioBotton.setId(i);
			radioBotton.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

			String titleColorStr = item.titleColor;
			if (titleColorStr == null || "".equals(titleColorStr))
			{
				titleColorStr = "#000000";
			}

			String descColorStr = item.descColor;
			if (descColorStr == null || "".equals(descColorStr))
			{
				descColorStr = "#EEAD0E";
			}

			// This writes back into the shared item, so a null description stays "" for every
			// later reader as well.
			item.descText = item.descText == null ? "" : item.descText;
			// The text is built as HTML, so markup characters in titles or descriptions are
			// interpreted rather than shown literally.
			radioBotton.setText(Html.fromHtml("<font color='" + titleColorStr + "'>" + item.titleText + "</font>"
					+ "<font color='" + descColorStr + "'>" + item.descText + "</font>"));

			if (i == selectedIndex)
			{
				radioBotton.setChecked(true);
				// Only the preselected button gets a direct click handler, because tapping a radio
				// button that is already checked fires no checked-change event.
				radioBotton.setOnClickListener(new DialogOptionClickListener(this,group,selectedIndex));
			}
			group.addView(radioBotton);
		}

		// The supplied view must contain this body id, or the addView call below fails.
		bodyLayout = (LinearLayout) view.findViewById(R.id.spinner_item_dialog_body_id);
		
		bodyLayout.addView(group);

		group.setOnCheckedChangeListener(new OptionCheckedListener(this));
		
		this.setContentView(view);
	}

	public void dismiss()
	{
		super.dismiss();
	}
}
