/*
 * Flips the menu adapter's toggleState on the cloud contact screen and asks the adapter to redraw.
 * Any exception, such as one from a null menuAdapter, is swallowed.
 */
package com.valnerio.android;

import android.view.View;

/**
  *   切换菜单适配器的状态并刷新
  */
class ToggleClickListener implements android.view.View.OnClickListener {

      final ContactTongbuNetlook activity;
      ToggleClickListener(ContactTongbuNetlook act){
              activity=act;
       }

      public void onClick(View view) {
                  try{
                          activity.menuAdapter.toggleState=!activity.menuAdapter.toggleState;
                          activity.menuAdapter.notifyDataSetChanged();
                  }catch (Exception e){}
     }
  }
