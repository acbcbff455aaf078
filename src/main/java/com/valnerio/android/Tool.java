/*
 * Routes dial requests and builds the app's shared dialogs, all as static helpers. A call request
 * goes through dialNumber to routeCall, which chooses by Data.dialStyle between a mode-picker
 * dialog, a direct call screen (CallingNewUI) or the callback screen (SendBack via routeSendBack).
 * On the way, local numbers get the saved area code and every number is checked. Routing hands
 * values over through static fields of other screens, such as CallingNewUI.callerName and
 * NewDial.callBackNumber, and it sets them before the screen is launched. The other helpers cover
 * shared-preference values, number normalization and classification, notification sounds, and
 * reusable ok, ok/cancel, list, progress, call-log and settings dialogs, some of which live in the
 * public static fields below.
 */
package com.valnerio.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valnerio.callback.Callback;
import com.torteren.locator.PhoneInfo;
import com.torteren.locator.PhoneLookup;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

public class Tool {

	/**
	 * Created lazily by saveNewDialNumber and then reused as the one instance that records dialed
	 * numbers.
	 */
	public static Data data = null;
	/**
	 * Holds the player from the latest playRingtone call; stopRingtone stops it and sets it back
	 * to null.
	 */
	private static MediaPlayer ringtonePlayer = null;
	/**
	 * At most one tip popup is tracked: showTipPopup dismisses any showing one before making a new
	 * one, and dismissPopup clears it.
	 */
	public static PopupWindow popupWindow;
	/**
	 * Written by updateNetworkState: 0 for no or unrecognized network, 1 for Wi-Fi, 2, 3 and 4 for
	 * mobile with APN types 3, 1 and 2.
	 */
	public static int networkState = 0;
	/**
	 * Replaced each time showDialModeDialog builds its list, so it always refers to the latest
	 * mode-picker adapter.
	 */
	public static DialModeAdapter listAdapter;
	/**
	 * Shared by showProgressDialog, which either reuses or replaces it, and by
	 * cancelProgressDialog.
	 */
	public static Dialog progressDialog = null;
	/**
	 * Copied from Data.dialStyle when the call settings dialog opens and used to preselect its
	 * radio button.
	 */
	public static int dialMode = 0;
	/**
	 * Parsed from Data.isAutoAnswer in showCallSettingDialog; if parsing fails it keeps its
	 * previous value.
	 */
	public static int callBackType = 0;
	

	/**
	 * Stores the area code under key dialQuhao in the zb_gg_info preferences, the same place
	 * getDialPrefix reads from. commit writes synchronously, and any failure is only printed.
	 */
	public static void saveDialPrefix(Context context, String quhao) {
		try {
			SharedPreferences prefs = context.getSharedPreferences("zb_gg_info", Activity.MODE_PRIVATE);
			Editor ed = prefs.edit();
			ed.putString("dialQuhao", quhao);
			ed.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Prepares a callback call. It checks the network, adds the saved area code to local numbers,
	 * validates the result and then opens SendBack with the name and number as extras. Each failed
	 * check shows a dialog and stops there.
	 */
	public static void routeSendBack(Activity activity, String name, String num, Handler handler, int from) {
		if (!Data.isNetworkConnected(activity)) {
			Tool.showNetworkSettingsDialog(activity);
			return;
		}
		// The number 80000 skips both the area-code step and validation. Example: saved code "010"
		// and num "62345678" (local because it starts with 6 and is shorter than 11) gives
		// "01062345678".
		if (Tool.isLocalNumber(num)&&!"80000".equals(num)) {
			
			String quhao = getDialPrefix(activity);
			
			if (quhao == null || "".equals(quhao)) {
				Tool.showLocalAreaCodeDialog(activity);
				return;
			}
			// When the name was just the raw number, as getContactName returns when no contact
			// matches, it gets the prefix too, so name and number stay equal.
			if (name != null && name.equals(num)) {
				name = quhao + num;
			}
			num = quhao + num;

		}
		if (!Tool.isValidNumber(num)&&!"80000".equals(num)) {
			Tool.showOkDialog(activity, "您要呼叫的号码有误,请确认号码", null);
			return;
		}
		// Written to NewDial before SendBack starts, carrying the final number including any area
		// code.
		NewDial.callBackNumber = num;
		if ("80000".equals(num)) {
			name = "示例客服";
		}
		// Raw map of string pairs; startActivityWithExtras copies each entry into the intent as a
		// string extra.
		HashMap map = new HashMap();
		map.put("SendBackName", name);
		map.put("SendBackPhone", num);
		Tool.startActivityWithExtras(activity, SendBack.class, map);
	}

	/**
	 * Multiplies by the application's scaledDensity and adds 0.5 before truncating, which rounds
	 * to the nearest pixel. Example: 7 sp at density 1.5 gives 10.5 + 0.5 = 11 px. Zero or
	 * negative input gives 0 without touching resources.
	 */
	public static int spToPx(int spValue) {
		if (spValue <= 0) {
			return 0;
		}
		float scale = ApplicationBase.instance.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5);
	}

	/**
	 * 获取签名
	 */
	public static String getSignature(Context context) {
		// Gives "" when the key QIANMING is absent or reading throws; exceptions are swallowed.
		String signature = "";
		try {
			SharedPreferences prefs = context.getSharedPreferences("zb_info", Activity.MODE_PRIVATE);
			if (prefs != null) {
				signature = prefs.getString("QIANMING", "");
			}
		} catch (Exception e) {
		}
		return signature;
	}

	/**
	 * 保存签名
	 */
	public static void saveSignature(Context context, String signature) {
		// Writes the same zb_info file and QIANMING key that getSignature reads. Unlike the
		// reader, it has no exception handling.
		SharedPreferences prefs = context.getSharedPreferences("zb_info", Activity.MODE_PRIVATE);
		Editor ed = prefs.edit();
		ed.putString("QIANMING", signature);
		ed.commit();
	}

	/**
	 * Gives "" instead of throwing when the id is unknown or the application instance is not
	 * available.
	 */
	public static String getResString(int id) {
		String str = "";
		try {
			str = ApplicationBase.instance.getResources().getString(id);
		} catch (Exception e) {
		}
		return str;

	}

	/**
	 * Falls back to black when the color lookup fails.
	 */
	public static int getResColor(int id) {
		int col = Color.BLACK;
		try {
			col = ApplicationBase.instance.getResources().getColor(id);
		} catch (Exception e) {
		}
		return col;
	}

	/**
	 * Each string becomes one row map keyed SelectText and bound to the list_item view. Item
	 * clicks go to ListItemClickListener with this dialog and the callback. Touches on the bottom
	 * bar go to ListTouchListener with the cancel text. With show false that bottom bar (layout2)
	 * is hidden.
	 */
	public static void showListDialog(Activity activity, String title, String[] data, Callback callback, boolean show) {
		String key = "SelectText";
		int id_list = R.id.list_item;
		Dialog selectDialog = new Dialog(activity, R.style.dialogshow);// 对话框
		selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		selectDialog.setCanceledOnTouchOutside(false);
		LayoutInflater flater = LayoutInflater.from(activity);
		View view = flater.inflate(R.layout.showdialog_listview, null, false);
		ListView listviews = (ListView) view.findViewById(R.id.item_select);// 列表
		// An empty array gives an empty list; a null array throws at data.length.
		List list = new ArrayList();
		for (int i = 0; i < data.length; i++) {
			HashMap map = new HashMap();
			map.put(key, data[i]);
			list.add(map);
		}
		SimpleAdapter adapter;
		adapter = new SimpleAdapter(activity, list, R.layout.showdialog_list_css, new String[] { key },
				new int[] { id_list });
		listviews.setAdapter(adapter);
		// A transparent cache hint keeps the list from being painted with the default cache color
		// while it scrolls.
		listviews.setCacheColorHint(0);

		LinearLayout lin2 = (LinearLayout) view.findViewById(R.id.layout2);
		if (!show) {
			lin2.setVisibility(View.GONE);
		}
		TextView texttitle = (TextView) view.findViewById(R.id.texttitle);
		if (title != null)
			texttitle.setText(title);

		TextView cancel = (TextView) view.findViewById(R.id.text_close);
		lin2.setOnTouchListener(new ListTouchListener(cancel, selectDialog));
		listviews.setOnItemClickListener(new ListItemClickListener(selectDialog, callback));
		selectDialog.setContentView(view);
		selectDialog.show();
	}

	/**
	 * Shows a single tip popup anchored to the view with the given id. x and y are passed through
	 * spToPx, and the height is scaled against a base screen height of 800. Any exception is
	 * printed and no popup is left in the field.
	 */
	public static void showTipPopup(Activity activity, int popupWidth, int popupHeight, final int id, int gravity,
			int x, int y, String text, int textColor, boolean needColor) {
		try {
			if (Tool.popupWindow != null && Tool.popupWindow.isShowing()) {
				Tool.popupWindow.dismiss();
			}
			Tool.popupWindow = null;
			int height = popupHeight;
			// Example: popupHeight 100 on a 480-high screen gives 480*100/800 + 5 = 65; on a
			// 1280-high screen it gives 160. A screenHeight of 0 keeps the given height.
			if (Data.screenHeight != 0) {
				if (Data.screenHeight < 800)
					height = ((Data.screenHeight * height) / 800) + 5;
				else
					height = (Data.screenHeight * height) / 800;
			}
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View view1 = inflater.inflate(R.layout.tishinew, null);
			TextView textinfo = (TextView) view1.findViewById(R.id.tishitexttext);
			textinfo.setTextColor(textColor);

			// With needColor the text gets two spans: textColor from the start up to length-22,
			// and the dial_tip_color resource over the last 21 characters. The text must be at
			// least 22 characters long, or setSpan throws and the outer catch ends the method.
			if (needColor) {
				SpannableString msp = new SpannableString(text);
				msp.setSpan(new ForegroundColorSpan(textColor), 0, text.length() - 22,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				msp.setSpan(new ForegroundColorSpan(getResColor(R.color.dial_tip_color)), text.length() - 21,
						text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				textinfo.setText(msp);
			} else {
				textinfo.setText(text);
			}
			ImageButton deletebutton = (ImageButton) view1.findViewById(R.id.tishidelnew);
			deletebutton.setFocusable(false);
			RelativeLayout layout_del = (RelativeLayout) view1.findViewById(R.id.rltishidel);
			// One PopupDismissListener instance serves the delete button, its surrounding layout
			// and the text itself.
			PopupDismissListener listener = new PopupDismissListener();
			deletebutton.setOnClickListener(listener);
			layout_del.setOnClickListener(listener);
			textinfo.setOnClickListener(listener);
			// The window is 10 px narrower than the width passed in, and it uses the scaled
			// height.
			Tool.popupWindow = new PopupWindow(view1, popupWidth - 10, height);
			popupWindow.setAnimationStyle(R.anim.alpha_scale_translate_rotate);
			// The anchor view supplies only the window token; the position comes from gravity plus
			// the converted offsets.
			Tool.popupWindow.showAtLocation((View) activity.findViewById(id), gravity, spToPx(x), spToPx(y));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * A null or empty phone only shows a toast. Otherwise the number is normalized twice, because
	 * each pass strips only one leading prefix. Example: "+861795113912345678" becomes
	 * "1795113912345678" and then "13912345678" before routeCall.
	 */
	public static void dialNumber(Activity activity, String name, String phone, Handler vh, int from) {
		if (phone == null || "".equals(phone)) {
			Toast.makeText(activity, "您要呼叫的号码有误", Toast.LENGTH_LONG).show();
		} else {
			if("80000".equals(phone)){
				name = "示例客服";
			}
			routeCall(activity, name, normalizeNumber(normalizeNumber(phone)), vh, from);
		}
	}

	/**
	 * The first button (ok_bt) shows okString and runs okCallback. The second (cancel_bt) shows
	 * cancelString and runs cancelCallback: the network dialog passes "设  置" first so that
	 * button opens the settings.
	 */
	public static void showOkCancelDialog(Activity activity, String okString, String cancelString, String contentString,
			String titleString, Callback okCallback, Callback cancelCallback) {
		final Dialog dialog = new Dialog(activity, R.style.dialogshow);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater flater = LayoutInflater.from(activity);
		View view = flater.inflate(R.layout.showdialog_ok_cancel, null, false);
		Button okbutton = (Button) view.findViewById(R.id.ok_bt);
		okbutton.setText(okString);
		Button cancelbutton = (Button) view.findViewById(R.id.cancel_bt);
		cancelbutton.setText(cancelString);
		TextView textview = (TextView) view.findViewById(R.id.center_text);// 内容
		textview.setText(contentString);
		TextView texttitle = (TextView) view.findViewById(R.id.texttitle);
		if (titleString != null)
			texttitle.setText(titleString);

		// Each button listener gets the dialog and its own callback, which may be null;
		// showNetworkSettingsDialog passes null for the cancel side.
		okbutton.setOnClickListener(new OkClickListener(dialog, okCallback));
		cancelbutton.setOnClickListener(new CancelClickListener(dialog, cancelCallback));
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Loads the drawable from the given context's resources and sets it as the view's background.
	 */
	public static void setViewBackground(View view, int drawable_id, Context context) {
		Drawable bottombar_bg = null;
		Resources res = context.getResources();
		bottombar_bg = res.getDrawable(drawable_id);
		view.setBackgroundDrawable(bottombar_bg);
	}

	/**
	 * The view must be a TextView, or the cast throws ClassCastException.
	 */
	public static void setViewTextColor(View view, int color_id, Context context) {
		((TextView) view).setTextColor(context.getResources().getColor(color_id));
	}

	/**
	 * Uses the older android.text.ClipboardManager. It returns true only when setText returns
	 * without throwing, and a missing service also gives false.
	 */
	public static boolean copyToClipboard(String text) {
		boolean result = false;
		try {
			android.text.ClipboardManager cmb = (android.text.ClipboardManager) ApplicationBase.instance
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(text);
			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * CLEAR_TOP brings an existing instance of cls forward by closing the activities above it in
	 * the task. Each map entry becomes a string extra, so keys and values must be Strings or the
	 * loop's cast throws. A null or empty map adds nothing.
	 */
	public static void startActivityWithExtras(Context context, Class<?> cls, HashMap extras) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (extras != null && extras.size() > 0) {
			Iterator<Entry<String, String>> iterator;
			iterator = extras.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> pairs = iterator.next();
				intent.putExtra(pairs.getKey(), pairs.getValue());
			}
		}
		context.startActivity(intent);

	}

	/**
	 * Same extra copying as the Context overload; when finish is true the calling activity ends
	 * right after the start request.
	 */
	public static void startActivityWithExtras(Activity activity, Class<?> cls, HashMap extras, boolean finish) {
		Intent intent = new Intent();
		intent.setClass(activity, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (extras != null && extras.size() > 0) {
			Iterator<Entry<String, String>> iterator;
			iterator = extras.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> pairs = iterator.next();
				intent.putExtra(pairs.getKey(), pairs.getValue());
			}
		}
		activity.startActivity(intent);
		if (finish)
			activity.finish();

	}

	/**
	 * Starts cls with CLEAR_TOP and always finishes the caller.
	 */
	public static void startActivityAndFinish(Activity activity, Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(activity, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();

	}

	/**
	 * When flag is false and a dialog already exists, that dialog is reused and made
	 * non-cancelable. In every other case a new, cancelable dialog replaces the field. Either way
	 * the content view and the cancel and key listeners are set again.
	 */
	public static void showProgressDialog(Context context, String text, boolean flag) { // 显示进度框
		if (!flag && progressDialog != null) { // 需要主动取消
			progressDialog.setCancelable(false);
		} else { // 可以取消
			progressDialog = new Dialog(context, R.style.dialogshow);
		}
		progressDialog.setOnCancelListener(new ProgressCancelListener());
		progressDialog.setCanceledOnTouchOutside(false);
		LayoutInflater flater = LayoutInflater.from(context);// 填充布局资源
		View view = flater.inflate(R.layout.showdialog_progress, null, false);
		TextView textview = (TextView) view.findViewById(R.id.load_text);// 信息
		textview.setText(text);

		progressDialog.setContentView(view);
		progressDialog.setOnKeyListener(new ProgressKeyListener());
		progressDialog.show(); // 显示
	}

	/**
	 * Dialog.cancel also triggers the ProgressCancelListener set in showProgressDialog; with no
	 * dialog it does nothing.
	 */
	public static void cancelProgressDialog() { // 隐藏进度条
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	/**
	 * getCurrentFocus can be null when nothing has focus; the resulting exception is caught and
	 * logged through logError.
	 */
	public static void closeInput(Activity activity) { // 隐藏软键盘
		if (activity != null) {
			try {
				((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {
				e.printStackTrace();
				logError("=======closeInput====e=" + e.getMessage());
			}
		}
	}

	/**
	 * Scans Contect.contactMaps in order, reading the number at contactKeys[1] and the name at
	 * contactKeys[0]. Both sides go through normalizeNumber, so "+8613912345678" matches a stored
	 * "13912345678". The first match with a name wins. Otherwise num itself comes back, and so
	 * does a null or empty num.
	 */
	public static String getContactName(String num) {// 扫描通讯录根据号码判断是否已有
		String name = "";
		if (num == null || num.equals("")) {
			return num;
		}
		if (Contect.contactMaps == null) {
			return num;
		}
		String number = "";
		int size = Contect.contactMaps.size();
		for (int i = 0; i < size; i++) {
			Object obj = ((HashMap) Contect.contactMaps.get(i)).get(Contect.contactKeys[1]);// 号码
			
			if (obj != null) {
				number = obj.toString();
			} else {
				number = "";
			}
			if (number == null) {
				continue;
			}
			if (Tool.normalizeNumber(num).equals(Tool.normalizeNumber(number))) { // 已存在
				obj = ((HashMap) Contect.contactMaps.get(i)).get(Contect.contactKeys[0]);// 姓名
				if (obj != null) {
					name = obj.toString();
					if (name == null) {
						return "";
					}
					return name;
				}
			}
		}
		return num;
	}

	/**
	 * Only the type of the active network is checked; no active network gives false.
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}

	/**
	 * Shorthand for an ok dialog with no title and no callback.
	 */
	public static void showOkDialog(Activity activity, String mess) {
		showOkDialog(activity, mess, null);
	}

	/**
	 * Adds a null callback and delegates to the four-argument version.
	 */
	public static void showOkDialog(Context activity, String mess, String title) {
		showOkDialog(activity, mess, title, null);
	}

	/**
	 * Stores the result in networkState instead of returning it. No active network, or one that is
	 * not available, gives 0.
	 */
	public static void updateNetworkState() {
		ConnectivityManager connectMgr = (ConnectivityManager) ApplicationBase.instance
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
		if (mNetworkInfo == null || !mNetworkInfo.isAvailable()) {
			networkState = 0;
			return;
		}
		if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			networkState = 1; // wifi
		} else {
			if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				// ApnHelper's APN codes 3, 1 and 2 map to states 2, 3 and 4. Any other mobile APN
				// code, and any type that is neither Wi-Fi nor mobile, gives 0.
				int type = ApnHelper.getApnType();
				if (type == 3) {
					networkState = 2;
				} else if (type == 1) {
					networkState = 3;
				} else if (type == 2) {
					networkState = 4;
				} else {
					networkState = 0;
				}
			} else {
				networkState = 0;
			}
		}
	}

	/**
	 * The first button carries the settings text and a NetworkSettingsListener for this activity;
	 * the cancel button has no callback.
	 */
	public static void showNetworkSettingsDialog(Activity activity) {
		showOkCancelDialog(activity, "设  置", "取  消", "当前网络不可用,是否马上设置?", null,
				new NetworkSettingsListener(activity), null);
	}

	/**
	 * A null context shows nothing. The OK button's OkDismissListener gets the callback, which may
	 * be null as the shorter overloads pass it, and this dialog.
	 */
	public static void showOkDialog(Context activity, String mess, String title, Callback callback) { // ok提示框
		if (activity != null) {
			final Dialog dialog = new Dialog(activity, R.style.dialogshow);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(false);
			LayoutInflater flater = LayoutInflater.from(activity);// 填充布局资源
			View view = flater.inflate(R.layout.showdialog_ok, null, false);
			Button ok = (Button) view.findViewById(R.id.button_ok);// ok按钮
			TextView textview = (TextView) view.findViewById(R.id.center_text);
			TextView texttitle = (TextView) view.findViewById(R.id.texttitle);
			if (title != null)
				texttitle.setText(title);
			textview.setText(mess);
			ok.setOnClickListener(new OkDismissListener(callback, dialog));
			dialog.setContentView(view);
			dialog.show();
		}
	}

	/**
	 * Sends the page index under DesktopUI.pageKey with a fixed action string, so only receivers
	 * registered for that action get it.
	 */
	public static void sendPageBroadcast(Activity act, int pos) {
		Intent intent = new Intent();
		intent.setAction("com.alicall.androidzb.notfication.page");
		intent.putExtra(DesktopUI.pageKey, pos);
		act.sendBroadcast(intent);
	}

	/**
	 * With nothing showing, it only clears the field.
	 */
	public static void dismissPopup() {
		if (Tool.popupWindow != null && Tool.popupWindow.isShowing()) {
			Tool.popupWindow.dismiss();
		}
		Tool.popupWindow = null;
	}

	/**
	 * Builds the call-log dialog around a RecordAdapter over items. There are two bottom bars: lin
	 * holds delete and close, and bottom_menu_ok holds the confirm-delete and cancel pair. The
	 * delete and cancel touch listeners get both bars. The confirm listener gets the dialog, the
	 * row position and the number.
	 */
	public static void showCallLogDialog(Context context, String from[], int to[], ArrayList items, int position,
			String number, String name) { // 通话记录对话框

		Dialog Dialogs = new Dialog(context, R.style.mydialog);
		Dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Dialogs.setCanceledOnTouchOutside(true);

		LayoutInflater flater = LayoutInflater.from(context);
		View items_view = flater.inflate(R.layout.showdoilog_log, null, false);

		TextView texttitle = (TextView) items_view.findViewById(R.id.texttitle);

		// The title reads "call log with" plus the name; a null name appears as the text "null".
		texttitle.setText("和" + name + "的通话记录");

		ImageView vline1 = (ImageView) items_view.findViewById(R.id.v_line1);
		RelativeLayout txtnolog = (RelativeLayout) items_view.findViewById(R.id.no_call_log);
		ListView dials = (ListView) items_view.findViewById(R.id.dialoglist_calllog);
		dials.setCacheColorHint(0);
		LinearLayout lin = (LinearLayout) items_view.findViewById(R.id.bottom_menu_layout);
		LinearLayout sms_look_delete = (LinearLayout) items_view.findViewById(R.id.sms_look_delete);
		LinearLayout sms_lookclose = (LinearLayout) items_view.findViewById(R.id.sms_lookclose);

		LinearLayout bottom_menu_ok = (LinearLayout) items_view.findViewById(R.id.bottom_menu_ok);
		LinearLayout sms_look_delete_ok = (LinearLayout) items_view.findViewById(R.id.sms_look_delete_ok);
		LinearLayout sms_lookclose_ok = (LinearLayout) items_view.findViewById(R.id.sms_lookclose_ok);

		// Only an empty, non-null list hides the delete option here and shows the no-log
		// placeholder below. A null list leaves both as the layout defines.
		if (items != null && items.size() <= 0) {
			sms_look_delete.setVisibility(View.GONE);
			vline1.setVisibility(View.GONE);
		}
		TextView deltxt = (TextView) items_view.findViewById(R.id.text_clear);
		TextView txtclose = (TextView) items_view.findViewById(R.id.text_close);
		TextView deltxt_ok = (TextView) items_view.findViewById(R.id.text_clear_ok);
		TextView txtclose_ok = (TextView) items_view.findViewById(R.id.text_close_ok);

		RecordAdapter adapter = new RecordAdapter(context, // 适配器
				items, R.layout.look_calllog_item, from, to);
		if (items != null && items.size() <= 0) {
			txtnolog.setVisibility(View.VISIBLE);
			dials.setVisibility(View.GONE);
		}

		dials.setAdapter(adapter);
		sms_look_delete.setOnTouchListener(new CallLogDeleteListener(deltxt, lin, bottom_menu_ok));

		sms_lookclose.setOnTouchListener(new CallLogCloseListener(txtclose, Dialogs));

		sms_look_delete_ok.setOnTouchListener(
				new CallLogDeleteOkListener(deltxt_ok, Dialogs, position, number));

		sms_lookclose_ok.setOnTouchListener(new CallLogCancelListener(txtclose_ok, lin, bottom_menu_ok));

		Dialogs.setContentView(items_view);
		Dialogs.show(); // 显示对话框
	}

	/**
	 * Hashes the UTF-8 bytes with MD5 and writes each byte as two hex digits, giving 32
	 * characters. A failure gives "", while a null input throws outside the caught cases.
	 */
	public static String md5(String s) {
		String encodeStr = "";
		try {
			// 拿到一个MD5转换器（如果想要SHA1参数换成”SHA1”）
			MessageDigest messageDigest = null;
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			// 输入的字符串转换成字节数组
			messageDigest.update(s.getBytes("UTF-8"));
			// converting byte array to Hexadecimal String
			byte[] byteArray = messageDigest.digest();

			StringBuffer md5StrBuff = new StringBuffer();

			for (int i = 0; i < byteArray.length; i++) {
				// Masking with 0xFF turns a negative byte into 0..255. Single-digit values are
				// padded: byte 0x0A gives "a" from toHexString, which is written as "0a".
				if (Integer.toHexString(byteArray[i] & 0xFF).length() == 1) {
					md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
				} else {
					md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
				}
			}
			// 换后的结果转换为字符串
			encodeStr = md5StrBuff.toString();
		} catch (NoSuchAlgorithmException e) {
			// 失败时返回空串
		} catch (UnsupportedEncodingException e) {
			// 失败时返回空串
		}

		return encodeStr.toLowerCase();

	}

	/**
	 * Returns the trimmed text after the first occurrence of key, up to the next CRLF; a missing
	 * key gives "". Example: text "Name: Bob\r\nAge: 3\r\n" with key "Name:" gives "Bob". A CRLF
	 * must follow the key, or substring throws.
	 */
	public static String getValueAfterKey(String text, String key) { // 取key之后到行尾的内容
		String value;
		if (text.indexOf(key) > -1) {
			String rest = text.substring(text.indexOf(key) + key.length());
			value = rest.substring(0, rest.indexOf("\r\n")).trim();
		} else {
			value = "";
		}
		return value;
	}

	/**
	 * Reads the dialQuhao key that saveDialPrefix writes, giving "" when it is absent or reading
	 * throws.
	 */
	public static String getDialPrefix(Context context) {
		String quhao = "";
		try {
			SharedPreferences prefs = context.getSharedPreferences("zb_gg_info", Activity.MODE_PRIVATE);
			if (prefs != null) {
				quhao = prefs.getString("dialQuhao", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return quhao;
	}

	/**
	 * Trims the ends, removes dashes and drops a leading 86 or 0086, then requires 11 characters
	 * starting with 13, 14, 15 or 18. Example: "86-139-1234-5678" becomes "13912345678", which is
	 * true. A leading "+" is not removed, so "+86..." is false. Digits themselves are not checked.
	 */
	public static boolean isMobileNumber(String number) { // 判断手机号码
		boolean res = false;
		if (number != null) {
			number = number.trim();
			number = number.replace("-", "");
			if (number.startsWith("86")) {
				number = number.substring(2);
			} else if (number.startsWith("0086")) {
				number = number.substring(4);
			}
			int length = number.length();
			if (length == 11
					&& (number.startsWith("13") || number.startsWith("15") || number.startsWith("18") || number.startsWith("14"))) {
				res = true;
			}
		}
		return res;
	}

	/**
	 * True only for the listed three-digit prefixes, which already imply the leading 0 and a
	 * length of at least 3. A null input throws.
	 */
	public static boolean isThreeDigitAreaCode(String number) { // 是否以三位区号开头
		return number.startsWith("0") && number.length() >= 3 && (number.startsWith("010") || number.startsWith("020")
				|| number.startsWith("021") || number.startsWith("022") || number.startsWith("023")
				|| number.startsWith("024") || number.startsWith("025") || number.startsWith("027")
				|| number.startsWith("028") || number.startsWith("029"));
	}

	/**
	 * For numbers starting with 0 it looks up only the area code: 3 digits for the listed
	 * prefixes, otherwise 4 when the number is longer. Example: "02112345678" looks up "021", and
	 * "05711234567" looks up "0571". Other numbers are looked up whole. An unknown province gives
	 * a fixed label for three service numbers and "" for the rest; null or empty input gives the
	 * unknown marker.
	 */
	public static String getPhoneLocation(String num) { // 号码归属地
		String location;
		if (num != null && !"".equals(num)) {
			PhoneInfo info;
			if (num.startsWith("0")) {
				if (isThreeDigitAreaCode(num)) {
					info = PhoneLookup.lookup(num.substring(0, 3));
				} else if (num.length() > 3) {
					info = PhoneLookup.lookup(num.substring(0, 4));
				} else {
					info = PhoneLookup.lookup(num);
				}
			} else {
				info = PhoneLookup.lookup(num);
			}
			String province = info.province;
			if ("未知".equals(province)) {
				location = "10086".equals(num) ? "中国移动客服"
						: "10010".equals(num) ? "中国联通客服"
						: "10000".equals(num) ? "中国电信客服" : "";
			} else {
				String city = info.city;
				String carrier = info.carrier;
				location = province + city + carrier;
			}
		} else {
			location = "未知";
		}
		return location;
	}

	/**
	 * No call without an account: the login screen opens instead.
	 */
	public static void promptAccountSetup(Activity activity) {
		// Uses launchActivity, so the calling activity stays open.
		launchActivity(activity, Alc.class);
	}

	/**
	 * Starts cls with CLEAR_TOP and leaves the caller running.
	 */
	public static void launchActivity(Activity activity, Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(activity, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);

	}

	/**
	 * Opens DesktopUI at page pos as an extra and finishes the caller.
	 */
	public static void openDesktop(Activity act, int pos) {
		Intent intent = new Intent();
		intent.setClass(act, DesktopUI.class);
		intent.putExtra(DesktopUI.pageKey, pos);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		act.startActivity(intent);
		act.finish();
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || "".equals(s);
	}

	/**
	 * Logs at error level under the tag "i".
	 */
	public static void logError(String message) {
		Log.e("i", message);
	}

	/** Once the notice list stops scrolling its rows are bound again (read states). */
	public static void handleAdListScroll(AlcAdCenter center) {
		center.refreshAds();
	}

	/**
	 * Also uses error level, with tag "iii".
	 */
	public static void logDebug(String message) {

		Log.e("iii", message);

	}

	/**
	 * A number counts as local when it does not start with 0, is not 80000, is shorter than 11,
	 * and either starts with 2-9 or is one of five fixed service numbers. Examples: "62345678" and
	 * "10086" give true; "13912345678" (length 11) and "12345" give false. A null input throws.
	 */
	public static boolean isLocalNumber(String num) {
		if (num.startsWith("0")|| "80000".equals(num)||num.length() >= 11)
			return false;
		if (num.startsWith("2") || num.startsWith("3") || num.startsWith("4") || num.startsWith("5")
				|| num.startsWith("6") || num.startsWith("7") || num.startsWith("8") || num.startsWith("9")) {
			return true;
		} else if (num.equals("10086") || num.equals("10010") || num.equals("10000") || num.equals("114")
				|| num.equals("12580")) { // 中国移动，联通，电信
			return true;
		}

		return false;
	}

	/**
	 * Scans from the last character back, and the first non-digit gives false. Character.isDigit
	 * also accepts non-ASCII digits.
	 */
	public static boolean isAllDigits(String phone) {
		int len;
		if (phone == null || "".equals(phone)) {
			return false;
		}
		len = phone.length();
		while (--len >= 0) {
			if (!Character.isDigit(phone.charAt(len)))
				return false;
		}
		return true;
	}

	/**
	 * True only when the telephony service exists and reports SIM_STATE_READY.
	 */
	public static boolean isSimReady(Context context) {
		boolean ready = false;
		TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		if (tManager != null && tManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			ready = true;
		}
		return ready;
	}

	/**
	 * Dispatches on Data.dialStyle: 0 opens the mode picker, 1 calls directly, 2 uses callback,
	 * and 3 picks callback when Data.getNetworkType is at least 2 and direct otherwise. Any other
	 * style does nothing.
	 */
	public static void routeCall(Activity activity, String name, String num, Handler vh, int from) {
		if (Data.dialStyle == 0) {
			showDialModeDialog(activity, name, num, vh, from);// 回拨模式选择
		} else if (Data.dialStyle == 1) {
			if (!Data.isNetworkConnected(activity)) {
				Tool.showNetworkSettingsDialog(activity);
				return;
			}
			if (Tool.isLocalNumber(num)&&!"80000".equals(num)) {

				String quhao = getDialPrefix(activity);
				
				if (quhao == null || "".equals(quhao)) {
					Tool.showLocalAreaCodeDialog(activity);
					return;
				}
				num = quhao + num;
			}
			if (!Tool.isValidNumber(num) && !"80000".equals(num)) {
				Tool.showOkDialog(activity, "您要呼叫的号码有误,请确认号码", null);
				return;
			}
			// The direct screen is started without extras, so its name, number and nextAction
			// travel only through these CallingNewUI statics. They are set, and the number
			// recorded, before launch.
			if ("80000".equals(num)) {
				CallingNewUI.callerName = "示例客服";
			} else{
				CallingNewUI.callerName = name;
			}

			CallingNewUI.phoneNumber = num;
			CallingNewUI.nextAction = 0;
			saveNewDialNumber(activity, CallingNewUI.callerName, CallingNewUI.phoneNumber);
			Tool.launchActivity(activity, CallingNewUI.class);

		} else if (Data.dialStyle == 2) { // 回拨

			routeSendBack(activity, name, num, vh, from);

		} else if (Data.dialStyle == 3) { // 智能模式

			// Here smart mode repeats the direct branch of style 1 unchanged for lower network
			// types.
			if (Data.getNetworkType(activity) >= 2) { // 用回拨
				routeSendBack(activity, name, num, vh, from);
			} else {
				if (!Data.isNetworkConnected(activity)) {
					Tool.showNetworkSettingsDialog(activity);
					return;
				}
				if (Tool.isLocalNumber(num)&&!"80000".equals(num)) {

					String quhao = getDialPrefix(activity);
					
					if (quhao == null || "".equals(quhao)) {
						Tool.showLocalAreaCodeDialog(activity);
						return;
					}
					num = quhao + num;
				}
				if (!Tool.isValidNumber(num) && !"80000".equals(num)) {
					Tool.showOkDialog(activity, "您要呼叫的号码有误,请确认号码", null);
					return;
				}
				
				if ("80000".equals(num)) {
					CallingNewUI.callerName = "示例客服";
				} else{
					CallingNewUI.callerName = name;
				}

				CallingNewUI.phoneNumber = num;
				CallingNewUI.nextAction = 0;
				saveNewDialNumber(activity, CallingNewUI.callerName, CallingNewUI.phoneNumber);
				Tool.launchActivity(activity, CallingNewUI.class);
			}
		}

	}

	/**
	 * Tells the user that a local number needs an area code first; the OK button's
	 * DismissAndRunListener gets this dialog and the activity.
	 */
	public static void showLocalAreaCodeDialog(Activity activity) { // 填写本地区号
		final Dialog dialog = new Dialog(activity, R.style.dialogshow);// 对话框
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);

		LayoutInflater flater = LayoutInflater.from(activity);// 填充布局资源
		View view = flater.inflate(R.layout.showdialog_ok, null, false);
		Button ok = (Button) view.findViewById(R.id.button_ok);// ok按钮
		TextView textview = (TextView) view.findViewById(R.id.center_text);
		textview.setText("您要拨打的号码是本地号码,请先设置本地区号.");
		ok.setOnClickListener(new DismissAndRunListener(dialog, activity));
		dialog.setContentView(view);
		dialog.show();

	}

	/**
	 * Lists the choices in a fixed order: callback at position 0, direct at 1 and a normal phone
	 * call at 2. The phone-call row is left out for 80000. A null num throws at num.equals. Row
	 * clicks go to DialModeItemClickListener with the call details, layout1 opens
	 * CallSettingTouchListener and layout2 closes.
	 */
	public static void showDialModeDialog(Activity activity, String name, String num, Handler vh, int from) {
		final Dialog dialog = new Dialog(activity, R.style.mydialog);// 对话框
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);

		LayoutInflater flater = LayoutInflater.from(activity);// 填充布局资源
		View view = flater.inflate(R.layout.showdoilog, null, false);
		ListView listdial = (ListView) view.findViewById(R.id.dialoglist);// 列表
		TextView txtclose = (TextView) view.findViewById(R.id.text_close);
		TextView txtok = (TextView) view.findViewById(R.id.text_set);
		LinearLayout lin1 = (LinearLayout) view.findViewById(R.id.layout1);
		LinearLayout lin2 = (LinearLayout) view.findViewById(R.id.layout2);

		LinearLayout linbottommenu = (LinearLayout) view.findViewById(R.id.bottom_menu_layout);
		linbottommenu.setVisibility(View.VISIBLE);
		ImageView h_line = (ImageView) view.findViewById(R.id.h_line);
		ImageView v_line = (ImageView) view.findViewById(R.id.v_line);
		h_line.setVisibility(View.VISIBLE);
		v_line.setVisibility(View.VISIBLE);

		listdial.setCacheColorHint(0);
		ArrayList itemss = new ArrayList();
		ImageButton imgright = (ImageButton) view.findViewById(R.id.imgright);
		imgright.setOnClickListener(new ToggleAdapterListener());
		lin1.setOnTouchListener(new CallSettingTouchListener(txtok, dialog, activity));
		lin2.setOnTouchListener(new DialModeCloseListener(txtclose, dialog));
		HashMap map = new HashMap();
		map.put("ItemTextB", "示例回拨");
		map.put("ItemTextS", "网速慢请选用,通话质量好且流量少");

		itemss.add(map);
		HashMap map1 = new HashMap();
		map1.put("ItemTextB", "示例直拨");
		map1.put("ItemTextS", "Wifi/3G网络好请选用,资费少且接通率高");

		itemss.add(map1);
		if (!num.equals("80000")) {
			HashMap map2 = new HashMap();
			map2.put("ItemTextB", "手机拨打");
			map2.put("ItemTextS", "");

			itemss.add(map2);
		}

		// Replaces the static listAdapter on every call.
		listAdapter = new DialModeAdapter(activity, itemss, R.layout.showdoilog_css1, new String[] { "ItemTextB", "ItemTextS" },
				new int[] { R.id.textbig, R.id.textsmall });
		listdial.setAdapter(listAdapter);

		listdial.setVisibility(View.VISIBLE);

		listdial.setOnItemClickListener(new DialModeItemClickListener(activity, num, name, dialog, vh, from));
		dialog.setContentView(view);
		dialog.show();

	}

	/**
	 * Creates the shared Data on first use, records the number through it and mirrors it into
	 * NewDial.number; name is not stored.
	 */
	public static void saveNewDialNumber(Context context, String name, String number) {// 保存新电话
		if (data == null) {
			data = new Data();
		}
		data.saveCallNumber(context, number);
		NewDial.number = number;

	}

	/**
	 * Reads QIANMINGState from zb_info, giving "0" when it is absent or on error.
	 */
	public static String getSignatureState(Context context) {
		String signature = "0";
		try {
			SharedPreferences prefs = context.getSharedPreferences("zb_info", Activity.MODE_PRIVATE);
			if (prefs != null) {
				signature = prefs.getString("QIANMINGState", "0");
			}
		} catch (Exception e) {
		}
		return signature;
	}

	/**
	 * Writes the same QIANMINGState key that getSignatureState reads, with no exception handling.
	 */
	public static void saveSignatureState(Context context, String signature) {
		SharedPreferences prefs = context.getSharedPreferences("zb_info", Activity.MODE_PRIVATE);
		Editor ed = prefs.edit();
		ed.putString("QIANMINGState", signature);
		ed.commit();

	}

	/**
	 * Prefills the field with the saved prefix when there is one. Submitting goes to
	 * PrefixSubmitListener with the field, context and dialog, and reset goes to
	 * PrefixResetListener.
	 */
	public static void showDialPrefixDialog(Context context) {

		final Dialog dialog = new Dialog(context, R.style.dialogshow);// 对话框
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater flater = LayoutInflater.from(context);// 填充布局资源
		View view = flater.inflate(R.layout.showdialog_quhao, null, false);
		Button submit_bt = (Button) view.findViewById(R.id.submit_bt);// ok按钮
		Button reset_bt = (Button) view.findViewById(R.id.reset_bt);// 取消按钮

		EditText edquhao = (EditText) view.findViewById(R.id.edquhao);// 区号编辑框

		String quhao = Tool.getDialPrefix(context);
		if (quhao != null && !"".equals(quhao)) {
			edquhao.setText(quhao);
		}
		submit_bt.setOnClickListener(new PrefixSubmitListener(edquhao, context, dialog));
		reset_bt.setOnClickListener(new PrefixResetListener(dialog));
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Strips at most one leading prefix, because the first matching branch wins. +86, 0086, 86 and
	 * the listed five-digit prefixes are removed. "+0..." drops only the plus, and any other "+"
	 * becomes "00". Examples: "+4412345" becomes "004412345", and "+0101234" becomes "0101234".
	 * Null or empty gives "".
	 */
	public static String normalizeNumber(String phone) {
		if (phone == null || phone.equals("")) {
			return "";
		}

		if (phone.startsWith("+86")) {
			phone = phone.substring(3, phone.length());
		} else if (phone.startsWith("+")) {
			if (phone.startsWith("+0")) {
				phone = "0" + phone.substring(1, phone.length());
			} else {
				phone = "00" + phone.substring(1, phone.length());
			}
		} else if (phone.startsWith("0086")) {
			phone = phone.substring(4, phone.length());
		} else if (phone.startsWith("86")) {
			phone = phone.substring(2);
		} else if (phone.startsWith("12593")) {
			phone = phone.substring(5);
		} else if (phone.startsWith("17951")) {
			phone = phone.substring(5);
		} else if (phone.startsWith("17901")) {
			phone = phone.substring(5);
		} else if (phone.startsWith("17909")) {
			phone = phone.substring(5);
		} else if (phone.startsWith("17951")) {
			phone = phone.substring(5);
		}

		return phone;
	}

	/**
	 * Rejects null or empty input, mobile-like prefixes shorter than 11 characters and 0-prefixed
	 * numbers shorter than 6. Examples: "1391234" and "01012" fail, "010123" passes. Everything
	 * else passes, including non-digit text.
	 */
	public static boolean isValidNumber(String tel) { // 判断号码
		if (tel == null || tel.equals("")) {
			return false;
		}

		if ((tel.startsWith("13") ||tel.startsWith("15") ||tel.startsWith("18") || tel.startsWith("14")) && tel.length() < 11) {
			return false;
		}
		if (tel.startsWith("0") && tel.length() < 6) {
			return false;
		}

		return true;
	}

	/**
	 * Mirrors current settings into two radio groups. Dial style maps 0 to radio_3, 1 to radio_1,
	 * 2 to radio_2 and 3 to radio_4, and auto-answer maps 0 to radio_5 and 1 to radio_6. Other
	 * values leave the group unchecked. Saving goes to SaveSettingsClickListener, and cancel
	 * reuses PrefixResetListener.
	 */
	public static void showCallSettingDialog(Context context) { // 通话模式设置

		final Dialog dialog = new Dialog(context, R.style.dialogshow);// 对话框
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater flater = LayoutInflater.from(context);// 填充布局资源
		View view = flater.inflate(R.layout.showdialog_callset, null, false);
		Button submit_bt = (Button) view.findViewById(R.id.submit_bt);// ok按钮
		Button reset_bt = (Button) view.findViewById(R.id.reset_bt);// 取消按钮
		RadioGroup radiogroup1 = (RadioGroup) view.findViewById(R.id.radio_group1);
		RadioGroup radiogroup2 = (RadioGroup) view.findViewById(R.id.radio_group2);

		RadioButton ra1 = (RadioButton) view.findViewById(R.id.radio_1);
		RadioButton ra2 = (RadioButton) view.findViewById(R.id.radio_2);
		RadioButton ra3 = (RadioButton) view.findViewById(R.id.radio_3);
		RadioButton ra4 = (RadioButton) view.findViewById(R.id.radio_4);
		RadioButton ra5 = (RadioButton) view.findViewById(R.id.radio_5);
		RadioButton ra6 = (RadioButton) view.findViewById(R.id.radio_6);

		dialMode = Data.dialStyle;
		switch (dialMode) {
		case 0:
			ra3.setChecked(true);
			break;
		case 1:
			ra1.setChecked(true);
			break;
		case 2:
			ra2.setChecked(true);
			break;
		case 3:
			ra4.setChecked(true);
			break;
		}
		try {
			// A non-numeric Data.isAutoAnswer keeps the previous callBackType.
			callBackType = Integer.parseInt(Data.isAutoAnswer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (callBackType) {
		case 0:
			ra5.setChecked(true);
			break;
		case 1:
			ra6.setChecked(true);
			break;
		}
	

		radiogroup1.setOnCheckedChangeListener(new DialStyleListener(ra1, ra2, ra3, ra4));
		radiogroup2.setOnCheckedChangeListener(new AutoAnswerListener(ra5, ra6));
		submit_bt.setOnClickListener(new SaveSettingsClickListener(dialog, context));
		reset_bt.setOnClickListener(new PrefixResetListener(dialog));
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Builds a new player on the default notification sound and prepares it only when notification
	 * volume is above 0. At volume 0 it stays unprepared, the start call below throws inside its
	 * own try, and nothing sounds.
	 */
	public static void playRingtone(Context context) { // 播放通知提示音
		Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		try {
			ringtonePlayer = new MediaPlayer();
			ringtonePlayer.setDataSource(context, alert);
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
				ringtonePlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
				ringtonePlayer.setLooping(false);
				ringtonePlayer.prepare();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			ringtonePlayer.start();
		} catch (Exception e) {

		}

	}

	/**
	 * Stop errors are ignored. The field is cleared either way, so a second call does nothing.
	 */
	public static void stopRingtone() {
		if (ringtonePlayer != null) {
			try {
				ringtonePlayer.stop();
			} catch (Exception e) {

			}
			ringtonePlayer = null;
		}
	}

	/**
	 * Parses Build.VERSION.SDK and caches it in Flash.sdkLevel. If parsing fails, the value
	 * already held in Flash.sdkLevel is returned.
	 */
	public static int getSdkVersion() {
		try {
			int level = Integer.parseInt(android.os.Build.VERSION.SDK);
			Flash.sdkLevel = level;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Flash.sdkLevel;
	}

	/**
	 * Time.month counts from 0, hence the +1. The minute is padded to two digits but the hour is
	 * not. Example: 5 March at 9:07 gives "3月5日 9:07".
	 */
	public static String getCurrentTimeText() {
		StringBuffer sp = new StringBuffer();
		try {

			Time date = new Time();

			date.setToNow();

			int month = date.month + 1;
			int day = date.monthDay;
			int minute = date.minute;
			int hour = date.hour;

			sp.append(month + "月");
			sp.append(day + "日 ");
			sp.append(hour + ":");
			if (minute < 10) {
				sp.append("0");

			}
			sp.append(minute);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sp.toString();
	}

	/**
	 * Id -1 and a missing application both give "" without a lookup. Only NotFoundException is
	 * caught, so other failures propagate.
	 */
	public static String getStringSafe(int id) {
		String str = "";
		if (id == -1) {
			return str;
		}
		if (ApplicationBase.instance == null) {
			return str;
		}
		try {
			str = ApplicationBase.instance.getResources().getString(id);
		} catch (Resources.NotFoundException e) {
		}
		return str;
	}

	/** Sounds the default notification tone for a message shown in the SMS popup. */
	public static void notifyNewSms(Activity activity) {
		// Any failure, including a null ringtone from the lookup, is swallowed silently.
		try {
			android.media.RingtoneManager.getRingtone(activity,
					android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_NOTIFICATION)).play();
		} catch (Exception e) {
		}
	}

	/** The SMS popup is closed: the next new inbox message starts a fresh list. */
	public static void onSmsPopupClosed() {
		// A new list replaces the field rather than clearing the old one, so code still holding
		// the previous list keeps its contents.
		SmsObserver.unreadList = new ArrayList();
	}
}
