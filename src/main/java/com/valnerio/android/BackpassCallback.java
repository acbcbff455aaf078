package com.valnerio.android;

import com.valnerio.callback.Callback;

class BackpassCallback implements Callback  {
	final BackpassHandler handler;

	BackpassCallback(BackpassHandler baseservice) {
		handler = baseservice;
	}

	@Override
	public void onResult(int which, Object obj) {
		if(which == 1 && Data.retVal.equals("0")){
			Tool.launchActivity(handler.backpass, Alc.class);
		}
	}
}
