/*
 * After the user picks one of a contact's numbers, strips the country code from the chosen entry,
 * keeps it as the activity's pendingNumber and dials it with the saved name, ID and mode.
 */
package com.valnerio.android;

import com.valnerio.callback.Callback;

/**
  *    选择号码后拨号
  */
 class ItemSelectCallback  implements Callback{

     final ContactTongbuNetlook activity;
     private final String[] items;
     private final String name;
     private final String netId;
     private final  int  mode;

     ItemSelectCallback(ContactTongbuNetlook act,String[] itemArray,String name,String netId,int m){
            activity=act;
            items=itemArray;
            this.name=name;
            this.netId=netId;
            mode=m;
     }

    @Override
    public void onResult(int which, Object data) {
            // which indexes items directly, so it must be a valid position in that array.
            activity.pendingNumber = Data.stripCountryCode(items[which].toString());
            activity.dialNumber(name, activity.pendingNumber, netId,mode);
    }
 }
