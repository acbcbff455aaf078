/*
 * Holds one invite row's text views, found once at inflation and kept as the row's tag for
 * recycling; checkBox's background shows the check state.
 */
package com.valnerio.android;

import android.widget.TextView;

public final class InviteViewHolder
{
    public TextView nameText;
    public TextView phoneText;
    public TextView statusText;
    public TextView letterText;
    public TextView addressText;
    public TextView tagText;
    public TextView checkBox;

    final ContactInviteUI ownerUi;

    public InviteViewHolder(ContactInviteUI ui)
    {
        ownerUi = ui;
    }
}
