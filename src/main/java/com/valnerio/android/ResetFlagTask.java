/*
 * Sets ContactTongbu.syncTypeTag back to "0", then cancels the owner's syncTimer and drops
 * syncTask. Any exception there, such as a null timer, is printed and ignored.
 */
package com.valnerio.android;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask
{
    final ContactTongbu owner;

    ResetFlagTask(ContactTongbu contactTongbu)
    {
        owner = contactTongbu;
    }

    @Override
    public void run()
    {

        ContactTongbu.syncTypeTag = "0";
        try
        {
            owner.syncTimer.cancel();
            owner.syncTask = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
