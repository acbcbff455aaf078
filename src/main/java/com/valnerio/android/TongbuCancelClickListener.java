package com.valnerio.android;

import android.view.View;

class TongbuCancelClickListener implements View.OnClickListener
{
    final ContactTongbu owner;

    TongbuCancelClickListener(ContactTongbu contactTongbu)
    {
        owner = contactTongbu;
    }

    @Override
    public void onClick(View v)
    {
        // This cancels rather than dismisses, so any cancel listener on the dialog also runs.
        owner.dialog.cancel();
    }
}
