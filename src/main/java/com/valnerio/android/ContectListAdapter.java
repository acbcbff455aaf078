/*
 * Binds contact maps to list rows, reading each HashMap by position through the keys array.
 * keys[0] is a title, keys[1] the name and keys[2] the number. keys[3] and keys[4] are two more
 * text fields, and keys[5] is an optional list of Integer character positions. A row with an empty
 * name becomes a section header that shows only the title and cannot be clicked. When the activity
 * holds search text, the matching part of the name or number is coloured. Filtering uses one
 * ContectListFilter, created on first request and holding this adapter.
 */
package com.valnerio.android;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class ContectListAdapter extends BaseAdapter implements Filterable {
   final Contect activity;
   ArrayList items;
   public String[] keys;
   private Context context;
   private int layoutRes;
   private int[] viewIds;
   private LayoutInflater inflater;
   private ContectListFilter filter;
   /**
    * The holder is reassigned on every getView call to the tag of the row being bound, so it holds
    * no per-row state.
    */
   private ContectViewHolder holder;

   public ContectListAdapter(Contect activity, Context context, ArrayList items, int layout, String[] keys, int[] resId) {
      this.activity = activity;
      this.context = context;
      this.items = items;
      this.layoutRes = layout;
      this.keys = keys;
      this.viewIds = resId;
   }

   public int getCount() {
      return this.items.size();
   }

   public Filter getFilter() {
      if(this.filter == null) {
         this.filter = new ContectListFilter(this);
      }

      return this.filter;
   }

   public Object getItem(int position) {
      return this.items.get(position);
   }

   /**
    * Ids are positions, so the id a click listener receives equals the row index.
    */
   public long getItemId(int position) {
      return position;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      View v = convertView;
      // A new row is inflated, and its five text views are looked up once and stored in the view
      // tag; a recycled row reuses that holder. viewIds must be ordered date, name, number, type,
      // detail.
      if(convertView == null) {
         this.inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         v = this.inflater.inflate(this.layoutRes, null, false);
         this.holder = new ContectViewHolder(this);
         this.holder.dateText = (TextView)v.findViewById(this.viewIds[0]);
         this.holder.nameText = (TextView)v.findViewById(this.viewIds[1]);
         this.holder.numberText = (TextView)v.findViewById(this.viewIds[2]);
         this.holder.typeText = (TextView)v.findViewById(this.viewIds[3]);
         this.holder.detailText = (TextView)v.findViewById(this.viewIds[4]);
         v.setTag(this.holder);
      } else {
         this.holder = (ContectViewHolder)convertView.getTag();
      }

      // Clears any background left on a recycled row.
      v.setBackgroundResource(0);

      try {
         // A key missing from a map makes toString throw. The outer catch then returns the row
         // still showing whatever it showed before.
         String title = ((HashMap)this.items.get(position)).get(this.keys[0]).toString();
         String name = ((HashMap)this.items.get(position)).get(this.keys[1]).toString();
         String number = ((HashMap)this.items.get(position)).get(this.keys[2]).toString();
         TextView letterText;
         if(name != null && !name.equals("")) {
            letterText = (TextView)v.findViewById(R.id.letter_tv_phone);
            letterText.setVisibility(View.GONE);
            View phoneLayout = v.findViewById(R.id.letter_layout_phone);
            phoneLayout.setVisibility(View.VISIBLE);
            this.holder.dateText.setText(((HashMap)this.items.get(position)).get(this.keys[0]).toString());
            // With no search text, only the name shows and the number is hidden. With search text
            // but an empty number, the name and number views keep whatever the recycled row
            // showed.
            if(this.activity.searchText == null || this.activity.searchText.equals("")) {
               this.holder.nameText.setText(name);
               this.holder.numberText.setText(number);
               this.holder.numberText.setVisibility(View.GONE);
            } else if(number != null && !number.equals("")) {
               // Highlight the part of the name or number that matches the search text
               int nameIndex = name.toLowerCase().indexOf(this.activity.searchText.toLowerCase());
               int numberIndex = number.indexOf(this.activity.searchText);
               // The name is matched ignoring case, lowercase first and then uppercase, and a name
               // match wins over a number match. Number matching is exact.
               if(nameIndex == -1) {
                  nameIndex = name.toUpperCase().indexOf(this.activity.searchText.toUpperCase());
               }

               if(nameIndex > -1) {
                  SpannableStringBuilder tempIte = new SpannableStringBuilder(name);
                  ForegroundColorSpan tempNumIte = new ForegroundColorSpan(this.activity.getResources().getColor(R.color.pipeiPhone));
                  // For name "Anna" and search "nn" the span covers indices 1 to 3.
                  tempIte.setSpan(tempNumIte, nameIndex, this.activity.searchText.length() + nameIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                  this.holder.nameText.setText(tempIte);
                  this.holder.numberText.setText(number);
               } else if(numberIndex > -1) {
                  SpannableStringBuilder tempIte2 = new SpannableStringBuilder(number);
                  ForegroundColorSpan tempNumIte2 = new ForegroundColorSpan(this.activity.getResources().getColor(R.color.pipeiPhone));
                  // With number "13800" and search "80", numberIndex is 2 and the span runs from 2
                  // to 4.
                  tempIte2.setSpan(tempNumIte2, numberIndex, this.activity.searchText.length() + numberIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                  this.holder.numberText.setText(tempIte2);
                  this.holder.numberText.setVisibility(View.VISIBLE);
                  this.holder.nameText.setText(name);
               } else {
                  try {
                     // When neither the name nor the number contains the search text, each Integer
                     // in the keys[5] list colours one character of the name. For "Anna" with [0,
                     // 2], that colours "A" and the first "n". Without a filter result, the plain
                     // name shows and the number is hidden.
                     if(this.filter != null && this.filter.filteredList != null) {
                        ArrayList tempList = (ArrayList)((HashMap)this.items.get(position)).get(this.keys[5]);
                        SpannableStringBuilder ssb = new SpannableStringBuilder(name);
                        if(tempList != null) {
                           Iterator iterator = tempList.iterator();

                           while(iterator.hasNext()) {
                              Integer location = (Integer)iterator.next();
                              ssb.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.pipeiPhone)), location.intValue(), location.intValue() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                           }
                        }

                        this.holder.nameText.setText(ssb);
                        this.holder.numberText.setText(number);
                        this.holder.numberText.setVisibility(View.VISIBLE);
                     } else {
                        this.holder.numberText.setText(number);
                        this.holder.numberText.setVisibility(View.GONE);
                        this.holder.nameText.setText(name);
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            }

            this.holder.typeText.setText(((HashMap)this.items.get(position)).get(this.keys[3]).toString());
            this.holder.detailText.setText(((HashMap)this.items.get(position)).get(this.keys[4]).toString());
            this.holder.nameText.setFocusable(false);
            this.holder.numberText.setFocusable(false);
            this.holder.typeText.setFocusable(false);
            this.holder.dateText.setFocusable(false);
            this.holder.detailText.setFocusable(false);
         } else {
            letterText = (TextView)v.findViewById(R.id.letter_tv_phone);
            letterText.setVisibility(View.VISIBLE);
            View phoneLayout = v.findViewById(R.id.letter_layout_phone);
            phoneLayout.setVisibility(View.GONE);
            letterText.setText(title);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return v;
   }

   public boolean isEnabled(int position) {
      String number = "";

      try {
         // A row is clickable only when its trimmed name is non-empty. A missing key or a bad
         // position throws, is caught, and leaves the row disabled.
         number = ((HashMap)this.items.get(position)).get(this.keys[1]).toString().trim();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return !number.equals("");
   }
}
