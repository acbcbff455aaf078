/*
 * A normal tap on a contact row opens the same contact menu as a long press, passing the tapped
 * row's view to showContactMenuFromView.
 */
package com.valnerio.android;

import android.view.View;
import android.widget.AdapterView;

// 正常单击item 触发事件

class NetlookItemClickListener implements AdapterView.OnItemClickListener {

final  ContactTongbuNetlook activity ;
   NetlookItemClickListener(ContactTongbuNetlook act){
       activity=act;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
         activity.showContactMenuFromView(view);
     }
}
