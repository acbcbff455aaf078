/*
 * LinearLayout that shows one inflated row per contact, each labelled with the contact's name.
 * setContacts rebuilds everything from a list of maps with Name and Number keys. Each row's select
 * layout gets a click handler that removes the row and reports its number to the listener.
 * removeLastItem drops the most recently added row.
 */
package com.valnerio.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnerio.android.R;
import com.valnerio.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactSelect extends LinearLayout {
    private Context context;
 
    /**
     * Rows in insertion order; null until setContacts first runs, a case removeLastItem tolerates.
     */
    ArrayList items = null;
    View currentItem = null;
    /**
     * Notified with code 0 and the contact's number when a row is deleted.
     */
    public Callback listener = null;

    public ContactSelect(Context context) {
        super(context);
        this.context = context;
    }

    public ContactSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private void bindContactClick(final View selectLayout, final View item,
            final String number) {
        selectLayout.setOnClickListener(new ContactDeleteClickListener(this, item, selectLayout, number));
    }

    public void removeLastItem() {
        if (this.items != null) {
            int count = this.items.size();
            // With one row, count - 1 is 0 and that row is removed; with none, nothing happens.
            if (count >= 1) {
                View lastItem = (View) this.items.get(count - 1);
                this.removeView(lastItem);
                this.items.remove(lastItem);
            }
        }
    }

    public void setContacts(ArrayList contactList) {
        this.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout.LayoutParams LayoutParameters = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        String name = "";
        String number = "";
        // A fresh list on each call, so rows from a previous list are dropped along with
        // removeAllViews.
        this.items = new ArrayList();
        TextView phoneText = null;
        if (contactList != null && contactList.size() > 0) {
            for (int i = 0; i < contactList.size(); i++) {
                currentItem = inflater.inflate(
                        R.layout.control_select_contect, null);
                phoneText = (TextView) this.currentItem
                        .findViewById(R.id.phone_text);

                // Each map must hold non-null Name and Number values, since toString is called on
                // them.
                name = ((HashMap) contactList.get(i)).get("Name").toString();
                number = ((HashMap) contactList.get(i)).get("Number")
                        .toString();
                phoneText.setText(name);
                this.items.add(currentItem);

                this.bindContactClick(this.currentItem
                        .findViewById(R.id.select_layout), this.currentItem,
                        number);
                this.addView(this.currentItem, LayoutParameters);
            }
        }
    }
}
