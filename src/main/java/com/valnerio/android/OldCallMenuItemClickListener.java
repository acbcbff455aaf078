/*
 * Acts on the chosen entry of a call-history menu for one number. Entry 0 dials, 1 starts
 * Newsmstext with the name and normalized number, 2 opens Look_Contact or an insert screen, and 3
 * shows the call log for the number. The constructor captures the name, number, whether the number
 * is a local contact, and the history row position; the click's own position selects the action.
 */
package com.valnerio.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.valnerio.androidzb.phone.SystemPlatform;

import java.util.ArrayList;
import java.util.HashMap;

class OldCallMenuItemClickListener implements AdapterView.OnItemClickListener {

    private final String name;
    private final String phone;
    /**
     * Row of the history list the menu was opened for, passed on to the call-log dialog; this is
     * not the menu position received by onItemClick.
     */
    private final int position;
    /**
     * Boxed flag unboxed in case 2; it must not be null there.
     */
    private final Boolean isLocal;
    final NewDial dial;

    OldCallMenuItemClickListener(NewDial dial, String name, String phone, Boolean isLocal, int position) {
        this.dial = dial;
        this.name = name;
        this.phone = phone;
        this.isLocal = isLocal;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside 0 to 3 do nothing except close the dialog below.
        switch (position) {
            case 0:
                Tool.dialNumber(dial, name, phone, dial.handler, 0);
                break;
            case 1:
                HashMap info = new HashMap();
                info.put("name", name);
                info.put("phone", Tool.normalizeNumber(phone));
                Tool.startActivityWithExtras(dial, Newsmstext.class, info, false);
                break;
            case 3:
                ArrayList callLog = dial.data.queryCallHistory(dial, phone);
                Tool.showCallLogDialog(dial, dial.optionNames, dial.optionIcons, callLog, this.position, phone, name);
                break;
            case 2:
                // For a known contact, the stored number and contact id are looked up by phone
                // before Look_Contact is opened.
                if (isLocal) {
                    Intent i = new Intent();
                    i.putExtra("contactPhone", Data.findNumberInContacts(phone));
                    i.putExtra("contactID", Data.lookupContactId(phone));
                    i.putExtra("contactName", name);
                    i.setClass(dial, Look_Contact.class);
                    dial.startActivity(i);
                } else {
                    try {
                        Uri uri = Uri.parse(SystemPlatform.getContentUriPrefix());
                        // An INSERT intent on the platform's content URI prefix, with the number
                        // in the "phone" extra; request code 2 identifies the result in dial's
                        // onActivityResult.
                        Intent it = new Intent("android.intent.action.INSERT", uri);
                        it.putExtra("phone", phone);
                        dial.startActivityForResult(it, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

        // Runs after every action, so the menu always closes once an entry is clicked.
        dial.dialog.cancel();
    }
}
