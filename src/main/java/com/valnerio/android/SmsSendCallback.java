package com.valnerio.android;

import com.valnerio.callback.Callback;

class SmsSendCallback implements Callback {
	final ShareWebViewClient client;

	SmsSendCallback(ShareWebViewClient wc) {
		client = wc;
	}

	@Override
	public void onResult(int which, Object obj) {
		try {
			AlcShare.smsHelper.sendSms(client.share.inviteNumber, true, null);
		} catch (Exception e) {
			e.printStackTrace();
			Tool.logError((new StringBuilder("===========AlcShare.smsHelper=="))
					.append(e.getMessage()).toString());
		}
		Tool.showOkDialog(client.share, "邀请短信已提交成功", null, new EmptyCallback(this));
	}
}
