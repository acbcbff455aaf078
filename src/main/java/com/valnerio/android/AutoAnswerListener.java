/*
 * Records the auto-answer choice from a radio group in the shared Tool.callBackType, which
 * SaveSettingsClickListener later copies into preferences.
 */
package com.valnerio.android;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class AutoAnswerListener implements RadioGroup.OnCheckedChangeListener {
   private final RadioButton autoAnswerOffButton;
   private final RadioButton autoAnswerOnButton;

   AutoAnswerListener(RadioButton autoAnswerOffButton, RadioButton autoAnswerOnButton) {
      this.autoAnswerOffButton = autoAnswerOffButton;
      this.autoAnswerOnButton = autoAnswerOnButton;
   }

   @Override
   public void onCheckedChanged(RadioGroup group, int checkedId) {
      // The off button sets 0 and the on button sets 1; any other id, such as -1 when the group is
      // cleared, leaves the value unchanged.
      if(checkedId == this.autoAnswerOffButton.getId()) {
         Tool.callBackType = 0;
      } else if(checkedId == this.autoAnswerOnButton.getId()) {
         Tool.callBackType = 1;
      }

   }
}
