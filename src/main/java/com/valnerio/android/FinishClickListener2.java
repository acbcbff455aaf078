package com.valnerio.android;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener
{
    final ContactTongbu owner;

    FinishClickListener2(ContactTongbu contactTongbu)
    {
        owner = contactTongbu;
    }

    @Override
    public void onClick(View v)
    {
        owner.finish();
    }
}
