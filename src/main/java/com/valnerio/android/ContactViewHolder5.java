package com.valnerio.android;

import android.widget.TextView;

/**
 * Holds the row text views for one contact list item.
 */
public class ContactViewHolder5
{
	public TextView nameText;
	public TextView numberText;
	public TextView typeText;
	public TextView dateText;
	public TextView detailText;
	final ContactAdapter2 owner;

	public ContactViewHolder5(ContactAdapter2 contactadapter)
	{
		this.owner = contactadapter;
	}
}
