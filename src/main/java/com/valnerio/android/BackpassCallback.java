package com.valnerio.android;

import com.valnerio.callback.Callback;

class BackpassCallback implements Callback  {
	final BackpassHandler handler;

	BackpassCallback(BackpassHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onResult(int which, Object obj) {
		// Alc opens only for which 1 with Data.retVal "0". Any other result does nothing here.
		if(which == 1 && Data.retVal.equals("0")){
			Tool.launchActivity(handler.backpass, Alc.class);
		}
	}
}
