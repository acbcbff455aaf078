/*
 * Moves IntroduceUI's scrollView one pixel per message: what 1 adds one to scrollX, what 0
 * subtracts one, and the vertical position is kept.
 */
package com.valnerio.android;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
	final IntroduceUI ui;
	ScrollHandler(IntroduceUI ui)
	{
		this.ui=ui;
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			ui.scrollView.scrollTo(ui.scrollView.getScrollX() + 1, ui.scrollView.getScrollY());
		} else if (msg.what == 0)
			ui.scrollView.scrollTo(ui.scrollView.getScrollX() - 1, ui.scrollView.getScrollY());
		super.handleMessage(msg);
	}
}
