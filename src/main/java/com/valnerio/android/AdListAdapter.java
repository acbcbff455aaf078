/*
 * Binds a list of HashMap rows to a row layout, filling TextViews found by viewIds with values
 * looked up by keys. keys needs at least six entries and viewIds seven, and they do not pair one
 * to one: content uses keys[5] but viewIds[6], because viewIds[5] is the read icon. getView
 * inflates a row once, caches its views in an AdViewHolder stored as the view's tag, then fills
 * them on each call, choosing one of two read icons from the read state. isEnabled makes a row
 * clickable only when its keys[4] entry holds non-blank text.
 */
package com.valnerio.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

class AdListAdapter extends BaseAdapter {
   public String[] keys;
   private ArrayList items;
   private int[] viewIds;
   private LayoutInflater inflater;
   private int layoutRes;
   private Context context;
   /**
    * Holds the row bound most recently; getView reassigns it on every call, so it only describes
    * the row inside that call.
    */
   private AdViewHolder holder;
   final AlcAdCenter adCenter;

   public AdListAdapter(AlcAdCenter adCenter, Context context, ArrayList listItems, int layoutRes, String[] keys, int[] viewIds) {
      this.adCenter = adCenter;
      this.context = context;
      this.items = listItems;
      this.layoutRes = layoutRes;
      this.keys = keys;
      this.viewIds = viewIds;
   }

   @Override
   public int getCount() {
      // items must be non-null whenever the list asks for a count.
      return this.items.size();
   }

   @Override
   public Object getItem(int position) {
      return this.items.get(position);
   }

   @Override
   public long getItemId(int position) {
      // Ids follow positions, so a row's id shifts when earlier rows are removed.
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      // A null convertView means there is no recycled row, so the layout is inflated and all seven
      // views are looked up once; recycled rows reuse the holder saved in their tag.
      if(convertView == null) {
         this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         // No parent is passed, so the inflated root is not attached and its XML layout params are
         // not applied.
         convertView = this.inflater.inflate(this.layoutRes, null, false);
         this.holder = new AdViewHolder(this);
         this.holder.idText = (TextView)convertView.findViewById(this.viewIds[0]);
         this.holder.timeText = (TextView)convertView.findViewById(this.viewIds[1]);
         this.holder.readStateText = (TextView)convertView.findViewById(this.viewIds[2]);
         this.holder.titleText = (TextView)convertView.findViewById(this.viewIds[3]);
         this.holder.urlText = (TextView)convertView.findViewById(this.viewIds[4]);
         this.holder.readIcon = (TextView)convertView.findViewById(this.viewIds[5]);
         this.holder.contentText = (TextView)convertView.findViewById(this.viewIds[6]);
         convertView.setTag(this.holder);
      } else {
         this.holder = (AdViewHolder)convertView.getTag();
      }

      // A missing key or null map value throws here and is only logged, leaving the row with
      // whatever text the recycled views already held.
      try {
         String readState = ((HashMap)this.items.get(position)).get(this.keys[2]).toString();
         // A read state of "0" picks adcenter_read0, and any other value, for example "1", picks
         // adcenter_read1.
         if("0".equals(readState)) {
            this.holder.readIcon.setBackgroundResource(R.drawable.adcenter_read0);
         } else {
            this.holder.readIcon.setBackgroundResource(R.drawable.adcenter_read1);
         }

         this.holder.idText.setText(((HashMap)this.items.get(position)).get(this.keys[0]).toString());
         this.holder.timeText.setText(((HashMap)this.items.get(position)).get(this.keys[1]).toString());
         this.holder.readStateText.setText(readState);
         this.holder.titleText.setText(((HashMap)this.items.get(position)).get(this.keys[3]).toString());
         // Fake bold is set on the shared paint each time, so recycled rows keep a bold title.
         this.holder.titleText.getPaint().setFakeBoldText(true);
         this.holder.urlText.setText(((HashMap)this.items.get(position)).get(this.keys[4]).toString());
         this.holder.contentText.setText(((HashMap)this.items.get(position)).get(this.keys[5]).toString());
         // Clearing focus on these child views keeps them from taking focus from the row, so the
         // list still receives item clicks.
         this.holder.idText.setFocusable(false);
         this.holder.readIcon.setFocusable(false);
         this.holder.readStateText.setFocusable(false);
         this.holder.timeText.setFocusable(false);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return convertView;
   }

   // an item is clickable only when its fifth column is not blank
   @Override
   public boolean isEnabled(int position) {
      // Starts blank so that a null list, a null row or a failed lookup disables the row; for
      // example, a value of "  " trims to "" and returns false.
      String state = "";

      try {
         if(this.items != null && this.items.get(position) != null) {
            state = ((HashMap)this.items.get(position)).get(this.keys[4]).toString().trim();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return !state.equals("");
   }
}
