package com.valnerio.android;

import com.valnerio.callback.Callback;

/**
  *    选择号码后拨号
  */
 class ItemSelectCallback  implements Callback{

     final ContactTongbuNetlook activity;
     private final String[] items;
     private final String title;
     private final String type;
     private final  int  mode;

     ItemSelectCallback(ContactTongbuNetlook act,String[] itemArray,String name,String t,int m){
            activity=act;
            items=itemArray;
            title=name;
            type=t;
            mode=m;
     }

    @Override
    public void onResult(int p1, Object p2) {
            activity.pendingNumber = Data.stripCountryCode(items[p1].toString());
            activity.dialNumber(title, activity.pendingNumber, type,mode);
    }
 }
