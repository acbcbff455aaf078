/*
 * Maps the checked radio button in a dial style group to a Tool.dialMode value from 0 to 3, which
 * SaveSettingsClickListener later stores.
 */
package com.valnerio.android;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class DialStyleListener implements RadioGroup.OnCheckedChangeListener {
   private final RadioButton styleZeroButton;
   private final RadioButton styleThreeButton;
   private final RadioButton styleOneButton;
   private final RadioButton styleTwoButton;

   /**
    * The buttons are taken in the order one, two, zero, three; passing them in another order would
    * store the wrong mode.
    */
   DialStyleListener(RadioButton styleOneButton, RadioButton styleTwoButton, RadioButton styleZeroButton, RadioButton styleThreeButton) {
      this.styleOneButton = styleOneButton;
      this.styleTwoButton = styleTwoButton;
      this.styleZeroButton = styleZeroButton;
      this.styleThreeButton = styleThreeButton;
   }

   @Override
   public void onCheckedChanged(RadioGroup group, int checkedId) {
      // An id that matches none of the four buttons, such as -1 after the group is cleared, leaves
      // dialMode as it was.
      if(checkedId == this.styleOneButton.getId()) {
         Tool.dialMode = 1;
      } else if(checkedId == this.styleTwoButton.getId()) {
         Tool.dialMode = 2;
      } else if(checkedId == this.styleZeroButton.getId()) {
         Tool.dialMode = 0;
      } else if(checkedId == this.styleThreeButton.getId()) {
         Tool.dialMode = 3;
      }

   }
}
