package com.valnerio.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 短信列表适配器: one row per sender; viewIds follow keys 0..6 (name, phone, content, alt, unread
 * count, statusread, date). The unread count shows only when above zero.
 */
class SmsListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList items;
    private final int layoutId;
    private final String[] keys;
    private final int[] viewIds;
    final Newsmsmain activity;

    /**
     * keys and viewIds are read in pairs, so keys must be at least as long as viewIds. viewIds
     * also needs an index 4.
     */
    SmsListAdapter(Newsmsmain activity, Context context, ArrayList items, int layoutId, String[] keys, int[] viewIds) {
        this.activity = activity;
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        this.keys = keys;
        this.viewIds = viewIds;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated without a parent and then recycled. Every view is rewritten below,
            // so no text carries over from the previous row.
            convertView = LayoutInflater.from(context).inflate(layoutId, null, false);
        }
        HashMap item = (HashMap) items.get(position);
        for (int i = 0; i < viewIds.length; i++) {
            TextView view = (TextView) convertView.findViewById(viewIds[i]);
            Object value = item.get(keys[i]);
            view.setText(value == null ? "" : value.toString());
        }
        // The unread count is read back from its view after it is set. A blank or non-numeric text
        // counts as 0 and hides the view. Visibility is set on every bind because the row may be
        // recycled.
        TextView nums = (TextView) convertView.findViewById(viewIds[4]);
        int count = 0;
        try {
            count = Integer.parseInt(nums.getText().toString());
        } catch (Exception e) {
        }
        nums.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
