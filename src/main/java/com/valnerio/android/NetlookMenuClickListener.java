/*
 * Handles a tap in the pop-up menu for one cloud contact, whose number text, name and server ID
 * were captured when the menu opened. Positions 0 and 1 call callOrSendSms with modes 0 and 4,
 * position 2 opens the edit dialog, and position 3 asks for confirmation before
 * DeleteConfirmCallback sends the delete request. The menu dialog is cancelled after any tap.
 */
package com.valnerio.android;

import android.view.View;
import android.widget.AdapterView;

/**
  *  联系人的操作列表单击事件
  */

class NetlookMenuClickListener implements AdapterView.OnItemClickListener {

      final ContactTongbuNetlook activity;
      private final String contactInfo;
      private final String displayName;
      private final String contactId;

      NetlookMenuClickListener(ContactTongbuNetlook act,String cInfo,String name,String id){
          activity=act;
          contactInfo=cInfo;
          displayName=name;
          contactId=id;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            switch(position){
                  case 0:
                         activity.callOrSendSms(contactInfo,displayName,contactId,0);
                      break;
                  case 1:
                        activity.callOrSendSms(contactInfo,displayName,contactId,4);
                      break;
                  // 编辑电话
                  case 2:
                       // Number text holding "|" is split, and its first two parts fill the two
                       // number fields of the edit dialog. Otherwise the whole text goes into the
                       // first field and the second is left empty.
                       if(contactInfo !=null && contactInfo.indexOf("|")>-1){
                           String[] info=Data.splitTrim(contactInfo,"|");
                           activity.showEditDialog(displayName,info[0].toString().trim(),info[1].toString().trim(),contactId);
                       }else{
                           activity.showEditDialog(displayName,contactInfo,"",contactId);
                       }
                    break;
                  // 删  除
                  case 3:
                         // Nothing is deleted here; the request is sent only from the callback,
                         // after the user confirms.
                         Tool.showOkCancelDialog(activity,"删   除","取   消","该操作将删除您云端通信录里面的 "+displayName+"("+contactInfo+"),是否继续？",null,new DeleteConfirmCallback(this,contactId),null);
                    break;
               }
                // 关闭 弹出窗口
              activity.menuDialog.cancel();
    }
}
