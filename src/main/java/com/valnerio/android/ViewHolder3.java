package com.valnerio.android;

import android.widget.TextView;

// 列表条目的视图缓存
public class ViewHolder3 {
    public TextView textView;
    final SmsItemAdapter adapter;

    public ViewHolder3(SmsItemAdapter adapter) {
        this.adapter = adapter;
    }

}
