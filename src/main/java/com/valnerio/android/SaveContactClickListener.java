/*
 * Saves changes from the contact edit dialog. It reads the trimmed name and two number fields and
 * refuses to save when both numbers are empty. Otherwise it sends a modify request whose reply
 * reaches the activity's handler as message 2. Before the request it copies the values and the
 * contact ID into the activity, where ContactHandler reads delId to update the row on success.
 */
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

    SaveContactClickListener(ContactTongbuNetlook act,EditText nameInput,EditText mobileInput,EditText phoneInput,String cId){
        activity=act;
        nameEdit=nameInput;
        mobileEdit=mobileInput;
        phoneEdit=phoneInput;
        contactId=cId;
    }

   public void onClick(View v) {
    String name = nameEdit.getText().toString().trim();
    String mobile = mobileEdit.getText().toString().trim();
    String phone = phoneEdit.getText().toString().trim();
             // Only one of the two numbers is required, and the name may be empty. In this case
             // the edit dialog stays open so the user can correct it.
             if((mobile==null ||"".equals(mobile)) && (phone==null || "".equals(phone))){
                     Tool.showOkDialog(activity,"联系人的号码不能为空",null);
             }else{
                  // Without a network connection the settings prompt is shown and nothing is sent,
                  // but the edit dialog is still closed below.
                  if(! Data.isNetworkConnected(activity)){
                          Tool.showNetworkSettingsDialog(activity);
                    }else{
                          Tool.showProgressDialog(activity,"正在修改联系人,请稍候...",true);
                          activity.contactName= name;
                          activity.phone =  mobile;
                          activity.phoneExt=phone;
                          // delId must be set before the request, since the handler reads it when
                          // the reply arrives.
                          activity.delId=contactId;
                          activity.dataStore.isRawReply=false;
                          // The user name, contact name and numbers are URL-encoded with the
                          // one-argument URLEncoder.encode, which uses the platform's default
                          // charset.
                          activity.dataStore.startRequest(activity,activity.handler,
                        "/newinface/modifcontact.asp?username=" + URLEncoder.encode(Data.userName) + "&pwd=" +
                        Data.md5Hex("MODIFY_SALT_PLACEHOLDER" + Data.userName + Data.passWord) + "&contactname=" +
                        URLEncoder.encode(name) + "&contactmoblie=" + URLEncoder.encode(mobile) +
                        "&contactphone=" + URLEncoder.encode(phone) + "&ID=" + contactId, 2);
                          // The soft keyboard is hidden once the request is under way.
                          Tool.closeInput(activity);
                    }
                  try{
                  // Any exception from cancelling is swallowed, for example if the dialog is
                  // already gone.
                  activity.editDialog.cancel();
                 }catch(Exception e){}
         }
   }
}
