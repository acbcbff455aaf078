/*
 * Closes the cloud contact screen by finishing its activity when the bound view is clicked.
 */
package com.valnerio.android;

import android.view.View;

/**
  *   关闭联系人界面
  */
class NetlookFinishClickListener implements android.view.View.OnClickListener {

    final  ContactTongbuNetlook activity;
    NetlookFinishClickListener(ContactTongbuNetlook act){
            activity=act;
    }

    public void onClick(View view) {
          activity.finish();
    }
}
