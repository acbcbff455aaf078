package com.valnerio.android;

class SubmitCallbackThread extends Thread {
	final SendBack owner;
	private final String phone2;

	SubmitCallbackThread(SendBack sendback, String phoneNumber) {
		this.owner = sendback;
		this.phone2 = phoneNumber;
	}

	@Override
	public void run() {
		// Set before the request, so it marks the attempt even when the request fails.
		Data.lastCallbackTime = System.currentTimeMillis();
		String params = (new StringBuilder()).append("username=")
				.append(Data.userName).append("&phone1=")
				.append(Data.bindPhone).append("&phone2=").append(phone2)
				.append("&pwd=").append(Data.md5Hex((new StringBuilder()).append(Data.userName).append("SIGN_SALT_PLACEHOLDER").append(Data.passWord).toString())).append("&platform=")
				.append(Data.platformName).toString();
		HttpHelper httphelper = new HttpHelper();
		String reply = httphelper.postRequest(1, (new StringBuilder())
				.append(Data.getBaseUrl()).append("/newinface/sendcallbackm.asp").toString(),
				params, null, 0);
		// A null reply posts no message, so the screen gets no result for this attempt.
		if (reply != null) {
			owner.data.parseResponse(reply);
			owner.handler.sendEmptyMessage(0);
		}
	}
}
