/*
 * Turns touches on ContactTongbuNetlook's letter index bar into list jumps. On down or move, it
 * finds the letter slot under the finger, shows that letter in the popup, draws the bar as pressed
 * and moves the contact list to that letter. On up, it hides the popup and restores the normal bar
 * background. Returning true consumes each event, so the later move and up events of the gesture
 * keep coming here.
 */
package com.valnerio.android;

import android.view.MotionEvent;
import android.view.View;

class ScrollBarTouchListener implements View.OnTouchListener
{
    final ContactTongbuNetlook owner;

    ScrollBarTouchListener(ContactTongbuNetlook contactTongbuNetlook)
    {
        owner = contactTongbuNetlook;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {

        owner.touchX = event.getX();
        owner.touchY = event.getY();
        if ((event.getAction() == MotionEvent.ACTION_DOWN)
                || (event.getAction() == MotionEvent.ACTION_MOVE))
        {
            for (int i = 0; i < owner.letters.length; i++)
            {
                // Slot i covers x from 0 to under 60 and y from letterHeight*i up to
                // letterHeight*(i+1). With letterHeight 20, a y of 45 picks slot 2; while
                // letterHeight is 0, no slot matches.
                if (owner.touchX >= 0
                        && owner.touchX < 60
                        && owner.touchY >= owner.letterHeight * i
                        && owner.touchY < owner.letterHeight * (i + 1))
                {
                    // The popup is updated only when both letterText and letterView exist.
                    if ((owner.letterText == null)
                            || (owner.letterView == null))
                    {

                    }
                    else
                    {
                        if ((owner.keywordLayout == null) == false)
                        {

                            owner.keywordLayout
                                    .setBackgroundResource(R.drawable.contact_list_scroll_pressed);
                            owner.keywordView.invalidate();
                        }
                        if (owner.letterText != null)
                            owner.letterText.setText(owner.letters[i]);
                        owner.letterView.setVisibility(View.VISIBLE);
                    }
                    if (null != owner.contactList
                            && owner.contactList.isShown())
                    {
                        // indexOfLetter gives -1 when no row has the letter, and then the list
                        // stays where it is; otherwise the selection is that position plus one.
                        owner.letterPosition = owner.indexOfLetter(owner.letters[i]);
                        if (-1 != owner.letterPosition)
                        {
                            owner.contactList
                                    .setSelection(owner.letterPosition + 1);
                        }
                    }

                    // Only the first matching slot is handled.
                    break;
                }
            }
        }
        // 如果是抬起动作，选项框消失
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            if ((owner.letterView == null) == false)
            {
                if ((owner.letterText == null) == false)
                {

                    owner.letterText.setBackgroundDrawable(null);
                    owner.letterView.setVisibility(View.GONE);
                    owner.keywordView.invalidate();
                }

                if ((owner.keywordLayout == null) == false)
                    owner.keywordLayout
                            .setBackgroundResource(R.drawable.contact_list_scroll_normal);
            }
        }

        return true;
    }
}
