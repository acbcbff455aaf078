package com.valnerio.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torteren.locator.PhoneLookup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * Dial pad, tab 0 of DesktopUI: the typed number drives a T9/pinyin search of the contacts and the
 * recent-calls list; rows call, long presses open the recent-call menu.
 */
public class NewDial extends Activity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener
{
	public static boolean loadedOnce, requesting, contentReady, refreshPending, isResetPending,
			needRefresh, upgradePrompted, callingUiOpened;
	public static String pendingCall = "", pendingNumber = "", pendingName = "", currentNumber = "",
			searchKeyword = "", callBackNumber = "", number = "";
	public static String[] pendingNames;
	/** Search rows: 0 name, 1 number, 2 pinyin, 3 matched positions, 4 location. */
	public static String[] contactKeys = new String[] { "ItemName", "ItemNum", "ItemPinyin", "ItemMatch", "ItemAddress" };
	/** One list of recent calls, under the three names its users know it by. */
	public static ArrayList oldCallList = new ArrayList();
	public static ArrayList recentCalls = oldCallList;
	public static ArrayList callLogList = oldCallList;

	static final String[] T9 = { "0", "1", "abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz" };

	Data data;
	Handler handler, messageHandler, uiHandler;
	Runnable reloadContacts, refreshAdapter, refreshButtons, refreshOldCalls, showServerList, updateCountdownRunnable;
	EditText inputBox;
	ListView listView;
	CallLogAdapter oldCallAdapter;
	ContactSearchAdapter contactAdapter;
	TextView balanceText, countdownText;
	View balanceRow, contentPanel, placeholderPanel, topTipView, bottomTipView, scrollTipView;
	String tag = "NewDial", expireFlag = "1", pendingUpgradeUrl, callTypeFilter = "0", selectedNumber;
	Object[] choices;
	Dialog dialog;
	/** Keys and views of the history dialog's rows, as Look_Contact shows them. */
	String[] optionNames = { "ItemcallType", "ItemShowTime", "ItemStartTime", "ItemTime", "ItemIsFrom" };
	int[] optionIcons = { R.id.call_type_img, R.id.call_type_text, R.id.old_call_time, R.id.called_time };
	int countdownSeconds;
	Timer countdownTimer;
	Dialog pendingDialog;
	Object pendingCallback;
	android.os.AsyncTask retryTask;
	DialActionReceiver receiver;
	ContactsObserver observer;
	String[] oldCallKeys = { "ItemImage", "ItemName", "ItemNum", "ItemTime", "ItemIsFrom", "ItemTimePaixu",
			"ItemAddress", "ItemShowTime" };
	int[] oldCallIds = { R.id.oldcall_type, R.id.oldcallName, R.id.oldcallMoblie, R.id.oldcall_time, 0, 0,
			R.id.oldcall_address, R.id.oldcall_showtime, R.id.image_right_contact };
	int[] contactIds = { R.id.oldcallName, R.id.oldcallMoblie, R.id.dial_contact_pinyin, R.id.oldcall_address };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newdial);
		data = new Data();
		// handler and messageHandler are one object, so a message sent through either reaches
		// DialMainHandler.
		messageHandler = handler = new DialMainHandler(this);
		uiHandler = new Handler();
		reloadContacts = new DialLoadRunnable(this);
		refreshAdapter = new DialListRefreshRunnable(this);
		refreshButtons = new ResetStateRunnable(this);
		refreshOldCalls = new OldCallRefreshRunnable(this);
		showServerList = new Runnable() {
			public void run() { presentServerChoices(pendingNames); }
		};
		// Shows countdownSeconds but never decrements it. At zero, with a dialog pending, it acts
		// as if cancel had been pressed.
		updateCountdownRunnable = new Runnable() {
			public void run() {
				if (countdownText != null)
					countdownText.setText(String.valueOf(countdownSeconds));
				if (countdownSeconds <= 0 && pendingDialog != null)
					new DialCancelListener(NewDial.this).onClick(null);
			}
		};
		receiver = new DialActionReceiver(this);
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; onDestroy unregisters it.
		registerReceiver(receiver, new IntentFilter("com.valnerio.NewDial"), RECEIVER_NOT_EXPORTED);
		observer = new ContactsObserver(this, handler);
		// A failure to watch contacts is only logged; the tab still opens.
		try {
			getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		inputBox = (EditText) findViewById(R.id.dial_input);
		listView = (ListView) findViewById(R.id.dial_list);
		balanceText = (TextView) findViewById(R.id.dial_balance);
		balanceRow = findViewById(R.id.dial_balance_row);
		contentPanel = findViewById(R.id.dial_content);
		placeholderPanel = findViewById(R.id.dial_placeholder);
		topTipView = findViewById(R.id.dial_tip_top);
		bottomTipView = findViewById(R.id.dial_tip_bottom);
		scrollTipView = findViewById(R.id.dial_tip_scroll);
		// Posted, so the remaining setup runs only after onCreate has returned.
		uiHandler.post(new DialInitRunnable(this));
	}

	@Override
	protected void onDestroy()
	{
		try {
			unregisterReceiver(receiver);
			getContentResolver().unregisterContentObserver(observer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	void initListeners()
	{
		// Every id must exist in the newdial layout, or findViewById returns null and
		// setOnClickListener throws.
		int[] keys = { R.id.dial_key0, R.id.dial_key1, R.id.dial_key2, R.id.dial_key3, R.id.dial_key4, R.id.dial_key5,
				R.id.dial_key6, R.id.dial_key7, R.id.dial_key8, R.id.dial_key9, R.id.dial_key_star, R.id.dial_key_hash,
				R.id.dial_delete, R.id.dial_call, R.id.dial_filter_all, R.id.dial_filter_in, R.id.dial_filter_out,
				R.id.dial_filter_miss };
		for (int id : keys)
			findViewById(id).setOnClickListener(this);
		inputBox.addTextChangedListener(this);
	}

	void initSettings()
	{
		Data.loadPreferences(this);
		if (Data.balance != null && !"".equals(Data.balance)) {
			balanceText.setText(Data.balance);
			balanceRow.setVisibility(View.VISIBLE);
		}
		refreshBalance();
	}

	void loadData()
	{
		// Both lists are rebuilt before refreshListView picks one of them as the adapter.
		refreshPending = false;
		refreshContactList();
		refreshOldCallList();
		refreshListView();
		refreshEmptyState();
	}

	void initAdapters()
	{
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(new OldCallLongClickListener(this));
	}

	void initPhone()
	{
		// The phone's call log comes as tag 6 when the service reads it: ask for it, in case the
		// service read it before this tab listened.
		sendBroadcast(new Intent("com.valnerio.androidzb.AlicallService").putExtra("msgWhat", 3).setPackage(getPackageName()));
		PhoneLookup.ensureDatabaseFile();
		if (oldCallList.isEmpty() && data.database == null) {
			// The dialled numbers of OCZB join the list once the database is open.
			data.openDatabase(this);
		}
	}

	/** Digits of the pad go into the box, the rest of the buttons act on it. */
	public void onClick(View v)
	{
		int id = v.getId();
		String text = inputBox.getText().toString();
		if (id == R.id.dial_delete) {
			if (text.length() > 0)
				inputBox.setText(text.substring(0, text.length() - 1));
		} else if (id == R.id.dial_call) {
			if (!"".equals(text))
				startDialing(this, text);
		} else if (id == R.id.dial_filter_all || id == R.id.dial_filter_in || id == R.id.dial_filter_out
				|| id == R.id.dial_filter_miss) {
			// Filter codes are 0 all, 1 in, 2 out, 3 missed. Clearing the box fires
			// afterTextChanged, which empties searchKeyword so the recent list is shown.
			callTypeFilter = id == R.id.dial_filter_all ? "0" : id == R.id.dial_filter_in ? "1"
					: id == R.id.dial_filter_out ? "2" : "3";
			inputBox.setText("");
			refreshListView();
		} else if (v instanceof TextView) {
			inputBox.append(((TextView) v).getText());
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	public void afterTextChanged(Editable s)
	{
		// Every edit, including setText from the buttons, reruns the search and the empty-state
		// check.
		searchKeyword = s.toString();
		refreshListView();
		refreshEmptyState();
	}

	/** A search row calls its number; a recent-call row goes through OldCallItemClickListener. */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (listView.getAdapter() == contactAdapter) {
			HashMap row = (HashMap) contactAdapter.getItem(position);
			processDial(String.valueOf(row.get(contactKeys[1])), position);
		} else {
			new OldCallItemClickListener(this).onItemClick(parent, view, position, id);
		}
	}

	/** Asks for the balance text; the reply (handler 10) shows it in the balance row. */
	void refreshBalance()
	{
		// No request is made without a login and a network connection.
		if (!AlicallService.isLoggedIn() || !Data.isNetworkConnected(this))
			return;
		data.startRequest(this, handler, "/NewInface/Zb/getbalancem.asp?username=" + Data.userName + "&pwd="
				+ Data.md5Hex("SALT_PLACEHOLDER" + Data.userName + Data.passWord), 10);
	}

	/** Rebuilds the search rows, one a number, from Contect.contactList ([0] name, [1] "a | b"). */
	void refreshContactList()
	{
		ArrayList rows = new ArrayList();
		if (Contect.contactList != null) {
			// Iterates a copy, so a change to contactList during the rebuild does not touch this
			// loop.
			for (Object o : new ArrayList(Contect.contactList)) {
				Map c = (Map) o;
				Object name = c.get(Contect.contactKeys[0]);
				Object numbers = c.get(Contect.contactKeys[1]);
				if (numbers == null)
					continue;
				// If the conversion throws, the raw name is kept as the pinyin text.
				String pinyin = String.valueOf(name);
				try {
					pinyin = new PinyinUtil().toPinyin(pinyin, " ");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// One row per number, with blank pieces skipped, e.g. "a | | b" gives two rows.
				for (String n : numbers.toString().split("\\|")) {
					n = n.trim();
					if ("".equals(n))
						continue;
					HashMap row = new HashMap();
					row.put(contactKeys[0], name == null ? "" : name.toString());
					row.put(contactKeys[1], n);
					row.put(contactKeys[2], pinyin);
					row.put(contactKeys[4], Tool.getPhoneLocation(n));
					rows.add(row);
				}
			}
		}
		contactAdapter = new ContactSearchAdapter(this, this, rows, R.layout.newdial_contact_item, contactKeys, contactIds);
	}

	/** Recent calls, newest first, through the filter of the chosen call type. */
	void refreshOldCallList()
	{
		// Taken before the adapter is replaced, since the comparison cannot hold after that.
		boolean shown = oldCallAdapter != null && listView.getAdapter() == oldCallAdapter;
		ArrayList rows = new ArrayList(oldCallList);
		// Compares ItemTimePaixu as strings, newest first; this is time order only while all
		// values share one fixed-width format.
		Collections.sort(rows, new Comparator() {
			public int compare(Object a, Object b) {
				return String.valueOf(((Map) b).get("ItemTimePaixu")).compareTo(String.valueOf(((Map) a).get("ItemTimePaixu")));
			}
		});
		oldCallAdapter = new CallLogAdapter(this, this, rows, R.layout.newdial_oldcall_item, oldCallKeys, oldCallIds);
		if (shown)
			refreshListView();
	}

	void refreshListView()
	{
		if (searchKeyword != null && !"".equals(searchKeyword)) {
			// A new search reads the contacts as they are now.
			if (contactAdapter == null || listView.getAdapter() != contactAdapter)
				refreshContactList();
			listView.setAdapter(contactAdapter);
			listView.setOnScrollListener(new SearchHideOnScrollListener(this));
			contactAdapter.getFilter().filter(searchKeyword);
		} else {
			if (oldCallAdapter == null)
				refreshOldCallList();
			listView.setAdapter(oldCallAdapter);
			listView.setOnScrollListener(new HideOnScrollListener(this));
			oldCallAdapter.getFilter().filter(callTypeFilter);
		}
	}

	void refreshEmptyState()
	{
		// The placeholder shows only when there are no recent calls and no search text; a null
		// searchKeyword counts as text.
		boolean empty = oldCallList.isEmpty() && "".equals(searchKeyword);
		placeholderPanel.setVisibility(empty ? View.VISIBLE : View.GONE);
		contentPanel.setVisibility(empty ? View.GONE : View.VISIBLE);
	}

	void refreshContacts()
	{
		uiHandler.post(reloadContacts);
	}

	void showBalance(String text)
	{
		Tool.showOkDialog(this, text, null);
	}

	void setBusy(int what, boolean busy)
	{
		requesting = busy;
	}

	void updateCallState()
	{
		findViewById(R.id.dial_call).setEnabled(!requesting);
	}

	void onCallRecorded()
	{
		refreshOldCallList();
		refreshListView();
	}

	void showExpiryDialog(int daysLeft)
	{
		Tool.showOkDialog(this, "您的账户将在" + daysLeft + "天后到期,请及时充值.", null);
	}

	void presentServerChoices(String[] names)
	{
		// Null or empty names show nothing, and choices keeps its earlier value.
		if (names == null || names.length == 0)
			return;
		choices = names;
		Tool.showListDialog(this, "请选择号码", names, new DialChoiceCallback(this, currentNumber), true);
	}

	void displayNumber(String text)
	{
		inputBox.setText(text == null ? "" : text);
		inputBox.setSelection(inputBox.getText().length());
	}

	void processDial(String num, int position)
	{
		selectedNumber = num;
		String name = Data.mapContactName(num);
		// Uses the number as the label when no name maps; the last argument 0 is the same as in
		// startDialing.
		Tool.dialNumber(this, name == null || "".equals(name) ? num : name, num, handler, 0);
	}

	/** Menu of a recent call: call, message, contact (detail or add), history. */
	void showOldCallMenu(Activity activity, String name, String phone, int position, int from)
	{
		dialog = new Dialog(activity, R.style.mydialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);
		View view = LayoutInflater.from(activity).inflate(R.layout.showdoilog, null, false);
		((TextView) view.findViewById(R.id.texttitle)).setText(name);
		String contactName = Data.mapContactName(phone);
		// A mapped name equal to the number counts as unknown, so the menu offers "add" instead of
		// "view".
		boolean isLocal = contactName != null && !"".equals(contactName) && !contactName.equals(phone);
		ArrayList items = new ArrayList();
		// Label order gives the positions the click listener receives: 0 call, 1 message, 2
		// contact, 3 history.
		String[] labels = { "呼叫", "发短信", isLocal ? "查看联系人" : "添加联系人", "通话记录" };
		for (String label : labels) {
			HashMap m = new HashMap();
			m.put("ItemTextB", label);
			m.put("ItemTextS", "");
			items.add(m);
		}
		ListView list = (ListView) view.findViewById(R.id.dialoglist);
		list.setAdapter(new SimpleAdapter(activity, items, R.layout.showdoilog_css1, new String[] { "ItemTextB", "ItemTextS" },
				new int[] { R.id.textbig, R.id.textsmall }));
		list.setOnItemClickListener(new OldCallMenuItemClickListener(this, name, phone, isLocal, position));
		TextView close = (TextView) view.findViewById(R.id.text_close);
		view.findViewById(R.id.layout2).setOnTouchListener(new OldCallMenuCloseListener(this, close));
		view.findViewById(R.id.layout1).setVisibility(View.GONE);
		dialog.setContentView(view);
		dialog.show();
	}

	void showPanel()
	{
		contentPanel.setVisibility(View.VISIBLE);
		findViewById(R.id.dial_pad).setVisibility(View.VISIBLE);
	}

	void refreshPanel()
	{
		// The flag is cleared before loadData, so a set flag triggers one reload.
		if (needRefresh) {
			needRefresh = false;
			loadData();
		}
		refreshBalance();
		refreshListView();
	}

	/** A contact was added or changed: the recent rows of that number take its name. */
	void updateContact(String num, String name)
	{
		// Renames the shared rows in place, then rebuilds the adapter so it shows the new name; a
		// null num changes nothing.
		for (Object o : oldCallList) {
			Map m = (Map) o;
			if (num != null && num.equals(String.valueOf(m.get("ItemNum"))))
				m.put("ItemName", name);
		}
		refreshOldCallList();
		refreshListView();
	}

	void refreshList()
	{
		refreshListView();
		refreshEmptyState();
	}

	void reloadOldCalls()
	{
		refreshOldCallList();
		refreshListView();
	}

	void restartDial()
	{
		if (!"".equals(currentNumber))
			startDialing(this, currentNumber);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// Request 2 is passed on as message 2 whatever the resultCode.
		if (requestCode == 2)
			handler.sendEmptyMessage(2);
	}

	/** Deletes the history of a number (the OCZB rows and the recent row). */
	static void deleteCallHistory(NewDial dial, String num, int position)
	{
		if (num == null)
			return;
		// Opens the database only when no helper exists yet.
		if (dial.data.dbHelper == null)
			dial.data.openDatabase(dial);
		dial.data.deleteCallNum(num);
		try {
			// Also deletes the phone's own call-log rows with exactly this number. A failure there
			// is only logged, and the list is still pruned.
			dial.getContentResolver().delete(android.provider.CallLog.Calls.CONTENT_URI,
					android.provider.CallLog.Calls.NUMBER + "=?", new String[] { num });
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Walks backwards so a removal does not shift the rows still to be checked.
		for (int i = oldCallList.size() - 1; i >= 0; i--) {
			if (num.equals(String.valueOf(((Map) oldCallList.get(i)).get("ItemNum"))))
				oldCallList.remove(i);
		}
		dial.refreshOldCallList();
		dial.refreshListView();
		dial.refreshEmptyState();
	}

	static void resetState(NewDial dial, int what)
	{
		dial.inputBox.setText("");
		dial.setBusy(what, false);
		// pendingCall is static, so clearing it affects every NewDial instance.
		pendingCall = "";
	}

	static void startDialing(NewDial dial, String num)
	{
		// Stored so restartDial can dial the same number again.
		currentNumber = num;
		String name = Data.mapContactName(num);
		Tool.dialNumber(dial, name == null || "".equals(name) ? num : name, num, dial.handler, 0);
	}

	/**
	 * Splits a typed query into letter groups: a T9 digit stands for its letters, a letter for
	 * itself. Returns null when the query has no letter meaning (0, 1 or other signs).
	 */
	public static ArrayList parsePinyin(String query)
	{
		if (query == null || "".equals(query))
			return null;
		ArrayList groups = new ArrayList();
		// Lower-cased first, so "A" counts as "a"; e.g. "2a" gives ["abc", "a"].
		for (char c : query.toLowerCase().toCharArray()) {
			if (c >= '2' && c <= '9')
				groups.add(T9[c - '0']);
			else if (c >= 'a' && c <= 'z')
				groups.add(String.valueOf(c));
			else
				return null;
		}
		return groups;
	}

	/**
	 * Matches letter groups against a name's pinyin (one syllable a character). Rank 0: initials
	 * from the first syllable; 1: initials from a later one; 2: spelled syllables from the first;
	 * 3: spelled from a later one; 4: anywhere inside the pinyin. Returns {rank, matched
	 * character positions}, or null.
	 */
	public static Object[] matchKeys(String pinyin, ArrayList groups)
	{
		if (pinyin == null || groups == null || groups.isEmpty())
			return null;
		// Splitting on non-letter runs leaves lower-case letter syllables; a leading non-letter
		// yields an empty first syllable, which matchInitials rejects.
		String[] syl = pinyin.toLowerCase().replace("\\n", " ").trim().split("[^a-z]+");
		// Initials are tried at every start before any spelled match, so a rank 0 or 1 hit always
		// beats a rank 2 or 3 hit.
		for (int start = 0; start < syl.length; start++) {
			ArrayList pos = new ArrayList();
			if (matchInitials(syl, start, groups, pos))
				return new Object[] { start == 0 ? 0 : 1, pos };
		}
		for (int start = 0; start < syl.length; start++) {
			ArrayList pos = new ArrayList();
			if (matchSpelled(syl, start, groups, 0, pos))
				return new Object[] { start == 0 ? 2 : 3, pos };
		}
		String all = String.join("", syl);
		// Searches the joined pinyin, e.g. "zhangsan" with "26" ([abc, mno]) finds "an". No
		// positions are returned because the run can cross syllables.
		for (int i = 0; i + groups.size() <= all.length(); i++) {
			int k = 0;
			while (k < groups.size() && ((String) groups.get(k)).indexOf(all.charAt(i + k)) > -1)
				k++;
			if (k == groups.size())
				return new Object[] { 4, new ArrayList() };
		}
		return null;
	}

	private static boolean matchInitials(String[] syl, int start, ArrayList groups, ArrayList pos)
	{
		// Needs one syllable per group, e.g. 3 groups starting at 1 need at least 4 syllables.
		if (start + groups.size() > syl.length)
			return false;
		for (int k = 0; k < groups.size(); k++) {
			if (syl[start + k].length() == 0 || ((String) groups.get(k)).indexOf(syl[start + k].charAt(0)) < 0)
				return false;
			pos.add(start + k);
		}
		return true;
	}

	private static boolean matchSpelled(String[] syl, int s, ArrayList groups, int g, ArrayList pos)
	{
		if (g == groups.size())
			return true;
		if (s >= syl.length)
			return false;
		// Records syllable s before trying its prefixes, and removes it again if no prefix leads
		// to a full match.
		pos.add(s);
		// n letters of syllable s use up n groups, and a prefix stops at the first letter its
		// group lacks. For example, "zhang san" with "94" ([wxyz, ghi]) matches "zh" from syllable
		// 0, so the result is rank 2 with positions [0].
		for (int n = 1; n <= syl[s].length() && g + n <= groups.size(); n++) {
			if (((String) groups.get(g + n - 1)).indexOf(syl[s].charAt(n - 1)) < 0)
				break;
			if (matchSpelled(syl, s + 1, groups, g + n, pos))
				return true;
		}
		pos.remove(pos.size() - 1);
		return false;
	}
}
