package com.valnerio.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valnerio.androidzb.phone.SystemPlatform;

class InsertContactClickListener implements View.OnClickListener {
	final Look_Contact activity;
	InsertContactClickListener(Look_Contact val)
	{
		activity=val;
	}
	@Override
	public void onClick(View v) {
		// Start failures are only printed, while contactEditState stays set to "1".
		AlicallService.contactEditState = "1";
		Intent intent;
		try {
			Uri dataUri=Uri.parse(SystemPlatform.getContentUriPrefix());
			intent = new Intent(Intent.ACTION_INSERT, dataUri);
			// Pre-fills the phone field with contactPhone.
			intent.putExtra(android.provider.Contacts.Intents.Insert.PHONE, activity.contactPhone);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
