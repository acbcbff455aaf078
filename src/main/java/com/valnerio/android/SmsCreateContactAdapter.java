/*
 * Backs the compose screen's contact list with a list of HashMaps, each read through six keys in
 * fromKeys and shown in six views named by toViewIds. getView reuses rows through a holder and
 * ticks the checkbox from the status value. It also colours whatever part of the name or number
 * matches the owner's searchText, or, for pinyin matches, the character positions the filter
 * stored in the item. Filtering replaces items, so counts, items and ids refer to the current
 * filtered list. Rows with a blank fromKeys[1] value are disabled.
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
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

//自定义联系人列表adapter
class SmsCreateContactAdapter extends BaseAdapter  implements Filterable{

	public SmsCreateContactAdapter(Newsmscreate parent, Context context2, ArrayList items2, int layoutId2,
			String[] fromKeys2, int[] toViewIds2) {
		owner = parent;
		context = context2;
		items = items2;
		layoutId = layoutId2;
		fromKeys = fromKeys2;
		toViewIds = toViewIds2;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new SmsCreateContactFilter(this);
		}
		return filter;
	}
	
	@Override
	public Object getItem(int itemId) {
		return items.get(itemId);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift whenever filtering reorders items.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// A new row has its six views looked up once and stored as its tag; a recycled row gets
		// them back from the tag. holder is only meaningful during this call.
		if(convertView == null){
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(layoutId, null, false);
			holder = new SmsCreateViewHolder(this);
			holder.titleView = (TextView)view.findViewById(toViewIds[0]);
			holder.subtitleView = (TextView)view.findViewById(toViewIds[1]);
			holder.numberView = (TextView)view.findViewById(toViewIds[2]);
			holder.statusView = (TextView)view.findViewById(toViewIds[3]);
			holder.iconView = (ImageView)view.findViewById(toViewIds[4]);
			holder.tagView = (TextView)view.findViewById(toViewIds[5]);
			
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (SmsCreateViewHolder)view.getTag();
		}
		try{
			Object objTitle = ((HashMap)items.get(position)).get(fromKeys[0]);
			Object objSubtitle = ((HashMap)items.get(position)).get(fromKeys[1]);
			Object objStatus = ((HashMap)items.get(position)).get(fromKeys[3]);
			String titleString = "";
			String subtitleString = "";
			String statusString = "";
			if (objTitle != null) {
				titleString = objTitle.toString();
			}
			if (objSubtitle != null) {
				subtitleString = objSubtitle.toString();
			}
			if (objStatus != null) {
				statusString = objStatus.toString();
			}
			// Status "1" shows a ticked box; any other value, including a missing one, shows it
			// unticked.
			if("1".equals(statusString)){
				holder.iconView.setBackgroundResource(R.drawable.checkbox_checked);
			}else{
				holder.iconView.setBackgroundResource(R.drawable.checkbox_unchecked);
			}

			// Highlighting applies only while a search is active and the subtitle is non-empty;
			// otherwise plain text is set.
			if(owner.searchText != null && !owner.searchText.equals("")){
				if(subtitleString != null && !subtitleString.equals("")){	
					// The title match ignores case, with an upper-case retry, and the span covers
					// searchText's length. For example, title "Anna Lee" with search "lee" gives
					// pos 5 and colours characters 5 to 7.
					int pos = titleString.toLowerCase().indexOf(owner.searchText.toLowerCase());
					if(pos == -1) {
						pos = titleString.toUpperCase().indexOf(owner.searchText.toUpperCase());
					}
					// The subtitle match is case-sensitive and is used only when the title does
					// not match.
					int pos2 = subtitleString.indexOf(owner.searchText);
					
					if(pos > -1){
						SpannableStringBuilder style = new SpannableStringBuilder(titleString);
						style.setSpan(new ForegroundColorSpan(owner.getResources().getColor(R.color.pipeiPhone)),pos,pos+owner.searchText.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						holder.titleView.setText(style);
						holder.subtitleView.setText(subtitleString);
					}else if(pos2 > -1){
						SpannableStringBuilder style = new SpannableStringBuilder(subtitleString);
						style.setSpan(new ForegroundColorSpan(owner.getResources().getColor(R.color.pipeiPhone)),pos2,pos2+owner.searchText.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
						holder.subtitleView.setText(style);  
						holder.titleView.setText(titleString);
					}else{
						try{
							// A non-null pinyinIndex means the last filter run parsed the search;
							// each Integer stored under fromKeys[4] colours a single character.
							if(filter != null && filter.pinyinIndex != null){
								ArrayList pos3List = (ArrayList)((HashMap)items.get(position)).get(fromKeys[4]);
								SpannableStringBuilder style = new SpannableStringBuilder(titleString);
								if(pos3List != null ){
									Iterator iter = pos3List.iterator();
									while(iter != null && iter.hasNext()){
										Integer pos3 = (Integer)iter.next();
										style.setSpan(new ForegroundColorSpan(owner.getResources().getColor(R.color.pipeiPhone)),pos3,pos3+1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
									}
								}
								holder.titleView.setText(style);
								holder.subtitleView.setText(subtitleString);
							}else{
								holder.subtitleView.setText(subtitleString);
								holder.titleView.setText(titleString);
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}else{
					holder.titleView.setText(titleString);
					holder.subtitleView.setText(subtitleString);
				}
			}else{
				holder.titleView.setText(titleString);
				holder.subtitleView.setText(subtitleString);
			}
			
			// fromKeys[2] and fromKeys[5] must be present. A missing one throws, the exception is
			// printed, and a recycled row keeps its old status and tag text.
			holder.numberView.setText(((HashMap)items.get(position)).get(fromKeys[2]).toString());
			holder.statusView.setText(statusString);
			holder.tagView.setText(((HashMap)items.get(position)).get(fromKeys[5]).toString());
		
			// Child views are made non-focusable so that taps reach the list as item clicks.
			holder.titleView.setFocusable(false);
			holder.subtitleView.setFocusable(false);
			holder.numberView.setFocusable(false);
			holder.statusView.setFocusable(false);
			holder.iconView.setFocusable(false);
			holder.tagView.setFocusable(false);
		}catch(Exception e){
			e.printStackTrace();
		}
		return view;
	}

	private int layoutId;
	private Context context;
	public String[] fromKeys;
	private LayoutInflater inflater;
	private SmsCreateViewHolder holder;
	private SmsCreateContactFilter filter;
	private int[] toViewIds;
	ArrayList items;
	final Newsmscreate owner;

	/**
	 * A row is disabled when its fromKeys[1] value is blank. A missing value or a bad position is
	 * printed and leaves number empty, which also disables the row.
	 */
	public boolean isEnabled(int position) { 
        String number = "";
		try{
			number = ((HashMap)items.get(position)).get(fromKeys[1]).toString().trim();
		}catch(Exception e){
			e.printStackTrace();
		}
		if(number.equals("")){
			return false;
		}else{
			return true;
		}
	}
}
