/*
 * Runs when the result dialog of an add or change request closes. It acts only when which is 1 and
 * Data.retVal is "0".
 */
package com.valnerio.android;

import com.valnerio.callback.Callback;

//重新获取亲情号码,并清空输入框
class DialQQListAddOrChangeCallback implements Callback {
	final DialQQListAddOrChangeHandler handler;

	DialQQListAddOrChangeCallback(DialQQListAddOrChangeHandler _handler) {
		this.handler = _handler;
	}

	@Override
	public void onResult(int which, Object data) {
		if (which == 1) {
			if (Data.retVal.equals("0")) {
				// With no connection, it shows the network settings dialog and leaves the inputs
				// as they are.
				if (!Data.isNetworkConnected(handler.owner)) {
					Tool.showNetworkSettingsDialog(handler.owner);
				} else {
					Tool.showProgressDialog(handler.owner, "正在更新亲情号码,请稍候...",
							true);
					// The request object is created on first use and reused afterwards.
					if (handler.owner.data == null) {
						handler.owner.data = new Data();
					}
					handler.owner.data.isRawReply = false;
					// The credential is Data.md5Hex of a fixed prefix plus the user name plus the
					// password. The reply arrives as message 3 on the owner's handler.
					String urlPath = "/newinface/getfriendm.asp?"
							+ "username="
							+ Data.userName
							+ "&pwd="
							+ Data.md5Hex("SALT_PLACEHOLDER" + Data.userName
									+ Data.passWord);
					handler.owner.data.startRequest(handler.owner,
							handler.owner.handler, urlPath,
							3);
					// 清空内容
					if (handler.owner.addNumberInput != null) {
						// 添加
						handler.owner.addNumberInput.setText("");
					}
					if (handler.owner.confirmNumberInput != null) {
						handler.owner.confirmNumberInput.setText("");
					}
					if (handler.owner.newNumberInput != null) {
						// 更新
						handler.owner.newNumberInput.setText("");
					}
					if (handler.owner.confirmNewNumberInput != null) {
						handler.owner.confirmNewNumberInput.setText("");
					}
				}
			}
		}
	}
}
