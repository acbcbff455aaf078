/*
 * Filters contact rows for the search box by number substring and by pinyin key match, ranking
 * pinyin matches into tiers. The first run copies the adapter's items as the full source. Each run
 * drops the previous filteredList and rebuilds it from NewDial.parsePinyin, and
 * ContactSearchAdapter checks that list before colouring matched name characters. publishResults
 * installs the ranked list as the adapter's items.
 */
package com.valnerio.android;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Map;

class ContactSearchFilter extends Filter
{
	private ArrayList sourceList;
	/**
	 * Parsed form of the last query; it stays null after an empty query or before any run, which
	 * makes the adapter skip name highlighting.
	 */
	public ArrayList filteredList = null;
	final ContactSearchAdapter adapter;

	ContactSearchFilter(ContactSearchAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}

	protected Filter.FilterResults performFiltering(CharSequence constraint)
	{
		
		if (this.filteredList != null)
			this.filteredList.clear();
		this.filteredList = null;
		
		Filter.FilterResults results = new Filter.FilterResults();
		
		if (this.sourceList == null)
			this.sourceList = new ArrayList(adapter.items);
		if ((constraint == null) || (constraint.length() == 0))
		{
			
			// An empty query returns the whole list again.
			results.values = this.sourceList;
			results.count = this.sourceList.size();
		}else{
			String query = constraint.toString();
			if (query != null){
				// When parsePinyin gives null, only rows matched by number are kept.
				this.filteredList = NewDial.parsePinyin(query);
				int i = sourceList.size();
				ArrayList matches = new ArrayList(i);//搜索的返回数据
				
				// Tier boundaries that count pinyin matches: num ends tier 0, name ends tier 1,
				// phone ends tier 2, extra ends tier 3, and tier 4 rows go at extra. Example: a
				// tier 1 row A, then a tier 0 row B, then a tier 2 row C give [A], then [B, A],
				// then [B, A, C].
				int num = 0;
				int name = 0;
				int phone = 0;
				int extra = 0;
				for (int j = 0; j < i; ++j){
					Map row = (Map)sourceList.get(j);
					if (row != null){
						String number = row.get(this.adapter.keys[1]).toString();
						number = number.toLowerCase();
						
						//取号码
						if (number.indexOf(query.toLowerCase()) > -1){
							matches.add(row);
						}else{
		                    if (this.filteredList != null) {
		                        String pinyin = row.get(adapter.keys[2]).toString();
		                        Object[] match = NewDial.matchKeys(pinyin, this.filteredList);
		                        if (match != null){
		                            ArrayList indices = null;
		                            try {
			                            indices = (ArrayList)match[1];
		                            } catch (Exception e) {
                                        e.printStackTrace();
	                                }
		
		                            // The matched indices are written into the row map itself,
		                            // where the adapter later reads them for colouring; if the
		                            // cast fails, null is stored.
		                            row.put(NewDial.contactKeys[3], indices);
		                            // Each row is inserted at the start of its tier, so within a
		                            // tier later rows come first.
		                            if (match[0].equals(0)) {
		                                matches.add(0, row);
		                                ++num;
		                                ++name;
		                                ++phone;
		                                ++extra;
		                            } else if (match[0].equals(1)) {
		                                matches.add(num, row);
		                                ++name;
		                                ++phone;
		                                ++extra;
		                            } else if (match[0].equals(2)) {
		                                matches.add(name, row);
		                                ++phone;
		                                ++extra;
		                            } else if (match[0].equals(3)) {
		                                matches.add(phone, row);
		                                ++extra;
		                            } else {
		                                matches.add(extra, row);
		                            }
		                        }
		                    }
		                }
					}
				}
				results.values = matches;
				results.count = matches.size();
			}
		}
		return results;
	}

	@SuppressWarnings("unchecked")
	protected void publishResults(CharSequence constraint, Filter.FilterResults results)
	{
		ArrayList items = (ArrayList)results.values;
		if (items != null)
			adapter.items = items;
		// Only a non-empty result is logged and reported as a change; otherwise the list is
		// invalidated.
		if (results.count > 0){
			Tool.logError("====results.count=="+results.count);
			adapter.notifyDataSetChanged();
		}else{
			adapter.notifyDataSetInvalidated();
		}
	}
}
