package com.valnerio.android;

import android.view.View;

/**
  *   关闭联系人界面
  */
class FinishClickListener3 implements android.view.View.OnClickListener {

    final  ContactTongbuNetlook activity;
    FinishClickListener3(ContactTongbuNetlook act){
            activity=act;
    }

    public void onClick(View view) {
          activity.finish();
    }
}
