/*
 * Orders contact maps by the first character of the value under activity.columnKeys[3]. '#' is
 * counted as 91, so it follows 'Z' (90) but precedes lowercase letters.
 */
package com.valnerio.android;

import java.util.Comparator;
import java.util.Map;

class NameSortComparator implements Comparator {

     final ContactTongbuNetlook activity;
     NameSortComparator(ContactTongbuNetlook act){
             activity=act;
      }

    public int compareNames(Map agr1, Map agr2) {
                String valS1 = agr1.get(activity.columnKeys[3]).toString();
                String valS2 = agr2.get(activity.columnKeys[3]).toString();
                int s1 = valS1.charAt(0);
                int s2  = valS2.charAt(0);
                // '#' 排在字母之后
                s1=(s1=='#') ? 91 : s1;
                s2=(s2=='#') ? 91 : s2;
                // Example: "#x" against "Bob" gives 91 - 66 = 25, placing "#x" after "Bob". The
                // value must be non-empty for charAt(0).
                return s1 - s2 ;
    }

    public int compare(Object agr1, Object agr2) {
            return compareNames((Map)agr1,(Map)agr2);
    }
}
