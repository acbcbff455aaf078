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

	protected Filter.FilterResults performFiltering(CharSequence paramCharSequence){
		Filter.FilterResults filterResults = new Filter.FilterResults();
		// The snapshot is taken on the first filter and reused afterward.
		if (this.originalItems == null)
			this.originalItems = new ArrayList(adapter.items);
		// An empty query restores the full snapshot.
		if ((paramCharSequence == null) || (paramCharSequence.length() == 0)){
			ArrayList localArrayList1 = this.originalItems;
			filterResults.values = localArrayList1;
			filterResults.count = localArrayList1.size();
		}else{
			String str2 = paramCharSequence.toString();
			if ((str2 != null) && (!str2.equals(""))){
				ArrayList localArrayList2 = this.originalItems;
				int i = localArrayList2.size();
				ArrayList localArrayList3 = new ArrayList(i);
				for (int j = 0; j < i; ++j){
					Map localHashMap = (Map)localArrayList2.get(j);
					if (localHashMap != null){
						// Keeps rows whose ItemcallType equals callTypeFilter, or every row when
						// the filter is "0".
						if (adapter.dial.callTypeFilter.equals(localHashMap.get("ItemcallType").toString())){
							//筛选后的结果显示
							localArrayList3.add(localHashMap);
						}else if ("0".equals(adapter.dial.callTypeFilter)){
							localArrayList3.add(localHashMap);
						}
					}
				}
				filterResults.values = localArrayList3;
				filterResults.count = localArrayList3.size();
			}
		}
		return filterResults;
  }

	@SuppressWarnings("unchecked")
	protected void publishResults(CharSequence paramCharSequence, Filter.FilterResults paramFilterResults)
	{
		ArrayList localArrayList = (ArrayList)paramFilterResults.values;
		if (localArrayList != null)
			adapter.items = localArrayList;
		if (paramFilterResults.count > 0)
			adapter.notifyDataSetChanged();
		else
			adapter.notifyDataSetInvalidated();
	}
}
