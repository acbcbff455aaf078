package com.valnerio.android;

/**
 * Plain holder for one SMS row; body has only a getter, so it stays null unless set elsewhere in
 * this class.
 */
public class SmsRecord {
	private long id;
	private long threadId;
	private String address;
	private String subject;
	private long date;
	private int type;
	private int read;
	private int status;
	private String body;

	public long getId() {
		return id;
	}

	public void setType(int type) {
		this.type = type;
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

	public void setRead(int read) {
		this.read = read;
	}

	public void setThreadId(long threadId) {
		this.threadId = threadId;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getAddress() {
		return address;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getDate() {
		return date;
	}

	public int getType() {
		return type;
	}

	public int getRead() {
		return read;
	}

	public int getStatus() {
		return status;
	}

	public String getBody() {
		return body;
	}

	public String getSubject() {
		return subject;
	}
}
