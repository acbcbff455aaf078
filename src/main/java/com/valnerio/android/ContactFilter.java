/*
 * Filters the contact adapter's rows against a search string and hands the matches back to the
 * adapter. performFiltering works on a snapshot of the adapter's data taken on its first run and
 * records the query in the activity's searchText, which the adapter reads to color matches.
 * publishResults then swaps the result into adapter.data and refreshes both adapters.
 */
package com.valnerio.android;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Map;

// 过滤筛选
    class ContactFilter extends Filter {

        /**
         * Copied from adapter.data on the first filtering call and reused afterwards, so each
         * query matches against that first copy rather than against the previous result.
         */
        private ArrayList originalData=null;
        final NetlookContactAdapter adapter;
        ContactFilter(NetlookContactAdapter adapter1){
                adapter=adapter1;
        }

       protected FilterResults performFiltering(CharSequence cs){
           FilterResults result = new  FilterResults();
           if(originalData==null){
                  originalData = new ArrayList(adapter.data);
           }
          // A null or empty query restores the whole snapshot and clears searchText, which turns
          // off highlighting in the adapter.
          if(cs==null || cs.length() == 0){
             ArrayList list = originalData;
             result.values = list;
             result.count = list.size();
             adapter.activity.searchText="";
          }else{
                adapter.activity.searchText=cs.toString();
                ArrayList filteredData = new ArrayList();
                ArrayList datas = originalData;
                int countr=datas.size();
                for(int i=0;i<countr;i++) {
                    Map datan = (Map) datas.get(i);
                    if(datan !=null){
                             // keys[1] is matched without regard to case, keys[0] and keys[2]
                             // exactly. For example, "ab" matches "ABC" under keys[1] but not
                             // under keys[0]. The else-if chain adds a row once even when several
                             // fields match.
                             if(datan.get(adapter.keys[1]).toString().toLowerCase().indexOf(adapter.activity.searchText.toLowerCase()) > -1){
                                    filteredData.add(datan);
                             }else if(datan.get(adapter.keys[0]).toString().indexOf(adapter.activity.searchText) > -1){
                                    filteredData.add(datan);
                             }else if(datan.get(adapter.keys[2]).toString().indexOf(adapter.activity.searchText) > -1){
                                    filteredData.add(datan);
                             }
                    }
                }
                result.values = filteredData;
                result.count = filteredData.size();
          }
          return result;
     }

      protected void publishResults(CharSequence charSequence, FilterResults results) {
                ArrayList filter= (ArrayList) results.values;
                if (filter != null) {
                    adapter.data=filter;
                    if(adapter.activity.contactAdapter!=null){
                       adapter.activity.contactAdapter.notifyDataSetChanged();
                    }
                }
                // A result with no rows invalidates the adapter instead of reporting a data
                // change.
                if (results.count > 0) {
                      adapter.notifyDataSetChanged();
                } else {
                      adapter.notifyDataSetInvalidated();
                }
      }
}
