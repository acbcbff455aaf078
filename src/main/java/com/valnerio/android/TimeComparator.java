/*
 * Orders item maps by only the first character of their "ItemTime" value, in descending character
 * order, with a leading '#' ranked as '['.
 */
package com.valnerio.android;

import java.util.Comparator;
import java.util.Map;

class TimeComparator implements Comparator
{

	final Data owner;

	TimeComparator(Data data)
	{
		super();
		this.owner = data;
	}

	public int compareTime(Map map1, Map map2)
	{

		String time1 = map1.get("ItemTime").toString();
		String time2 = map2.get("ItemTime").toString();
		char ch1 = time1.charAt(0);
		char ch2 = time2.charAt(0);
		// '#' is treated as '[' so it sorts right after 'Z'
		if ('#' == ch1)
		{
			ch1 = '[';
		}
		if ('#' == ch2)
		{
			ch2 = '[';
		}
		// Subtracting ch1 from ch2 gives descending order. Example: "#x" against "Zy" gives 'Z' -
		// '[' = -1, so the '#' entry comes first; "A.." against "B.." gives 1, so the 'B' entry
		// comes first.
		return ch2 - ch1;

	}

	@Override
	public int compare(Object o1, Object o2)
	{
		return compareTime((Map) o1, (Map) o2);
	}
}
