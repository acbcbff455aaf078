/*
 * Tap handler for the call history list. Without a login it prompts for account setup. Otherwise
 * it reads the tapped row's name and number from its text views and dials them through
 * Tool.dialNumber, with results going to dial.handler.
 */
package com.valnerio.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class OldCallItemClickListener implements AdapterView.OnItemClickListener {

    final NewDial dial;

    OldCallItemClickListener(NewDial dial) {
        this.dial = dial;
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
        if (!AlicallService.isLoggedIn()) {
            Tool.promptAccountSetup(dial);
        } else {
            try {
                // Both values come from the row's displayed text, not from adapter data, so
                // position and id are not used.
                String name = ((TextView) view.findViewById(R.id.oldcallName))
                        .getText().toString().trim();

                String number = ((TextView) view.findViewById(R.id.oldcallMoblie))
                        .getText().toString().trim();

                Tool.dialNumber(dial, name, number, dial.handler, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
