/*
 * Click handler that cancels the edit dialog held by the ContactTongbuNetlook activity, swallowing
 * any exception, for example when editDialog is still null.
 */
package com.valnerio.android;

import android.view.View;

/**
 *  Dialog 取消,消失
 */

class CancelDialogClickListener implements android.view.View.OnClickListener {

    final ContactTongbuNetlook activity;

    CancelDialogClickListener(ContactTongbuNetlook act){
            activity=act;
    }

   public void onClick(View view) {
                  try{
                      activity.editDialog.cancel();
                   }catch(Exception e){}
   }
}
