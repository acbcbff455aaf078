/*
 * Binds contact search rows, each a HashMap, and hands out a ContactSearchFilter that narrows them
 * by number or pinyin. getView caches child views in a ContactSearchViewHolder kept as the view
 * tag, then fills the name, number, type and extra texts and highlights what the search matched.
 * When the number contains NewDial.searchKeyword those digits are coloured; otherwise, once the
 * filter holds a parsed query, the name characters listed under keys[3] are coloured instead.
 */
package com.valnerio.android;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import java.util.Iterator;

class ContactSearchAdapter extends BaseAdapter implements Filterable
{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Current rows; ContactSearchFilter.publishResults replaces it and ContactClickListener reads
	 * it.
	 */
	ArrayList items;
	/**
	 * Map keys: 0 name, 1 number, 2 the text the filter matches and typeView shows, 3 list of
	 * matched name indices, 4 extra text.
	 */
	public String[] keys;
	private int layoutRes;
	/**
	 * Indices 0 to 3 give the name, number, type and extra views; the image view uses a fixed id.
	 */
	private int[] viewIds;
	private ContactSearchViewHolder holder;
	private ContactSearchFilter filter;
	final NewDial dial;

	public ContactSearchAdapter(NewDial dial, Context context, ArrayList items, int layoutRes, String[] keys, int[] viewIds)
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
		if (this.filter == null)
			this.filter = new ContactSearchFilter(this);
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
		String name,number;
		if (convertView == null)
		{
			this.inflater = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			convertView = this.inflater.inflate(this.layoutRes, null, false);
			this.holder = new ContactSearchViewHolder(this);
			
			this.holder.nameView = ((TextView)convertView.findViewById(this.viewIds[0]));
			this.holder.numberView = ((TextView)convertView.findViewById(this.viewIds[1]));
			this.holder.typeView = ((TextView)convertView.findViewById(this.viewIds[2]));
			this.holder.extraView = ((TextView)convertView.findViewById(this.viewIds[3]));
			this.holder.imageView = ((ImageView)convertView.findViewById(R.id.image_right_contact));
			

			convertView.setTag(this.holder);
		}else{
			this.holder = (ContactSearchViewHolder)convertView.getTag();
		}
		
		Object nameObj = ((HashMap)this.items.get(position)).get(this.keys[0]);
		Object numberObj = ((HashMap)this.items.get(position)).get(this.keys[1]);
		 // A missing name or number becomes empty, so indexOf and setText below never get null.
		 name ="";
		if (nameObj != null)
			name = nameObj.toString();
		 if (numberObj != null){
			 number = numberObj.toString();
		 }else{
			 number = "";
		 }
		try {
			this.holder.nameView.setText(name);
		} catch (Exception e) {
			this.holder.nameView.setText("");
		}
		this.holder.nameView.setFocusable(false);
		
		// Rebound on each call so the image click uses this row's position.
		this.holder.imageView.setOnClickListener(new ContactClickListener(this,position));
		// When the number contains the keyword, that span is coloured. For example, keyword "13"
		// in "01399" colours indices 1 to 3.
		if ((NewDial.searchKeyword != null) && (!NewDial.searchKeyword.equals(""))){
			int i = number.indexOf(NewDial.searchKeyword);
			if (i > -1){
				SpannableStringBuilder text = new SpannableStringBuilder(number);
				ForegroundColorSpan span = new ForegroundColorSpan(dial.getResources().getColor(R.color.pipeiPhone));
				text.setSpan(span, i, i + NewDial.searchKeyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				this.holder.numberView.setText(text);
			}else{
				// Only runs once the filter holds a parsed query. Each stored index colours one
				// character of the name, so index 2 colours the span from 2 to 3. A missing name
				// or an index past the end throws; the error is printed and the name keeps the
				// text set above.
				try{
				ArrayList indices;
					if ((this.filter != null) && (this.filter.filteredList != null)){
						indices = (ArrayList)((HashMap)this.items.get(position)).get(this.keys[3]);
						SpannableStringBuilder text = new SpannableStringBuilder(((HashMap)this.items.get(position)).get(this.keys[0]).toString());
						if (indices != null){
							Iterator it = indices.iterator();
							while (it.hasNext()){
								Integer index = (Integer)it.next();
								ForegroundColorSpan span = new ForegroundColorSpan(dial.getResources().getColor(R.color.pipeiPhone));
								text.setSpan(span, index.intValue(), 1 + index.intValue(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);}
						}
						this.holder.nameView.setText(text);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				// The number is set plain here, which replaces any highlighted number left on a
				// recycled view.
				this.holder.numberView.setText(number);
			}
		}else{
			this.holder.numberView.setText(number);
		}
		
		// If the type or extra value is missing, the exception is caught and typeView is cleared.
		try
		{
			this.holder.typeView.setText(((HashMap)this.items.get(position)).get(this.keys[2]).toString());
			this.holder.extraView.setText(((HashMap)this.items.get(position)).get(this.keys[4]).toString());
		}
		catch (Exception e)
		{
			this.holder.typeView.setText("");
		}
		
		this.holder.numberView.setFocusable(false);
		this.holder.typeView.setFocusable(false);
		
		return convertView;
	}
}
