package com.valnerio.android;

import android.view.View;
import android.widget.AdapterView;

// 正常单击item 触发事件

class ItemClickListener2 implements AdapterView.OnItemClickListener {

final  ContactTongbuNetlook activity ;
   ItemClickListener2(ContactTongbuNetlook act){
       activity=act;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
         activity.showContactMenuFromView(view);
     }
}
