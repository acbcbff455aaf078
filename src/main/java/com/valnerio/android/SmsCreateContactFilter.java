/*
 * Filters the contact adapter against typed text on Filter's worker thread and hands the list to
 * the adapter in publishResults on the UI thread. The first run copies the adapter's items into
 * cachedItems, and every later search runs over that copy rather than the narrowed list. Each
 * search writes the text into the screen's searchText and parses it into pinyinIndex, which the
 * adapter reads to choose its highlighting.
 */
package com.valnerio.android;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Map;

//自定义联系人过滤控制
class SmsCreateContactFilter extends Filter{

	SmsCreateContactFilter(SmsCreateContactAdapter adapter) {
		super();
		owner = adapter;
		pinyinIndex = null;
	}

	protected FilterResults performFiltering(CharSequence prefix) {
		if(pinyinIndex != null){
			// The old index is cleared and dropped first, so a failed parse leaves it null and
			// pinyin matching off for this search.
			pinyinIndex.clear();
		}
		pinyinIndex = null;
		FilterResults results = new FilterResults();
		if (cachedItems == null) {
			cachedItems = new ArrayList(owner.items);
		}
		// An empty prefix restores the full snapshot and clears searchText.
		if (prefix == null || prefix.length() == 0) {
			ArrayList list = cachedItems;
			owner.owner.searchText = "";
			results.values = list;
			results.count = list.size();
			return results;
		} else {
			owner.owner.searchText = prefix.toString();
			try{
				pinyinIndex = NewDial.parsePinyin(owner.owner.searchText.toUpperCase());
			}catch(Exception e){
				e.printStackTrace();
			}
			
			ArrayList sourceList = cachedItems;
			int count = sourceList.size();
			ArrayList finalResultList = new ArrayList(count);
			ArrayList searchHighLightList = null;
			int p = 0;
			int pp = 0;
			int ppp = 0;
			int pppp = 0;
			for (int i = 0; i < count; i++) {
				Map item = (Map)sourceList.get(i);
				// Items with an empty fromKeys[1] value never match; a null value there throws out
				// of the filter.
				if(item != null && !"".equals(item.get(owner.fromKeys[1]).toString())){
					int first = -1;
					int firstForNumber = -1;
					if ((owner.owner.searchText != null) && !"".equals(owner.owner.searchText)) {
						first = (item.get(owner.fromKeys[0])).toString().toLowerCase().indexOf(owner.owner.searchText.toLowerCase());
						firstForNumber = (item.get(owner.fromKeys[1])).toString().indexOf(owner.owner.searchText);
					}
					if(first == -1) {
						first = (item.get(owner.fromKeys[0])).toString().toUpperCase().indexOf(owner.owner.searchText.toUpperCase());
					}
					// A name substring match wins over a number match, and both are appended in
					// source order; the pinyin matcher runs only when neither hits.
					if (first > -1) {
						finalResultList.add(item);
					}else if(firstForNumber > -1) {
						finalResultList.add(item);
					}else if(pinyinIndex != null){
						// matchKeys runs on the fromKeys[2] value. re[1] holds the highlight
						// positions, written into the shared item map under fromKeys[4] so the
						// adapter sees them. re[0] picks where the item is inserted.
						Object[] re = NewDial.matchKeys((item.get(owner.fromKeys[2])).toString(), pinyinIndex);//获得高亮显示的信息
						if(re != null){
							try{
								searchHighLightList = (ArrayList)re[1];
							}catch(Exception e){
								e.printStackTrace();
							}
							item.put(owner.fromKeys[4],searchHighLightList);
							// p, pp, ppp and pppp mark the ends of the rank 0, 1, 2 and 3 groups
							// at the front of the list. Pinyin hits therefore sort by rank ahead
							// of all substring hits. For example, ranks 1, 0, 2 arriving in that
							// order end as rank 0, rank 1, rank 2.
							if(re[0].equals(0)){//放入到列表中
								finalResultList.add(0, item);
								p++;
								pp++;
								pppp++;
								ppp++;
							}else if(re[0].equals(1)){
								finalResultList.add(p, item);
								pp++;
								pppp++;
								ppp++;
							}else if(re[0].equals(2)){
								finalResultList.add(pp, item);
								pppp++;
								ppp++;
							}else if(re[0].equals(3)){
								finalResultList.add(ppp, item);
								pppp++;
							}else {
								finalResultList.add(pppp, item);
							}
						}
					}
				}
			}
			results.values = finalResultList;
			results.count = finalResultList.size();
			return results;
		}
	}

	/**
	 * A non-null result replaces the adapter's items and also refreshes the screen's listAdapter;
	 * a count of zero invalidates instead of notifying a change.
	 */
	protected void publishResults(CharSequence charsequence, FilterResults results) {
		ArrayList itemList = (ArrayList)results.values;
		if(itemList != null){
			owner.items = itemList;
			if(owner.owner.listAdapter != null) {
				owner.owner.listAdapter.notifyDataSetChanged();
			}
		}
		if (results.count > 0) {
			owner.notifyDataSetChanged();
			return;
		} else {
			owner.notifyDataSetInvalidated();
			return;
		}
	}

	public ArrayList pinyinIndex = null;
	private ArrayList cachedItems;
	final SmsCreateContactAdapter owner;
}
