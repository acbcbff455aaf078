/*
 * Starts a backup. If no local contacts are loaded, a BackupThread reads them first, and its reply
 * leads on to the upload; otherwise the user is asked to confirm with dialog mode 0, which
 * ConfirmClickListener turns into an upload.
 */
package com.valnerio.android;

import android.view.View;

class BackupClickListener implements View.OnClickListener
{
    final ContactTongbu owner;

    BackupClickListener(ContactTongbu contactTongbu)
    {
        owner = contactTongbu;
    }

    @Override
    public void onClick(View v)
    {
        if (Contect.localContacts == null || Contect.localContacts.size() == 0)
        {
            new BackupThread(this).start();
            return;
        }
        else
        {
            owner.showConfirmDialog(0,"是否将手机上的联系人备份到云鹊服务器,永久保存?");

            return;
        }
    }
}
