/*
 * Broadcast receiver that switches the desktop to the page whose id arrives in the
 * DesktopUI.pageKey extra of the page-notification action.
 */
package com.valnerio.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DesktopPageReceiver extends BroadcastReceiver {
	final DesktopUI owner;

	DesktopPageReceiver(DesktopUI _activity) {
		owner = _activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println(" show path --> " + intent.getAction());
		if (intent.getAction().equals("com.alicall.androidzb.notfication.page")) {
			// A missing extra yields -1, which is passed to showPage unchanged.
			int pageID = intent.getIntExtra(DesktopUI.pageKey, -1);
			owner.showPage(pageID);
		}
	}

}
