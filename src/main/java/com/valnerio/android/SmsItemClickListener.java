/*
 * Item click listener that passes the clicked row view and its position to the activity's
 * onSmsClick; parent and id are ignored.
 */
package com.valnerio.android;

import android.view.View;
import android.widget.AdapterView;

class SmsItemClickListener implements AdapterView.OnItemClickListener {
    final Newsmsmain activity;

    SmsItemClickListener(Newsmsmain activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        activity.onSmsClick(view, position);
    }
}
