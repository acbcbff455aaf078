/*
 * On a result of 1, starts a callback call to CallingNewUI.callbackNumber, labelled with the
 * contact name mapped from that number. Other results do nothing.
 */
package com.valnerio.android;

import com.valnerio.callback.Callback;

class SendBackOfferCallback implements Callback {
   final ContectHandler handler;

   SendBackOfferCallback(ContectHandler handler) {
      this.handler = handler;
   }

   public void onResult(int result, Object data) {
      if(1 == result) {
         this.handler.activity.startCallback(Data.mapContactName(CallingNewUI.callbackNumber), CallingNewUI.callbackNumber);
      }

   }
}
