package com.valnerio.android;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Map;

/**
 * Numbers that contain the query come first in source order. Pinyin name matches are placed into
 * ranked buckets ahead of them.
 */
class ContactSearchFilter extends Filter
{
	private ArrayList sourceList;
	public ArrayList filteredList = null;
	final ContactSearchAdapter adapter;

	ContactSearchFilter(ContactSearchAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}

	protected Filter.FilterResults performFiltering(CharSequence constraint)
	{
		
		// Clears the previous parse so a stale pinyin list is never reused for a new query.
		if (this.filteredList != null)
			this.filteredList.clear();
		this.filteredList = null;
		
		Filter.FilterResults localFilterResults = new Filter.FilterResults();
		
		// The snapshot of adapter.items is taken only on the first search and then reused, so
		// later changes to the list are not seen here.
		if (this.sourceList == null)
			this.sourceList = new ArrayList(adapter.items);
		if ((constraint == null) || (constraint.length() == 0))
		{
			
			// An empty query returns the whole list again.
			localFilterResults.values = this.sourceList;
			localFilterResults.count = this.sourceList.size();
		}else{
			String str3 = constraint.toString();
			if (str3 != null){
				String str4 = str3;
				this.filteredList = NewDial.parsePinyin(str4);
				int i = sourceList.size();
				ArrayList localArrayList2 = new ArrayList(i);//搜索的返回数据
				
				int num = 0;
				int name = 0;
				int phone = 0;
				int extra = 0;
				for (int j = 0; j < i; ++j){
					Map localHashMap = (Map)sourceList.get(j);
					if (localHashMap != null){
						// A null number field throws here, because toString is called without a
						// check.
						String str5 = localHashMap.get(this.adapter.keys[1]).toString();
						str5 = str5.toLowerCase();
						
						//取号码
						if (str5.indexOf(str4.toLowerCase()) > -1){
							localArrayList2.add(localHashMap);
						}else{
		                    if (this.filteredList != null) {
		                        String str = localHashMap.get(adapter.keys[2]).toString();
		                        Object[] arrayOfObject = NewDial.matchKeys(str, this.filteredList);
		                        if (arrayOfObject != null){
		                            ArrayList localArrayList4 = null;
		                            try {
			                            localArrayList4 = (ArrayList)arrayOfObject[1];
		                            } catch (Exception localException) {
                                        localException.printStackTrace();
	                                }
		
		                            // Stores the match indices in the shared map, which the
		                            // adapter then uses to colour the name.
		                            localHashMap.put(NewDial.contactKeys[3], localArrayList4);
		                            // num, name, phone and extra are bucket end indices. Rank 0
		                            // inserts at the front and each higher rank after the lower
		                            // ones. For example, ranks 1, 0, 2 give the order 0, 1, 2.
		                            // Each bucket is in reverse arrival order.
		                            if (arrayOfObject[0].equals(0)) {
		                                localArrayList2.add(0, localHashMap);
		                                ++num;
		                                ++name;
		                                ++phone;
		                                ++extra;
		                            } else if (arrayOfObject[0].equals(1)) {
		                                localArrayList2.add(num, localHashMap);
		                                ++name;
		                                ++phone;
		                                ++extra;
		                            } else if (arrayOfObject[0].equals(2)) {
		                                localArrayList2.add(name, localHashMap);
		                                ++phone;
		                                ++extra;
		                            } else if (arrayOfObject[0].equals(3)) {
		                                localArrayList2.add(phone, localHashMap);
		                                ++extra;
		                            } else {
		                                localArrayList2.add(extra, localHashMap);
		                            }
		                        }
		                    }
		                }
					}
				}
				localFilterResults.values = localArrayList2;
				localFilterResults.count = localArrayList2.size();
			}
		}
		return localFilterResults;
	}

	@SuppressWarnings("unchecked")
	protected void publishResults(CharSequence constraint, Filter.FilterResults results)
	{
		// Null values leave items unchanged; a zero count invalidates the list.
		ArrayList localArrayList = (ArrayList)results.values;
		if (localArrayList != null)
			adapter.items = localArrayList;
		if (results.count > 0){
			Tool.logError("====results.count=="+results.count);
			adapter.notifyDataSetChanged();
		}else{
			adapter.notifyDataSetInvalidated();
		}
	}
}
