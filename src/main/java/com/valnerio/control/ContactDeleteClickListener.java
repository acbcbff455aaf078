/*
 * Handles a tap on a contact row's select layout: the row view is removed from the ContactSelect,
 * the tapped layout is removed from the owner's item list, and the listener, if set, gets result
 * code 0 with the row's number.
 */
package com.valnerio.control;

import android.view.View;

class ContactDeleteClickListener implements View.OnClickListener {
    private final ContactSelect owner;
    private final View itemView;
    private final View selectLayout;
    private final String number;

    ContactDeleteClickListener(ContactSelect owner, View itemView, View selectLayout, String number) {
        this.owner = owner;
        this.itemView = itemView;
        this.selectLayout = selectLayout;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        this.owner.removeView(this.itemView);
        this.owner.items.remove(this.selectLayout);
        if (this.owner.listener != null)
            this.owner.listener.onResult(0, this.number);
    }
}
