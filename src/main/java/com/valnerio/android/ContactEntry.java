/*
 * Holds one contact's name, number, label, kind, pinyin, sort key and avatar URI as given at
 * construction. Only the name has a setter, and avatarUri has no getter.
 */
package com.valnerio.android;

public class ContactEntry {

	private String name;
	private String number;
	private String label;
	private String pinyin;
	private String sortKey;
	private int kind;

	private String avatarUri;

	/**
	 * The parameters come in the order name, number, label, kind, key, pinyin, uri; key is stored
	 * as sortKey, so callers must keep this order.
	 */
	public ContactEntry(String name, String number, String label, int kind,
			String key, String pinyin, String uri) {
		this.name = name;
		this.number = number;
		this.label = label;
		this.kind = kind;
		this.sortKey = key;
		this.pinyin = pinyin;

		this.avatarUri = uri;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		this.name = newName;
	}

	public String getNumber() {
		return number;
	}

	public String getLabel() {
		return label;
	}

	public int getKind() {
		return kind;
	}

	public String getSortKey() {
		return sortKey;
	}

	public String getPinyin() {
		return pinyin;
	}
}
