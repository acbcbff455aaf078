/*
 * Long-press handler for the call history list. It reads the row's name and number from its text
 * views and opens dial.showOldCallMenu, with the number standing in for the name when the name is
 * empty. Returning true consumes the long press, so no item click follows it.
 */
package com.valnerio.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class OldCallLongClickListener implements AdapterView.OnItemLongClickListener {

    final NewDial dial;

    OldCallLongClickListener(NewDial dial) {
        this.dial = dial;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            String name = ((TextView) view.findViewById(R.id.oldcallName))
                    .getText().toString().trim();

            String phone = ((TextView) view.findViewById(R.id.oldcallMoblie))
                    .getText().toString().trim();

            // trim never returns null, so only the empty check decides whether the number is used
            // as the title.
            if (name != null && !name.equals("")) {
                dial.showOldCallMenu(dial, name, phone, position, 1);
            } else {
                dial.showOldCallMenu(dial, phone, phone, position, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

}
