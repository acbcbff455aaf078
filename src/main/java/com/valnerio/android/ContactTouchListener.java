/*
 * Handles touches on the invite screen's side letter strip. While a finger is down or moving, it
 * finds the letter band under it, shows that letter in an overlay and scrolls the contact list to
 * that letter's first row. When the finger lifts, it hides the overlay and restores the strip's
 * background. Every event is consumed.
 */
package com.valnerio.android;

import android.view.MotionEvent;
import android.view.View;

// 右侧字母索引的触摸处理
class ContactTouchListener implements View.OnTouchListener
{
	final ContactInviteUI ui;
	
	ContactTouchListener(ContactInviteUI ui)
	{
		this.ui = ui;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Coordinates are relative to the touched view and are stored on ui.
		ui.downX = event.getX();
		ui.downY = event.getY();
		
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
		{
			// 找到选中的字母
			for (int i = 0; i < ContactInviteUI.INDEX_LETTERS.length; i++)
			{
				// Hit only inside a 60 px wide strip; letter i covers y from letterHeight*i to
				// letterHeight*(i+1).
				if (ui.downX >= 0 && ui.downX < 60 &&
						ui.downY >= (ui.letterHeight * i) && ui.downY < (ui.letterHeight * (i + 1)))
				{
					if (ui.letterText != null && ui.letterOverlay != null)
					{
						if (ui.keywordPhoneLayout != null)
						{
							ui.keywordPhoneLayout.setBackgroundResource(R.drawable.contact_list_scroll_pressed);
							ui.keywordPhoneView.invalidate();
						}
						
						if (ui.letterText != null)
						{
							ui.letterText.setText(ContactInviteUI.INDEX_LETTERS[i]);
						}
						ui.letterOverlay.setVisibility(View.VISIBLE);
					}
					
					if (ui.contactListView != null && ui.contactListView.isShown())
					{
						ui.letterPosition = ui.findLetterPosition(ContactInviteUI.INDEX_LETTERS[i]);
						// -1 means no row has that letter, and the list stays where it is.
						if (ui.letterPosition != -1)
						{
							// List positions run one ahead of contactList indexes, matching the
							// position - 1 used in InviteItemClickListener.
							ui.contactListView.setSelection(ui.letterPosition + 1);
						}
					}
					
					return true;
				}
			}
			
			return true;
		}
		
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			// On lift, the overlay is hidden only when both the overlay and its text view exist.
			if (ui.letterOverlay != null)
			{
				if (ui.letterText != null)
				{
					ui.letterText.setBackgroundDrawable(null);
					ui.letterOverlay.setVisibility(View.GONE);
					ui.keywordPhoneView.invalidate();
				}
				
				if (ui.keywordPhoneLayout != null)
				{
					ui.keywordPhoneLayout.setBackgroundResource(R.drawable.contact_list_scroll_normal);
				}
			}
			return true;
		}
		
		return true;
	}
}
