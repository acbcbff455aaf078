/*
 * Handles a tap in a contact's pop-up menu on the Contect screen, for the contact whose name,
 * number, ID and row ID were captured when the menu was built. Positions 0 and 1 call
 * callOrSendSms with modes 0 and 4, position 2 opens editing, and the menu dialog is cancelled
 * after any tap, even one outside these positions.
 */
package com.valnerio.android;

import android.view.View;
import android.widget.AdapterView;

class ContectItemClickListener implements AdapterView.OnItemClickListener {

  private final String number;
  private final long rowId;
  private final String contactId;
  private final String contactName;
  final Contect activity;

  ContectItemClickListener(Contect act,String name,String number, String id, long rId){
      activity=act;
      contactName=name;
      this.number=number;
      contactId=id;
      rowId= rId;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
              switch(position){
                    case 0:
                        activity.callOrSendSms(contactName,number,contactId,rowId, 0);
                        break;
                    case 1:
                        activity.callOrSendSms(contactName,number,contactId,rowId, 4);
                        break;
                    case 2:
                        activity.editContact(number,contactId,rowId);
                        break;
                }
                // 关闭 弹出窗口
                activity.menuDialog.cancel();
    }
}
