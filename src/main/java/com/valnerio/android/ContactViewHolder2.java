package com.valnerio.android;

import android.widget.TextView;

// 联系人显示
public final class ContactViewHolder2 {

    public TextView nameView;
    public TextView phoneView;
    public TextView companyView;
    public TextView emailView;
    public TextView addressView;
    public TextView remarkView;

    final ContactTongbuNetlook activity;
    public ContactViewHolder2(ContactTongbuNetlook act){
             activity=act;
    }
}
