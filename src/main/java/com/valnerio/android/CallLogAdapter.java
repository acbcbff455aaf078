/*
 * Binds call-log rows, each a HashMap, into list items and hands out a CallLogFilter that narrows
 * them by call type. getView inflates a row only once, caches its child views in a
 * CallLogViewHolder kept as the view tag, and on every call rewrites the icon, colours, texts and
 * call-button listener from the row at that position. The filter swaps the items list when it
 * publishes, so getCount, getItem and the click listeners read whichever list is current.
 */
package com.valnerio.android;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

class CallLogAdapter extends BaseAdapter implements Filterable
{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Current rows; CallLogFilter.publishResults replaces it and CallLogClickListener reads it, so
	 * it is package-visible.
	 */
	ArrayList items;
	/**
	 * Map keys indexed like viewIds; getView reads indices 1, 2, 6 and 7.
	 */
	public String[] keys;
	private int layoutRes;
	/**
	 * Row layout view ids; indices 0 to 3 and 6 to 8 are looked up here, and 4 and 5 are not used.
	 */
	private int[] viewIds;
	/**
	 * Holder of the row being bound; it is reassigned on every getView call, so it only belongs to
	 * that call.
	 */
	private CallLogViewHolder holder;
	private CallLogFilter filter;
	final NewDial dial;

	public CallLogAdapter(NewDial dial, Context context, ArrayList items, int layoutRes, String[] keys, int[] viewIds)
	{
		this.dial = dial;
		this.context = context;
		this.items = items;
		this.layoutRes = layoutRes;
		this.keys = keys;
		this.viewIds = viewIds;
	}

	public int getCount()
	{
		return this.items.size();
	}

	public Filter getFilter()
	{
		// Created once and reused, so its copy of the unfiltered list survives between filter
		// runs.
		if (this.filter == null)
			this.filter = new CallLogFilter(this);
		return this.filter;
	}

	public Object getItem(int position)
	{
		return this.items.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Recycled views already carry their holder in the tag, so inflation and findViewById only
		// run for new rows.
		if (convertView == null)
		{
			this.inflater = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			convertView = this.inflater.inflate(this.layoutRes, null, false);
			
			this.holder = new CallLogViewHolder(this);
			
			this.holder.iconView = ((ImageView)convertView.findViewById(this.viewIds[0]));
			this.holder.nameView = ((TextView)convertView.findViewById(this.viewIds[1]));
			this.holder.numberView = ((TextView)convertView.findViewById(this.viewIds[2]));
			this.holder.timeView = ((TextView)convertView.findViewById(this.viewIds[3]));
			
			this.holder.primaryView = ((TextView)convertView.findViewById(this.viewIds[6]));
			this.holder.secondaryView = ((TextView)convertView.findViewById(this.viewIds[7]));
			
			
			this.holder.callButton = ((ImageView)convertView.findViewById(this.viewIds[8]));

			convertView.setTag(this.holder);
		}else{
			this.holder = (CallLogViewHolder)convertView.getTag();
		}

		
		this.holder.timeView.setText(((HashMap)this.items.get(position)).get("ItemTime").toString());
		// A missing ItemcallType stays empty and falls through to the imgcallall icon, as does any
		// value other than 1, 2 or 3.
		String callType = "";
		if(((HashMap)this.items.get(position)).get("ItemcallType")!=null){
			callType=((HashMap)this.items.get(position)).get("ItemcallType").toString();
		}
		if ("1".equals(callType))
		{
			this.holder.iconView.setBackgroundResource(R.drawable.imgcallin);
		}else if ("3".equals(callType)){
			this.holder.iconView.setBackgroundResource(R.drawable.imgcallmiss);
		}else if ("2".equals(callType)){
			this.holder.iconView.setBackgroundResource(R.drawable.imgcallout);
		}else{
			this.holder.iconView.setBackgroundResource(R.drawable.imgcallall);
		}
		// Both branches set a colour because rows are recycled: a view that once showed a type 3
		// row would otherwise keep its red text.
		if ("3".equals(callType))
		{
			this.holder.primaryView.setTextColor(Color.RED);
			this.holder.nameView.setTextColor(Color.RED);
			this.holder.secondaryView.setTextColor(Color.RED);
		}else{
			ColorStateList textColors = dial.getBaseContext().getResources().getColorStateList(R.color.text_block_while_bg);
			this.holder.primaryView.setTextColor(textColors);
			this.holder.nameView.setTextColor(textColors);
			this.holder.secondaryView.setTextColor(textColors);
		}
		
		// Primary and secondary texts default to empty, so a recycled row does not keep the
		// previous row's text.
		Object primaryText = ((HashMap)this.items.get(position)).get(this.keys[6]);
		Object secondaryText = ((HashMap)this.items.get(position)).get(this.keys[7]);
		String primary = "";
		String secondary = "";
		if (primaryText != null)
		{
			primary = primaryText.toString();
		}
		if (secondaryText != null)
		{
			secondary = secondaryText.toString();
		}

		if (primary != null)
			this.holder.primaryView.setText(primary);
		if (secondary != null)
			this.holder.secondaryView.setText(secondary);

		Object nameObj = ((HashMap)this.items.get(position)).get(this.keys[1]);
		Object numberObj = ((HashMap)this.items.get(position)).get(this.keys[2]);
		String name = "";
		String number = "";
		if (nameObj != null)
		{
			name = nameObj.toString();
		}
		if (numberObj != null)
		{
			number = numberObj.toString();
		}

		// If setting the name throws, nameView shows the number instead.
		try {
			this.holder.nameView.setText(name);
		} catch (Exception e) {
			this.holder.nameView.setText(number);
		}
		this.holder.numberView.setText(number);
		this.holder.numberView.setFocusable(false);
		this.holder.nameView.setFocusable(false);

		// A new listener is attached on each bind so the button carries this row's position, not
		// the position the view was first inflated for.
		this.holder.callButton.setOnClickListener(new CallLogClickListener(this,position));
		
		return convertView;
	}
}
