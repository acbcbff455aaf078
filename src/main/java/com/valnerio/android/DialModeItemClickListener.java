/*
 * Acts on a choice from the dial mode list and then dismisses its dialog. Position 0 goes to
 * Tool.routeSendBack with the handler and index. Position 1 places the call through CallingNewUI:
 * it sets that class's static callerName, phoneNumber and nextAction before launching it, then
 * saves the dialled number. Position 2 starts the system CALL intent for a tel: URI. Any other
 * position only dismisses the dialog.
 */
package com.valnerio.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class DialModeItemClickListener implements
	AdapterView.OnItemClickListener {
	
    private final Activity activity;
    private final String number;
    private final String name;
    private final Dialog dialog;
    private final Handler handler;
    private final int index;
    
    DialModeItemClickListener(Activity activity,String number, String name, 
            Dialog dialog,	Handler handler,int index) {
    	this.activity=activity;
    	this.number=number;
    	this.name=name;
    	this.dialog=dialog;
    	this.handler=handler;
    	this.index=index;
    }
    
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		switch (position) {
		case 0:
			Tool.routeSendBack(this.activity, this.name, this.number,
					this.handler, this.index);
			break;
		case 1:
			// With no network the settings dialog is shown, and the break still reaches the
			// dismiss at the end.
			if (!Data.isNetworkConnected(this.activity)) {
				Tool.showNetworkSettingsDialog(this.activity);
				break;
			}
			String data = this.number;
			// The number 80000 is dialled as it is, under a fixed caller name, with no area code
			// and no validity check.
			if ("80000".equals(this.number)) {
				CallingNewUI.callerName = "星联客服";
				CallingNewUI.phoneNumber = data;
				CallingNewUI.nextAction = 0;
				Tool.launchActivity(this.activity,
						CallingNewUI.class);
				Tool.saveNewDialNumber(this.activity, this.name, data);
				break;
			}
			// Local numbers need the saved area code placed in front; without one the area code
			// dialog opens and this returns before the final dismiss.
			if (Tool.isLocalNumber(this.number)
					&& !"80000".equals(this.number)) {
				String dialPrefix = Tool.getDialPrefix(this.activity);
				if (dialPrefix == null || "".equals(dialPrefix)) {
					this.dialog.cancel();
					Tool.showLocalAreaCodeDialog(this.activity);
					return;
				} else {
					// Example: a saved prefix 010 and the number 12345678 give 01012345678 as both
					// the dialled and the saved number.
					data = dialPrefix + this.number;
					CallingNewUI.callerName = this.name;
					CallingNewUI.phoneNumber = data;
					CallingNewUI.nextAction = 0;
					Tool.launchActivity(this.activity,
							CallingNewUI.class);
					Tool.saveNewDialNumber(this.activity, this.name, data);
					break;
				}
			}
			// A number that is not local reaches this point with data unchanged. If it fails the
			// check, an OK dialog is shown instead of a call.
			if (Tool.isValidNumber(this.number)
					|| "80000".equals(this.number)) {
				CallingNewUI.callerName = this.name;
				CallingNewUI.phoneNumber = data;
				CallingNewUI.nextAction = 0;
				Tool.launchActivity(this.activity,
						CallingNewUI.class);
				Tool.saveNewDialNumber(this.activity, this.name, data);
			} else {
				Tool.showOkDialog(
						this.activity,
						"您要呼叫的号码有误,请确认号码", null);
			}
			
			break;
		case 2:
			// This choice gives the number straight to the system dialler, bypassing the app's
			// call screen and area code handling.
			Intent intent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + this.number));
			this.activity.startActivity(intent);
			break;
		}
		// Any exception from dismiss is printed and then ignored.
		try {
			this.dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
