package com.valnerio.android;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the row views cached in the view tag by ContactSearchAdapter.
 */
public class ContactViewHolder3
{
	public TextView nameView;
	public TextView numberView;
	public TextView typeView;
	public ImageView imageView;
	public TextView extraView;
	final ContactSearchAdapter adapter;

	 public ContactViewHolder3(ContactSearchAdapter paramContactSearchAdapter)
	 {
		 this.adapter = paramContactSearchAdapter;
	 }
}
