/*
 * Asks for a restore confirmation with dialog mode 1, which ConfirmClickListener turns into a
 * server fetch; while isDownloading is set, the tap does nothing.
 */
package com.valnerio.android;

import android.view.View;

class RestoreClickListener implements View.OnClickListener
{
    final ContactTongbu owner;

    RestoreClickListener(ContactTongbu contactTongbu)
    {
        owner = contactTongbu;
    }

    @Override
    public void onClick(View v)
    {
        if(!owner.isDownloading){
            owner.showConfirmDialog(1,"将服务器上的联系人保存到本地通信录,是否继续?");
        }
        return;
    }
}
