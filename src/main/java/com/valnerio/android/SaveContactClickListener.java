package com.valnerio.android;

import android.view.View;
import android.widget.EditText;

import java.net.URLEncoder;

class SaveContactClickListener implements android.view.View.OnClickListener {

    final ContactTongbuNetlook activity;
    private final EditText nameEdit;
    private final EditText mobileEdit;
    private final EditText phoneEdit;
    private final String contactId;

    SaveContactClickListener(ContactTongbuNetlook act,EditText ed1,EditText ed2,EditText ed3,String cId){
        activity=act;
        nameEdit=ed1;
        mobileEdit=ed2;
        phoneEdit=ed3;
        contactId=cId;
    }

   public void onClick(View v) {
    String n = nameEdit.getText().toString().trim();
    String m = mobileEdit.getText().toString().trim();
    String p = phoneEdit.getText().toString().trim();
             if((m==null ||"".equals(m)) && (p==null || "".equals(p))){
                     Tool.showOkDialog(activity,"联系人的号码不能为空",null);
             }else{
                  if(! Data.isNetworkConnected(activity)){
                          Tool.showNetworkSettingsDialog(activity);
                    }else{
                          Tool.showProgressDialog(activity,"正在修改联系人,请稍候...",true);
                          activity.contactName= n;
                          activity.phone =  m;
                          activity.phoneExt=p;
                          activity.delId=contactId;
                          activity.dataStore.isRawReply=false;
                          activity.dataStore.startRequest(activity,activity.handler,
                        "/newinface/modifcontact.asp?username=" + URLEncoder.encode(Data.userName) + "&pwd=" +
                        Data.md5Hex("MODIFY_SALT_PLACEHOLDER" + Data.userName + Data.passWord) + "&contactname=" +
                        URLEncoder.encode(n) + "&contactmoblie=" + URLEncoder.encode(m) +
                        "&contactphone=" + URLEncoder.encode(p) + "&ID=" + contactId, 2);
                          Tool.closeInput(activity);
                    }
                  try{
                  activity.editDialog.cancel();
                 }catch(Exception e){}
         }
   }
}
