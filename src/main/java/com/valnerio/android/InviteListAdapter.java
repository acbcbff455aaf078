/*
 * Adapter for the invite contact list, whose items are HashMaps read through keys, with viewIds
 * giving the matching row-layout views in the same order. Rows with an empty name under keys[0]
 * are letter headers: they show only the letter and cannot be clicked. Other rows show the
 * contact's fields and a checkbox drawn from the status. getFilter hands out one InviteListFilter,
 * which replaces items with the filtered list. When ContactInviteUI.selectAllChanged is set, the
 * next contact row bound applies the select-all state, rebuilds selectedNumbers and clears the
 * flag.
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

public class InviteListAdapter extends BaseAdapter implements Filterable
{
    private Context context;

    private int layoutRes;

    private LayoutInflater inflater;

    private InviteViewHolder holder;

    private InviteListFilter filter;

    /**
     * The keys are read at 0 for name, 1 number, 2 tag, 4 letter, 5 status and 6 address; keys[3]
     * is not read here.
     */
    public String[] keys;

    /**
     * viewIds[i] is the view shown for keys[i], except index 3, which is the checkbox view drawn
     * from the status.
     */
    private int[] viewIds;

    /**
     * This is package-visible because InviteListFilter swaps it for the filtered list.
     */
    ArrayList items;

    final ContactInviteUI ownerUi;

    public InviteListAdapter(ContactInviteUI ctx, Context pContext, ArrayList pData, int pResource,
            String[] pFrom, int[] pTo)
    {
        ownerUi = ctx;
        context = pContext;
        items = pData;
        layoutRes = pResource;
        keys = pFrom;
        viewIds = pTo;
    }

    public int getCount()
    {
        return items.size();
    }

    public Filter getFilter()
    {
        if (filter == null)
        {
            // The filter is created lazily and reused, so its cached copy of the full list
            // survives between searches.
            filter = new InviteListFilter(this);
        }
        return filter;
    }

    public Object getItem(int position)
    {
        return items.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View holderView;
        // Row views are recycled. A row is inflated and its holder stored as the tag only when
        // convertView is null; a recycled row reuses the holder in its tag.
        if (convertView == null)
        {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holderView = inflater.inflate(layoutRes, null, false);
            holder = new InviteViewHolder(ownerUi);
            holder.nameText = (TextView) holderView
                    .findViewById(viewIds[0]);
            holder.phoneText = (TextView) holderView
                    .findViewById(viewIds[1]);
            holder.tagText = (TextView) holderView
                    .findViewById(viewIds[2]);
            holder.checkBox = (TextView) holderView
                    .findViewById(viewIds[3]);
            holder.letterText = (TextView) holderView
                    .findViewById(viewIds[4]);
            holder.statusText = (TextView) holderView
                    .findViewById(viewIds[5]);
            holder.addressText = (TextView) holderView
                    .findViewById(viewIds[6]);

            holderView.setTag(holder);
        }
        else
        {
            holderView = convertView;
            holder = (InviteViewHolder) holderView.getTag();
        }
        // Background and visibility are reset on every bind because a recycled view may last have
        // been a header row.
        holderView.setBackgroundResource(0);

        // 默认隐藏字母行，显示联系人信息
        holderView.findViewById(R.id.letter_tv_invite).setVisibility(
                View.GONE);
        holderView.findViewById(R.id.letter_layout_invite).setVisibility(
                View.VISIBLE);

        // Each value read with toString must be non-null, so every row map needs keys 0, 1, 2, 4
        // and 5. The name is never null after this line, so the empty-string check alone decides
        // the row type.
        String name = ((HashMap)items.get(position)).get(keys[0]).toString();
        if (name != null && !name.equals(""))
        {
            String status = ((HashMap)items.get(position)).get(keys[5]).toString();
            String number = ((HashMap) items.get(position)).get(keys[1]).toString();
            holder.nameText.setText(((HashMap) items.get(position)).get(keys[0]).toString());
            holder.phoneText.setText(number);
            holder.tagText.setText(((HashMap) items.get(position)).get(keys[2]).toString());
            holder.letterText.setText(((HashMap) items.get(position)).get(keys[4]).toString());
            holder.statusText.setText(status);

            // Only a status of exactly "1" draws the checked box; any other value, including "",
            // draws it unchecked.
            if (status != null && status.equals("1"))
            {
                holder.checkBox.setBackgroundResource(R.drawable.checkbox_checked);
            }
            else
            {
                holder.checkBox.setBackgroundResource(R.drawable.checkbox_unchecked);
            }
            // The address is optional; when its value is null, the address view is not set.
            if(((HashMap) items.get(position)).get(keys[6]) != null)
            {
               holder.addressText.setText(((HashMap) items.get(position)).get(keys[6]).toString());
            }
            // The child views are made non-focusable so the row itself receives the list's item
            // clicks.
            holder.nameText.setFocusable(false);
            holder.phoneText.setFocusable(false);
            holder.checkBox.setFocusable(false);
            holder.tagText.setFocusable(false);
            holder.letterText.setFocusable(false);
            holder.statusText.setFocusable(false);
            holder.addressText.setFocusable(false);

            // With select-all on, every item's number is joined onto selectedNumbers with ";".
            // Starting from "" with numbers A and B this gives "A;B"; text already there is kept
            // in front.
            if (ownerUi.selectAllChanged)
            {
                if (ownerUi.allChecked)
                {
                    for (int i = 0; i < items.size(); i++)
                    {
                        holder.checkBox.setBackgroundResource(R.drawable.ico_choose);

                        if (ownerUi.selectedNumbers != null && !ownerUi.selectedNumbers.equals(""))
                        {
                            ownerUi.selectedNumbers = ownerUi.selectedNumbers + ";" + ((HashMap) items.get(i)).get(keys[1]);
                        }
                        else
                        {
                            ownerUi.selectedNumbers = ((HashMap) items.get(i)).get(keys[1]).toString();
                        }
                    }
                }
                else
                {
                    // With select-all off, selectedNumbers is emptied.
                    for (int i = 0; i < items.size(); i++)
                    {
                        holder.checkBox.setBackgroundResource(R.drawable.ico_checkbox);

                        ownerUi.selectedNumbers = "";
                    }
                }
            }

            // The flag is cleared here, so only the first contact row bound after a select-all
            // change applies it.
            ownerUi.selectAllChanged = false;
        }
        else
        {
            // 分组行：显示字母行，隐藏联系人信息
            holderView.findViewById(R.id.letter_tv_invite).setVisibility(
                    View.VISIBLE);
            holderView.findViewById(R.id.letter_layout_invite).setVisibility(
                    View.GONE);
            ((TextView) holderView.findViewById(R.id.letter_tv_invite))
                    .setText((String) ((HashMap)items.get(position)).get(keys[4]));
        }

        return holderView;
    }

    /**
     * Header rows, those with an empty name, are disabled so they cannot be clicked.
     */
    @Override
    public boolean isEnabled(int position)
    {
        return !((HashMap)items.get(position)).get(keys[0]).equals("");
    }
}
