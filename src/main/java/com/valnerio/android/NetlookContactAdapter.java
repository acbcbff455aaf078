/*
 * Supplies rows for the cloud contact list. Each item in data is a HashMap read through keys, and
 * an item whose keys[0] value is empty is drawn as a group letter header instead of a contact.
 * Contact rows fill six TextViews found through viewIds and cached in a NetlookViewHolder stored
 * as the view's tag. While the activity's searchText is set, the first match in the name or phone
 * is colored. getFilter hands out a ContactFilter, which replaces data and writes searchText.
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

/**
  * 所有联系人列表 适配器
  */

public class NetlookContactAdapter extends BaseAdapter implements Filterable {

    private Context context;
    /**
     * Map keys in the order of the six row views: keys[0] feeds nameView and keys[5] remarkView.
     * keys[0] is empty for header rows, and keys[4] also holds a header's letter. viewIds lists
     * the view IDs in the same order.
     */
    public String[] keys;
    private int layoutId;
    private int[] viewIds;
    private LayoutInflater inflater;
    private ContactFilter filter;
    /**
     * Current rows. It is package-visible because ContactFilter swaps filtered results in here.
     */
    ArrayList data;
    /**
     * Holder of the row being bound; it is reassigned on every getView call.
     */
    private NetlookViewHolder holder ;
    final ContactTongbuNetlook activity;

    public NetlookContactAdapter(ContactTongbuNetlook act,Context ctx, ArrayList data, int layoutId, String[] keys, int[] vIds) {
        activity=act;
        this.context = ctx;
        this.data = data;
        this.layoutId = layoutId;
        this.keys = keys;
        this.viewIds = vIds;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        // The row position doubles as the item ID.
        return position;
    }

    public View getView(int position, View convertView,ViewGroup parent) {
        // A row is inflated and its six views looked up only when no recycled view is passed;
        // otherwise the cached holder comes back from the tag.
        if(convertView==null){
             inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             convertView = inflater.inflate(layoutId, null,false);
             holder = new NetlookViewHolder(activity);
             holder.nameView = (TextView) convertView.findViewById(viewIds[0]);
             holder.phoneView = (TextView) convertView.findViewById(viewIds[1]);
             holder.companyView = (TextView) convertView.findViewById(viewIds[2]);
             holder.emailView = (TextView) convertView.findViewById(viewIds[3]);
             holder.addressView = (TextView) convertView.findViewById(viewIds[4]);
             holder.remarkView = (TextView) convertView.findViewById(viewIds[5]);
             convertView.setTag(holder);
        }else{
          holder = (NetlookViewHolder) convertView.getTag();
        }
        // The background is cleared on every bind, so a recycled view does not carry over an
        // earlier background.
        convertView.setBackgroundResource(0);
        String names = ((HashMap) data.get(position)).get(keys[0]).toString();
        // A non-empty keys[0] value marks a contact row; an empty one marks a group header.
        if(names !=null && !names.equals("")){
              // A recycled view may have been either kind of row, so both visibilities are set on
              // every bind.
              convertView.findViewById(R.id.letter_tv_invite).setVisibility(View.GONE);
              convertView.findViewById(R.id.letter_layout_invite).setVisibility(View.VISIBLE);
              String phones=((HashMap) data.get(position)).get(keys[1]).toString();
              // 非查询/搜索
              if(activity.searchText==null || activity.searchText.equals("")){
                   holder.nameView.setText(names);
                   holder.phoneView.setText(phones);
                   holder.companyView.setText(((HashMap) data.get(position)).get(keys[2]).toString());
                   holder.emailView.setText(((HashMap) data.get(position)).get(keys[3]).toString());
                   String adds=((HashMap) data.get(position)).get(keys[4]).toString();
                   holder.addressView.setText(adds);
                   holder.remarkView.setText(((HashMap) data.get(position)).get(keys[5]).toString());
              }else{
                     // The name is searched without regard to case and the phone exactly. Example:
                     // searchText "li" in the name "Li Wei" gives idx 0 and colors characters 0 to
                     // 2.
                     int idx = names.toLowerCase().indexOf(activity.searchText.toLowerCase());
                     int idx1 = phones.indexOf(activity.searchText);
                     if(idx==-1){
                         idx = names.toUpperCase().indexOf(activity.searchText.toUpperCase());
                     }
                     // A name match takes precedence over a phone match. Only the first occurrence
                     // is colored, and the span is as long as the query.
                     if(idx>-1){
                           SpannableStringBuilder style=new SpannableStringBuilder(names);
                           style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.pipeiPhone)),idx,idx+ activity.searchText.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                           holder.nameView.setText(style);
                           holder.phoneView.setText(phones);
                     }else if(idx1>-1){
                           SpannableStringBuilder style1=new SpannableStringBuilder(phones);
                           style1.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.pipeiPhone)),idx1,idx1+activity.searchText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                           holder.phoneView.setText(style1);
                           holder.phoneView.setVisibility(View.VISIBLE);
                           holder.nameView.setText(names);
                     }else{
                        try{
                              holder.nameView.setText(names);
                              holder.phoneView.setText(phones);
                              holder.companyView.setText(((HashMap) data.get(position)).get(keys[2]).toString());
                              holder.emailView.setText(((HashMap) data.get(position)).get(keys[3]).toString());
                              String adds=((HashMap) data.get(position)).get(keys[4]).toString();
                              holder.addressView.setText(adds);
                              holder.remarkView.setText(((HashMap) data.get(position)).get(keys[5]).toString());
                        }catch(Exception e){}
                     }
                     // These four fields are set again after every search branch, so company,
                     // email, address and remark are filled even when the name or phone was
                     // highlighted.
                     holder.companyView.setText(((HashMap) data.get(position)).get(keys[2]).toString());
                     holder.emailView.setText(((HashMap) data.get(position)).get(keys[3]).toString());
                     holder.addressView.setText(((HashMap) data.get(position)).get(keys[4]).toString());
                     holder.remarkView.setText(((HashMap) data.get(position)).get(keys[5]).toString());
            }
            // The child views are kept non-focusable so they do not take focus from the list row
            // and its item click handling.
            holder.nameView.setFocusable(false);
            holder.phoneView.setFocusable(false);
            holder.companyView.setFocusable(false);
            holder.emailView.setFocusable(false);
            holder.addressView.setFocusable(false);
            holder.remarkView.setFocusable(false);
       }else{
            // 显示分组字母标志
            convertView.findViewById(R.id.letter_tv_invite).setVisibility(View.VISIBLE);
            // Header rows show only the letter stored under keys[4], which must be a String for
            // this cast.
            convertView.findViewById(R.id.letter_layout_invite).setVisibility(View.GONE);
            ((TextView) convertView.findViewById(R.id.letter_tv_invite)).setText((String) ((HashMap) data.get(position)).get(keys[4]));
       }
            return convertView;
    }

    /**
     * A single filter is created on first use and reused, so its snapshot of the full list
     * survives across queries.
     */
    public Filter getFilter() {
        if (filter == null){
            filter = new ContactFilter(this);
         }
            return filter;
    }

    /**
     * Header rows (empty keys[0]) report as disabled and cannot be clicked. The value must be
     * non-null for equals.
     */
    public boolean isEnabled(int position) {
           // 分组标志不进行操作 ("")
         return !((HashMap) data.get(position)).get(keys[0]).equals("");
    }
}
