/*
 * LinearLayout that rebuilds itself from a list of number strings, creating one PhoneListItem per
 * entry. Each item gets the listener current at that moment, so listener must be set before
 * setNumbers. The loop counts from 1: with two numbers, item 1 is first, item 2 is last and number
 * i comes from index i - 1. A null list just clears the view.
 */
package com.valnerio.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valnerio.callback.Callback;

import java.util.ArrayList;

public class PhoneList extends LinearLayout {
    public Context context;
    public Callback listener = null;

    public PhoneList(Context context) {
        super(context);
        this.context = context;
    }

    public PhoneList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setNumbers(ArrayList numbers) {
        this.removeAllViews();
        if (numbers != null) {
            for (int i = 1; i <= numbers.size(); i++) {

                PhoneListItem phoneItem = new PhoneListItem(this.context);
                phoneItem.listener = this.listener;
                phoneItem.isFirst = i == 1;
                phoneItem.isLast = i == numbers.size();

                String number = (String) numbers.get(i - 1);
                phoneItem.setNumber(number);
                this.addView(phoneItem, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
    }
}
