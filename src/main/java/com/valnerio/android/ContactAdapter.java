package com.valnerio.android;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter over a list of HashMaps. keys[0] and keys[1] pick the title and detail values, and
 * viewIds[0] and viewIds[1] pick their TextViews in layoutId.
 */
public class ContactAdapter extends BaseAdapter {
	private Context context;
	private int layoutId;
	public String[] keys;
	private LayoutInflater inflater;
	private ItemHolder holder;
	private ArrayList items;
	private int[] viewIds;
	/**
	 * When true, a row shows its detail line if the value is non-empty.
	 */
	public boolean toggleState = false;

	public ContactAdapter(Context context, ArrayList items, int id, String[] keys, int[] viewIds) {
		this.context = context;
		this.items = items;
		this.layoutId = id;
		this.keys = keys;
		this.viewIds = viewIds;
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view carries its ItemHolder in its tag, so only new views are inflated and
		// looked up.
		View itemView = null;
        if (convertView == null)
        {
        	inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	itemView = inflater.inflate(this.layoutId, null, false);
            holder = new ItemHolder(this);
            holder.titleView = (TextView) itemView.findViewById(this.viewIds[0]);
            holder.detailView = (TextView) itemView.findViewById(this.viewIds[1]);
            itemView.setTag(holder);
        } else
        {
        	itemView = convertView;
            holder = (ItemHolder) itemView.getTag();
        }
        // A missing title value leaves the title blank instead of failing the row.
        try {
        	holder.titleView.setText(((HashMap) items.get(position)).get(keys[0]).toString());
        } catch (Exception e) {
        	holder.titleView.setText("");
		}
        Object detail = ((HashMap) items.get(position)).get(keys[1]);
        String msg = detail == null ? null : detail.toString();
        // A null or empty detail hides the detail view and centers the title vertically. With the
        // toggle off the detail is always hidden.
        if (this.toggleState) {
        	if (msg != null && !"".equals(msg)) {
        		try {
        			holder.detailView.setText(msg);
        		} catch (Exception e) {
					holder.detailView.setText("");
				}
        		holder.detailView.setVisibility(View.VISIBLE);
        	} else {
        		holder.detailView.setVisibility(View.GONE);
        		holder.titleView.setGravity(Gravity.CENTER_VERTICAL);
        	}
        } else {
        	holder.detailView.setVisibility(View.GONE);
    		holder.titleView.setGravity(Gravity.CENTER_VERTICAL);
        }
        // Non-focusable children leave item clicks to the list itself.
        holder.titleView.setFocusable(false);
        holder.detailView.setFocusable(false);

		return itemView;
	}

}
