package com.valnerio.android;

import android.view.View;

class SmsCreateClickListener implements View.OnClickListener
{
	final Newsmscreate activity;

	SmsCreateClickListener(Newsmscreate paramNewsmscreate)
	{
		this.activity = paramNewsmscreate;
	}

	/**
	 * Opens the add-number dialog on click.
	 */
	public void onClick(View paramView)
	{
		activity.showAddNumberDialog();
	}
}
