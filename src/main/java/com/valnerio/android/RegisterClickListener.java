/*
 * Before opening the Reg screen, copies the trimmed account and password inputs into fields of the
 * Alc activity, where they stay while Reg runs.
 */
package com.valnerio.android;

import android.view.View;

//注册事件
class RegisterClickListener implements android.view.View.OnClickListener {

final  Alc activity ;
   RegisterClickListener(Alc act){
       activity=act;
    }

    public void onClick(View view) {
           activity.userNameText = activity.accountInput.getText().toString().trim();
           activity.passwordText = activity.passwordInput.getText().toString().trim();
           Tool.launchActivity(activity, Reg.class);
    }
}
