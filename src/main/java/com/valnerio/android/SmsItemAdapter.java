/*
 * List adapter that shows one text per row. Each item is a HashMap, and only keys[0] and
 * viewIds[0] are used, putting that key's value into a single TextView. Rows are inflated from
 * layoutId once and then recycled, with a TemplateViewHolder stored as the view's tag so later
 * binds skip findViewById. isEnabled reads the same key and makes rows with blank text
 * unclickable.
 */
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
 * 列表适配器
 */
class SmsItemAdapter extends BaseAdapter {

    private Context context;
    private ArrayList items;
    private int layoutId;
    private LayoutInflater inflater;
    /**
     * Holds the holder of the row bound last; it is reassigned at the start of every getView call.
     */
    private TemplateViewHolder holder;
    public String[] keys;
    private int[] viewIds;
    final Newsmsjingdian activity;

    public SmsItemAdapter(Newsmsjingdian activity, Context context,
                          ArrayList items, int layoutId, String[] keys, int[] viewIds) {

        this.activity = activity;
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        this.keys = keys;
        this.viewIds = viewIds;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not stay with an item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 把xml文件转换成View对象
            convertView = inflater.inflate(layoutId, null, false);

            holder = new TemplateViewHolder(SmsItemAdapter.this);
            holder.textView = (TextView) convertView.findViewById(viewIds[0]);// 要显示的文字的id和类型
            convertView.setTag(holder);

        } else {
            holder = (TemplateViewHolder) convertView.getTag();// 通过getTag获取ViewHolder
        }
        // Clears any background on the view each time it is bound, including recycled views.
        convertView.setBackgroundResource(0);
        try {
            HashMap item = (HashMap) items.get(position);
            String text = item.get(keys[0]).toString();
            holder.textView.setText(text);
            holder.textView.setFocusable(false);
        } catch (Exception ex) {
        }
        return convertView;
    }

    // 文字为空的条目不可点击
    @Override
    public boolean isEnabled(int position) {
        HashMap item = null;
        String text = "";
        try {
            item = (HashMap) items.get(position);
            text = item.get(keys[0]).toString().trim();
        } catch (Exception e) {
        }
        // A missing item, a missing key or a null value leaves text empty through the catch, so
        // such rows are disabled; for example, a value of "   " trims to "" and returns false.
        if (text.equals("")) {
            return false;
        }
        return true;
    }

}
