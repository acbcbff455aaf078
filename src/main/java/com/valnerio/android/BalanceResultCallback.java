/*
 * Reacts to a dialog result by opening the Charge screen, but only when the result is 1 and the
 * shared reply text Data.resultMsg is non-null and contains "余额".
 */
package com.valnerio.android;

import com.valnerio.callback.Callback;

/**
  *  余额不足，提示充值
  */
class BalanceResultCallback implements  Callback {

   final Contect activity;
   BalanceResultCallback(Contect act){
       activity=act;
   }

    @Override
    public void onResult(int which, Object data) {
        if(which==1){
            if(Data.resultMsg!=null && Data.resultMsg.indexOf("余额")>-1){
                Tool.launchActivity(activity,Charge.class);
            }
       }
    }
}
