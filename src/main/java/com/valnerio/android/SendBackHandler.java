package com.valnerio.android;

import android.os.Handler;
import android.os.Message;

class SendBackHandler extends Handler {
	final SendBack owner;

	SendBackHandler(SendBack sendback) {
		this.owner = sendback;
	}

	@Override
	public void handleMessage(Message msg) {
		// 0 applies the callback reply, 1 closes the screen, and 2 posts one countdownTick to
		// uiHandler.
		switch (msg.what) {
		case 0:

			// retVal "3" resets attestMode to 0 and shows the attest prompt instead of a result.
			if ("3".equals(Data.retVal)) {
				PhoneAttestUI.attestMode = 0;
				MoreTop.showAttestPrompt(owner, Data.resultMsg);
				owner.finishWithResult();
				break;
			}
			// retVal "0" without "余额" in the message counts as waiting; every other reply shows
			// dialog type 1.
			if ("0".equals(Data.retVal) && (Data.resultMsg == null || Data.resultMsg.indexOf("余额") <= -1)) {
				if (Data.resultMsg != null)
					SendBack.showResultDialog(owner, 0);
				try {
					owner.backButton.setText("返回等待");
				} catch (Exception e) {
				}
				break;
			}

			if (Data.resultMsg != null)
				SendBack.showResultDialog(owner, 1);
			try {
				owner.backButton.setText("返回");
			} catch (Exception e) {
			}

			break;
		case 1:
			SendBack.current = null;
			owner.finish();
			break;

		case 2:
			owner.uiHandler.post(owner.countdownTick);
			break;
		}
	}
}
