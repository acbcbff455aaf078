/*
 * Closes the ContactTongbu screen by finishing its activity on click.
 */
package com.valnerio.android;

import android.view.View;

class TongbuFinishClickListener implements View.OnClickListener
{
    final ContactTongbu owner;

    TongbuFinishClickListener(ContactTongbu contactTongbu)
    {
        owner = contactTongbu;
    }

    @Override
    public void onClick(View v)
    {
        owner.finish();
    }
}
