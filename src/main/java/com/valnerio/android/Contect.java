package com.valnerio.android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valnerio.androidzb.view.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The contacts tab: the phone's contacts by letter with headers, the letter index bar, search by
 * name, number or pinyin, the tap and long-press menus, and live updates from the service.
 */
public class Contect extends BaseActivity {
	/** All contacts, maps keyed by contactKeys: name, numbers "a | b", provider id, version. */
	public static ArrayList contactList;
	/**
	 * May be the very same list object as contactList, since reload and refreshContacts assign one
	 * to the other.
	 */
	public static ArrayList<HashMap<String, String>> contactData;
	public static ArrayList localContacts, contactMaps, filteredContacts;
	public static Object contactCache;
	/** The cloud contacts that Data.parseContacts fills: {id, name, mobile, phone}. */
	public static String[][] serverContacts;
	/**
	 * Index order is relied on elsewhere: 0 name, 1 numbers, 2 provider id, 3 version, matching
	 * the myuser columns.
	 */
	public static String[] contactKeys = { "NAME", "PHONE", "CONID", "CONVER" };
	public static int indexWidth, onDrawWidth;
	public static String selectedNumber;
	public static boolean netLoading, isLoading, needRefresh;

	float x, y, letterHeight;
	/**
	 * Index 0 is the empty string; then A to Z, then "#".
	 */
	String[] letters = { "", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	boolean indexTouched;
	int selectedLetterIndex, letterPosition;
	TextView letterOverlay;
	View letterOverlayBg, indexBar;
	ContectLetterIndexView letterIndexView;
	EditText searchEdit;
	ListView contactListView;
	/** Row keys of the list: letter, name, number, pinyin, provider id, match positions. */
	final String[] rowKeys = { "LETTER", "NAME", "PHONE", "PINGYING", "CONID", "MATCH" };
	String[] listKeys = { rowKeys[1], rowKeys[0] };
	String searchText = "";
	ContectListAdapter listAdapter;
	Handler handler;
	Data contactLoader;
	String lastCallNumber;
	ContactDbHelper dbHelper;
	long deleteContactId;
	Dialog menuDialog;
	ContactAdapter menuAdapter;
	private ContectReceiver receiver;
	private PinyinUtil pinyinUtil = new PinyinUtil();

	/** Empties the shared list in place, or creates it, so that addAll can follow. */
	public static void resetContactList() {
		if (contactList == null)
			contactList = new ArrayList();
		else
			contactList.clear();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contect);
		ApplicationBase.getInstance().addActivity(this);
		handler = new ContectHandler(this);
		contactLoader = new Data();
		contactLoader.openDatabase(this);
		dbHelper = new ContactDbHelper();
		dbHelper.openDatabase(this);
		receiver = new ContectReceiver(this);
		// Not exported, so only broadcasts from this app arrive; it is unregistered in onDestroy.
		registerReceiver(receiver, new IntentFilter("com.valnerio.Contect"), Context.RECEIVER_NOT_EXPORTED);

		contactListView = (ListView) findViewById(R.id.contect_list);
		// A zero cache hint keeps the background visible while the list scrolls.
		contactListView.setCacheColorHint(0);
		View top = LayoutInflater.from(this).inflate(R.layout.search_layout, null);
		searchEdit = (EditText) top.findViewById(R.id.autocomplete);
		searchEdit.setHint("请输入拼音,姓名,号码搜索联系人");
		searchEdit.addTextChangedListener(new SearchWatcher());
		contactListView.addHeaderView(top);
		contactListView.setOnScrollListener(new ContactScrollListener(this));
		contactListView.setOnItemClickListener(new ContectListClickListener(this));
		contactListView.setOnItemLongClickListener(new ContactItemLongClickListener(this));

		indexBar = findViewById(R.id.contect_index);
		letterIndexView = new ContectLetterIndexView(this, this);
		((FrameLayout) indexBar).addView(letterIndexView);
		letterIndexView.setOnTouchListener(new ContectIndexTouchListener(this));
		letterOverlay = (TextView) findViewById(R.id.lettertext);
		letterOverlayBg = findViewById(R.id.contect_letter_bg);

		findViewById(R.id.contect_add).setOnClickListener(new AddContactClickListener(this));
		findViewById(R.id.contect_sync).setOnClickListener(new SyncClickListener(this));
		findViewById(R.id.contect_invite).setOnClickListener(new InviteClickListener(this));
		reload(0);
	}

	/** Shows the shared list when it is loaded; otherwise reads the stored contacts (handler 10). */
	void reload(int from) {
		// Only from 0 reuses the shared list; any other value, such as 2 from onResume, always
		// reads the stored table.
		needRefresh = false;
		if (from == 0 && contactList != null && contactList.size() > 0) {
			contactData = contactList;
			showContacts(contactData);
			return;
		}
		// Stays true until refreshContacts; ContactSyncObserver skips syncing meanwhile.
		isLoading = true;
		// The stored list comes back to the handler as message 10.
		dbHelper.setHandler(handler, 10);
		new Thread() {
			public void run() {
				dbHelper.loadAllUsers();
			}
		}.start();
	}

	/** After the stored contacts arrive: with none stored, the phone's contacts are read and stored. */
	void refreshContacts(int from) {
		// If no contacts are stored, the phone's contacts are read and saved; with none on the
		// phone replaceUsers returns false and nothing is written.
		if (contactData == null || contactData.size() == 0) {
			contactData = readPhoneContacts(this);
			dbHelper.replaceUsers(contactData);
		}
		isLoading = false;
		// A shared list that is already loaded is kept rather than replaced.
		if (contactList == null || contactList.size() == 0)
			contactList = contactData;
		showContacts(contactData);
	}

	/** The phone's contacts as {name, numbers "a | b", id, version} maps. */
	static ArrayList<HashMap<String, String>> readPhoneContacts(Context context) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		HashMap<String, HashMap<String, String>> byId = new HashMap<String, HashMap<String, String>>();
		Cursor c = null;
		try {
			c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null,
					null);
			// The provider gives one row per number; the first row per contact_id builds the map
			// and later rows append, so 123 then 456 gives "123 | 456".
			while (c != null && c.moveToNext()) {
				String id = c.getString(c.getColumnIndex("contact_id"));
				// Dashes are removed, so "123-456" is stored as "123456".
				String number = Data.replaceAndTrim(c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)), "-", "");
				HashMap<String, String> map = byId.get(id);
				if (map == null) {
					map = new HashMap<String, String>();
					String name = c.getString(c.getColumnIndex("display_name"));
					int v = c.getColumnIndex("version");
					map.put(contactKeys[0], name == null ? "" : name);
					map.put(contactKeys[1], number);
					map.put(contactKeys[2], id);
					// The version column may be absent (index -1); it is then stored as "".
					map.put(contactKeys[3], v < 0 || c.getString(v) == null ? "" : c.getString(v));
					byId.put(id, map);
					list.add(map);
				} else if (number != null && !"".equals(number)) {
					map.put(contactKeys[1], map.get(contactKeys[1]) + " | " + number);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed even after an error; whatever was read so far is returned.
			if (c != null)
				c.close();
		}
		return list;
	}

	/** Builds the rows: contacts sorted by letter ('#' last), a header row before each letter. */
	void showContacts(ArrayList<HashMap<String, String>> list) {
		ArrayList rows = new ArrayList();
		int size = list == null ? 0 : list.size();
		for (int i = 0; i < size; i++) {
			HashMap m = (HashMap) list.get(i);
			String name = m.get(contactKeys[0]) == null ? "" : m.get(contactKeys[0]).toString();
			String pinyin = name;
			try {
				// On failure the name itself stands in for the pinyin.
				pinyin = pinyinUtil.toPinyin(name, "\\n");
			} catch (Exception e) {
				e.printStackTrace();
			}
			String letter = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
			// Anything outside A to Z, including an empty pinyin, files under "#".
			if (letter.charAt(0) < 'A' || letter.charAt(0) > 'Z')
				letter = "#";
			// The number replaces an empty name only after the letter is chosen, so nameless
			// contacts sort under "#".
			if ("".equals(name))
				name = String.valueOf(m.get(contactKeys[1]));
			HashMap row = new HashMap();
			row.put(rowKeys[0], letter);
			row.put(rowKeys[1], name);
			row.put(rowKeys[2], m.get(contactKeys[1]) == null ? "" : m.get(contactKeys[1]).toString());
			row.put(rowKeys[3], pinyin);
			row.put(rowKeys[4], m.get(contactKeys[2]) == null ? "" : m.get(contactKeys[2]).toString());
			rows.add(row);
		}
		Collections.sort(rows, new ContectSortComparatorA(this));
		String last = null;
		for (int i = 0; i < rows.size(); i++) {
			String letter = ((HashMap) rows.get(i)).get(rowKeys[0]).toString();
			if (!letter.equals(last)) {
				HashMap header = new HashMap();
				header.put(rowKeys[0], letter);
				header.put(rowKeys[1], "");
				header.put(rowKeys[2], "");
				header.put(rowKeys[3], "");
				header.put(rowKeys[4], "");
				// The header goes in at i and i++ steps onto the shifted contact, so [A1, A2, B1]
				// becomes [hA, A1, A2, hB, B1].
				rows.add(i++, header);
				last = letter;
			}
		}
		// Holds all rows with headers, not the search-filtered ones; findLetterPosition looks
		// here.
		filteredContacts = rows;
		listAdapter = new ContectListAdapter(this, this, rows, R.layout.contect_list_css, rowKeys, new int[] {
				R.id.contect_letter, R.id.contect_name, R.id.contect_number, R.id.contect_pinyin, R.id.contect_id });
		contactListView.setAdapter(listAdapter);
		if (searchText != null && !"".equals(searchText))
			listAdapter.getFilter().filter(searchText);
	}

	/** The position of the header row of this letter among the rows, or -1. */
	int findLetterPosition(String letter) {
		if (filteredContacts != null) {
			for (int i = 0; i < filteredContacts.size(); i++) {
				HashMap row = (HashMap) filteredContacts.get(i);
				// A header row is the only kind with an empty name.
				if (letter.equals(row.get(rowKeys[0])) && "".equals(row.get(rowKeys[1])))
					return i;
			}
		}
		return -1;
	}

	/** A tap opens the call/message/edit menu; a long press the full menu with delete. */
	void onContactItemClick(View view, long id, boolean longClick) {
		// id indexes the adapter's current items, which can be a filtered subset.
		if (listAdapter == null || id < 0 || id >= listAdapter.items.size())
			return;
		HashMap row = (HashMap) listAdapter.items.get((int) id);
		String name = row.get(rowKeys[1]).toString();
		String number = row.get(rowKeys[2]).toString();
		String contactId = row.get(rowKeys[4]).toString();
		// Header rows have an empty name, so tapping one opens no menu.
		if ("".equals(name))
			return;
		String[] items;
		if (longClick)
			items = new String[] { "查看联系人", "拨打电话", "发送短信", "编辑联系人", "删除联系人" };
		else
			items = new String[] { "拨打电话", "发送短信", "编辑联系人" };
		ArrayList menu = new ArrayList();
		for (int i = 0; i < items.length; i++) {
			HashMap m = new HashMap();
			m.put("title", items[i]);
			m.put("detail", number);
			menu.add(m);
		}
		menuDialog = new Dialog(this, R.style.dialogshow);
		menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = LayoutInflater.from(this).inflate(R.layout.showdoilog, null);
		((TextView) v.findViewById(R.id.texttitle)).setText(name);
		ListView list = (ListView) v.findViewById(R.id.dialoglist);
		menuAdapter = new ContactAdapter(this, menu, R.layout.showdoilog_css1, new String[] { "title", "detail" },
				new int[] { R.id.textbig, R.id.textsmall });
		list.setAdapter(menuAdapter);
		// A long press uses the five-item menu and its own listener; a tap uses the three-item
		// one.
		if (longClick)
			list.setOnItemClickListener(new ItemMenuClickListener(this, name, number, contactId, id));
		else
			list.setOnItemClickListener(new ContectItemClickListener(this, name, number, contactId, id));
		v.findViewById(R.id.imgright).setOnClickListener(new ToggleContectClickListener(this));
		TextView close = (TextView) v.findViewById(R.id.text_close);
		v.findViewById(R.id.layout2).setOnTouchListener(new TouchHighlightListener(this, close));
		menuDialog.setContentView(v);
		menuDialog.show();
	}

	/** 1 call, 2 details, 3 message, 4 edit. */
	void onContactAction(String name, String number, String contactId, long rowId, int action) {
		if (action == 1) {
			callOrSendSms(name, number, contactId, rowId, 0);
		} else if (action == 2) {
			Intent intent = new Intent(this, Look_Contact.class);
			intent.putExtra("contactName", name);
			intent.putExtra("contactPhone", number);
			intent.putExtra("contactID", contactId);
			intent.putExtra("position", (int) rowId);
			startActivity(intent);
		} else if (action == 3) {
			callOrSendSms(name, number, contactId, rowId, 4);
		} else if (action == 4) {
			editContact(number, contactId, rowId);
		}
	}

	void confirmDelete(String number, String contactId, long rowId) {
		Tool.showOkCancelDialog(this, "确   定", "取   消", "确定要删除该联系人吗?", null,
				new ContactDeleteCallback(this, contactId, number, rowId), null);
	}

	/** Mode 0 calls, 4 writes a message; several numbers are offered to choose from first. */
	void callOrSendSms(String name, String number, String contactId, long rowId, int mode) {
		// "123 | 456" splits into two choices; a single number has its country code stripped and
		// is used directly.
		String[] numbers = Data.splitTrim(number, "|");
		if (numbers != null && numbers.length > 1) {
			Tool.showListDialog(this, name, numbers, new SelectionCallback(this, numbers, name, number, rowId, mode), true);
		} else {
			dialSelectedNumber(name, Data.stripCountryCode(number.trim()), number, rowId, mode);
		}
	}

	void dialSelectedNumber(String name, String selected, String number, long rowId, int mode) {
		if (mode == 4) {
			HashMap extras = new HashMap();
			extras.put("name", name);
			extras.put("phone", selected);
			Tool.startActivityWithExtras(this, Newsmstext.class, extras, false);
		} else {
			lastCallNumber = selected;
			Tool.dialNumber(this, name, selected, handler, 0);
		}
	}

	void editContact(String number, String contactId, long rowId) {
		try {
			// Set before the edit screen opens.
			Look_Contact.lastContactId = contactId;
			startActivity(new Intent(Intent.ACTION_EDIT, Uri.parse("content://com.android.contacts/contacts/" + contactId)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void removeContactFromList(String number, String contactId, long rowId) {
		removeById(contactData, contactId);
		// When both names refer to one list it is walked only once.
		if (contactList != contactData)
			removeById(contactList, contactId);
		showContacts(contactData);
	}

	private static void removeById(ArrayList list, String contactId) {
		// Walks backwards so a removal never skips the next entry; every match is removed.
		for (int i = list == null ? -1 : list.size() - 1; i >= 0; i--) {
			if (String.valueOf(contactId).equals(((HashMap) list.get(i)).get(contactKeys[2])))
				list.remove(i);
		}
	}

	/** Called on the delete thread once the provider row is gone. */
	void onContactDeleted(String contactId) {
		// Runs off the UI thread, so the list refresh goes through handler message 14.
		dbHelper.deleteUser(contactId);
		handler.sendEmptyMessage(14);
	}

	void onListScrolled() {
		Tool.closeInput(this);
	}

	void onCallRequestFailed() {
		Tool.showOkCancelDialog(this, "充   值", "取   消", Data.resultMsg, null, new BalanceResultCallback(this), null);
	}

	void onRequestDone() {
		showContacts(contactData);
	}

	void startCallback(String name, String number) {
		Tool.routeSendBack(this, name, number, handler, 0);
	}

	/** A contact the service added (index 5): {name, numbers, id, version}. */
	void onContactAdded(String[] info) {
		if (contactData == null)
			contactData = new ArrayList<HashMap<String, String>>();
		boolean known = false;
		for (int i = 0; i < contactData.size(); i++)
			known |= info[2] != null && info[2].equals(contactData.get(i).get(contactKeys[2]));
		if (!known) {
			Thread t = new ContactSaveThread(this, info);
			t.start();
			try {
				// Blocks until the save thread ends, so showContacts runs after it.
				t.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		showContacts(contactData);
	}

	/** A contact the service saw changed (index 6): the old record out, the new one in. */
	void onContactChanged(String[] deleted, String[] changed) {
		if (deleted != null)
			removeById(contactData, deleted[2]);
		if (changed != null) {
			// The changed record is removed by id first so it is not listed twice; changed needs
			// at least four entries.
			removeById(contactData, changed[2]);
			HashMap<String, String> map = new HashMap<String, String>();
			for (int i = 0; i < 4; i++)
				map.put(contactKeys[i], changed[i]);
			contactData.add(map);
		}
		showContacts(contactData);
	}

	/** A contact the service saw deleted (index 7). */
	void onContactRemoved(String[] deleted) {
		// deleted must be non-null with at least three entries.
		removeById(contactData, deleted[2]);
		showContacts(contactData);
	}

	void restoreBackupData(ArrayList<HashMap<String, String>> backups) {
		if (contactData == null)
			contactData = new ArrayList<HashMap<String, String>>();
		// Added without checking ids, so a contact already listed appears twice.
		contactData.addAll(backups);
		showContacts(contactData);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// reload(2) always reads the stored table.
		if (needRefresh)
			reload(2);
	}

	@Override
	protected void onDestroy() {
		if (receiver != null)
			unregisterReceiver(receiver);
		receiver = null;
		super.onDestroy();
	}

	/** Filters the list as the search text changes. */
	private class SearchWatcher implements android.text.TextWatcher {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(android.text.Editable s) {
			if (listAdapter != null)
				listAdapter.getFilter().filter(s.toString().trim());
		}
	}
}
