/*
 * List adapter that shows each string in items as one sms_type_item row. It reuses recycled rows
 * through a StringItemHolder kept as the row's tag.
 */
package com.valnerio.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class StringArrayAdapter extends BaseAdapter {
    private Context context;
    public String[] items;

    public StringArrayAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        // items must not be null. Because the array is public, a caller can replace it, and the
        // list shows the new contents once it is refreshed.
        return this.items.length;
    }

    public Object getItem(int position) {
        return this.items[position];
    }

    public long getItemId(int position) {
        // The position doubles as the id, so an id follows a row's place rather than its string.
        return (long) position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        View row;
        StringItemHolder holder;
        // A new row is inflated only when no recycled view is passed in. A recycled row must carry
        // the holder set here.
        if (view == null) {
            row = LayoutInflater.from(this.context).inflate(R.layout.sms_type_item, null);
            holder = new StringItemHolder();
            row.setTag(holder);
            holder.textView = (TextView) row.findViewById(R.id.select_sms_Item);
        } else {
            row = view;
            holder = (StringItemHolder) row.getTag();
        }
        holder.textView.setText(String.valueOf(getItem(position)));
        // Making the label unfocusable keeps it from taking focus away from the list row.
        holder.textView.setFocusable(false);
        return row;
    }
}
