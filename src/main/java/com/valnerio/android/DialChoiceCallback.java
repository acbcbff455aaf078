/*
 * Runs after the user picks one of the dial screen's number choices and stores the pick in
 * dial.selectedNumber. It dials at once unless the pick is a local number and no dial prefix is
 * set. In that case an OK dialog asks for one first, and AreaCodeCallback opens the prefix
 * setting.
 */
package com.valnerio.android;

import com.valnerio.callback.Callback;

class DialChoiceCallback implements Callback {

    private final String number;
    final NewDial dial;

    DialChoiceCallback(NewDial dial, String number) {
        this.dial = dial;
        this.number = number;
    }

    @Override
    public void onResult(int pos, Object tag) {
        // pos indexes dial.choices; a position outside the array throws.
        dial.selectedNumber = dial.choices[pos].toString();

        if (Tool.isLocalNumber(dial.selectedNumber)) {
            String ac = Tool.getDialPrefix(dial);
            if (ac != null && !"".equals(ac)) {
                Tool.dialNumber(dial, number, dial.selectedNumber, dial.handler, 0);
            } else {
                Tool.showOkDialog(dial, "您要拨打的号码是本地号码,请先设置本地区号.", null, new AreaCodeCallback(this));
            }
        } else {
            Tool.dialNumber(dial, number, dial.selectedNumber, dial.handler, 0);
        }
    }
}
