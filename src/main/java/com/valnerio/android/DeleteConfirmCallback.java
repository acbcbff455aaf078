/*
 * When the user confirms the delete dialog (code 1), sends the delete request for the captured
 * contact ID through the activity's data store, with the reply going to the activity's handler as
 * message 1. The ID is first stored in delId so that ContactHandler can remove that row once the
 * server reports success.
 */
package com.valnerio.android;

import com.valnerio.callback.Callback;

/**
  *  弹出 删除 确认事件
  */

class DeleteConfirmCallback implements Callback {

      private final String contactId;
      final NetlookMenuClickListener parent;

      DeleteConfirmCallback(NetlookMenuClickListener parent1,String id){
              parent=parent1;
              contactId=id;
      }

      @Override
      public void onResult(int code, Object data) {
           if(code==1){
               // Creates the data store if the activity has none yet, so the request below always
               // has a store.
               if(parent.activity.dataStore==null){
                   parent.activity.dataStore=new Data();
               }
               Tool.logError("=====conId==="+contactId);
                // A null or empty ID skips the request and shows no progress dialog.
                if(contactId!=null && !"".equals(contactId)){
                       Tool.showProgressDialog(parent.activity,"正在删除该联系人,请稍候",true);
                       parent.activity.delId=contactId;
                       parent.activity.dataStore.isRawReply=false;
                       parent.activity.dataStore.startRequest(parent.activity,parent.activity.handler,
                     "/newinface/delcontact.asp?username=" + parent.activity.dataStore.urlEncode(Data.userName) + "&pwd=" + Data.md5Hex("DELETE_SALT_PLACEHOLDER" + Data.userName + Data.passWord) + "&ID=" +contactId, 1);
                }
          }
     }
  }
