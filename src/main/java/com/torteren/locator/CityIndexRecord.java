/*
 * Four-byte city index entry mapping an area-code key to a base-record key.
 */
package com.torteren.locator;

public class CityIndexRecord extends BaseRecord {
	public CityIndexRecord() {
	}

	public short key = PhoneLookup.notFoundValue;
	public short recordKey;

	/**
	 * 记录大小
	 */
	public static final int recordSize() {
		return 4;
	};
}
