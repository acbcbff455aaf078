/*
 * Does the same toggle for the Contect screen: it flips menuAdapter.toggleState and refreshes the
 * list, and ignores the click when no menu adapter exists yet.
 */
package com.valnerio.android;

import android.view.View;

/**
  *   切换菜单适配器的状态并刷新
  */

class ToggleContectClickListener  implements  android.view.View.OnClickListener {

     final Contect activity;
    ToggleContectClickListener(Contect act){
         activity=act;
    }

    public void onClick(View view) {
          if(activity.menuAdapter!=null){
                activity.menuAdapter.toggleState=!activity.menuAdapter.toggleState;
                activity.menuAdapter.notifyDataSetChanged();
         }
    }
}
