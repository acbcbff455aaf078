/*
 * Long-pressing a row in the cloud contact list opens the contact menu for that row's view, and
 * returning true marks the long press as handled.
 */
package com.valnerio.android;

import android.view.View;
import android.widget.AdapterView;

// 长按item 触发事件
class ItemLongClickListener implements  AdapterView.OnItemLongClickListener  {

final  ContactTongbuNetlook activity ;
  ItemLongClickListener(ContactTongbuNetlook act){
      activity=act;
  }

    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                   activity.showContactMenuFromView(view);
                   return true;
    }
}
