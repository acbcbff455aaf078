/*
 * Consumes clicks without doing anything, so a tap on the view has no effect.
 */
package com.valnerio.android;

import android.view.View;

class EmptyClickListener implements View.OnClickListener{
    final SmsReceiveActivity activity;
    EmptyClickListener(SmsReceiveActivity activity) {
        this.activity = activity;
    }
	public void onClick(View v) {
		
	}
}
