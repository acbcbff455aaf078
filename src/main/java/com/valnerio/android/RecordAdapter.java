/*
 * Builds call-record rows from a list of HashMaps, reading values by the keys in from and filling
 * the four views named by to: icon, status, time and number. Each inflated row keeps a ViewHolder
 * as its tag, so recycled rows skip findViewById. The type code under from[4] and the direction
 * code under from[0] choose the icon and status text.
 */
package com.valnerio.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class RecordAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Each element is a HashMap. Keys from[0], from[1], from[3] and from[4] must be present in
	 * every row, since their values are read with toString.
	 */
	private ArrayList data;
	private int layoutId;
	/**
	 * Needs at least four ids, in the order icon, status, time, number.
	 */
	private int[] to;
	private LayoutInflater inflater;
	/**
	 * Shared across calls and overwritten on every getView, so it only refers to the row being
	 * bound.
	 */
	private ViewHolder holder;

	public String[] from;

	public RecordAdapter(Context context, ArrayList data, int layoutId, String[] from,
			int[] to) {
		this.context = context;
		this.data = data;
		this.layoutId = layoutId;
		this.from = from;
		this.to = to;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its views are looked up once; a recycled row gets them back
		// from its tag.
		if (convertView == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(layoutId, null, false);
			holder = new ViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(to[0]);
			holder.status = (TextView) convertView.findViewById(to[1]);
			holder.time = (TextView) convertView.findViewById(to[2]);
			holder.number = (TextView) convertView.findViewById(to[3]);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Object obj = ((HashMap) data.get(position)).get(from[0]);
		String val = obj.toString();
		String callback = ((HashMap) data.get(position)).get(from[4])
				.toString();
		// Type "2": direction "1" is incoming, "2" outgoing, "3" not connected, and anything else
		// unknown. Type "1" uses the outgoing icon with a direct-dial label. Other types leave the
		// icon and status as the recycled view had them.
		if ("2".equals(callback)) {
			if ("1".equals(val)) {
				holder.icon.setBackgroundResource(R.drawable.imgcallin);
				holder.status.setText("呼入");
			} else if ("2".equals(val)) {
				holder.icon.setBackgroundResource(R.drawable.imgcallout);
				holder.status.setText("呼出");
			} else if ("3".equals(val)) {
				holder.icon.setBackgroundResource(R.drawable.imgcallmiss);
				holder.status.setText("未接通");
			} else {
				holder.icon.setBackgroundResource(R.drawable.imgcallall);
				holder.status.setText("未知");
			}
		} else if ("1".equals(callback)) {
			holder.icon.setBackgroundResource(R.drawable.imgcallout);
			holder.status.setText("(阿里通直拨)");
		}
		holder.time.setText(((HashMap) data.get(position))
				.get(from[3]).toString());
		// Child views are made non-focusable so they do not take focus from the list row.
		holder.icon.setFocusable(false);
		holder.status.setFocusable(false);
		holder.number
				.setText(((HashMap) data.get(position)).get(from[1])
						.toString());
		holder.number.setFocusable(false);
		return convertView;
	}

}
