/*
 * Filters the contact adapter's list of maps by typed text, matching keys[1] without regard to
 * case, keys[2] as a plain substring, or keys[3] against pinyin keys parsed from the text. The
 * first filtering pass snapshots adapter.items into cachedList, and every later pass works on that
 * snapshot. An empty constraint restores the whole snapshot. Each search also writes the
 * constraint into adapter.activity.searchText. publishResults then swaps the result list into the
 * adapter and refreshes both the adapter and the activity's listAdapter.
 */
package com.valnerio.android;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Map;

class ContectListFilter extends Filter
{
	public ArrayList filteredList;

	final ContectListAdapter adapter;

	/**
	 * Snapshot of the unfiltered items; without it, a second search would filter the list that
	 * publishResults already narrowed.
	 */
	private ArrayList cachedList;

	{
		filteredList = null;
	}

	ContectListFilter(ContectListAdapter contactadapter)
	{
		super();
		adapter = contactadapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint)
	{
		// The old pinyin list is emptied and dropped first, so if parsePinyin throws, filteredList
		// stays null and only direct matches count.
		if (null != filteredList)
			filteredList.clear();

		filteredList = null;

		FilterResults result = new FilterResults();
		if (cachedList == null)
			cachedList = new ArrayList(adapter.items);

		if (constraint == null || constraint.length() == 0)
		{
			adapter.activity.searchText = "";
			ArrayList filterList = cachedList;
			result.values = filterList;
			result.count = filterList.size();
		} else
		{
			adapter.activity.searchText = constraint.toString();
			try
			{
				this.filteredList = NewDial.parsePinyin(adapter.activity.searchText
						.toUpperCase());

			} catch (Exception e)
			{
				e.printStackTrace();
			}
			int count = cachedList.size();
			ArrayList results = new ArrayList(count);
			ArrayList list = null;
			// insertion points for each match rank, so better matches come first
			int matchindex = 0;
			int splitindex = 0;
			int pointindex = 0;
			int nodirectindex = 0;
			for (int i = 0, direct; i < count; i++)
			{
				Map map = (Map) cachedList.get(i);
				if (null == map)
					continue;
				// Entries whose keys[2] value is empty are skipped entirely, even when their name
				// would match.
				if (!"".equals(map.get(adapter.keys[2]).toString()))
				{

					// keys[1] is tried in lower case and then in upper case; either hit counts as
					// a direct match.
					direct = (map.get(adapter.keys[1]).toString().toLowerCase()
							.indexOf(adapter.activity.searchText.toLowerCase()));
					if (direct == -1)
					{
						direct = (map.get(adapter.keys[1]).toString()
                              .toUpperCase().indexOf(
                      adapter.activity.searchText.toUpperCase()));
					}
					// keys[2] is matched case-sensitively against the raw search text.
					int direct2 = (map.get(adapter.keys[2]).toString()
                            .indexOf(adapter.activity.searchText));
					// Direct hits are appended without moving any insertion point, and each ranked
					// entry is inserted at an index no larger than the count of ranked entries, so
					// pinyin-ranked entries end up ahead of direct hits.
					if (direct > -1)
					{
						results.add(map);
					} else if (direct2 > -1)
					{
						results.add(map);
					} else if (null != filteredList)
					{
						Object[] objs = null;
						// matchKeys returns a rank in objs[0] and a list in objs[1], which is
						// stored on the map under keys[5]; a null result drops the entry.
						objs = NewDial.matchKeys(map.get(adapter.keys[3])
								.toString(), filteredList);
						if (null != objs)
						{
							try
							{
								list = (ArrayList) objs[1];
							} catch (Exception e)
							{
								e.printStackTrace();
							}

							// If the cast fails, list still holds the value from an earlier entry,
							// because it is declared outside the loop.
							map.put(adapter.keys[5], list);
							// Each rank is inserted at its own boundary, and the boundaries after
							// it are shifted. Example: rank 0 goes to 0 (all indexes become 1),
							// then rank 2 goes to 1 (nodirect and point become 2), then rank 1
							// goes to 1, giving the order rank 0, rank 1, rank 2.
							if (objs[0].equals(0))
							{
								results.add(0, map);
								matchindex++;
								splitindex++;
								nodirectindex++;
								pointindex++;
							} else if (objs[0].equals(1))
							{
								results.add(matchindex, map);
								splitindex++;
								nodirectindex++;
								pointindex++;
							} else if (objs[0].equals(2))
							{
								results.add(splitindex, map);
								nodirectindex++;
								pointindex++;
							} else if (objs[0].equals(3))
							{
								results.add(pointindex, map);
								nodirectindex++;
							} else
								results.add(nodirectindex, map);
						}
					}

				}
			}

			result.values = results;
			result.count = results.size();
		}
		return result;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void publishResults(CharSequence constraint, FilterResults results)
	{
		// adapter.items is replaced only when values are present; the cached snapshot is left as
		// it is.
		if (results.values != null)
		{
			adapter.items = (ArrayList) results.values;
			if (null != this.adapter.activity.listAdapter)
				this.adapter.activity.listAdapter.notifyDataSetChanged();
		}
		// A result with zero items invalidates the adapter instead of just signalling a change.
		if (results.count > 0)
			adapter.notifyDataSetChanged();
		else
			adapter.notifyDataSetInvalidated();
	}
}
