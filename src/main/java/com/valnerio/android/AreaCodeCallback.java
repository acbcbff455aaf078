/*
 * Callback for the local-number notice: when the dialog reports result 1, it opens the dial-prefix
 * dialog on the parent's dial screen.
 */
package com.valnerio.android;

import com.valnerio.callback.Callback;

class AreaCodeCallback implements Callback {

    final DialChoiceCallback parent;

    AreaCodeCallback(DialChoiceCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(int result, Object tag) {
        if (result == 1) {
            Tool.showDialPrefixDialog(parent.dial);
        }
    }
}
