/*
 * Reacts to result messages for the MoreTop screen, keyed by msg.what, mostly reading the shared
 * static results Data.retVal and Data.resultMsg. Cases cover account switching, update checks with
 * APK download and install, the family number list, security-question setup, phone binding and a
 * news item. Most cases first close the progress dialog, and many compare retVal with "0".
 * Follow-up actions go to callbacks such as UpdateConfirmCallback, InstallConfirmCallback,
 * OpenQQListCallback and MiBaoOpenCallback, which keep this handler to reach the activity.
 */
package com.valnerio.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

class MoreTopHandler extends Handler {
	final MoreTop activity;

	MoreTopHandler(MoreTop activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Tool.cancelProgressDialog();
			// A retVal of "0" stops activity.timer; any exception from cancelling it is ignored.
			if (Data.retVal.equals("0")) {
				try {
					activity.timer.cancel();
				} catch (Exception excp) {
				}
			}
			activity.showResult(Data.resultMsg);
			break;

		case 1:// 更换账号完成
			Tool.cancelProgressDialog();
			if (Data.retVal.equals("0")) {// 成功
				try {
					activity.accountTimer.cancel();
				} catch (Exception excp) {
				}
				Toast.makeText(activity, "账号更换成功.", Toast.LENGTH_LONG).show();
				// On success the new credentials replace the current ones and are saved to
				// "zb_info" together with showCall and bindPhone. The cached info, detail and list
				// are then cleared, and Contect and NewDial are flagged to refresh for the new
				// account.
				Data.userName = activity.newUserName;
				Data.passWord = activity.newPassWord;
				SharedPreferences settings = activity.getSharedPreferences(
						"zb_info", Context.MODE_PRIVATE);
				SharedPreferences.Editor infoEditor = settings.edit();
				infoEditor.putString("userName", Data.userName);
				infoEditor.putString("passWord", Data.passWord);
				infoEditor.putString("showcall", Data.showCall);
				infoEditor.putString("bindphone", Data.bindPhone);
				infoEditor.commit();
				activity.cachedInfo = null;
				activity.cachedDetail = null;
				activity.cachedList = null;
				Contect.needRefresh = true;
				NewDial.needRefresh = true;
			} else {// 失败
				Tool.showOkDialog(activity, Data.resultMsg, null);
			}
			break;

		case 2:// 检查更新提示
			Tool.cancelProgressDialog();
			String message;
			boolean loadApk = false;
			if (msg.obj == null || !((String) msg.obj).matches(
					"(?s)(?=.*<update>.*</update>)(?=.*<desc>.*</desc>)(?=.*<downurl>.*</downurl>).*")) {
				message = "您当前是最新版本.";
			} else {
				String responseBody = (String) msg.obj;
				int updateFlagSymbolBeginIndex = responseBody.indexOf("<update>");
				int updateFlagSymbolEndIndex = responseBody.indexOf("</update>");
				// indexOf finds the first occurrence of each tag, so the text between the first
				// opening and first closing tag is used.
				String updateFlag = responseBody.substring(
						updateFlagSymbolBeginIndex + "<update>".length(),
						updateFlagSymbolEndIndex);
				int descSymbolBeginIndex = responseBody.indexOf("<desc>");
				int descSymbolEndIndex = responseBody.indexOf("</desc>");
				message = responseBody.substring(descSymbolBeginIndex
						+ "<desc>".length(), descSymbolEndIndex);
				int downloadUrlSymbolBeginIndex = responseBody
						.indexOf("<downurl>");
				int downloadUrlSymbolEndIndex = responseBody
						.indexOf("</downurl>");
				activity.downloadUrl = responseBody.substring(
						downloadUrlSymbolBeginIndex + "<downurl>".length(),
						downloadUrlSymbolEndIndex);
				if (!"1".equals(updateFlag) || activity.downloadUrl == null
						|| !activity.downloadUrl.startsWith("http://")) {
					message = "您当前是最新版本.";
				} else {
					loadApk = true;
					message = message.replace("||", "\n");
					Tool.showOkCancelDialog(activity, "升  级", "取  消",
							message, null, new UpdateConfirmCallback(
									this), null);
				}
			}
			// The plain message is skipped only when the upgrade dialog was shown.
			if (!loadApk)
				Tool.showOkDialog(activity, message, null);
			break;

		case 3:// 打开亲情号码
			// A resultMsg containing "#" is read as a number list: the first character is dropped
			// and the rest is split on "#", so "#A#B" is split from "A#B". Without "#", the
			// message is shown, and confirming it opens DialQQList.
			if (Data.resultMsg.indexOf("#") > -1) {
				MoreTop.mobileNumbers = Data.splitTrim(Data.resultMsg
						.substring(1), "#");
				// Each number becomes a row map under "ItemMobile". An empty result shows a single
				// row saying the family numbers could not be fetched.
				activity.numberList = new ArrayList();
				if (MoreTop.mobileNumbers != null
						&& MoreTop.mobileNumbers.length > 0) {
					for (int x = 0; x < MoreTop.mobileNumbers.length; x++) {
						activity.item = new HashMap();
						activity.item.put("ItemMobile", MoreTop.mobileNumbers[x]);
						activity.numberList.add(activity.item);
					}
				} else {
					activity.item = new HashMap();
					activity.item.put("ItemMobile", "亲情号码获取失败.");
					activity.numberList.add(activity.item);
				}
				activity.listAdapter = new FamilyNumberAdapter(
						activity,
						activity,
						activity.numberList,
						R.layout.qqlist_css,
						new String[] { "ItemMobile" },
						new int[] { R.id.qqlistmobile });
				// Showing the list hides the attest panel, the phone and code fields, and the
				// hint.
				activity.listView.setAdapter(activity.listAdapter);
				activity.listView.setVisibility(View.VISIBLE);
				activity.attestPanel.setVisibility(View.INVISIBLE);
				activity.phoneField.setVisibility(View.INVISIBLE);
				activity.codeField.setVisibility(View.INVISIBLE);
				activity.hintView.setVisibility(View.INVISIBLE);
			} else
				Tool.showOkDialog(activity, Data.resultMsg, null,
						new OpenQQListCallback(this));
			break;

		case 4:
			Tool.cancelProgressDialog();
			// retVal "0" only shows the message; any other value asks yes/no, and
			// MiBaoOpenCallback handles the answer.
			if (Data.retVal.equals("0")) {
				Tool.showOkDialog(activity, Data.resultMsg, null);
			} else {
				Tool.showOkCancelDialog(activity, "是", "否", Data.resultMsg,
						null, new MiBaoOpenCallback(this), null);
			}
			break;

		case 5:// 获取密保问题
			Tool.cancelProgressDialog();
			if (Data.retVal.equals("0")) {// 成功
				// Stores the question text statically and resets mode to 0, so MiBao opens on its
				// verification form.
				MiBao.secretQuestion = Data.resultMsg;
				MiBao.mode = 0;
				Tool.launchActivity(activity, MiBao.class);
			} else {
				Tool.showOkDialog(activity, Data.resultMsg, null);
			}
			break;

		case 6:
			Tool.cancelProgressDialog();
			// Same "#" parsing as case 3. Without "#", DialQQList.numberList keeps its previous
			// value, and the activity is launched either way.
			if (Data.resultMsg.indexOf("#") > -1)
				DialQQList.numberList = Data.splitTrim(Data.resultMsg.substring(1),
						"#");
			Tool.launchActivity(activity, DialQQList.class);
			break;

		case 7:// 打开绑定手机号码
			Tool.cancelProgressDialog();
			if (Data.retVal.equals("0")) {
				// showCall "1" means the phone is already verified, so its number is shown.
				// Otherwise attestMode is set to 3 before offering verification. A non-"0" retVal
				// only closes the dialog.
				if ("1".equals(Data.showCall)) {
					Tool.showOkDialog(activity, "您已经认证过手机号码.您的认证号码是:"
							+ Data.bindPhone, null);
				} else {
					PhoneAttestUI.attestMode = 3;
					MoreTop.showAttestPrompt(activity, "您还没有认证手机号码,是否马上认证手机号码以便您使用阿里通的回拨电话?");
				}
			}
			break;

		case 8:// 打开广告
			Tool.cancelProgressDialog();
			if (Data.retVal.equals("0")) {// 成功
				SharedPreferences settings = activity.getSharedPreferences(
						"zb_gg_info", Context.MODE_PRIVATE);
				SharedPreferences.Editor infoEditor = settings.edit();
				// Saves newsSaveId, or AlicallService.newsId when newsSaveId is 0. It then opens
				// AlcAdCenter with state "0", using resultMsg as both title and content.
				infoEditor.putInt("zbnewssaveid",
						activity.newsSaveId == 0 ? AlicallService.newsId
								: activity.newsSaveId);
				infoEditor.commit();
				HashMap data = new HashMap();
				data.put("adtime", Tool.getCurrentTimeText());
				data.put("adid", String.valueOf(AlicallService.newsId));
				data.put("adstate", "0");
				data.put("adtitle", Data.resultMsg);
				data.put("adcon", Data.resultMsg);
				data.put("adurl", AlicallService.newsUrl);
				Tool.startActivityWithExtras(activity, AlcAdCenter.class,
						data, false);
			} else {// 失败
				Tool.showOkDialog(activity, Data.resultMsg, null);
			}
			break;

		case 2022:
				// For codes 2022 to 2024, a true Data.isLoading returns early and skips
				// super.handleMessage; otherwise the download percent is shown.
				if (!Data.isLoading) {
					String percent = msg.obj.toString();
					Tool.showProgressDialog(activity, "已下载 " + percent + "%...", false);
					break;
				}
				return;
		case 2023:// 下载完成
				Tool.cancelProgressDialog();
				if (!Data.isLoading) {
					// The downloaded file path is kept for InstallConfirmCallback, which runs if
					// the user confirms installing.
					activity.apkPath = msg.obj.toString();
					Tool.showOkCancelDialog(activity, "确  定", "取  消",
							"确定要安装最新版本的阿里通?", "安装阿里通",
							new InstallConfirmCallback(this), null);
					break;
				}
				return;
		case 2024:
				Tool.cancelProgressDialog();
				if (!Data.isLoading) {
					// Download failed; the user is told to check the network and SD card.
					Tool.showOkDialog(activity, "升级文件下载失败,请确认网络正常和SD卡的状态正常.", null);
					break;
				}
				return;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
