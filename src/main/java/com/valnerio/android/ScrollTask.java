package com.valnerio.android;

import java.util.TimerTask;

/**
 * Steps one unit per tick toward the target and cancels the shared timer once the positions meet.
 */
class ScrollTask extends TimerTask {
	final IntroduceUI ui;
	public void setScrollTarget(int val1,int val2) {
		targetX = val1;
		scrollX = val2;
		// Equal positions count as left-to-right, so the first run cancels at once.
		if (scrollX >= targetX)
			leftToRight = true;
		else
			leftToRight = false;
	}

	public void run() {
		if (leftToRight) {
			if (targetX >= scrollX)
				ui.scrollTimer.cancel();
			else {
				targetX++;
				ui.handler.sendEmptyMessage(1);
			}
		} else {
			if (scrollX >= targetX)
				ui.scrollTimer.cancel();
			else {
				scrollX++;
				ui.handler.sendEmptyMessage(0);
			}
		}
	}

	ScrollTask(IntroduceUI val) {
		ui = val;
		leftToRight = false;
	}

	private int scrollX;
	private int targetX;
	private boolean leftToRight;
}
