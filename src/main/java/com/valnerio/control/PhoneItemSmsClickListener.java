/*
 * Handler for the right area of a mobile-number row, reporting the number with result code 2 to
 * the owning item's listener when one is set.
 */
package com.valnerio.control;

import android.view.View;

class PhoneItemSmsClickListener implements View.OnClickListener {

    private final PhoneListItem owner;
    private final String number;

    PhoneItemSmsClickListener(final PhoneListItem owner, final String number) {
        this.owner = owner;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.listener != null)
            this.owner.listener.onResult(2, this.number);

    }

}
