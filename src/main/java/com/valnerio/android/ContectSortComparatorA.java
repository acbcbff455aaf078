/*
 * Orders contact maps by the first character of the value under activity.listKeys[1], with '#'
 * counted as 91, so it sorts right after 'Z' (90) but before lowercase letters.
 */
package com.valnerio.android;

import java.util.Comparator;
import java.util.Map;

/**
  *  联系人排序
  */
class ContectSortComparatorA implements Comparator {

    final Contect activity;
    ContectSortComparatorA(Contect act){
              activity=act;
     }

    public int compareNames(Map am1, Map am2) {
                  String valS1 =am1.get(activity.listKeys[1]).toString();
                  String valS2 = am2.get(activity.listKeys[1]).toString();
                  // Each value must be non-empty for charAt(0). Only the first character counts,
                  // so "Anna" and "Adam" compare equal (0).
                  int s1 = valS1.charAt(0);
                  int s2  = valS2.charAt(0);
                  s1=(s1=='#') ? 91 : s1;
                  s2=(s2=='#') ? 91 : s2;
                  return s1 - s2 ;
    }

  public int compare(Object o1, Object o2) {
                  return compareNames((Map)o1,(Map)o2);
   }
 }
