/*
 * Eight-byte index entry: four-byte number prefix, two-byte record key, two-byte carrier type.
 */
package com.torteren.locator;

/**
 * 索引区记录
 */
public class PhoneIndexEntry extends BaseRecord {
	public PhoneIndexEntry() {
	}

	public int prefix;
	public short key;
	public short carrierType;

	/**
	 * 记录大小
	 */
	public static final int recordSize() {
		return 8;
	};
}
