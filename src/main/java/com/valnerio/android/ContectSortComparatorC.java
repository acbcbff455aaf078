/*
 * Orders contact maps by the first character of their activity.listKeys[1] value, moving '#' to
 * 91, just past 'Z' at 90.
 */
package com.valnerio.android;

import java.util.Comparator;
import java.util.Map;

class ContectSortComparatorC implements Comparator {

   final Contect activity;
   ContectSortComparatorC(Contect act){
      activity=act;
   }


     public int compareNames(Map obj1, Map obj2) {
                String valS1 =obj1.get(activity.listKeys[1]).toString();
               String valS2 = obj2.get(activity.listKeys[1]).toString();
               int s1 = valS1.charAt(0);
               int s2  = valS2.charAt(0);
               s1=(s1=='#') ? 91 : s1;
               s2=(s2=='#') ? 91 : s2;
               // The plain difference of two char codes cannot overflow. A result of 0 means only
               // the first letters match, e.g. "Carl" and "Cora".
               return s1 - s2 ;
     }

      public int compare(Object o1, Object o2) {
          return compareNames((Map)o1,(Map)o2);
      }
 }
