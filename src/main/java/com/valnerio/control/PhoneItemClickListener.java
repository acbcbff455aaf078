/*
 * Handler for a whole non-mobile number row: reports the number with result code 0 to the owning
 * item's listener when one is set.
 */
package com.valnerio.control;

import android.view.View;

class PhoneItemClickListener implements View.OnClickListener {

    private final PhoneListItem owner;
    private final String number;

    PhoneItemClickListener(final PhoneListItem owner, final String number) {
        this.owner = owner;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.listener != null)
            this.owner.listener.onResult(0, this.number);

    }

}
