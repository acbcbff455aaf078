package com.valnerio.android;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Family numbers (亲情号码): the list comes from getfriendm.asp; a row offers call or modify.
 */
public class DialQQList extends Activity {

	/**
	 * Static, so a fetched list outlives this activity; onCreate fetches only while it is still
	 * null.
	 */
	public static String[] numberList;

	Data data;
	String selectedNumber;
	Dialog dialog;
	Handler handler;
	View progressView;
	ListView listView;

	/** The name a family number is called under: its contact's name, else the number. */
	static String displayName(String number) {
		String name = Data.mapContactName(number);
		// An empty contact name counts as missing too, so the number is shown.
		return name == null || "".equals(name) ? number : name;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialqqlist);
		data = new Data();
		handler = new DialQQListHandler(this);
		progressView = findViewById(R.id.qq_progress);
		listView = (ListView) findViewById(R.id.qq_list);
		listView.setOnItemClickListener(new DialQQListItemClickListener(this));
		listView.setOnItemLongClickListener(new DialQQListItemLongClickListener(this));
		findViewById(R.id.qq_addnew).setOnClickListener(new DialQQListAddNewClickListener(this));
		findViewById(R.id.qq_sort).setOnClickListener(new DialQQListSortClickListener(this));
		findViewById(R.id.qq_import).setOnClickListener(new DialQQListImportClickListener(this));
		findViewById(R.id.qq_move).setOnClickListener(new DialQQListMoveClickListener(this));
		findViewById(R.id.qq_delete).setOnClickListener(new DialQQListDeleteClickListener(this));
		findViewById(R.id.qq_refresh).setOnClickListener(new DialQQListRefreshClickListener(this));
		// A list kept from an earlier visit is shown without going to the network.
		if (numberList == null) {
			loadList();
		} else {
			refreshList();
		}
	}

	/** Fetches the family numbers (reply → DialQQListHandler 3). */
	void loadList() {
		// Offline, only the settings dialog is shown and the progress view is left as it was.
		if (!Data.isNetworkConnected(this)) {
			Tool.showNetworkSettingsDialog(this);
			return;
		}
		progressView.setVisibility(View.VISIBLE);
		// Cleared on every load, because the same data object serves every request of this screen.
		data.isRawReply = false;
		// pwd is the MD5 hex of a fixed prefix, the user name and the password joined, never the
		// password itself.
		String urlPath = "/newinface/getfriendm.asp?username=" + Data.userName + "&pwd="
				+ Data.md5Hex("SALT_PLACEHOLDER" + Data.userName + Data.passWord);
		data.startRequest(this, handler, urlPath, 3);
	}

	void refreshList() {
		// Hides the spinner loadList showed; a null numberList gives an empty list rather than an
		// error.
		progressView.setVisibility(View.GONE);
		ArrayList items = new ArrayList();
		if (numberList != null) {
			for (String n : numberList) {
				HashMap item = new HashMap();
				item.put("ItemMobile", n);
				items.add(item);
			}
		}
		listView.setAdapter(new SimpleAdapter(this, items, R.layout.qqlist_css, new String[] { "ItemMobile" },
				new int[] { R.id.qqlistmobile }));
	}

	/** Menu of a family number: 0 call, 1 modify (DialQQListItemMenuListener). */
	void onItemSelected(int position, View view) {
		// A new dialog each time; the field keeps the latest one for the menu listener.
		dialog = new Dialog(this, R.style.mydialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);
		View menu = LayoutInflater.from(this).inflate(R.layout.showdoilog, null, false);
		((TextView) menu.findViewById(R.id.texttitle)).setText(selectedNumber);
		ArrayList items = new ArrayList();
		// The order fixes the positions the menu listener reads: 0 call, 1 modify.
		for (String label : new String[] { "拨打", "修改" }) {
			HashMap m = new HashMap();
			m.put("ItemTextB", label);
			// An empty small text leaves each row with only its label.
			m.put("ItemTextS", "");
			items.add(m);
		}
		ListView list = (ListView) menu.findViewById(R.id.dialoglist);
		list.setAdapter(new SimpleAdapter(this, items, R.layout.showdoilog_css1, new String[] { "ItemTextB", "ItemTextS" },
				new int[] { R.id.textbig, R.id.textsmall }));
		list.setOnItemClickListener(new DialQQListItemMenuListener(this));
		// The bottom buttons of the shared dialog layout have no use in this menu.
		menu.findViewById(R.id.bottom_menu_layout).setVisibility(View.GONE);
		dialog.setContentView(menu);
		dialog.show();
	}
}
