/*
 * Caches a row's TextView so SmsItemAdapter can rebind a recycled view without looking it up
 * again.
 */
package com.valnerio.android;

import android.widget.TextView;

// 列表条目的视图缓存
public class TemplateViewHolder {
    public TextView textView;
    final SmsItemAdapter adapter;

    public TemplateViewHolder(SmsItemAdapter adapter) {
        this.adapter = adapter;
    }

}
