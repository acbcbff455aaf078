/*
 * Drives an alphabet index strip. Each touch is recorded in owner.touchX and touchY. On down or
 * move, the code scans the letters for the band under the finger, shows that letter in an overlay
 * and jumps the contact list to the letter's rows. On up, it hides the overlay and resets the
 * scroll indicator.
 */
package com.valnerio.android;

import android.view.MotionEvent;
import android.view.View;

class ContactIndexTouchListener implements View.OnTouchListener {
	final ChatingNewSmsUI owner;

	ContactIndexTouchListener(ChatingNewSmsUI owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.owner.touchX = event.getX();
		this.owner.touchY = event.getY();
		if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
			for (int i = 0; i < this.owner.letters.length; i++) {
				// A hit needs x in [0, 40) and y inside band i, where every band is letterHeight
				// tall. For example, with letterHeight 20, y = 65 falls in band 3, which covers 60
				// to 80.
				if ((this.owner.touchX >= 0.0F) && (this.owner.touchX < 40.0F)
						&& (this.owner.touchY >= i * this.owner.letterHeight)
						&& (this.owner.touchY < (i + 1)
								* this.owner.letterHeight)) {
					if ((this.owner.letterHint != null)
							&& (this.owner.letterOverlay != null)) {
						if (this.owner.scrollIndicator != null) {
							this.owner.scrollIndicator
									.setBackgroundResource(R.drawable.contact_list_scroll_pressed);
							this.owner.indexBar.invalidate();
						}
						if (this.owner.letterHint != null) {
							this.owner.letterHint
									.setText(this.owner.letters[i]);
						}
						this.owner.letterOverlay.setVisibility(View.VISIBLE);
					}
					if ((this.owner.listView != null)
							&& (this.owner.listView.isShown())) {
						// The jump happens only while the list is shown. findLetterPosition
						// returns -1 when no row matches; otherwise the selection is set one past
						// the result, so position 0 selects list row 1.
						this.owner.scrollPosition = ChatingNewSmsUI
								.findLetterPosition(this.owner,
										this.owner.letters[i]);
						if (this.owner.scrollPosition != -1) {
							this.owner.listView
									.setSelection(this.owner.scrollPosition + 1);
							return true;
						}
					}
					return true;
				}
			}
		} else if ((event.getAction() == MotionEvent.ACTION_UP)
				&& (this.owner.letterOverlay != null)) {
			if (this.owner.letterHint != null) {
				// The overlay is hidden only when letterHint is also non-null.
				this.owner.letterOverlay.setVisibility(View.GONE);
				this.owner.indexBar.invalidate();
			}
			if (this.owner.scrollIndicator != null) {
				this.owner.scrollIndicator
						.setBackgroundResource(R.drawable.contact_list_scroll_normal);
			}
		}
		// Every event is consumed, including touches outside any band.
		return true;
	}
}
