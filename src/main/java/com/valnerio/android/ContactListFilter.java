/*
 * Search filter for ContactListAdapter. On its first run it copies the adapter's full list, and
 * every later query is matched against that copy rather than the rows already filtered, so
 * widening a query brings rows back. publishResults swaps the adapter's items and triggers a
 * redraw.
 */
package com.valnerio.android;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Map;

class ContactListFilter extends Filter
{
	private ArrayList originalItems;
	final ContactListAdapter adapter;
	
	ContactListFilter(ContactListAdapter contactAdapter)
	{
		this.adapter = contactAdapter;
	}
	
	//过滤函数
	@SuppressWarnings("unchecked")
	@Override
	protected FilterResults performFiltering(CharSequence constraint) //constraint 过滤对象
	{
		FilterResults results = new FilterResults();
		
		//对originalItems 赋值，存全部数据副本
		if (originalItems == null)
		{
			// The copy is made once and reused by every later call.
			originalItems = new ArrayList(adapter.items);
		}
		
		if (constraint != null && constraint.length() != 0)
		{
			String filterString = constraint.toString();
			ArrayList list = originalItems;
			int count = list.size();
			ArrayList filteredItems = new ArrayList(count);
			
			for (int i = 0; i < count; i++)
			{
				Map filterableString = (Map) list.get(i);
				if (filterableString != null)
				{
					// A row is kept if the query appears in its number (case-insensitive), its
					// name, or its pinyin tag; the name and tag tests are case-sensitive. The
					// else-if chain adds a row only once even when several fields match. For
					// example, the query "138" keeps every row whose number contains 138.
					if (filterableString.get(adapter.keys[1]).toString().toLowerCase().indexOf(filterString.toLowerCase()) > -1)
					{
						filteredItems.add(filterableString);
					}// 号码最高优先级判断
					else if (filterableString.get(adapter.keys[0]).toString().indexOf(filterString) > -1)
					{
						filteredItems.add(filterableString);
					}// 姓名次优先级判断
					else if (filterableString.get(adapter.keys[2]).toString().indexOf(filterString) > -1)
					{
						filteredItems.add(filterableString);
					}// 首字母再次
				}
			}
			
			results.values = filteredItems;
			results.count = filteredItems.size();
			return results;
		}
		
		// 无过滤条件时返回全部数据
		ArrayList list = originalItems;
		results.values = list;
		results.count = list.size();
		return results;
	}
	
	//返回查询到的结果
	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results)
	{
		if (results.values != null)
		{
			adapter.items = (ArrayList) results.values;
			adapter.chatUi.contactAdapter.notifyDataSetChanged();
		}
		
		// An empty result invalidates the list instead of only notifying a change.
		if (results.count > 0)
		{
			adapter.notifyDataSetChanged();
		}
		else
		{
			adapter.notifyDataSetInvalidated(); // notifyDataSetInvalidated()，它会通知所有依赖于当前数据集的view，当前数据集不可用，所以这些view一般会失效，不显示。
		}
	}
}
