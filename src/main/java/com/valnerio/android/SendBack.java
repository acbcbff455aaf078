package com.valnerio.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.valnerio.callback.Callback;

import java.util.Timer;

/**
 * Callback call (回拨): asks the server (sendcallbackm.asp) to ring the bound phone and then the
 * callee; on success a 20-second countdown runs while the user waits for the phone to ring.
 */
public class SendBack extends Activity {

	/**
	 * Set in onCreate and cleared in finishWithResult; onDestroy leaves it as it is.
	 */
	static SendBack current;

	Data data;
	Handler handler, uiHandler;
	Runnable countdownTick;
	Button backButton;
	/**
	 * Counted down by SendBackCountdownTask, which never takes it below 0.
	 */
	int secondsLeft;
	Timer timer;
	TextView statusText, countdownText;
	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendback);
		current = this;
		data = new Data();
		handler = new SendBackHandler(this);
		uiHandler = new Handler();
		String name = getIntent().getStringExtra("SendBackName");
		phone = getIntent().getStringExtra("SendBackPhone");
		((TextView) findViewById(R.id.sendback_name)).setText(name);
		((TextView) findViewById(R.id.sendback_phone)).setText(phone);
		statusText = (TextView) findViewById(R.id.sendback_status);
		countdownText = (TextView) findViewById(R.id.sendback_countdown);
		backButton = (Button) findViewById(R.id.sendback_back);
		backButton.setOnClickListener(new SendBackCloseListener(this));
		// Posted by SendBackHandler on each countdown tick (msg 2).
		countdownTick = new Runnable() {
			public void run() {
				countdownText.setText(secondsLeft + "秒");
				// At 0 the activity finishes, right after "0秒" is shown.
				if (secondsLeft <= 0)
					finishWithResult();
			}
		};
		// Posted rather than run directly, so the work starts after onCreate returns.
		uiHandler.post(new SendBackRunnable(this));
	}

	void submitCallback() {
		statusText.setText("正在为您发起回拨,请稍候...");
		new SubmitCallbackThread(this, phone).start();
	}

	/** 0: the server accepted the callback (the countdown starts); 1: it refused it (OK on "余额" opens recharge). */
	static void showResultDialog(final SendBack sendback, int kind) {
		if (kind == 0) {
			sendback.statusText.setText("回拨成功,请注意接听来电");
			Tool.showOkDialog(sendback, Data.resultMsg, "回拨成功");
			new CountdownStarter(sendback).start();
		} else {
			sendback.statusText.setText("回拨失败");
			Tool.showOkDialog(sendback, Data.resultMsg, "回拨失败", new Callback() {
				public void onResult(int which, Object obj) {
					// Only a refusal whose message mentions "余额" opens the desktop on page 3.
					// resultMsg is shared static state, so it is null-checked.
					if (Data.resultMsg != null && Data.resultMsg.indexOf("余额") > -1)
						Tool.openDesktop(sendback, 3);
				}
			});
		}
	}

	/**
	 * The timer is cancelled first so no further ticks are posted to a finishing activity.
	 */
	void finishWithResult() {
		if (timer != null)
			timer.cancel();
		current = null;
		finish();
	}

	@Override
	protected void onDestroy() {
		// Also cancelled here when the activity is closed some other way.
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}
}
