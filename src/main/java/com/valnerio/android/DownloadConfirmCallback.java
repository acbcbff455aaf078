package com.valnerio.android;

import com.valnerio.callback.Callback;

class DownloadConfirmCallback implements Callback {
	final MainHandler handler;

	DownloadConfirmCallback(MainHandler mainhandler) {
		handler = mainhandler;
	}

	@Override
	public void onResult(int which, Object obj) {
		// Confirming (which 1) shows a progress dialog and runs the download on its own thread,
		// which posts to handler.app.handler. Any other choice does nothing.
		if ( which == 1) {
			String info = "正在下载更新,请稍候...";
			Tool.showProgressDialog(ApplicationBase.currentActivity, info, true);
			ApkDownloadThread thread = new ApkDownloadThread(ApplicationBase.currentActivity, ServerListHandler.downloadUrl, handler.app.handler);
			thread.start();
		}
	}
}
