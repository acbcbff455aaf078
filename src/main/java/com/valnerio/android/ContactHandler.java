/*
 * Handles replies to the contact screen's network requests on the main thread, chosen by msg.what:
 * 0 for loading the cloud contact list, 1 for deleting a contact and 2 for saving an edited one.
 * Each branch reads the reply from the shared static fields Data.resultMsg and Data.retVal rather
 * than from the Message itself.
 */
package com.valnerio.android;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ContactHandler extends Handler {

    final ContactTongbuNetlook activity;
    ContactHandler(ContactTongbuNetlook act){
          activity=act;
     }

    public void handleMessage(final Message msg) {
        switch(msg.what) {
             // 联系人列表请求结果
             case 0:
                  // When the store flags the reply as a status reply, its text is only shown as a
                  // toast and nothing is parsed.
                  if(activity.dataStore.isStatusReply){
                     Toast.makeText(activity, Data.resultMsg, Toast.LENGTH_LONG).show();
                  }else{
                    try{
                            // A parse failure is logged and processing goes on to the checks
                            // below. The loading state is reset and the case left early only if
                            // writing that log entry throws as well.
                            activity.dataStore.parseContacts(Data.resultMsg,"result");
                    }catch(Exception e){
                          try{
                               Data.writeLogFile(" decodeContactsNet contact  msg=" + e.getMessage());
                          }catch(Exception es){
                          Data.writeLogFile(" new contact  msg=" + es.getMessage());
                          activity.setLoadingState(1);
                          break;
                            }
                       }
                    try{
                      // Local contacts are loaded only when parsing left a non-empty
                      // Contect.serverContacts. An empty result whose reply still holds a
                      // "<count>" tag is reported to the user as an empty cloud book.
                      if(Contect.serverContacts!=null && Contect.serverContacts.length>0){
                          activity.loadLocalContacts();
                      }else{
                             if(Data.resultMsg !=null && Data.resultMsg.indexOf("<count>")>-1){
                                   Toast.makeText(activity, "云端联系人数据为空", Toast.LENGTH_LONG).show();
                             }
                       }
                    }catch(Exception ex){
                          Data.writeLogFile(" new contact  msg=" + ex.getMessage());
                    }
                 }
                // Reached on every normal path of case 0, so the loading indicator is cleared
                // whether the reply was a status, a list or empty.
                activity.setLoadingState(1);
            break;
            // 删除云端联系人结果
            case 1:
                     Tool.cancelProgressDialog();
                     Tool.showOkDialog(activity,(Data.resultMsg==null) ? "" : Data.resultMsg,null);
                     // 删除联系人结果成功
                     if ("0".equals(Data.retVal)) {
                           // retVal "0" marks success. The contact removed is the one whose ID
                           // DeleteConfirmCallback stored in delId before sending the request.
                           activity.removeContactByNetId(activity.delId);
                      }
                 break;
            // 保存修改联系人结果
            case 2:
                    Tool.cancelProgressDialog();
                    Tool.showOkDialog(activity,(Data.resultMsg==null) ? "" : Data.resultMsg,null);
                    if("0".equals(Data.retVal)){
                      // Case 2 reuses delId for the ID of the edited contact, which
                      // SaveContactClickListener sets before its request. An empty or null ID
                      // skips the update.
                      if((activity.delId !=null && !"".equals(activity.delId)) ){
                           activity.updateContactName(activity.delId);
                       }
                   }
                break;
        }
     }
 }
