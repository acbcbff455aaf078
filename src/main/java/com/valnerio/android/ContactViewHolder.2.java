package com.valnerio.android;

import android.widget.TextView;

/**
 * Holds the row text views for one contact list item.
 */
public class ContactViewHolder
{
	public TextView nameText;
	public TextView numberText;
	public TextView typeText;
	public TextView dateText;
	public TextView detailText;
	final ContactAdapter2 owner;

	public ContactViewHolder(ContactAdapter2 contactadapter)
	{
		this.owner = contactadapter;
	}
}
