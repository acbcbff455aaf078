/*
 * Handler for the left area of a mobile-number row: reports the row's number to the owning item's
 * listener with result code 1, if a listener is set.
 */
package com.valnerio.control;

import android.view.View;

class PhoneItemCallClickListener implements View.OnClickListener {

    private final PhoneListItem owner;
    private final String number;

    PhoneItemCallClickListener(final PhoneListItem owner, final String number) {
        this.owner = owner;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.listener != null)
            this.owner.listener.onResult(1, this.number);

    }

}
