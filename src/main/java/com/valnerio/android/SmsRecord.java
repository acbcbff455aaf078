/*
 * Mutable holder whose fields match the SMS provider's columns. Values are stored exactly as
 * given, with no range or null checks.
 */
package com.valnerio.android;

/**
 * Plain holder for one SMS row; subject has only a getter, so it stays null unless set elsewhere
 * in this class.
 */
public class SmsRecord {
	private long id;
	private long threadId;
	private String address;
	private String body;
	/**
	 * person has no setter, so getPerson returns 0 unless code inside this class assigns it.
	 */
	private long person;
	private int read;
	private int status;
	/**
	 * type holds the raw integer and is not turned into a folder URI here; SmsUris does that
	 * mapping separately.
	 */
	private int type;
	private String subject;

	public long getId() {
		return id;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public long getThreadId() {
		return threadId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setThreadId(long threadId) {
		this.threadId = threadId;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getAddress() {
		return address;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getPerson() {
		return person;
	}

	public int getRead() {
		return read;
	}

	public int getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}

	public String getSubject() {
		return subject;
	}

	public String getBody() {
		return body;
	}
}
