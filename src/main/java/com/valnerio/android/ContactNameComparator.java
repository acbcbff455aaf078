/*
 * Orders contact rows by the first character of their index-letter column (columnNames[4]). '#' is
 * mapped to '[' so that bucket sorts after 'Z'. Rows with the same letter compare equal.
 */
package com.valnerio.android;

import java.util.Comparator;
import java.util.Map;

// 名称比较器 由a-z
class ContactNameComparator implements Comparator
{
	final ContactLoadThread thread;
	
	ContactNameComparator(ContactLoadThread thread)
	{
		this.thread = thread;
	}
	
	@SuppressWarnings("unchecked")
	public int compareLetters(Map map1, Map map2)
	{
		String string1 = "";
		String string2 = "";
		if (map1.get(thread.ui.columnNames[4]) != null)
		{
			string1 = map1.get(thread.ui.columnNames[4]).toString();
		}
		
		if (map2.get(thread.ui.columnNames[4]) != null)
		{
			string2 = map2.get(thread.ui.columnNames[4]).toString();
		}
		// Every row must hold a non-empty letter, because charAt(0) on an empty string throws.
		char letter1 = string1.charAt(0);
		char letter2 = string2.charAt(0);

		if (letter1 == '#')
		{
			// '[' is the character that comes right after 'Z', so '#' rows sort last.
			letter1 = '[';
		}
		if (letter2 == '#')
		{
			letter2 = '[';
		}
		
		return letter1 - letter2;
	}

	@Override
	public int compare(Object object1, Object object2)
	{
		return compareLetters((Map) object1, (Map) object2);
	}
}
