/*
 * Holds the five text views of one contact row, together with the adapter that created the holder.
 */
package com.valnerio.android;

import android.widget.TextView;

public class ContectViewHolder
{
	public TextView nameText;
	public TextView numberText;
	public TextView typeText;
	public TextView dateText;
	public TextView detailText;
	final ContectListAdapter owner;

	public ContectViewHolder(ContectListAdapter contactadapter)
	{
		this.owner = contactadapter;
	}
}
