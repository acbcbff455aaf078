package com.valnerio.android;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Handler;

import java.util.ArrayList;

public class SmsObserver extends ContentObserver {
	public static ArrayList sentList = new ArrayList();
	public static ArrayList deliveredList = new ArrayList();
	private Activity activity;

	public SmsObserver(Handler handler, Activity activity) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);

		"0".equals(Data.closeShowSms);
	}
}
