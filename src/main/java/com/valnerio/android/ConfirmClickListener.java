/*
 * Handles the confirm button of the sync dialog by closing the dialog and then running the action
 * chosen by mode: 0 uploads the local contacts and any other value fetches the server's.
 */
package com.valnerio.android;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener
{
    private final int mode;

    final ContactTongbu owner;

    ConfirmClickListener(ContactTongbu contactTongbu, int m)
    {
        owner = contactTongbu;
        mode = m;
    }

    @Override
    public void onClick(View v)
    {
        // Dismiss dialog
        owner.dialog.cancel();

        // This check runs after the dialog is cancelled, so the dialog is already gone when the
        // network settings prompt appears.
        if (!Data.isNetworkConnected(owner))
        {
            Tool.showNetworkSettingsDialog(owner);
            return;
        }

        if (mode == 0)
        {
            owner.uploadLocalContacts();
        }
        else
        {
            owner.fetchNetContacts();
        }
    }
}
