/*
 * Caches the six text views of one picker row, so ContactListAdapter can refill a recycled row
 * without looking up its children again.
 */
package com.valnerio.android;

import android.widget.TextView;

public final class ContactViewHolder
{
	public TextView nameView;
	public TextView numberView;
	public TextView tagView;
	public TextView letterView;
	public TextView checkBox;
	public TextView stateView;
	final ChatingNewSmsUI chatUi;
	
	public ContactViewHolder(ChatingNewSmsUI parent)
	{
		this.chatUi = parent;
	}
}
