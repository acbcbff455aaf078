/*
 * Turns touches on the alphabet index bar into list jumps. On down or move it finds the letter row
 * under the finger from the touch y and the per-letter height. It then highlights the bar, shows
 * the letter overlay and scrolls the list to that letter's section. Any other action hides the
 * overlay and restores the bar. The touch position, touch flag and chosen index are stored on the
 * activity, where the index view reads them when it redraws.
 */
package com.valnerio.android;

import android.view.MotionEvent;
import android.view.View;

class ContectIndexTouchListener implements View.OnTouchListener {
   final Contect activity;

   ContectIndexTouchListener(Contect activity) {
      this.activity = activity;
   }

   public boolean onTouch(View v, MotionEvent event) {
      int border = v.getWidth();
      this.activity.x = event.getX();
      this.activity.y = event.getY();
      // Down and move both pick a letter, so dragging keeps updating it; any other action
      // ends the touch.
      if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
         // Find the index letter under the finger and jump the list to it
         for(int i = 0; i < this.activity.letters.length; ++i) {
            // With letterHeight 20 and y 45, the match is i = 2, since 40 <= 45 < 60. x may run up
            // to 150 pixels past the bar's width and still count. A y below the last row matches
            // no letter, so nothing changes.
            if(this.activity.x >= 0.0F && this.activity.x < (float)(border + 150) && this.activity.y >= this.activity.letterHeight * (float)i && this.activity.y < this.activity.letterHeight * (float)(i + 1)) {
               this.activity.indexTouched = true;
               if(this.activity.letterOverlay != null && this.activity.letterOverlayBg != null) {
                  if(this.activity.indexBar != null) {
                     if(Data.screenHeight >= 800) {
                        this.activity.indexBar.setBackgroundResource(R.drawable.con_listnew_s);
                     } else {
                        this.activity.indexBar.setBackgroundResource(R.drawable.contact_list_scroll_pressed);
                     }

                     this.activity.selectedLetterIndex = i;
                     if(this.activity.letterIndexView != null) {
                        this.activity.letterIndexView.invalidate();
                     }
                  }

                  if(this.activity.letterOverlay != null) {
                     // selectedLetterIndex is only updated when indexBar exists, so without a bar
                     // the previous index decides this branch. Index 0 shows the search marker,
                     // focuses the search box and scrolls to the top.
                     if(this.activity.selectedLetterIndex != 0) {
                        this.activity.letterOverlay.setText(this.activity.letters[i]);
                     } else {
                        this.activity.letterOverlay.setText("搜");
                        if(this.activity.contactListView != null && this.activity.contactListView.isShown()) {
                           if(this.activity.searchEdit != null) {
                              this.activity.searchEdit.requestFocus();
                           }

                           this.activity.contactListView.setSelection(0);
                        }
                     }
                  }

                  try {
                     this.activity.letterOverlay.setVisibility(View.VISIBLE);
                     this.activity.letterOverlayBg.setVisibility(View.VISIBLE);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }

               if(this.activity.contactListView != null && this.activity.contactListView.isShown()) {
                  this.activity.letterPosition = this.activity.findLetterPosition(this.activity.letters[i]);
                  if(this.activity.letterPosition != -1) {
                     try {
                        // findLetterPosition yields -1 when nothing matches, which leaves the list
                        // where it is. Otherwise the list selects the row one past the found
                        // position.
                        this.activity.contactListView.setSelection(this.activity.letterPosition + 1);
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                  }
               }
               break;
            }
         }
      } else {
         // Clearing indexTouched lets the index view draw the idle bar background on its next
         // draw.
         this.activity.indexTouched = false;
         if(this.activity.letterOverlayBg != null) {
            if(this.activity.letterOverlay != null) {
               this.activity.letterOverlay.setVisibility(View.GONE);
               this.activity.letterOverlayBg.setVisibility(View.GONE);
               if(this.activity.letterIndexView != null) {
                  this.activity.letterIndexView.invalidate();
               }
            }

            if(this.activity.indexBar != null) {
               if(Data.screenHeight >= 800) {
                  this.activity.indexBar.setBackgroundResource(R.drawable.con_listnew);
               } else {
                  this.activity.indexBar.setBackgroundResource(R.drawable.contact_list_scroll_normal);
               }
            }
         }
      }

      return true;
   }
}
