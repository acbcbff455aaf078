/*
 * Click handler for a log row that reports the row's number to the owning item's listener with
 * result code 0, doing nothing when no listener is set.
 */
package com.valnerio.control;

import android.view.View;

class LogItemClickListener implements View.OnClickListener {

    private final LogListItem owner;
    private final String number;

    LogItemClickListener(final LogListItem owner, final String number) {
        this.owner = owner;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.listener != null)
            this.owner.listener.onResult(0, this.number);
    }

}
