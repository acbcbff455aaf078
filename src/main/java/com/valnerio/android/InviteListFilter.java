/*
 * Filters the invite list by search text on the Filter's worker thread and publishes the result
 * into the adapter and ContactInviteUI. The first call copies the adapter's items into
 * cachedItems, and every later search runs against that copy. Clearing the text therefore brings
 * back the full list even after the adapter's items were replaced. A row matches when the text
 * appears in its number ignoring case, or in its name or tag with case kept.
 */
package com.valnerio.android;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Map;

class InviteListFilter extends Filter
{
    private ArrayList cachedItems;

    final InviteListAdapter adapter;

    InviteListFilter(InviteListAdapter inviteListAdapter)
    {
        adapter = inviteListAdapter;
    }

    protected FilterResults performFiltering(CharSequence prefix)
    {

        FilterResults results = new FilterResults();

        if (cachedItems == null)
        {
            cachedItems = new ArrayList(adapter.items);
        }

        if (prefix == null || prefix.length() == 0)
        {
            results.values = cachedItems;
            results.count = cachedItems.size();
        }
        else
        {

            String prefixString = prefix.toString();

            final ArrayList values = cachedItems;
            final int count = values.size();
            final ArrayList newValues = new ArrayList(count);

            for (int i = 0; i < count; i++)
            {
                final Map value = (Map) values.get(i);
                // For example, the text "138" keeps a row numbered 13812345678. Each tested field
                // goes through toString, so a reached key with a null value throws.
                if (value != null)
                {

                    // Match the telephone, name or tag
                    // of the contact from the contacts map.
                    if (value.get(adapter.keys[1]).toString().toLowerCase().indexOf(prefixString.toLowerCase()) > -1)
                    {
                        newValues.add(value);

                    }
                    else if (value.get(adapter.keys[0]).toString().indexOf(prefixString) > -1)
                    {
                        newValues.add(value);

                    }
                    else if (value.get(adapter.keys[2]).toString().indexOf(prefixString) > -1)
                    {

                        newValues.add(value);
                    }
                }
            }

            results.values = newValues;
            results.count = newValues.size();
        }

        return results;
    }

    protected void publishResults(CharSequence constraint,
            FilterResults results)
    {

        // The adapter's items and ContactInviteUI.contactList are set to the same filtered list,
        // and the index adapter is refreshed from it too.
        if (results.values != null)
        {
            adapter.items = (ArrayList) results.values;
            adapter.ownerUi.contactList = adapter.items;
            if (adapter.ownerUi.indexAdapter != null)
            {
                adapter.ownerUi.indexAdapter.notifyDataSetChanged();
            }
        }

        // Zero results invalidates the list so its views are dropped; otherwise it is refreshed
        // normally.
        if (results.count > 0)
        {
            adapter.notifyDataSetChanged();
        }
        else
        {
            adapter.notifyDataSetInvalidated();
        }
    }

}
