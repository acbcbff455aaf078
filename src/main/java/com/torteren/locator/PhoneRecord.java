/*
 * Thirty-two-byte base record: two-byte key, then padded detail, province and city strings, then a
 * two-byte area code.
 */
package com.torteren.locator;

public class PhoneRecord extends BaseRecord {
	public PhoneRecord() {
	}

	public short key = PhoneLookup.notFoundValue;
	public String detail;
	public String province;
	public String city;
	public short areaCode;

	/**
	 * 记录大小
	 */
	public static final int recordSize() {
		return 32;
	};
}
