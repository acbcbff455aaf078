package com.valnerio.android;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Application-wide handler: 0–2 start the address updaters, 2022–2024 follow the APK download, and
 * 11 offers the upgrade.
 */
class MainHandler extends Handler {
	final ApplicationBase app;

	MainHandler(ApplicationBase applicationbase) {
		super();
		app = applicationbase;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 0:
				app.startRecentCallAddressUpdater();
				break;
			case 1:
				app.startCallLogAddressUpdater();
				break;
			case 2:
				app.startContactAddressUpdater();
				break;
			// While Data.isLoading is set, 2022–2024 show no dialog and return before
			// super.handleMessage.
			case 2023:
				Tool.cancelProgressDialog();
				if(!Data.isLoading){
					// message.obj is the downloaded file's path, kept for the install
					// confirmation.
					app.upgradeApkPath = (String)message.obj;
					Tool.showOkCancelDialog(ApplicationBase.currentActivity, "确   定", "取   消", "确定要安装最新版本的阿里通?", "安装阿里通", new InstallConfirmCallback(this), new InstallDeclineCallback(this));
					break;
				}
				return;
			case 11:{
				// The splash closes in a moment and a prompt on it with it: the screen after it asks again when it resumes.
				if(ApplicationBase.currentActivity instanceof Flash){
					return;
				}
				// Once upgradePrompted is set, later 11 messages return without prompting.
				if(NewDial.upgradePrompted){
					Log.e("i", "===========application ==不能再提示升级 ========");
					return;
				}
				NewDial.upgradePrompted = true;
				Log.e("i", "============application==提示升级了=========");
				// "||" in the server description marks line breaks.
				String desc = ServerListHandler.description.replace("||", "\n");
				Tool.showOkCancelDialog(ApplicationBase.currentActivity, "确   定", "取   消", desc, "升级提示", new DownloadConfirmCallback(this), new DownloadDeclineCallback(this));
				break;
			}
			case 2024:
				Tool.cancelProgressDialog();
				if(!Data.isLoading){
				Tool.showOkDialog(ApplicationBase.currentActivity, "升级文件下载失败,请确认网络正常和SD卡的状态正常.", null, new UpgradeFailureCallback(this));
				break;
				}
				return;
			case 2022:
				if(!Data.isLoading){
				// message.obj is the percentage as a String, e.g. "42" shows "已下载 42%...".
				String percent = (String)message.obj;
				Tool.showProgressDialog(ApplicationBase.currentActivity, "已下载 " + percent + "%...", false);
				break;
				}
				return;
				
		}
		super.handleMessage(message);
	}
}
