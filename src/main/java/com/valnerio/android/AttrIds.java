package com.valnerio.android;

/**
 * The order of the ids sets each one's index in attrIds.
 */
public final class AttrIds { 
 public static final int[] attrIds = new int[] {
		 2130771968, 2130771969,
 		 2130771970, 2130771971,
          };

}
