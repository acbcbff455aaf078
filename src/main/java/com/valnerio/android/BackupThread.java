/*
 * Loads the stored contacts off the UI thread, opening a ContactDbHelper the first time. It
 * registers the owner's handler with code 3, so ContactSyncHandler receives the list and starts
 * the upload.
 */
package com.valnerio.android;

class BackupThread extends Thread
{
    final BackupClickListener parent;

    BackupThread(BackupClickListener backupClickListener)
    {
        parent = backupClickListener;
    }

    @Override
    public void run()
    {
        if (parent.owner.syncWorker == null)
        {
            parent.owner.syncWorker = new ContactDbHelper();
            parent.owner.syncWorker.openDatabase(parent.owner);
        }
        parent.owner.syncWorker.setHandler(parent.owner.handler, 3);
        parent.owner.syncWorker.loadAllUsers();
    }
}
