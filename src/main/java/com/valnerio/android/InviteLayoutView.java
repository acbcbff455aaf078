/*
 * Draws nothing of its own; onDraw is used to fill in ContactInviteUI layout sizes once the views
 * have been measured. listHeight becomes the screen height less the contact layout's height and
 * topOffset. letterHeight becomes the list view's height split evenly among INDEX_LETTERS.
 */
package com.valnerio.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class InviteLayoutView extends View
{
    int screenHeight;

    int topOffset;

    final ContactInviteUI ownerUi;

    public InviteLayoutView(ContactInviteUI contact12306, Context context)
    {
        super(context);
        this.ownerUi = contact12306;
        screenHeight = contact12306.getWindowManager().getDefaultDisplay()
                .getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);


        if (ownerUi.listHeight <= 0)
        {
            if (ownerUi.contactLayout != null)
            {
                // For example, a screen of 800 with a layout of 100 and topOffset 0 gives 700;
                // without contactLayout the fixed 420 is used.
                ownerUi.listHeight = (screenHeight
                               - ownerUi.contactLayout.getHeight() - topOffset);
            }
            else
            {
                ownerUi.listHeight = 420;
            }
        }
        if (ownerUi.letterHeight == 0)
        {
            // This is integer division: a list of 540 over 27 letters would give 20. If the list
            // is not laid out yet and reports 0, letterHeight stays 0 and is computed again on the
            // next draw.
            ownerUi.letterHeight = ownerUi.contactListView.getHeight()
                                       / ContactInviteUI.INDEX_LETTERS.length;
        }
    }
}
