/*
 * Opens the add-number dialog of Newsmscreate when its view is clicked.
 */
package com.valnerio.android;

import android.view.View;

class AddNumberClickListener implements View.OnClickListener
{
	final Newsmscreate activity;

	AddNumberClickListener(Newsmscreate newsmscreate)
	{
		this.activity = newsmscreate;
	}

	public void onClick(View v)
	{
		activity.showAddNumberDialog();
	}
}
