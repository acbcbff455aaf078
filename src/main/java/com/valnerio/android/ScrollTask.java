/*
 * Timer task that posts one single-pixel scroll step to ui.handler per run until the span set by
 * setScrollTarget is covered, then cancels ui.scrollTimer.
 */
package com.valnerio.android;

import java.util.TimerTask;

class ScrollTask extends TimerTask {
	final IntroduceUI ui;
	public void setScrollTarget(int startX,int endX) {
		this.startX = startX;
		this.endX = endX;
		if (endX >= startX)
			leftToRight = true;
		else
			leftToRight = false;
	}

	public void run() {
		if (leftToRight) {
			if (startX >= endX)
				ui.scrollTimer.cancel();
			else {
				startX++;
				ui.handler.sendEmptyMessage(1);
			}
		} else {
			if (endX >= startX)
				ui.scrollTimer.cancel();
			else {
				// Leftward runs count endX up toward startX, so going from 300 to 200 posts 100
				// left steps.
				endX++;
				ui.handler.sendEmptyMessage(0);
			}
		}
	}

	ScrollTask(IntroduceUI ui) {
		this.ui = ui;
		leftToRight = false;
	}

	private int endX;
	private int startX;
	private boolean leftToRight;
}
