package com.valnerio.android;

import android.os.Handler;
import android.os.Message;

import com.valnerio.tcp.CallStatusReceiver;

/**
 * The call screen's messages. The call states come from TcpCallClient and CallStatusReceiver: 1
 * refused, 2 call sent, 3 ringing, 4 connected, 5 hung up here, 6 cleared by the other side. 10088
 * means the call server could not be reached, 1205 is the one-second tick while connected, 1305
 * comes when the hang-up is done, and 1405 carries the number's location.
 */
class CallingHandler extends Handler {
	final CallingNewUI owner;

	CallingHandler(CallingNewUI owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			this.owner.callStateView.setText("正在呼叫...");
			this.owner.showNetworkTip();
			break;
		case 3:
			this.owner.callStateView.setText("对方振铃中...");
			break;
		case 4:
			// Reset before the timer starts, so the first tick shows 00:01.
			this.owner.counter = 0;
			this.owner.callStateView.setText("通话中 00:00");
			// First tick after one second, then every second; a TimerTask can be scheduled only
			// once, so 4 must arrive once per call.
			this.owner.callTimer.schedule(this.owner.callTimerTask, 1000, 1000);
			break;
		case 1205:
			this.owner.counter++;
			// Counter 75 shows 通话中 01:15; after 99 minutes the minutes take three digits.
			this.owner.callStateView.setText(String.format("通话中 %02d:%02d",
					this.owner.counter / 60, this.owner.counter % 60));
			break;
		case 5:
			this.owner.callStateView.setText("通话即将结束...");
			break;
		case 1:
		case 6:
			// A refusal or a clearing from the server shows the server's reason when it gave one.
			String reason = CallStatusReceiver.errorMessage;
			this.owner.callStateView.setText(reason == null || "".equals(reason) ? "通话已结束" : reason);
			if (!CallingNewUI.callEnded) { // a hang-up from this side has already started the end
				this.owner.endCall(false, 3000);
			}
			break;
		case 10088:
			this.owner.callStateView.setText("无法连接通话服务器,请检查网络后重试.");
			this.owner.endCall(false, 3000);
			break;
		case 1305:
			this.owner.handleCallEnd();
			break;
		case 1405:
			// A null or empty location leaves the name line unchanged.
			if (msg.obj != null && !"".equals(msg.obj)) {
				this.owner.callNameView.setText(CallingNewUI.callerName + "\n" + msg.obj);
			}
			break;
		default:
			break;
		}
	}
}
