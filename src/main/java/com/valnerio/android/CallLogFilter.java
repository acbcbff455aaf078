/*
 * Filters call-log rows by the call type selected in NewDial, not by the constraint text. The
 * first run copies the adapter's items as the full list, every run filters that copy, and
 * publishResults installs the result as the adapter's items.
 */
package com.valnerio.android;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Map;

class CallLogFilter extends Filter
{
	private ArrayList originalItems;
	final CallLogAdapter adapter;

	CallLogFilter(CallLogAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}

	protected Filter.FilterResults performFiltering(CharSequence constraint){
		Filter.FilterResults filterResults = new Filter.FilterResults();
		// The copy is taken on the first run, before any result has replaced adapter.items, so
		// later runs never filter an already filtered list.
		if (this.originalItems == null)
			this.originalItems = new ArrayList(adapter.items);
		// A null or empty constraint restores the full copy; any other constraint only starts the
		// type filtering, and its text is not compared.
		if ((constraint == null) || (constraint.length() == 0)){
			filterResults.values = this.originalItems;
			filterResults.count = this.originalItems.size();
		}else{
			String query = constraint.toString();
			if ((query != null) && (!query.equals(""))){
				ArrayList items = this.originalItems;
				int count = items.size();
				ArrayList matches = new ArrayList(count);
				// Example: with callTypeFilter "3" only rows whose ItemcallType is "3" are kept;
				// with "0" every non-null row is kept.
				for (int i = 0; i < count; ++i){
					Map row = (Map)items.get(i);
					if (row != null){
						// Keeps rows whose ItemcallType equals callTypeFilter, or every row when
						// the filter is "0".
						if (adapter.dial.callTypeFilter.equals(row.get("ItemcallType").toString())){
							//筛选后的结果显示
							matches.add(row);
						}else if ("0".equals(adapter.dial.callTypeFilter)){
							matches.add(row);
						}
					}
				}
				filterResults.values = matches;
				filterResults.count = matches.size();
			}
		}
		return filterResults;
  }

	@SuppressWarnings("unchecked")
	protected void publishResults(CharSequence constraint, Filter.FilterResults results)
	{
		ArrayList filtered = (ArrayList)results.values;
		if (filtered != null)
			adapter.items = filtered;
		// An empty result invalidates the list instead of reporting a change.
		if (results.count > 0)
			adapter.notifyDataSetChanged();
		else
			adapter.notifyDataSetInvalidated();
	}
}
