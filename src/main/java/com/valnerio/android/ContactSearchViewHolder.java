/*
 * Holds the child views of one contact search row, kept as the row's tag so ContactSearchAdapter
 * can rebind recycled rows.
 */
package com.valnerio.android;

import android.widget.ImageView;
import android.widget.TextView;

public class ContactSearchViewHolder
{
	public TextView nameView;
	public TextView numberView;
	public TextView typeView;
	public ImageView imageView;
	public TextView extraView;
	final ContactSearchAdapter adapter;

	 public ContactSearchViewHolder(ContactSearchAdapter adapter)
	 {
		 this.adapter = adapter;
	 }
}
