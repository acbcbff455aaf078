/*
 * Caches the six TextViews of one contact row, so NetlookContactAdapter can rebind a recycled row
 * through its tag without looking the views up again.
 */
package com.valnerio.android;

import android.widget.TextView;

// 联系人显示
public final class NetlookViewHolder {

    public TextView nameView;
    public TextView phoneView;
    public TextView companyView;
    public TextView emailView;
    public TextView addressView;
    public TextView remarkView;

    final ContactTongbuNetlook activity;
    public NetlookViewHolder(ContactTongbuNetlook act){
             activity=act;
    }
}
