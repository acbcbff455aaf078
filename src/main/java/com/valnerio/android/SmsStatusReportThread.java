package com.valnerio.android;

class SmsStatusReportThread extends Thread {
	final SmsSendReceiver receiver;
	private final boolean success;
	private final Boolean money;
	private final String mobile;
	private final Long smsId;

	SmsStatusReportThread(SmsSendReceiver receiver, boolean success, Boolean money, String mobile, Long smsId) {
		this.receiver = receiver;
		this.success = success;
		this.money = money;
		this.mobile = mobile;
		this.smsId = smsId;
	}

	@Override
	public void run() {
		try {
			String api = (new StringBuilder())
					.append(Data.getBaseUrl()).append("/share/Smstauslist_api.asp?success=")
					.append(success ? 1 : 0).append("&ismoney=")
					.append(money ? 1 : 0).append("&username=")
					.append(Data.userName).append("&pwd=")
					.append(Tool.md5("SALT_PREFIX_PLACEHOLDER" + Data.userName + "SALT_SUFFIX_PLACEHOLDER"))
					.append("&mobile=").append(mobile).toString();
			HttpGetHelper httphelper = new HttpGetHelper();
			// Both timeouts are 10 seconds.
			httphelper.setTimeouts(1000 * 10, 1000 * 10);
			httphelper.get(api);
		} catch (Exception exception) {
			Tool.logError((new StringBuilder())
					.append("=========326===e==")
					.append(exception.getMessage()).toString());
		}
		// Runs whether or not the report reached the server: 0 after a successful send, 128 after
		// a failed one.
		SmsDao.updateSmsStatus(!success ? 128 : 0, smsId);
	}
}
