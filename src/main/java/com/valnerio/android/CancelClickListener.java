package com.valnerio.android;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
    final ContactTongbu owner;

    CancelClickListener(ContactTongbu contactTongbu)
    {
        owner = contactTongbu;
    }

    @Override
    public void onClick(View v)
    {
        owner.dialog.cancel();
    }
}
