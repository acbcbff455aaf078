/*
 * Opens ContactTongbuNetlook when the network is connected and otherwise shows the network
 * settings prompt.
 */
package com.valnerio.android;

import android.view.View;

class NetlookClickListener implements View.OnClickListener
{
    final ContactTongbu owner;

    NetlookClickListener(ContactTongbu contactTongbu)
    {
        owner = contactTongbu;
    }

    @Override
    public void onClick(View v)
    {
        if (!Data.isNetworkConnected(owner))
        {
             Tool.showNetworkSettingsDialog(owner);
            return;
        }
        else
        {
            Tool.launchActivity(owner, ContactTongbuNetlook.class);
        }
    }
}
