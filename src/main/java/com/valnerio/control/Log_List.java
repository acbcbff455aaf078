/*
 * LinearLayout that rebuilds itself from a list of number strings, creating one LogListItem per
 * entry. Each item gets the listener current at that moment, so listener must be set before
 * setLogs. The loop counts from 1: with three numbers, item 1 is first, item 3 is last and number
 * i comes from index i - 1. A null list just clears the view.
 */
package com.valnerio.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valnerio.callback.Callback;

import java.util.ArrayList;

public class Log_List extends LinearLayout {
    public Context context;
    public Callback listener = null;

    public Log_List(Context context) {
        super(context);
        this.context = context;
    }

    public Log_List(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setLogs(ArrayList logs) {
        this.removeAllViews();
        if (logs != null) {
            for (int i = 1; i <= logs.size(); i++) {

                LogListItem logItem = new LogListItem(this.context);
                logItem.listener = this.listener;
                logItem.isFirst = i == 1;
                logItem.isLast = i == logs.size();

                String number = (String) logs.get(i - 1);
                logItem.setNumber(number);
                this.addView(logItem, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
    }
}
