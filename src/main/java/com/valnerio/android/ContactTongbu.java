/*
 * Backs up the phone's contacts to a web address book and restores contacts from it into the
 * phone. initViews shows the user name and the local contact count, wires the back, backup, view
 * and download areas, and asks the server for the stored contacts through one shared Data object.
 * Every reply returns through handler, which is created in the constructor so that it exists
 * before the first request. Backup turns Contect.localContacts into URL-encoded XML and posts it.
 * Restore starts SaveContactsThread, with insertLocalContact writing each server contact through
 * one ContentProvider batch and recording the new row in pendingContacts. onResume reads the phone
 * contacts again each time the screen is shown.
 */
package com.valnerio.android;

import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.RawContacts;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnerio.androidzb.view.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 通讯录同步 界面
 */
public class ContactTongbu extends BaseActivity {
	private TextView userNameText;
	private LinearLayout backupLayout;//备份
	private LinearLayout viewLayout;//查看
	private LinearLayout downloadLayout;//下载
	LinearLayout netContactLayout;//网络通讯录布局
	TextView localCountText;
	TextView netCountText;
	public Handler handler;
	private Button exitLeftButton;
	private Button exitRightButton;
	/**
	 * Rows recorded by insertLocalContact during a restore; created fresh by each
	 * saveNetContactsToPhone call that has contacts to save.
	 */
	ArrayList pendingContacts;
	public static boolean syncFlagStatic;
	public static String syncTypeTag;
	/**
	 * Scheduled by saveNetContactsToPhone to run ResetFlagTask after a delay sized to the contact
	 * count.
	 */
	TimerTask syncTask;
	Timer syncTimer;
	Dialog dialog;
	ContactDbHelper syncWorker;
	private TextView backText;
	/**
	 * One request object reused for every server call; each call sets isRawReply before it sends.
	 */
	Data requestData = null;
	public boolean isDownloading;
	/**
	 * Index into Contect.serverContacts of the contact insertLocalContact is writing.
	 */
	int contactIndex = 0;

	public ContactTongbu() {
		handler = new ContactSyncHandler(this);
	}

	private void initViews() {
		backupLayout = (LinearLayout) findViewById(R.id.contact_beifeng);
		viewLayout = (LinearLayout) findViewById(R.id.contact_look);
		downloadLayout = (LinearLayout) findViewById(R.id.contact_download);

		userNameText = (TextView) findViewById(R.id.user_name);
		localCountText = (TextView) findViewById(R.id.local_contact);
		netCountText = (TextView) findViewById(R.id.net_contact);
		netContactLayout = (LinearLayout) findViewById(R.id.laytou_net);
		userNameText.setText(Data.userName);
		// A placeholder count until onResume reads the phone contacts again and replaces it.
		if (Contect.localContacts != null) {
			localCountText.setText(new StringBuilder(String.valueOf(Contect.localContacts.size()))
					.toString());
		} else {
			localCountText.setText("0");
		}
		backText = (TextView) this.findViewById(R.id.back);
		backText.setOnClickListener(new TongbuFinishClickListener(this));

		backupLayout.setOnClickListener(new BackupClickListener(this));
		viewLayout.setOnClickListener(new NetlookClickListener(this));
		downloadLayout.setOnClickListener(new RestoreClickListener(this));
		loadNetContacts();
	}

	void loadNetContacts() {
		// Without a network connection or a user name, nothing is requested and the net view keeps
		// its layout values.
		if (Data.isNetworkConnected(ContactTongbu.this)) {
			try {
				if (Data.userName != null && !"".equals(Data.userName)) {

					if (requestData == null) {
						requestData = new Data();
					}
					requestData.isRawReply = true;
					// Request code 2, with pagtotal 0 and pags 1; fetchNetContacts asks for the
					// same list with pagtotal 500 and code 1, so the handler can tell the two
					// replies apart. The pwd value comes from Data.md5Hex over a fixed prefix, the
					// user name and the password.
					requestData.startRequest(ContactTongbu.this, handler, "/newinface/displaycontact.asp?username=" + requestData.urlEncode(Data.userName)
							+ "&pwd=" + Data.md5Hex("LIST_SALT_PLACEHOLDER" + Data.userName + Data.passWord) + "&pagtotal=" + "0" + "&pags=1",
							2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	final void uploadLocalContacts() {
		if (Contect.localContacts == null || Contect.localContacts.size() == 0) { // 通讯录为空
			return;
		}

		StringBuffer sb = new StringBuffer();
		// The spaces in the XML declaration are already written as %20, because the whole XML goes
		// into a form body unencoded.
		sb.append("<?xml%20version=\"1.0\"%20encoding=\"utf-8\"?>");
		sb.append("<result>");
		if (requestData == null) {
			requestData = new Data();
		}
		// Cleared first so text from an earlier upload does not linger if this one stops early.
		requestData.pendingText = "";
		int count = Contect.localContacts.size();
		for (int i = 0; i < count; i++) {
			sb.append("<contact><contactname>");

			try {
				// Names and numbers are URL-encoded so characters such as & in a name or + in a
				// number reach the server as they are.
				sb.append(URLEncoder.encode(((HashMap) Contect.localContacts.get(i)).get(Contect.contactKeys[0]).toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			sb.append("</contactname>");

			try {
				String mobile_phone = ((HashMap) Contect.localContacts.get(i)).get(Contect.contactKeys[1]).toString().trim();
				// A stored phone of "138 | 010" splits into a contactmoblie of "138" and a
				// contactphone of "010"; an empty side adds no tag at all.
				if (mobile_phone.indexOf("|") > -1) {
					int index = mobile_phone.indexOf("|");
					String mobile = "";
					try {
						mobile = mobile_phone.substring(0, index).toString().trim();
					} catch (Exception e) {
					}

					String phone = "";
					try {
						phone = mobile_phone.substring(index + 1, mobile_phone.length()).toString().trim();
					} catch (Exception e) {
					}
					if (!"".equals(mobile)) {
						sb.append("<contactmoblie>");
						sb.append(URLEncoder.encode(mobile, "UTF-8"));
						sb.append("</contactmoblie>");
					}
					if (!"".equals(phone)) {
						sb.append("<contactphone>");
						sb.append(URLEncoder.encode(phone, "UTF-8"));
						sb.append("</contactphone>");
					}
				} else {
					sb.append("<contactmoblie>");
					// Without a separator, the number goes through Data.replaceAndTrim with a
					// space and an empty string, and an empty contactphone tag is still written.
					sb.append(URLEncoder.encode(Data.replaceAndTrim(mobile_phone, " ", ""), "UTF-8"));
					sb.append("</contactmoblie>");
					sb.append("<contactphone>");
					sb.append("</contactphone>");
				}

			} catch (Exception e) {
			}

			sb.append("</contact>");
		}
		sb.append("</result>");

		Tool.showProgressDialog(this,
				"\u6b63\u5728\u5907\u4efd\u5230\u7f51\u7edc\u901a\u8baf\u5f55...",
				true);
		String pwd = Data.md5Hex("UPLOAD_SALT_PLACEHOLDER" + Data.userName
				+ Data.passWord);
		String sbXml = sb.toString();

		requestData.pendingText = "username=" + requestData.urlEncode(Data.userName) + "&pwd=" + pwd
				+ "&strmxl=" + sbXml;

		// Unlike the list requests, the reply here is not taken raw; request code 0 marks it as
		// the upload for the handler.
		requestData.isRawReply = false;
		requestData.startRequestWithText(this, handler,
				"/newinface/batchcontact.asp", 0, requestData.pendingText);
	}

	final void fetchNetContacts() {
		try {

			Tool.showProgressDialog(this,
					"\u6b63\u5728\u8bfb\u53d6\u901a\u8baf\u5f55...", true);

			if (requestData == null) {
				requestData = new Data();
			}
			requestData.isRawReply = true;
			requestData.startRequest(
					this,
					handler,
					"/newinface/displaycontact.asp?username=" + requestData.urlEncode(Data.userName)
							+ "&pwd="
							+ Data.md5Hex("LIST_SALT_PLACEHOLDER" + Data.userName + Data.passWord)
							+ "&pagtotal=" + "500" + "&pags=1",
					1);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载网络联系人到本地通讯录
	 */
	public void saveNetContactsToPhone() {
		isDownloading = true;
		ContactTongbu.syncTypeTag = "1";
		Tool.showProgressDialog(this,
				"正在下载联系人到本地通讯录..." ,true);
		// With no server contacts it only reports that in a dialog; the flag reset and the timer
		// below run in either case.
		if (Contect.serverContacts == null || Contect.serverContacts.length <= 0) {
			Tool.cancelProgressDialog();
			Tool.showOkDialog(this,
					"\u7f51\u7edc\u901a\u8baf\u5f55\u4e0a\u6ca1\u6709\u8054\u7cfb\u4eba.", null);
		} else {
            pendingContacts = new ArrayList();
			pendingContacts.clear();
			Thread syncThread = new SaveContactsThread(this);
			syncThread.setPriority(Thread.MAX_PRIORITY);
			syncThread.start();
		}

		isDownloading = false;
		ContactTongbu.syncFlagStatic = false;
		// The timer waits 2 minutes by default, or one minute per hundred local contacts above
		// 200. For example, 450 contacts give 450 / 100 = 4 minutes, or 240000 ms; 250 contacts
		// still give 2, and with no local list localCount stays -1 and the default holds.
		int minutes = 2;
		int localCount = -1;
		if (Contect.localContacts != null) {
			localCount = Contect.localContacts.size();
		}
		if (localCount > 200) {
			minutes = localCount / 100;
		}
		syncTimer = new Timer();
		syncTask = new ResetFlagTask(this);
		syncTimer.schedule(syncTask, minutes * 60 * 1000);
		
	}

	/**
	 * 显示确认对话框
	 * 
	 * @param flag
	 * @param message
	 */
	public void showConfirmDialog(final int flag, String message) {

		if (dialog != null) {
			dialog = null;
		}
		// A new dialog is built on every call; flag is handed to ConfirmClickListener so the left
		// button can act on the case that opened the dialog.
		dialog = new Dialog(ContactTongbu.this, R.style.dialogshow);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);

		LayoutInflater inflater = LayoutInflater
				.from(ContactTongbu.this);
		View v = inflater.inflate(R.layout.showdoilogexit, null, false);

		exitLeftButton = (Button) v.findViewById(R.id.exitleft);
		exitRightButton = (Button) v.findViewById(R.id.exitright);
		TextView prompt = (TextView) v.findViewById(R.id.textcon);
		prompt.setText(message);
		prompt.setGravity(Gravity.CENTER);
		TextView prompt1 = (TextView) v.findViewById(R.id.textcon1);
		// Only the first message line is used; the second text view is hidden.
		prompt1.setVisibility(View.GONE);

		exitLeftButton.setOnClickListener(new ConfirmClickListener(this, flag));
		exitRightButton.setOnClickListener(new TongbuCancelClickListener(this));

		dialog.setContentView(v);
		dialog.show();
	}

	public void startSaveContact(String name, String mobile, String homeNumber) {
		// The homeNumber argument is not passed to the thread.
		ContactInsertThread saveContactThread = new ContactInsertThread(this, name, mobile);
		saveContactThread.start();
	}

	/**
	 * 将联系人信息保存到本地联系人
	 * 
	 * @param displayName
	 * @param mobile
	 * @param homeNumber
	 */
	public void insertLocalContact(String displayName, String mobile, String homeNumber) {
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		// Create a new contact in the default account.
		operations.add(ContentProviderOperation
				.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE,
						null)
				.withValue(RawContacts.ACCOUNT_NAME,
						null).withValue(RawContacts.AGGREGATION_MODE, 3)
				.build());
		// Put given name in the StructuredName.
		if (displayName != null) {
			operations
					.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									StructuredName.CONTENT_ITEM_TYPE)
							.withValue(StructuredName.DISPLAY_NAME,
									displayName).build());
		}
		// Put phone in the phone field.
		if (mobile != null && !"".equals(mobile)) {
			operations
					.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
							.withValue(ContactsContract.Data.MIMETYPE,
									Phone.CONTENT_ITEM_TYPE)
							.withValue(Phone.NUMBER, mobile)
							.withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
		}


		// Put phone in the phone field.
		if (homeNumber != null && !"".equals(homeNumber)) {
			operations
					.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
							.withValue(ContactsContract.Data.MIMETYPE,
									Phone.CONTENT_ITEM_TYPE)
							.withValue(Phone.NUMBER, homeNumber)
							.withValue(Phone.TYPE, Phone.TYPE_HOME).build());
		}

		// If the batch fails, the row is still recorded, with openID -1 and txid empty.
		long openID = -1;
		String txid = "";
		try {

			ContentProviderResult[] results = getContentResolver().applyBatch(
					"com.android.contacts", operations);

			if (results != null && results.length > 0) {

				// results[0] belongs to the raw contact insert, so its URI carries the new raw
				// contact id.
				openID = ContentUris.parseId(results[0].uri);
				Cursor cursor_id = getContentResolver().query(Phone.CONTENT_URI,
						null, "raw_contact_id" + "=" + openID, null, null);
				if (cursor_id != null) {
					cursor_id.moveToNext();
					// The version column of the first phone row for the new contact is kept as
					// txid next to its id.
					txid = cursor_id.getString(cursor_id
							.getColumnIndex("version"));
				}
				try {
					cursor_id.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Insert error ContentUrl id :" + "++++++++++++++++++++");
		}
		HashMap m = new HashMap();
		// The row is built from serverContacts[contactIndex], not from the arguments, so the caller
		// must set contactIndex to the contact being inserted. Column 2 holds the mobile number
		// and column 3 the home number; both are joined with " | ", the format uploadLocalContacts
		// splits.
		m.put(Contect.contactKeys[0], Contect.serverContacts[contactIndex][1]);
		// A contact with mobile "138" and home "010" is stored as "138 | 010"; with no home
		// number, just "138".
		if (Contect.serverContacts[contactIndex][3] != null && !"".equals(Contect.serverContacts[contactIndex][3])) {
			m.put(Contect.contactKeys[1], new StringBuilder(String.valueOf(Contect.serverContacts[contactIndex][2]))
					.append(" | ").append(
					Contect.serverContacts[contactIndex][3]).toString());
		} else {
			m.put(Contect.contactKeys[1], Contect.serverContacts[contactIndex][2]);
		}

		m.put(Contect.contactKeys[2], openID);
		m.put(Contect.contactKeys[3], txid);

		// Outside a restore pendingContacts may be null, and the row is then dropped.
		if (pendingContacts != null) {
			pendingContacts.add(m);
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.setContentView(R.layout.contact_tongbu);
		ApplicationBase.getInstance().addActivity(this);
		initViews();
	}

	/** The phone's contacts as they are now, for the count, the backup and the restore. */
	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded each time the screen returns, so the count and any later backup reflect
		// contacts changed while the user was away.
		Contect.localContacts = Contect.readPhoneContacts(this);
		localCountText.setText(String.valueOf(Contect.localContacts.size()));
	}
}
