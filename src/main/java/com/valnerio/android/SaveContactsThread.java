/*
 * Saves the rows of Contect.serverContacts into the phone, skipping those already there. It
 * rereads the phone contacts and compares each server row with every local one. Missing rows are
 * inserted through insertLocalContact on SDK level 6 and up, or startSaveContact below it. Unless
 * owner.pendingContacts is an empty list, the pending rows are then added to the shared lists,
 * broadcast, stored through ContactDbHelper, and the count is saved in preferences. Either way,
 * message 4 lets ContactSyncHandler refresh the count and report.
 */
package com.valnerio.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

class SaveContactsThread extends Thread
{
    final ContactTongbu owner;

    SaveContactsThread(ContactTongbu contactTongbu)
    {
        owner = contactTongbu;
    }

    @Override
    public void run()
    {
        // the phone's contacts as they are now
        Contect.localContacts = Contect.readPhoneContacts(owner);
        // count of local contacts
        int newCount = 0;
        if (Contect.localContacts != null)
        {
            newCount = Contect.localContacts.size();
        }
        boolean exists = false;
        if (Contect.localContacts != null)
        {
            // count of downloaded contacts
            int conCount = Contect.serverContacts.length;
            String newName = "";
            String newNumber = "";

            ContactTongbu.syncFlagStatic = true;
            // loop through all downloaded contacts
            for (int i = 0; i < conCount; i++)
            {
                // The inserts below read the row through owner.contactIndex, which holds i at this
                // point.
                owner.contactIndex = i;
                exists = false;
                // compare every downloaded contact with
                // the local contacts
                for (int j = 0; j < newCount; j++)
                {
                    newName = ((HashMap) Contect.localContacts.get(j)).get(
                            Contect.contactKeys[0]).toString();
                    newNumber = ((HashMap) Contect.localContacts.get(j)).get(
                            Contect.contactKeys[1]).toString();

                    // A server row with name N, [2] "138" and [3] "work" matches only a local
                    // contact named N whose number text is "138 | work". When [3] is null or
                    // empty, the number must equal [2] alone.
                    if (null != Contect.serverContacts[i][3]
                            && !Contect.serverContacts[i][3].equals(""))
                    {
                        if (newName.equals(Contect.serverContacts[i][1])
                                && newNumber
                                        .equals(Contect.serverContacts[i][2] + " | "
                                                + Contect.serverContacts[i][3]))
                        {
                            exists = true;
                            break;
                        }
                    }
                    else
                    {
                        if (newName.equals(Contect.serverContacts[i][1])
                                && newNumber.equals(Contect.serverContacts[i][2]))
                        {
                            exists = true;
                            break;
                        }
                    }

                }

                // A row found among none of the local contacts is inserted, so with newCount 0
                // every server row is inserted.
                if (!exists)
                {
                    if (Flash.sdkLevel >= 6)
                    {
                        String nameOfCon = Contect.serverContacts[owner.contactIndex][1];
                        // A null name becomes "" on this path only; startSaveContact receives the
                        // name as it is.
                        if(nameOfCon == null)
                        {
                            nameOfCon = "";
                        }
                        owner.insertLocalContact(nameOfCon,
                                Contect.serverContacts[owner.contactIndex][2],
                                Contect.serverContacts[owner.contactIndex][3]);
                    }

                    else
                    {
                        owner.startSaveContact(
                                Contect.serverContacts[owner.contactIndex][1],
                                Contect.serverContacts[owner.contactIndex][2],
                                Contect.serverContacts[owner.contactIndex][3]);
                    }
                }
            }
        }
        else
        {
            ContactTongbu.syncFlagStatic = true;
        }

        // An empty pending list only sends message 4; the shared lists, database and preferences
        // are left alone.
        if ((owner.pendingContacts != null)
                && (owner.pendingContacts.size() == 0))
        {
            owner.handler.sendEmptyMessage(4);
        }
        else
        {
            if (Contect.localContacts != null && owner.pendingContacts != null)
            {
                Contect.localContacts.addAll(owner.pendingContacts);
                // the inserted rows also reach the shared list (the tab, dial search, invite)
                if (Contect.contactList != null)
                {
                    Contect.contactList.addAll(owner.pendingContacts);
                }
                // contactData is added to only when it is a different list from contactList;
                // otherwise the same rows would go into one list twice.
                if (Contect.contactData != null && Contect.contactData != Contect.contactList)
                {
                    Contect.contactData.addAll(owner.pendingContacts);
                }
            }

            Intent intent = new Intent("com.valnerio.Contect");
            intent.putExtra("index", 13);
            ApplicationBase.instance.sendBroadcast(intent);
            if (owner.syncWorker == null)
            {
                owner.syncWorker = new ContactDbHelper();
                owner.syncWorker.openDatabase(owner);
            }
            // A failure while storing the pending rows is swallowed, so the preferences and
            // message 4 still follow.
            try
            {
                owner.syncWorker.insertUsers(owner.pendingContacts);
            }
            catch (Exception e)
            {

            }
            // The local count, now including the added rows, is saved as both saveNum and
            // conlastNum, with isedit reset to "0".
            int lastnum = Contect.localContacts.size();

            SharedPreferences.Editor editor = owner.getSharedPreferences(
                    "zb_info", Context.MODE_PRIVATE)
                    .edit();
            editor.putString("isedit", "0");
            editor.putInt("saveNum", lastnum);
            editor.putInt("conlastNum", lastnum);
            editor.commit();

            owner.handler.sendEmptyMessage(4);

        }

    }
}
