/*
 * Orders contact maps by the first character of their column-4 key. '#' is mapped to '[', which
 * comes right after 'Z' in ASCII, so '#' entries sort after the letters.
 */
package com.valnerio.android;

import java.util.Comparator;
import java.util.Map;

class ContactPinyinComparator implements Comparator {
	final ChatingNewSmsUI owner;

	ContactPinyinComparator(ChatingNewSmsUI owner) {
		this.owner = owner;
	}

	public int compareEntries(Map left, Map right) {
		String leftKey = left.get(this.owner.columnKeys[4]).toString();
		String rightKey = right.get(this.owner.columnKeys[4]).toString();
		char leftChar = leftKey.charAt(0);
		if (leftChar == '#') {
			leftChar = '[';
		}
		char rightChar = rightKey.charAt(0);
		if (rightChar == '#') {
			rightChar = '[';
		}
		// Only first characters are compared: "Al" and "Ax" tie at 0, while "Ann" comes before
		// "Bob". An empty key throws.
		return leftChar - rightChar;
	}

	@Override
	public int compare(Object left, Object right) {
		return compareEntries((Map) left, (Map) right);
	}
}
