/*
 * Drives the alphabet index bar beside the contact list, finding the letter under the finger by
 * splitting the bar into slots of fontSize height. Each touch also stores its coordinates on the
 * screen. Press or move shows the letter overlay, switches keywordLayout to its pressed background
 * (chosen by Data.screenHeight of at least 800) and jumps the list to the first contact with that
 * initial. Release hides the overlay and restores the normal background. Returning true claims the
 * whole gesture, so later moves and the release keep arriving here.
 */
package com.valnerio.android;

import android.view.MotionEvent;
import android.view.View;

class IndexTouchListener implements View.OnTouchListener {
   final Newsmscreate screen;

   IndexTouchListener(Newsmscreate newsmscreate) {
      this.screen = newsmscreate;
   }

   public boolean onTouch(View view, MotionEvent event) {
      int width = view.getWidth();
      screen.touchStartX = event.getX();
      screen.touchStartY = event.getY();
      // ACTION_UP hides the overlay; ACTION_DOWN and ACTION_MOVE pick the letter under the finger.
      if(event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
         if(event.getAction() == MotionEvent.ACTION_UP) {
            screen.letterBarPressed = false;
            if(screen.letterOverlay != null) {
               if(screen.letterText != null) {
                  screen.letterText.setBackgroundDrawable(null);
                  screen.letterOverlay.setVisibility(View.GONE);
                  if(screen.letterBar != null) {
                     screen.letterBar.invalidate();
                  }
               }

               if(screen.keywordLayout != null) {
                  if(Data.screenHeight >= 800) {
                     screen.keywordLayout.setBackgroundResource(R.drawable.con_listnew);
                  } else {
                     screen.keywordLayout.setBackgroundResource(R.drawable.contact_list_scroll_normal);
                  }
               }
            }
         }
      } else {
         // Slot index covers Y from index*fontSize up to (index+1)*fontSize, so with fontSize 20 a
         // touch at Y 45 falls in slot 2. X must lie from 0 up to, but not including, width plus
         // 150, and only the first matching slot is handled.
         for(int index = 0; index < screen.letters.length; ++index) {
            if(screen.touchStartX >= 0.0F && !(screen.touchStartX >= width + 150)
                  && screen.touchStartY >= index * screen.fontSize
                  && !(screen.touchStartY >= (index + 1) * screen.fontSize)) {
               screen.letterBarPressed = true;
               if(screen.letterText != null && screen.letterOverlay != null) {
                  if(screen.keywordLayout != null) {
                     if(Data.screenHeight >= 800) {
                        screen.keywordLayout.setBackgroundResource(R.drawable.con_listnew_s);
                     } else {
                        screen.keywordLayout.setBackgroundResource(R.drawable.contact_list_scroll_pressed);
                     }

                     // scrollPosition is set only when keywordLayout exists; without it, the check
                     // below sees the value from an earlier touch.
                     screen.scrollPosition = index;
                     if(screen.letterBar != null) {
                        screen.letterBar.invalidate();
                     }
                  }

                  if(screen.letterText != null) {
                     // Slot 0 is the search entry: it shows a fixed symbol, scrolls the list to
                     // the top and focuses the search box if the list is visible. Any other slot
                     // shows its letter and takes focus from the search box.
                     if(screen.scrollPosition != 0) {
                        screen.letterText.setText(screen.letters[index]);
                        if(screen.searchEdit != null) {
                           screen.searchEdit.clearFocus();
                        }
                     } else {
                        screen.letterText.setText("\u641c");
                        if(screen.contactListView != null) {
                           screen.contactListView.setSelection(0);
                           if(screen.contactListView.isShown() && screen.searchEdit != null) {
                              screen.searchEdit.requestFocus();
                           }
                        }
                     }
                  }

                  if(screen.letterOverlay != null) {
                     screen.letterOverlay.setVisibility(View.VISIBLE);
                  }
               }

               if(screen.contactListView != null && screen.contactListView.isShown()) {
                  // indexOfPinyin gives -1 when no contact has this initial, and the list then
                  // stays put; otherwise the list is moved to that index plus one.
                  screen.letterIndex = screen.indexOfPinyin(screen.letters[index]);
                  if(screen.letterIndex != -1) {
                     try {
                        if(screen.contactListView != null) {
                           screen.contactListView.setSelection(screen.letterIndex + 1);
                        }
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                  }
               }
               break;
            }
         }
      }

      return true;
   }
}
