/*
 * Adapter behind the SMS contact picker. Each row is a HashMap read through keys[0..5]: name,
 * number, pinyin tag, checkbox, index letter and check state. Rows with an empty name act as
 * letter section headers; they are drawn as a single label and disabled for taps. getFilter
 * returns one shared ContactListFilter, which replaces items with search results. The owning
 * ChatingNewSmsUI shares selectAllChanged and allChecked with ChatSmsSelectListener, which sets
 * them before asking for a redraw.
 */
package com.valnerio.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

//联系人列表中的查询过滤控制类
public class ContactListAdapter extends BaseAdapter implements Filterable
{
	private Context context;
	private int layoutRes;
	private int[] viewIds;
	private ContactViewHolder holder;
	private LayoutInflater inflater;
	private ContactListFilter filter;
	
	/**
	 * Rows currently shown. ContactListFilter reassigns this field when it publishes search
	 * results.
	 */
	ArrayList items; //数据源
	
	public String[] keys;//列名数组
	final ChatingNewSmsUI chatUi;
	
	//构造
	public ContactListAdapter(ChatingNewSmsUI parent, Context context, ArrayList items, int layoutRes, String[] keys, int[] viewIds)
	{
		this.chatUi = parent;
		this.context = context;
		this.items = items;
		this.layoutRes = layoutRes;
		this.keys = keys;
		this.viewIds = viewIds;
	}
	
	@Override
	public int getCount()
	{
		return items.size();
	}
	
	@Override
	public Filter getFilter()
	{
		if (filter == null)
		{
			filter = new ContactListFilter(this);
		}
		
		return filter;
	}
	
	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	//返回Listview的view
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View viewCache = convertView;
		
		// Recycled rows keep their holder in the view tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null)
		{
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			viewCache = inflater.inflate(layoutRes, null, false);
			
			holder = new ContactViewHolder(chatUi);
			holder.nameView = (TextView) viewCache.findViewById(viewIds[0]);
			holder.numberView = (TextView) viewCache.findViewById(viewIds[1]);
			holder.tagView = (TextView) viewCache.findViewById(viewIds[2]);
			holder.checkBox = (TextView) viewCache.findViewById(viewIds[3]);
			holder.letterView = (TextView) viewCache.findViewById(viewIds[4]);
			holder.stateView = (TextView) viewCache.findViewById(viewIds[5]);
			
			viewCache.setTag(holder);
		}
		else
		{
			holder = (ContactViewHolder) viewCache.getTag();
		}
		
		// Header rows and contact rows share one layout. Both sections are reset here because a
		// recycled view may last have shown the other kind.
		viewCache.setBackgroundResource(0);
		viewCache.findViewById(R.id.letter_tv_invite).setVisibility(View.GONE);	
		viewCache.findViewById(R.id.letter_layout_invite).setVisibility(View.VISIBLE);	
		
		String text = ((HashMap<String, String>) items.get(position)).get(keys[0]);
		// A header row shows only its keys[4] letter. It returns before any holder field is
		// touched.
		if (text == null || text.equals("")) //名字为空，只显示字母标题
		{
			viewCache.findViewById(R.id.letter_tv_invite).setVisibility(View.VISIBLE);
			viewCache.findViewById(R.id.letter_layout_invite).setVisibility(View.GONE);
			((TextView) viewCache.findViewById(R.id.letter_tv_invite)).setText(((HashMap<String, String>) items.get(position)).get(keys[4]));
			return viewCache;
		}
		
		String stateValue = ((HashMap<String, String>) items.get(position)).get(keys[5]);
		String numberValue = ((HashMap<String, String>) items.get(position)).get(keys[1]);
		
		//赋值给view
		holder.nameView.setText(((HashMap<String, String>) items.get(position)).get(keys[0])); //姓名
		holder.numberView.setText(numberValue);
		holder.tagView.setText(((HashMap<String, String>) items.get(position)).get(keys[2])); //拼音首字母
		holder.letterView.setText(((HashMap<String, String>) items.get(position)).get(keys[4])); //首字母
		holder.stateView.setText(stateValue);
		
		// "1" shows the chosen icon; null or any other value shows an empty checkbox.
		if (stateValue != null && stateValue.equals("1"))
		{
			holder.checkBox.setBackgroundResource(R.drawable.ico_choose);
		}
		else
		{
			holder.checkBox.setBackgroundResource(R.drawable.ico_checkbox);
		}
		
		// Child views are made unfocusable so that the list row itself receives item clicks.
		holder.nameView.setFocusable(false);
		holder.numberView.setFocusable(false);
		holder.checkBox.setFocusable(false);
		holder.tagView.setFocusable(false);
		holder.letterView.setFocusable(false);
		holder.stateView.setFocusable(false);
		
		// After a select-all toggle, the icon follows allChecked rather than the row's own state
		// value.
		if (chatUi.selectAllChanged)//全选多选框并更新
		{
			if (chatUi.allChecked)
			{
				for (int i = 0; i < items.size(); i++)
				{
					holder.checkBox.setBackgroundResource(R.drawable.ico_choose);
				}
			}
			else
			{
				for (int i = 0; i < items.size(); i++)
				{
					holder.checkBox.setBackgroundResource(R.drawable.ico_checkbox);
				}
			}
		}
		// The flag is cleared on every call, so the allChecked override applies only to the first
		// getView call after each toggle.
		chatUi.selectAllChanged = false;
		return viewCache;
	}
	
	@Override
	public boolean isEnabled(int position)
	{
		// Header rows, which have an empty name, are disabled so taps on them do nothing. Every
		// row must hold a non-null name under keys[0].
		if (!((HashMap<String, String>) items.get(position)).get(keys[0]).equals(""))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
