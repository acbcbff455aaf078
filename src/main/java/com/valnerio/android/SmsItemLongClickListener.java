/*
 * Long-click listener that forwards the row view and position to onSmsLongClick and returns true,
 * which marks the long press as consumed.
 */
package com.valnerio.android;

import android.view.View;
import android.widget.AdapterView;

class SmsItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final Newsmsmain activity;

    SmsItemLongClickListener(Newsmsmain activity) {
        this.activity = activity;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        activity.onSmsLongClick(view, position);
        return true;
    }
}
